/*
 * Holds one row of the check-constraint dictionary query: table, column, constraint name and
 * condition text, which getFulfillException matches by name and puts into its message.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;

public class CheckConstraintDefinition extends FObject
{
	//-----------------------------------------------------------------------
	// Data Fields
	//-----------------------------------------------------------------------
	public TextData tableName;
	public TextData columnName;
	public TextNullable constraintName;
	public TextData constraintValue;

	//-----------------------------------------------------------------------
	// Operations
	//-----------------------------------------------------------------------
	public CheckConstraintDefinition()
	{
		// Every field starts as an empty object, so loaders and readers never meet null fields.
		this.tableName = new TextData();
		this.columnName = new TextData();
		this.constraintName = new TextNullable();
		this.constraintValue = new TextData();
	}

}
