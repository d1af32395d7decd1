/*
 * Records business events as rows in the TransmitLog table. A row is written for each category the
 * configuration enables for the event type. addEvent is the entry point: it skips sessions that
 * suppress events and binds the session and its INI configuration through setDBSession. It then
 * asks the Switches, Messages and Alerts sections whether the type is enabled, and calls _AddEvent
 * with category E, M or A for each that is. _AddEvent draws a new key, may build a message text,
 * caps that text at a configured size, inserts a row holding one to five key values, and then
 * zeroes every transmit flag in use on that row. The session and INI file are shared instance
 * state, so setDBSession must run before any check or insert.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.BooleanData;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.IntegerData;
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
import com.calravio.scm.wms.service.exefoundation.SSADBSession;
import com.calravio.scm.wms.service.exefoundation.TypedElement;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;
import com.calravio.scm.wms.service.exeprocessmanager.KeyGenSO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class EventPoster extends EXEObject 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Supplies the KeyGenSO that draws each new TransmitLogKey; it is created in the constructor.
	 */
	private KeyGenWrapper _KeyGenerator;
	/**
	 * The session last passed to setDBSession. Every TransmitLog insert and flag update runs on
	 * it, and it is compared by reference to decide whether the INI file must be reloaded.
	 */
	private DBSession defaultDBSession;
	/**
	 * Event configuration for the current session. It stays null until setDBSession runs, so the
	 * publishability checks and generateMessageNow depend on that call happening first.
	 */
	private EventINIFile theINIFile = null;
	private static final String INIFILE_ALERT_SECTION = "Alerts";
	public static final String INIFILE_MESSAGE_SECTION = "Messages";
	public static final String INIFILE_SWITCH_SECTION = "Switches";
	/**
	 * Length requested from the key generator for each TransmitLogKey.
	 */
	private static final int KEY_LENGTH = 10;
	private static final String LOG_LINE_PREFIX = "EVENT LOG: ";
	private static Logger logger = Logger.getLogger(EventPoster.class);
	
	/**
	 * Posts one event of category pCat (E, M or A). A DBResourceException from the config reads,
	 * the insert or the flag update is rethrown as a FulfillSystemException, and other failures
	 * propagate to the caller. Config reads and message building use pDB while the writes use
	 * defaultDBSession; addEvent makes these the same session.
	 */
	public void _AddEvent(String pType, DBSession pDB, IUniqueKey pKeys, String pCat)
	{
		try{
		logger.debug("[_AddEvent]::entered...");
		String evtKey = null;
		TextData evtMsg = new TextData();
		StopWatch myTimer = null;
		GenericArray theKeys = null;
		// Taken once on entry, so adddate records when posting began rather than when the row was
		// written.
		DateTimeData currentDate = new DateTimeData().setCurrent(7);
		String user = "EventLog";
		EXELog theLog = null;
		
		// Started here and split after the row is posted, so the last log line reports the whole
		// posting time in milliseconds.
		myTimer = new StopWatch();
		myTimer.fire();
		
		// The number of key values decides which INSERT shape the switch below uses.
		theKeys = pKeys.getUniqueKeyValues();
		
		// Progress and timing lines go to the log held in the task's application context, not to
		// the log field set up in the constructor.
		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		
		theLog.putLine(7, 25, 8, 5, 1, 616, FObject.NX(this, "Posting event of type \"%1\"..."), new TextData(pType), null, null, null, null, null, null, null, null);
		
		KeyGenSO keygen = _KeyGenerator.getSO();
		// The key is drawn before the key count is checked, so an event rejected at the switch
		// still consumes one key.
		evtKey = keygen.getKey("EventLogKey", pDB, 2, KEY_LENGTH).getValue();
		
		
		int nRows = 0;
		String nsqlValue = null;
		String configKey = "GENMESSAGEATEVENT";
		
		
	    int rowCount = 0;
	    Connection connection = null;
	    PreparedStatement prepStmt = null;
	    ResultSet resultSet = null;
	     
	    try
	    {
	      connection = pDB.getConnection();
	      // The key is matched against UPPER(CONFIGKEY), so a stored key in any letter case
	      // matches the upper-case constant. Only the first row is read, so rowCount ends at 0 or
	      // 1.
	      prepStmt = connection.prepareStatement(" SELECT NSQLVALUE FROM NSQLCONFIG WHERE UPPER ( CONFIGKEY ) = ?");
	      DBHelper.setValue(prepStmt, 1, configKey);
	      resultSet = prepStmt.executeQuery();
	      if (resultSet.next())
	      {
	        nsqlValue = DBHelper.getValue(resultSet, 1, nsqlValue);
	        rowCount++;
	      }
	    }
	    catch (SQLException sqlException)
	    {
	      throw new DBResourceException(sqlException);
	    }
	    finally
	    {
	      // These calls are in finally so the statement, result set and connection go back to the
	      // session even when the query fails.
	      pDB.releaseStatement(prepStmt);
	      pDB.releaseResultSet(resultSet);
	      pDB.releaseConnection(connection);
	    }
	     
	    nRows = rowCount;
		
		// && binds tighter than ||, so the message is built when NSQLCONFIG holds exactly "1", or
		// else when the INI switch for this type and category is true. generateMessageNow is
		// called only when the first test fails.
		if (nRows == 1 && nsqlValue != null && nsqlValue.equals("1") || generateMessageNow(pType, pCat))
		{
			pDB.setTrusted(true); // build the message with the session in trusted mode
			// The finally resets trusted mode even if buildMessage throws, so the session does not
			// stay trusted after this call.
			try {
				evtMsg.setValue(EventMessageBuilderSO.getInstance().buildMessage(pType, pDB, pKeys, pCat));
			} finally {
				pDB.setTrusted(false); // turn off trusted mode.
			}
		}
		
		
		// nsqlValue is reused here. If this second query finds no row, it still holds the
		// GENMESSAGEATEVENT value, but nRows becomes 0 and the else branch drops the message.
		configKey = "MAXEVENTMSGSIZE";
		
	    int rowCount1 = 0;
	    Connection connection1 = null;
	    PreparedStatement prepStmt1 = null;
	    ResultSet resultSet1 = null;
	     
	    try
	    {
	      connection1 = pDB.getConnection();
	      prepStmt1 = connection1.prepareStatement(" SELECT NSQLVALUE FROM NSQLCONFIG WHERE UPPER ( CONFIGKEY ) = ?");
	      DBHelper.setValue(prepStmt1, 1, configKey);
	      resultSet1 = prepStmt1.executeQuery();
	      if (resultSet1.next())
	      {
	        nsqlValue = DBHelper.getValue(resultSet1, 1, nsqlValue);
	        rowCount1++;
	      }
	    }
	    catch (SQLException sqlException)
	    {
	      throw new DBResourceException(sqlException);
	    }
	    finally
	    {
	      pDB.releaseStatement(prepStmt1);
	      pDB.releaseResultSet(resultSet1);
	      pDB.releaseConnection(connection1);
	    }
	     
	    nRows = rowCount1;
		
		// drop the message when no size limit is configured or it is too large
		if (nRows == 1 && nsqlValue != null)
		{
			// The limit text is parsed as an integer, and only a size strictly greater than it is
			// dropped. With a limit of 4000, a 4500-size message becomes null and a 4000-size
			// message is kept.
			IntegerData integerData = new IntegerData();
			integerData.setValue(new TextData(nsqlValue));
			if (evtMsg.getActualSize() > integerData.asScalarInteger())
				evtMsg = null;
		}
		else
			evtMsg = null;
		
		// Every case binds TransmitLogKey, the event type into TableName, and the category. Next
		// come key1 to keyN, taken from positions 1 to N of theKeys, and then Message, addwho and
		// adddate. Only the column list and the placeholder count change; with three keys, nine
		// placeholders are bound.
		switch (theKeys.getItems())
		{
			case 5: 
				{
					int rowCount2 = 0;
				    Connection connection2 = null;
				    PreparedStatement prepStmt2 = null;
				     
				    try
				    {
				      connection2 = defaultDBSession.getConnection();
				      prepStmt2 = connection2.prepareStatement(" " +
				    		  " INSERT INTO TransmitLog ( " +
				    		  " TransmitLogKey, " +
						      " TableName, " +
						      " EventCategory, " +
						      " key1, " +
						      " key2, " +
						      " key3, " +
						      " key4, " +
						      " key5, " +
						      " Message, " +
						      " addwho, " +
						      " adddate ) VALUES ( " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ? ) ");
				      
				      // Eleven values in all: three header values, five keys, then message, user
				      // and date.
				      DBHelper.setValue(prepStmt2, 1, evtKey);
				      DBHelper.setValue(prepStmt2, 2, pType);
				      DBHelper.setValue(prepStmt2, 3, pCat);
				      DBHelper.setValue(prepStmt2, 4, ((TypedElement)theKeys.get(1)).getDataValue());
				      DBHelper.setValue(prepStmt2, 5, ((TypedElement)theKeys.get(2)).getDataValue());
				      DBHelper.setValue(prepStmt2, 6, ((TypedElement)theKeys.get(3)).getDataValue());
				      DBHelper.setValue(prepStmt2, 7, ((TypedElement)theKeys.get(4)).getDataValue());
				      DBHelper.setValue(prepStmt2, 8, ((TypedElement)theKeys.get(5)).getDataValue());
				      // evtMsg is null here when the size check dropped it, so null is what is
				      // passed for Message.
				      DBHelper.setValue(prepStmt2, 9, evtMsg);
				      DBHelper.setValue(prepStmt2, 10, user);
				      DBHelper.setValue(prepStmt2, 11, currentDate);
				      
				      rowCount2 = rowCount2 + prepStmt2.executeUpdate();
				    }
				    catch (SQLException sqlException)
				    {
				      throw new DBResourceException(sqlException);
				    }
				    finally
				    {
				      defaultDBSession.releaseStatement(prepStmt2);
				      defaultDBSession.releaseConnection(connection2);
				    }
				}
				break;
			// An event with no key values cannot be logged, so posting stops with an error before
			// any insert.
			case 0: 
				throw new FulfillSystemException().setup(3, 3, 1, 110, FObject.NX(this, "No keys for event %1."), new TextData( pType ), null, null, null, null, null, null, null, null );
			// One key: seven placeholders, with only key1 filled.
			case 1: 
				{
					int rowCount2 = 0;
				    Connection connection2 = null;
				    PreparedStatement prepStmt2 = null;
				     
				    
				    try
				    {
				      connection2 = defaultDBSession.getConnection();
				      prepStmt2 = connection2.prepareStatement(" " +
				    		  " INSERT INTO TransmitLog ( " +
				    		  " TransmitLogKey, " +
						      " TableName, " +
						      " EventCategory, " +
						      " key1, " +
						      " Message, " +
						      " addwho, " +
						      " adddate ) VALUES ( " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ? ) ");
				      
				      DBHelper.setValue(prepStmt2, 1, evtKey);
				      DBHelper.setValue(prepStmt2, 2, pType);
				      DBHelper.setValue(prepStmt2, 3, pCat);
				      DBHelper.setValue(prepStmt2, 4, ((TypedElement)theKeys.get(1)).getDataValue());
				      DBHelper.setValue(prepStmt2, 5, evtMsg);
				      DBHelper.setValue(prepStmt2, 6, user);
				      DBHelper.setValue(prepStmt2, 7, currentDate);
				      
				      rowCount2 = rowCount2 + prepStmt2.executeUpdate();
				    }
				    catch (SQLException sqlException)
				    {
				      throw new DBResourceException(sqlException);
				    }
				    finally
				    {
				      defaultDBSession.releaseStatement(prepStmt2);
				      defaultDBSession.releaseConnection(connection2);
				    }
				}
				break;
			// Two keys: eight placeholders, with key1 and key2 filled.
			case 2: 
				{
					int rowCount2 = 0;
				    Connection connection2 = null;
				    PreparedStatement prepStmt2 = null;
				     
				    
				    try
				    {
				      connection2 = defaultDBSession.getConnection();
				      prepStmt2 = connection2.prepareStatement(" " +
				    		  " INSERT INTO TransmitLog ( " +
				    		  " TransmitLogKey, " +
						      " TableName, " +
						      " EventCategory, " +
						      " key1, " +
						      " key2, " +
						      " Message, " +
						      " addwho, " +
						      " adddate ) VALUES ( " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ? ) ");
				      
				      DBHelper.setValue(prepStmt2, 1, evtKey);
				      DBHelper.setValue(prepStmt2, 2, pType);
				      DBHelper.setValue(prepStmt2, 3, pCat);
				      DBHelper.setValue(prepStmt2, 4, ((TypedElement)theKeys.get(1)).getDataValue());
				      DBHelper.setValue(prepStmt2, 5, ((TypedElement)theKeys.get(2)).getDataValue());
				      DBHelper.setValue(prepStmt2, 6, evtMsg);
				      DBHelper.setValue(prepStmt2, 7, user);
				      DBHelper.setValue(prepStmt2, 8, currentDate);
				      
				      rowCount2 = rowCount2 + prepStmt2.executeUpdate();
				    }
				    catch (SQLException sqlException)
				    {
				      throw new DBResourceException(sqlException);
				    }
				    finally
				    {
				      defaultDBSession.releaseStatement(prepStmt2);
				      defaultDBSession.releaseConnection(connection2);
				    }
				}
				break;
			case 3: 
				{
					int rowCount2 = 0;
				    Connection connection2 = null;
				    PreparedStatement prepStmt2 = null;
				     
				    
				    try
				    {
				      connection2 = defaultDBSession.getConnection();
				      prepStmt2 = connection2.prepareStatement(" " +
				    		  " INSERT INTO TransmitLog ( " +
				    		  " TransmitLogKey, " +
						      " TableName, " +
						      " EventCategory, " +
						      " key1, " +
						      " key2, " +
						      " key3, " +
						      " Message, " +
						      " addwho, " +
						      " adddate ) VALUES ( " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ? ) ");
				      
				      DBHelper.setValue(prepStmt2, 1, evtKey);
				      DBHelper.setValue(prepStmt2, 2, pType);
				      DBHelper.setValue(prepStmt2, 3, pCat);
				      DBHelper.setValue(prepStmt2, 4, ((TypedElement)theKeys.get(1)).getDataValue());
				      DBHelper.setValue(prepStmt2, 5, ((TypedElement)theKeys.get(2)).getDataValue());
				      DBHelper.setValue(prepStmt2, 6, ((TypedElement)theKeys.get(3)).getDataValue());
				      DBHelper.setValue(prepStmt2, 7, evtMsg);
				      DBHelper.setValue(prepStmt2, 8, user);
				      DBHelper.setValue(prepStmt2, 9, currentDate);
				      
				      rowCount2 = rowCount2 + prepStmt2.executeUpdate();
				    }
				    catch (SQLException sqlException)
				    {
				      throw new DBResourceException(sqlException);
				    }
				    finally
				    {
				      defaultDBSession.releaseStatement(prepStmt2);
				      defaultDBSession.releaseConnection(connection2);
				    }
				}
				break;
			// Four keys: ten placeholders, with key1 to key4 filled.
			case 4: 
				{
					int rowCount2 = 0;
				    Connection connection2 = null;
				    PreparedStatement prepStmt2 = null;
				     
				    
				    try
				    {
				      connection2 = defaultDBSession.getConnection();
				      prepStmt2 = connection2.prepareStatement(" " +
				    		  " INSERT INTO TransmitLog ( " +
				    		  " TransmitLogKey, " +
						      " TableName, " +
						      " EventCategory, " +
						      " key1, " +
						      " key2, " +
						      " key3, " +
						      " key4, " +
						      " Message, " +
						      " addwho, " +
						      " adddate ) VALUES ( " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ?, " +
						      " ? ) ");
				      
				      DBHelper.setValue(prepStmt2, 1, evtKey);
				      DBHelper.setValue(prepStmt2, 2, pType);
				      DBHelper.setValue(prepStmt2, 3, pCat);
				      DBHelper.setValue(prepStmt2, 4, ((TypedElement)theKeys.get(1)).getDataValue());
				      DBHelper.setValue(prepStmt2, 5, ((TypedElement)theKeys.get(2)).getDataValue());
				      DBHelper.setValue(prepStmt2, 6, ((TypedElement)theKeys.get(3)).getDataValue());
				      DBHelper.setValue(prepStmt2, 7, ((TypedElement)theKeys.get(4)).getDataValue());
				      DBHelper.setValue(prepStmt2, 8, evtMsg);
				      DBHelper.setValue(prepStmt2, 9, user);
				      DBHelper.setValue(prepStmt2, 10, currentDate);
				      
				      rowCount2 = rowCount2 + prepStmt2.executeUpdate();
				    }
				    catch (SQLException sqlException)
				    {
				      throw new DBResourceException(sqlException);
				    }
				    finally
				    {
				      defaultDBSession.releaseStatement(prepStmt2);
				      defaultDBSession.releaseConnection(connection2);
				    }
				}
				break;
			// Six or more keys exceed the key1 to key5 columns. The message carries the count as
			// %1 and the type as %2, which is why the argument order differs from the other calls.
			default: 
				throw new FulfillSystemException().setup(3, 3, 1, 12, FObject.NX(this, "Event \"%2\" has too many keys (%1) for the EventLog table. It is allowed five (5) keys"), new IntegerData(theKeys.getItems()), new TextData( pType ), null, null, null, null, null, null, null );
		}
		
		// Runs only after the insert succeeded, so the row exists to update. If no flags are
		// configured, this throws after the row has been written.
		updateTransmitFlags(evtKey);
		theLog.putLine(7, 25, 8, 5, 1, 174, FObject.NX(this, "...Event type \"%1\" posted"), new TextData(pType), null, null, null, null, null, null, null, null);
		theLog.putLine(6, 25, 8, 20, 1, 305, FObject.NX(this, "Event type %1 posted: %2 ms"), new TextData(pType), new IntegerData(myTimer.split()), null, null, null, null, null, null, null);
		}catch(DBResourceException e){
			throw new FulfillSystemException().setup(2, 3, 1, 111, FObject.NX(this, "ERROR: Exception caught posting event of type \"%1\": %2"), new TextData(pType), e.getErrorMessage(), null, null, null, null, null, null, null);
		}
	}
	
	/**
	 * Sets to '0' each transmit flag column that SsaGenericApplication reports as in use, on the
	 * row keyed by eventKey. It throws a FulfillSystemException when that list is empty.
	 */
	private void updateTransmitFlags(String eventKey){
		
		ArrayList<String> list = SsaGenericApplication.getTransmitFlagsInUse();
		
		if (list.size() > 0){
			StringBuffer sql = new StringBuffer("update transmitlog set ");
			Iterator<String> iter = list.iterator();
			
			boolean start = true;
			
			// The first flag is written bare and each later one gets a ", " prefix. Flags A and B
			// therefore give "A = '0', B = '0'".
			while(iter.hasNext()){
				String flag = iter.next();
				if (start){
					sql.append(flag + " = '0'");
					start = false;
				}
				else{
					sql.append(", " + flag + " = '0'");
				}
			}
			
			sql.append(" where TransmitLogKey = ?");
			
			
			// update will look like this
			// update transmitlog set <flag1> = '0', <flag2> = '0' where TransmitLogKey = ?
			
			int rowCount2 = 0;
		    Connection connection2 = null;
		    PreparedStatement prepStmt2 = null;
		     
		    
		    try
		    {
		      connection2 = defaultDBSession.getConnection();
		      prepStmt2 = connection2.prepareStatement(sql.toString());
		      
		      // Only the event key is bound as a parameter; the flag names are already part of the
		      // SQL text.
		      DBHelper.setValue(prepStmt2, 1, eventKey);
		      
		      rowCount2 = prepStmt2.executeUpdate();
		    }
		    catch (SQLException sqlException)
		    {
		      throw new DBResourceException(sqlException);
		    }
		    finally
		    {
		      defaultDBSession.releaseStatement(prepStmt2);
		      defaultDBSession.releaseConnection(connection2);
		    }
		}
		else{
			throw new FulfillSystemException().setup(2, 3, 1, 111, FObject.NX(this, "ERROR: Exception caught posting event no transmit flags set in config"), null, null, null, null, null, null, null, null, null);
		}
		
		
		
	}
	
	/**
	 * Public entry point. It returns at once when the session suppresses events. Otherwise it
	 * checks the categories in the order E, M, A, so one call can write up to three rows, each
	 * with its own key. Any Throwable, including a FulfillSystemException thrown by _AddEvent, is
	 * logged and rethrown as a new FulfillSystemException carrying the original error message.
	 */
	public void addEvent(String pEventType, DBSession pTargetDBSession, IUniqueKey pEventKeys){
		
		 // The cast requires pTargetDBSession to be an SSADBSession. Any other session type fails
		 // here with a ClassCastException, outside the try below.
		 if (( ( SSADBSession ) pTargetDBSession ).isSuppressEvents() == true )
		 {
			 return;
		 }
		
		 try {
			logger.debug("[addEvent]:: entered");
			// Must run before the publishability checks, because they read the INI file loaded for
			// this session.
			setDBSession(pTargetDBSession);
			
			if (isEventPublishable(pEventType))
			{
				_AddEvent( pEventType, pTargetDBSession, pEventKeys, "E");
			}
		
			if (isMessagePublishable(pEventType))
			{
				_AddEvent( pEventType, pTargetDBSession, pEventKeys, "M");
			}
		
			if (isAlertPublishable(pEventType))
			{
				_AddEvent( pEventType, pTargetDBSession, pEventKeys, "A");
			}
		} catch (Throwable e) {
			logger.error("[addEvent]:: exception thrown!!", (Exception)e);
			GenericException theException = null;
			// A GenericException is reused as it is, so its own message is kept. Anything else is
			// wrapped first so that getErrorMessage is available.
			if( FObject.isA(e, new ClassType( GenericException.class ) ) )
			{
				theException = ( GenericException )e;
			}
			else
			{
				theException = new GenericException( e );
			}
			throw new FulfillSystemException().setup(2, 3, 1, 111, FObject.NX(this, "ERROR: Exception caught posting event of type \"%1\": %2"), new TextData(pEventType), theException.getErrorMessage(), null, null, null, null, null, null, null);
		}
	}
	
	/**
	 * Creates the key generator wrapper and the inherited log, whose lines get the "EVENT LOG: "
	 * prefix.
	 */
	public EventPoster()
	{
		super();
		_KeyGenerator = new KeyGenWrapper();
		log = new EXELog();
		log.setPrefix(LOG_LINE_PREFIX);
	}
	
	
	
	/**
	 * Reads the event type's entry in the Alerts section as a boolean, which decides category A.
	 * This overload also returns a pbFirstAccess flag; when it is set the decision is logged at
	 * level 2, otherwise at level 20.
	 */
	public boolean isAlertPublishable(String pEventType)
	{
		TextData alertValue = null;
		BooleanData switchValue = null;
		EXELog theLog = null;
		boolean bFirstAccess = false;
		int level = 0;
	
		CachedIniFile.ProfileStringOutputParam2 profileOutput = ((CachedIniFile) theINIFile).profileString(new TextData(INIFILE_ALERT_SECTION), new TextData(pEventType),bFirstAccess);
		bFirstAccess = profileOutput.pbFirstAccess;
		alertValue = profileOutput.returnValue;
	
		// The raw text is turned into a boolean by getBooleanValue, and the same value drives both
		// the log line and the return.
		switchValue = new BooleanData(alertValue.getBooleanValue());
	
		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
	
		if (bFirstAccess) 
		{
			level = 2;
		}
		else
		{
			level = 20;
		}
	
		if (switchValue.getValue()) 
		{
			theLog.putLine(5, 25, 8, level, 1, 621, FObject.NX(this,  "Will publish alerts of type %1."), new TextData(pEventType), null, null, null, null, null, null, null, null);
		}
		else
		{
			theLog.putLine(5, 25, 8, level, 1, 622, FObject.NX(this, "Will not publish alerts of type %1."), new TextData(pEventType), null, null, null, null, null, null, null, null);
		}
	
		return switchValue.getValue();
	}
	
	/**
	 * Reads the event type's entry in the Switches section as a boolean, which decides category E.
	 * The decision is also written to the application-context log.
	 */
	public boolean isEventPublishable(String pEventType)
	{
		logger.debug("[isEventPublishable]::entered");
		TextData eventValue = null;
		BooleanData switchValue = null;
		EXELog theLog = null;
		boolean bFirstAccess = false;
		int level = 0;

		logger.debug("[isEventPublishable]::getting eventValue... instance = " + this.toString());
		logger.debug("[isEventPublishable]:: passing values = " + INIFILE_SWITCH_SECTION + " and pEventType = " + pEventType);
		eventValue = ((CachedIniFile) theINIFile).profileString(new TextData(INIFILE_SWITCH_SECTION), new TextData(pEventType));
	
		logger.debug("[isEventPublishable]::eventValue = " + eventValue.toString());
		switchValue = new BooleanData(eventValue.getBooleanValue());
		logger.debug("[isEventPublishable]::switchValue = " + switchValue.toString());
	
		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		if (bFirstAccess)
		{
			level = 2;
		}
		else
		{
			level = 20;
		}
	
		if (switchValue.getValue())
		{
			theLog.putLine(5, 25, 8, level, 1, 623, FObject.NX(this, "Will publish events of type %1."), new TextData(pEventType), null, null, null, null, null, null, null, null);
		}
		else
		{
			theLog.putLine(5, 25, 8, level, 1, 624, FObject.NX(this, "Will not publish events of type %1."), new TextData(pEventType), null, null, null, null, null, null, null, null);
		}
	
		logger.debug("[isEventPublishable]::return switch value = " + switchValue.toString());
		return switchValue.getValue();
	}
	
	/**
	 * Works like isEventPublishable, but reads the Messages section and decides category M.
	 */
	public boolean isMessagePublishable(String pEventType)
	{
		TextData messageValue = null;
		logger.debug("[isMessagePublishable]::entered...");
		BooleanData switchValue = null;
		EXELog theLog = null;
		boolean bFirstAccess = false;
		int level = 0;
	
		logger.debug("[isMessagePublishable]::getting messageValue");
		messageValue = ((CachedIniFile) theINIFile).profileString(new TextData(INIFILE_MESSAGE_SECTION), new TextData(pEventType));
		logger.debug("[isMessagePublishable]::messageValue = " + messageValue.toString());
		switchValue = new BooleanData(messageValue.getBooleanValue());
		logger.debug("[isMessagePublishable]::switchValue = " + switchValue.toString());
	
		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		if (bFirstAccess)
		{
			level = 2;
		}
		else
		{
			level = 20;
		}
	
		if (switchValue.getValue())
		{
			theLog.putLine(5, 25, 8, level, 1, 623, FObject.NX(this, "Will publish events of type %1."), new TextData(pEventType), null, null, null, null, null, null, null, null);
		}
		else
		{
			theLog.putLine(5, 25, 8, level, 1, 624, FObject.NX(this, "Will not publish events of type %1."), new TextData(pEventType), null, null, null, null, null, null, null, null);
		}
	
		return switchValue.getValue();

	}
	
	/**
	 * Looks up eventType + "_GenMessageAtEvent" in the section that matches the category: E reads
	 * Switches, A reads Alerts and M reads Messages. Any other category returns false without
	 * reading. For type T and category A, the key is T_GenMessageAtEvent in Alerts.
	 */
	private boolean generateMessageNow(String eventType, String eventCategory)
	{
		logger.debug("[generateMessageNow]::entered...");
		boolean switchValue = false;
		TextData configValue = null;
		String section = null;
		if (eventCategory.equals("E"))
			section = INIFILE_SWITCH_SECTION;
		else if(eventCategory.equals("A"))
			section = INIFILE_ALERT_SECTION;
		else if(eventCategory.equals("M"))
			section = INIFILE_MESSAGE_SECTION;
		else
			return false;
		
		logger.debug("[generateMessageNow]::getting messageValue");
		configValue = ((CachedIniFile) theINIFile).profileString(new TextData(section), new TextData(eventType+"_GenMessageAtEvent"));
		logger.debug("[generateMessageNow]::messageValue = " + configValue.toString());
		// Boolean.parseBoolean is true only for "true" in any letter case, so values such as "1"
		// or "yes" count as false here.
		switchValue = Boolean.parseBoolean(configValue.getAsString());
		logger.debug("[generateMessageNow]::switchValue = " + switchValue);
	
		return switchValue;
	}
	
	/**
	 * Binds this poster to hdb and loads the INI configuration named from that session. It returns
	 * true when it switched, and false when hdb is already the current session by reference, in
	 * which case the loaded file is kept.
	 */
	public boolean setDBSession(DBSession hdb)
	{
		logger.debug("[setDBSession]::entered");
		if (hdb != defaultDBSession)
		{
			defaultDBSession = hdb;
			String fileName = EventINIFile.getSubdirName(hdb);
			// The cast requires the factory to return an EventINIFile for this class argument. The
			// publishability methods then use it as a CachedIniFile.
			theINIFile = (EventINIFile)CachedIniFileFactory.getConfiguration(fileName, EventINIFile.class);
			
			logger.debug("[setDBSession]::exiting");
			return true; // did set
		}
	
		return false; // did not set
	}
	
}
