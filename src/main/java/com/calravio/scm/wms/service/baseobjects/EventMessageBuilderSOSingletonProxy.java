/*
 * Implements the service interface on the client side by running the service in the caller's own
 * JVM with no EJB lookup. All proxy instances share one EventMessageBuilderSOSingleton, held in a
 * static field and created on first use by getBean. So state kept by the delegate is common to
 * every caller of any proxy loaded by the same class loader. Errors are handled as in the EJB
 * proxies: ServiceObjectException is rethrown, and anything else becomes
 * DistributedAccessException.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.DistributedAccessException;
import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

public class EventMessageBuilderSOSingletonProxy implements EventMessageBuilderSOServiceInterface {
  /**
   * Static, so one instance serves every proxy; it stays null until the first business call.
   */
  private static EventMessageBuilderSOServiceInterface bean;

  protected EventMessageBuilderSOSingletonProxy() {
  }

  private EventMessageBuilderSOServiceInterface getBean() {
    // If constructing the singleton throws, bean stays null and the next call tries again.
    if (bean == null) {
      bean = new EventMessageBuilderSOSingleton();
    }
    return bean;
  }

  public String buildMessage(java.lang.String pType, DBSession pDB, IUniqueKey pKeys, java.lang.String pCat)
      throws ServiceObjectException {
    try {
      return getBean().buildMessage(pType, pDB, pKeys, pCat);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      // The singleton already wraps delegate failures in ServiceObjectException, so this branch is
      // reached by errors outside the delegate call. One example is a failure in new
      // EventMessageBuilder() while getBean builds the singleton.
      throw new DistributedAccessException(t);
    }
  }

  public String getIniEntry(java.lang.String pParm)
      throws ServiceObjectException {
    try {
      return getBean().getIniEntry(pParm);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public boolean getLibsLoadedValue()
      throws ServiceObjectException {
    try {
      return getBean().getLibsLoadedValue();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void loadLibraryDefinitions(DBSession pDB)
      throws ServiceObjectException {
    try {
      getBean().loadLibraryDefinitions(pDB);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void purgeTransmitLog(DBSession pDB)
      throws ServiceObjectException {
    try {
      getBean().purgeTransmitLog(pDB);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void setIniSubDir(DBSession pDBSession)
      throws ServiceObjectException {
    try {
      getBean().setIniSubDir(pDBSession);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void setLibsLoadedValue(boolean pValue)
      throws ServiceObjectException {
    try {
      getBean().setLibsLoadedValue(pValue);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }
}
