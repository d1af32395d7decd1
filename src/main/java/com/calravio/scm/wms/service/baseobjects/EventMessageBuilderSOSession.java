/*
 * Container-facing subclass of EventMessageBuilderSOBean whose lifecycle overrides only call the
 * superclass, so it behaves like the bean; unsetSessionContext does nothing.
 */
package com.calravio.scm.wms.service.baseobjects;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class EventMessageBuilderSOSession extends EventMessageBuilderSOBean implements SessionBean {
  public void ejbActivate() {
    super.ejbActivate();
  }

  public void ejbPassivate() {
    super.ejbPassivate();
  }

  public void setSessionContext(SessionContext ctx)
      throws EJBException {
    super.setSessionContext(ctx);
  }

  public void unsetSessionContext() {
  }

  public void ejbRemove() {
    super.ejbRemove();
  }
}
