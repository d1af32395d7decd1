/*
 * For one cycle count key, lists the stock records with positive quantity that sit in the count's
 * locations but have no count detail for the same lot, location and id. processStep reads the key
 * through getParamsFromRFScreen, runs one query and copies each result row into a new row of the
 * output object. That object is pushed onto the context stack with return code 1 and
 * storeInRFSession set. An empty result pushes an output object with no rows and no errorType.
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
 * RF step that lists the inventory in the locations of a cycle count
 * that is not yet part of that count.
 */
public class ForusConteoRF extends EXEBaseStep
{   EXEDataObject theInboundDO = null;
	/**
	 * Created fresh in each processStep call, while the inbound object is taken from position 1 of
	 * the stack.
	 */
	EXEDataObject theOutDO = null;
	/**
	 * Holds one element, the cycle count key.
	 */
	ArrayList<String> arrayCodesRf = null;
	private static Logger logger = Logger .getLogger (AndreaReceiptUpRF.class);
	 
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
		    
			DBSession session = theContext .theSQLMgr.getDBSession();
			String sQuery=null;
			
			try
			{ //begin try
		       cn = null;
		       stmt1 = null;
		       rs = null;
		 	   cn = session.getConnection ();
		 	   // Both placeholders take the same count key. One limits the locations to those
		 	   // already in the count; the other drops lot, loc and id combinations the count
		 	   // already holds. For example, if the count has LOC A with lot L1 and id T1, a row
		 	   // A/L1/T2 with qty 5 is listed and A/L1/T1 is not.
		 	   sQuery = "select  ll.storerkey, ll.lot, ll.sku, ll.id as tag, ll.loc, ll.qty from lotxlocxid ll "
		 	   		+ "where ll.qty > 0 and not exists  " 
		 	   		+" (select 1 from ccdetail  where ccdetail.lot = ll.lot  and ccdetail.loc = ll.loc"
		 	   		+" and ccdetail.id = ll.id and cckey = ?)"+ 
		 	   		  " and ll.loc in (select distinct loc from ccdetail where cckey = ?)"
      	  + " order by ll.id asc";
			 	 
		 	 PreparedStatement pstmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		 	 pstmt.setString(1, arrayCodesRf.get(0));
		 	 pstmt.setString(2, arrayCodesRf.get(0));
		 	 stmt1 = pstmt;
		 	 rs = pstmt.executeQuery();	
		 	 // This first next only tests whether any row exists; beforeFirst below rewinds the
		 	 // cursor so the loop reads the first row too.
		 	 if (rs.next()){
		 	 rs.absolute(1);
			try
			{
			 	
				theOutDO.clearDO();	
				boolean vacio = false;
				rs.beforeFirst();			
				while (rs.next())
				{
					// Each result row gets its own output row. The cckey, errorType 1 and message
					// repeat on every row, and qty is read as a float, then turned into text.
					theOutDO.setRow (theOutDO.createRow());
					theOutDO.setAttribValue("cckey", arrayCodesRf.get(0));
			   		theOutDO.setAttribValue("storer",  rs.getString(1));
			   		theOutDO.setAttribValue("lot",  rs.getString(2));
					theOutDO.setAttribValue("sku",  rs.getString(3));
					theOutDO.setAttribValue("tag",  rs.getString(4));
					 
					theOutDO.setAttribValue("loc",  rs.getString(5));
					theOutDO.setAttribValue("qty",  String.valueOf(rs.getFloat(6)));
					theOutDO.setAttribValue("errorType", "1");
					theOutDO.setAttribValue("errorMessage", "There are records");
					vacio = true;
				}
				// After the loop, the output is set back to row 1 when at least one row was
				// written.
				if (vacio)      {
				theOutDO.setRow(1);}
			rs.close();
			stmt1.close();	 
			}// end try 
			catch (Exception e)
			{
				// Errors while filling rows are only logged with the count key, and rows already
				// written stay in place.
				logger .error ("setOutputAndreReceiptRF:: " + arrayCodesRf .get (0 ));
			}
		 	 } //end if (rs.next())
		}			       
		    		       
	    catch (SQLException e)
		{
		
			// These attributes are set just before the exception is rethrown, so the output object
			// is not pushed for a failed query.
			theOutDO.setAttribValue("errorType", "9");
			theOutDO.setAttribValue("errorMessage", "No Data Found");
			e.printStackTrace();
			throw new DBResourceException(e);
		}
		finally
			{
				session.releaseResultSet(rs);
				theContext.theSQLMgr.getDBSession().releaseResultSet(rs);
				theContext.theSQLMgr.getDBSession().releaseStatement(stmt1);
				theContext.theSQLMgr.getDBSession().releaseConnection(cn);
				
			}
		 theOutDO.setReturnCode(1);
		 theOutDO.storeInRFSession = true;
			
			theContext.theEXEDataObjectStack.push(theOutDO);
			return theContext;
	} //end processStep()
	 
    
    private ArrayList<String> getParamsFromRFScreen ()
    { //begin getParamsFromRFScreen
	    String fieldName = "";
	    ArrayList<String> parametrosArrayList = new ArrayList<String>();
	    
	    logger .info ("ForusReceiptRF::getParamsFromRFScreen"); 
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO .getString(new TextData("cckey"),  fieldName ); 
	    parametrosArrayList.add( 0, qqGetStringOutputParam.pResult);  
	   
	    logger .debug ("getParamsForusReceiptRF::Parameters One RF: " + parametrosArrayList .get (0 ));
	    
	    return parametrosArrayList;
    } //end getParamsFromRFScreen
}
