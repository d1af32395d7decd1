package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.AbstractConnectionFactory;
import com.agileitp.forte.genericdbms.ConnectionFactory;
import com.agileitp.forte.genericdbms.DBSession;

import org.apache.log4j.Logger;

public class EXEDBResourceMgr extends EXEObject {
  
  /**
   * Replaces the log inherited from EXEObject with a new EXELog for this manager.
   */
  public EXEDBResourceMgr() {
      log = new EXELog();
  }

  
  /**
   * Builds the connection parameters from the given values and connects.
   * 
   * @param pResourceType
   * @param pResourceName
   * @param pUserName
   * @param pUserPassword
   * @param pOptionList
   * @return
   */
  public DBSession connectDB(int pResourceType, TextData pResourceName, TextData pUserName, TextData pUserPassword, Array pOptionList) {
    DBConnectionParms tempConnectionParms = new DBConnectionParms();
    tempConnectionParms.dbmsType = pResourceType;
    tempConnectionParms.dbResourceName = pResourceName;
    tempConnectionParms.dbUserName = pUserName;
    tempConnectionParms.dbPassword = pUserPassword;
    tempConnectionParms.optionList = pOptionList;
    return connectDB(tempConnectionParms);
  }

  /**
   * The default case is passing in a null Option List. This reflects
   * that.
   */
  public DBSession connectDB(int pResourceType, TextData pResourceName, TextData pUserName, TextData pUserPassword) {
    // Same as the five-argument form with no option list.
    return connectDB(pResourceType, pResourceName, pUserName, pUserPassword, null);
  }

  /**
   * Connect to a data source.
   * 
   * @param pConnectionParms The parameters which will identify the specific connection.
   * @return The DBSession instance which can be used to interact with the database.
   */
  public DBSession connectDB(DBConnectionParms pConnectionParms) {
    DBSession session = null;

    //Validate the input exe connection parameters.

    if(pConnectionParms.dbResourceName == null) {
        throw (EXEDBException)new EXEDBException().setup(new TextData("Resource Name not set."), EXEFoundationConstants.EXE_DBRC_NILRESOURCE);
    }
    if(pConnectionParms.dbUserName == null) {
        throw (EXEDBException)new EXEDBException().setup(new TextData("User Name not set."), EXEFoundationConstants.EXE_DBRC_NILUSER);
    }
    if(pConnectionParms.dbPassword == null) {
        throw (EXEDBException)new EXEDBException().setup(new TextData("Password not set."), EXEFoundationConstants.EXE_DBRC_NILPASSWORD);
    }

    //Get the instance of the connectionFactory
    //make sure the class is set as a property.

    if((System.getProperty("com.agileitp.forte.genericdbms.ConnectionFactory")) == null) {
        System.setProperty("com.agileitp.forte.genericdbms.ConnectionFactory","com.calravio.scm.wms.service.baseobjects.SsaGenericAdapter");
    }
    ConnectionFactory myFact = AbstractConnectionFactory.getInstance();

    // A new session is created on every call. Sessions are not pooled or reused here.
    session = new SSADBSession(myFact);

    //Now actually connect.
    session.connect(pConnectionParms.dbResourceName.getValue(), pConnectionParms.dbUserName.getValue(), pConnectionParms.dbPassword.getValue(), pConnectionParms.optionList);

    log.putLine(7, 25, 3, 1, 2, 386, FObject.NX(this, "Connected."), EXELog.D_PARAM_PUTLINE2_PPARAM1, EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
    return session;
  }

  /**
   * Not used by the code shown. Logging above goes through the EXELog instance.
   */
  private static Logger log1 = Logger.getLogger(EXEDBResourceMgr.class);
}
