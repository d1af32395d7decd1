/*
 * Implements the service interface on the client side by reaching the bean through its remote EJB
 * view. Each call takes the cached remote home from EventMessageBuilderSOUtil.getHome(), creates a
 * remote object and invokes the matching method on it. A ServiceObjectException raised by the bean
 * is rethrown as is. Everything else is wrapped in DistributedAccessException, including the
 * RemoteException each remote method declares, NamingException from the lookup and
 * CreateException. So this class exposes the same checked signature as the local and singleton
 * proxies.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.DistributedAccessException;
import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

public class EventMessageBuilderSORemoteProxy implements EventMessageBuilderSOServiceInterface {
  /**
   * Protected, so only subclasses or classes in this package create proxies.
   */
  protected EventMessageBuilderSORemoteProxy() {
  }

  public String buildMessage(String pType, DBSession pDB, IUniqueKey pKeys, String pCat)
      throws ServiceObjectException {
    try {
      // getHome() without an environment uses the default naming context and the home cached after
      // its first successful lookup; a new remote object is still created for every call.
      return EventMessageBuilderSOUtil.getHome().create().buildMessage(pType, pDB, pKeys, pCat);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public String getIniEntry(String pParm)
      throws ServiceObjectException {
    try {
      return EventMessageBuilderSOUtil.getHome().create().getIniEntry(pParm);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public boolean getLibsLoadedValue()
      throws ServiceObjectException {
    try {
      return EventMessageBuilderSOUtil.getHome().create().getLibsLoadedValue();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void loadLibraryDefinitions(DBSession pDB)
      throws ServiceObjectException {
    try {
      EventMessageBuilderSOUtil.getHome().create().loadLibraryDefinitions(pDB);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void purgeTransmitLog(DBSession pDB)
      throws ServiceObjectException {
    try {
      EventMessageBuilderSOUtil.getHome().create().purgeTransmitLog(pDB);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void setIniSubDir(DBSession pDBSession)
      throws ServiceObjectException {
    try {
      EventMessageBuilderSOUtil.getHome().create().setIniSubDir(pDBSession);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void setLibsLoadedValue(boolean pValue)
      throws ServiceObjectException {
    try {
      EventMessageBuilderSOUtil.getHome().create().setLibsLoadedValue(pValue);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }
}
