/*
 * Holds the settings for one database connection: DBMS type code, resource name, user name,
 * password and a list of options.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.TextData;

public class DBConnectionParms extends FObject{

	public int dbmsType;
	public TextData dbResourceName;
	public TextData dbUserName;
	public TextData dbPassword; 
	public Array optionList;

	public DBConnectionParms(){
		this.dbResourceName = new TextData();
		this.dbUserName = new TextData();
		this.dbPassword = new TextData();
		// Each option is a NamedElement.
		this.optionList = new Array(NamedElement.class);
		
	}
	
	
	
}
