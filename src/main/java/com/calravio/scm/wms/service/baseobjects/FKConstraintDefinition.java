/*
 * Holds one foreign key constraint as a nullable key name and the names of the local and remote
 * tables it links.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;

/**
 * Contains a foreign key constraint definition.
 *
 */
public class FKConstraintDefinition extends FObject
{
	public TextNullable keyName= new TextNullable(); 
	public TextData localTableName= new TextData();
	public TextData remoteTableName= new TextData();

}
