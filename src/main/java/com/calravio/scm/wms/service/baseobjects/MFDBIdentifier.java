/*
 * Holds a tag and a connection id as a pair, with a getter and a setter named after each field and
 * no checks on the values.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;

public class MFDBIdentifier
  extends FObject
{
  private String _connectionID;
  private String _tag;
  
  public String connectionId()
  {
    return this._connectionID;
  }
  
  public void connectionId(String pConnectionID)
  {
    this._connectionID = pConnectionID;
  }
  
  public String tag()
  {
    return this._tag;
  }
  
  public void tag(String pTag)
  {
    this._tag = pTag;
  }
}
