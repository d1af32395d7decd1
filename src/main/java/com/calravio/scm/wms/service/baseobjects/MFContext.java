/*
 * Carries the shared context of a multi-facility operation: a list of KVP name/value parameters, a
 * map of SQL managers grouped by tag and connection id, a default SQL manager and a user id. setup
 * must run before any parameter or SQL-manager lookup, because the parameter list and the map are
 * only assigned there. Each typed getter looks up a parameter by name and returns the converted
 * value with a found flag. When the name is absent, the getter passes the caller's default back
 * with the flag false.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;

import java.util.Iterator;

public class MFContext
  extends FObject
{
  /**
   * A null connection id makes getSQLMgr pick the first manager registered for the tag.
   */
  public static final String D_PARAM_GETSQLMGR_PCONNECTIONID = null;
  
  private MFNamedSQLMgrMap _SQLMgrMap;
  private Array _parameters;
  private String userId;
  public EXESQLMgr theSQLMgr;
  public IMultiFacility theMFService;
  
  public String getUserId()
  {
    return this.userId;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public boolean addSQLMgr(String pConnectionId, String pTagId, EXESQLMgr pSQLMgr)
  {
    return this._SQLMgrMap.addSQLMgr(pConnectionId, pTagId, pSQLMgr);
  }
  
  /**
   * Example: for a parameter Qty with text 2.5 the result holds 2.5 and true, and for an absent
   * name it holds the given pValue and false.
   */
  public MFContext.GetDoubleParamOutputParam getDoubleParam(TextData pName, double pValue)
  {
    DataValue pDataValue = getParameter(pName);
    if (pDataValue == null)
    {
      MFContext.GetDoubleParamOutputParam outParam = new MFContext.GetDoubleParamOutputParam();
      outParam.pValue = pValue;
      outParam.returnValue = false;
      return outParam;
    }
    pValue = pDataValue.getTextValue().getDoubleValue();
    MFContext.GetDoubleParamOutputParam outParam = new MFContext.GetDoubleParamOutputParam();
    outParam.pValue = pValue;
    outParam.returnValue = true;
    return outParam;
  }
  
  public MFContext.GetIntegerParamOutputParam getIntegerParam(TextData pName, int pValue)
  {
    DataValue pDataValue = getParameter(pName);
    if (pDataValue == null)
    {
      MFContext.GetIntegerParamOutputParam outParam = new MFContext.GetIntegerParamOutputParam();
      outParam.pValue = pValue;
      outParam.returnValue = false;
      return outParam;
    }
    pValue = pDataValue.getTextValue().getIntegerValue();
    MFContext.GetIntegerParamOutputParam outParam = new MFContext.GetIntegerParamOutputParam();
    outParam.pValue = pValue;
    outParam.returnValue = true;
    return outParam;
  }
  
  /**
   * Searches the list in order, comparing names through isEqual with flag true. The first match
   * wins, and the method returns null when no KVP has the name.
   */
  public DataValue getParameter(TextData pName)
  {
    Iterator iterator = Array.iterator(this._parameters);
    while (iterator.hasNext())
    {
      KVP eachParam = (KVP)iterator.next();
      if (eachParam.theName.isEqual(pName, true).getValue()) {
        return eachParam.theValue;
      }
    }
    return null;
  }
  
  public Array getParameters()
  {
    return this._parameters;
  }
  
  /**
   * With a null connection id this returns the first manager under the tag. Otherwise it returns
   * the manager whose connection id matches, or null when none matches.
   */
  public EXESQLMgr getSQLMgr(String pTag, String pConnectionId)
  {
    Array namedSQLMgrList = sqlMgrMap().getSQLMgrs(pTag);
    if (pConnectionId == null) {
      // Precondition: at least one manager is registered under pTag, because the list is read at
      // index 1.
      return ((MFNamedSQLMgr)namedSQLMgrList.get(1)).sqlMgr();
    }
    TextData cid = new TextData();
    Iterator iterator = Array.iterator(namedSQLMgrList);
    while (iterator.hasNext())
    {
      MFNamedSQLMgr namedSQLMgr = (MFNamedSQLMgr)iterator.next();
      // cid is reused on each pass to hold the current manager's connection id for the comparison.
      cid.setValue(namedSQLMgr.connectionId());
      if (cid.isEqual(pConnectionId, true).getValue()) {
        return namedSQLMgr.sqlMgr();
      }
    }
    return null;
  }
  
  public Array getSQLMgrs(String pTag)
  {
    return sqlMgrMap().getSQLMgrs(pTag);
  }
  
  public MFContext.GetStringParamOutputParam getStringParam(TextData pName, String pValue)
  {
    DataValue pDataValue = getParameter(pName);
    if (pDataValue == null)
    {
      MFContext.GetStringParamOutputParam outParam = new MFContext.GetStringParamOutputParam();
      outParam.pValue = pValue;
      outParam.returnValue = false;
      return outParam;
    }
    pValue = pDataValue.getTextValue().getValue();
    MFContext.GetStringParamOutputParam outParam = new MFContext.GetStringParamOutputParam();
    outParam.pValue = pValue;
    outParam.returnValue = true;
    return outParam;
  }
  
  public void setup(MFNamedSQLMgrMap pSQLMgrMap, Array pParameters, EXESQLMgr pSQLMgr)
  {
    this._parameters = pParameters;
    this._SQLMgrMap = pSQLMgrMap;
    this.theSQLMgr = pSQLMgr;
  }
  
  /**
   * Replaces the value of the first KVP whose name matches. A name not already in the list is not
   * added, and the method returns null in every case.
   */
  public DataValue setParameter(TextData pName, DataValue pValue)
  {
    Iterator iterator = Array.iterator(this._parameters);
    while (iterator.hasNext())
    {
      KVP eachParam = (KVP)iterator.next();
      if (eachParam.theName.isEqual(pName, true).getValue())
      {
        eachParam.theValue = pValue;
        break;
      }
    }
    return null;
  }
  
  public MFNamedSQLMgrMap sqlMgrMap()
  {
    return this._SQLMgrMap;
  }
  
  /**
   * Output holders for the typed getters: pValue is the found value or the caller's default, and
   * returnValue tells whether the parameter was found.
   */
  public static class GetDoubleParamOutputParam
    extends FObject
  {
    public double pValue;
    public boolean returnValue;
  }
  
  public static class GetIntegerParamOutputParam
    extends FObject
  {
    public int pValue;
    public boolean returnValue;
  }
  
  public static class GetStringParamOutputParam
    extends FObject
  {
    public String pValue;
    public boolean returnValue;
  }
}
