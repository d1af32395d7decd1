/*
 * Implements the service interface on the client side by reaching the bean through its local EJB
 * view. Each call gets the local home from EventMessageBuilderSOUtil, which looks it up in JNDI
 * once and then reuses it. It asks that home for a new local object and forwards the call. A
 * ServiceObjectException coming back from the bean passes through unchanged. Naming, creation or
 * other failures are wrapped in DistributedAccessException, so callers can tell a service error
 * from a failure to reach the service.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.DistributedAccessException;
import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

public class EventMessageBuilderSOLocalProxy implements EventMessageBuilderSOServiceInterface {
  /**
   * Protected, so instances are made only by subclasses or by code in this package.
   */
  protected EventMessageBuilderSOLocalProxy() {
  }

  public String buildMessage(java.lang.String pType, DBSession pDB, IUniqueKey pKeys, java.lang.String pCat)

      throws ServiceObjectException {
    try {
      // create() runs on every call and the returned object is not kept, so this proxy holds
      // nothing between two calls.
      return EventMessageBuilderSOUtil.getLocalHome().create().buildMessage(pType, pDB, pKeys, pCat);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public String getIniEntry(java.lang.String pParm)

      throws ServiceObjectException {
    try {
      return EventMessageBuilderSOUtil.getLocalHome().create().getIniEntry(pParm);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public boolean getLibsLoadedValue()
      throws ServiceObjectException {
    try {
      return EventMessageBuilderSOUtil.getLocalHome().create().getLibsLoadedValue();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void loadLibraryDefinitions(DBSession pDB)

      throws ServiceObjectException {
    try {
      EventMessageBuilderSOUtil.getLocalHome().create().loadLibraryDefinitions(pDB);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void purgeTransmitLog(DBSession pDB)

      throws ServiceObjectException {
    try {
      EventMessageBuilderSOUtil.getLocalHome().create().purgeTransmitLog(pDB);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void setIniSubDir(DBSession pDBSession)

      throws ServiceObjectException {
    try {
      EventMessageBuilderSOUtil.getLocalHome().create().setIniSubDir(pDBSession);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void setLibsLoadedValue(boolean pValue)

      throws ServiceObjectException {
    try {
      EventMessageBuilderSOUtil.getLocalHome().create().setLibsLoadedValue(pValue);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }
}
