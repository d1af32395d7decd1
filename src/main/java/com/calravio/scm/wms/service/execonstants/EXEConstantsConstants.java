package com.calravio.scm.wms.service.execonstants;

import com.agileitp.forte.framework.FObject;

/** Defines all constants used a part of the EXE project.  This class only contains
	public final variables.
	@see FObject
*/
public class EXEConstantsConstants extends FObject
{
/**	 The serial version UID.	   */
private static final long serialVersionUID = 1L;
	/** The system and usage error codes.
	*/
	public final static	int	EF_SE_REFERENTIALINTEGRITY			=	1;		//	referential integrity violation
	/**
	 * System error codes; EF_UE_ codes reuse the same numbers, so the code alone does not say
	 * which group it is from.
	 */
	public final static	int	EF_SE_DATAINTEGRITY 				=	2;		//	data integrity violation
	public final static	int	EF_SE_DATABASE						=	3;		//	database access error
	public final static	int	EF_SE_RESOURCE 						=	4;		//	(system) resource access error
	public final static	int	EF_SE_DYNAMICLOADING 				=	5;		//	dynamic module/class loading error
	public final static	int	EF_SE_PROTOCOL 						=	6;		//	protocol error
	public final static	int	EF_SE_TRANSACTION 					=	7;		//	transaction/locking (concurrency control) error
	public final static	int	EF_SE_SECURITY 						=	8;		//	security error
	public final static	int	EF_SE_CONFIGURATION 				=	9;		//	configuration error (config file, envrionment)
	public final static	int	EF_SE_IMPLEMENTATION 				=	10;		//	implementation error (uninmplemented feature / use)
	public final static	int	EF_SE_TIMEOUT 						=	11;		//	timeout expiration
	public final static	int	EF_SE_INVALIDDATA 						=	12;		//	Invalid actual/test value
	/**
	 * Only negative system code; keep it apart from the positive numbering.
	 */
	public final static	int	EF_SE_ASSERTION 					=	-1;		//	assertion violation
	/**
	 * Usage error codes, numbered from 1 again apart from the EF_SE_ codes.
	 */
	public final static	int	EF_UE_INVALIDSTATECHANGE 			=	1;		//	invalid state change attempt
	public final static	int	EF_UE_INVALIDPARAMETER 				=	2;		//	invalid value or use of parameter
	/**
	 * Same meaning as EF_SE_ASSERTION but a different number; callers must use the one for their
	 * error group.
	 */
	public final static	int	EF_UE_ASSERTION 					=	3;		//	assertion violation

