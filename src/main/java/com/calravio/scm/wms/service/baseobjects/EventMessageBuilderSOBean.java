/*
 * Runs the event message builder as an EJB session bean. ejbCreate gives each bean instance its
 * own EventMessageBuilder, and each of the seven business methods forwards its arguments to that
 * delegate and returns its result unchanged. When the delegate throws anything, the method marks
 * the current container transaction for rollback so it cannot commit. It then rethrows the error
 * wrapped in ServiceObjectException, so callers see one checked exception type. The container must
 * call setSessionContext and ejbCreate before any business method, since both fields are read
 * there.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

public class EventMessageBuilderSOBean implements EventMessageBuilderSOServiceInterface, SessionBean {
  /**
   * Delegate that does the work; it is assigned only in ejbCreate, so a business method run before
   * ejbCreate would find it null.
   */
  private EventMessageBuilder service;
  /**
   * Supplied by the container through setSessionContext and used only to mark rollback when a
   * delegate call fails.
   */
  private SessionContext sessionContext;
  private static final Logger log = Logger.getLogger(EventMessageBuilderSOBean.class);

  public String buildMessage(java.lang.String pType, DBSession pDB, IUniqueKey pKeys, java.lang.String pCat)

      throws ServiceObjectException {
    try {
      return service.buildMessage(pType, pDB, pKeys, pCat);
    } catch (Throwable t) {
      try {
        // Marking rollback-only keeps the caller's transaction from committing work the failed
        // call may already have done.
        this.sessionContext.setRollbackOnly();
      } catch (java.lang.IllegalStateException ise) {
        // setRollbackOnly throws IllegalStateException when the method runs without a transaction;
        // that case is only logged, so the delegate's failure is still the one rethrown below.
        log.warn("Not in transaction", ise);
      }
      throw new ServiceObjectException(t);
    }
  }

  public String getIniEntry(java.lang.String pParm)

      throws ServiceObjectException {
    try {
      return service.getIniEntry(pParm);
    } catch (Throwable t) {
      try {
        this.sessionContext.setRollbackOnly();
      } catch (java.lang.IllegalStateException ise) {
        log.warn("Not in transaction", ise);
      }
      throw new ServiceObjectException(t);
    }
  }

  public boolean getLibsLoadedValue()

      throws ServiceObjectException {
    try {
      return service.getLibsLoadedValue();
    } catch (Throwable t) {
      try {
        this.sessionContext.setRollbackOnly();
      } catch (java.lang.IllegalStateException ise) {
        log.warn("Not in transaction", ise);
      }
      throw new ServiceObjectException(t);
    }
  }

  public void loadLibraryDefinitions(DBSession pDB)

      throws ServiceObjectException {
    try {
      service.loadLibraryDefinitions(pDB);
    } catch (Throwable t) {
      try {
        this.sessionContext.setRollbackOnly();
      } catch (java.lang.IllegalStateException ise) {
        log.warn("Not in transaction", ise);
      }
      throw new ServiceObjectException(t);
    }
  }

  public void purgeTransmitLog(DBSession pDB)

      throws ServiceObjectException {
    try {
      service.purgeTransmitLog(pDB);
    } catch (Throwable t) {
      try {
        this.sessionContext.setRollbackOnly();
      } catch (java.lang.IllegalStateException ise) {
        log.warn("Not in transaction", ise);
      }
      throw new ServiceObjectException(t);
    }
  }

  public void setIniSubDir(DBSession pDBSession)

      throws ServiceObjectException {
    try {
      service.setIniSubDir(pDBSession);
    } catch (Throwable t) {
      try {
        this.sessionContext.setRollbackOnly();
      } catch (java.lang.IllegalStateException ise) {
        log.warn("Not in transaction", ise);
      }
      throw new ServiceObjectException(t);
    }
  }

  public void setLibsLoadedValue(boolean pValue)

      throws ServiceObjectException {
    try {
      service.setLibsLoadedValue(pValue);
    } catch (Throwable t) {
      try {
        this.sessionContext.setRollbackOnly();
      } catch (java.lang.IllegalStateException ise) {
        log.warn("Not in transaction", ise);
      }
      throw new ServiceObjectException(t);
    }
  }

  /**
   * Creates the delegate once per bean instance; every business method above depends on it being
   * set.
   */
  public void ejbCreate()
      throws CreateException {
    this.service = new EventMessageBuilder();
  }

  public void ejbRemove() {
  }

  public void ejbActivate() {
  }

  public void ejbPassivate() {
  }

  public void setSessionContext(SessionContext pSessionContext)
      throws EJBException {
    this.sessionContext = pSessionContext;
  }
}
