/*
 * Changes or removes the STATUS_CTRL value of CCLOC rows for one location, driven by an RF screen
 * entry. processStep reads LOC and STATE through getParamsFromRFScreen and turns STATE into a
 * condition on the current STATUS_CTRL. It then either sets the status to STATE or deletes the
 * matching rows, and an unknown STATE skips the database. setOutputCodes writes errorType 1 or 9
 * into the shared theOutDO, which is pushed onto the context stack whenever no exception is
 * thrown.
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

public class ForusUpCclocRF extends  EXEBaseStep{

	EXEDataObject theInboundDO= null;
	EXEDataObject theOutDO = new EXEDataObject();
	ArrayList<String> arrayCodesRf = null; 
	private static final long serialVersionUID = 1L;

	// para el loggin ///
	private static Logger logger = Logger.getLogger(ForusUpCclocRF.class);

	public Object processStep(Object pObject)
	{
		// Step debug report
		logger.info("ForusUpCclocRF::processStep() Entered... ");



		// extract context
		Context theContext = (Context) pObject;

		theInboundDO = ((EXEDataObject)theContext.theEXEDataObjectStack.stackList.get(1));
		//Declaramos las variables para el Querry
		Connection cn=null;
		PreparedStatement stmt = null;
		String acondicionador = null;
		String StateCaught = null;
		// eliminar chooses between the update branch and the delete branch; only STATE D sets it
		// to SI.
		String eliminar = "NO";

		// Obtener los Parametros
		arrayCodesRf=getParamsFromRFScreen();

		// Generar el Querry en base al estado recibido
		StateCaught = arrayCodesRf.get(1);
		// Each accepted state allows one prior status: F moves rows from P, R moves rows from F,
		// and D deletes rows in any status except R. For example, LOC A1 with STATE F runs UPDATE
		// CCLOC SET STATUS_CTRL = 'F' WHERE LOC = 'A1' and STATUS_CTRL = 'P'.
		if (StateCaught.equals("F"))
		{
			acondicionador = "= 'P'";
		}
		else if (StateCaught.equals("R"))
		{
			acondicionador = "= 'F'";
		}
		else if (StateCaught.equals("D"))
		{
			acondicionador = "<> 'R'";
			eliminar = "SI";
		}
		else
		{
			// A null condition skips the whole database block below, so the error code set here is
			// what gets pushed.
			acondicionador = null;
			//error
			setOutputCodes(9);
		}

		if(acondicionador != null)
		{
			// Open SQL Connection and create statement
			DBSession session = theContext.theSQLMgr.getDBSession();
			try {

				if(eliminar.equals("NO"))
				{
					cn = null;
					// recibimos la conexion de la Base de datos
					cn = session.getConnection();
					// Query
					String qupdate = new StringBuilder("UPDATE CCLOC SET STATUS_CTRL = ? WHERE LOC = ? and STATUS_CTRL ")
							.append(acondicionador).toString();

					// crea un Statement
					stmt = cn.prepareStatement(qupdate);
					// The new status is the STATE value itself (index 1), and the location (index
					// 0) fills the second placeholder. The condition is appended as SQL text
					// because it comes only from the fixed literals above.
					stmt.setString(1, arrayCodesRf.get(1));					
					stmt.setString(2, arrayCodesRf.get(0));	

					// Executa el Query
					int insertStatus = stmt.executeUpdate();
					// Zero affected rows means no row of that location had the required prior
					// status, which is reported as code 9.
					if(insertStatus>=1)
					{

						int iUpdCount = stmt.getUpdateCount();
						if (iUpdCount!=-1)
						{
							logger.debug("ForusUpCclocRF Update Succefull");
							setOutputCodes(1);
						}
						else
						{
							setOutputCodes(9);
						}
						stmt.close();
					}
					else
					{
						setOutputCodes(9);
					}
				}
				else
				{
					cn = null;
					// recibimos la conexion de la Base de datos
					cn = session.getConnection();
					// Query
					String qupdate = new StringBuilder("DELETE from CCLOC WHERE LOC = ? and STATUS_CTRL ")
							.append(acondicionador).toString();

					// crea un Statement
					stmt = cn.prepareStatement(qupdate);
					// The delete has a single placeholder, the location, because the status
					// condition is already part of the SQL text.
					stmt.setString(1, arrayCodesRf.get(0));	

					// Executa el Query
					int insertStatus = stmt.executeUpdate();
					if(insertStatus>=1)
					{

						int iUpdCount = stmt.getUpdateCount();
						if (iUpdCount!=-1)
						{
							logger.debug("ForusUpCclocRF Delete Successful");
							setOutputCodes(1);
						}
						else
						{
							setOutputCodes(9);							
						}
						stmt.close();
					}
					else
					{
						setOutputCodes(9);
					}
				}
			}

			catch (SQLException e) 
			{ 
				e.printStackTrace(); 
				// Both branches rethrow SQL failures wrapped, so nothing is pushed, but the
				// finally block still releases the connection.
				throw new DBResourceException(e);
			}
			finally 
			{
				// release the connection
				theContext.theSQLMgr.getDBSession().releaseConnection(cn);

			}//finally

		}		

		theContext.theEXEDataObjectStack.push(theOutDO);
		return theContext;
	}




	private void setOutputCodes(int vTypeMsg)
	{
		logger.info("ForusUpCclocRF.setOutputs");
		try
		{

			theOutDO.clearDO();
			if(vTypeMsg==1)
			{
				// set Error Type		
				logger.debug("ForusUpCclocRF.setOutputs errorType = 1");
				theOutDO.setAttribValue("errorType","1");

				// Set Error Message
				theOutDO.setAttribValue("errorMessage","Thats right");

			}
			else
			{
				logger.debug("ForusUpCclocRF.setOutputs errorType = 9");
				// set Error Type		
				theOutDO.setAttribValue("errorType","9");

				// Set Error Message
				theOutDO.setAttribValue("errorMessage","Didn't Up or Del at the table, previous STATE is wrong");

			}


		}
		catch(Exception e)
		{
			logger.error("setOutputAndreReceiptRF:: " + arrayCodesRf.get(0));
		}

	}

	/**
	 * Returns LOC at index 0 and STATE at index 1; processStep relies on these positions both for
	 * choosing the condition and for the bindings.
	 */
	private ArrayList<String> getParamsFromRFScreen()

	{
		ArrayList<String> parametrosArrayList = new ArrayList<String>();

		String fieldName = "";

		logger.info("AndreReceiptRF::getParamsFromRFScreen");


		EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO.getString(new TextData("LOC"),fieldName);
		// Insert the first parameter code
		parametrosArrayList.add(0,qqGetStringOutputParam.pResult);

		EXEDataObject.GetStringOutputParam qqGetStringOutputParam1 = theInboundDO.getString(new TextData("STATE"),fieldName);
		// Insert the second parameter code
		parametrosArrayList.add(1,qqGetStringOutputParam1.pResult);		

		logger.debug("getParamsAndreReceiptRF::Parameters One RF: " + parametrosArrayList.get(0));


		return parametrosArrayList;
	}	

}
