/*
 * Finds the transaction service object's remote and local home interfaces through JNDI. The
 * no-argument getters cache the first home found in static fields, while getHome with an
 * environment performs a fresh lookup on every call.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import java.rmi.Remote;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class TransactionServiceSOUtil
{
	/**
	 * Stays null until the first no-argument getHome succeeds; after that, the same home is
	 * returned for every later call.
	 */
	private static TransactionServiceSORemoteHome cachedRemoteHome = null;
	private static TransactionServiceSOLocalHome cachedLocalHome = null;

	private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
		throws NamingException
	{
		// Obtain initial context
		InitialContext initialContext = new InitialContext(environment);
		try
		{
			// The cast to the home type happens in the caller, so a wrong object surfaces there as
			// a ClassCastException.
			Object objRef = initialContext.lookup(jndiName);
		    
			// only narrow if necessary
			if (Remote.class.isAssignableFrom(narrowTo))
				return PortableRemoteObject.narrow(objRef, narrowTo);
			else
				return objRef;
		} 
		finally
		{
			// Runs in finally, so the context is closed even when the lookup or the narrow throws.
			initialContext.close();
		}
	}

	public static TransactionServiceSORemoteHome getHome()
		throws NamingException
	{
		if (cachedRemoteHome == null)
		{
			cachedRemoteHome = (TransactionServiceSORemoteHome) lookupHome(null, "TransactionServiceSORemote", TransactionServiceSORemoteHome.class);
		}
		return cachedRemoteHome;
	}

	/**
	 * This overload neither reads nor fills cachedRemoteHome.
	 */
	public static TransactionServiceSORemoteHome getHome(Hashtable environment)
		throws NamingException
	{
	    	return (TransactionServiceSORemoteHome) lookupHome(environment, "TransactionServiceSORemote", TransactionServiceSORemoteHome.class);
	}

	public static TransactionServiceSOLocalHome getLocalHome()
		throws NamingException
	{
		if (cachedLocalHome == null)
		{
			cachedLocalHome = (TransactionServiceSOLocalHome) lookupHome(null, "TransactionServiceSOLocal", TransactionServiceSOLocalHome.class);
		}
		return cachedLocalHome;
	}

}
