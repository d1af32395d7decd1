/*
 * Looks up an order number entered on the RF screen and returns the customer zip, wave key and
 * wave description for it. processStep reads NUMORDER through getParamsFromRFScreen and runs a
 * join of ORDERS, WAVEDETAIL and WAVE bound to that key. It then hands the positioned result set
 * to setOutputCodes, which copies the columns into the shared theOutDO. The output carries
 * errorType 1 when C_ZIP is present and 9 otherwise, and it is pushed onto the context stack for
 * the next step.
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
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ForusSearchOrderRF extends  EXEBaseStep{

	EXEDataObject theInboundDO= null;
	EXEDataObject theOutDO = new EXEDataObject();
	ArrayList<String> arrayCodesRf = null; 
	private static final long serialVersionUID = 1L;

	// para el loggin ///
	private static Logger logger = Logger.getLogger(ForusSearchOrderRF.class);

	public Object processStep(Object pObject)
	{
		// Step debug report
		logger.info("ForusSearchOrderRF::processStep() Entered... ");



		// extract context
		Context theContext = (Context) pObject;

		theInboundDO = ((EXEDataObject)theContext.theEXEDataObjectStack.stackList.get(1));
		//Declaramos las variables para el Querry
		Connection cn=null;
		PreparedStatement stmt = null;
		int qqRowCount = 0;

		// Obtener los Parametros
		arrayCodesRf=getParamsFromRFScreen();
		// Open SQL Connection and create statement
		DBSession session = theContext.theSQLMgr.getDBSession();
		try {
			cn = null;
			ResultSet rs = null;
			String czip = null;
			// recibimos la conexion de la Base de datos
			cn = session.getConnection();
			// Query
			String query = new StringBuilder()
					.append("select a.C_ZIP, b.WAVEKEY, c.DESCR from ORDERS a inner join WAVEDETAIL b on a.ORDERKEY = b.ORDERKEY " +
							"inner join WAVE c on c.WAVEKEY = b.WAVEKEY")
							.append(" where a.ORDERKEY = ?")
							.append(" and ROWNUM < 2 order by b.WAVEKEY " +
									"asc").toString();

			// crea un Statement
			stmt = cn.prepareStatement(query , ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// The order key is bound as a parameter; the rest of the SQL text is fixed.
			stmt.setString(1, arrayCodesRf.get(0));

			// Executa el Query
			rs = stmt.executeQuery();
			rs.beforeFirst();
			// The scrollable cursor type chosen when preparing allows this absolute positioning.
			// Column 1 of the first row is C_ZIP, and whether it is null selects the output code.
			rs.absolute(1);
			czip = rs.getString(1);
			if (czip!= null) 
			{
				qqRowCount ++;
				// The result set is passed while still on row 1, so setOutputCodes has to run
				// before rs.close() below.
				setOutputCodes(1,rs); 
			}
			else
			{
				qqRowCount=0;
				setOutputCodes(9,rs);
			}
			rs.close();
			stmt.close();
			cn.close();
		}

		catch (SQLException e) 
		{ 
			e.printStackTrace(); 
			// An SQLException ends the step without pushing an output object; the finally block
			// still releases the connection.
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
	 * For code 1 it copies columns 1 to 3 (C_ZIP, WAVEKEY, DESCR) of the current row. For any
	 * other code it writes errorType 9 and empty strings for the three fields. A failure while
	 * reading is only logged, leaving in theOutDO whatever was set before it.
	 */
	private void setOutputCodes(int vTypeMsg, ResultSet rs)
	{
		logger.info("ForusSearchOrderRF.setOutputs");
		try
		{

			theOutDO.clearDO();
			if(vTypeMsg==1)
			{
				// set Error Type	
				logger.debug("ForusSearchOrderRF.setOutputs errorType = 1");
				theOutDO.setAttribValue("errorType","1");

				// Set Error Message
				theOutDO.setAttribValue("errorMessage","");

				//Set CZIP
				theOutDO.setAttribValue("CZIP",rs.getString(1));

				//Set WAVEKEY
				theOutDO.setAttribValue("WAVEKEY",rs.getString(2));

				//Set DESCR
				theOutDO.setAttribValue("DESCR",rs.getString(3));
				
			}
			else
			{
				logger.debug("ForusSearchOrderRF.setOutputs errorType = 9");
				// set Error Type		
				theOutDO.setAttribValue("errorType","9");

				// Set Error Message
				theOutDO.setAttribValue("errorMessage","Didnt Insert at the table");

				//Set CZIP
				theOutDO.setAttribValue("CZIP","");

				//Set WAVEKEY
				theOutDO.setAttribValue("WAVEKEY","");

				//Set DESCR
				theOutDO.setAttribValue("DESCR","");
			}


		}
		catch(Exception e)
		{
			logger.error("ErrorForusSearchOrderRF:: " + arrayCodesRf.get(0));
		}

	}

	/**
	 * Returns a one-element list holding the NUMORDER field, which the query binding reads at
	 * index 0.
	 */
	private ArrayList<String> getParamsFromRFScreen()

	{
		ArrayList<String> parametrosArrayList = new ArrayList<String>();

		String fieldName = "";

		logger.info("ForusSearchOrderRF::getParamsFromRFScreen");


		EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO.getString(new TextData("NUMORDER"),fieldName);
		// Insert the first parameter code
		parametrosArrayList.add(0,qqGetStringOutputParam.pResult);	

		logger.debug("getParamsAndreReceiptRF::Parameters One RF: " + parametrosArrayList.get(0));


		return parametrosArrayList;
	}
}
