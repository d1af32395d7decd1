/*
 * Logic exception that logs an error through log4j whenever one is constructed and maps reason
 * codes 1 to 5 and 9999 to symbolic names.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;

import org.apache.log4j.Logger;

/**
 * Process Logic Exception.
 *
 */
public class FulfillLogicException extends FulfillException
{
	static private Logger logger = Logger.getLogger(FulfillLogicException.class);

/**
	 * Constructor
	 */
	public FulfillLogicException() {
		// This runs before any setup call, so the logged line carries no reason code.
		logger.error("[FullfillLogicException]::thrown");
	}



	/**
	 * Provide a string version of the reason code.
	 */
	public String reasonCodeString()
	{
		switch( getReasonCode() )
		{
		  case 1: return( FObject.NX( this, "EF_LE_INCOMPLETEDATA" ) );
		  case 2: return( FObject.NX( this, "EF_LE_INVALIDDATA" ) );
		  case 3: return( FObject.NX( this, "EF_LE_INVALIDSTATECHANGE" ) );
		  case 4: return( FObject.NX( this, "EF_LE_INFORMATION" ) );
		  case 5: return( FObject.NX( this, "EF_LE_GENERALERROR" ) );
		  case 9999: return( FObject.NX( this, "EF_LE_UNKNOWNLOGICERROR"  ));
		  default: break;
		}
		// Other codes, such as 6, fall back to the base text "UNKNOWN: 6".
		return( super.reasonCodeString() );
	}
}
