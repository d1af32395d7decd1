/*
 * Polls the TransmitLog table on a timer in a separate task and hands each new event of category
 * A, E or M to a converter and then a publisher chosen from the INI configuration. startScanner
 * checks ENABLEEVENTSCANNER, registers the library list, launches _ProcessEvents in its own task
 * and waits for _Started or _Stopped; stopScanner posts _StopRequested and waits for _Stopped.
 * Each timer tick runs _PublishEvents, which in one transaction resets stale in-process rows,
 * reads new rows and marks them status 5, then publishes each row in its own transaction and marks
 * it 9. Converters and publishers are built on demand from a "project,Class" spec and cached per
 * spec, in tables sized from the INI file of the session given to setInitDBSession or
 * setDBSession.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.EventHandle;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.IntervalData;
import com.agileitp.forte.framework.Library;
import com.agileitp.forte.framework.Mutex;
import com.agileitp.forte.framework.StopWatch;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.Timer;
import com.agileitp.forte.framework.UDSEvent;
import com.agileitp.forte.framework.UDSEventMgr;
import com.agileitp.forte.framework.UDSReceivedEvent;
import com.agileitp.forte.framework.UDSTaskExecutor;
import com.agileitp.forte.framework.UDSTaskMgr;
import com.agileitp.forte.framework.UDSTaskRunnable;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.CachedIniFile;
import com.calravio.scm.wms.service.exefoundation.CachedIniFileFactory;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exefoundation.LibraryAttributes;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;
import com.calravio.scm.wms.service.exeiface.IEvent;
import com.calravio.scm.wms.service.exeiface.IEventConverter;
import com.calravio.scm.wms.service.exeiface.IEventPublisher;
import com.calravio.scm.wms.service.wmsxdo.TransmitLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Owns one DB session, its INI file and the caches; startScanner will not launch a second scanner
 * task while _IsStarted is set, and _StartLock serializes concurrent start attempts.
 */
public class EventScanner extends EXEObject
{
	/**
	 * Converter instances keyed by the full converter spec read from the INI file, such as
	 * "Lib,Foo", so event types mapped to the same spec share one instance; _loadIniFile may swap
	 * in an empty table.
	 */
	private HashTable _converters;

	/**
	 * Written by startScanner and by the scanner task, and read by startScanner and stopScanner,
	 * so it is volatile to make the other task's writes visible.
	 */
	private volatile boolean _IsStarted;

	/**
	 * LibraryAttributes from startScanner's list, keyed by project name; _instantiateObject looks
	 * up the part of a spec before the comma here.
	 */
	private HashTable _LibraryAttributes;

	/**
	 * Poll interval in seconds last applied to the timer by the _ProcessEvents loop;
	 * getPollInterval compares the INI value with it to decide whether to post _NewPollInterval.
	 */
	private int _PollInterval;

	/**
	 * Publisher instances keyed by publisher spec, filled and replaced under the same rules as
	 * _converters.
	 */
	private HashTable _publishers;

	/**
	 * Label written into every log line as %1 or %2; null until startScanner sets it.
	 */
	private TextData _SessionName;

	/**
	 * Held for the whole of startScanner so two concurrent calls cannot both launch a task; each
	 * return and the catch path in startScanner unlock it by hand.
	 */
	private Mutex _StartLock;

	/**
	 * Session used for every query and transaction here; it is cast to SSADBSession for
	 * transaction control, so a session of another type fails with a ClassCastException when
	 * polling.
	 */
	private DBSession defaultDBSession;

	/**
	 * Configuration read from the subdirectory derived from the current session; null until a
	 * session is set, so getPollInterval and the converter and publisher lookups cannot run before
	 * that.
	 */
	public EventINIFile theIniFile;

	// Private constants
	private final static int DEFAULT_EVT2CVTR_SIZE = 23;

	/**
	 * Publisher table size used when the INI key SizeEvt2Pub reads 0.
	 */
	private final static int DEFAULT_EVT2PUB_SIZE = 23;

	/**
	 * Seconds between polls when PollInterval reads 0; also the starting value of _PollInterval.
	 */
	private final static int DEFAULT_POLL_INTERVAL = 30;

	/**
	 * Separates the project from the class in a converter or publisher spec.
	 */
	private final static String DELIMITER = ",";

	private final static String EVT2CVTR_KEYNAME = "SizeEvt2Cvtr";

	private final static String EVT2PUB_KEYNAME = "SizeEvt2Pub";

	/**
	 * INI section holding the table sizes, PollInterval and NumRetries.
	 */
	private final static String INI_SECTION = "Scanner";

	/**
	 * Read by _ResetUnpublishedEvents; a reset row whose failure count reaches this value is set
	 * to status 7.
	 */
	public final static String NUMRETRIES_KEYNAME = "NumRetries";

	/**
	 * Read under the Scanner section on each getPollInterval call, and getPollInterval runs on
	 * every poll through _ResetUnpublishedEvents.
	 */
	public final static String POLLINTERVAL_KEYNAME = "PollInterval";

	public final static String POLLINTERVAL_SECTIONNAME = "Scanner";

	private static Logger logger = Logger.getLogger(EventScanner.class);

	/**
	 * Looks up the Converter section by the event's type, falls back to its Default key when that
	 * entry is empty, and uses the resulting spec as the _converters key; a miss instantiates and
	 * caches a new object, and any instantiation failure surfaces as FulfillSystemException.
	 */
	private IEventConverter _getCvtr(IEvent evt)
	{
		TextData converterType = null;
		IEventConverter rtn = null;
		EXELog theLog = null;
		boolean bFirstAccess = false;
		int level = 0;

		// Read the converter to use
		final CachedIniFile.ProfileStringOutputParam2 profileOutput =
			((CachedIniFile) theIniFile).profileString(new TextData("Converter"), new TextData(evt.getEventType()),
														bFirstAccess);
		// The returned flag picks the log level below; it is passed into the second read and
		// replaced by its result.
		bFirstAccess = profileOutput.pbFirstAccess;
		converterType = profileOutput.returnValue;

		// fall back to the default converter
		if (converterType.getValue() != null && converterType.getValue().equals(""))
		{
			// Only an empty entry triggers this fallback, so an event type with its own entry
			// never consults Default.
			final CachedIniFile.ProfileStringOutputParam2 profileOutput1 =
				((CachedIniFile) theIniFile).profileString(new TextData("Converter"), new TextData("Default"),
															bFirstAccess);
			bFirstAccess = profileOutput1.pbFirstAccess;
			converterType = profileOutput1.returnValue;
		}

		// Log the converter to use
		if (bFirstAccess)
		{
			// The first access is logged at level 2 and later ones at level 20, so a repeated
			// lookup is logged at a different level from the first.
			level = 2;
		}
		else
		{
			level = 20;
		}

		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		theLog.putLine(5, // ps_severity
						25, // ps_appid
						8, // ps_threadnum
						level, // ps_level
						1,
						628,
						FObject.NX(this, "[%1 DB] Converting Events of type %2 with converter type %3"), // pattern
																											// string
						_SessionName, // optional param 1
						new TextData(evt.getEventType()), // optional param 2
						converterType, // optional param 3
						EXELog.D_PARAM_PUTLINE2_PPARAM4, // optional param 4
						EXELog.D_PARAM_PUTLINE2_PPARAM5, // optional param 5
						EXELog.D_PARAM_PUTLINE2_PPARAM6, // optional param 6
						EXELog.D_PARAM_PUTLINE2_PPARAM7, // optional param 7
						EXELog.D_PARAM_PUTLINE2_PPARAM8, // optional param 8
						EXELog.D_PARAM_PUTLINE2_PPARAM9); // optional param 9

		// Cache hit by spec string, not by event type: two event types configured as "Lib,Foo" get
		// the same converter object.
		rtn = (IEventConverter) _converters.find(converterType.getValue());
		logger.info("[EventScanner]::_getCvtr():: rtn="+rtn);
		if (rtn == null) // object doesn't exist yet - create new
		{
			logger.info("[EventScanner]::_getCvtr():: Calling before _instantiateObject()");
			// _instantiateObject moves the offset of this TextData while searching for the comma;
			// only its value is used afterwards as the cache key, so the moved offset does not
			// matter here.
			rtn = (IEventConverter) _instantiateObject(converterType);
			logger.info("[EventScanner]::_getCvtr():: Calling After _instantiateObject()  rtn="+rtn);
			if (rtn == null)
			{
				throw new FulfillSystemException().setup(
															3, // ps_severity
															5, // ps_appid
															1, // ps_threadnum
															13, // ps_msgnum
															// %1 - event type
															FObject.NX(
																		this,
																		"Unable to instantiate converter for event type \"%1\"") // pattern
																														// string
															, new TextData(evt.getEventType()), // opt
																								// param
																								// 1
															FulfillSystemException.D_PARAM_SETUP_PPARAM2, // oparam
																											// 2
															FulfillSystemException.D_PARAM_SETUP_PPARAM3, // oparam
																											// 3
															FulfillSystemException.D_PARAM_SETUP_PPARAM4, // oparam
																											// 4
															FulfillSystemException.D_PARAM_SETUP_PPARAM5, // oparam
																											// 5
															FulfillSystemException.D_PARAM_SETUP_PPARAM6, // oparam
																											// 6
															FulfillSystemException.D_PARAM_SETUP_PPARAM7, // oparam
																											// 7
															FulfillSystemException.D_PARAM_SETUP_PPARAM8, // oparam
																											// 8
															FulfillSystemException.D_PARAM_SETUP_PPARAM9); // oparam
																											// 9
			}
			logger.info("[EventScanner]::_getCvtr():: Before Loading Hash TableCalling before loading _converters");
			// Entered only after a successful instantiation, so a spec that fails to instantiate
			// is attempted again, and throws again, for every event that needs it.
			_converters.enter(rtn, converterType.getValue()); // index by
																// converter type
			logger.info("[EventScanner]::_getCvtr():: Before Loading Hash TableCalling after loading _converters");

		}
		return rtn;
	}

