/*
 * Keeps a static pool of disconnected DBSession objects shared by all callers. getSSADBSession
 * takes a pooled session if there is one and otherwise creates a new SSADBSession on a new
 * SsaGenericAdapter. releaseDBSession disconnects the session and keeps it only while the pool is
 * below its limit. Pool access is synchronized.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SessionFactory {

	private static final Logger log = Logger.getLogger(SessionFactory.class);
	private static ArrayList<DBSession> sessionPool = new ArrayList<DBSession>();
	/**
	 * The limit is read once at class load from WMS_MAX_DBCACHESIZE under General/myconfig; any
	 * failure, such as a missing or non-numeric value, leaves it at 5.
	 */
	private static int maxPoolSize = 5;

	static {
		try {
			maxPoolSize = Integer.valueOf(SsaGenericApplication.getValue("General", "myconfig", "WMS_MAX_DBCACHESIZE"));
			log.debug("[SessionFactory.static]::maxPoolSize set to "+maxPoolSize);
		} catch (Exception e) {
			maxPoolSize = 5;
			log.debug("[SessionFactory.static]::maxPoolSize set to "+maxPoolSize);
		}
	}
	
	public static SSADBSession getSSADBSession() {
		DBSession session = getPooledSession();
		
		if(session == null) {
			log.debug("[SessionFactory.getSSADBSession]::Creating new session");
			return new SSADBSession(new SsaGenericAdapter());
		} else {
			// The cast succeeds only if the released session was an SSADBSession.
			return (SSADBSession)session;
		}
	}
	
	private static synchronized DBSession getPooledSession() {
		DBSession session = null;
		
		try {
			// On an empty list get(0) throws, and the catch turns that into null so the caller
			// creates a new session.
			session = sessionPool.get(0);
			sessionPool.remove(session);
			log.debug("[SessionFactory.getPooledSession]::Session retrieved from pool, pool now contains "+sessionPool.size());
		} catch(Exception e) {
			log.debug("[SessionFactory.getPooledSession]::Session pool is empty");
			return null;
		}
		
		return session;
	}
	
	public static synchronized void releaseDBSession(DBSession session) {
		// Once the pool is full the session is disconnected but not kept.
		session.disconnect();
		if(sessionPool.size() < maxPoolSize) {
			sessionPool.add(session);
			log.debug("[SessionFactory.getPooledSession]::Session released to pool, pool now contains "+sessionPool.size());
		}
	}
}
