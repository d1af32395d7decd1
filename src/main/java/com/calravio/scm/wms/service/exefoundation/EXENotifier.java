/*
 * Posts a Notified event whose source is the notifier and whose payload is any object. Receivers
 * can then tell which notifier fired and read the object it carried.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.EventHandle;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.UDSEvent;

public class EXENotifier extends EXEObject {
    public EXENotifier() {
        FObject.setIsAnchored(this, true);
    }

    public void notify(Object pObject) {
        // The handle wraps the event and is what actually posts it.
        EventHandle eventHandle=EXENotifier.Notified.newInstance(this,pObject);
        eventHandle.postEvent();
    }

    public static class Notified extends UDSEvent {
        public Object pObject;

        public static EventHandle newInstance(Object source,Object pObject) {
            EXENotifier.Notified evt=new EXENotifier.Notified();
            // Setting the source lets receivers tell which notifier raised the event.
            evt.qqSource=source;
            evt.pObject=pObject;
            EventHandle eh=new EventHandle(evt);
            return eh;
        }
    }
}
