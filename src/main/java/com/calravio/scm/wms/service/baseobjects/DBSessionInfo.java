package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;

/**
 * DBSessionInfo is the data structure holding all the parameters to establish a DB connection.
 */
public class DBSessionInfo extends FObject
{

   /**
    * Fixed serialization id; changing it breaks reading of previously serialized instances.
    */
   private static final long serialVersionUID = 555555555555558L;
   public String databaseName;
   public String serverName;
   public String userName;
   public String password;
   public String DBMS;
   public String dbParms;
   public String dbParms2;
   public String dbParms3;
   public String dbResourceName;
}
