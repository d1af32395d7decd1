/*
 * Maps library names to LibraryAttributes and creates objects from classes found in those
 * libraries. setup has to run first: it builds the hash with case ignored, fills it from
 * loadLibraryDefinitions, and records the class type that created objects are checked against.
 * loadLibraryDefinitions throws in this class, so a subclass must override it. instantiateClass
 * resolves the library, then the class, allocates an instance and, when doTypeCheck is true,
 * rejects objects that are not of the recorded type.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.Library;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

import java.util.Iterator;

public class LibraryMgr extends EXEObject
{
	private ClassType _ObjType;
	private HashTable _LibraryAttributes;

	
	public LibraryMgr()
	{
		_LibraryAttributes = new HashTable();
	}
	
	public boolean doTypeCheck()
	{
		return true;
	}
	
	public ClassType exeGetClassType()
	{
		return new ClassType(java.lang.Object.class);
	}
	
	/**
	 * Throws when the library name has no entry. Otherwise it returns the library's findClass
	 * result, which instantiateClass checks for null.
	 */
	public ClassType getClass(TextData pLibName, TextData pClassName)
	{
		Library lib = this.getLibrary( pLibName);
		if (lib == null)
		{
			throw new EXEGenericException().setup(new TextData().replaceParameters ( "No definition exists for Library \"%1\".",  pLibName, null, null, null, null, null, null, null, null), 0);
		}
		return lib.findClass(pClassName);
	}
	
	public Library getLibrary(TextData pLibName) 
	{
		// The key is the plain string, and setup's ignoreCase makes the lookup match "Utils" and
		// "utils" alike.
		LibraryAttributes libDesc = (LibraryAttributes) this._LibraryAttributes.find(pLibName.getValue());
		if (libDesc == null)
			return null;
		return Task.part.findLibrary(libDesc.projectName, libDesc.distributionID, libDesc.compatibilityLevel, libDesc.libraryName, libDesc.loadOptions);
	}
	
	public Object instantiateClass(TextData pLibName, TextData pClassName)
	{
		ClassType theClass = getClass( pLibName, pClassName );
		Object theObject = null;
		if (theClass == null)
		{
			throw new EXEGenericException().setup(new TextData ().replaceParameters("Class named %1 not found in library.", pClassName, null, null, null, null, null, null, null, null), 0);
		}
		 theObject = theClass.instanceAlloc();
		// exeGetClassType returns the Object type here, so every object passes until a subclass
		// narrows it.
		if (this.doTypeCheck() && !FObject.isA( theObject, _ObjType))
		{
			throw new EXEGenericException().setup(new TextData().replaceParameters("Object created is a %1, which is not a %2.", new TextData(_ObjType.getName()), new TextData(FObject.getClassName( theObject)), null, null, null, null, null, null, null), 0);
		}
		return theObject;
	}
	
	public GenericArray loadLibraryDefinitions() 
	{
		throw new EXEVirtualMethodException().setup(FObject.getClassName(this), "LoadLibraryDefinitions()");
	}
	
	/**
	 * pHashSize sets the table size for the library hash.
	 */
	public LibraryMgr setup(int pHashSize)
	{
		HashFuncs libFuncs = new HashFuncs();
		libFuncs.keyType = 3;
		libFuncs.ignoreCase = true;
		GenericArray libDefs = null; 
		_LibraryAttributes.setup( pHashSize, libFuncs, true );
		 libDefs = this.loadLibraryDefinitions();
		for (Iterator iter = Array.iterator(libDefs); iter.hasNext();)
		{
			NamedElement thisLib = (NamedElement)iter.next();
			// Each definition must carry a LibraryAttributes object; it is stored under the
			// element's name, so the later getLibrary lookups use those names.
			if (!FObject.isA(thisLib.object,new ClassType(LibraryAttributes.class )))
			{
				throw new EXEGenericException().setup(new TextData().replaceParameters ("Illegal type error. Object identified by %1 is not of type LibraryAttribute. It is a %2.",  thisLib.name, new TextData(FObject.getClassName(thisLib.object)), null, null, null, null, null, null, null), 0);
			} 
			this._LibraryAttributes.enter(thisLib.object, thisLib.name.getValue());
		}
		// The type is read after the definitions are loaded, so a subclass's exeGetClassType is in
		// effect for later instantiateClass calls.
		_ObjType = this.exeGetClassType();
		return this;
	}
}
