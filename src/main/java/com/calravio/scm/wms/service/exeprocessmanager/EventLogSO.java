package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.EventLogDB;
import com.calravio.scm.wms.service.baseobjects.EventScanner;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Service-object that starts event publishing: one EventScanner per database of pl_db, each
 * polling its TransmitLog in the task the scanner starts for itself.
 */
public class EventLogSO
{
	private static EventLogSO instance = new EventLogSO();

	private static Logger logger = Logger.getLogger(EventLogSO.class);

	private EventLogDB _EventLogDB;

	private Array _Scanners = new Array(EventScanner.class);

	private EventLogSO()
	{
	}

	public static EventLogSO getInstance()
	{
		return instance;
	}

	/**
	 * Connects every pl_db database and starts a scanner on each. A database that cannot be
	 * connected or scanned is logged and skipped, so the service starts even with nothing to scan.
	 */
	public synchronized void startService()
	{
		// Returns at once only after a successful connect, so scanners start once per process. A
		// failed connect leaves the field null and the next call tries again.
		if (_EventLogDB != null)
			return;
		try
		{
			EventLogDB theEventLogDB = new EventLogDB();
			theEventLogDB.setConnections(0);
			theEventLogDB.connectAll();
			_EventLogDB = theEventLogDB;
		}
		catch (Throwable t)
		{
			logger.error("[EventLogSO]:: unable to connect the event databases, no event scanner started.", t);
			// Clears the task's error list so this logged failure is not left for the caller to
			// pick up.
			Task.getErrorMgr().clear();
			return;
		}
		// The library definitions are loaded once and the same list is handed to every scanner.
		Array theLibList = _EventLogDB.loadLibraryDefinitions();
		Iterator iterator = Array.iterator(_EventLogDB.getSessionNames());
		while (iterator.hasNext())
		{
			TextData theName = (TextData) iterator.next();
			try
			{
				EventScanner theScanner = new EventScanner();
				theScanner.startScanner(_EventLogDB.getDBSession(theName.getValue()), theName, theLibList);
				_Scanners.appendRow(theScanner);
			}
			catch (Throwable t)
			{
				logger.error("[EventLogSO]:: unable to start the event scanner for " + theName, t);
				Task.getErrorMgr().clear();
			}
		}
	}
}
