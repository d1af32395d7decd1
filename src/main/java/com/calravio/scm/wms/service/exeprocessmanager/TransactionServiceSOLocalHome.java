package com.calravio.scm.wms.service.exeprocessmanager;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * COMP_NAME is the component-scoped name; TransactionServiceSOUtil looks up JNDI_NAME's literal
 * value instead, so both must change together.
 */
public interface TransactionServiceSOLocalHome extends EJBLocalHome {
  /**
   * The java:comp/env form resolves only inside a component whose deployment descriptor declares
   * this reference.
   */
  public static final String COMP_NAME = "java:comp/env/ejb/TransactionServiceSOLocal";
  public static final String JNDI_NAME = "TransactionServiceSOLocal";

  public TransactionServiceSOLocal create()
      throws CreateException;
}
