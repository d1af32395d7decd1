/*
 * Holds the project name, distribution ID, compatibility level, library name and load options that
 * LibraryMgr.getLibrary passes to Task.part.findLibrary to locate a library.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;

public class LibraryAttributes extends FObject
{
	public TextData libraryName;
	public TextData projectName;
	public TextData distributionID;
	public int compatibilityLevel;
	public int loadOptions;
	
	public LibraryAttributes()
	{
		libraryName = new TextData();
		projectName = new TextData();
		distributionID = new TextData();
	}
}
