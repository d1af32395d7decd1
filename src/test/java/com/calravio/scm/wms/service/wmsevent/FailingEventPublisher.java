/*
 * Lets tests count how often each event is retried: every publish records one attempt under the
 * event's key and then throws, so no publish ever succeeds.
 */
package com.calravio.scm.wms.service.wmsevent;

import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeiface.IEvent;
import com.calravio.scm.wms.service.exeiface.IEventPublisher;
import com.calravio.scm.wms.service.wmsxdo.TransmitLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test publisher named in eventcfg-test.ini: counts its attempts per event (key1) and always fails.
 */
public class FailingEventPublisher implements IEventPublisher
{
	/**
	 * Static, so the counts are shared by every instance and thread and persist until a test
	 * clears the map.
	 */
	public static final Map<String, Integer> attempts = new ConcurrentHashMap<>();

	public boolean setDBSession(DBSession pSession)
	{
		return true;
	}

	public void publishEvent(IEvent pEvent, Object pEventObject)
	{
		// The merge stores 1 for a new key, else adds 1; an event that is not a TransmitLog fails
		// the cast before anything is counted.
		attempts.merge(((TransmitLog) pEvent).key1, 1, Integer::sum);
		throw new IllegalStateException("Destination not reachable");
	}
}
