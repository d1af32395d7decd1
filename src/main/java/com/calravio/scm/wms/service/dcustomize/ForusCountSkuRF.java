/*
 * Tells the RF screen whether the LPN and location entered hold two or more different SKUs.
 * processStep reads lpn and loc through getParamsFromRFScreen and counts the distinct SKUs for
 * that pair in LOTXLOCXID. The count decides the errorType, and the output object is then pushed
 * onto the context stack with return code 1.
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

/**
 * RF step that reports whether an LPN in a location holds more than one SKU.
 */
public class ForusCountSkuRF extends EXEBaseStep
{   EXEDataObject theInboundDO = null;
	/**
	 * Created fresh in each processStep call and pushed at its end.
	 */
	EXEDataObject theOutDO = null;
	/**
	 * Index 0 holds the LPN and index 1 the location.
	 */
	ArrayList<String> arrayCodesRf = null;
	private static Logger logger = Logger .getLogger (ForusCountSkuRF.class);
	
	private static final long serialVersionUID = 1L;
	@SuppressWarnings("unchecked")
	public Object processStep (Object pObject)
	{ 
		Context theContext = (Context) pObject;
		
		theInboundDO = (EXEDataObject) theContext.theEXEDataObjectStack.stackList.get(1);
		theOutDO = new EXEDataObject();
		arrayCodesRf = getParamsFromRFScreen();
		
		    Connection cn=null;
		    Statement stmt1=null;
		    ResultSet rs=null;
		    int i=0;
		    // Stays 0 when no row is read or the read fails, and 0 leads to errorType 9.
		    int cantidad=0;
		    
			DBSession session = theContext .theSQLMgr.getDBSession();
			String sQuery=null;
			
			try
			{ //begin try
		       cn = null;
		       stmt1 = null;
		       rs = null;
		 	   cn = session.getConnection ();
		 	   // A count with no group by always returns one row, so cantidad is the number of
		 	   // distinct non-null skus in LOTXLOCXID for this id and loc.
		 	   sQuery = "select count(distinct sku) as csku from LOTXLOCXID lolypop"+
		 	   " where id= ?"+
		 	   " and loc= ?";
		 	   PreparedStatement pstmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		 	   pstmt.setString(1, arrayCodesRf.get(0));
		 	   pstmt.setString(2, arrayCodesRf.get(1));
		 	   stmt1 = pstmt;
		 	   rs = pstmt.executeQuery();
		 	   
		   	// The count query yields a single row, so this branch runs and takes the value from
		   	// row 1.
		   	if (rs.next()){ 
			try
			{
			 				
				theOutDO.clearDO();  
				rs.absolute(1);
				cantidad = rs.getInt(1);
				 
				 while (rs.next())
				{
					i+=1; 
				 }
				rs.close();
				stmt1.close();
			}// end try 
			catch (Exception e)
			{
				// Read errors are only logged; cantidad keeps its value, so an unread count falls
				// to errorType 9.
				logger .error ("ForusCountSkuRF: " + arrayCodesRf .get (0 ));
			}
		 	 } //end if (rs.next())
			
		}			       
						 
		catch (SQLException e)
		{
			// Set just before rethrowing, so the exception leaves processStep and nothing is
			// pushed.
			theOutDO.setAttribValue("errorType", "9");
			theOutDO.setAttribValue("errorMessage", "No Data Found"); 
			e.printStackTrace();
			throw new DBResourceException(e);
		}
		finally 
		{ 
			// Runs on success and on failure, returning the result set, statement and connection
			// to the session.
			session.releaseResultSet(rs);
			theContext.theSQLMgr.getDBSession().releaseResultSet(rs);
			theContext.theSQLMgr.getDBSession().releaseStatement(stmt1);
			theContext.theSQLMgr.getDBSession().releaseConnection(cn);
			
		}
		 
		 // Zero or one SKU gives errorType 9; two or more give errorType 1, with the LPN as the
		 // message. For example, 3 distinct SKUs give cantidad 3 and errorType 1.
		 if (cantidad <= 1){
		 theOutDO.setAttribValue("errorType", "9");
		 theOutDO.setAttribValue("errorMessage", " ");
		 theOutDO.setReturnCode(1);
		 }	
		 else{
			 theOutDO.setAttribValue("errorType", "1");
			 theOutDO.setAttribValue("errorMessage", arrayCodesRf.get(0));
			 theOutDO.setReturnCode(1);
		 }
		
			theContext.theEXEDataObjectStack.push(theOutDO);
			return theContext;
	} //end processStep()
	 

    
    /**
     * Reads the lower-case fields lpn and loc, in that order, from the inbound object.
     */
    private ArrayList<String> getParamsFromRFScreen ()
    { //begin getParamsFromRFScreen
	    String fieldName = "";
	    ArrayList<String> parametrosArrayList = new ArrayList<String>();
	    
	    logger .info ("ForusCountSkuRF::getParamsFromRFScreen"); 
	    fieldName = ""; 
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO .getString(new TextData("lpn"),  fieldName ); 
	    parametrosArrayList.add( 0, qqGetStringOutputParam.pResult);  
	    
	   
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam1 = theInboundDO .getString(new TextData("loc"),  fieldName ); 
	    parametrosArrayList.add( 1, qqGetStringOutputParam1.pResult);  
	    
	    logger .debug ("getParamsForusCountSkuRF::Parameters One RF: " + parametrosArrayList .get (0 ));
	    
	    return parametrosArrayList;
    } //end getParamsFromRFScreen
}
