/*
 * Remote EJB view of the event message builder bean, used by EventMessageBuilderSORemoteProxy
 * after EventMessageBuilderSORemoteHome.create(). Its seven methods match the service interface,
 * but each also declares RemoteException for communication failures. The remote proxy turns those
 * into DistributedAccessException while letting ServiceObjectException through.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface EventMessageBuilderSORemote extends EJBObject {
  public String buildMessage(String pType, DBSession pDB, IUniqueKey pKeys, String pCat)

      throws ServiceObjectException, RemoteException;

  public String getIniEntry(String pParm)

      throws ServiceObjectException, RemoteException;

  public boolean getLibsLoadedValue()

      throws ServiceObjectException, RemoteException;

  public void loadLibraryDefinitions(DBSession pDB)

      throws ServiceObjectException, RemoteException;

  public void purgeTransmitLog(DBSession pDB)

      throws ServiceObjectException, RemoteException;

  public void setIniSubDir(DBSession pDBSession)

      throws ServiceObjectException, RemoteException;

  public void setLibsLoadedValue(boolean pValue)

      throws ServiceObjectException, RemoteException;
}
