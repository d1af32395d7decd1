/*
 * Scans SQL text held in a TextData in two ways. findKeyword tests whether a keyword appears as a
 * whitespace-separated word. getWhereClause finds the outermost WHERE by having the database
 * session try to prepare each prefix. Both methods move the TextData offset, and a successful call
 * leaves it moved.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBDataSet;
import com.agileitp.forte.genericdbms.DBSession;
import com.agileitp.forte.genericdbms.DBStatementHandle;

public class EXESQLHelper extends FObject
{
    /**
     * For each occurrence, steps back one character to test for whitespace before it. It then
     * searches again with the flag true, which the loop relies on to get past this occurrence, and
     * tests the character there. Returns true only when both sides are whitespace, so "FROM"
     * matches in "a FROM t" but not in "a FROMAGE t"; on false the offset is restored.
     */
    public boolean findKeyword(TextData pSQLStatement, String pKeyword)
    {
        int origOffset =  pSQLStatement.getOffset();

        while (pSQLStatement.moveToString(pKeyword, false, true))
        {
            pSQLStatement.movePrevious();
            if (pSQLStatement.isSpace())
            {
                pSQLStatement.moveToString(pKeyword, true, true);
                if (pSQLStatement.isSpace())
                {
                    return true;
                }
            }
            else
            {
                pSQLStatement.moveToString(pKeyword, true, true);
            }
        }

        pSQLStatement.setOffset(origOffset);
        return false;
    }

    public static class GetWhereClauseOutputParam extends FObject
    {
        public TextData pWhereClause;
        public int returnValue;
    }

    /**
     * The text before each WHERE is handed to pSession.prepare, and the first prefix that yields a
     * handle wins. In "SELECT a FROM (SELECT b FROM u WHERE c=1) v WHERE d=2" the first prefix
     * does not prepare, so "WHERE d=2" is returned with its offset. With no match, the caller's
     * pWhereClause comes back unchanged with returnValue 0.
     */
    public GetWhereClauseOutputParam getWhereClause (TextData pSQLStatement, DBSession pSession, TextData pWhereClause)
    {
        pSQLStatement.setOffset(0);

        // temp storage

        DBStatementHandle tmpStatement = null;
        DBDataSet dbDataSet = new DBDataSet();
        int streamType = 0;

        while (pSQLStatement.moveToString("WHERE", false, true))
        {
            try
            {
                // try to prepare the text before this WHERE; if it prepares, this WHERE starts the outer clause
                DBSession.PrepareOutputParam prepareOutput = pSession.prepare(pSQLStatement.copyRange(0, pSQLStatement.getOffset()),
                                     dbDataSet,
                                     streamType);
                dbDataSet = prepareOutput.inputDataSet;
                streamType = prepareOutput.cmdType;
                tmpStatement = prepareOutput.returnValue;
                if (tmpStatement != null)
                {
                	// there was a match
                    pSession.removeStatement(tmpStatement);
                    pWhereClause = pSQLStatement.copyRange(pSQLStatement.getOffset());
                    // returns
                    GetWhereClauseOutputParam output = new GetWhereClauseOutputParam();
                    output.pWhereClause = pWhereClause;
                    output.returnValue = pSQLStatement.getOffset();
                    return output;
                }
                else 
                {
                    pSQLStatement.moveToString("WHERE", true, true);
                }
            }
            catch (Throwable e_)
            {
            	GenericException e = null;
            	if (FObject.isA(e_,new ClassType(GenericException.class)))
            		{ e = (GenericException)e_; }
            	else
            		{ e = new GenericException(e_); }
            		
                // Clearing the error manager keeps the failed prepare from lingering, and the scan
                // continues past this WHERE.
                Task.getErrorMgr().clear();
                pSQLStatement.moveToString("WHERE", true, true);
            }
        }
        
        GetWhereClauseOutputParam output = new GetWhereClauseOutputParam();
        output.pWhereClause = pWhereClause;
        output.returnValue = 0;
        return output;
    }
};
