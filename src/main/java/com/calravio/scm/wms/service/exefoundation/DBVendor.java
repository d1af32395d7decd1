/*
 * Describes a database vendor; getName returns its library name.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.FObject;

public class DBVendor extends FObject {
	public int vendorType;
	public String libName;
	public String dbClass;
	public String fileKey;
	
	public String getName(){
		return this.libName ;
	}
}
