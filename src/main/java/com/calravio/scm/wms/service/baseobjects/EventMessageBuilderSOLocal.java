/*
 * Local EJB view of the event message builder bean, offering the same seven operations as
 * EventMessageBuilderSOServiceInterface without RemoteException. EventMessageBuilderSOLocalProxy
 * obtains it from EventMessageBuilderSOLocalHome.create() and calls it in the same JVM, where a
 * ServiceObjectException from the bean reaches the caller directly.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

import javax.ejb.EJBLocalObject;

public interface EventMessageBuilderSOLocal extends EJBLocalObject {
  public java.lang.String buildMessage(java.lang.String pType, DBSession pDB, IUniqueKey pKeys, java.lang.String pCat)
      throws ServiceObjectException;

  public java.lang.String getIniEntry(java.lang.String pParm)
      throws ServiceObjectException;

  public boolean getLibsLoadedValue()
      throws ServiceObjectException;

  public void loadLibraryDefinitions(DBSession pDB)
      throws ServiceObjectException;

  public void purgeTransmitLog(DBSession pDB)
      throws ServiceObjectException;

  public void setIniSubDir(DBSession pDBSession)
      throws ServiceObjectException;

  public void setLibsLoadedValue(boolean pValue)
      throws ServiceObjectException;
}
