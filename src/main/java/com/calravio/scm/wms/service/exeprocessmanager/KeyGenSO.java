/*
 * Gives the process one lazily built KeyGenService and forwards each key request to it with its
 * arguments unchanged. The service is created under the class lock on the first getKey or
 * reserveKeys call, so it is never built until a key is actually needed and two first callers
 * cannot build two services.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.baseobjects.KeyGenService;

/**
 * Service-object front of the key generator: one KeyGenService per process, created on first use
 * because its constructor connects to the key databases.
 */
public class KeyGenSO
{
	private static KeyGenSO instance = new KeyGenSO();

	private KeyGenService _Service;

	private KeyGenSO()
	{
	}

	public static KeyGenSO getInstance()
	{
		return instance;
	}

	/**
	 * The null check and the assignment happen under one lock, so only one KeyGenService is ever
	 * built; later calls still take the lock, but only to read the field.
	 */
	private synchronized KeyGenService _GetService()
	{
		if (_Service == null)
		{
			_Service = new KeyGenService();
		}
		return _Service;
	}

	/**
	 * Only fetching the service is locked; the key call itself runs outside this lock, so
	 * concurrent key requests are handled by KeyGenService alone.
	 */
	public int getKey(String pKeyName, DBSession pSession, int pTransactionType)
	{
		return _GetService().getKey(pKeyName, pSession, pTransactionType);
	}

	public TextData getKey(String pKeyName, DBSession pSession, int pTransactionType, int pFieldLength)
	{
		return _GetService().getKey(pKeyName, pSession, pTransactionType, pFieldLength);
	}

	public int reserveKeys(String pKeyName, int pNumberToReserve, DBSession pSession, int pTransactionType)
	{
		return _GetService().reserveKeys(pKeyName, pNumberToReserve, pSession, pTransactionType);
	}

	public TextData reserveKeys(String pKeyName, int pNumberToReserve, DBSession pSession, int pTransactionType, int pFieldLength)
	{
		return _GetService().reserveKeys(pKeyName, pNumberToReserve, pSession, pTransactionType, pFieldLength);
	}
}
