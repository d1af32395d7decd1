/*
 * Decides whether a picking request is allowed from two scanned IDs, LPNO and LPND, taken from the
 * second data object on the context stack. processStep checks only the LPNO length and finds the
 * lowest pickdetail order key for each ID. It then loads door, zip and type for both orders and
 * applies the type, door and zip comparison. setOutputCodes puts errorType 1 or 9 and a message
 * into the shared output object, which processStep pushes onto the context stack before returning
 * the context.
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

public class AndreaAllowPickRF_OLD extends EXEBaseStep{
	
	/**
	 * Assigned at the start of each processStep call and read by getParamsFromRFScreen, so the
	 * assignment has to come first.
	 */
	EXEDataObject theInboundDO = null;
	/**
	 * One object per instance, reused across calls; setOutputCodes clears it before each write, so
	 * the last code set during a call is the one pushed.
	 */
	EXEDataObject theOutDO = new EXEDataObject();
	/**
	 * Holds LPNO at index 0 and LPND at index 1; setOutputCodes logs index 0 when writing fails.
	 */
	ArrayList<String> arrayCodesRf = null;
	private static final long serialVersionUID = 1L;
	/**
	 * Messages are logged under the QromaGetLabelRF category, not under this class.
	 */
	private static Logger logger = Logger.getLogger(QromaGetLabelRF.class);
		
	public Object processStep(Object pObject)
    {
		logger.info("AndreAllowPickRF::processStep() Entered... ");
		Context theContext = (Context) pObject;
		// The inbound screen values are taken from index 1 of the stack list; the reply object is
		// pushed onto the same stack at the end.
		theInboundDO = (EXEDataObject) theContext.theEXEDataObjectStack.stackList.get(1);
		
		/** Variables **/
		String cType = "100";
		Connection cn = null;
		Statement stmt1 = null;
		ResultSet rs = null;
		String orderkey ="";
		String orderkey2 ="";
		// LPNO defaults are "0" and LPND defaults "-1". If both orders lookups fail, the type is
		// not cType and zips "0" and "-1" differ, so code 9 results.
		String vsDoorLPN = "0";
		String vs_zipLPN = "0";
		String vsTypeLPN = "0";
		String vsDoorORD = "-1";
		String vs_zipORD = "-1";
		String vsTypeORD = "-1";
		// qqRowCount is 1 once the LPNO key is found, and qqRowCount2 is 2 once both keys are;
		// only zero versus non-zero matters.
		int qqRowCount = 0;
		int qqRowCount2 = 0;
		int Lalongitud = 0;
		
		/*** Get Params ***/
		arrayCodesRf = getParamsFromRFScreen();
		
		Lalongitud = arrayCodesRf.get(0).length(); 
		// Only LPNO is length-checked here, so LPND may be any length. For example, a 10-character
		// LPNO gives code 9 with no database access.
		if (Lalongitud < 12 )
			{
			    setOutputCodes(9);			  
			}
		else
		{				
			    	    
		    // The four lookups share this session; each one gets and releases its own connection.
		    DBSession session = theContext.theSQLMgr.getDBSession(); 
		    String sQuery = null; 
		    
		    try
		    {
		    	/*Extract OrderKey LPN*/
		    	
		    	cn =null;
		    	stmt1 = null;
		    	rs = null;
		    	
		    	cn = session.getConnection();  
		    	// MIN without GROUP BY always yields one row, NULL when the ID has no pickdetail
		    	// row, so absolute(1) lands on a row and a missing ID becomes a null orderkey.
		    	sQuery = "SELECT  Min(orderkey) as orderkey from  pickdetail where ID = ?";
		    	// A scroll-insensitive result set is needed for absolute(1); JDBC does not allow
		    	// absolute on forward-only result sets.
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
			 // Both pick detail lookups rethrow; the two order lookups print the error and continue
			 // with prior values.
			 throw new DBResourceException(e);
		    }
		    finally
		    {
		    	// Runs both after success and when the DBResourceException is thrown, returning
		    	// the result set, statement and connection.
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
		    		// 2 when both keys exist and 1 when only the LPND key does; the check below
		    		// only looks for zero.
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
		    
		    // If either ID has no pickdetail order, the result is code 1 straight away and no
		    // orders lookup is made.
		    if (qqRowCount == 0 || qqRowCount2 == 0)
		    {
		    	
		    	setOutputCodes(1);
		    }
		    else
		    {
		    	/**Orderkey op Line**/
		    	/**Ask For Information*/	    
		    	    	    	    
		    	cn =null;
		    	stmt1 = null;
		    	rs = null;
				    try
				    {
				    	cn = session.getConnection();  
				    	// Empty or NULL DOOR becomes 'N/A', and NULL zip or type become 'N/A', so
				    	// the later equals calls see no null from these columns.
				    	sQuery = "SELECT coalesce (nullif (DOOR, ''), 'N/A') as  DOOR, ISNULL(c_zip, 'N/A') as c_zip , ISNULL(type,'N/A') as type FROM orders where ORDERKEY = ?";
				    	PreparedStatement pstmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				    	stmt1 = pstmt;
				    	pstmt.setString(1, orderkey);
				    	rs = pstmt.executeQuery();
				    	// With no orders row for the key, getString on the invalid position throws
				    	// SQLException. The error is printed, and the LPNO defaults remain.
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

				    
				    /**Validacion**/
				    if (vsTypeLPN.equals(cType))
				    {
				    	
				    	// Example: LPNO order type "100", door "D1" and LPND order type "100",
				    	// door "D1" give 1; a different LPND door or type gives 9.
				    	if (vsTypeLPN.equals(vsTypeORD) && vsDoorLPN.equals(vsDoorORD))				    	
				    	{
				    		
				    		//setOutputs :Bien todo esta exitoso
				    		setOutputCodes(1);
				    	}				
				    	else
				    	{
				    		setOutputCodes(9);
				    		//No todo esta Correcto ORDERS ES INCORRECTO a la PARTE A y B
				    	}
				    }
				    else
				    {
				    	// An LPND order of type cType is refused here; otherwise equal zips allow
				    	// picking, and two 'N/A' zips count as equal.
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
					    	//No todo esta Correcto ORDERS ES INCORRECTO a la PARTE A y B
					    }
				    }
				    
			        
		    }
		    
		}
		
		// Reached on each path that does not throw; the caller reads errorType and errorMessage
		// from the pushed object.
		theContext.theEXEDataObjectStack.push(theOutDO);
		return theContext;
    }
    
    
    private void setOutputCodes(int vTypeMsg)
    {
    	// A value of 1 writes the allowed code; every other value writes 9. clearDO first drops
    	// any earlier attributes.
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
        	// Writing failures are only logged with the LPNO value, and processStep pushes
        	// theOutDO as it is.
        	logger.error("setOutputAndreAllowPickRF:: "+ arrayCodesRf.get(0));
        } 
      }
    
    private ArrayList<String> getParamsFromRFScreen()
    {
	    logger.info("AndreAllowPickRF::getParamsFromRFScreen");
	    
		// Filled at index 0 with LPNO and then at index 1 with LPND; processStep reads both
		// indexes, but only checks the length of the first.
		ArrayList<String> parametrosArrayList = new ArrayList<String>(); 
		String fieldName = "";
	    	    
	    fieldName = "";
	    // The screen value is read from pResult of the returned holder; fieldName is just passed
	    // in.
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO.getString(new TextData("LPNO"), fieldName);
	    parametrosArrayList.add(0, qqGetStringOutputParam.pResult);
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam1 = theInboundDO.getString(new TextData("LPND"), fieldName);
	    parametrosArrayList.add(1, qqGetStringOutputParam1.pResult);
	    
	    logger.info("getParamsAndreaAllowPickRF::Parameters One RF: " + parametrosArrayList.get(0));
	    return parametrosArrayList;
    }
}
