/*
 * Inserts one CCLOC row from the LOT, LOC and LPN values of the inbound RF data object, then
 * reports the outcome through errorType and errorMessage on an output data object pushed onto the
 * context stack. processStep takes the inbound object from position 1 of the stack and has
 * getParamsFromRFScreen read the three fields into arrayCodesRf. It binds them to the insert and
 * picks code 1 or 9 for setOutputCodes. theOutDO is created once per step object, so each call
 * clears and refills the same instance.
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

public class ForusInsertCCRF extends  EXEBaseStep{

	EXEDataObject theInboundDO= null;
	EXEDataObject theOutDO = new EXEDataObject();
	ArrayList<String> arrayCodesRf = null; 
	private static final long serialVersionUID = 1L;

	// para el loggin ///
	private static Logger logger = Logger.getLogger(ForusInsertCCRF.class);

	public Object processStep(Object pObject)
	{
		// Step debug report
		logger.info("ForusInsertCCRF::processStep() Entered... ");



		// extract context
		Context theContext = (Context) pObject;

		// getParamsFromRFScreen reads from theInboundDO, so it must be assigned here before the
		// parameters are fetched.
		theInboundDO = ((EXEDataObject)theContext.theEXEDataObjectStack.stackList.get(1));
		//Declaramos las variables para el Querry
		Connection cn=null;
		PreparedStatement stmt = null;

		// Obtener los Parametros
		arrayCodesRf=getParamsFromRFScreen();
		// Open SQL Connection and create statement
		DBSession session = theContext.theSQLMgr.getDBSession();
		try {
			cn = null;
			// recibimos la conexion de la Base de datos
			cn = session.getConnection();
			// Query
			String query = new StringBuilder()
					.append("INSERT INTO CCLOC (LOT ,LOC  ,LPN  )")
					.append(" VALUES (?, ?, ?) ").toString();

			// crea un Statement
			stmt = cn.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
			// da el valor a los marcadores del statement (LOT, LOC, LPN)
			String lot = arrayCodesRf.get(0).toString();
			// Placeholder order matches the list built by getParamsFromRFScreen: index 0 is LOT, 1
			// is LOC and 2 is LPN.
			stmt.setString(1,lot);
			stmt.setString(2,arrayCodesRf.get(1));
			stmt.setString(3,arrayCodesRf.get(2));
			int insertStatus = stmt.executeUpdate();
			// Success needs exactly one inserted row and also a generated-key row; any other
			// count, or no key returned, yields code 9.
			if(insertStatus==1)
			{
				ResultSet rs = stmt.getGeneratedKeys();
				if (rs.next())
				{
					setOutputCodes(1);
				}
				else
					setOutputCodes(9);
				rs.close();
				stmt.close();
			}
			else
				setOutputCodes(9);
		}

		catch (SQLException e) 
		{ 
			e.printStackTrace(); 
			// The failure is rethrown wrapped, so no output object is pushed, while the finally
			// block still releases the connection.
			throw new DBResourceException(e);
		}
		finally 
		{
			// release the connection
			theContext.theSQLMgr.getDBSession().releaseConnection(cn);

		}//finally

		theContext.theEXEDataObjectStack.push(theOutDO);
		return theContext;
	}



	/**
	 * Maps 1 to errorType "1" with a success message and every other value to errorType "9";
	 * clearDO first drops what an earlier call left in the shared output object.
	 */
	private void setOutputCodes(int vTypeMsg)
	{
		logger.info("ForusAllowPickRF.setOutputs");
		try
		{

			theOutDO.clearDO();
			if(vTypeMsg==1)
			{
				// set Error Type		
				logger.debug("ForusInsertCCRF.setOutputs errorType = 1");
				theOutDO.setAttribValue("errorType","1");

				// Set Error Message
				theOutDO.setAttribValue("errorMessage","Thats right");

			}
			else
			{
				logger.debug("ForusInsertCCRF.setOutputs errorType = 9");
				// set Error Type		
				theOutDO.setAttribValue("errorType","9");

				// Set Error Message
				theOutDO.setAttribValue("errorMessage","Didnt Insert at the table");

			}


		}
		catch(Exception e)
		{
			logger.error("setOutputAndreReceiptRF:: " + arrayCodesRf.get(0));
		}

	}

	/**
	 * Reads LOT, LOC and LPN in this fixed order so the list indexes line up with the insert
	 * placeholders.
	 */
	private ArrayList<String> getParamsFromRFScreen()

	{
		ArrayList<String> parametrosArrayList = new ArrayList<String>();

		String fieldName = "";

		logger.info("ForusInsertCCRF::getParamsFromRFScreen");


		EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO.getString(new TextData("LOT"),fieldName);
		// Insert the first parameter code
		parametrosArrayList.add(0,qqGetStringOutputParam.pResult);

		EXEDataObject.GetStringOutputParam qqGetStringOutputParam2 = theInboundDO.getString(new TextData("LOC"),fieldName);
		// Insert the second parameter code
		parametrosArrayList.add(1,qqGetStringOutputParam2.pResult);	

		EXEDataObject.GetStringOutputParam qqGetStringOutputParam3 = theInboundDO.getString(new TextData("LPN"),fieldName);
		// Insert the third parameter code
		parametrosArrayList.add(2,qqGetStringOutputParam3.pResult);	

		logger.debug("ForusInsertCCRF::Parameters One RF: " + parametrosArrayList.get(0));

		return parametrosArrayList;
	}
}
