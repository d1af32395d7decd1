/*
 * Default IProcess step that returns null for any input and reports that it can be cloned.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exeiface.IProcess;

public class Process extends EXEObject
  implements IProcess
{
  @Override
  public Object processStep(Object pObject)
  {
    return null;
  }

  public boolean canClone()
  {
    return true;
  }
}
