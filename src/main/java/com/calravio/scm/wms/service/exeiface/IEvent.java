/*
 * Contract for a uniquely keyed event with a time, a category and a type.
 */
package com.calravio.scm.wms.service.exeiface;

import com.agileitp.forte.framework.DateTimeData;

public abstract interface IEvent extends IUniqueKey {
    public abstract DateTimeData getEventTime();
    public abstract String getEventCategory();
    public abstract String getEventType();
}
