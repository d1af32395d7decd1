/*
 * Looks up library objects in the "DCustomize" project first and falls back to the requested
 * project only when no customized object of that class name exists.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.SimpleLibraryMgr;

public class StdLibraryMgr extends SimpleLibraryMgr
{
	public Object findCustomizeObject(String pObjectName)
	{
		return super.getObject(new TextData("DCustomize"), new TextData(pObjectName));
	}
	public Object getObject(TextData projectName, TextData className)
	{
		Object obj=null;
		obj = findCustomizeObject(className.getValue());
		if (obj == null)
		{
			obj = super.getObject(projectName, className);
		}
		return obj;
	}

	public Object getObject(TextData pClassName)
	{
		// The base lookup receives a copy, not the caller's instance.
		pClassName = (TextData)FObject.clone(pClassName, true);
		return super.getObject(pClassName);

	}

}
