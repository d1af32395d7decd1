package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeiface.IProcess;

/**
 * Operations that run SQL and procedures across several facility databases, each selected by a
 * resource name.
 */
public abstract interface IMultiFacility
{
  public abstract Context buildContext(EXESQLMgr sqlMgr);

  public abstract MFNamedSQLMgrMap buildNamedSQLMgrMap(Array names);

  public abstract EXEDataObject delete(TextData firstText, String firstString, TextData secondText, Array values, boolean flag, String secondString, String thirdString);

  public abstract EXEDataObject executeMFProcedure(TextData text, Array firstValues, Array secondValues, String firstString, String secondString, String thirdString);

  public abstract Array getDBResourceNames();

  public abstract Array getDatabaseList();

  public abstract IProcess getMFProcedure(String name, Array values);

  public abstract EXESQLMgr getSQLMgr(String name);

  public abstract EXEDataObject insert(TextData firstText, String firstString, TextData secondText, boolean flag, Array values, String secondString, String thirdString);

  public abstract EXEDataObject select(TextData text, String firstString, Array values, String secondString, String thirdString, String fourthString);

  public abstract EXEDataObject update(TextData firstText, String firstString, TextData secondText, Array values, boolean flag, String secondString, String thirdString);
}
