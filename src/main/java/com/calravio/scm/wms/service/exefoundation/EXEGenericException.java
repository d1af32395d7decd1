/*
 * Exception whose setup methods set a message and a numeric reason code and register the exception
 * with the task's error manager before returning it to be thrown.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

import org.apache.log4j.Logger;

public class EXEGenericException extends GenericException {
  public static final int D_PARAM_SETUP1_PREASONCODE = 0;
	public static final int D_PARAM_SETUP2_PREASONCODE = 0;
	
	/**
	 * Severity is fixed at 3. Returning this allows the form throw new
	 * EXEGenericException().setup(...).
	 */
	public EXEGenericException setup(TextData pMessage, int pReasonCode) {
	    setWithParams(3, pMessage);
	    reasonCode = pReasonCode;
	
	    Task.getErrorMgr().addError(this);
	    return this;
	  }
	public int reasonCode;
	/**
	 * Prefixes the message with the method name and a tab, for example "connect:\tPassword not
	 * set.", logs it, then delegates, so registration happens once.
	 */
	public EXEGenericException setup(TextData pMessage, TextData pMethodName, int pReasonCode) {
    TextData lMsg = new TextData();
	    lMsg.replaceParameters("%1:\t%2", pMethodName, pMessage, null, null, null, null, null, null, null);

    logger.error("[EXEGenericException." + this.getClass().getName() + "]  :::  MESSAGE = " + lMsg);
    
	    return setup(lMsg, pReasonCode);
	  }
	private static Logger logger = Logger.getLogger(EXEGenericException.class);  
	
	public String toString() {
	  return getMessage();
	}
}