	/** The log event levels.
	*/
	public final static	int	EF_LE_INCOMPLETEDATA				=	1;		//	incomplete request data
	public final static	int	EF_LE_INVALIDDATA					=	2;		//	invalid data (NOT value)
	public final static	int	EF_LE_INVALIDSTATECHANGE			=	3;		//	invalid state change
	public final static	int	EF_LE_INFORMATION					=	4;		//	informational message
	public final static	int	EF_LE_GENERALERROR					=	5;		//	general error
	/**
	 * Set far above the other levels so it never clashes with a new level.
	 */
	public final static	int	EF_LE_UNKNOWNLOGICERROR				=	9999;	//	unknown logic error
	/** The EXE Log Event Logging Facilities.
	*/
	public final static	int	EF_LG_SYSTEM						=	1;		//	system
	/**
	 * Facility numbers are not in order of the list; pick a new one by checking every value in
	 * use.
	 */
	public final static	int	EF_LG_COMMON						=	20;		//	common module
	public final static	int	EF_LG_COMSERVICES					=	10;		//	common services
	public final static	int	EF_LG_BILLING						=	22;		//	billing
	public final static	int	EF_LG_DATABASE						=	3;		//	database
	public final static	int	EF_LG_TRANSACTIONSERVICE			=	4;		//	transaction service
	public final static	int	EF_LG_TASKMANAGEMENT				=	29;		//	task management
	public final static	int	EF_LG_WAREHOUSEMANAGEMENT			=	30;		//	warehouse management
	public final static	int	EF_LG_WORKCENTER					=	31;		//	work center
	public final static	int	EF_LG_REPORTS						=	27;		//	report processing
	public final static	int	EF_LG_PROCESSGRAPHFACTORY			=	5;		//	process-graph factory
	public final static	int	EF_LG_TRIGGER						=	6;		//	trigger
	public final static	int	EF_LG_SQLMGR						=	7;		//	Database/SQL Manager
	public final static	int	EF_LG_EVENTS						=	8;		//	Event/traffic logging
	public final static	int	EF_LG_KEYGEN						=	9;		//	Key Generator
	public final static	int	EF_LG_MULTIFACILITY					=	14;		//	Multi Facility
	public final static	int	EF_LG_RF							=	28;		//	RF
	/**
	 * PB protocol facility, used by the renderer group of services.
	 */
	public final static	int	EF_LG_PBPROTOCOL					=	11;		//	PB protocol
	public final static	int	EF_LG_RFPROTOCOL					=	12;		//	rf protocol
	public final static	int	EF_LG_ARCHIVING						=	21;		//	archiving
	public final static	int	EF_LG_CROSSDOCK						=	23;		//	cross dock
	public final static	int	EF_LG_ORDERPROCESSING				=	26;		//	order processing
	public final static	int	EF_LG_EC							=	24;		//	EC
	public final static	int	EF_LG_LABELPRINTING					=	25;		//	label printing
	public final static	int	EF_LG_INICACHE						=	32;		//	initialisation cache
	/** The Enhancer Modules.
	*/
	public final static	int	EF_MS_SYSTEM						=	1;		//	system
	/**
	 * Module numbers are separate from facility numbers; the same subsystem has different values
	 * in EF_LG_ and EF_MS_.
	 */
	public final static	int	EF_MS_COMMON						=	2;		//	common module
	public final static	int	EF_MS_BILLING						=	3;		//	billing
	public final static	int	EF_MS_TASKMANAGEMENT				=	11;		//	task management
	public final static	int	EF_MS_WAREHOUSEMANAGEMENT			=	9;		//	warehouse management
	public final static	int	EF_MS_WORKCENTER					=	10;		//	work center
	public final static	int	EF_MS_RF							=	8;		//	rf
	public final static	int	EF_MS_ARCHIVING						=	4;		//	archiving
	public final static	int	EF_MS_CROSSDOCK						=	5;		//	Cross Dock
	public final static	int	EF_MS_REPORTS						=	7;		//	Reports
	public final static	int	EF_MS_DEXTERNALAPI					=	15;		//	External api
	public final static	int	EF_MS_ORDERPROCESSING				=	6;		//	order processing
	public final static	int	EF_MS_LABELPRINTING					=	13;		//	Label Printing
	public final static	int	EF_MS_MULTIFACILITY					=	14;		//	multi facility
	public final static	int	EF_MS_EC							=	12;		//	EC
	/** The extended record data request types.
	*/
	public final static	int	EF_VI_DELETE						=	1;		//	constant representing an extended record data_request (delete)
	/**
	 * Each EF_VI_ number goes with the EF_VS_ string of the same name; change both together.
	 */
	public final static	int	EF_VI_EXECUTE						=	2;		//	constant representing an extended record data_request (execute)
	public final static	int	EF_VI_INSERT						=	3;		//	constant representing an extended record data_request (insert)
	public final static	int	EF_VI_SELECT						=	4;		//	constant representing an extended record data_request (select)
	public final static	int	EF_VI_UPDATE						=	5;		//	constant representing an extended record data_request (update)
	public final static	int	EF_VI_LOGIN							=	6;		//	constant representing an extended record data_request (login)
	public final static	int	EF_VI_PRELOGIN						=	7;		//	constant representing an extended record data_request (prelogin)
	public final static	int	EF_VI_MULTI							=	8;		//	constant representing an extended record data_request (MultiFac)
																		
	/**
	 * Lower-case names matched to the EF_VI_ numbers above.
	 */
	public final static	String	EF_VS_DELETE						= "delete";		//	constant string representing an extended record data_request (delete)
	public final static	String	EF_VS_EXECUTE						= "execute";	//	constant string representing an extended record data_request (execute)
	public final static	String	EF_VS_INSERT						= "insert";		//	constant string representing an extended record data_request (insert)
	public final static	String	EF_VS_SELECT						= "select";		//	constant string representing an extended record data_request (select)
	public final static	String	EF_VS_UPDATE						= "update";		//	constant string representing an extended record data_request (update)
	public final static	String	EF_VS_LOGIN							= "login";		//	constant string representing an extended record data_request (login)
	public final static	String	EF_VS_PRELOGIN						= "prelogin";	//	constant string representing an extended record data_request (prelogin)
	public final static	String	EF_VS_MULTI							= "multi";		//	constant string representing an extended record data_request (MultiFac)

	/** A dummystate. Number returned to indicate true/false type of information */
	public final static	int	STATE_OK							=	65536;		//	A dummystate
	/**
	 * Powers of two (65536 and 32768), set above normal result values so they are not mixed up
	 * with them.
	 */
	public final static	int	STATE_LOGICAL_ERROR					=	32768;		//	Dummystate.
   //Forte Constants
   /** Maximum number of DataRows returned from an SQL query */
	public static final int MAX_FETCH_ROWS = 255;
	/**
	 * Largest value that fits in 16 unsigned bits.
	 */
	public static final int RANDOM_MAX_VALUE = 65535;
	public static final int INTEGER_MAX_VALUE = Integer.MAX_VALUE;
	 /** The maximum amount of database cursors allowed before a new database ID will be
	 * generated */
	public final static int MAX_DB_OPEN_CURSORS = 50;
	
	//Constants for Reserved Parameters
	public final static	int	RP_LOCK_WAIT_TIME					=	15;		//	Lock wait time
	
