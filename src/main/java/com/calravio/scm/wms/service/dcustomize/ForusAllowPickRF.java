/*
 * Decides whether the LPN scanned on the RF screen may be picked for the order entered there.
 * processStep first finds the lowest order key already picked to that LPN in pickdetail, and with
 * none the pick is allowed. Otherwise it reads door, zip and type from orders for that order and
 * for the entered order, then compares them. setOutputCodes writes errorType 1 or 9 into the
 * shared output object, which is pushed onto the context stack. Each lookup gets and releases its
 * own connection from the same session.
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
 * RF step that checks whether the LPN may be picked for the entered order,
 * comparing door, zip and type of the LPN's order with the entered order.
 */
public class ForusAllowPickRF extends EXEBaseStep
{
	EXEDataObject theInboundDO = null;
	EXEDataObject theOutDO = new EXEDataObject();
	/**
	 * Index 0 holds the LPN and index 1 the entered order key.
	 */
	ArrayList<String> arrayCodesRf = null;
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger .getLogger (QromaGetLabelRF.class);

	public Object processStep (Object pObject)
	{ //begin processStep()
		logger.info("ForusAllowPickRF::processStep() Entered... ");
		Context theContext = (Context) pObject; 
		theInboundDO = (EXEDataObject) theContext.theEXEDataObjectStack.stackList.get(1);
		String  cType = null;
		cType = "100";

			Connection cn=null;
		    PreparedStatement stmt=null;
		    Statement stmt1=null;
		    ResultSet rs=null;
		    String sQuery = null;
		    String orderkey = " ";
		    // The LPN-side and order-side defaults differ, so a lookup that leaves them unset
		    // cannot make them match. For example, LPN type 0 and entered type -1 are both not
		    // 100, and zip 0 differs from -1, so the result is 9.
		    String vsDoorLPN  = "0";
		    String vs_zipLPN  = "0";
		    String vsTypeLPN  = "0";
		    String vsDoorORD =  "-1";
		    String vs_zipORD  = "-1";
		    String vsTypeORD  = "-1";
		    int qqRowCount = 0;
			
			arrayCodesRf = getParamsFromRFScreen();
			
			DBSession session = theContext .theSQLMgr.getDBSession();
			
			try
			{ //begin try
		       cn = null;
		       stmt = null;
		       rs = null;
		 	   cn = session.getConnection ();
			 	 // Min with no group by returns one row even when the LPN has no pick details. In
			 	 // that case orderkey comes back null instead of the row being missing, and
			 	 // qqRowCount stays 0.
			 	 sQuery = "SELECT  Min(orderkey) as orderkey from  pickdetail where ID = ?  ";
			 	 stmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			 	 stmt.setString(1, arrayCodesRf.get(0));
			 	 stmt1 = stmt;
			 	 rs = stmt.executeQuery();
			 	rs.absolute(1);
			 	 orderkey=rs.getString(1);
			 	if (orderkey != null) {
			 		qqRowCount=qqRowCount+1;
			 	}
					 	 
			}//end try
			catch (SQLException e)
			{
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
			
			// An LPN not yet picked to any order may be picked for any entered order.
			if (qqRowCount == 0)
			{
				setOutputCodes(1);
			}
			else
			{		 
			 		 //El parametro es el LPN y no la orden
				 		 cn = null;
				 		 stmt = null;
				 		 rs = null;
				       try
				       { 	
				    	  // this block gets the info of the order the lpn is picked for.
				 		 cn = session.getConnection ();
					 	 // NVL turns a null door, zip or type into N/A, so a found row never hands
					 	 // null to the equals calls below.
					 	 sQuery = "SELECT NVL(DOOR, 'N/A') as  DOOR, NVL(c_zip, 'N/A') as c_zip , NVL(type,'N/A') as type FROM orders where ORDERKEY = ? ";
					 	 stmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					 	 stmt.setString(1, orderkey);
					 	 stmt1 = stmt;
					 	 rs = stmt.executeQuery();
					 	 rs.absolute(1);
					 	 vsDoorLPN= rs.getString(1);
					 	 rs.absolute(1);
					 	 vs_zipLPN = rs.getString(2);
					 	 rs.absolute(1);
					 	 vsTypeLPN = rs.getString(3);
				       }//
				       catch (SQLException e)
				       {
				        // A failure here is only printed, not rethrown. The LPN-side values keep
				        // what was read before the failure, or their defaults.
				        e.printStackTrace();			 
				       }
				       finally
				       {
						 	theContext.theSQLMgr.getDBSession().releaseResultSet(rs);
							theContext.theSQLMgr.getDBSession().releaseStatement(stmt1);
							theContext.theSQLMgr.getDBSession().releaseConnection(cn);
				       }
				       
	//---------------------------------------------------------------------
		    		//Block to get the orderkey information of the entered order
				       cn = null;
				 		 stmt1 = null;
				 		 rs = null;
				 		 sQuery=null;
				       try
				       { 			 	 
				    	   //this block gets the info related to the orderkey entered
				 		 cn = session.getConnection ();
					 	 sQuery = "SELECT NVL(DOOR, 'N/A') as  DOOR, NVL(c_zip, 'N/A') as c_zip , NVL(type,'N/A') as type FROM orders where ORDERKEY = ?";
					 	 stmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					 	 // Same query as above, bound to the order key typed on the screen instead
					 	 // of the LPN's own order.
					 	 stmt.setString(1, arrayCodesRf.get(1));
					 	 stmt1 = stmt;
					 	 rs = stmt.executeQuery();
					 	 rs.absolute(1); 
					 	 vsDoorORD= rs.getString(1);
					 	 rs.absolute(1);
					 	 vs_zipORD = rs.getString(2);
					 	 rs.absolute(1);
					 	 vsTypeORD = rs.getString(3);
				       }//end try
				       catch (SQLException e)
				       {
				        // As above, a failure is only printed, and the order-side values keep
				        // their defaults.
				        e.printStackTrace();			 
				       }
				       finally
				       {
						 theContext.theSQLMgr.getDBSession().releaseResultSet(rs);
						 theContext.theSQLMgr.getDBSession().releaseConnection(cn);
						theContext.theSQLMgr.getDBSession().releaseStatement(stmt1);
				       }
				       
		       
				       // When the LPN's order has type 100, the entered order must also have type
				       // 100 and the same door; zip is not compared in this branch.
				       if (vsTypeLPN.equals("100"))
				       {
				    	   if ((vsTypeLPN.equals(vsTypeORD)) && ( vsDoorLPN.equals(vsDoorORD))){
				    		   setOutputCodes(1);
				    	   }
				    	   else
				    	   {
				    		   setOutputCodes(9);   
				    	   }
				       }
				       else    
				       {
					       		// For any other LPN order type, an entered order of type 100 is
					       		// refused; otherwise the zips must match. For example, LPN order
					       		// type 200 with zip 44100 against entered type 300 with zip 44100
					       		// gives 1, while entered type 100 gives 9.
					       		if (!(vsTypeORD.equals("100"))){ 
									if (vs_zipORD.equals(vs_zipLPN))
									{
										 logger .info ("ForusAllowPickRF.CZIP_LNP isequal CZIP_ORD");
										 setOutputCodes(1);
									}
									else 
									{
										logger .info ("ForusAllowPickRF.CZIP_LNP Different CZIP_ORD");
										setOutputCodes(9);
									}
					       		}
					       		else{
					       			 setOutputCodes(9);
					       		}
				       }//end else vsTypeLPN
			}			       
						       
//---------------CONSUL DO Output----------------------------
			theContext.theEXEDataObjectStack.push(theOutDO);
			return theContext;

	} //end processStep()



      /**
       * Code 1 writes the allowed message; every other code writes errorType 9. clearDO runs on
       * the shared output first, and an exception while setting attributes is only logged with the
       * LPN.
       */
      private void setOutputCodes (int vTypeMsg)
    { 
	    logger.info("ForusAllowPickRF.setOutputs" );
	    
	    try{
	    		
	    	  theOutDO.clearDO();
   		    if (vTypeMsg == 1) {
   				
			    theOutDO.setAttribValue("errorType", "1");
		        theOutDO.setAttribValue("errorMessage", "allowed the picking");
		     }

		    else { 
			    theOutDO.setAttribValue("errorType", "9");
			    theOutDO.setAttribValue("errorMessage", "Not allowed the picking");
		         };
		    }catch (Exception e){
			      
		    logger.error ("setOutputForusAllowPickRF:: " + arrayCodesRf.get (0 ));
		    };
    }//End SetOutputCodes

    /**
     * Fills index 0 from the LPN field and index 1 from the ORDEN field of the inbound object;
     * processStep reads them by those positions.
     */
    private ArrayList<String> getParamsFromRFScreen ()
    { //begin getParamsFromRFScreen
	    String fieldName = "";
	    ArrayList<String> parametrosArrayList = new ArrayList<String>();
	    
	    logger .info ("ForusAllowPickRF::getParamsFromRFScreen"); 
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO .getString(new TextData("LPN"),  fieldName ); 
	    parametrosArrayList.add( 0, qqGetStringOutputParam.pResult);  
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam1= theInboundDO .getString(new TextData("ORDEN"),  fieldName ); 
	    parametrosArrayList.add( 1, qqGetStringOutputParam1.pResult);  	    
	    
	    logger .info ("getParamsForusAllowPickRF::Parameters One RF: " + parametrosArrayList .get (0 ));
	    
	    return parametrosArrayList;
    } //end getParamsFromRFScreen
}
