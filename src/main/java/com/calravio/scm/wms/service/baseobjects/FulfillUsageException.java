package com.calravio.scm.wms.service.baseobjects;

/**
 * Process Usage Exception.
 * This is an exception that can be expected as a result of a incorrect
 * usage.
 *
 */
public class FulfillUsageException extends FulfillException
{

	/**
	 * Constructor
	 */
	public FulfillUsageException() {
		// Used for expected errors caused by wrong usage; it adds nothing to FulfillException.
		super();
	}
}
