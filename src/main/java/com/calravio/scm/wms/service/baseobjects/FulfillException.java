package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Application;
import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXEGenericException;

/**
 *  Root class of all Fulfill exceptions. 
 */
public class FulfillException extends EXEGenericException
{
	/** A descriptive, not necessarily a localized (translated to the local language) message. */
	private String _DefaultMsg;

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

	/**
	 * The parameters to be plugged into the message.
	 * NOTE: The _Params array starts at 1.
	 */
	private Array _Params = new Array( DataValue.class );;


	/** A Fulfill Reason code. */
	private int _ReasonCode;

	/** The traceback for this fulfillException */
	private String _traceback;


	/**
	 * Create an instance of this class.
	 */
	public FulfillException()
	{
		// The traceback is captured in the constructor, so it shows where the exception was built,
		// not where it was thrown.
		super();
		// Capture the task traceback at the point the exception is created.
		_traceback = Task.traceBack();
	}



	/**
	 * Check if ReasonCode is valid for an exception type.
	 */
	public boolean checkReasonCode( int pReasonCode )	{
		// The base class accepts any reason code; subclasses may restrict it.
		boolean rc = true;
		return( rc );
	}



	/**
	 * Get the default message.
	 */
	public String getDefaultMsg() {
		return( _DefaultMsg );
	}



	/**
	* Get the modules.
	*/
	public String getModule()
	{
	  // setNumber picks the module name; sets outside 1 to 13 report "Unknown".
	  switch( setNumber )
	  {
		case 1: return( FObject.NX( this, "System" ) );
		case 2: return( FObject.NX( this, "Common" ) );
		case 3: return( FObject.NX( this, "Billing" ) );
		case 4: return( FObject.NX( this, "Archiving" ) );
		case 5: return( FObject.NX( this, "CrossDock" ) );
		case 6: return( FObject.NX( this, "Order Processing" ) );
		case 7: return( FObject.NX( this, "Reports" ) );
		case 8: return( FObject.NX( this, "RF" ) );
		case 9: return( FObject.NX( this, "Warehouse Management" ) );
		case 10: return( FObject.NX( this, "Work Center" ) );
		case 11: return( FObject.NX( this, "Task Management" ) );
		case 12: return( FObject.NX( this, "Electronic Commerce" ) );
		case 13: return( FObject.NX( this, "Label Printing" ) );
		default: break;
	  }
	  return( FObject.NX( this, "Unknown" ) );
	}



	/**
	 * Get the reason code of exception
	 */
	public int getReasonCode() {
		return( _ReasonCode );
	}



	/**
	 * Get the message text in the system language.
	 */
	public TextData getSystemMessage() {
		// Keep a local copy of the current locale.  will need to restore it if need be...
		String taskLocale = Task.getLocale();

		// The caller's locale must be restored on every path, including failure, or the task keeps
		// the system locale.
		try
		{
			// msgText stays null only if the catalog lookup throws, which the catch handles.
			TextData msgText=null;

			// The idea here is to determine of the language of the local machine is not the same as the system language.
			if ( Task.part.nativeLangMgr.localeDesc!= Task.getLocaleDesc() )
			{
				// Store the system locale of the foundation object
				Task.setLocale( new TextData( Task.part.nativeLangMgr.localeDesc.localeName ) );

				// Get the message in localized character format, but in the language of the system of the object we are connected
				// to.
				msgText = Application.getManagedMsgCat().getTextData( setNumber, msgNumber, null, _DefaultMsg);

				// Now restore the system locale to the original locale of the local machine.
				Task.setLocale( new TextData( taskLocale ) );

			}
			else
			{
				// We don't have multiple locales, so get the correct for current locale
				msgText = Application.getManagedMsgCat().getTextData( setNumber, msgNumber, null, _DefaultMsg );

			}



			// plug the paramaters
			msgText.replaceParameters( msgText, ( DataValue )_Params.get( 1 ), ( DataValue )_Params.get( 2 ),
									   ( DataValue )_Params.get( 3 ), ( DataValue )_Params.get( 4 ),
									   ( DataValue )_Params.get( 5 ), ( DataValue )_Params.get( 6 ),
									   ( DataValue )_Params.get( 7 ), ( DataValue )_Params.get( 8 ),
									   ( DataValue )_Params.get( 9 ) );

			return ( msgText );
		}
		catch ( Throwable t )
		{
			GenericException lEx = null;
			// GenericException instances are rethrown as they are; other throwables are wrapped so
			// callers see one type.
			if ( FObject.isA( t, new ClassType( com.agileitp.forte.framework.GenericException.class ) ) )
			{
				lEx = (GenericException)t;
			}
			else
			{
				lEx = new GenericException( t );
			}
			// lets make sure we set the locale back to the users locale
			Task.setLocale(new TextData( taskLocale ));

			throw lEx;
		}
	}


	/**
	 * getTraceback answers the traceback of our exception, captured when this exception object was created.
	 * @return String 
	 */
	public String getTraceback()
	{
		return _traceback;
	}



	/**
	 * Provide a string version of the reason code.
	 */
	public String reasonCodeString()
	{
		// Fallback used when a subclass does not recognise the code; for example, reason code 42
		// gives "UNKNOWN: 42".
		return( (new TextData()).replaceParameters(
				 FObject.NX( this, "UNKNOWN: %1" ),
				 new IntegerData( _ReasonCode ),
				 null, null, null, null, null, null, null, null ).getValue() );
	}



	/**
	 * setup
	 */
	public FulfillException setup( int pSeverity, int pReasonCode, int pSetNumber, int pMsgNumber,
								  String pDefaultMsg, DataValue pParam1, DataValue pParam2, DataValue pParam3,
								  DataValue pParam4, DataValue pParam5, DataValue pParam6, DataValue pParam7,
								  DataValue pParam8, DataValue pParam9)
	{
		// Parameters are stored at indexes 1 to 9, matching %1 to %9 in the message text.
		_ReasonCode = pReasonCode;
		_DefaultMsg = pDefaultMsg;

		_Params.set( 1, pParam1 );
		_Params.set( 2, pParam2 );
		_Params.set( 3, pParam3 );
		_Params.set( 4, pParam4 );
		_Params.set( 5, pParam5 );
		_Params.set( 6, pParam6 );
		_Params.set( 7, pParam7 );
		_Params.set( 8, pParam8 );
		_Params.set( 9, pParam9 );

		// set the errind with paramaters.
		setWithParams( pSeverity, Application.getManagedMsgCat(), pSetNumber, pMsgNumber, pDefaultMsg, pParam1,
						   pParam2, pParam3, pParam4, pParam5, pParam6, pParam7, pParam8, pParam9 );

		// Every setup call also registers this exception with the task's error manager, so calling
		// it twice registers it twice.
		Task.getErrorMgr().addError( this ) ;
		return( this );
	}
}
