package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DateTimeData;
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
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.CachedIniFile;
import com.calravio.scm.wms.service.exefoundation.CachedIniFileFactory;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exefoundation.TypedElement;
import com.calravio.scm.wms.service.exeiface.IEvent;
import com.calravio.scm.wms.service.exeiface.IEventConverter;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;
import com.calravio.scm.wms.service.wmsxdo.TransmitLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Builds XML messages for events, using the converter objects configured in the "Converter" section of the event ini file.
 */
public class EventMessageBuilder extends EXEObject
{
	/**
	 * Marks this class's serialized form; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private static final String DELIMITER = ",";

    /**
     * This variable points to the ini file. It is set to null to detect whether it has been initialized or not.
     */
    public EventINIFile theINIFile = null;

    /** logger for event publication **/
    private static Logger logger = Logger.getLogger(EventMessageBuilder.class);

    /**
     * Sets up the converter and library attribute hash tables (string keys, case sensitive) and the event lock.
     */
    public EventMessageBuilder()
    {
        // Both hash tables use the same key functions: string keys compared case-sensitively, so
        // converter types differing only in case are cached as separate entries.
        final int capacity = 17;
        HashFuncs strfunc = new HashFuncs();
        strfunc.keyType = 3;
        strfunc.ignoreCase = false;

        _converters = new HashTable();
        _converters.setup(capacity, strfunc, true);

        _LibraryAttributes = new HashTable();
        _LibraryAttributes.setup(capacity, strfunc, true);

        // One mutex serializes all of buildMessage, so the lazy ini setup and converter cache are
        // never touched by two callers at once.
        _EventLock = Task.createMutex();
        // Starts unloaded so the first buildMessage call loads library definitions and the ini
        // file before anything reads theINIFile.
        this.setLibsLoadedValue(false);
    }

