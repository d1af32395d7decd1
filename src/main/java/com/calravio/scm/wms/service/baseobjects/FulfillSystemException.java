package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

/**
 * Process System Exceptions.
 *
 */
public class FulfillSystemException extends FulfillException
{
	/** Message parameter: */
	public final static DataValue D_PARAM_SETUP_PPARAM1 = null;
	/** Message parameter: */
	public final static DataValue D_PARAM_SETUP_PPARAM2 = null;
	/** Message parameter: */
	public final static DataValue D_PARAM_SETUP_PPARAM3 = null;
	/** Message parameter: */
	public final static DataValue D_PARAM_SETUP_PPARAM4 = null;
	/** Message parameter: */
	public final static DataValue D_PARAM_SETUP_PPARAM5 = null;
	/** Message parameter: */
	public final static DataValue D_PARAM_SETUP_PPARAM6 = null;
	/** Message parameter: */
	public final static DataValue D_PARAM_SETUP_PPARAM7 = null;
	/** Message parameter: */
	public final static DataValue D_PARAM_SETUP_PPARAM8 = null;
	/** Message parameter: */
	public final static DataValue D_PARAM_SETUP_PPARAM9 = null;

	/** Assertion failed exception.
	 *
	 */
	private static final int FE_ASSERTION = -1;

	/** Function not implemented.
	 *
	 */
	private static final int FE_IMPLEMENTATION = 10;

	/** invalid data passed for method parameters
	 *
	 */
	private static final int FE_INVALIDDATA = 12;

	/**
	 * Transaction error.
	 */
	private static final int FE_TRANSACTION = 7;

	/**
	 * A data integrity error occured
	 */
	private static final int FE_DATA_INTEGRITY = 2;

	/**
	 * Accessing the database caused an error.
	 */
	private static final int FE_DATABASE = 3;

	/**
	 * Referential integrity violated.
	 */
	private static final int FE_REFINTEGRITY = 1;

	/**
	 * Resource limits were exceeded.
	 */
	private static final int FE_RESOURCE = 4;

	/**
	 * Dynamic loading failed.
	 */
	private static final int FE_DYNLOADING = 5;

	/**
	 * Communication protocol error.
	 */
	private static final int FE_PROTOCOL = 6;

   /**
	 * Configuration error.
	 */
	private static final int FE_CONFIGURATION = 9;

	/**
	 * If some security problem occurs.
	 */
	private static final int FE_SECURITY = 8;

	/**
	 * Timeout detected.
	 */
	private static final int FE_TIMEOUT = 11;



	/**
	 * Create an instance of this class.
	 */
	public FulfillSystemException() {
		super();
	}



	/**
	 * Provide a string version of the reason code.
	 */
	public String reasonCodeString()
	{
		// The FE_ constants are mapped to names here; any other code falls through to the base
		// class text.
		switch( getReasonCode() )
		{
		  case FE_REFINTEGRITY: return( FObject.NX( this, "EF_SE_REFERENTIALINTEGRITY" ) );
		  case FE_DATA_INTEGRITY: return( FObject.NX( this, "EF_SE_DATAINTEGRITY" ) );
		  case FE_DATABASE: return( FObject.NX( this, "EF_SE_DATABASE" ) );
		  case FE_RESOURCE: return( FObject.NX( this, "EF_SE_RESOURCE" ) );
		  case FE_DYNLOADING: return( FObject.NX( this, "EF_SE_DYNAMICLOADING" ) );
		  case FE_PROTOCOL: return( FObject.NX( this, "EF_SE_PROTOCOL" ) );
		  case FE_TRANSACTION: return( FObject.NX( this, "EF_SE_TRANSACTION" ) );
		  case FE_SECURITY: return( FObject.NX( this, "EF_SE_SECURITY" ) );
		  case FE_CONFIGURATION: return( FObject.NX( this, "EF_SE_CONFIGURATION" ) );
		  case FE_IMPLEMENTATION: return( FObject.NX( this, "EF_SE_IMPLEMENTATION" ) );
		  case FE_TIMEOUT: return( FObject.NX( this, "EF_SE_TIMEOUT" ) );
		  case FE_INVALIDDATA: return( FObject.NX( this, "EF_SE_INVALIDDATA" ) );
		  case FE_ASSERTION: return( FObject.NX( this, "EF_SE_ASSERTION"  ));
		  default: break;
		}
		return( super.reasonCodeString() );
	}



	/**
	 * setup
	 * Calls the superclass setup and then logs the error.
	 */
	public FulfillException setup( int pSeverity, int pReasonCode, int pSetNumber, int pMsgNumber,
								  String pDefaultMsg, DataValue pParam1, DataValue pParam2, DataValue pParam3,
								  DataValue pParam4, DataValue pParam5, DataValue pParam6, DataValue pParam7,
								  DataValue pParam8, DataValue pParam9)
	{
		// The base setup must run first, because the log entry below reads the reason code and
		// message it sets.
		FulfillException lFInfException=super.setup( pSeverity, pReasonCode, pSetNumber, pMsgNumber, pDefaultMsg,
													  pParam1, pParam2, pParam3, pParam4, pParam5, pParam6,
													  pParam7, pParam8, pParam9 ) ;

		// Log the error if the logger is available.
		if ( Task.part.lgr.test( 1, 25, 1, 1 ) )
		{
			// %1 is the class name, %2 the reason name, %3 the message wrapped with tab indent, %4
			// the current time and %5 the traceback; the parameter order differs from the
			// placeholder order.
			Task.part.lgr.putLine( 1, 25, 1, 1,
			( new TextData() ).replaceParameters(
			  "FULFILL SYSTEM ERROR (%4):\n\t%1 (reason code: %2):\n%3 %5",
			  new TextData( FObject.getClassName( lFInfException ) ),
			  new TextData( lFInfException.reasonCodeString() ),
			  lFInfException.getSystemMessage().wrapText( "\t\t", 50, 4 ),
			  new DateTimeData().setCurrent( 7 ),
			  new TextData(getTraceback() ),
			  null, null, null, null ) );
		}

		return lFInfException;
	}
}
