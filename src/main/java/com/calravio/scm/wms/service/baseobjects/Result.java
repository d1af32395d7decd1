/*
 * Pairs an Array typed to hold KVP entries with a TextData, both created empty so they start
 * non-null.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

public class Result extends EXEObject
{
  public Array theKVP = new Array(KVP.class);
  public TextData theText = new TextData();
}
