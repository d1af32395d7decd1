/*
 * Record of a library's application ID, library and project names, version, compatibility values
 * and load options. The constructor creates the three text fields, and the numbers start at zero.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;

public class LibraryDescriptor extends FObject 
{
	public TextData applicationID;
	public TextData libraryName;
	public TextData projectName;
	public int versionID;
	public int compatibilityLevel;
	public int compatibility;
	public long loadOptions;
	 
	public LibraryDescriptor()
	{
		libraryName = new TextData();
		projectName = new TextData();
		applicationID = new TextData();
	}
}
