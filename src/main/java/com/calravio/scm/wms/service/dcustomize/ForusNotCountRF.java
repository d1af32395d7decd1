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
 * Step that lists the rows of vLOCNOT_COUNT for the scanned location into a multi-row output
 * object kept in the RF session.
 */
public class ForusNotCountRF extends  EXEBaseStep{

	EXEDataObject theInboundDO= null;
	EXEDataObject theOutDO = null;
	ArrayList<String> arrayCodesRf = null; 

	// para el loggin ///
	private static Logger logger = Logger.getLogger(ForusNotCountRF.class);
	private static final long serialVersionUID = 1L;

	public Object processStep(Object pObject)
	{


		// extract context
		Context theContext = (Context) pObject;

		theInboundDO = ((EXEDataObject)theContext.theEXEDataObjectStack.stackList.get(1));
		
		theOutDO = new EXEDataObject();

		// Obtener los Parametros
		arrayCodesRf=getParamsFromRFScreen();
		//Declaramos las variables para el Querry
		Connection cn=null;
		Statement stmt1= null;
		ResultSet rs = null;
		// Open SQL Connection and create statement
		DBSession session = theContext.theSQLMgr.getDBSession();
		String sQuery = null;
		try {

			cn = null;
			stmt1= null;
			rs = null;
			// recibimos la conexion de la Base de datos
			cn = session.getConnection();
			//Query
			// The location is bound as a parameter rather than concatenated into the SQL text.
			sQuery= "select * from vLOCNOT_COUNT where loc = ?";
			// A scroll-insensitive result set is required because the code jumps with absolute()
			// and rewinds with beforeFirst().
			PreparedStatement pstmt = cn.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setString(1, arrayCodesRf.get(0));
			stmt1 = pstmt;
			logger.debug("Query vLOCNOT_COUNT ::ForusNotCountRF "+ sQuery);
			rs = pstmt.executeQuery();
			// With no matching row nothing is written to theOutDO, so an empty object with return
			// code 1 is pushed.
			if (rs.absolute(1))
			{
				rs.absolute(1);

				try
				{
					// clear DB out to start getting data (limpiar antes de comenzar)
					theOutDO.clearDO();
					boolean sinResult = false;
					

					//with this loop is for more results of the query, and each result has the table columns
					//and the row-result is set after iterate through all the result
					rs.beforeFirst();
					// Each result row creates a new output row; the columns are read by position,
					// so the view's column order must stay storer, lot, sku, tag, loc, qty.
					while(rs.next())
					{
						theOutDO.setRow(theOutDO.createRow());

						// cckey is filled with the scanned location, the same value on every row.
						theOutDO.setAttribValue("cckey",arrayCodesRf.get(0));
						theOutDO.setAttribValue("storer",rs.getString(1));
						theOutDO.setAttribValue("lot",rs.getString(2));
						theOutDO.setAttribValue("sku",rs.getString(3));
						theOutDO.setAttribValue("tag",rs.getString(4));
						theOutDO.setAttribValue("loc",rs.getString(5));
						theOutDO.setAttribValue("qty",String.valueOf(rs.getFloat(6)));
						theOutDO.setAttribValue("errorType","1");
						theOutDO.setAttribValue("errorMessage","There are records");
						sinResult = true;
					}

					if (sinResult)
					{
						// After the loop the current row is reset to row 1, which is only done
						// when at least one row was written.
						theOutDO.setRow(1);
					}
					rs.close();
					stmt1.close();

				}
				catch(Exception e)
				{
					logger.error("setOutputForusNotCountRF:: " + arrayCodesRf.get(0));
				}

			}


			}
		catch (SQLException e) 
		{ 
			theOutDO.setAttribValue("errorType","9");		
			// Set Error Message
			theOutDO.setAttribValue("errorMessage","No Data Found");
			e.printStackTrace(); throw new DBResourceException(e); 
		}
		finally 
		{
			// make sure your result set is closed 
			session.releaseResultSet(rs);
			theContext.theSQLMgr.getDBSession().releaseResultSet(rs);
			theContext.theSQLMgr.getDBSession().releaseStatement(stmt1);
			theContext.theSQLMgr.getDBSession().releaseConnection(cn);

		}//finally
			// Return code 1 and storeInRFSession are set on every path that reaches here,
			// including an empty result.
			theOutDO.setReturnCode(1);
			theOutDO.storeInRFSession = true;
			theContext.theEXEDataObjectStack.push(theOutDO);
			
			return theContext;
	}




	/**
	 * Only the lowercase field "loc" is read; the single value sits at index 0.
	 */
	private ArrayList<String> getParamsFromRFScreen()

	{
		ArrayList<String> parametrosArrayList = new ArrayList<String>();

		String fieldName = "";

		logger.info("ForusNotCountRF::getParamsFromRFScreen");


		EXEDataObject.GetStringOutputParam qqGetStringOutputParam = theInboundDO.getString(new TextData("loc"),fieldName);
		//Insert the first parameter code
		parametrosArrayList.add(0,qqGetStringOutputParam.pResult);

		logger.debug("getParamsForusNotCountRF::Parameters One RF: " + parametrosArrayList.get(0));

		return parametrosArrayList;
	}



}