	/**
	 * Mirrors _getCvtr for the Publisher section and the _publishers cache; an unknown or broken
	 * spec throws FulfillSystemException with message number 307.
	 */
	private IEventPublisher _getPub(IEvent evt)
	{
		TextData publisherType = null;
		IEventPublisher rtn = null;
		EXELog theLog = null;
		boolean bFirstAccess = false;
		int level = 0;

		// Read the publisher to use
		final CachedIniFile.ProfileStringOutputParam2 profileOutput =
			((CachedIniFile) theIniFile).profileString(new TextData("Publisher"), new TextData(evt.getEventType()),
														bFirstAccess);
		bFirstAccess = profileOutput.pbFirstAccess;
		publisherType = profileOutput.returnValue;

		// fall back to the default publisher
		if (publisherType.getValue() != null && publisherType.getValue().equals(""))
		{
			// This two-argument read returns no access flag, so bFirstAccess keeps the value from
			// the event-type read and decides the log level alone.
			publisherType =
				((CachedIniFile) theIniFile).profileString(new TextData("Publisher"), new TextData("Default"));
		}

		// Log the publisher to use
		if (bFirstAccess)
		{
			level = 2;
		}
		else
		{
			level = 20;
		}

		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		theLog.putLine(5, // ps_severity
						25, // ps_appid
						8, // ps_threadnum
						level, // ps_level
						1,
						306,
						FObject.NX(this, "[%1 DB] Publishing Events of type %2 with publisher type %3"), // pattern
																											// string
						_SessionName, // optional param 1
						new TextData(evt.getEventType()), // optional param 2
						publisherType, // optional param 3
						EXELog.D_PARAM_PUTLINE2_PPARAM4, // optional param 4
						EXELog.D_PARAM_PUTLINE2_PPARAM5, // optional param 5
						EXELog.D_PARAM_PUTLINE2_PPARAM6, // optional param 6
						EXELog.D_PARAM_PUTLINE2_PPARAM7, // optional param 7
						EXELog.D_PARAM_PUTLINE2_PPARAM8, // optional param 8
						EXELog.D_PARAM_PUTLINE2_PPARAM9); // optional param 9

		logger.info("[EventScanner]::_getPub():: Before calling _getPub()");
		// A cached publisher is reused across events; _PublishEvent gives it the current session
		// before each publish.
		rtn = (IEventPublisher) _publishers.find(publisherType.getValue());
		logger.info("[EventScanner]::_getPub()::rtn = "+rtn);
		if (rtn == null) // object doesn't exist yet - create new
		{
			logger.info("[EventScanner]::_getPub() before calling _instantiateobject() = "+rtn);
			rtn = (IEventPublisher) _instantiateObject(publisherType);
			logger.info("[EventScanner]::_getPub() after calling _instantiateobject() = "+rtn);
			if (rtn == null)
			{
				throw new FulfillSystemException().setup(
															3, // ps_severity
															5, // ps_appid
															1, // ps_threadnum
															307, // ps_msgnum
															// %1 - event type
															FObject.NX(
																		this,
																		"Unable to instantiate publisher for event type \"%1\"") // pattern
																														// string
															, new TextData(evt.getEventType()), // opt
																								// param
																								// 1
															FulfillSystemException.D_PARAM_SETUP_PPARAM2, // oparam
																											// 2
															FulfillSystemException.D_PARAM_SETUP_PPARAM3, // oparam
																											// 3
															FulfillSystemException.D_PARAM_SETUP_PPARAM4, // oparam
																											// 4
															FulfillSystemException.D_PARAM_SETUP_PPARAM5, // oparam
																											// 5
															FulfillSystemException.D_PARAM_SETUP_PPARAM6, // oparam
																											// 6
															FulfillSystemException.D_PARAM_SETUP_PPARAM7, // oparam
																											// 7
															FulfillSystemException.D_PARAM_SETUP_PPARAM8, // oparam
																											// 8
															FulfillSystemException.D_PARAM_SETUP_PPARAM9); // oparam
																											// 9
			}
			// Cached only after a successful instantiation; a spec that fails keeps throwing on
			// each event that needs it.
			_publishers.enter(rtn, publisherType.getValue()); // index by
																// publisher type
		}
		return rtn;
	}

	/**
	 * The spec has the form "project,Class". For example, "Lib,Foo" loads library attributes keyed
	 * "Lib" and the class com.calravio.scm.wms.service.wmsevent.Foo. Every failure throws
	 * FulfillSystemException, never returns null.
	 */
	private Object _instantiateObject(TextData pProjClass)
	{
		Object rtn = null;
		TextData projName = null;
		TextData className = null;
		LibraryAttributes libdesc = null;
		Library lib = null;
		ClassType theClass = null;
		GenericException e = null;

		// When it returns true the offset sits on the delimiter and splits the spec below; a spec
		// without a comma, such as "Foo", throws message 15 here.
		if (!pProjClass.moveToString(DELIMITER, false, false)) /* no comma found */
		{
			throw new FulfillSystemException().setup(
														3, // ps_severity
														5, // ps_appid
														1, // ps_threadnum
														15, // ps_msgnum
														// %1 - malformed
														// project/class
														FObject.NX(
																	this,
																	"Malformed project/class specification \"%1\": Delimiter not found between project and class names.") // pattern
																														// string
														, pProjClass, // opt
																		// param
																		// 1
														FulfillSystemException.D_PARAM_SETUP_PPARAM2, // oparam
																										// 2
														FulfillSystemException.D_PARAM_SETUP_PPARAM3, // oparam
																										// 3
														FulfillSystemException.D_PARAM_SETUP_PPARAM4, // oparam
																										// 4
														FulfillSystemException.D_PARAM_SETUP_PPARAM5, // oparam
																										// 5
														FulfillSystemException.D_PARAM_SETUP_PPARAM6, // oparam
																										// 6
														FulfillSystemException.D_PARAM_SETUP_PPARAM7, // oparam
																										// 7
														FulfillSystemException.D_PARAM_SETUP_PPARAM8, // oparam
																										// 8
														FulfillSystemException.D_PARAM_SETUP_PPARAM9); // oparam
																										// 9

		}

		// project name before the delimiter, class name (in the wmsevent package) after it
		className = new TextData();
		// The class part is appended to this wmsevent package prefix, so a spec can only name
		// classes under that package.
		className.setValue("com.calravio.scm.wms.service.wmsevent.");
		// Worked example: for "Lib,Foo" the offset is 3, giving the project "Lib" from range 0 to
		// 3 and, from offset 4, the class "Foo", which becomes
		// com.calravio.scm.wms.service.wmsevent.Foo.
		projName = pProjClass.copyRange(0, pProjClass.getOffset());
		className.concat(pProjClass.copyRange(pProjClass.getOffset() + 1));

		// The project must have been registered from startScanner's library list; otherwise
		// message 16 is thrown.
		libdesc = (LibraryAttributes) _LibraryAttributes.find(projName.getValue());
		if (libdesc == null)
		{
			throw new FulfillSystemException().setup(
														3, // ps_severity
														5, // ps_appid
														1, // ps_threadnum
														16, // ps_msgnum
														// %1 - project name
														FObject.NX(
																	this,
																	"Library attribute object not found for Library \"%1\"") // pattern
																															// string
														, projName, // opt
																	// param
																	// 1
														FulfillSystemException.D_PARAM_SETUP_PPARAM2, // oparam
																										// 2
														FulfillSystemException.D_PARAM_SETUP_PPARAM3, // oparam
																										// 3
														FulfillSystemException.D_PARAM_SETUP_PPARAM4, // oparam
																										// 4
														FulfillSystemException.D_PARAM_SETUP_PPARAM5, // oparam
																										// 5
														FulfillSystemException.D_PARAM_SETUP_PPARAM6, // oparam
																										// 6
														FulfillSystemException.D_PARAM_SETUP_PPARAM7, // oparam
																										// 7
														FulfillSystemException.D_PARAM_SETUP_PPARAM8, // oparam
																										// 8
														FulfillSystemException.D_PARAM_SETUP_PPARAM9); // oparam
																										// 9
		}
		// Looks the library up with the registered project name, distribution, compatibility
		// level, library name and load options; a null result throws message 17.
		lib = Task.part.findLibrary(libdesc.projectName, libdesc.distributionID, libdesc.compatibilityLevel,
										libdesc.libraryName, libdesc.loadOptions);

		if (lib == null)
		{
			throw new FulfillSystemException().setup(
														3, // ps_severity
														5, // ps_appid
														1, // ps_threadnum
														17, // ps_msgnum
														// %1 - project name
														FObject.NX(this,
																	"Library not found. Library name: \"%1\"") // pattern
																												// string
														, projName, // opt param
																	// 1
														FulfillSystemException.D_PARAM_SETUP_PPARAM2, // oparam
																										// 2
														FulfillSystemException.D_PARAM_SETUP_PPARAM3, // oparam
																										// 3
														FulfillSystemException.D_PARAM_SETUP_PPARAM4, // oparam
																										// 4
														FulfillSystemException.D_PARAM_SETUP_PPARAM5, // oparam
																										// 5
														FulfillSystemException.D_PARAM_SETUP_PPARAM6, // oparam
																										// 6
														FulfillSystemException.D_PARAM_SETUP_PPARAM7, // oparam
																										// 7
														FulfillSystemException.D_PARAM_SETUP_PPARAM8, // oparam
																										// 8
														FulfillSystemException.D_PARAM_SETUP_PPARAM9); // oparam
																										// 9
		}

		// Searches that library for the fully qualified class name built above; a null result
		// throws message 18.
		theClass = lib.findClass(className);

		if (theClass == null)
		{
			throw new FulfillSystemException().setup(
														3, // ps_severity
														5, // ps_appid
														1, // ps_threadnum
														18, // ps_msgnum
														// %1 - project
														// name
														// %2 - class
														// name
														FObject.NX(
																	this,
																	"Class not found in Library. Library: %1; Class: %2") // pattern
																															// string
														, projName, // opt
																	// param
																	// 1
														className, // opt
																	// param
																	// 2
														FulfillSystemException.D_PARAM_SETUP_PPARAM3, // oparam
																										// 3
														FulfillSystemException.D_PARAM_SETUP_PPARAM4, // oparam
																										// 4
														FulfillSystemException.D_PARAM_SETUP_PPARAM5, // oparam
																										// 5
														FulfillSystemException.D_PARAM_SETUP_PPARAM6, // oparam
																										// 6
														FulfillSystemException.D_PARAM_SETUP_PPARAM7, // oparam
																										// 7
														FulfillSystemException.D_PARAM_SETUP_PPARAM8, // oparam
																										// 8
														FulfillSystemException.D_PARAM_SETUP_PPARAM9); // oparam
																										// 9
		}

		// Creates the instance through the framework class type; the caller casts it to
		// IEventConverter or IEventPublisher, so a class of the wrong kind fails there with a
		// ClassCastException.
		rtn = theClass.instanceAlloc();

		if (rtn == null)
		{
			throw new FulfillSystemException().setup(
														3, // ps_severity
														5, // ps_appid
														1, // ps_threadnum
														19, // ps_msgnum
														// %1 - project
														// name
														// %2 - class
														// name
														FObject.NX(
																	this,
																	"Unable to instantiate object. Project: %1; Class: %2") // pattern
																															// string
														, projName, // opt
																	// param
																	// 1
														className, // opt
																	// param
																	// 2
														FulfillSystemException.D_PARAM_SETUP_PPARAM3, // oparam
																										// 3
														FulfillSystemException.D_PARAM_SETUP_PPARAM4, // oparam
																										// 4
														FulfillSystemException.D_PARAM_SETUP_PPARAM5, // oparam
																										// 5
														FulfillSystemException.D_PARAM_SETUP_PPARAM6, // oparam
																										// 6
														FulfillSystemException.D_PARAM_SETUP_PPARAM7, // oparam
																										// 7
														FulfillSystemException.D_PARAM_SETUP_PPARAM8, // oparam
																										// 8
														FulfillSystemException.D_PARAM_SETUP_PPARAM9); // oparam
																										// 9
		}

		return rtn;

	}

