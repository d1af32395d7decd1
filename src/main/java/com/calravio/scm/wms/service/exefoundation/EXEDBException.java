package com.calravio.scm.wms.service.exefoundation;

/**
 * Use EXEDBException.<code>setup()</code> to wrap internal errors in the same
 * way as GenericException.
 *
 */
public class EXEDBException extends EXEGenericException {
  public void _Documentation() {

  }
}
