/*
 * Holds one named, typed value of a data object, together with a visibility flag that the
 * constructor sets to true.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

public class EXEDOAttrib extends EXEObject{
//public data
public String name;
public int dataType;
public DataValue value;
public ClassType theType;
public boolean visible;

public EXEDOAttrib ()
{
	visible = true;
}
}
