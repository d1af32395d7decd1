/*
 * Decides whether a task-manager user may move stock between two locations and how urgently a pick
 * location needs replenishing. checkEquipmentProfile reads toloc, userid and fromloc from the data
 * object, finds the user's equipment profile and refuses the move when that profile is excluded
 * from the putaway zone of either location. checkUserProfileFPA counts putaway permissions linking
 * the given user's areas to the zone of toloc. getReplenishmentPriority runs no queries; it maps
 * quantities to a priority code string. Each query gets its own connection from the DBSession,
 * releases statement, result set and connection in a finally block, and rethrows SQLException
 * wrapped as DBResourceException.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.DoubleData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TMHelper extends FObject
{
	public TMHelper()
	{
	}

	/**
	 * Returns false as soon as either zone has a matching exclusion row, so the fromloc lookups
	 * run only when the toloc zone passed.
	 */
	public boolean checkEquipmentProfile(EXEDataObject theCurrentDO, DBSession aSession)
	{
		// These single-space values go to getString along with each field name; the values
		// actually used are whatever getString returns in pResult.
		String toloc = " ";
		String fromloc = " ";
		String userid = " ";
		// If the user has no TASKMANAGERUSER row, profilekey stays null and is still bound into
		// both exclusion count queries.
		String profilekey = null;
		String zone = null;
		// Shared by both exclusion checks; the second query overwrites the first result.
		int count = 0;

		EXEDataObject.GetStringOutputParam toLocParam = theCurrentDO.getString( new TextData( "toloc" ), toloc );
		toloc = toLocParam.pResult;

		EXEDataObject.GetStringOutputParam userIdParam = theCurrentDO.getString( new TextData( "userid" ), userid );
		userid = userIdParam.pResult;

		EXEDataObject.GetStringOutputParam fromLocParam = theCurrentDO.getString( new TextData( "fromloc" ), fromloc );
		fromloc = fromLocParam.pResult;

		// SELECT TASKMANAGERUSER.Equipmentprofilekey INTO :profilekey FROM TASKMANAGERUSER WHERE Userkey = :Userid;
		int profileRowCount = 0;
		Connection profileConnection = null;
		PreparedStatement profileStmt = null;
		ResultSet profileResultSet = null;
		try
		{
			profileConnection = aSession.getConnection();
			profileStmt = profileConnection
					.prepareStatement(" SELECT TASKMANAGERUSER.Equipmentprofilekey FROM TASKMANAGERUSER WHERE USERKEY = ?" );
			DBHelper.setValue( profileStmt, 1, userid );
			profileResultSet = profileStmt.executeQuery();
			// Only the first row is read, so if several rows match the user, the first one
			// returned is used.
			if (profileResultSet.next())
			{
				profilekey = DBHelper.getValue( profileResultSet, 1, profilekey );
				profileRowCount++;
			}
		}
		catch (SQLException sqlException)
		{
			// The method declares no throws clause, so DBResourceException must be unchecked;
			// callers get this exception rather than a false result.
			throw new DBResourceException( sqlException );
		}
		finally
		{
			// Runs even when prepare or execute fails, in which case the statement or result set
			// passed here may still be null.
			aSession.releaseStatement( profileStmt );
			aSession.releaseResultSet( profileResultSet );
			aSession.releaseConnection( profileConnection );
		}

		// SELECT PUTAWAYZONE INTO :zone FROM LOC WHERE Loc = :toloc;
		int toLocZoneRowCount = 0;
		Connection toLocZoneConnection = null;
		PreparedStatement toLocZoneStmt = null;
		ResultSet toLocZoneResultSet = null;
		try
		{
			toLocZoneConnection = aSession.getConnection();
			toLocZoneStmt = toLocZoneConnection
					.prepareStatement(" SELECT PUTAWAYZONE FROM LOC WHERE LOC = ?" );
			DBHelper.setValue( toLocZoneStmt, 1, toloc );
			toLocZoneResultSet = toLocZoneStmt.executeQuery();
			if (toLocZoneResultSet.next())
			{
				// zone is reused for the fromloc lookup below, so it holds the toloc zone only
				// until then.
				zone = DBHelper.getValue( toLocZoneResultSet, 1, zone );
				toLocZoneRowCount++;
			}
		}
		catch (SQLException toLocSqlException)
		{
			throw new DBResourceException( toLocSqlException );
		}
		finally
		{
			aSession.releaseStatement( toLocZoneStmt );
			aSession.releaseResultSet( toLocZoneResultSet );
			aSession.releaseConnection( toLocZoneConnection );
		}

		// SELECT count(*) INTO :count FROM PAZoneEquipmentExcludeDetail WHERE equipmentprofilekey = :profilekey AND putawayzone =
		// :zone;
		int exclusionRowCount = 0;
		Connection exclusionConnection = null;
		PreparedStatement exclusionStmt = null;
		ResultSet exclusionResultSet = null;
		try
		{
			exclusionConnection = aSession.getConnection();
			exclusionStmt = exclusionConnection
					.prepareStatement(" SELECT count ( * ) FROM PAZoneEquipmentExcludeDetail WHERE EQUIPMENTPROFILEKEY = ? AND PUTAWAYZONE = ?" );
			DBHelper.setValue( exclusionStmt, 1, profilekey );
			DBHelper.setValue( exclusionStmt, 2, zone );
			exclusionResultSet = exclusionStmt.executeQuery();
			if (exclusionResultSet.next())
			{
				count = DBHelper.getValue( exclusionResultSet, 1, count );
				exclusionRowCount++;
			}
		}
		catch (SQLException exclusionSqlException)
		{
			throw new DBResourceException( exclusionSqlException );
		}
		finally
		{
			aSession.releaseStatement( exclusionStmt );
			aSession.releaseResultSet( exclusionResultSet );
			aSession.releaseConnection( exclusionConnection );
		}

		if (count > 0)
			return false;

		// SELECT PUTAWAYZONE INTO :zone FROM LOC WHERE Loc = :fromloc;
		int fromLocZoneRowCount = 0;
		Connection fromLocZoneConnection = null;
		PreparedStatement fromLocZoneStmt = null;
		ResultSet fromLocZoneResultSet = null;
		try
		{
			fromLocZoneConnection = aSession.getConnection();
			fromLocZoneStmt = fromLocZoneConnection
					.prepareStatement(" SELECT PUTAWAYZONE FROM LOC WHERE LOC = ?" );
			DBHelper.setValue( fromLocZoneStmt, 1, fromloc );
			fromLocZoneResultSet = fromLocZoneStmt.executeQuery();
			if (fromLocZoneResultSet.next())
			{
				// If fromloc matches no LOC row, zone keeps the toloc zone and the second
				// exclusion count simply repeats the first.
				zone = DBHelper.getValue( fromLocZoneResultSet, 1, zone );
				fromLocZoneRowCount++;
			}
		}
		catch (SQLException fromLocSqlException)
		{
			throw new DBResourceException( fromLocSqlException );
		}
		finally
		{
			aSession.releaseStatement( fromLocZoneStmt );
			aSession.releaseResultSet( fromLocZoneResultSet );
			aSession.releaseConnection( fromLocZoneConnection );
		}

		// SELECT count(*) INTO :count FROM PAZoneEquipmentExcludeDetail WHERE equipmentprofilekey = :profilekey AND putawayzone =
		// :zone;
		int exclusion2RowCount = 0;
		Connection exclusion2Connection = null;
		PreparedStatement exclusion2Stmt = null;
		ResultSet exclusion2ResultSet = null;
		try
		{
			exclusion2Connection = aSession.getConnection();
			exclusion2Stmt = exclusion2Connection
					.prepareStatement(" SELECT count ( * ) FROM PAZoneEquipmentExcludeDetail WHERE EQUIPMENTPROFILEKEY = ? AND PUTAWAYZONE = ?" );
			DBHelper.setValue( exclusion2Stmt, 1, profilekey );
			DBHelper.setValue( exclusion2Stmt, 2, zone );
			exclusion2ResultSet = exclusion2Stmt.executeQuery();
			if (exclusion2ResultSet.next())
			{
				count = DBHelper.getValue( exclusion2ResultSet, 1, count );
				exclusion2RowCount++;
			}
		}
		catch (SQLException exclusion2SqlException)
		{
			throw new DBResourceException( exclusion2SqlException );
		}
		finally
		{
			aSession.releaseStatement( exclusion2Stmt );
			aSession.releaseResultSet( exclusion2ResultSet );
			aSession.releaseConnection( exclusion2Connection );
		}

		if (count > 0)
			return false;

		return true;
	}

	/**
	 * Unlike checkEquipmentProfile, the user comes from the argument, not from the data object.
	 * Returns true only when some TaskManagerUserDetail row for the user with permission type 'PA'
	 * and permission '1' names an area whose AreaDetail zone equals the putaway zone of toloc; an
	 * unknown toloc gives a count of 0 and so false.
	 */
	public boolean checkUserProfileFPA(EXEDataObject theCurrentDO, DBSession aSession, String userid)
	{
		String toloc = " ";
		int mycount = 0;

		EXEDataObject.GetStringOutputParam toLocParam = theCurrentDO.getString( new TextData( "toloc" ), toloc );
		toloc = toLocParam.pResult;

		int rowCount = 0;
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		try
		{
			connection = aSession.getConnection();
			stmt = connection
					.prepareStatement(" SELECT count ( * ) FROM AreaDetail, Loc, TaskManagerUserDetail WHERE AreaDetail.Putawayzone = Loc.PutAwayZone AND LOC.Loc = ? AND TaskManagerUserDetail.UserKey = ? AND TaskManagerUserDetail.AreaKey = AreaDetail.AreaKey AND TaskManagerUserDetail.Permissiontype = 'PA' AND TaskManagerUserDetail.Permission = '1'" );
			DBHelper.setValue( stmt, 1, toloc );
			DBHelper.setValue( stmt, 2, userid );
			resultSet = stmt.executeQuery();
			if (resultSet.next())
			{
				mycount = DBHelper.getValue( resultSet, 1, mycount );
				rowCount++;
			}
		}
		catch (SQLException sqlException)
		{
			throw new DBResourceException( sqlException );
		}
		finally
		{
			aSession.releaseStatement( stmt );
			aSession.releaseResultSet( resultSet );
			aSession.releaseConnection( connection );
		}

		if (mycount > 0)
			return true;

		return false;
	}

	/**
	 * Checks run in a fixed order and the first that matches decides the code, so reordering them
	 * changes results. Most tests use the available quantity pqty - pQtyPicked.
	 */
	public GetReplenishmentPriorityOutputParam getReplenishmentPriority(double pcasecnt, double pqty,
			double pQtyOrders, double pQtyAllocated, double pQtyPicked, double plocationlimit,
			double pReplenishmentoverride, double pQtyExpected, double pQtyPickinProcess,
			double pLocationminimum, double pReplenishmentQty, boolean pOverAllocate, String pLocationType)
	{

		// Returns code 0 before any division, so every later division by pcasecnt has a positive
		// divisor and plocationlimit is positive.
		if (pcasecnt <= 0 || plocationlimit <= 0)
		{
			GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
			result.pReplenishmentoverride = pReplenishmentoverride;
			result.returnValue = "0";
			return result;
		}

		// plocationlimit > 0 is already guaranteed by the guard above.
		if (pLocationType != null && pLocationType.equals( "SPEED-PICK" ) && plocationlimit > 0)
		{
			GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
			result.pReplenishmentoverride = pReplenishmentoverride;
			result.returnValue = "1";
			return result;
		}

		if (pReplenishmentoverride > 0)
		{
			
			// floor((limit + casecnt - 1 - available) / casecnt) > 0 holds when available is at
			// most limit - 1; e.g. limit 100, casecnt 12, available 40 gives floor(71 / 12) = 5,
			// so code 1.
			if (new DoubleData( Math.floor( ((plocationlimit + pcasecnt - 1) - (pqty - pQtyPicked)) / pcasecnt ) ).getValue() > 0	&&
				 (pqty - pQtyPicked) >= 0)
			{
				GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
				result.pReplenishmentoverride = pReplenishmentoverride;
				result.returnValue = "1";
				return result;
			}
			// With the guard above this ratio is always positive, so the branch fires whenever
			// available is negative.
			if (new DoubleData( (plocationlimit + pcasecnt - 1) / pcasecnt ).getValue() > 0
					&& (pqty - pQtyPicked) < 0)
			{
				GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
				result.pReplenishmentoverride = pReplenishmentoverride;
				result.returnValue = "1";
				return result;
			}
			// The caller receives 0 here when available had reached the limit, e.g. limit 100,
			// available 100 gives floor(11 / 12) = 0.
			pReplenishmentoverride = 0;
		}
		if (pQtyPickinProcess >= (pqty - pQtyPicked))
		{
			// By Java precedence only the available quantity is divided by pcasecnt here; e.g.
			// limit 100, available 40, casecnt 12 gives 100 - 3.33 = 96.67 > 0.
			if (pQtyPickinProcess > 0 && new DoubleData( plocationlimit - (pqty - pQtyPicked) / pcasecnt ).getValue() > 0 &&
				    (pqty - pQtyPicked) >= 0)
			{
				GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
				result.pReplenishmentoverride = pReplenishmentoverride;
				result.returnValue = "2";
				return result;
			}
		}
		// plocationlimit / pcasecnt is always positive after the guard, so this also returns code
		// 2 when available is negative, a case the test above excludes; e.g. 5 in process with
		// available -3.
		if (pQtyPickinProcess > 0 && new DoubleData (plocationlimit/ pcasecnt).getValue()> 0
				&& pQtyPickinProcess >= (pqty - pQtyPicked))
		{
			GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
			result.pReplenishmentoverride = pReplenishmentoverride;
			result.returnValue = "2";
			return result;
		}
		// Code 3 requires expected quantity plus available between 0 and pLocationminimum and
		// below the limit, or a negative available.
		if (pQtyExpected > 0)
		{
			if (new DoubleData( (plocationlimit - (pqty - pQtyPicked)) / pcasecnt ).getValue() > 0
					&& (pqty - pQtyPicked) >= 0 && (pqty - pQtyPicked) <= pLocationminimum)
			{
				GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
				result.pReplenishmentoverride = pReplenishmentoverride;
				result.returnValue = "3";
				return result;
			}
			if (new DoubleData( plocationlimit / pcasecnt ).getValue() > 0 && (pqty - pQtyPicked) < 0)
			{
				GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
				result.pReplenishmentoverride = pReplenishmentoverride;
				result.returnValue = "3";
				return result;
			}
		}
		// Reached with these conditions only when pQtyExpected is not positive, so code 4 marks
		// the same shortage without expected stock.
		if (new DoubleData( (plocationlimit - (pqty - pQtyPicked)) / pcasecnt ).getValue() > 0
				&& (pqty - pQtyPicked) >= 0 && (pqty - pQtyPicked) <= pLocationminimum)
		{
			GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
			result.pReplenishmentoverride = pReplenishmentoverride;
			result.returnValue = "4";
			return result;
		}
		// Negative available with expected stock was already caught at code 3, so this catches it
		// only when pQtyExpected is not positive.
		if (new DoubleData( plocationlimit / pcasecnt ).getValue() > 0 && (pqty - pQtyPicked) < 0)
		{
			GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
			result.pReplenishmentoverride = pReplenishmentoverride;
			result.returnValue = "4";
			return result;
		}
		// Code 5 covers expected stock with available above the minimum but below the limit; e.g.
		// limit 100, minimum 20, available 50, expected 10 gives (100 - 50) / 12 > 0.
		if (pQtyExpected > 0)
		{
			if (new DoubleData( (plocationlimit - (pqty - pQtyPicked)) / pcasecnt ).getValue() > 0
					&& (pqty - pQtyPicked) >= 0)
			{
				GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
				result.pReplenishmentoverride = pReplenishmentoverride;
				result.returnValue = "5";
				return result;
			}
			if (new DoubleData( plocationlimit / pcasecnt ).getValue() > 0 && (pqty - pQtyPicked) < 0)
			{
				GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
				result.pReplenishmentoverride = pReplenishmentoverride;
				result.returnValue = "5";
				return result;
			}
		}
		// With pcasecnt positive the second test holds exactly when the first does; e.g. available
		// 50 of limit 100 with nothing expected gives code 8.
		if ((pqty - pQtyPicked) < plocationlimit &&  new DoubleData( (plocationlimit - (pqty - pQtyPicked)) / pcasecnt ).getValue() > 0)
		{
			GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
			result.pReplenishmentoverride = pReplenishmentoverride;
			result.returnValue = "8";
			return result;
		}
		// Code 9 is left when available has reached or passed the limit, e.g. 100 of 100.
		GetReplenishmentPriorityOutputParam result = new GetReplenishmentPriorityOutputParam();
		result.pReplenishmentoverride = pReplenishmentoverride;
		result.returnValue = "9";
		return result;
	}

	/**
	 * Carries the priority code and the override value, which is the caller's input unless it was
	 * cleared to 0 above.
	 */
	public static class GetReplenishmentPriorityOutputParam extends FObject
	{
		public String returnValue;
		public double pReplenishmentoverride;
	}

}
