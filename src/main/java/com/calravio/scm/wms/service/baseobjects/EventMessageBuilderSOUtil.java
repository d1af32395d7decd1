/*
 * Finds the event message builder homes in JNDI for the remote and local proxies. lookupHome opens
 * an InitialContext, looks the name up, narrows remote homes and closes the context in a finally
 * block. The no-argument getHome and getLocalHome keep the first result in static fields, so later
 * calls skip JNDI.
 */
package com.calravio.scm.wms.service.baseobjects;

import java.rmi.Remote;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EventMessageBuilderSOUtil {
  private static EventMessageBuilderSORemoteHome cachedRemoteHome = null;
  private static EventMessageBuilderSOLocalHome cachedLocalHome = null;

  private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
      throws NamingException {
    InitialContext context = new InitialContext(environment);
    try {
      Object objRef = context.lookup(jndiName);

      // only remote homes need RMI-IIOP narrowing
      if (Remote.class.isAssignableFrom(narrowTo)) {
        return PortableRemoteObject.narrow(objRef, narrowTo);
      }
      return objRef;
    } finally {
      context.close();
    }
  }

  public static EventMessageBuilderSORemoteHome getHome()
      throws NamingException {
    if (cachedRemoteHome == null) {
      // A failed lookup throws NamingException before the assignment, leaving the cache null, so
      // the next call looks up again.
      cachedRemoteHome = (EventMessageBuilderSORemoteHome) lookupHome(null, "EventMessageBuilderSORemote",
          EventMessageBuilderSORemoteHome.class);
    }
    return cachedRemoteHome;
  }

  /**
   * Uses the caller's naming environment and performs a new lookup each time; the result is not
   * cached.
   */
  public static EventMessageBuilderSORemoteHome getHome(Hashtable environment)

      throws NamingException {
    return (EventMessageBuilderSORemoteHome) lookupHome(environment, "EventMessageBuilderSORemote",
        EventMessageBuilderSORemoteHome.class);
  }

  public static EventMessageBuilderSOLocalHome getLocalHome()
      throws NamingException {
    if (cachedLocalHome == null) {
      cachedLocalHome = (EventMessageBuilderSOLocalHome) lookupHome(null, "EventMessageBuilderSOLocal",
          EventMessageBuilderSOLocalHome.class);
    }
    return cachedLocalHome;
  }
}
