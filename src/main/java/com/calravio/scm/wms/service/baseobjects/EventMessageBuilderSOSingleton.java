/*
 * Implements the service interface as a plain object that needs no EJB container. One
 * EventMessageBuilder is created with the instance, and every method forwards to it. Any Throwable
 * from the delegate is wrapped in a new ServiceObjectException. Unlike the session bean there is
 * no transaction to mark for rollback, so the failure is only rethrown.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

public class EventMessageBuilderSOSingleton implements EventMessageBuilderSOServiceInterface {
  /**
   * Created together with this object, so whatever state the delegate keeps lasts as long as this
   * instance and is seen by every caller holding it.
   */
  private EventMessageBuilder service = new EventMessageBuilder();

  public String buildMessage(java.lang.String pType, DBSession pDB, IUniqueKey pKeys, java.lang.String pCat)
      throws ServiceObjectException {
    try {
      return service.buildMessage(pType, pDB, pKeys, pCat);
    } catch (Throwable t) {
      // A ServiceObjectException from the delegate is also caught above and wrapped again, so
      // callers find the original one as the cause.
      throw new ServiceObjectException(t);
    }
  }

  public String getIniEntry(java.lang.String pParm)
      throws ServiceObjectException {
    try {
      return service.getIniEntry(pParm);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public boolean getLibsLoadedValue()
      throws ServiceObjectException {
    try {
      return service.getLibsLoadedValue();
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public void loadLibraryDefinitions(DBSession pDB)
      throws ServiceObjectException {
    try {
      service.loadLibraryDefinitions(pDB);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public void purgeTransmitLog(DBSession pDB)
      throws ServiceObjectException {
    try {
      service.purgeTransmitLog(pDB);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public void setIniSubDir(DBSession pDBSession)
      throws ServiceObjectException {
    try {
      service.setIniSubDir(pDBSession);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public void setLibsLoadedValue(boolean pValue)
      throws ServiceObjectException {
    try {
      service.setLibsLoadedValue(pValue);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }
}