	/** The environment/INI variables that are mapped to local variables for easy reuse.
	*/
	public static final String	EF_EV_DBRESOURCE					= "EXE_DB_RESOURCE";
	/**
	 * Names of environment or INI entries, not their values.
	 */
	public static final String	EF_EV_DBUSERID						= "EXE_DB_USERID";
	/**
	 * Holds the name of the entry that stores the password, not the password.
	 */
	public static final String	EF_EV_DBPASSWORD					= "EXE_DB_PASSWORD";
	public static final String	EF_EV_DBTYPE						= "WMS_DBTYPE";
	public static final String	EF_EV_LABELENGINE					= "EXE_LABELENGINE";
	public static final String	EF_EV_CURSOR						= "WMS_CLOSE_CURSOR";
	public static final String	EF_EV_LPSHOST						= "WM_PRINT_LABELS";
	public static final String	EF_EV_LPSPORT						= "EXE_PRINT_SERVER_PORT";
	public static final String	EF_EV_LABELTIMEOUT					= "EXE_LABELPRINTING_TIMEOUT";
	public static final String	EF_EV_DATEFORMAT					= "WMS_DATE_FORMAT";
	public static final String	EF_EV_APIDATEFORMAT					= "WMS_API_DATE_FORMAT";
	public static final String	EF_EV_DBDIR							= "WMS_DB_RESOURCE_DIR";
	public static final String	EF_EV_FORCEDBPERTHREAD				= "EXE_FORCEDBPERTHREAD";
	public static final String	EF_EV_FORTEROOT						= "FORTE_ROOT";
	public static final String	EF_EV_TEMPDIR						= "TEMP";
	/** The order status codes.
	*/
	public static final String	EF_ORDERSTATUS_SHIPPED				 = "95";
	/** The unit of measure (UOM) codes.
	*/
	public static final int		EF_UOM_FULLPALLET					 =	1;
	/**
	 * Unit of measure codes run 1 to 8 with no gaps; EF_UOM_ANY is the last one.
	 */
	public static final int		EF_UOM_FULLCASE						 =	2;
	public static final int		EF_UOM_INNERPACK				 	 =	3;
	public static final int		EF_UOM_OTHER1						 =	4;
	public static final int		EF_UOM_OTHER2						 =	5;
	public static final int		EF_UOM_PIECE						 =	6;
	public static final int		EF_UOM_SPECIALPIECE					 =	7;
	public static final int		EF_UOM_ANY						 	 =	8;
	/** The filenames.
	*/
	public static final String	EF_FN_LOGCONFIGINFO					 = "EXCeedlog.ini";
	/**
	 * Bare file names; the folder is decided elsewhere.
	 */
	public static final String	EF_FN_DBCONNINFO					 = "WMSDBRes.cfg";
	public static final String	EF_FN_PBINBOUNDFILENAME				 = "pbInbound";
	public static final String	EF_FN_PBOUTBOUNDFILENAME			 = "pbOutbound";
	public static final String	EF_FN_RFINBOUNDFILENAME				 = "rfInbound";
	public static final String	EF_FN_RFOUTBOUNDFILENAME			 = "rfOutbound";
	/** The supported database types.
	*/
	public static final String	EXE_VT_RDB							 = "rdb";
	/**
	 * Lower-case names of database types, to compare with the WMS_DBTYPE value.
	 */
	public static final String	EXE_VT_ORACLE						 = "oracle";
	public static final String	EXE_VT_INGRES						 = "ingres";
	public static final String	EXE_VT_SYBASE						 = "sybase";
	public static final String	EXE_VT_ODBC							 = "odbc";
	public static final String	EXE_VT_INFORMIX						 = "informix";
	public static final String	EXE_VT_DB2							 = "db2";
	/* EventLog transaction handler */
	public static final String EVENT_TRANSMITLOG_USER 				= "eventlog";
	/** Enhancer Transaction Types
	*/
	public static final int EF_TT_NONE 									= 0;
	/**
	 * EF_TT_NONE is 0, so a transaction type left unset means no transaction.
	 */
	public static final int EF_TT_STANDARD 								= 1;
	public static final int EF_TT_NESTED 								= 2;
	public static final int EF_TT_INDEPENDENT 							= 3;

	/**
	 * Differs from EVENT_TRANSMITLOG_USER by more than case; do not treat them as the same.
	 */
	public static final String EVENT_EVENTLOG_USER 						= "EventLog";

	/** default Oracle date format */
	public static final String  DEFAULT_ORACLE_DATE_FORMAT 				= "MM/DD/YYYY";
/** The default date/time format to be used
defines default date format for connection to oracle.
*/
	public static final String  DEFAULT_ORACLE_DATETIME_FORMAT 			= "MM/DD/YYYY HH24:MI:SS";
/**defines default date format for Forte serverside.
*/
	public static final String  DEFAULT_FORTE_DATETIME_FORMAT   		= "m/d/yyyy hh:mm:ss";

	/** Marker for the maximum row count of queries.
	*/
	public static final String  MAXROWFIELD                             = "--MAXROWS--";
	/**
	 * Location code kept as a literal string, so its spelling must match stored data exactly.
	 */
	public static final String  INTRNASITLOC                             = "INTRANSIT";
}
