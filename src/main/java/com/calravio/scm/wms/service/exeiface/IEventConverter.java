/*
 * Contract for turning an event into an untyped object, given a database session.
 */
package com.calravio.scm.wms.service.exeiface;

import com.agileitp.forte.genericdbms.DBSession;

public interface IEventConverter {
    public Object convertEvent(IEvent pEvent, DBSession pSession);
}
