/*
 * Decides whether a picking request may go ahead by comparing the orders behind two scanned IDs,
 * LPNO and LPND, read from the second data object on the context stack. processStep gets both
 * values through getParamsFromRFScreen and refuses short ones. It then looks up each ID's lowest
 * order key in pickdetail, reads door, zip and type for both orders from the orders table, and
 * compares them. Each result that is not an exception is written by setOutputCodes into the shared
 * output object as errorType 1 or 9 with a message. processStep pushes that object onto the
 * context stack and returns the context.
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

public class AndreaAllowPickRF extends EXEBaseStep {
	/**
	 * Set at the start of each processStep call; getParamsFromRFScreen reads from it, so it must
	 * be assigned before that call.
	 */
	EXEDataObject theInboundDO = null;
	/**
	 * Created once per instance and reused on every call. setOutputCodes clears it before writing,
	 * so only the last code set during a call survives.
	 */
	EXEDataObject theOutDO = new EXEDataObject();
	/**
	 * Index 0 holds LPNO and index 1 holds LPND, as filled by getParamsFromRFScreen;
	 * setOutputCodes also reads index 0 for its error log.
	 */
	ArrayList<String> arrayCodesRf = null;	
	
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(AndreaAllowPickRF.class);
		
	public Object processStep(Object pObject)
    {
		logger.info("AndreAllowPickRF::processStep() Entered... ");
		Context theContext = (Context) pObject;
		// Index 1 of the stack list is taken as the inbound screen data; the output object is
		// pushed onto the same stack at the end.
		theInboundDO = (EXEDataObject) theContext.theEXEDataObjectStack.stackList.get(1);
		
		/** Variables **/
		String cType = "100";
		Connection cn = null;
		Statement stmt1 = null;
		ResultSet rs = null;
		String orderkey ="";
		String orderkey2 ="";
		// The LPNO side starts at "0" and the LPND side at "-1". If both orders lookups fail and
		// leave these defaults, type "0" is not cType and zip "-1" differs from "0", so the result
		// is 9.
		String vsDoorLPN = "0";
		String vs_zipLPN = "0";
		String vsTypeLPN = "0";
		String vsDoorORD = "-1";
		String vs_zipORD = "-1";
		String vsTypeORD = "-1";
		// qqRowCount becomes 1 when the LPNO lookup finds an order key, and qqRowCount2 becomes 2
		// when both lookups do; later code only tests them for zero.
		int qqRowCount = 0;
		int qqRowCount2 = 0;
		int Lalongitud = 0;
		int Lalongitud2 = 0;
		
		/*** Get Params ***/
		arrayCodesRf = getParamsFromRFScreen();
		
		Lalongitud = arrayCodesRf.get(0).length(); 
		Lalongitud2= arrayCodesRf.get(1).length();
		// Both scanned values need at least 12 characters. For example, an 11-character LPND gives
		// code 9 without touching the database.
		if (Lalongitud < 12 || Lalongitud2 < 12)
			{
			    setOutputCodes(9);			  
			}
		else
		{				
		    // One DBSession serves all four lookups; each lookup takes its own connection from it
		    // and releases it in its finally block.
		    DBSession session = theContext.theSQLMgr.getDBSession(); 
		    String sQuery = null; 
		    try
		    {
		    	/*Extract OrderKey LPN*/		    			    	
		    	cn =null;
		    	stmt1 = null;
		    	rs = null;
		    	
		    	cn = session.getConnection();  
		    	// MIN without GROUP BY returns one row even when no pickdetail row has this ID,
		    	// with NULL as its value. The row at absolute(1) therefore exists, and an unknown
		    	// ID shows up as a null orderkey.
		    	sQuery = "SELECT  Min(orderkey) as orderkey from  pickdetail where ID = ?";
		    	// absolute(1) needs a scrollable result set, hence the scroll-insensitive type;
		    	// JDBC rejects absolute on a forward-only one.
		    	PreparedStatement pstmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		    	stmt1 = pstmt;
		    	pstmt.setString(1, arrayCodesRf.get(0));
		    	rs = pstmt.executeQuery();
		    	rs.absolute(1);	
		    	orderkey = rs.getString(1);
			    	
		    	if(orderkey != null)
		    	{
		    		qqRowCount ++;
		    	}
		    	else
		    	{
		    		qqRowCount = 0;
		    	}
	    		    
		    }
	    
		    catch (SQLException e)
		    {
		    	e.printStackTrace();
			 // Both pick detail lookups rethrow their SQLException; the order lookups print it and
			 // carry on with whatever values they had.
			 throw new DBResourceException(e);
		    }
		    finally
		    {
		    	// Runs on success and on the rethrow path, so the result set, statement and
		    	// connection are handed back before the exception leaves the method.
		    	session.releaseResultSet(rs);
		    	theContext.theSQLMgr.getDBSession().releaseResultSet(rs);
		    	theContext.theSQLMgr.getDBSession().releaseStatement(stmt1);
		    	theContext.theSQLMgr.getDBSession().releaseConnection(cn);
		    }
		    
	    	/***OrderKey PalletId ******/
	    	
		    cn =null;
	    	stmt1 = null;
	    	rs = null;
	    	sQuery = null;
	    	orderkey2 = null;
	    	qqRowCount2 = 0;
		    try
		    {
		    	cn = session.getConnection();  
		    	sQuery = "SELECT  Min(orderkey) as orderkey from  pickdetail where ID = ?";
		    	PreparedStatement pstmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		    	stmt1 = pstmt;
		    	pstmt.setString(1, arrayCodesRf.get(1));
		    	rs = pstmt.executeQuery();
		    	rs.absolute(1);	
		    	orderkey2 = rs.getString(1);
			    	
		    	if(orderkey2 != null)
		    	{
		    		// Built from qqRowCount, so when both keys are found it is 2, and 1 when only
		    		// LPND's key is found; the test below only checks for zero.
		    		qqRowCount2 = qqRowCount + 1;
		    	}
		    	else
		    	{
		    		qqRowCount2 = 0;
		    	}
	    		    
		    }	    
		    catch (SQLException e)
		    {
		    	e.printStackTrace();
		    	throw new DBResourceException(e);
		    }
		    finally
		    {
		    	theContext.theSQLMgr.getDBSession().releaseResultSet(rs);
			    theContext.theSQLMgr.getDBSession().releaseConnection(cn);
			    theContext.theSQLMgr.getDBSession().releaseStatement(stmt1);
		    }
		    
		    // If either ID has no order in pickdetail, the step answers code 1 and makes no orders
		    // lookup; the comparison runs only when both IDs resolve.
		    if (qqRowCount == 0 || qqRowCount2 == 0)
		    {
		    	
		    	setOutputCodes(1);
		    }
		    else
		    {
		    	
		    	    /**Ask For Information*/	    	    	    
		    	cn =null;
		    	stmt1 = null;
		    	rs = null;
				    try
				    {
				    	cn = session.getConnection();  
				    	// An empty or NULL DOOR becomes 'N/A', and a NULL zip or type becomes
				    	// 'N/A', so the equals calls below get no null from these columns, and two
				    	// orders without a door compare equal.
				    	sQuery = "SELECT coalesce (nullif (DOOR, ''), 'N/A') as  DOOR, ISNULL(c_zip, 'N/A') as c_zip , ISNULL(type,'N/A') as type FROM orders where ORDERKEY = ?";
				    	PreparedStatement pstmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				    	stmt1 = pstmt;
				    	pstmt.setString(1, orderkey);
				    	rs = pstmt.executeQuery();
				    	// If no orders row has this key, getString at the invalid position throws
				    	// SQLException. The error is printed and the LPNO defaults stay in place.
				    	rs.absolute(1);	
				    	vsDoorLPN = rs.getString(1);
				    	rs.absolute(1);	
				    	vs_zipLPN = rs.getString(2);
				    	rs.absolute(1);	
				    	vsTypeLPN = rs.getString(3);
				    }	    
				    catch (SQLException e)
				    {
				    	e.printStackTrace();
				    }
				    finally
				    {
				    	theContext.theSQLMgr.getDBSession().releaseResultSet(rs);
				    	theContext.theSQLMgr.getDBSession().releaseStatement(stmt1);
				    	theContext.theSQLMgr.getDBSession().releaseConnection(cn);
				    }

				    cn =null;
			    	stmt1 = null;
			    	rs = null;
			    	sQuery = null;
				    try
				    {
				    	cn = session.getConnection();  
				    	sQuery = "SELECT coalesce (nullif (DOOR, ''), 'N/A') as  DOOR, ISNULL(c_zip, 'N/A') as c_zip , ISNULL(type,'N/A') as type FROM orders where ORDERKEY = ?";
				    	PreparedStatement pstmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				    	stmt1 = pstmt;
				    	pstmt.setString(1, orderkey2);
				    	rs = pstmt.executeQuery();
				    	rs.absolute(1);	
				    	vsDoorORD = rs.getString(1);
				    	rs.absolute(1);	
				    	vs_zipORD = rs.getString(2);
				    	rs.absolute(1);	
				    	vsTypeORD = rs.getString(3);
				    }	    
				    catch (SQLException e)
				    {
				    	e.printStackTrace();
				    }
				    finally
				    {
				    	theContext.theSQLMgr.getDBSession().releaseResultSet(rs);
				    	theContext.theSQLMgr.getDBSession().releaseConnection(cn);
				    	theContext.theSQLMgr.getDBSession().releaseStatement(stmt1);
	    		    }

				    // Example: an LPNO order of type "100" with door "D1" and an LPND order of
				    // type "100" with door "D1" give 1. LPND door "D2" or LPND type "200" gives 9.
				    if (vsTypeLPN.equals(cType))
				    {				    
				    	if (vsTypeLPN.equals(vsTypeORD) && vsDoorLPN.equals(vsDoorORD))				    	
				    	{				    		
				    		setOutputCodes(1);
				    	}				
				    	else
				    	{
				    		setOutputCodes(9);
				    		
				    	}
				    }
				    else
				    {
				    	// Reached when the LPNO order is not of type cType. An LPND order of that
				    	// type gives 9; otherwise equal zips give 1, including both 'N/A'.
				    	if (!vsTypeORD.equals(cType))
					    {		    		
					    	if (vs_zipORD.equals(vs_zipLPN))
					    	{
					    		logger.info("AndreAllowPickRF.CZIP_LNP isequal CZIP_ORD");
					    		setOutputCodes(1);
					    	}
					    	else
					    	{
					    		logger.info("AndreAllowPickRF.CZIP_LNP Different CZIP_ORD");
					    		setOutputCodes(9);
					    	}			    		
					    }
					    else
					    {
					    	setOutputCodes(9);
					    }
				    }			
		    }
		}		
		// Pushed on every path that does not throw; callers read errorType and errorMessage from
		// the top of the stack.
		theContext.theEXEDataObjectStack.push(theOutDO);
		return theContext;
    }
    
    //Method to Set the Return Variables to the RF Truck screen
    private void setOutputCodes(int vTypeMsg)
    {
    	// Only 1 means allowed; any other value, including 0, writes errorType 9. clearDO runs
    	// first, so no attribute from an earlier call remains.
    	logger.info("ForusAllowPickRF.setOutputs");
		try 
        { 
        	theOutDO.clearDO();
        	if (vTypeMsg == 1)
        	{
        		logger.info("AndreAllowPickRF.setOutputs errorType = 1");
        		theOutDO.setAttribValue("errorType", "1");
        		theOutDO.setAttribValue("errorMessage", "allowed the picking");
        	}
        	else
        	{
        		logger.info("AndreAllowPickRF.setOutputs errorType = 9");
        		theOutDO.setAttribValue("errorType", "9");
        		theOutDO.setAttribValue("errorMessage", "Not allowed the picking");
        	}
        } catch (Exception e) 
        { 
        	// A failure while writing the output is only logged, with the LPNO value; processStep
        	// still pushes theOutDO in whatever state it reached.
        	logger.error("setOutputAndreAllowPickRF:: "+ arrayCodesRf.get(0));
        } 
      }
	//Method to get the parameters on the RF Truck Screen
    private ArrayList<String> getParamsFromRFScreen()
    {
	    logger.info("AndreAllowPickRF::getParamsFromRFScreen");
	    
		// Filled with add at index 0 and then 1, so LPNO stays first and LPND second; processStep
		// reads exactly these two entries.
		ArrayList<String> parametrosArrayList = new ArrayList<String>(); 
		String fieldName = "";
	    
	    fieldName = "";
	    // The value comes back in the pResult field of the returned holder; fieldName is only
	    // passed in.
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO.getString(new TextData("LPNO"), fieldName);
	    parametrosArrayList.add(0, qqGetStringOutputParam.pResult);
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam1 = theInboundDO.getString(new TextData("LPND"), fieldName);
	    parametrosArrayList.add(1, qqGetStringOutputParam1.pResult);
	    
	    logger.info("getParamsAndreaAllowPickRF::Parameters One RF: " + parametrosArrayList.get(0));
	    return parametrosArrayList;
    }
}
