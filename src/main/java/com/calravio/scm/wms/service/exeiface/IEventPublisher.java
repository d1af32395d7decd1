/*
 * Contract for publishing an event with an accompanying object, plus a boolean-returning session
 * setter.
 */
package com.calravio.scm.wms.service.exeiface;

import com.agileitp.forte.genericdbms.DBSession;

public interface IEventPublisher {
    public boolean setDBSession(DBSession pSession);
    public void publishEvent(IEvent pEvent, Object pEventObject);
}
