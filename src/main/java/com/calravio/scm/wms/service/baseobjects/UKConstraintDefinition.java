/*
 * Holds one unique-key constraint: its table, column, value and an optional constraint name.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;

public class UKConstraintDefinition extends FObject
{
	public TextData columnName;
	public TextNullable constraintName;
	public TextData constraintValue;
	public TextData tableName=new TextData();
	/**
	 * All four fields start as empty objects, so none is null after construction.
	 */
	public UKConstraintDefinition()
	{
		super();
		columnName=new TextData();
		constraintName=new TextNullable();
		constraintValue=new TextData();
	}
}
