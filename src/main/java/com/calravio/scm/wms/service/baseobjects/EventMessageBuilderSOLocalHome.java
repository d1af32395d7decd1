/*
 * Local home whose create() yields the bean's local view; EventMessageBuilderSOUtil looks it up
 * under the same name as JNDI_NAME.
 */
package com.calravio.scm.wms.service.baseobjects;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface EventMessageBuilderSOLocalHome extends EJBLocalHome {
  public static final String COMP_NAME = "java:comp/env/ejb/EventMessageBuilderSOLocal";
  public static final String JNDI_NAME = "EventMessageBuilderSOLocal";

  public EventMessageBuilderSOLocal create()
      throws CreateException;
}
