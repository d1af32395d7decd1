/*
 * Carries one result row as an array of DataValue objects, together with a row-state integer and
 * an untyped process reference.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DataValue;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

public class EXEDOResultRow extends EXEObject
{
    public Array        resultRow = new Array(DataValue.class);
    public int          theCurrentRowState;
    public Object       theProcess;
}
