/*
 * Moves the STATE of PRERECEIPTDETAIL rows for one LPN to the STATE read from the RF screen,
 * changing only rows whose current STATE fits the requested transition. processStep reads the LPN
 * and the target STATE through getParamsFromRFScreen and maps the target to a condition on the old
 * STATE. It then runs the update and lets setOutputCodes write errorType 1 or 9 into the shared
 * output object, which is pushed onto the context's data object stack. An unknown target STATE
 * skips the database and reports 9.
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
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * RF step that moves the STATE of the pre-receipt details of an LPN,
 * only when their previous STATE matches the requested transition.
 */
public class AndreaReceiptUpRF extends EXEBaseStep
{
	/**
	 * Taken from position 1 of the context stack at the start of processStep;
	 * getParamsFromRFScreen reads from it, so that call must come after the assignment.
	 */
	EXEDataObject theInboundDO = null;
	/**
	 * Created once per instance; setOutputCodes fills it and processStep pushes it whether or not
	 * the update ran.
	 */
	EXEDataObject theOutDO = new EXEDataObject();
	/**
	 * Index 0 holds the LPN and index 1 the target STATE.
	 */
	ArrayList<String> arrayCodesRf = null;

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger .getLogger (AndreaReceiptUpRF.class);

	public Object processStep (Object pObject)
	{ //begin processStep()
		logger.info("AndreUpdateReceiptRF::processStep() Entered... ");
		Context theContext = (Context) pObject; 
		theInboundDO = (EXEDataObject) theContext.theEXEDataObjectStack.stackList.get(1);
		Connection cn=null;
	    PreparedStatement stmt=null;
		String  acondicionador = null;
		String StateCaught = null;
		
		arrayCodesRf = getParamsFromRFScreen();
		
		StateCaught=arrayCodesRf.get(1);
		
		// Target F needs old P, R needs old F, and D accepts any old STATE except R. For example,
		// target R on an LPN with rows in F and in P changes only the F rows.
		if (StateCaught.equals("F")){
			acondicionador = "= 'P'";
		}else if (StateCaught.equals("R")){
			acondicionador = "= 'F'";
		}else if (StateCaught.equals("D")){
			acondicionador = "<> 'R'";
		}else{
			// A null condition keeps the update from running, and code 9 is already set.
			acondicionador = null;
			setOutputCodes(9);
		}
			
//-----------------CODIGO PARA EL UPDATE---------------------------------------
		
		if (acondicionador != null){
	    	DBSession session = theContext .theSQLMgr.getDBSession();
			try
			{ //begin try
		       cn = null;
		 	   // The condition is joined to the SQL text, not bound, because it holds the
		 	   // comparison operator; it can only be one of the three fixed strings above. The new
		 	   // STATE and the LPN are bound as parameters.
		 	   cn = session.getConnection ();
//------------------------------------------
		 	    String qupdate = "UPDATE [wmwhse1].[PRERECEIPTDETAIL]  SET STATE = ? WHERE LPN = ? and STATE "
		 	    + acondicionador ;
//------------------------------------------		 	    
		 	    stmt = cn.prepareStatement(qupdate);
		 		
	            // Parameter 1 is the new STATE and parameter 2 the LPN, matching the order of the
	            // placeholders.
	            stmt.setString(1, arrayCodesRf.get(1));
	            stmt.setString(2, arrayCodesRf.get(0));
	            
//----------------------------------------------------------------------
	            //Ejecuta el update
	            int  insertStatus = stmt.executeUpdate();
	            
	           //Solo continua si actualizo al menos un registro
	            if (insertStatus >= 1) {
	           //El -1 indica que no fue exitoso el update
	            int iUpdCount = stmt.getUpdateCount();
	              
	        	// This check is reached only when at least one row changed; zero matched rows, as
	        	// when the old STATE does not fit, goes to the outer else and also reports 9.
	        	if (iUpdCount != -1)
	        	    {
	        	logger.debug("AndreUpdateReceiptRF Update Succefull");
	        	setOutputCodes(1);
	        	    }
	        	else
	        	{ //add error message
	        	setOutputCodes(9);	
	        	};
	    	stmt.close();
	       }//if execute
	       else
	       {
	    	   //add message
	    	   setOutputCodes(9);
		   };
		}//end try
		 catch (SQLException e)
		 	{
			e.printStackTrace();
			// The error is printed and rethrown, so no output object is pushed for this call.
			throw new DBResourceException(e);
		 	}
		 finally						 
		 	{
			// The finally block runs on success and on failure, so the connection goes back to the
			// session either way.
			theContext.theSQLMgr.getDBSession().releaseConnection(cn);
		    }
		};// End if acondicionador
//---------------CONSUL DO Output----------------------------
		theContext.theEXEDataObjectStack.push(theOutDO);
		return theContext;
	} //end processStep()

    /**
     * Code 1 writes the success message; any other code writes errorType 9 with the
     * wrong-previous-STATE message. clearDO runs on the shared output first, and an exception
     * while setting attributes is only logged with the LPN.
     */
    private void setOutputCodes (int vTypeMsg)
    { //begin setOutputCodes()
	    logger.info("ForusAllowPickRF.setOutputs" );

	    try{
	    		
	    	  theOutDO.clearDO();
   		    if (vTypeMsg == 1) {
		        logger .debug ("AndreUpdateReceiptRF.setOutputs errorType = 1");
		        theOutDO.setAttribValue("errorType", "1");
		        theOutDO.setAttribValue("errorMessage", "Thats right");
		     }else { 
		        logger.debug("AndreUpdateReceiptRF.setOutputs errorType = 9");
			    theOutDO.setAttribValue("errorType", "9");
			    theOutDO.setAttribValue("errorMessage", "Didnt Insert at the table, previous STATE is wrong");
		         };
		    }catch (Exception e){
			      
		    logger.error ("setOutputAndreReceiptRF:: " + arrayCodesRf .get (0 ));
		    };
    }//End SetOutputCodes

    
    /**
     * Returns a two-element list, the LPN field at index 0 and the STATE field at index 1, which
     * processStep reads by position.
     */
    private ArrayList<String> getParamsFromRFScreen ()
    { //begin getParamsFromRFScreen
	    String fieldName = "";
	    ArrayList<String> parametrosArrayList = new ArrayList<String>();
	    
	    logger .info ("AndreReceiptRF::getParamsFromRFScreen"); 
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO .getString(new TextData("LPN"),  fieldName ); 
	    parametrosArrayList.add( 0, qqGetStringOutputParam.pResult);  
	    
	    fieldName = "";
	    EXEDataObject.GetStringOutputParam qqGetStringOutputParam1 = theInboundDO .getString(new TextData("STATE"), fieldName);
	    parametrosArrayList.add( 1, qqGetStringOutputParam1.pResult); 	    
	    
	    logger .debug ("getParamsAndreReceiptRF::Parameters One RF: " + parametrosArrayList .get (0 ));
	    
	    return parametrosArrayList;
    } //end getParamsFromRFScreen
}
