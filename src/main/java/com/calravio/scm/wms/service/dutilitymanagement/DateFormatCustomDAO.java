/*
 * Loads every DATECODEFORMATCUSTOM row of one custom code format, in MonthElement order, into a
 * list of DTOs, using the session of the context's SQL manager. The session hands out the
 * connection and takes the statement, result set and connection back in the finally block. Any
 * SQLException leaves as a DBResourceException.
 */
package com.calravio.scm.wms.service.dutilitymanagement;

import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.dutilitymanagement.datecodeformat.DateFormatCustomDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads the custom month entries of a custom code format from table DATECODEFORMATCUSTOM.
 */
public class DateFormatCustomDAO
{
	/**
	 * Returns the entries of customCodeFormat by month number; an empty list when there are none.
	 */
	public static ArrayList<DateFormatCustomDTO> getDateFormatCustoms(Context theContext, String customCodeFormat)
	{
		// The session comes from the caller's context, so the query runs against that context's
		// database.
		DBSession session = theContext.theSQLMgr.getDBSession();
		ArrayList<DateFormatCustomDTO> customs = new ArrayList<DateFormatCustomDTO>();
		Connection connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;

		try
		{
			connection = session.getConnection();
			prepStmt = connection.prepareStatement("SELECT CustomCodeFormat, MonthElement, MonthDescription"
													+ " FROM DateCodeFormatCustom WHERE CustomCodeFormat = ? ORDER BY MonthElement");
			DBHelper.setValue(prepStmt, 1, customCodeFormat);
			resultSet = prepStmt.executeQuery();
			while (resultSet.next())
			{
				DateFormatCustomDTO custom = new DateFormatCustomDTO();
				custom.setCustomCodeFormat(DBHelper.getValue(resultSet, 1, custom.getCustomCodeFormat()));
				custom.setMonthElement(DBHelper.getValue(resultSet, 2, custom.getMonthElement()));
				custom.setMonthDescription(DBHelper.getValue(resultSet, 3, custom.getMonthDescription()));
				customs.add(custom);
			}
		}
		catch (SQLException sqlException)
		{
			throw new DBResourceException(sqlException);
		}
		finally
		{
			// Any of these references may still be null here when getConnection or
			// prepareStatement threw.
			session.releaseStatement(prepStmt);
			session.releaseResultSet(resultSet);
			session.releaseConnection(connection);
		}
		// An unknown format, or one with no rows, gives an empty list rather than null.
		return customs;
	}
}
