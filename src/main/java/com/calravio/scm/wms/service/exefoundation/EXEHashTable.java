/*
 * Wraps a framework HashTable that is keyed by strings or integers and adds an optional check on
 * the element type plus a running entry count. setup configures the inner table and the allowed
 * type, enter checks the type, stores the object and bumps size, and find passes straight through
 * to the inner table.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DatatypeException;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.TextData;

public class EXEHashTable extends EXEObject{

	public static final HashFuncs D_PARAM_SETUP_PFUNCTIONS = null;
	
	public EXEHashTable(){
	}
	/**
	 * A wrong-typed object raises DatatypeException before anything is stored. size grows on each
	 * call that gets past the inner enter, so it counts calls rather than reading the table's
	 * contents.
	 */
	public int enter(Object pObject, String pKey) {
		if(objectClassType != null && !FObject.isA(pObject, objectClassType)){
		      DatatypeException theDTException = new DatatypeException();
		      theDTException.setErrorMessage(new TextData().replaceParameters(
		          "Object is of type %1, while entries in the hash table must be of type %2.",
		          new TextData(FObject.getClassName(pObject)), new TextData(objectClassType.getName()), null, null, null, null, null,
		          null, null));
		      throw theDTException;
		    }
		theHashTable.enter(pObject, pKey);
		size += 1;
		return size;
	}
	
	public int enter(Object pObject, int pKey){
		if(objectClassType != null && !FObject.isA(pObject, objectClassType)){
		      DatatypeException theDTException = new DatatypeException();
		      theDTException.setErrorMessage(new TextData().replaceParameters(
		          "Object is of type %1, while entries in the hash table must be of type %2.",
		          new TextData(FObject.getClassName(pObject)), new TextData(objectClassType.getName()), null, null, null, null, null,
		          null, null));
		      throw theDTException;
		    }
		theHashTable.enter(pObject, pKey);
		size += 1;
		return size;
	}
	
	public Object find(String pKey)
	{
		return theHashTable.find(pKey);
	}
	
	public Object find(int pKey)
	{
		return theHashTable.find(pKey);
	}
	
	/**
	 * When pFunctions is null, it builds hash functions for pKeyType with case-insensitive key
	 * matching.
	 */
	public void setup(int pKeyType, boolean pUniqueKey, HashFuncs pFunctions, ClassType pObjectType, int pSize){
		if (pFunctions == null) {
	        HashFuncs qqHashFuncs = new HashFuncs();
	        qqHashFuncs.keyType = pKeyType;
	        qqHashFuncs.ignoreCase = true;
	        pFunctions = qqHashFuncs;
	    }
	    objectClassType = pObjectType;
		theHashTable.setup(pSize, pFunctions, pUniqueKey);
	}
	
	/**
	 * Null accepts objects of any type in enter.
	 */
	public ClassType objectClassType;
	public int size;
	private HashTable theHashTable = new HashTable();
}
