/*
 * Pairs an EXESQLMgr with the connection id it belongs to; MFNamedSQLMgrMap stores these under a
 * tag name, and MFContext reads them back.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;

public class MFNamedSQLMgr
  extends FObject
{
  private String _connectionID;
  private EXESQLMgr _SQLMgr;
  
  public String connectionId()
  {
    return this._connectionID;
  }
  
  public void connectionId(String pConnectionID)
  {
    this._connectionID = pConnectionID;
  }
  
  public EXESQLMgr sqlMgr()
  {
    return this._SQLMgr;
  }
  
  public void sqlMgr(EXESQLMgr pSQLMgr)
  {
    this._SQLMgr = pSQLMgr;
  }
}
