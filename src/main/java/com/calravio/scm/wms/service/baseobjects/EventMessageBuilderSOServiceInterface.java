/*
 * Common contract for the event message builder, implemented by the session bean, the singleton
 * and the three proxies, so callers can switch between EJB access and in-process access without
 * changing their code. The only checked exception any operation declares is
 * ServiceObjectException; the proxies add DistributedAccessException for failures to reach the
 * service.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.ServiceObject;
import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

public interface EventMessageBuilderSOServiceInterface extends ServiceObject {
  public String buildMessage(String pType, DBSession pDB, IUniqueKey pKeys, String pCat)

      throws ServiceObjectException;

  public String getIniEntry(String pParm)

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
