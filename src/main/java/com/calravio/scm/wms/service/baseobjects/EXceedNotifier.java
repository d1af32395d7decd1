/*
 * Notifier with three event types, each built through a static factory. The factory stores the
 * given source and any payload string on a new event and returns it wrapped in an EventHandle.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.EventHandle;
import com.agileitp.forte.framework.UDSEvent;
import com.calravio.scm.wms.service.exefoundation.EXENotifier;

public class EXceedNotifier extends EXENotifier {

	public EXceedNotifier() {
	}

	public void sendMessage(String message) {
		return;
	}

	public static class ResultSetReady extends UDSEvent {

		public String resultSet;

		/**
		 * The event carries both the source and the result-set text; the caller gets only the
		 * handle, not the event itself.
		 */
		public static EventHandle newInstance(Object qqSource, String resultSet) {
			ResultSetReady qqEvt = new ResultSetReady();
			qqEvt.qqSource = qqSource;
			qqEvt.resultSet = resultSet;
			EventHandle qqEH = new EventHandle(qqEvt);
			return qqEH;
		}
	}

	public static class ResultSetDone extends UDSEvent {

		public static EventHandle newInstance(Object qqSource) {
			ResultSetDone qqEvt = new ResultSetDone();
			qqEvt.qqSource = qqSource;
			EventHandle qqEH = new EventHandle(qqEvt);
			return qqEH;
		}
	}

	public static class OnLineLog extends UDSEvent {

		public String msg;

		/**
		 * Same pattern as ResultSetReady, with the log text as the payload.
		 */
		public static EventHandle newInstance(Object qqSource, String msg) {
			OnLineLog qqEvt = new OnLineLog();
			qqEvt.qqSource = qqSource;
			qqEvt.msg = msg;
			EventHandle qqEH = new EventHandle(qqEvt);
			return qqEH;
		}
	}
}
