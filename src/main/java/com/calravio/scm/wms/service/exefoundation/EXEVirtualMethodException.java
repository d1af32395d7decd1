/*
 * Exception for base methods that a subclass must override; its message names the method and the
 * class.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.TextData;

public class EXEVirtualMethodException extends EXEGenericException {
    /**
     * Returns itself so callers can build and throw in one expression, producing for example
     * "VIRTUAL METHOD CALLED: AsText in EXEObject."
     */
    public EXEVirtualMethodException setup(String pClassName,String pMethodName) {
        TextData aMsg=new TextData("VIRTUAL METHOD CALLED: %1 in %2.");
        super.setup(aMsg.replaceParameters(aMsg,new TextData(pMethodName),new TextData(pClassName),null,null,null,null,null,null,null),
                    new TextData(pMethodName),0);
        return this;
    }
}
