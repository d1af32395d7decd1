/*
 * Holds public SQL manager counters and writes them as a tab-separated report to the part log.
 * logSummary hands the report to a UDSTaskExecutor task. That task rebuilds theStatString each
 * time: a header, one line per counter, a trigger total, the cache-full flag, the hit ratio and a
 * footer. reset zeroes most counters.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.UDSEvent;
import com.agileitp.forte.framework.UDSTaskExecutor;
import com.agileitp.forte.framework.UDSTaskMgr;
import com.agileitp.forte.framework.UDSTaskRunnable;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

public class EXESQLMgrStatistics extends EXEObject
{

    /**
     * Report buffer reused by every summary and cleared at the start of each build.
     */
    public TextData theStatString = new TextData();
    public float           theStmtCacheHitRatio;
    public int              ddlTableTruncate;
    public int              ddlTableExists;
    public int              ddlSynonymCreate;
    public int              ddlSynonymDrop;
    public int              ddlTableCreate;
    public int              ddlTableDrop;
    public int              prepareStmt;
    public int              deleteStmt;
    public int              insertStmt;
    public int              selectStmt;
    public int              updateStmt;
    public int              deleteTriggerFire;
    public int              insertTriggerFire;
    public int              triggerMisses;
    public int              updateTriggerFire;
    public int              ddlInsertedTableCreate;
    public int              ddlDeletedTableCreate;
    public boolean          isStatementCacheFull;
    
    /**
     * Overload resolution picks this one for isStatementCacheFull; it writes TRUE or FALSE where
     * the int overload writes a number.
     */
    private void logCount(TextData pLabel, boolean pBoolean)
    {
        if(pBoolean)
        {
            theStatString.concat("TRUE");
        }
        else
        {
            theStatString.concat("FALSE");
        }
        theStatString.concat("\t\t").concat(pLabel).concat("\n");
    }

    /**
     * Each line is value, two tabs, label, newline, for example "42\t\tInsert Statements\n".
     */
    public void logCount(TextData pLabel, int pCount)
    {
        theStatString.concat(pCount).concat("\t\t").concat(pLabel).concat("\n");
    }

    /**
     * Builds and logs the report inside a task started on the executor obtained for this object,
     * not inline. Any exception from the report is caught there and not passed back, and the
     * runnable returns a null event.
     */
    public void logSummary()
    {
        UDSTaskExecutor taskExecutor = UDSTaskMgr.getTaskExecutor(this);
        
        taskExecutor.setTask
        (    
            new UDSTaskRunnable()
            {
                public UDSEvent runTask()
                {
                    UDSEvent event = null;

                    try {
                        logSummaryTask();
                    }
                    catch (Throwable e_)
                    {
                    	GenericException e = null;
                    	if (FObject.isA(e_,new ClassType(GenericException.class)))
                    		{ e = (GenericException)e_; }
                    	else
                    		{ e = new GenericException(e_); }
                    }
                    
                    return event;
                }
            }
        );
        
        taskExecutor.startTask();
    }

    private void logSummaryTask()
    {
        theStatString.clear();
        theStatString.concat("\n=== BEGIN SQLMGR INSTRUMENTATION LOG ===\n");
        
        logCount(new TextData("Table Creates"), ddlTableCreate);
        logCount(new TextData("Table Truncates"), ddlTableTruncate);
        logCount(new TextData("Table Exists"), ddlTableExists);
        logCount(new TextData("Table Drops"), ddlTableDrop);
        logCount(new TextData("Delete Statements"), deleteStmt);
        logCount(new TextData("Insert Statements"), insertStmt);
        logCount(new TextData("Select Statements"), selectStmt);
        logCount(new TextData("Update Statements"), updateStmt);
        logCount(new TextData("Prepared Statements"), prepareStmt);
        logCount(new TextData("Delete Trigger Fire"), deleteTriggerFire);
        logCount(new TextData("Insert Trigger Fire"), insertTriggerFire);
        logCount(new TextData("Update Trigger Fire"), updateTriggerFire);
        // Derived line: the three trigger counters summed, so 3 + 5 + 2 gives 10.
        logCount(new TextData("Total Triggers Fired"), (updateTriggerFire + insertTriggerFire + deleteTriggerFire));
        logCount(new TextData("TotalTrigger Misses"), triggerMisses);
        logCount(new TextData("Statement Handle Cache Full"), isStatementCacheFull);
        // The float ratio is cast to int, which drops its fraction, so 87.6 logs as 87.
        logCount(new TextData("Statement Handle Cache Hit Ratio"), (int)theStmtCacheHitRatio);
        theStatString.concat("\n=== END SQLMGR INSTRUMENTATION LOG ===");
        Task.part.lgr.putLine(theStatString);
    }

    public EXESQLMgrStatistics()
    {
        isStatementCacheFull = false;
    }
    
    /**
     * Zeroes the statement, DDL and trigger counters and the hit ratio; isStatementCacheFull,
     * ddlInsertedTableCreate and ddlDeletedTableCreate keep their values.
     */
    public void reset()
    {
        ddlTableTruncate = 0;
        ddlTableExists = 0;
        ddlSynonymCreate = 0;
        ddlSynonymDrop = 0;
        ddlTableCreate = 0;
        ddlTableDrop = 0;
        deleteStmt = 0;
        deleteTriggerFire =0;
        insertStmt = 0;
        insertTriggerFire = 0;
        prepareStmt = 0;
        selectStmt =0;
        triggerMisses = 00;
        updateStmt = 0;
        updateTriggerFire = 0;
        theStmtCacheHitRatio = 0.0f;
    }
}
