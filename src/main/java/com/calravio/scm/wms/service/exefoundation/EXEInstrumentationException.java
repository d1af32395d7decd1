package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

/**
 * A consistent way to return errors associated with Instrumentation objects.
 * 
 * You create the EXEInstrumentationException and then use <code>setup()</code>
 * to complete error setup.
 * 
 */
public class EXEInstrumentationException extends GenericException {
  /**
   * Default values, all null, for the optional parameters of setup.
   */
  public static final DataValue D_PARAM_SETUP_PPARM1 = null;
  public static final DataValue D_PARAM_SETUP_PPARM2 = null;
  public static final DataValue D_PARAM_SETUP_PPARM3 = null;
  public static final DataValue D_PARAM_SETUP_PPARM4 = null;
  public static final DataValue D_PARAM_SETUP_PPARM5 = null;
  public static final DataValue D_PARAM_SETUP_PPARM6 = null;
  public static final DataValue D_PARAM_SETUP_PPARM7 = null;
  public static final DataValue D_PARAM_SETUP_PPARM8 = null;
  public static final DataValue D_PARAM_SETUP_PPARM9 = null;

  private int _ReasonCode;

  /**
   * Get the reason code associated with the Instrumentation error.
   * 
   * @return The reason code's integer value.
   */
  public int reasonCode() {
    return _ReasonCode;
  }

  /**
   * Get reason code of the Instrumentation error, as a String value.
   * 
   * This 'stringizes' the reason code.
   * 
   * @return The reason code, as a string.
   */
  public String reasonCodeString() {
    TextData qqTextData = new TextData();
    qqTextData.setValue(_ReasonCode);

    return qqTextData.getValue();
  }

  /**
   * Setup the instrumentation exception with parameters.
   * 
   * @param pSeverity The severity of the exception.
   * @param pReasonCode The reason code for the error. This gets used to set at
   *          the value returned by reasonCode().
   * @param pMessage The error message for the error.
   * @pParm1 Optional class instances.
   * @pParm2 Optional class instances.
   * @pParm3 Optional class instances.
   * @pParm4 Optional class instances.
   * @pParm5 Optional class instances.
   * @pParm6 Optional class instances.
   * @pParm7 Optional class instances.
   * @pParm8 Optional class instances.
   * @pParm9 Optional class instances.
   * @return This exception, registered with the error manager and ready to be
   *         thrown.
   */
  public EXEInstrumentationException setup(int pSeverity, int pReasonCode, TextData pMessage, DataValue pParm1, DataValue pParm2,
      DataValue pParm3, DataValue pParm4, DataValue pParm5, DataValue pParm6, DataValue pParm7, DataValue pParm8, DataValue pParm9) {

    // The raw message is stored first. setWithParams then applies severity and substitutes the
    // parameters.
    setErrorMessage(pMessage);

    _ReasonCode = pReasonCode;

    setWithParams(pSeverity, pMessage, pParm1, pParm2, pParm3, pParm4, pParm5, pParm6, pParm7, pParm8, pParm9);

    // Adding to the error manager is a side effect of setup, so calling it twice registers the
    // exception twice.
    Task.getErrorMgr().addError(this);
    return this;
  }
}
