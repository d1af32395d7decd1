/*
 * Holds one cached row: database name, login id and resource name, each starting empty.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;

public class KeyDBInfo extends FObject
{
  public TextData dbName = new TextData();
  public TextData dbLogId = new TextData();
  public TextData dbResourceName = new TextData();
}
