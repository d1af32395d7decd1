package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;

/**
 * Service-object holding the trigger cache handed to every EXESQLMgr: table name to trigger,
 * case-insensitive. EXESQLMgr reads it only when it runs from the cache alone.
 */
public class DBTriggerFactorySO
{
	private static DBTriggerFactorySO instance = new DBTriggerFactorySO();

	private HashTable _TriggerCache = new HashTable();

	private DBTriggerFactorySO()
	{
		HashFuncs hashFuncs = new HashFuncs();
		hashFuncs.keyType = 3;
		hashFuncs.ignoreCase = true;
		_TriggerCache.setup(101, hashFuncs, true);
	}

	public static DBTriggerFactorySO getInstance()
	{
		return instance;
	}

	/**
	 * Returns the shared table itself, not a copy, so an entry put through any caller is seen by
	 * every EXESQLMgr that holds it.
	 */
	public HashTable _GetTriggerCache()
	{
		return _TriggerCache;
	}
}
