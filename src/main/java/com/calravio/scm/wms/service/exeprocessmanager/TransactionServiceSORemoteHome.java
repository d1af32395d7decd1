/*
 * EJB home for the transaction service bean. create() returns a remote reference, and two
 * constants give its lookup names.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

public interface TransactionServiceSORemoteHome extends javax.ejb.EJBHome
{
    String COMP_NAME = "java:comp/env/ejb/TransactionServiceSO";
    String JNDI_NAME = "TransactionServiceSORemote";

    public TransactionServiceSORemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
