/*
 * Holds one public TriggerIFace, which starts as a new EXEBaseTrigger until a caller replaces it.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exeiface.TriggerIFace;

public class EXETableTriggers extends EXEObject
{
	
	public TriggerIFace theTriggerIFace = new EXEBaseTrigger();
	
}
