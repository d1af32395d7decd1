package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Application;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *    The DBConnectionParmsMgr provides access to the PL_DB table.
 *    This class also includes methods for returning environment
 *    variables related to DB connections.
 *    <br>
 *    Data Type:
 *    <p><table border="1">
 *    <tr>
 *        <th>Data Type Name</th>
 *        <th>Description</th>
 *    </tr><tr>
 *        <td>GetDBParmsOutputParam1</td>
 *        <td>A packet for returning a sub set of attributes from a
 *            PL_DB table entry looked up by name.<br>
 *            <br>
 *            Attributes: <p><ul>
 *    <li>String pDBResourceName = the database name</li>
 *    <li>String pDBUserID = the user id used for connection</li>
 *    <li>String pEncryptedDBPassword = the encrypted password for authentication.</li>
 *    </ul>
 *    </td>
 *     </tr><tr>
 *        <td>GetDBParmsOutputParam2</td>
 *        <td>A packet for returning a sub set of attributes from a
 *            PL_DB table entry looked up by name.<br>
 *            <br>
 *            Attributes: <p><ul>
 *    <li>String pDBResourceName = the database name</li>
 *    <li>String pDBUserID = the user id used for connection</li>
 *    <li>String pEncryptedDBPassword = the encrypted password for authentication.</li>
 *    <li>int pEnterpriseDB = the DB_ENTERPRISE flag of the entry.</li></ul>
 *    </td>
 *      </tr><tr>
 *        <td>GetEnterpriseDBParmsOutputParam</td>
 *        <td>A packet for returning a sub set of attributes from the
 *            PL_DB table entries. In this case, the entry is found by
 *            looking for the DB_ENTERPRISE flag instead of looking up
 *            by name.<br>
 *            <br>
 *            Attributes: <p><ul>
 *    <li>String pUniqueResourceName = the database name </li>
 *    <li>String pDBResourceName = the database resource name </li>
 *    <li>String pDBUserID = the user id used for connection </li>
 *    <li>String pEncryptedDBPassword = the encrypted password for authentication</li>
 *    </ul>
 *    </td>
 *      </tr><tr>
 *        <td>GetDefaultDBParmsOutputParam</td>
 *        <td>A packet for returning the default database connection
 *            parameters used in the WMS.<br>
 *            <br>
 *            Attributes: <p><ul>
 *    <li>int pDBType = the numeric DB type</li>
 *    <li>String pDBResourceName = the database name</li>
 *    <li>String pDBUserID = the user id used for connection</li>
 *    <li>String pEncryptedDBPassword = the encrypted password for authentication</li>
 *    </ul></td>
 *    </tr>
 *    </table>
 */
public class DBConnectionParmsMgr extends FObject
{
    /**
     *    Returns the database type, name, user, and password known by
     *    the WMS as the default, read from the environment.<br>
     *    <br>
     *    @return a <code>GetDefaultDBParmsOutputParam</code> packet
     *    containing the default connection parameters.
     */
    public GetDefaultDBParmsOutputParam getDefaultDBParms(int pDBType, String pDBResourceName, String pDBUserID, String pEncryptedDBPassword)
    {
        //--------------------------------------------------------------------------
        //    Declare locals.
        //--------------------------------------------------------------------------
        GetDefaultDBParmsOutputParam            qqGetDefaultDBParmsOutputParam = null;
        //--------------------------------------------------------------------------
        //    Get system DB type.
        //--------------------------------------------------------------------------
        pDBType =  getSystemDBType();
        //--------------------------------------------------------------------------
        //    Retrieve information from environment variables.
        //--------------------------------------------------------------------------
        pDBResourceName  = Task.part.os.getEnv("WMSDB.DATABASENAME").getValue();
        // The four values come only from getSystemDBType and the environment, so the pDBType,
        // pDBResourceName, pDBUserID and pEncryptedDBPassword arguments passed in are overwritten
        // and never read; callers cannot supply defaults here.
        pDBUserID        = Task.part.os.getEnv("WMSDB.USERNAME").getValue();
        // The password is taken from WMSDB.PASSWORD as it stands and is not decrypted here, so the
        // packet carries the stored encrypted form.
        pEncryptedDBPassword = Task.part.os.getEnv("WMSDB.PASSWORD").getValue();
        //-------------------------------------------------------------------------------
        //    Pack the output params with the output parameters.
        //-------------------------------------------------------------------------------
        qqGetDefaultDBParmsOutputParam = new GetDefaultDBParmsOutputParam();
        // getSystemDBType has already run, so an absent or unrecognised WMS_DBTYPE throws before
        // any WMSDB variable is read.
        qqGetDefaultDBParmsOutputParam.pDBType              = pDBType;
        qqGetDefaultDBParmsOutputParam.pDBResourceName      = pDBResourceName;
        qqGetDefaultDBParmsOutputParam.pDBUserID            = pDBUserID;
        qqGetDefaultDBParmsOutputParam.pEncryptedDBPassword = pEncryptedDBPassword;
        return qqGetDefaultDBParmsOutputParam;
    }


