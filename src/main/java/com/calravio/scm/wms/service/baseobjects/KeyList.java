/*
 * Collects the parts of a unique key as TypedElement rows, each holding a name, a value and a
 * class type, and hands the whole list back through IUniqueKey's getUniqueKeyValues. The two
 * convenience overloads wrap a name and value into a TypedElement and pass it to the single
 * appending addKey. Rows therefore keep insertion order, and duplicate names are not rejected.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.TypedElement;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

public class KeyList
  extends FObject
  implements IUniqueKey
{
  private Array internalArray = new Array(TypedElement.class);
  
  public void addKey(TypedElement pTypedElement)
  {
    this.internalArray.appendRow(pTypedElement);
  }
  
  public void addKey(String pKeyName, Object pKeyValue)
  {
    TypedElement typedElement = new TypedElement();
    typedElement.name = new TextData(pKeyName);
    typedElement.object = pKeyValue;
    typedElement.type = FObject.getClassType(pKeyValue);
    addKey(typedElement);
  }
  
  public void addKey(String pKeyName, Object pKeyValue, ClassType pKeyType)
  {
    TypedElement typedElement = new TypedElement();
    typedElement.name = new TextData(pKeyName);
    typedElement.object = pKeyValue;
    typedElement.type = pKeyType;
    addKey(typedElement);
  }
  
  public Array getUniqueKeyValues()
  {
    // Returns the internal array itself, so later addKey calls also appear in arrays already
    // handed out.
    return this.internalArray;
  }
}
