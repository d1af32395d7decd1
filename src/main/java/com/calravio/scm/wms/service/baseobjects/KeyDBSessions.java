/*
 * Extends DBConnectionMgr with a cache of database name, login id and resource name rows.
 * keyConnectAll calls connectAll, then reloads keyDBInfoArray from a query on the default session.
 * findDBName searches that cache, so keyConnectAll must run first; until then every lookup throws.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public class KeyDBSessions extends DBConnectionMgr
{
  public Array keyDBInfoArray;

  public KeyDBSessions()
  {
    this.keyDBInfoArray = new Array(KeyDBInfo.class);
  }

  /**
   * Returns the dbName of the first entry matching both resource name and login id. Otherwise it
   * throws, with the resource name as %1 and the login id as %2 in the message.
   */
  public String findDBName(String pDBLogId, String pDBResourceName)
  {
    for (Iterator dbIterator = Array.iterator(this.keyDBInfoArray); dbIterator.hasNext(); ) { KeyDBInfo thisDB = (KeyDBInfo)dbIterator.next();
      if ((thisDB.dbResourceName.isEqual(pDBResourceName, true).getValue()) && 
        (thisDB.dbLogId.isEqual(pDBLogId, true).getValue())) return thisDB.dbName.getValue();
    }

    throw new FulfillSystemException().setup(3, 3, 1, 40, FObject.NX(this, "WARNING: Unable to find KEY DB Connection for DB: \"%1\", Login Id: \"%2\". "), new TextData(pDBResourceName), new TextData(pDBLogId), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
  }

  public void keyConnectAll()
  {
    boolean b59Security = false;
    connectAll();
    if (this.keyDBInfoArray == null) {
      this.keyDBInfoArray = new Array(KeyDBInfo.class);
    }

    // b59Security is set to false just above, so the pl_db branch runs; the two branches differ
    // only in the table and columns queried.
    if (b59Security)
    {
      int rowCount = 0;
      Connection connection = null;
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      if (this.keyDBInfoArray == null) {
        this.keyDBInfoArray = new Array(KeyDBInfo.class);
      } else {
        this.keyDBInfoArray.clear();
      }
      try
      {
        connection = getDefaultDBSession().getConnection();
        prepStmt = connection.prepareStatement(" SELECT DISTINCT chr_dbname DBName, chr_loginid DBLOGID, chr_resource DBResourceName FROM conn_master");

        resultSet = prepStmt.executeQuery();

        while (resultSet.next()) {
          KeyDBInfo keyDBInfo = new KeyDBInfo();
          keyDBInfo.dbName = DBHelper.getValue(resultSet, 1, keyDBInfo.dbName);
          keyDBInfo.dbLogId = DBHelper.getValue(resultSet, 2, keyDBInfo.dbLogId);
          keyDBInfo.dbResourceName = DBHelper.getValue(resultSet, 3, keyDBInfo.dbResourceName);
          rowCount++;

          this.keyDBInfoArray.appendRow(keyDBInfo);
        }
      }
      catch (SQLException e) {
        throw new DBResourceException(e);
      }
      finally {
        getDefaultDBSession().releaseStatement(prepStmt);
        getDefaultDBSession().releaseResultSet(resultSet);
        getDefaultDBSession().releaseConnection(connection);
      }
    }
    else
    {
      int rowCount = 0;
      Connection connection = null;
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      // Clearing before the reload lets a repeated call replace the cache instead of appending
      // duplicates.
      if (this.keyDBInfoArray == null) {
        this.keyDBInfoArray = new Array(KeyDBInfo.class);
      } else {
        this.keyDBInfoArray.clear();
      }
      try
      {
        connection = getDefaultDBSession().getConnection();
        prepStmt = connection.prepareStatement(" SELECT DISTINCT db_name DBName, db_logid DBLogId, db_resourcename DBResourceName FROM pl_db");

        resultSet = prepStmt.executeQuery();

        while (resultSet.next()) {
          KeyDBInfo keyDBInfo = new KeyDBInfo();
          // Columns are read by position, so the select list must stay in the order dbName, login
          // id, resource name.
          keyDBInfo.dbName = DBHelper.getValue(resultSet, 1, keyDBInfo.dbName);
          keyDBInfo.dbLogId = DBHelper.getValue(resultSet, 2, keyDBInfo.dbLogId);
          keyDBInfo.dbResourceName = DBHelper.getValue(resultSet, 3, keyDBInfo.dbResourceName);
          rowCount++;

          this.keyDBInfoArray.appendRow(keyDBInfo);
        }
      }
      catch (SQLException e) {
        // Rows appended before a failure stay in the cache when the DBResourceException
        // propagates.
        throw new DBResourceException(e);
      }
      finally {
        // The statement, result set and connection go back to the default session whether the
        // query succeeded or failed.
        getDefaultDBSession().releaseStatement(prepStmt);
        getDefaultDBSession().releaseResultSet(resultSet);
        getDefaultDBSession().releaseConnection(connection);
      }
    }
  }
}