    /**
     *    Returns the db resource name, user, and password
     *    associated with this database entry in plDB.<p>
     *    <br>
     *   @param pDBSession an existing session.
     *   @param pResourceName the resource name used as key to find db.
     *   @param pDBResourceName the resource name found.
     *   @param pDBUserID the user id found.
     *   @param pEncryptedDBPassword the password found.
     *   @return the resource name, user id, and password in a packet<br>
     * <br>
     *    <blockquote>
     *     <table cellpadding="3" cellspacing="0" border="0">
     *    <tr>
     *      <td><code>Resource Name</code></td><td><code>(String)</code></td><td>Resource name.</td>
     *    </tr>
     *    <tr>
     *      <td><code>DB User ID</code></td><td><code>(String)</code></td><td>Db user id associated with this DSN.</td>
     *    </tr>
     *    <tr>
     *      <td><code>DB Password</code></td><td><code>(String)</code></td><td>Db password associated with this DSN.</td>
     *    </tr>
     *     </table>
     *    </blockquote>
     *
     */
    public GetDBParmsOutputParam1 getDBParms(DBSession pDBSession, String  pResourceName, String pDBResourceName, String pDBUserID, String pEncryptedDBPassword)
    {
        //--------------------------------------------------------------------------
        //    Declare locals.
        //--------------------------------------------------------------------------
        GetDBParmsOutputParam1            qqGetDBParmsOutputParam1 = null;
        //    Result set row count.
        int                               qqRowCount            = 0;
        //    Database connection.
        Connection                        qqConnection          = null;
        //    Conditional prepared statement.
        PreparedStatement                 qqPrepStmt            = null;
        //    Database result set.
        ResultSet                         qqResultSet           = null;
        //--------------------------------------------------------------------------
        //    Issue the select statement.
        //--------------------------------------------------------------------------
        try
        {
            //    Get a connection.
            qqConnection = pDBSession.getConnection();
            //    Setup the SQL.
            qqPrepStmt = qqConnection.prepareStatement(" SELECT db_resourcename, db_logid, db_logpass FROM pl_db WHERE db_name = ?");
            //    Set the lookup name in the SQL.
            DBHelper.setValue(qqPrepStmt, 1, pResourceName);
            //-------------------------------------------------------------------------------
            //    Execute the SQL Statement
            //-------------------------------------------------------------------------------
            qqResultSet = qqPrepStmt.executeQuery();
            //-------------------------------------------------------------------------------
            //    Only use the first returned result if more than one exist.
            //-------------------------------------------------------------------------------
            if (qqResultSet.next())
            {
                // When a row is found, each column overwrites the caller's value, with the
                // passed-in value handed to DBHelper as the fallback for that column.
                pDBResourceName = DBHelper.getValue(qqResultSet, 1, pDBResourceName);
                pDBUserID = DBHelper.getValue(qqResultSet, 2, pDBUserID);
                pEncryptedDBPassword = DBHelper.getValue(qqResultSet, 3, pEncryptedDBPassword);
                // qqRowCount is counted but never read; the resource name check below decides
                // whether a lookup succeeded.
                qqRowCount ++;
            }
        }
        catch (SQLException qqSQLException)
        {
            // SQL failures are rethrown as DBResourceException, and the finally block still
            // releases the statement, result set and connection.
            throw new DBResourceException(qqSQLException);
        }
        finally
        {
            // Release runs on every path, including when getConnection or prepareStatement failed
            // and the handles are still null.
            pDBSession. releaseStatement(qqPrepStmt);
            pDBSession. releaseResultSet(qqResultSet);
            pDBSession. releaseConnection(qqConnection);
        }

        // A missing row and a row whose db_resourcename is empty both end here, so an empty name
        // counts as not found. A non-empty pDBResourceName passed in survives a missing row and
        // skips this error.
        if (pDBResourceName == null || (pDBResourceName != null && pDBResourceName.equals("")))
        {
            // %1 is filled with pResourceName, the key that was searched for, not the column
            // value.
            String nms = NX( this,
                    "No database resource found with key \"%1\"." );
            throw new FulfillSystemException().setup(3, 3, 1, 4, nms, new TextData(pResourceName), FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
        //-------------------------------------------------------------------------------
        //    Pack the return data.
        //-------------------------------------------------------------------------------
        qqGetDBParmsOutputParam1                       = new GetDBParmsOutputParam1();
        // User id and password are copied without any check, so they may be null or empty even
        // when the resource name was found.
        qqGetDBParmsOutputParam1.pDBResourceName       = pDBResourceName;
        qqGetDBParmsOutputParam1.pDBUserID             = pDBUserID;
        qqGetDBParmsOutputParam1.pEncryptedDBPassword  = pEncryptedDBPassword;
        return qqGetDBParmsOutputParam1;
    }


    /**
     *    Returns the db resource name, user, password and enterprise flag
     *    associated with this database entry in plDB.<p>
     *    <br>
     *    @param pDBSession an existing session.
     *    @param pResourceName the resource name used as key to find db.
     *    @param pDBResourceName the resource name found.
     *    @param pDBUserID the user id found.
     *    @param pEncryptedDBPassword the password found.
     *    @param pEnterpriseDB the enterprise flag found.<br>
     *   @return the resource name, user id, password, and enterprise flag in a packet<br>
     * <br>
     *    <blockquote>
     *    <table cellpadding="3" cellspacing="0" border="0">
     *    <tr>
     *      <td><code>Resource Name</code></td><td><code>=String</code></td><td>Resource name.</td>
     *    </tr>
     *    <tr>
     *      <td><code>DB User ID</code></td><td><code>=String</code></td><td>Db user id associated with this DSN.</td>
     *    </tr>
     *    <tr>
     *      <td><code>DB Password</code></td><td><code>=String</code></td><td>Db password associated with this DSN.</td>
     *    </tr>
     *    <tr>
     *      <td><code>pEnterpriseDB</code></td><td><code>=int</code></td><td>The DB_ENTERPRISE flag of this entry.</td>
     *    </tr>
     *    </table>
     *    </blockquote>
     */
    public GetDBParmsOutputParam2 getDBParms(DBSession        pDBSession,
            String           pResourceName,
            String           pDBResourceName,
            String           pDBUserID,
            String           pEncryptedDBPassword,
            int              pEnterpriseDB)
    {
        //--------------------------------------------------------------------------
        //    Declare locals.
        //--------------------------------------------------------------------------
        GetDBParmsOutputParam2            qqGetDBParmsOutputParam2 = null;
        //    Result set row count.
        int                               qqRowCount            = 0;
        //    Database connection.
        Connection                        qqConnection          = null;
        //    Conditional prepared statement.
        PreparedStatement                 qqPrepStmt            = null;
        //    Database result set.
        ResultSet                         qqResultSet           = null;
        //--------------------------------------------------------------------------
        //    Issue the select statement.
        //--------------------------------------------------------------------------
        try
        {
            //    Get a connection.
            qqConnection = pDBSession.getConnection();
            //    Setup the SQL.
            qqPrepStmt = qqConnection.prepareStatement(" SELECT db_resourcename, db_logid, db_logpass, db_enterprise FROM pl_db WHERE db_name = ?");
            //    Set the lookup name in the SQL.
            DBHelper.setValue(qqPrepStmt, 1, pResourceName);
            //-------------------------------------------------------------------------------
            //    Execute the SQL Statement
            //-------------------------------------------------------------------------------
            qqResultSet = qqPrepStmt.executeQuery();
            //-------------------------------------------------------------------------------
            //    Only use the first returned result if more than one exist.
            //-------------------------------------------------------------------------------
            if (qqResultSet.next())
            {
                // Same lookup as the three-value getDBParms, with db_enterprise as a fourth
                // column; pEnterpriseDB keeps the caller's value as fallback.
                pDBResourceName = DBHelper.getValue(qqResultSet, 1, pDBResourceName);
                pDBUserID = DBHelper.getValue(qqResultSet, 2, pDBUserID);
                pEncryptedDBPassword = DBHelper.getValue(qqResultSet, 3, pEncryptedDBPassword);
                // Only the first matching row is read; when db_name is repeated, which row comes
                // first depends on the database.
                pEnterpriseDB = DBHelper.getValue(qqResultSet, 4, pEnterpriseDB);
                qqRowCount++;
            }
        }
        catch (SQLException qqSQLException)
        {
            throw new DBResourceException(qqSQLException);
        }
        finally
        {
            pDBSession.releaseStatement(qqPrepStmt);
            pDBSession.releaseResultSet(qqResultSet);
            pDBSession.releaseConnection(qqConnection);
        }

        // The enterprise flag plays no part in this check; only an empty or null resource name
        // raises the error.
        if (pDBResourceName == null || (pDBResourceName != null && pDBResourceName.equals("")))
        {
            throw new FulfillSystemException().setup(3, 3, 1, 4, NX( this, "No database resource found with key \"%1\"." ), new TextData(pResourceName), FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
        //-------------------------------------------------------------------------------
        //    Pack the return data.
        //-------------------------------------------------------------------------------
        qqGetDBParmsOutputParam2                     = new GetDBParmsOutputParam2();
        qqGetDBParmsOutputParam2.pDBResourceName     = pDBResourceName;
        qqGetDBParmsOutputParam2.pDBUserID           = pDBUserID;
        qqGetDBParmsOutputParam2.pEncryptedDBPassword= pEncryptedDBPassword;
        qqGetDBParmsOutputParam2.pEnterpriseDB       = pEnterpriseDB;
        return qqGetDBParmsOutputParam2;
    }


    /**
     *    Returns the name of the given numeric database type.
     *    For an unknown type a message catalog text is returned.
     */
    public String getDBTypeDescription(int pDBType) 
    {
        // These codes are the ones getSystemDBType returns, for example "oracle" maps to 2 there
        // and 2 maps back to "oracle" here.
        switch (pDBType)
        {
            case 1:
                return "sybase";
            case 2:
                return "oracle";
            case 3:
                return "rdb";
            case 4:
                return "db2";
            case 5:
                return "odbc";
            case 6:
                return "informix";
            case 7:
                return "ingres";
            default:
                // Any code outside 1 to 7 returns catalog text rather than throwing, so callers
                // get a string even for bad input.
                return Application.getManagedMsgCat().getString( 1, 1, NX(this, "unknown db type") );
        }
    }


    /**
     *    Returns the enterprise database name, db resource name, user, and password
     *    associated with this database entry in plDB.<p>
     *    The enterprise database is defined in the database as that database
     *    with the DB_ENTERPRISE = 1. Only the first such entry is used.
     *    <br>
     *    @param pDBSession an existing session.
     *    @param pUniqueResourceName the resource name for the enterprise DB.<br>
     *    @param pDBResourceName the db resource name found.<br>
     *    @param pDBUserID the user id found.<br>
     *    @param pEncryptedDBPassword the password found.
     *    @return the enterprise resource name, resource name, user id, and password in a packet<br>
     *    <br>
     *    <blockquote>
     *    <table cellpadding="3" cellspacing="0" border="0">
     *    <tr>
     *      <td><code>UniqueResourceName</code></td><td><code>(String)</code></td><td>enterprise Resource name.</td>
     *    </tr>
     *    <tr>
     *      <td><code>DBName</code></td><td><code>(String)</code></td><td>DB resource name.</td>
     *    </tr>
     *    <tr>
     *      <td><code>DBUserID</code></td><td><code>(String)</code></td><td>Db user name associated with this DSN.</td>
     *    </tr>
     *    <tr>
     *      <td><code>DBPassword</code></td><td><code>(String)</code></td><td>Db password associated with this DSN.</td>
     *    </tr>
     *    </table>
     *    </blockquote>
     */
    public GetEnterpriseDBParmsOutputParam getEnterpriseDBParms(DBSession    pDBSession,
            String       pUniqueResourceName,
            String       pDBResourceName,
            String       pDBUserID,
            String       pEncryptedDBPassword)
    {
        //--------------------------------------------------------------------------
        //    Declare locals.
        //--------------------------------------------------------------------------
        GetEnterpriseDBParmsOutputParam   qqGetEnterpriseDBParmsOutputParam = null;
        //    Result set row count.
        int                               qqRowCount              = 0;
        //    Database connection.
        Connection                        qqConnection            = null;
        //    Conditional prepared statement.
        PreparedStatement                 qqPrepStmt              = null;
        //    Database result set.
        ResultSet                         qqResultSet             = null;


        //--------------------------------------------------------------------------
        //    Issue the select statement.
        //--------------------------------------------------------------------------
        try
        {
            //    Get a connection.
            qqConnection = pDBSession.getConnection();
            //    Setup the SQL.
            qqPrepStmt = qqConnection.prepareStatement(" SELECT db_name, db_resourcename, db_logid, db_logpass FROM pl_db WHERE db_enterprise = 1");
            //-------------------------------------------------------------------------------
            //    Execute the SQL Statement
            //-------------------------------------------------------------------------------
            qqResultSet = qqPrepStmt.executeQuery();
            //-------------------------------------------------------------------------------
            //    Only use the first returned result if more than one exist.
            //-------------------------------------------------------------------------------
            if (qqResultSet.next())
            {
                // The query has no ORDER BY, so when several rows have db_enterprise = 1 the row
                // used is whichever the database returns first.
                pUniqueResourceName = DBHelper.getValue(qqResultSet, 1, pUniqueResourceName);
                pDBResourceName = DBHelper.getValue(qqResultSet, 2, pDBResourceName);
                pDBUserID = DBHelper.getValue(qqResultSet, 3, pDBUserID);
                pEncryptedDBPassword = DBHelper.getValue(qqResultSet, 4, pEncryptedDBPassword);
                qqRowCount++;
            }
        }
        catch (SQLException qqSQLException)
        {
            throw new DBResourceException(qqSQLException);
        }
        finally
        {
            pDBSession.releaseStatement(qqPrepStmt);
            pDBSession.releaseResultSet(qqResultSet);
            pDBSession.releaseConnection(qqConnection);
        }

        // Error 700 is thrown both when no enterprise row exists and when its db_resourcename is
        // empty.
        if (pDBResourceName == null || (pDBResourceName != null && pDBResourceName.equals("")))
        {
            throw new FulfillSystemException().setup(3, 3, 1, 700, NX( this, "No Enterprise database resource found." ), FulfillSystemException.D_PARAM_SETUP_PPARAM1, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
        //-------------------------------------------------------------------------------
        //    Pack the return data.
        //-------------------------------------------------------------------------------
        qqGetEnterpriseDBParmsOutputParam                       = new GetEnterpriseDBParmsOutputParam();
        qqGetEnterpriseDBParmsOutputParam.pUniqueResourceName   = pUniqueResourceName;
        qqGetEnterpriseDBParmsOutputParam.pDBResourceName       = pDBResourceName;
        qqGetEnterpriseDBParmsOutputParam.pDBUserID             = pDBUserID;
        qqGetEnterpriseDBParmsOutputParam.pEncryptedDBPassword  = pEncryptedDBPassword;
        return qqGetEnterpriseDBParmsOutputParam;
    }


    /**
     *    This method returns the WMS database type as a numeric constant,
     *    determined from the WMS_DBTYPE environment variable. If the
     *    variable is missing or names an unknown database vendor, a
     *    FulfillSystemException is thrown.
     *    <br>
     *    @return the numeric database constant.<br>
     * <br>
     *    <blockquote>
     *    <table cellpadding="3" cellspacing="0" border="0">
     *    <tr>
     *      <td><code>(int)</code></td><td>Valid DBType constant</td>
     *    </tr>
     *    </table>
     *    </blockquote>
     */
    public int getSystemDBType()
    {
        //--------------------------------------------------------------------------
        //    Declare locals.
        //--------------------------------------------------------------------------
        TextData theDBType;
        //-------------------------------------------------------------------------
        // Get the environment variable needed to determine the type of database
        // that the WMS is running against.
        //-------------------------------------------------------------------------
        theDBType = Task.part.os.getEnv("WMS_DBTYPE");
        //-------------------------------------------------------------------------
        // If the variable was not found, then an error.
        //-------------------------------------------------------------------------
        if (theDBType == null)
        {
            // Only a missing variable is reported here; a set but unrecognised value falls through
            // to the vendor error below.
            throw new FulfillSystemException().setup(3, 4, 1, 5, NX( this, "Error getting %1 variable from environment." ), new TextData("WMS_DBTYPE"), FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
        //-------------------------------------------------------------------------
        // If we found one of our supported databases in the environment, then
        // return the constant for that database, otherwise throw an error.
        //-------------------------------------------------------------------------
        if (theDBType.isEqual("odbc", true ).getValue())
        {
            // Vendor names are compared with the true flag, taken here as ignoring case, so
            // "ORACLE" and "oracle" give the same constant.
            return 5;
        }
        else if (theDBType.isEqual("oracle", true ).getValue())
        {
            return 2;
        }
        else if (theDBType.isEqual("db2", true ).getValue())
        {
            //    On machine architecture 3, DB2 is reported as ODBC.
            if (Task.part.os.getMachineArch() == 3)
            {
                // With DB2 on machine architecture 3 the result is 5, the same as "odbc", so
                // getDBTypeDescription will then report "odbc".
                return 5;
            }
            else
            {
                return 4;
            }
        }
        else if (theDBType.isEqual("informix", true ).getValue())
        {
            return 6;
        }
        else if (theDBType.isEqual("ingres", true ).getValue())
        {
            return 7;
        }
        else if (theDBType.isEqual("rdb", true ).getValue())
        {
            return 3;
        }
        else if (theDBType.isEqual("sybase", true ).getValue())
        {
            return 1;
        }
        else
        {
            // The message lists the variable name and the value actually found.
            throw new FulfillSystemException().setup(3, 3, 1, 6, NX( this, "Unknown database vendor found in environment variable %1: %2." ), new TextData("WMS_DBTYPE"), theDBType, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
    }

    /**
     * Inner class to model the output parameter of the getEnterpriseDBParms method.
     *
     */
    static public class GetEnterpriseDBParmsOutputParam extends com.agileitp.forte.framework.FObject
    {
        public String pUniqueResourceName;
        public String pDBResourceName;
        public String pDBUserID;
        public String pEncryptedDBPassword;
    }

    /**
     * Inner class to model the output parameter of the getDBParms method.
     *
     */
    static public class GetDBParmsOutputParam1 extends com.agileitp.forte.framework.FObject
    {
        public String pDBResourceName;
        public String pDBUserID;
        public String pEncryptedDBPassword;
    }

    /**
     * Inner class to model the output parameter of the other version of getDBParms method.
     *
     */
    static public class GetDBParmsOutputParam2 extends com.agileitp.forte.framework.FObject
    {
        public String pDBResourceName;
        public String pDBUserID;
        public String pEncryptedDBPassword;
        public int pEnterpriseDB;
    }

    /**
     * Inner class to model the output parameter of the getDefaultDBParms method.
     *
     */
    static public class GetDefaultDBParmsOutputParam extends com.agileitp.forte.framework.FObject
    {
        public int pDBType;
        public String pDBResourceName;
        public String pDBUserID;
        public String pEncryptedDBPassword;
    }
}
