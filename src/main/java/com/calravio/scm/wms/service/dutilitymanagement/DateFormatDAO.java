/*
 * Looks up one DATECODEFORMAT row by its key and copies its four columns into a DTO, returning
 * null when no row matches. It follows the same steps as DateFormatCustomDAO: a connection from
 * the context's session, resources given back in finally, and any SQLException rethrown as a
 * DBResourceException.
 */
package com.calravio.scm.wms.service.dutilitymanagement;

import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.dutilitymanagement.datecodeformat.DateFormatDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads date code formats from table DATECODEFORMAT.
 */
public class DateFormatDAO
{
	/**
	 * Returns the format named dateCodeFormat, or null when there is no such row.
	 */
	public static DateFormatDTO getDateFormat(Context theContext, String dateCodeFormat)
	{
		DBSession session = theContext.theSQLMgr.getDBSession();
		DateFormatDTO dateFormat = null;
		Connection connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;

		try
		{
			connection = session.getConnection();
			prepStmt = connection.prepareStatement("SELECT DateCodeFormat, DateCodeDesc, ExampleDate, CustomCodeFormat"
													+ " FROM DateCodeFormat WHERE DateCodeFormat = ?");
			DBHelper.setValue(prepStmt, 1, dateCodeFormat);
			resultSet = prepStmt.executeQuery();
			// Only the first row is read; any further rows are ignored.
			if (resultSet.next())
			{
				dateFormat = new DateFormatDTO();
				dateFormat.setDateCodeFormat(DBHelper.getValue(resultSet, 1, dateFormat.getDateCodeFormat()));
				dateFormat.setDateCodeDesc(DBHelper.getValue(resultSet, 2, dateFormat.getDateCodeDesc()));
				dateFormat.setExampleDate(DBHelper.getValue(resultSet, 3, dateFormat.getExampleDate()));
				// This column has the same name as the one
				// DateFormatCustomDAO.getDateFormatCustoms filters on, so its value can be passed
				// there to fetch the custom month entries.
				dateFormat.setCustomCodeFormat(DBHelper.getValue(resultSet, 4, dateFormat.getCustomCodeFormat()));
			}
		}
		catch (SQLException sqlException)
		{
			throw new DBResourceException(sqlException);
		}
		finally
		{
			session.releaseStatement(prepStmt);
			session.releaseResultSet(resultSet);
			session.releaseConnection(connection);
		}
		return dateFormat;
	}
}
