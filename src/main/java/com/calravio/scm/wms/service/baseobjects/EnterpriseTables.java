/*
 * Plain record with public fields: a table name, three key strings and an isEnterpriseOnly string.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;

public class EnterpriseTables extends FObject
{
	public String	entTableName;
	public String	key1;
	public String	key2;
	public String	key3;
	public String	isEnterpriseOnly;
} // end EnterpriseTables
