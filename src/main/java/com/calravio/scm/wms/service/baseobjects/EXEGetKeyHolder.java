/*
 * Wraps a single public String field, keyname, in an EXEObject.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.calravio.scm.wms.service.exefoundation.EXEObject;

public class EXEGetKeyHolder extends EXEObject {
	
	public String keyname;
};
