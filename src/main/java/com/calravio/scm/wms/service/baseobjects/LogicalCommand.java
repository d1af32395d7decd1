/*
 * Groups an ordered list of DMCommand objects under one EXEObject.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

public class LogicalCommand
  extends EXEObject
{
  public Array theDMCommands = new Array(DMCommand.class);
}
