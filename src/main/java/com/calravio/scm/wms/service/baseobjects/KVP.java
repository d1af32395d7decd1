/*
 * Holds one name, type and value triple; theValue starts as an empty TextData, and theType stays
 * null until set.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

public class KVP extends EXEObject
{
  public TextData theName = new TextData();
  public ClassType theType;
  public DataValue theValue;

  public KVP()
  {
    TextData x = new TextData();
    this.theValue = x;
  }
}
