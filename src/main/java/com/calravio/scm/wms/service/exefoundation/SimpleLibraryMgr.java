package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.Library;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

public class SimpleLibraryMgr extends FObject {
	
	public static final int COMPATIBILITY_LEVEL = 0; // should match maintenance system and distribution MajorVersion value of library
	
	/**
	 * This method will dynamically create an instance of a class found in the library of
	 * the given project. No post allocation is done. 
	 * @param projectName
	 * @param className
	 * @return
	 */
	public Object getObject(TextData projectName, TextData className)
	{
		
		TextData distID = null;
		ClassType objClass = null;
		Library lib = null;
		
		// Parse out the project name for the dist
	    distID = projectName.copyRange(0,8).toLower();
	    lib = Task.part.findLibrary(projectName, distID,COMPATIBILITY_LEVEL, projectName, 2);

	    objClass = lib.findClass(className);
		// A null lib or class makes this throw NullPointerException rather than returning null.
		return  objClass.instanceAlloc();
	}
	
	/**
	 * Expects "Project.Class"; the text before the first dot is the project and the rest is the
	 * class name.
	 */
	public Object getObject(TextData pClassName)
	{

		TextData pProjectName = null;
		
		// Works on a deep copy so the caller's text is not cut.
		pClassName = (TextData)FObject.clone(pClassName, true);
		
		pClassName.moveToString(".", false, false);
		pProjectName = pClassName.cutRange(0, pClassName.getOffset());		
		pClassName.cutRange(0, (pClassName.sizeNext()));
		
		return getObject(pProjectName, pClassName);
				
	}
	
}
