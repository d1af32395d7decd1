/*
 * Maps an event type to a configured handler object. getObject reads a "Project,Class" entry from
 * the event INI file under the subclass's section and falls back to the Default key. It then
 * instantiates that class through the library manager and caches it per event type, so later calls
 * return the same object. Subclasses supply the section name by overriding getSectionName, which
 * the constructor calls. setup stores the library list that loadLibraryDefinitions turns into
 * named elements, then sets up the base manager.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEVirtualMethodException;
import com.calravio.scm.wms.service.exefoundation.LibraryAttributes;
import com.calravio.scm.wms.service.exefoundation.LibraryMgr;

import java.util.Iterator;

/**********************************************************************************
  Provides the objects configured for each event type, caching them by event type.
 *********************************************************************************/
public class EventLibraryMgr extends LibraryMgr
{

	/**
	 * Bucket count shared by the object cache and the base manager's setup.
	 */
	public static final int		HASHSIZE = 23;
	private static final String DEFAULTKEY = "Default";
	private static final String DELIMITER = ",";
	/**
	 * Holds at most one object per event type. Entries are added only after a successful
	 * instantiation and are never removed in this class.
	 */
	private HashTable	_CachedObjects = new HashTable();	// Key = [EventType], Value = [object]
	/**
	 * profileString on this file throws unless a file name has been set; setSubdirName sets one
	 * from an environment variable or from the DB session.
	 */
	private EventINIFile 	_INIFile = new EventINIFile();
	/**
	 * Read once in the constructor and used as the INI section for every lookup and log line.
	 */
	private TextData _SectionName;
	/**
	 * Assigned by setup and read by loadLibraryDefinitions; it stays null until setup runs.
	 */
	private Array _TmpLibraryAttribList;

public EventLibraryMgr ()
{
	super();
	
	// This is a virtual call during construction. The base getSectionName throws, so only a
	// subclass that overrides it can be built. That override runs before the subclass's own
	// instance fields are initialised, so it should return a constant, as EventConverterMgr does.
	_SectionName = getSectionName();
	// Init hash structure with case-insensitive text keys
	//
	HashFuncs hashFuncs = new HashFuncs();
	hashFuncs.keyType = 3;
	hashFuncs.ignoreCase = true;
	HashFuncs	eventTypeFuncs = hashFuncs;
	_CachedObjects.setup( HASHSIZE, eventTypeFuncs, true/*pClassAssoc*/ );

} // end EventLibraryMgr

public Object getObject (String pEventType)
{
	try
	{
		EXELog		 	theLog = null;
		TextData		definitionString = null;	// Format is "LibraryProjectName,ClassName"
		TextData	 	objProjName = null;
		TextData	 	objClassName = null;
		Object	 	cachedObject;

		// See if object is cached locally.
		//
		cachedObject = _CachedObjects.find( pEventType );
		// A cache hit returns at once and skips the INI read, the logging and the instantiation.
		// Keys are matched without regard to case, as set up in the constructor.
		if ( cachedObject != null ) return cachedObject;
		
		// Not in cache. Create the object based on the type and config info.
		// If a type-specific event is specified, it overrides the default.
		//
		theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");		
		theLog.putLine(/*le*/7,/*lbl*/25,/*proj*/1,/*obj*/5,/*m*/1,/*txt*/608,FObject.NX(this,"Creating %1 for event type %2..."),_SectionName,new TextData(pEventType), EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9 );

		// An empty result means there is no entry for this event type. For example, with no
		// OrderShip key but Default=WMSEvent,BaseConverter, the Default class is used.
		definitionString = _INIFile.profileString( _SectionName, new TextData(pEventType) );
		if ( definitionString.getActualSize() == 0 )
		{
			definitionString = _INIFile.profileString( _SectionName, new TextData( DEFAULTKEY ) );
			if ( definitionString.getActualSize() == 0 )
			{
				throw new FulfillSystemException().setup( 3/*pLibNumber*/, 5/*pObjNumber*/, 1/*pMethodNumber*/, 8/*pMessageNumber*/, FObject.NX( this, "No default %1 processing class available for event type %2." ), _SectionName, new TextData(pEventType), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9 );
			}
		}
		
		// Get Library Project Name and Class Name.
		//
		if ( !definitionString.moveToString( DELIMITER, false/*pFromEnd*/, false/*pCaseSensitive*/) )
		{
			throw new FulfillSystemException().setup( 3/*pLibNumber*/, 5/*pObjNumber*/, 1/*pMethodNumber*/, 9/*pMessageNumber*/, FObject.NX( this, "Error in class definition string \"%1\". Should be in format \"LibraryProjectName%2ClassName\"." ), definitionString, new TextData( DELIMITER ), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9 );
		}
		// The string is split at the first comma searched from the start. For
		// "WMSEvent,OrderConverter" the offset is 8, which gives project "WMSEvent" (range 0 to 8)
		// and class "OrderConverter" (range 9 to the end).
		objProjName = definitionString.copyRange( 0, definitionString.getOffset() );
		objClassName = definitionString.copyRange( definitionString.getOffset() + 1, definitionString.getActualSize() );
		theLog.putLine(/*le*/7,/*lbl*/25,/*proj*/1,/*obj*/5,/*m*/1,/*txt*/609,FObject.NX(this,"%1 for %2 is of type %3.%4."),_SectionName,new TextData(pEventType),objProjName,objClassName, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9 );

		// A null result counts as a failure below, so a null is never cached.
		cachedObject = super.instantiateClass( objProjName, objClassName );
		
		if ( cachedObject == null )
		{
			throw new FulfillSystemException().setup( 3/*pLibNumber*/, 5/*pObjNumber*/, 1/*pMethodNumber*/, 10/*pMessageNumber*/, FObject.NX( this, "Instantiation of %1 class (event type %2) failed (Project: %3, Class: %4)." ), _SectionName, new TextData(pEventType), objProjName, objClassName, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9 );
		}
	
		// The object is cached only after instantiation succeeds, so a failed lookup is tried
		// again in full on the next call.
		_CachedObjects.enter( cachedObject, pEventType );
		theLog.putLine(/*le*/7,/*lbl*/25,/*proj*/1,/*obj*/5,/*m*/1,/*txt*/645,FObject.NX(this,"%1 created for events of type %2."),_SectionName,new TextData(pEventType), EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9 );

		return cachedObject;
	}
	catch ( Throwable throwable )
	{
		// Every failure inside the try, including the specific exceptions thrown above, reaches
		// the caller as one generic error that names the section and the event type.
		GenericException	e = null;
		if ( FObject.isA( throwable, new ClassType( GenericException.class ) ) )
		{
			e = (GenericException)throwable;
		}
		else
		{
			e = new GenericException( throwable );
		}
		throw new FulfillSystemException().setup( 3/*pLibNumber*/, 5/*pObjNumber*/, 1/*pMethodNumber*/, 11/*pMessageNumber*/, FObject.NX( this, "Error getting %1 class for event type %2." ), _SectionName, new TextData( pEventType ), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9 );
	}
} // getObject

/**
 * Subclasses must override this. This version always throws, and the constructor depends on it.
 */
public TextData getSectionName ()
{
	throw new EXEVirtualMethodException().setup( FObject.getClassName( this ), "GetSectionName() : TextData" );
}

/**
 * Wraps each stored LibraryAttributes in a NamedElement keyed by its project name, keeping list
 * order. An empty stored list gives an empty result.
 */
public GenericArray loadLibraryDefinitions ()
{
	Array	 		namedList;
	NamedElement 	namedElement;
	LibraryAttributes	thisLib;
	
	namedList = new Array( NamedElement.class );
	Iterator iterator = Array.iterator(_TmpLibraryAttribList);
	while(iterator.hasNext())
	{
		thisLib = (LibraryAttributes)iterator.next();
		
		namedElement = new NamedElement();
		namedElement.name = thisLib.projectName;
		namedElement.object = thisLib;
	
		namedList.appendRow( namedElement );
	}
	return namedList;
} // loadLibraryDefinitions


private EventLibraryMgr setup (EXELog pLog, Array pLibraryDefinitions)
{
	EXELog theLog = null;
	// Stored before the base setup runs, because loadLibraryDefinitions reads this field.
	_TmpLibraryAttribList = pLibraryDefinitions;
	theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");
	theLog.putLine(/*le*/7,/*lbl*/25,/*proj*/1,/*obj*/4,/*m*/1,/*txt*/610,FObject.NX(this,"Using %1 configuration file at %2."),getSectionName(),_INIFile.getLocalFileName(false,false), EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9 );
	// Sets up the base manager with the same bucket count as the cache, after the log line that
	// reports which configuration file is in use.
	super.setup( HASHSIZE );
	return this;
} // EventLibraryMgr.setup

} // end EventLibraryMgr
