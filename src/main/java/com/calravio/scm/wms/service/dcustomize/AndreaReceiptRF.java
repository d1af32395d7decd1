/*
 * Records a pre-receipt line from an RF screen: nine named values are read from the second data
 * object on the context stack and inserted as one PRERECEIPTDETAIL row. processStep gets the
 * values through getParamsFromRFScreen and binds them in list order to the insert's placeholders.
 * setOutputCodes then writes errorType 1 or 9, depending on whether exactly one row was inserted
 * and a generated key came back. An SQLException is rethrown as DBResourceException; otherwise the
 * output object is pushed onto the stack and the context returned.
 */
package com.calravio.scm.wms.service.dcustomize;

import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.EXEBaseStep;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AndreaReceiptRF extends EXEBaseStep {
	EXEDataObject theInboundDO = null;
	/**
	 * Reused across calls; setOutputCodes clears it before writing the result of each call.
	 */
	EXEDataObject theOutDO = new EXEDataObject();
	ArrayList<String> arrayCodesRf = null;
	
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(AndreaReceiptRF.class);
		
	public Object processStep(Object pObject)
    {
		logger.info("AndreAllowPickRF::processStep() Entered... ");
		Context theContext = (Context) pObject;
		// Index 1 of the stack list holds the screen input; the reply object is pushed onto this
		// stack at the end.
		theInboundDO = (EXEDataObject) theContext.theEXEDataObjectStack.stackList.get(1);
		Connection cn = null;
		PreparedStatement stmt = null;
		
		/*** Get Params ***/
		arrayCodesRf = getParamsFromRFScreen();
		
		DBSession session = theContext.theSQLMgr.getDBSession();
	    try
	    {
	    	cn =null;
	    	cn = session.getConnection();
	    	// The column order must match the list indexes from getParamsFromRFScreen, since
	    	// element i is bound to placeholder i + 1.
	    	String insert = "INSERT INTO PRERECEIPTDETAIL (TYPEDOC  ,DOC  ,LOC  ,LPN ,SKU  ,STATE ,STORERKEY ,QUANTITY  ,NUMBERCOUNT  )  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";  
	    	  	      
	    	  // RETURN_GENERATED_KEYS lets getGeneratedKeys report the new row's key, which
	    	  // decides between code 1 and 9 below.
	    	  stmt = cn.prepareStatement(insert,Statement.RETURN_GENERATED_KEYS);
	    	  // All nine values are bound as strings, QUANTITY and NUMBERCOUNT included; the bound
	    	  // 9 must change together with the column list.
	    	  for (int i = 0; i < 9; i++) {
	    	      stmt.setString(i + 1, arrayCodesRf.get(i));
	    	  }
			  int insertStatus = stmt.executeUpdate();
			  // executeUpdate returns the affected row count. Example: 1 row with a key row gives
			  // 1, 1 row without a key row gives 9, and any other count gives 9.
			  if (insertStatus == 1) {
			        //Retrieve the auto generated key(s)
			        ResultSet rs = stmt.getGeneratedKeys();
			        if (rs.next())
			           setOutputCodes(1);
			           
				    else
				    	setOutputCodes(9);
			            
			        // The result set and statement are closed only on this branch; the finally
			        // below releases the connection.
			        rs.close();
			        stmt.close();
			    }
				    else
				    	setOutputCodes(9);
									
	    	
		}catch (SQLException e)
		{
			e.printStackTrace();
			throw new DBResourceException(e);
		}
	    finally{
			    // Runs on success and on the rethrow path, so the connection always goes back to
			    // the session.
			    theContext.theSQLMgr.getDBSession().releaseConnection(cn);
	    }
				
		theContext.theEXEDataObjectStack.push(theOutDO);
		return theContext;
    }
    
    //Method to Set the Return Variables to the RF Truck screen
    private void setOutputCodes(int vTypeMsg)
    {
    	logger.info("ForusAllowPickRF.setOutputs");
		try 
        { 
        	theOutDO.clearDO();
        	
        	
        	// Only 1 writes the success message; any other value writes 9 and the insert-failure
        	// message.
        	if (vTypeMsg==1)
        	{
        		logger.debug("AndreReceiptRF.setOutputs errorType = 1");
        		theOutDO.setAttribValue("errorType", "1");
        		theOutDO.setAttribValue("errorMessage", "Thats right");
        	}
        	else
        	{
        		logger.debug("AndreReceiptRF.setOutputs errorType = 9");
        		theOutDO.setAttribValue("errorType", "9");
        		theOutDO.setAttribValue("errorMessage", "Didnt Insert at the table");
        	}
			
        } catch (Exception e) 
        { 
        	// Writing failures are only logged with the TYPEDOC value, and processStep then pushes
        	// theOutDO as it is.
        	logger.error("setOutputAndreReceiptRF:: "+ arrayCodesRf.get(0));
        } 
      }
	//Method to get the parameters on the RF Truck Screen
    private ArrayList<String> getParamsFromRFScreen()
    {
	    logger.info("AndreReceiptRF::getParamsFromRFScreen");
	    
		// Indexes 0 to 8 hold TYPEDOC, DOC, LOC, LPN, SKU, STATE, STORERKEY, QUANTITY and
		// NUMBERCOUNT, the same order as the insert's columns.
		ArrayList<String> parametrosArrayList = new ArrayList<String>(); 
		String fieldName = "";
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO.getString(new TextData("TYPEDOC"), fieldName);
	    parametrosArrayList.add(0, qqGetStringOutputParam.pResult);
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam1 = theInboundDO.getString(new TextData("DOC"), fieldName);
	    parametrosArrayList.add(1, qqGetStringOutputParam1.pResult);
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam2 = theInboundDO.getString(new TextData("LOC"), fieldName);
	    parametrosArrayList.add(2, qqGetStringOutputParam2.pResult);
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam3 = theInboundDO.getString(new TextData("LPN"), fieldName);
	    parametrosArrayList.add(3, qqGetStringOutputParam3.pResult);
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam4 = theInboundDO.getString(new TextData("SKU"), fieldName);
	    parametrosArrayList.add(4, qqGetStringOutputParam4.pResult);
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam6 = theInboundDO.getString(new TextData("STATE"), fieldName);
	    parametrosArrayList.add(5, qqGetStringOutputParam6.pResult);
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam7 = theInboundDO.getString(new TextData("STORERKEY"), fieldName);
	    parametrosArrayList.add(6, qqGetStringOutputParam7.pResult);
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam8 = theInboundDO.getString(new TextData("QUANTITY"), fieldName);
	    parametrosArrayList.add(7, qqGetStringOutputParam8.pResult);
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam9 = theInboundDO.getString(new TextData("NUMBERCOUNT"), fieldName);
	    parametrosArrayList.add(8, qqGetStringOutputParam9.pResult);
	    
	    logger.debug("getParamsAndreReceiptRF::Parameters One RF: " + parametrosArrayList.get(0));
	    return parametrosArrayList;
    }
}
