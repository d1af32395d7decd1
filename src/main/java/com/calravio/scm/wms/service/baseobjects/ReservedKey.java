/*
 * Plain holder of a key name and three integer counters, with no methods.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;

public class ReservedKey extends FObject
{
  public String keyName;
  public int currentKey;
  public int lastReservedKey;
  public int numberToReserve;
}
