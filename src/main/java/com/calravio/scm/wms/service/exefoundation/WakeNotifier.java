/*
 * Defines the WakeUp event: newInstance creates one, sets its source to the given object and
 * returns it wrapped in a new EventHandle, so callers never handle the raw event.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.EventHandle;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.UDSEvent;

public class WakeNotifier extends FObject {
    public static class WakeUp extends UDSEvent {
        public static EventHandle newInstance(Object qqSource) {
            WakeUp qqEvt = new WakeUp();
            qqEvt.qqSource = qqSource;
    
            EventHandle qqEH = new EventHandle(qqEvt);
    
            return qqEH;
        }
    }
    
    public WakeNotifier() { }
}
