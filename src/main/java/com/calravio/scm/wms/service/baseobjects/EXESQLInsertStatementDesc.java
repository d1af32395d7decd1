/*
 * Adds insert details to the statement descriptor: a column-list string, a token array and two
 * integers.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;

public class EXESQLInsertStatementDesc extends EXESQLStatementDesc
{
	public String theInsertColList;
	public Array statementTokenArray;
	public int theInsertType;
	public int theInsGenNumber;
}
