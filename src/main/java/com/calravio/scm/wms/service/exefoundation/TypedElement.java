/*
 * Pairs a name and a declared class type with a held object; getDataValue returns the object's
 * text value when it is a DataValue, and the text "Too Complex" otherwise.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;

public class TypedElement extends FObject {
    public TextData name = new TextData();

    public ClassType type = new ClassType(Object.class);

    public Object object;

    public TypedElement() { }

    public DataValue getDataValue() {
        if (isA(this.object, new ClassType(DataValue.class)))
            return ((DataValue)this.object).getTextValue();
        else
            return new TextData("Too Complex");
    }
}
