package com.calravio.scm.wms.service.dcustomize;

import com.agileitp.forte.framework.HashTable;

/**
 * 
 * This class is provided as a place where custom triggers may be defined that 
 * can be called from other objects.
 * 
 */
public class CustomTriggers {

	/**
	 * This is the main trigger attribute for custom code.
	 */
	public static HashTable triggers = new HashTable();
	
}