	/**
	 * Reads both cache sizes from the Scanner section, logs whether each came from the file or the
	 * default of 23, and rebuilds a cache table only when it is missing or its getSize differs
	 * from the size read; runs whenever a session and its INI file are set.
	 */
	private void _loadIniFile()
	{
		final HashFuncs hashFuncs = new HashFuncs();
		// Same hashing settings as the constructor's tables; with ignoreCase false, "lib,foo" and
		// "Lib,Foo" are separate cache entries.
		hashFuncs.keyType = 3;
		hashFuncs.ignoreCase = false;
		final HashFuncs strfunc = hashFuncs;

		int size = 0;
		EXELog theLog = null;
		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");

		//
		// Read the Converter Hash table size
		//
		size = theIniFile.profileInt(new TextData(INI_SECTION), new TextData(EVT2CVTR_KEYNAME));
		// Zero selects the default of 23; any other value, including a negative one, is passed to
		// setup unchanged.
		if (size == 0)
		{
			size = DEFAULT_EVT2CVTR_SIZE;
			theLog.putLine(5, // ps_severity
							25, // ps_appid
							8, // ps_threadnum
							10, // ps_level
							1,
							309,
							FObject
									.NX(
											this,
											"[%1 DB] Using default size %2 for Converters hash table"), // pattern
																										// string
							_SessionName, // optional param 1
							new IntegerData(DEFAULT_EVT2CVTR_SIZE), // optional
																	// param 2
							EXELog.D_PARAM_PUTLINE2_PPARAM3, // optional param 3
							EXELog.D_PARAM_PUTLINE2_PPARAM4, // optional param 4
							EXELog.D_PARAM_PUTLINE2_PPARAM5, // optional param 5
							EXELog.D_PARAM_PUTLINE2_PPARAM6, // optional param 6
							EXELog.D_PARAM_PUTLINE2_PPARAM7, // optional param 7
							EXELog.D_PARAM_PUTLINE2_PPARAM8, // optional param 8
							EXELog.D_PARAM_PUTLINE2_PPARAM9); // optional param 9
		}
		else
		{
			theLog.putLine(5, // ps_severity
							25, // ps_appid
							8, // ps_threadnum
							10, // ps_level
							1,
							310,
							FObject
									.NX(
											this,
											"[%1 DB] Using size %2 (from configuration file) for Converters hash table"), // pattern
																															// string
							_SessionName, // optional param 1
							new IntegerData(size), // optional param 2
							EXELog.D_PARAM_PUTLINE2_PPARAM3, // optional param 3
							EXELog.D_PARAM_PUTLINE2_PPARAM4, // optional param 4
							EXELog.D_PARAM_PUTLINE2_PPARAM5, // optional param 5
							EXELog.D_PARAM_PUTLINE2_PPARAM6, // optional param 6
							EXELog.D_PARAM_PUTLINE2_PPARAM7, // optional param 7
							EXELog.D_PARAM_PUTLINE2_PPARAM8, // optional param 8
							EXELog.D_PARAM_PUTLINE2_PPARAM9); // optional param 9

		}

		// Replacing the table discards every cached converter, so they are recreated from the new
		// configuration on next use; an unchanged size keeps the cache, even when Converter
		// entries changed.
		if (_converters == null || size != _converters.getSize())
		{
			_converters = new HashTable();
			_converters.setup(size, strfunc, true);
		}

		//
		// Read the Publisher Hash table size
		//
		size = theIniFile.profileInt(new TextData(INI_SECTION), new TextData(EVT2PUB_KEYNAME));
		// Zero selects the default of 23, logged with message 311; otherwise the file value is
		// logged with message 312.
		if (size == 0)
		{
			size = DEFAULT_EVT2PUB_SIZE;
			theLog.putLine(5, // ps_severity
							25, // ps_appid
							8, // ps_threadnum
							10, // ps_level
							1,
							311,
							FObject
									.NX(
											this,
											"[%1 DB] Using default size %2 for Publishers hash table"), // pattern
																										// string
							_SessionName, // optional param 1
							new IntegerData(DEFAULT_EVT2PUB_SIZE), // optional
																	// param 2
							EXELog.D_PARAM_PUTLINE2_PPARAM3, // optional param 3
							EXELog.D_PARAM_PUTLINE2_PPARAM4, // optional param 4
							EXELog.D_PARAM_PUTLINE2_PPARAM5, // optional param 5
							EXELog.D_PARAM_PUTLINE2_PPARAM6, // optional param 6
							EXELog.D_PARAM_PUTLINE2_PPARAM7, // optional param 7
							EXELog.D_PARAM_PUTLINE2_PPARAM8, // optional param 8
							EXELog.D_PARAM_PUTLINE2_PPARAM9); // optional param 9
		}
		else
		{
			theLog.putLine(5, // ps_severity
							25, // ps_appid
							8, // ps_threadnum
							10, // ps_level
							1,
							312,
							FObject
									.NX(
											this,
											"[%1 DB] Using size %2 (from configuration file) for Publishers hash table"), // pattern
																															// string
							_SessionName, // optional param 1
							new IntegerData(size), // optional param 2
							EXELog.D_PARAM_PUTLINE2_PPARAM3, // optional param 3
							EXELog.D_PARAM_PUTLINE2_PPARAM4, // optional param 4
							EXELog.D_PARAM_PUTLINE2_PPARAM5, // optional param 5
							EXELog.D_PARAM_PUTLINE2_PPARAM6, // optional param 6
							EXELog.D_PARAM_PUTLINE2_PPARAM7, // optional param 7
							EXELog.D_PARAM_PUTLINE2_PPARAM8, // optional param 8
							EXELog.D_PARAM_PUTLINE2_PPARAM9); // optional param 9

		}
		// Same rule as for converters: a changed size drops all cached publishers, while an
		// unchanged size keeps them.
		if (_publishers == null || size != _publishers.getSize())
		{
			_publishers = new HashTable();
			_publishers.setup(size, strfunc, true);
		}
	}

