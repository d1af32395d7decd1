/*
 * Exposes one ProcessGraphFactory, created together with the singleton, through a class that
 * implements both IStoredProcedureMap and ICustomizeLibrary, so callers can hold it as either
 * interface. Each method passes its arguments to the factory and returns its result without checks
 * or locking of its own.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.EXESQLMgr;
import com.calravio.scm.wms.service.baseobjects.Process;
import com.calravio.scm.wms.service.baseobjects.ProcessGraphFactory;
import com.calravio.scm.wms.service.baseobjects.StoredProcedure;
import com.calravio.scm.wms.service.exeiface.ICustomizeLibrary;
import com.calravio.scm.wms.service.exeiface.IProcess;
import com.calravio.scm.wms.service.exeiface.IStoredProcedureMap;

/**
 * Service-object front of the process graph factory: every call goes to one ProcessGraphFactory
 * shared by the process.
 */
public class ProcessGraphFactorySO implements IStoredProcedureMap, ICustomizeLibrary
{
	private static ProcessGraphFactorySO instance = new ProcessGraphFactorySO();

	/**
	 * Created eagerly with the singleton; initializeInstance is forwarded like any other call, and
	 * nothing here makes it run before the other methods.
	 */
	private ProcessGraphFactory _Factory = new ProcessGraphFactory();

	private ProcessGraphFactorySO()
	{
	}

	public static ProcessGraphFactorySO getInstance()
	{
		return instance;
	}

	public Object executeStoredProcedure(TextData pProcName, Object pContext)
	{
		return _Factory.executeStoredProcedure(pProcName, pContext);
	}

	public StoredProcedure find(TextData pProcName, EXESQLMgr pSQLMgr)
	{
		return _Factory.find(pProcName, pSQLMgr);
	}

	public Object findCustomizeObject(String pObjectName)
	{
		return _Factory.findCustomizeObject(pObjectName);
	}

	public HashTable getEnterpriseTableListValue()
	{
		return _Factory.getEnterpriseTableListValue();
	}

	/**
	 * There are two getProcessGraph overloads: this one takes an SQL manager and a procedure name
	 * and returns an IProcess, and the next one takes a Context and returns a Process.
	 */
	public IProcess getProcessGraph(Object pSQLMgr, String pProcName)
	{
		return _Factory.getProcessGraph(pSQLMgr, pProcName);
	}

	public Process getProcessGraph(Context pContext)
	{
		return _Factory.getProcessGraph(pContext);
	}

	public void initializeInstance(EXESQLMgr pAdminSQLMgr)
	{
		_Factory.initializeInstance(pAdminSQLMgr);
	}
}
