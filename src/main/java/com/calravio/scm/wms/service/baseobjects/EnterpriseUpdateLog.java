/*
 * Holds the values of one ENTERPRISEUPDATELOG entry as six plain string properties, each with a
 * getter and a setter and no checks, so any of them stays null until it is set.
 */
package com.calravio.scm.wms.service.baseobjects;

/**
 * One change to an enterprise table (STORER, SKU, PACK) to be written to ENTERPRISEUPDATELOG.
 */
public class EnterpriseUpdateLog
{
	/**
	 * Name of the enterprise table that changed; the class comment names STORER, SKU and PACK as
	 * the tables.
	 */
	private String entTableName;
	private String facility;
	private String type;
	private String user;
	private String key;
	private String operation;

	public String getEntTableName() { return entTableName; }
	public void setEntTableName(String pEntTableName) { entTableName = pEntTableName; }
	public String getFacility() { return facility; }
	public void setFacility(String pFacility) { facility = pFacility; }
	public String getType() { return type; }
	public void setType(String pType) { type = pType; }
	public String getUser() { return user; }
	public void setUser(String pUser) { user = pUser; }
	public String getKey() { return key; }
	public void setKey(String pKey) { key = pKey; }
	public String getOperation() { return operation; }
	public void setOperation(String pOperation) { operation = pOperation; }
}
