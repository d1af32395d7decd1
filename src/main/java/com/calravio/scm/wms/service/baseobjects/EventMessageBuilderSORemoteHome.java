/*
 * Remote home that creates the bean's remote view; EventMessageBuilderSOUtil looks it up by the
 * JNDI_NAME value and narrows it through RMI-IIOP.
 */
package com.calravio.scm.wms.service.baseobjects;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface EventMessageBuilderSORemoteHome extends EJBHome {
  public static final String COMP_NAME = "java:comp/env/ejb/EventMessageBuilderSO";
  public static final String JNDI_NAME = "EventMessageBuilderSORemote";

  public EventMessageBuilderSORemote create()
      throws CreateException, RemoteException;
}
