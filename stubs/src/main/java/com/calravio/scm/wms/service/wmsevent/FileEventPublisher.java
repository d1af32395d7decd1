// Stand-in for the destination of published events (a message queue or integration server, not
// available here); written from IEventPublisher and its caller EventScanner. Named in eventcfg.ini
// [Publisher]. Delivers each message to a file on this machine: <dir>/<db user>_<TransmitLogKey>.xml,
// dir from the system property wms.events.dir, default <java.io.tmpdir>/wms-events.
package com.calravio.scm.wms.service.wmsevent;

import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeiface.IEvent;
import com.calravio.scm.wms.service.exeiface.IEventPublisher;
import com.calravio.scm.wms.service.wmsxdo.TransmitLog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileEventPublisher implements IEventPublisher {
	private DBSession session;

	public static Path directory() {
		return Paths.get(System.getProperty("wms.events.dir", Paths.get(System.getProperty("java.io.tmpdir"), "wms-events").toString()));
	}

	public boolean setDBSession(DBSession pSession) {
		session = pSession;
		return true;
	}

	public void publishEvent(IEvent pEvent, Object pEventObject) {
		String text = pEventObject instanceof TextData ? ((TextData) pEventObject).getValue() : String.valueOf(pEventObject);
		try {
			Path dir = Files.createDirectories(directory());
			Files.writeString(dir.resolve(session.getUserName() + "_" + ((TransmitLog) pEvent).transmitlogkey + ".xml"), text == null ? "" : text);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot deliver event message to " + directory(), e);
		}
	}
}