	/**
	 * Body of the scanner task: arms a timer at the configured interval, posts _Started, then
	 * serves stop requests, interval changes, ticks and task shutdown until one ends the loop, and
	 * then posts _Stopped.
	 */
	private void _ProcessEvents()
	{
		EXELog theLog = null;

		// getPollInterval may post _NewPollInterval here when the INI value differs from the value
		// stored in _PollInterval.
		int pollInterval = getPollInterval();

		final Timer timer = new Timer();
		// The timer is created inactive and switched on only after the registrations and the
		// _Started post.
		timer.setState(false);
		// The interval is configured in seconds and multiplied by 1000; with the default 30 the
		// timer gets 30000.
		timer.setInterval(pollInterval * 1000);
		final Timer myTimer = timer;

		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		theLog.putLine(7, // ps_severity
						25, // ps_appid
						8, // ps_threadnum
						1, // ps_level
						1,
						308,
						FObject.NX(this, "[%2 DB] Processing events every %1 seconds."), // pattern
																															// string
						new IntegerData(pollInterval), // optional param 1
						_SessionName, // optional param 2
						EXELog.D_PARAM_PUTLINE2_PPARAM3, // optional param 3
						EXELog.D_PARAM_PUTLINE2_PPARAM4, // optional param 4
						EXELog.D_PARAM_PUTLINE2_PPARAM5, // optional param 5
						EXELog.D_PARAM_PUTLINE2_PPARAM6, // optional param 6
						EXELog.D_PARAM_PUTLINE2_PPARAM7, // optional param 7
						EXELog.D_PARAM_PUTLINE2_PPARAM8, // optional param 8
						EXELog.D_PARAM_PUTLINE2_PPARAM9); // optional param 9
		try
		{
			// set up the list of events to wait for
			UDSEventMgr.beginEventHandling(this);

			// Registration order sets the indexes tested in the loop: 1 _StopRequested, 2
			// _NewPollInterval, 3 the timer's Tick, 4 task shutdown, with 0 as the error case;
			// reordering these lines means changing the branches too.
			UDSEventMgr.registerEvent(null, _StopRequested.class, this);
			UDSEventMgr.registerEvent(null, _NewPollInterval.class, this);

			// Ticks are listened for from this timer instance only.
			UDSEventMgr.registerEvent(null, Timer.Tick.class, myTimer);

			UDSEventMgr.registerEvent(null, Task.Shutdown.class, Task.currentTask);

			UDSEventMgr.startListening();

			/**
			 * notify parent thread that the event scanner started
			 */
			EventHandle eventHandle = _Started.newInstance(this);

			// _Started is posted only after startListening. startScanner blocks until this event
			// arrives, or until the _Stopped event that the scanner task posts when anything throws
			// before this point.
			eventHandle.postEvent(); 

			myTimer.setState(true); /* Activate the timer. */

			while (true)
			{

				// Blocks until one of the registered events arrives.
				final UDSReceivedEvent receivedEvent = UDSEventMgr.getNextEvent();

				final int index = receivedEvent.getIndex();

				// An error event ends the loop like a stop request, so _Stopped is still posted
				// after the loop.
				if (index == 0)
				{
					// error event
					break;
				}
				else if (index == 1)
				{
					// stop requested
					final _StopRequested event = (_StopRequested) receivedEvent.getEvent();
					break;
				}
				else if (index == 2)
				{
					// poll interval changed: restart the timer with the new interval
					final _NewPollInterval event = (_NewPollInterval) receivedEvent.getEvent();
					// Stores the new value in _PollInterval so later getPollInterval calls stop
					// posting it, and stops and restarts the timer around the interval change.
					int pInterval = event.pInterval;
					myTimer.setState(false);
					_PollInterval = pInterval;
					myTimer.setInterval(pInterval * 1000);
					myTimer.setState(true);

					theLog.putLine(7, // ps_severity
									25, // ps_appid
									8, // ps_threadnum
									1, // ps_level
									1,
									308,
									FObject
											.NX(this,
													"[%2 DB] Processing events every %1 seconds."), // pattern
																										// string
									new IntegerData(pInterval), // optional param 1
									_SessionName, // optional param 2
									EXELog.D_PARAM_PUTLINE2_PPARAM3, // optional
																		// param
																		// 3
									EXELog.D_PARAM_PUTLINE2_PPARAM4, // optional
																		// param
																		// 4
									EXELog.D_PARAM_PUTLINE2_PPARAM5, // optional
																		// param
																		// 5
									EXELog.D_PARAM_PUTLINE2_PPARAM6, // optional
																		// param
																		// 6
									EXELog.D_PARAM_PUTLINE2_PPARAM7, // optional
																		// param
																		// 7
									EXELog.D_PARAM_PUTLINE2_PPARAM8, // optional
																		// param
																		// 8
									EXELog.D_PARAM_PUTLINE2_PPARAM9); // optional
																		// param
																		// 9
				}
				else if (index == 3)
				{
					// timer tick
					final Timer.Tick event = (Timer.Tick) (Object) receivedEvent.getEvent();
					// The timer is off while the poll runs, so the next interval starts counting
					// only after publishing ends; an exception from _PublishEvents leaves the
					// loop, runs the finally below and skips the _Stopped post at the end.
					myTimer.setState(false);
					_PublishEvents(); // here we poll
					myTimer.setState(true);
				}
				else if (index == 4)
				{
					// task shutdown
					final Task.Shutdown event = (Task.Shutdown) (Object) receivedEvent.getEvent();
					// Task shutdown ends the loop the same way as a stop request.
					break;

				}
			}

		}
		finally
		{
			// Closes this task's event handling even when an exception leaves the loop.
			UDSEventMgr.endEventHandling();
			myTimer.setState(false); /* Deactivate the timer, also when an exception leaves the loop. */
		}

		// On a normal loop exit; if an exception leaves the loop, the scanner task posts _Stopped instead.
		_IsStarted = false;
		
		/**
		 * notify parent thread that the event scanner stopped  
		 */
		EventHandle eventHandle = _Stopped.newInstance(this);
		// stopScanner waits for this event at its index 1.
		eventHandle.postEvent(); 

	}