    /**
     * This private method is used to find an ExceedEvent's stipulated converter object in the converters hash table, instantiating the object as
     * necessary and storing it in the hash table for reuse during this session. The algorithm is as follows <table border=1
     * cellspacing=0>
     * <tr>
     * <td>Attempt to find the converter keyed by the event type name in the <code>ini</code> file's "Converter" section.
     * <td>If none is configured, attempt to find the converter keyed by the <code>"Default"</code> key in the <code>ini</code> file's
     * "Converter" section. The converter type used is logged.
     * <tr>
     * <td>If the converter cannot be instantiated, <code>throw new FulfillSystemException</code>.
     * </table>
     *
     * @param evt
     *                (com.calravio.scm.wms.service.exeiface.IEvent): The event for which the converter object is sought.
     * @return : The requested converter, if found.
     * @exception FulfillSystemException
     *                    Thrown if the converter cannot be instantiated.
     */
    private IEventConverter _getCvtr(IEvent evt)
    {
        // Declaration

        TextData converterType = null;
        IEventConverter rtn = null;
        EXELog theLog = null;
        boolean bFirstAccess = false;
        int level = 0;
        // Looks up the converter keyed by event type; the flag reports whether this was the first
        // access to the cached ini, which only affects the log level below.
        CachedIniFile.ProfileStringOutputParam2 profileOutput = ((CachedIniFile) theINIFile).profileString(new TextData("Converter"),
                new TextData(evt.getEventType()), bFirstAccess);

        // Set rtn to the converter type keyed by event type in the converter section of the ini file

        bFirstAccess = profileOutput.pbFirstAccess;
        converterType = profileOutput.returnValue;

        // Only an empty string falls back to the "Default" key; a null value skips the fallback
        // and goes on to the cache lookup with a null key.
        if ((converterType.getValue() != null) && (converterType.getValue().equals("")))
        {
            CachedIniFile.ProfileStringOutputParam2 defaultProfileOutput = ((CachedIniFile) theINIFile).profileString(new TextData("Converter"),
                    new TextData("Default"), bFirstAccess);

            bFirstAccess = defaultProfileOutput.pbFirstAccess;
            converterType = defaultProfileOutput.returnValue;
        }

        // Logs at level 2 on first access so the converter choice is seen once, then at the
        // quieter level 20 on later calls.
        if (bFirstAccess)
        {
            level = 2;
        }
        else
        {
            level = 20;
        }

        theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
        theLog.putLine(5, 25, 8, level, 1, 628, FObject.NX(this, "[%1 DB] Converting Events of type %2 with converter type %3"), null,
                new TextData(evt.getEventType()), converterType, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
                EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
                EXELog.D_PARAM_PUTLINE2_PPARAM9);

        // See if converter type has already been instantiated
        rtn = (IEventConverter) (_converters.find(converterType.getValue()));
        logger.info("[EventMessageBuilder]::_getCvtr()::rtn=" + rtn);
        // Converters are instantiated once per converter type and reused; the same instance serves
        // every event type that maps to that type.
        if (rtn == null)
        // Not yet instantiated, instantiate convertor type, load into hash table
        {
        	logger.info("[EventMessageBuilder]::_getCvtr()::Before calling _instantiateObject()");
	        rtn = (IEventConverter) _instantiateObject(converterType);
	        logger.info("[EventMessageBuilder]::_getCvtr()::After calling _instantiateObject()rtn=" + rtn);
	        if (rtn == null)
	        {
	            // Reached only if _instantiateObject returns null; its own failures throw before
	            // this point.
	            throw new FulfillSystemException().setup(3, 5, 1, 13, FObject.NX(this, "Unable to instantiate converter for event type \"%1\""),
	                    new TextData(evt.getEventType()), FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3,
	                    FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
	                    FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
	        }
	        else
	        {
	            logger.info("[EventMessageBuilder]::_getCvtr()::Before Loading Hash table _conveters");
	        	// The cache entry is keyed by the converter type string, not by event type.
	        	_converters.enter(rtn, converterType.getValue());
	            logger.info("[EventMessageBuilder]::_getCvtr()::After Loading Hash table _conveters");

	        }
        }
        return (rtn);
    }

    /**
     * Checks the passed project and class name, finds the referenced class within the library, and instantiates the object.
     *
     * @param pProjClass
     *                (TextData): The name of the object class to be instantiated, expressed in the form: project,class. The class is looked
     *                up in the package com.calravio.scm.wms.service.wmsevent.
     * @return : The instantiated object.
     * @exception FulfillSystemException
     *                    thrown on any sort of error.
     */
    private Object _instantiateObject(TextData pProjClass)
    {
        // Declarations

        Object rtn = null;
        TextData projName = null;
        TextData className = null;
        Library lib = null;
        ClassType theClass = null;

        // Verify project and class names were passed

        if (!pProjClass.moveToString(DELIMITER, false, false))
        // Delimiter not found, treat as an error
        {

			throw new FulfillSystemException().setup(3, 5, 1, 15, FObject.NX(this, "Malformed project/class specification \"%1\": Delimiter not found between project and class names."), pProjClass,
					FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
					FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7,
					FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }

        className = new TextData();
        // Only the part after the comma is used as the class name, always resolved inside this
        // fixed package; the project name appears only in error messages.
        className.setValue("com.calravio.scm.wms.service.wmsevent.");

        // Project name is the portion of pProjClass up to the delimiter
        projName = pProjClass.copyRange(0, pProjClass.getOffset());

        // Skips the comma itself. For "proj,Foo" this gives project "proj" and class
        // "com.calravio.scm.wms.service.wmsevent.Foo".
        className.concat(pProjClass.copyRange(pProjClass.getOffset() + 1));

        // The library instance does not depend on the project name, even though the error text
        // mentions it.
        lib = Library.getInstance();
        if (lib == null)
        {
			throw new FulfillSystemException().setup(3, 5, 1, 17, FObject.NX(this, "Library not found. Library name: \"%1\""), projName, FulfillSystemException.D_PARAM_SETUP_PPARAM2,
					FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5,
					FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
					FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }

        theClass = lib.findClass(className);
        if (theClass == null)
        {
			throw new FulfillSystemException().setup(3, 5, 1, 18, FObject.NX(this, "Class not found in Library. Library: %1; Class: %2"), projName, className,
					FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5,
					FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
					FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }

        rtn = theClass.instanceAlloc();
        if (rtn == null)
        {
			throw new FulfillSystemException().setup(3, 5, 1, 19, FObject.NX(this, "Unable to instantiate object. Project: %1; Class: %2"), projName, className,
					FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5,
					FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
					FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
        return (rtn);
    }

    /**
     * Builds the XML message for a new event by passing it to the configured converter, retrying the conversion up to five times.
     *
     * @param pType
     *                (string): The name of the new event.
     * @param pDB
     *                (com.agileitp.forte.genericdbms.DBSession): The database session object.
     * @param pKeys
     *                (com.calravio.scm.wms.service.exeiface.IUniqueKey): The event's unique key
     * @param pCat
     *                (string): The transaction category of the event, used to differentiate like-named events that are associated with
     *                distinct transactions.
     * @return : The processed XML message, or an empty string if the converter suppressed the event.
     * @exception FulfillSystemException
     *                    thrown on any error.
     */
    public String buildMessage(String pType, DBSession pDB, IUniqueKey pKeys, String pCat)
    {
        // Declarations

        TransmitLog myEvent = new TransmitLog();
        Array keyList = null;
        IEventConverter cvtr = null;
        Object obj = null;
        StopWatch myTimer = null;
        EXELog theLog = null;

        try
        {
	        // Every exit after this point must unlock: both return paths unlock, and the catch
	        // below unlocks for any throwable.
	        _EventLock.lock();

	        // One-time setup under the lock; the ini file chosen here comes from the first
	        // caller's DB session and stays in use for later sessions unless setIniSubDir replaces
	        // it.
	        if (libsLoadedValue == false)
	        {
	        	// Load library definitions

	        	this.loadLibraryDefinitions(pDB);

	        	// Initialize the INI file object

	        	String fileName = EventINIFile.getSubdirName(pDB);
	        	theINIFile = (EventINIFile) CachedIniFileFactory.getConfiguration(fileName, EventINIFile.class);

	        	this.setLibsLoadedValue(true);
	        }

	        theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");

        	myEvent.tableName = pType;
	        // addDate and editDate both take the current time so a new log row starts unedited.
	        myEvent.addDate.setCurrent(7);
	        myEvent.addWho = "forte";
	        myEvent.editDate.setCurrent(7);
	        myEvent.editWho = "forte";
	        myEvent.eventCategory = pCat;

	        // Turn the key list into keys fields within the TransmitLog object

	        keyList = pKeys.getUniqueKeyValues();
	        // Key positions are 1-based; each key is copied only if the list is long enough and
	        // the element is present, so key fields for short lists stay unset.
	        if ((keyList.getItems() > 0) && ((TypedElement) keyList.get(1) != null))
	        {
	            myEvent.key1 = ((TextData) ((TypedElement) keyList.get(1)).getDataValue()).getValue();
	        }
	        if ((keyList.getItems() > 1) && ((TypedElement) keyList.get(2) != null))
	        {
	            myEvent.key2 = ((TextData) ((TypedElement) keyList.get(2)).getDataValue()).getValue();
	        }
	        if ((keyList.getItems() > 2) && ((TypedElement) keyList.get(3) != null))
	        {
	            myEvent.key3 = ((TextData) ((TypedElement) keyList.get(3)).getDataValue()).getValue();
	        }
	        if ((keyList.getItems() > 3) && ((TypedElement) keyList.get(4) != null))
	        {
	            myEvent.key4 = ((TextData) ((TypedElement) keyList.get(4)).getDataValue()).getValue();
	        }
	        if ((keyList.getItems() > 4) && ((TypedElement) keyList.get(5) != null))
	        {
	            myEvent.key5 = ((TextData) ((TypedElement) keyList.get(5)).getDataValue()).getValue();
	        }

	        // Get the appropriate converter object

	        myTimer = new StopWatch();
	        // The timer starts before the converter lookup, so the logged time includes converter
	        // instantiation and all retries.
	        myTimer.fire();
	        cvtr = _getCvtr(myEvent);


	        final int retryCount = 5;

	        // Any throwable from the converter is retried, up to five attempts in all, with no
	        // delay between them; only the last failure is rethrown, and the catch below wraps it.
	        for (int i = 1; i <= retryCount; i++)
	        {
	            GenericException e = null;
	            try
	            {
	                obj = cvtr.convertEvent(myEvent, pDB);
	                break; // if it succeeds, just break
	            }
	            catch (Throwable throwable)
	            {
	                // Non-GenericException throwables are wrapped so the last failure is always a
	                // GenericException.
	                if (FObject.isA(throwable, new ClassType(GenericException.class)))
	                {
	                    e = (GenericException) throwable;
	                }
	                else
	                {
	                    e = new GenericException(throwable);
	                }

	                if (i < retryCount)
	                {
	                    continue;
	                }
	                else
	                {
	                    throw e;
	                }
	            }
	        }

	        theLog.putLine(6, 25, 8, 9, 1, 232, FObject.NX(this, "[%1 DB] \"%2\" event (category \"%3\") converted in %4 ms."), new TextData(
	                pDB.getDatabaseName()), new TextData(myEvent.getEventType()), new TextData(myEvent.getEventCategory()),
	                new IntegerData(myTimer.split()), EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
	                EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);

	        // If the converter returned the event type as the root node, then they wanted to suppress the
	        // event and return a blank XML document
	        TextData myText = (TextData) obj;

	        // Find the root node. Get the offset right after the </ and then before the > following.
	        // Then gather the text between it. That text should be the node.
	        myText.moveToString("</", true, false);
	        int startOffset = myText.getOffset();
	        myText.moveToString(">", false, false);
	        // The comparison ignores case; a match with the event type means the converter asks to
	        // suppress the event, so an empty string is returned.
	        if ((myText.copyRange(startOffset, myText.getOffset())).isEqual(pType, true).getValue())
	        // Suppress the event by returning a blank string
	        {

	            _EventLock.unlock();

	            return "";
	        }
	        else
	        // Otherwise, go ahead and return the new document.
	        {

	            _EventLock.unlock();

	            return ((TextData) obj).getValue();
	        }

        }
        catch(Throwable t)
        {

            // Unlocks before rethrowing; this catch also receives the converter's final failure
            // and reports the event keys with it.
            _EventLock.unlock();

            throw new FulfillSystemException().setup(3, 5, 1, 20,
                    FObject.NX(this, "Error publishing event of type %1, TransmitLogKey %2 (Keys \"%3\", \"%4\", \"%5\", \"%6\", \"%7\")."),
                    new TextData(myEvent.getEventType()), new TextData(myEvent.transmitlogkey), new TextData(myEvent.key1), new TextData(myEvent.key2),
                    new TextData(myEvent.key3), new TextData(myEvent.key4), new TextData(myEvent.key5), FulfillSystemException.D_PARAM_SETUP_PPARAM8,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
    }

    /**
     * retrieves the pParm parameter from the "Publisher" section of the ini file
     *
     * @param pParm -
     *                the ini file parameter to be retrieved
     * @return retrieved value, or an empty string if none is found
     */
    public String getIniEntry(String pParm)
    {
        // Declarations

        TextData iniValue = null;

        // Reads from theINIFile, which is set only by buildMessage's first call or by
        // setIniSubDir.
        iniValue = theINIFile.profileString(new TextData("Publisher"), new TextData(pParm));

        // Converts a missing entry into an empty string so callers never receive null.
        if (iniValue != null)
        {
            return iniValue.getValue();
        }
        else
        {
            return "";
        }
    }

    /**
     * @return Returns the libsLoadedValue.
     */
    public boolean getLibsLoadedValue()
    {
        return libsLoadedValue;
    }

    /**
     * Hook for loading library definitions; currently does nothing.
     *
     * @param pDB
     */
    public void loadLibraryDefinitions(DBSession pDB)
    {
    }

    /**
     * Purge transmitlog rows with transmit flag 9 that are older than the number of days configured under KEEPTRANSMITLOGDAYS
     *
     * @param pDB
     */
    public void purgeTransmitLog(DBSession pDB)
    {
        // Declarations

        String nsqlValue = null;
        int nRows = 0;
        String configKey = "KEEPTRANSMITLOGDAYS";

        Connection connection805 = null;
        PreparedStatement preparedStatement805 = null;
        ResultSet resultSet805 = null;
        try
        {
            connection805 = pDB.getConnection();
            
            // The config key is matched against upper-cased CONFIGKEY, so the stored key may use
            // any case; only the first matching row is read.
            preparedStatement805 = connection805.prepareStatement(" SELECT NSQLVALUE FROM NSQLCONFIG WHERE UPPER ( CONFIGKEY ) = ?");
            DBHelper.setValue(preparedStatement805, 1, configKey);
            resultSet805 = preparedStatement805.executeQuery();
            
            if(resultSet805.next())
            {
                nsqlValue = DBHelper.getValue(resultSet805, 1, nsqlValue);
                nRows++;
            }
        }
        catch(SQLException se)
        {
            throw new DBResourceException(se);
        }
        finally
        {
            pDB.releaseStatement(preparedStatement805);
            pDB.releaseResultSet(resultSet805);
            pDB.releaseConnection(connection805);
        }

        // Without exactly one value read, nothing is purged.
        if ((nRows == 1) && (nsqlValue != null))
        {
            // Subtract the number of days as interval from current time.
            IntervalData keepDays = new IntervalData();
            // Convert the configured text, which is an integer, to an interval
            IntegerData integerData = new IntegerData();
            // The configured text must parse as an integer number of days; it sets the day field
            // of the interval. For example, 30 means rows edited more than 30 days ago.
            integerData.setValue(new TextData(nsqlValue));
            keepDays.setUnit(0, 0, integerData.asScalarInteger(), 0, 0, 0, 0);
            DateTimeData deleteDate = new DateTimeData();
            deleteDate.setCurrent(7);
            deleteDate.subtract(keepDays);

            // Count records with TransmitLog flag 9 and editdate less than deleteDate
            int count = 0;
            int countRows = 0;

            Connection connection1133 = null;
            PreparedStatement preparedStatement1133 = null;
            ResultSet resultSet1133 = null;
            try
            {
                connection1133 = pDB.getConnection();
                
                // Counting first avoids issuing a DELETE when nothing qualifies; both statements
                // use the same cutoff, so rows aged in between are left for the next run.
                preparedStatement1133 = connection1133.prepareStatement(" SELECT COUNT ( * ) FROM TransmitLog WHERE TransmitFlag = '9' AND EditDate < ?");
                DBHelper.setValue(preparedStatement1133, 1, deleteDate);
                resultSet1133 = preparedStatement1133.executeQuery();
                
                if(resultSet1133.next())
                {
                    count = DBHelper.getValue(resultSet1133, 1, count);
                    countRows++;
                }
            }
            catch(SQLException se)
            {
                throw new DBResourceException(se);
            }
            finally
            {
                pDB.releaseStatement(preparedStatement1133);
                pDB.releaseResultSet(resultSet1133);
                pDB.releaseConnection(connection1133);
            }

            /* If the count is > 0 then delete the records otherwise move on */
            if (count > 0)
            {
                // Declarations
                int rowsDeleted = 0;

                // Purge the qualifying rows from transmitlog
                Connection connection1283 = null;
                PreparedStatement preparedStatement1283 = null;
                try
                {
                    connection1283 = pDB.getConnection();
                    
                    // The delete uses the same flag and cutoff as the count; the number of rows
                    // deleted is not returned.
                    preparedStatement1283 = connection1283.prepareStatement(" DELETE FROM TransmitLog WHERE TransmitFlag = '9' AND EditDate < ?");
                    DBHelper.setValue(preparedStatement1283, 1, deleteDate);
                    rowsDeleted += preparedStatement1283.executeUpdate();
                }
                catch(SQLException se)
                {
                    throw new DBResourceException(se);
                }
                finally
                {
                    pDB.releaseStatement(preparedStatement1283);
                    pDB.releaseConnection(connection1283);
                }
            }
        }
    }


    /**
     * Sets the reference to the ini file configuration of the subdirectory that belongs to the given DBSession.
     *
     * @param pDBSession
     */
    public void setIniSubDir(DBSession pDBSession)
    {
        String fileName = EventINIFile.getSubdirName(pDBSession);
        // Replaces the ini reference used by later calls; this does not take the event lock.
        theINIFile = (EventINIFile) CachedIniFileFactory.getConfiguration(fileName, EventINIFile.class);
    }

    /**
     * @param pValue
     *                The libsLoadedValue to set.
     */
    public void setLibsLoadedValue(boolean pValue)
    {
        libsLoadedValue = pValue;
    }


    /**
     * This hashtable contains all instantiated converter objects keyed by the converter type.
     */
    private HashTable _converters;


    /**
     * This hashtable holds library attributes.
     */
    private HashTable _LibraryAttributes;


    /**
     * Guards buildMessage; created once in the constructor.
     */
    private Mutex _EventLock;

    public boolean libsLoadedValue;

}
