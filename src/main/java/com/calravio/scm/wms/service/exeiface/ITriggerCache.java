/*
 * Contract for fetching a trigger implementation by its name.
 */
package com.calravio.scm.wms.service.exeiface;

public interface ITriggerCache {
    public TriggerIFace getTrigger(String pTriggerName);
}