	/**
	 * Converts one event, then checks the BLOCALMSG and MQPUBALL settings in NSQLCONFIG to decide
	 * whether to publish it; any failure, conversion included, is rethrown as
	 * FulfillSystemException, which _PublishEvents catches to abort that event's transaction.
	 */
	private void _PublishEvent(TransmitLog pEvent)
	{
		try
		{
			IEventConverter cvtr = null;
			Object obj = null;
			IEventPublisher pub = null;
			int nRows = 0;
			String nsqlValue = null;
			String nsqlDefault = null;
			boolean bPubAll = false;
			StopWatch timer = null;
			EXELog theLog = null;

			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			timer = new StopWatch();
			// Started before the converter lookup, so the conversion time logged below includes
			// finding or creating the converter.
			timer.fire();

			logger.info("[EventScanner]::_PublishEvent():: Before calling _getCvtr()");
			cvtr = _getCvtr(pEvent);
			logger.info("[EventScanner]::_PublishEvent():: after calling _getCvtr()");
			// Conversion runs before the block check, so a blocked event is still converted; the
			// result goes unchanged to the publisher.
			obj = cvtr.convertEvent(pEvent,	defaultDBSession);
			logger.info("[EventScanner]::_PublishEvent():: after calling cvtr.convertEvent()");

			theLog.putLine(6, // ps_severity
							25, // ps_appid
							8, // ps_threadnum
							9, // ps_level
							1,
							232,
							FObject
									.NX(this,
											"[%1 DB] \"%2\" event (category \"%3\") converted in %4 ms."), // pattern
																											// string
							_SessionName, // %1
							new TextData(pEvent.getEventType()), new TextData(pEvent.getEventCategory()),
							new IntegerData(timer.split()), EXELog.D_PARAM_PUTLINE2_PPARAM5,
							EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
							EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);

			String configKey;
			Connection connection = null;
			PreparedStatement prepStmt = null;
			ResultSet resultSet = null;
			int rowCount;

			/*
			 * Check configuration to see if we should block all outgoing
			 * messages. If the block local flag is set, end
			 * message processing
			 */

			configKey = "BLOCALMSG";

			rowCount = 0;
			connection = null;
			prepStmt = null;
			resultSet = null;
			try
			{
				connection = defaultDBSession.getConnection();
				prepStmt = connection.prepareStatement(" SELECT NSQLVALUE, NSQLDEFAULT FROM NSQLCONFIG"
														+ " WHERE CONFIGKEY = ?");
				DBHelper.setValue(prepStmt, 1, configKey);

				resultSet = prepStmt.executeQuery();

				// Only the first row is read; with no row nsqlValue stays null and publishing is
				// not blocked.
				if (resultSet.next())
				{
					nsqlValue = DBHelper.getValue(resultSet, 1, nsqlValue);
					nsqlDefault = DBHelper.getValue(resultSet, 2, nsqlDefault);
					rowCount++;
				}
			}
			catch (SQLException sqlException)
			{
				throw new DBResourceException(sqlException);

			}
			finally
			{
				defaultDBSession.releaseStatement(prepStmt);
				defaultDBSession.releaseResultSet(resultSet);
				defaultDBSession.releaseConnection(connection);
			}

			nRows = rowCount;
			// Only an NSQLVALUE of exactly "1" blocks, and NSQLDEFAULT is not consulted for this
			// key; returning here counts as success, so _PublishEvents still marks the event
			// status 9.
			if (nsqlValue != null && nsqlValue.equals("1"))
			{
				return;
			}
			else
			{
				configKey = "MQPUBALL";

				rowCount = 0;
				connection = null;
				prepStmt = null;
				resultSet = null;
				try
				{
					connection = defaultDBSession.getConnection();
					prepStmt = connection.prepareStatement(" SELECT NSQLVALUE, NSQLDEFAULT FROM NSQLCONFIG"
															+ " WHERE CONFIGKEY = 'MQPUBALL'");
					resultSet = prepStmt.executeQuery();

					if (resultSet.next())
					{
						// Overwrites nsqlValue; when there is no MQPUBALL row it keeps the
						// BLOCALMSG value, which the nRows check below then ignores.
						nsqlValue = DBHelper.getValue(resultSet, 1, nsqlValue);
						nsqlDefault = DBHelper.getValue(resultSet, 2, nsqlDefault);
						rowCount++;
					}
				}
				catch (SQLException sqlException)
				{
					throw new DBResourceException(sqlException);

				}
				finally
				{
					defaultDBSession.releaseStatement(prepStmt);
					defaultDBSession.releaseResultSet(resultSet);
					defaultDBSession.releaseConnection(connection);
				}

				nRows = rowCount;
				// Decision: no MQPUBALL row publishes; a row whose NSQLVALUE is "true" publishes
				// and any other non-null value, "TRUE" included, does not; a null NSQLVALUE defers
				// to NSQLDEFAULT under the same "true" test.
				bPubAll = true; // publish all messages by default
				if (nRows == 1)
				{
					if (nsqlValue != null)
					{
						if (nsqlValue != null && nsqlValue.equals("true"))
						{
							bPubAll = true;
						}
						else
						{
							bPubAll = false;
						}
					}
					else
					{
						if (nsqlDefault != null && nsqlDefault.equals("true"))
						{
							bPubAll = true;
						}
						else
						{
							bPubAll = false;
						}
					}
				}

				if (bPubAll)
				{
					// Restarts the stopwatch so the time logged after publishing covers only the
					// publisher lookup and the publish.
					timer.fire();
					logger.info("[EventScanner]::_PublishEvent():: Before calling _getPub()");
					pub = _getPub(pEvent);
					logger.info("[EventScanner]::_PublishEvent():: Before calling _getPub()");
					// Set on every call because publishers are cached and shared, and setDBSession
					// may have replaced defaultDBSession since the publisher was created.
					pub.setDBSession(defaultDBSession);
					pub.publishEvent(pEvent, obj);
					theLog.putLine(6, // ps_severity
									25, // ps_appid
									8, // ps_threadnum
									9, // ps_level
									1,
									233,
									FObject
											.NX(this,
													"[%1 DB] \"%2\" event (category \"%3\") published in %4 ms."), // pattern
																													// string
									_SessionName, // %1
									new TextData(pEvent.getEventType()), new TextData(pEvent.getEventCategory()),
									new IntegerData(timer.split()), EXELog.D_PARAM_PUTLINE2_PPARAM5,
									EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
									EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
				}

			}

		}
		catch (final Throwable rootException)
		{

			GenericException e = null;
			if (FObject.isA(rootException, new ClassType(GenericException.class)))
			{
				e = (GenericException) rootException;
			}
			else
			{
				e = new GenericException(rootException);
			}

			// The thrown exception carries the event type, TransmitLogKey and key1 to key5 as
			// message parameters %1 to %7.
			throw new FulfillSystemException().setup(
														3, // ps_severity
														5, // ps_appid
														1, // ps_threadnum
														20, // ps_msgnum
														FObject
																.NX(this,
																		"Error publishing event of type %1, TransmitLogKey %2 (Keys \"%3\", \"%4\", \"%5\", \"%6\", \"%7\").") // pattern
																															// string
														, new TextData(pEvent.getEventType()), // opt
																								// param
																								// 1
														new TextData(pEvent.transmitlogkey), // opt
																								// param
																								// 2
														new TextData(pEvent.key1), new TextData(pEvent.key2),
														new TextData(pEvent.key3), new TextData(pEvent.key4),
														new TextData(pEvent.key5),
														FulfillSystemException.D_PARAM_SETUP_PPARAM8, // oparam
																										// 8
														FulfillSystemException.D_PARAM_SETUP_PPARAM9); // oparam
																										// 9
		}

	}

	/**
	 * One poll: a first transaction resets stale in-process rows, reads all new A, E and M rows
	 * and marks each status 5; after that commit, each row is published in its own transaction and
	 * marked 9, so one failing event neither blocks nor rolls back the others.
	 */
	private void _PublishEvents()
	{
		EXELog theLog = null;

		// Holds every row read by this poll; the publish phase iterates it after the scan
		// transaction has committed.
		Array dbEvents = new Array(TransmitLog.class);
		int nEvents = 0;

		// This single timestamp stamps EditDate on every row this poll touches, including rows
		// completed much later in the loop.
		final DateTimeData currentDate = new DateTimeData().setCurrent(7);
		final String user = "EventLog";
		final StopWatch myTimer = new StopWatch();

		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");

		theLog.putLine(7, 25, 8,
						3, 1, 629, FObject.NX(this, "[%2 DB] Processing events at %1..."),
						currentDate, _SessionName, EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4,
						EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
		// Measures the whole poll for the final "Processed" log line.
		myTimer.fire();

		// look for new events and mark them as in process

		try
		{
			((SSADBSession) defaultDBSession).transactionBegin();

			// Runs inside the scan transaction before the select, so rows it returns to status 0
			// are picked up by the query below in the same poll.
			_ResetUnpublishedEvents();

			final StopWatch scanTimer = new StopWatch();

			scanTimer.fire();

			int rowCount = 0;

			Connection connection = null;
			PreparedStatement prepStmt = null;
			ResultSet resultSet = null;
			if (dbEvents == null)
			{
				dbEvents = new Array(TransmitLog.class);
			}
			else
			{
				dbEvents.clear();
			}

			try
			{
				connection = defaultDBSession.getConnection();
				// Reads every new row, status 0, in categories A, E and M with no row limit, so a
				// whole backlog is loaded into dbEvents in one poll.
				prepStmt = connection.prepareStatement(" SELECT"
														+ " AddDate,"
														+ " AddWho,"
														+ " EditDate,"
														+ " EditWho,"
														+ " EventCategory,"
														+ " EventFailureCount,"
														+ " EventStatus,"
														+ " key1,"
														+ " key2,"
														+ " key3,"
														+ " key4,"
														+ " key5,"
														+ " TableName,"
														+ " transmitbatch,"
														+ " transmitflag,"
														+ " transmitlogkey"
														+ " FROM TransmitLog"
														+ " WHERE EventStatus = 0 and eventcategory in ( 'A', 'E', 'M' )");

				resultSet = prepStmt.executeQuery();

				while (resultSet.next())
				{
					final TransmitLog row = new TransmitLog();
					// Columns are read by position, so the indexes here must follow the order of
					// the SELECT list.
					row.addDate = DBHelper.getValue(resultSet, 1, row.addDate);
					row.addWho = DBHelper.getValue(resultSet, 2, row.addWho);
					row.editDate = DBHelper.getValue(resultSet, 3, row.editDate);
					row.editWho = DBHelper.getValue(resultSet, 4, row.editWho);
					row.eventCategory = DBHelper.getValue(resultSet, 5, row.eventCategory);
					row.eventFailureCount = DBHelper.getValue(resultSet, 6, row.eventFailureCount);
					row.eventStatus = DBHelper.getValue(resultSet, 7, row.eventStatus);
					row.key1 = DBHelper.getValue(resultSet, 8, row.key1);
					row.key2 = DBHelper.getValue(resultSet, 9, row.key2);
					row.key3 = DBHelper.getValue(resultSet, 10, row.key3);
					row.key4 = DBHelper.getValue(resultSet, 11, row.key4);
					row.key5 = DBHelper.getValue(resultSet, 12, row.key5);
					row.tableName = DBHelper.getValue(resultSet, 13, row.tableName);
					row.transmitbatch = DBHelper.getValue(resultSet, 14, row.transmitbatch);
					row.transmitflag = DBHelper.getValue(resultSet, 15, row.transmitflag);
					row.transmitlogkey = DBHelper.getValue(resultSet, 16, row.transmitlogkey);
					rowCount++;
					dbEvents.appendRow(row);
				}
			}
			catch (SQLException sqlException)
			{
				throw new DBResourceException(sqlException);

			}
			finally
			{
				defaultDBSession.releaseStatement(prepStmt);
				defaultDBSession.releaseResultSet(resultSet);
				defaultDBSession.releaseConnection(connection);
			}

			// Logged whether or not rows were found; the time covers the select only, since
			// scanTimer starts after the reset.
			theLog.putLine(6, 25, 8,
							5, 1, 321, FObject.NX(this,
																	"[%2 DB] Scanned %1 events in %3 ms"), // pattern
																											// string
							new IntegerData(dbEvents.getItems()), // optional
																	// param 1: Number
																	// of events
							_SessionName, // optional param 2
							new IntegerData(scanTimer.split()), EXELog.D_PARAM_PUTLINE2_PPARAM4,
							EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
							EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
							EXELog.D_PARAM_PUTLINE2_PPARAM9);

			nEvents = dbEvents.getItems();
			// With no rows the publish phase is skipped and only "No events found" is logged.
			if (nEvents > 0)
			{
				theLog.putLine(7, 25, 8,
								4, 1, 630, FObject.NX(this, "[%2 DB] Found %1 events"), // pattern
																											// string
								new IntegerData(dbEvents.getItems()), // optional
																		// param 1:
																		// Number of
																		// events
								_SessionName, // optional param 2
								EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4,
								EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
								EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
								EXELog.D_PARAM_PUTLINE2_PPARAM9);

				// Each selected row is claimed with status 5 and this poll's timestamp; if its
				// publish later fails it stays 5 until _ResetUnpublishedEvents finds its EditDate
				// older than one interval.
				for (Iterator iterator = Array.iterator(dbEvents); iterator.hasNext();)
				{
					final TransmitLog thisEvent = (TransmitLog) iterator.next();

					int rowCount1;
					Connection connection1;
					PreparedStatement prepStmt1;

					/*
					 * Set the transaction to be "in process"
					 */
					rowCount1 = 0;
					connection1 = null;
					prepStmt1 = null;
					try
					{
						connection1 = defaultDBSession.getConnection();
						prepStmt1 = connection1.prepareStatement("UPDATE TransmitLog SET EventStatus = 5,"
																+ " EditDate = ?, EditWho = ?"
																+ " WHERE TransmitLogKey = ?");
						DBHelper.setValue(prepStmt1, 1, currentDate);
						DBHelper.setValue(prepStmt1, 2, user);
						DBHelper.setValue(prepStmt1, 3, thisEvent.transmitlogkey);

						rowCount1 += prepStmt1.executeUpdate();
					}
					catch (SQLException sqlException)
					{
						throw new DBResourceException(sqlException);

					}
					finally
					{
						defaultDBSession.releaseStatement(prepStmt1);
						defaultDBSession.releaseConnection(connection1);
					}

				}

			}
			else
			{

				theLog.putLine(7, 25, 8,
								4, 1, 631, FObject.NX(this, "[%1 DB] No events found."), // pattern
																											// string
								_SessionName, // optional param 1
								EXELog.D_PARAM_PUTLINE2_PPARAM2, // optional param 2
								EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4,
								EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
								EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
								EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
		}
		finally
		{

			// Commits the reset, the scan and the status 5 updates together while the transaction
			// is active, also when an exception is propagating; that exception then leaves
			// _PublishEvents and ends the scanner task's loop.
			if (((SSADBSession) defaultDBSession).isActive())
			{
				((SSADBSession) defaultDBSession).transactionCommit();
			}

		}

		/////////////////////////////////////////////////////////////////// 
		/// PUBLISH Messages
		/////////////////////////////////////////////////////////////////// 

		if (nEvents > 0)
		{
			// Restarted for each event to time its log line.
			final StopWatch timer1 = new StopWatch();

			// Works from the list read above; rows inserted after the scan wait for the next tick.
			final Iterator iterator = Array.iterator(dbEvents);

			while (iterator.hasNext())
			{
				final TransmitLog thisEvent = (TransmitLog) iterator.next();

				try
				{
					((SSADBSession) defaultDBSession).transactionBegin();

					/*
					 * Process the event
					 */
					timer1.fire();

					// Each event gets its own transaction, so work done through defaultDBSession
					// for this event and its status 9 update commit together, or are aborted
					// together in the catch below.
					_PublishEvent(thisEvent);

					int rowCount;
					Connection connection;
					PreparedStatement prepStmt;

					/*
					 * Set the transaction to be "completed"
					 */
					rowCount = 0;
					connection = null;
					prepStmt = null;
					try
					{
						connection = defaultDBSession.getConnection();
						// Status 9 marks the event done; it is set also when _PublishEvent
						// returned early because BLOCALMSG blocked or MQPUBALL disabled
						// publishing.
						prepStmt = connection.prepareStatement("UPDATE TransmitLog SET EventStatus = 9,"
																+ " EditDate = ?, EditWho = ?"
																+ " WHERE TransmitLogKey = ?");
						DBHelper.setValue(prepStmt, 1, currentDate);
						DBHelper.setValue(prepStmt, 2, user);
						DBHelper.setValue(prepStmt, 3, thisEvent.transmitlogkey);

						rowCount += prepStmt.executeUpdate();
					}
					catch (SQLException sqlException)
					{
						throw new DBResourceException(sqlException);

					}
					finally
					{
						defaultDBSession.releaseStatement(prepStmt);
						defaultDBSession.releaseConnection(connection);
					}

					theLog.putLine(6, // ps_severity
									25, // ps_appid
									8, // ps_threadnum
									8, // ps_level
									1,
									231,
									FObject
											.NX(this,
													"[%1 DB] \"%2\" event (category \"%3\") converted and published in %4 ms."), // pattern
																																	// string
									_SessionName, // %1
									new TextData(thisEvent.getEventType()), new TextData(thisEvent.getEventCategory()),
									new IntegerData(timer1.split()), EXELog.D_PARAM_PUTLINE2_PPARAM5,
									EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
									EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
				}
				catch (Throwable rootException)
				{

					GenericException e = null;
					if (FObject.isA(rootException, new ClassType(GenericException.class)))
					{
						e = (GenericException) rootException;
					}
					else
					{
						e = new GenericException(rootException);
					}

					((SSADBSession) defaultDBSession).transactionAbort();

					// The row keeps status 5 from the committed scan transaction, so after one
					// poll interval _ResetUnpublishedEvents returns it to 0 for a retry; errors
					// are shown and the loop goes on to the next event.
					Task.getErrorMgr().addError(e.severity, new TextData("Error processing event."));

					Task.getErrorMgr().showErrors(true, 0);
				}

				finally
				{

					// Commits only while the session still reports an active transaction; a
					// successful event commits here.
					if (((SSADBSession) defaultDBSession).isActive())
					{
						((SSADBSession) defaultDBSession).transactionCommit();
					}

				}
			}

			// Logged only when at least one row was found; the time covers the whole poll,
			// measured from the first stopwatch.
			theLog.putLine(6, // ps_severity
							25, // ps_appid
							8, // ps_threadnum
							2, // ps_level
							1,
							313,
							FObject.NX(this, "[%1 DB] Processed %2 events in %3 ms."), // pattern
																												// string
							_SessionName, // %1
							new IntegerData(nEvents), new IntegerData(myTimer.split()), EXELog.D_PARAM_PUTLINE2_PPARAM4,
							EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
							EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
							EXELog.D_PARAM_PUTLINE2_PPARAM9);

			theLog.putLine(7, // ps_severity
							25, // ps_appid
							8, // ps_threadnum
							3, // ps_level
							1,
							632,
							FObject.NX(this, "[%1 DB] Done processing events."), // pattern
																											// string
							_SessionName, EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3,
							EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
							EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
							EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
		}
		return;
	}

	/**
	* Resets events left "in process" (status 5) for longer than one poll interval
	* back to new, counting a failure, and marks events that reached the configured
	* number of retries as failed (status 7).
	*/
	public void _ResetUnpublishedEvents()
	{
		EXELog theLog = null;

		final DateTimeData currentDate = new DateTimeData().setCurrent(7);
		final DateTimeData deadlineDate = new DateTimeData();
		final IntervalData duration = new IntervalData();
		// The interval comes from getPollInterval, which may post _NewPollInterval, so the
		// deadline uses the INI value even before the loop has applied it to the timer.
		duration.setUnit(0, 0, 0, 0, 0, getPollInterval(), 0);
		int count = 0;
		final String user = "EventLog";
		int numRetries = 0;

		// Deadline is now minus the interval: with 30 seconds, a row claimed 31 seconds ago is
		// stale and one claimed 10 seconds ago is left alone.
		deadlineDate.subtract(currentDate, duration);

		int rowCount = 0;
		Connection connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
		try
		{
			connection = defaultDBSession.getConnection();
			// The count only decides whether the reset and the retry check run; when no row is
			// stale, neither runs in this poll.
			prepStmt = connection.prepareStatement(" SELECT count ( 1 ) from TransmitLog WHERE EventStatus = 5"
													+ " AND EVENTCATEGORY IN ( 'A', 'E', 'M' ) AND EditDate < ?");
			DBHelper.setValue(prepStmt, 1, deadlineDate);

			resultSet = prepStmt.executeQuery();

			// A count query returns one row, holding the number of stale rows.
			if (resultSet.next())
			{
				count = DBHelper.getValue(resultSet, 1, count);
				rowCount++;
			}
		}
		catch (SQLException sqlException)
		{
			throw new DBResourceException(sqlException);

		}
		finally
		{
			defaultDBSession.releaseStatement(prepStmt);
			defaultDBSession.releaseResultSet(resultSet);
			defaultDBSession.releaseConnection(connection);
		}

		if (count > 0)
		{
			/*
			 * Reset the badly processed transactions
			 */

			rowCount = 0;
			connection = null;
			prepStmt = null;

			try
			{
				connection = defaultDBSession.getConnection();
				// Each stale row goes back to status 0 and its failure count rises by one, so the
				// select in _PublishEvents picks it up again in the same poll.
				prepStmt = connection.prepareStatement("UPDATE TransmitLog SET EventStatus = 0,"
														+ " EventFailureCount = EventFailureCount + 1,"
														+ " EditDate = ?, EditWho = ?"
														+ " WHERE EventStatus = 5 AND EditDate < ?");
				DBHelper.setValue(prepStmt, 1, currentDate);
				DBHelper.setValue(prepStmt, 2, user);
				DBHelper.setValue(prepStmt, 3, deadlineDate);

				rowCount += prepStmt.executeUpdate();
			}
			catch (SQLException sqlException)
			{
				throw new DBResourceException(sqlException);

			}
			finally
			{
				defaultDBSession.releaseStatement(prepStmt);
				defaultDBSession.releaseConnection(connection);
			}

			// count now holds the rows the update changed, which is the number logged.
			count = rowCount;

			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");

			if (count > 0)
			{
				theLog.putLine(1, // ps_severity
								25, // ps_appid
								8, // ps_threadnum
								2, // ps_level
								1,
								633, FObject
										.NX(this,
												"[%2] Reset %1 unpublished events for processing."), new IntegerData(
										count), _SessionName, EXELog.D_PARAM_PUTLINE2_PPARAM3,
								EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
								EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
								EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}

			////////////////////////////////////////////////////////////////////////// 
			// Check on whether the number of retries
			// for failed transactions has been exceeded
			////////////////////////////////////////////////////////////////////////// 
			numRetries = theIniFile.profileInt(new TextData(INI_SECTION), new TextData(NUMRETRIES_KEYNAME));

			// NumRetries is read on each run; with NumRetries 3, a row reset for the third time
			// reaches a failure count of 3 above and becomes 7 here, before the scan can select
			// it; if the key reads 0, any row with at least one failure becomes 7.
			rowCount = 0;
			connection = null;
			prepStmt = null;
			try
			{
				connection = defaultDBSession.getConnection();
				// A new row in a scanned category that has failed and whose failure count has
				// reached NumRetries becomes status 7.
				prepStmt = connection.prepareStatement("UPDATE TransmitLog SET EventStatus = 7"
														+ " WHERE EventStatus = 0 AND EVENTCATEGORY IN ( 'A', 'E', 'M' )"
														+ " AND EventFailureCount > 0 AND EventFailureCount >= ?");
				DBHelper.setValue(prepStmt, 1, numRetries);

				rowCount += prepStmt.executeUpdate();
			}
			catch (SQLException sqlException)
			{
				throw new DBResourceException(sqlException);

			}
			finally
			{
				defaultDBSession.releaseStatement(prepStmt);
				defaultDBSession.releaseConnection(connection);
			}

			count = rowCount;

			if (count > 0)
			{
				theLog.putLine(1, // ps_severity
								25, // ps_appid
								8, // ps_threadnum
								1, // ps_level
								1,
								634, FObject
										.NX(this,
												"[%2] Max retries (%3) hit for %1 events, publish failed."), new IntegerData(
										count), _SessionName, new IntegerData(numRetries), EXELog.D_PARAM_PUTLINE2_PPARAM4,
								EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
								EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
								EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
		}
	}

	/**
	 * Returns the PollInterval value in seconds, 30 when it reads 0, and posts _NewPollInterval
	 * when it differs from _PollInterval; the post does not change _PollInterval, so each call
	 * posts again until the scanner loop applies one.
	 */
	public int getPollInterval()
	{
		int i = 0;

		i = theIniFile.profileInt(new TextData(INI_SECTION), new TextData(POLLINTERVAL_KEYNAME));
		if (i == 0)
		{
			i = DEFAULT_POLL_INTERVAL;
		}

		// notify the scanner when the configured poll interval has changed
		if (i != _PollInterval)
		{
			// The _ProcessEvents loop applies the carried value at its index 2.
			final EventHandle eventHandle = _NewPollInterval.newInstance(this, i);
			eventHandle.postEvent();
		}

		return i;
	}

	public TextData getSessionName()
	{
		return _SessionName;
	}

	/**
	 * Builds the three caches at size 17 with case-sensitive keys; _loadIniFile later resizes the
	 * converter and publisher tables, while the library table keeps this size, and no session or
	 * INI file is set yet.
	 */
	public EventScanner()
	{

		final int size = 17;
		final HashFuncs hashFuncs = new HashFuncs();
		hashFuncs.keyType = 3;
		hashFuncs.ignoreCase = false;
		final HashFuncs strfunc = hashFuncs;

		theIniFile = null;
		_IsStarted = false;
		_SessionName = null;
		defaultDBSession = null;

		// Starting point for the change check in getPollInterval; a configured interval other than
		// 30 makes the first call post _NewPollInterval.
		_PollInterval = DEFAULT_POLL_INTERVAL;

		_converters = new HashTable();
		_converters.setup(size, strfunc, true);
		_publishers = new HashTable();
		_publishers.setup(size, strfunc, true);
		_LibraryAttributes = new HashTable();
		_LibraryAttributes.setup(size, strfunc, true);

		_StartLock = Task.createMutex();
	}

	private void readMe()
	{
	}

	/**
	 * When hdb is a different object, replaces the session and reloads the INI file and cache
	 * tables and returns true; the same object returns false and changes nothing.
	 */
	public boolean setDBSession(DBSession hdb)
	{
		if (hdb != defaultDBSession)
		{
			defaultDBSession = hdb;

			// The configuration file comes from a subdirectory derived from the session, so the
			// Scanner settings follow the session.
			final String filename = EventINIFile.getSubdirName(hdb);
			theIniFile = (EventINIFile) CachedIniFileFactory.getConfiguration(filename, EventINIFile.class);

			// Must run after theIniFile is replaced, since it reads the sizes from the new file.
			_loadIniFile();

			return true;
		}
		return false;
	}

	/**
	 * One-time setter: throws FulfillUsageException when a session is already present, otherwise
	 * stores hdb and loads its INI file and tables; startScanner calls it, so a start on an
	 * instance that already has a session throws here.
	 */
	public void setInitDBSession(DBSession hdb)
	{
		if (defaultDBSession != null)
		{
			throw new FulfillUsageException()
				.setup(3, // ps_severity
						1, // ps_appid
						1, // ps_threadnum
						21, FObject
								.NX(this,
										"Invalid use of function: DefaultDBSession member already set"),
						FulfillException.D_PARAM_SETUP_PPARAM1, // oparam
																		// 1
						FulfillException.D_PARAM_SETUP_PPARAM2, // oparam
																		// 2
						FulfillException.D_PARAM_SETUP_PPARAM3, // oparam
																		// 3
						FulfillException.D_PARAM_SETUP_PPARAM4, // oparam
																		// 4
						FulfillException.D_PARAM_SETUP_PPARAM5, // oparam
																		// 5
						FulfillException.D_PARAM_SETUP_PPARAM6, // oparam
																		// 6
						FulfillException.D_PARAM_SETUP_PPARAM7, // oparam
																		// 7
						FulfillException.D_PARAM_SETUP_PPARAM8, // oparam
																		// 8
						FulfillException.D_PARAM_SETUP_PPARAM9); // oparam
																		// 9
		}
		defaultDBSession = hdb;

		final String filename = EventINIFile.getSubdirName(hdb);
		theIniFile = (EventINIFile) CachedIniFileFactory.getConfiguration(filename, EventINIFile.class);

		_loadIniFile();
	}

	/**
	 * Under _StartLock, sets the session and name, returns without starting when
	 * ENABLEEVENTSCANNER is configured as "0", registers the library list, launches _ProcessEvents
	 * in a separate task and blocks until that task posts _Started or _Stopped or the task shuts
	 * down; any exception unlocks and is rethrown as GenericException.
	 */
	public void startScanner(DBSession pSession, TextData pSessionName, Array pLibList)
	{
		try
		{
			EXELog theLog = null;
			_StartLock.lock();
			// A call while already started only takes and releases the lock.
			if (!_IsStarted)
			{
				theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
				theLog.putLine(7, 25, 8,
								1, 1, 635, FObject.NX(this,
																		"[%1 DB] Event scanner starting..."), // pattern
																												// string
								pSessionName, // optional param 1
								EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3,
								EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
								EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
								EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);

				// Name and session are set before the enable check, so they stay set when the
				// scanner turns out to be disabled.
				_SessionName = pSessionName;

				setInitDBSession(pSession);

				int nRows = 0;
				String nsqlValue = null;
				String nsqlDefault = null;
				int rowCount = 0;
				Connection connection = null;
				PreparedStatement prepStmt = null;
				ResultSet resultSet = null;
				try
				{
					// ENABLEEVENTSCANNER is read only at start; changing it later does not stop a
					// running scanner.
					connection = defaultDBSession.getConnection();
					prepStmt = connection.prepareStatement(" SELECT NSQLValue, NSQLDefault"
															+ " FROM NSQLConfig"
															+ " WHERE ConfigKey = 'ENABLEEVENTSCANNER'");
					resultSet = prepStmt.executeQuery();

					if (resultSet.next())
					{
						nsqlValue = DBHelper.getValue(resultSet, 1, nsqlValue);
						nsqlDefault = DBHelper.getValue(resultSet, 2, nsqlDefault);
						rowCount++;
					}
				}
				catch (SQLException sqlException)
				{
					throw new DBResourceException(sqlException);

				}
				finally
				{
					defaultDBSession.releaseStatement(prepStmt);
					defaultDBSession.releaseResultSet(resultSet);
					defaultDBSession.releaseConnection(connection);
				}

				nRows = rowCount;
				// Disabled only with a row present: NSQLVALUE "0", or a null NSQLVALUE with
				// NSQLDEFAULT "0"; no row or any other value lets the scanner start.
				if (nRows == 1)
				{
					if (nsqlValue != null)
					{
						if (nsqlValue != null && nsqlValue.equals("0"))
						{
							// Each early return unlocks by hand because the lock is not released
							// in a finally.
							_StartLock.unlock();
							return;
						}
					}
					else if (nsqlDefault != null && nsqlDefault.equals("0"))
					{
						_StartLock.unlock();
						return;
					}
				}

				LibraryAttributes lib = null;
				for (Iterator iterator = Array.iterator(pLibList); iterator.hasNext();)
				{
					lib = (LibraryAttributes) iterator.next();
					// Keyed by project name, the part before the comma in a spec; every project
					// named by a Converter or Publisher entry must be in this list or
					// _instantiateObject throws.
					_LibraryAttributes.enter(lib, lib.projectName.getValue());
				}

				try
				{
					UDSEventMgr.beginEventHandling(this);

					// Index 1 is _Started, index 2 is shutdown and index 3 is _Stopped, in
					// registration order.
					UDSEventMgr.registerEvent(null, _Started.class, this);
					UDSEventMgr.registerEvent(null, Task.Shutdown.class, Task.currentTask);
					UDSEventMgr.registerEvent(null, _Stopped.class, this);

					// Listening starts before the task is launched, so the wait below is already
					// set up when the task posts _Started or _Stopped.
					UDSEventMgr.startListening();

					UDSTaskExecutor taskExecutor = UDSTaskMgr.getTaskExecutor(this);
					// The runnable runs _ProcessEvents and, on any exception, reports it, clears
					// _IsStarted and posts _Stopped, which also ends the wait below if the start
					// was never reported; it always returns null.
					taskExecutor.setTask(new UDSTaskRunnable()
					{
						public UDSEvent runTask()
						{
							UDSEvent udsEvent = null;
							try
							{
								_ProcessEvents();
							}
							catch (Throwable throwable)
							{
								GenericException e = null;
								if (FObject.isA(throwable, new ClassType(GenericException.class)))
								{
									e = (GenericException) throwable;
								}
								else
								{
									e = new GenericException(throwable);
								}
								Task.getErrorMgr().addError(e);
								Task.getErrorMgr().addError(e.severity, new TextData("Error processing events."));
								Task.getErrorMgr().showErrors(true, 0);
								_IsStarted = false;
								// EventScanner.this is needed because this refers to the runnable
								// here, while the wait loops listen for _Stopped from the scanner
								// instance.
								_Stopped.newInstance(EventScanner.this).postEvent();
							}

							return udsEvent;
						}
					});
					taskExecutor.startTask(); // runs _ProcessEvents in its own task
					// wait until the scanner task reports it has started
					while (true)
					{

						final UDSReceivedEvent receivedEvent = UDSEventMgr.getNextEvent();

						final int index = receivedEvent.getIndex();

						// Error (0) and shutdown (2) end the wait with a break and fall through to
						// marking the scanner started below; only _Stopped (3) returns without
						// setting _IsStarted.
						if (index == 0)
						{
							// error event
							break;
						}
						else if (index == 1)
						{
							// scanner started
							final _Started event = (_Started) receivedEvent.getEvent();
							break;
						}
						else if (index == 2)
						{
							// task shutdown
							final Task.Shutdown event = (Task.Shutdown) (Object) receivedEvent.getEvent();

							theLog.putLine(7, // ps_severity
											25, // ps_appid
											8, // ps_threadnum
											1, // ps_level
											1,
											322,
											FObject.NX(this,
																	"[%1 DB] Event scanner shutdown."), // pattern
																															// string
											pSessionName, // optional param 1
											EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3,
											EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
											EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
											EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
							break;
						}
						else if (index == 3)
						{
							// scanner task stopped before reporting a start
							_StartLock.unlock();
							return;
						}
					}

				}
				finally
				{
					// Closes the event handling opened for the wait, also when the wait throws.
					UDSEventMgr.endEventHandling();
				}

				// Set by the starter after the wait, not by the task; stopScanner checks it first.
				_IsStarted = true;

				theLog.putLine(7, 25, 8,
								1, 1, 636, FObject.NX(this,
																		"[%1 DB] Event scanner started."), // pattern
																												// string
								pSessionName, // optional param 1
								EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3,
								EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
								EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
								EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);

			}
			_StartLock.unlock();
		}
		catch (Throwable rootException)
		{
			GenericException e = null;
			if (FObject.isA(rootException, new ClassType(GenericException.class)))
			{
				e = (GenericException) rootException;
			}
			else
			{
				e = new GenericException(rootException); // caught a Java
															// exception.
			}

			// Unlocking before the rethrow lets a later call take the lock; a throwable that is
			// not a GenericException is wrapped first.
			_StartLock.unlock();
			throw e;

		}
	}
	

	/**
	 * Asks the running task to stop and blocks until it posts _Stopped or the task shuts down;
	 * returns at once when _IsStarted is false, and does not take _StartLock.
	 */
	public void stopScanner()
	{
		if (!_IsStarted)
		{
			return;
		}
		try
		{
			// Listening begins before the request is posted; indexes follow registration order, 1
			// _Stopped and 2 task shutdown.
			UDSEventMgr.beginEventHandling(this);

			UDSEventMgr.registerEvent(null, _Stopped.class, this);
			UDSEventMgr.registerEvent(null, Task.Shutdown.class, Task.currentTask);

			UDSEventMgr.startListening();

			final EventHandle eventHandle = _StopRequested.newInstance(this);
			// Received by the _ProcessEvents loop at its index 1, which ends the loop and posts
			// _Stopped.
			eventHandle.postEvent();

			// wait until the scanner task reports it has stopped
			while (true)
			{

				final UDSReceivedEvent receivedEvent = UDSEventMgr.getNextEvent();

				final int index = receivedEvent.getIndex();

				if (index == 0)
				{
					// error event
					break;
				}
				else if (index == 1)
				{
					// scanner stopped
					final _Stopped event = (_Stopped) receivedEvent.getEvent();
					break;
				}
				else if (index == 2)
				{
					// task shutdown
					final Task.Shutdown event = (Task.Shutdown) (Object) receivedEvent.getEvent();
					break;
				}
			}

		}
		finally
		{
			UDSEventMgr.endEventHandling();
		}

	}

	/**
	 * Carries a new poll interval in seconds from getPollInterval to the scanner loop.
	 */
	public static class _NewPollInterval extends UDSEvent
	{
		public int pInterval;

		/**
		 * Builds the event and wraps it in a handle for the caller to post; the shown callers pass
		 * the scanner as qqSource, the same object the loops listen to.
		 */
		public static EventHandle newInstance(Object qqSource, int pInterval)
		{
			final _NewPollInterval evt = new _NewPollInterval();
			evt.qqSource = qqSource;
			evt.pInterval = pInterval;
			EventHandle handle = new EventHandle(evt);

			return handle;
		}
	}
	/**
	 * Posted by the scanner task once it is listening, which ends startScanner's wait at index 1.
	 */
	public static class _Started extends UDSEvent
	{
		public static EventHandle newInstance(Object qqSource)
		{
			final _Started evt = new _Started();
			evt.qqSource = qqSource;
			EventHandle handle = new EventHandle(evt);

			return handle;
		}
	}

	/**
	 * Posted by the scanner task when its loop ends or fails; awaited by stopScanner, and by
	 * startScanner when the task fails before reporting a start.
	 */
	public static class _Stopped extends UDSEvent
	{
		public static EventHandle newInstance(Object qqSource)
		{
			final _Stopped evt = new _Stopped();
			evt.qqSource = qqSource;
			EventHandle handle = new EventHandle(evt);

			return handle;
		}
	}
	/**
	 * Posted by stopScanner; ends the _ProcessEvents loop at index 1.
	 */
	public static class _StopRequested extends UDSEvent
	{

		public static EventHandle newInstance(Object qqSource)
		{
			final _StopRequested evt = new _StopRequested();
			evt.qqSource = qqSource;
			EventHandle handle = new EventHandle(evt);

			return handle;
		}
	}
}
