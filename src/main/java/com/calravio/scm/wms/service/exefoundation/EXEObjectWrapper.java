/*
 * Registers a service object by name with the partition's object location manager and binds it
 * back by name. The wrapper is what gets registered, and it carries the real object in reference
 * along with the node it was created on. Subclasses must supply getFullName, which builds the
 * registered name from the user name. A duplicate registration or a removal of an object that is
 * not registered is logged and swallowed, while any other SystemResourceException is rethrown.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.SystemResourceException;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

public class EXEObjectWrapper extends EXEObject {
    public String nodeName;
    public String partitionID;
    public Object reference;

    public EXEObjectWrapper() {
        FObject.setIsAnchored(this,true);
        // The node is recorded when the wrapper is constructed, so it names the node that created
        // it.
        nodeName=Task.part.os.getNode().getValue();
    }

    /**
     * Asks the location manager to remove pServiceObj; only the not-registered reason code is
     * tolerated.
     */
    public void deRegisterWrapperObj(Object pServiceObj) {
        try {
            Task.part.objectLocationMgr.deregisterObject(pServiceObj);
        } catch (SystemResourceException srException) {
            if (srException.reasonCode != 18) { //OBJECT_WAS_NOT_REGISTERED
                throw srException;
            } else {
                Task.part.lgr.putLine(new TextData()
                                          .replaceParameters("Object is not registered with Name Service: %1",
                                                             new TextData(FObject.getClassName(pServiceObj)),null,null,null,null,null,null,null,null));
            }
        }
    }

    /**
     * Binds the wrapper registered under getFullName(name) and returns the object it carries
     * rather than the wrapper itself.
     */
    public Object findObject(final  String  name) {
        EXEObjectWrapper objectWrapper= null;
        objectWrapper=(EXEObjectWrapper)Task.part.objectLocationMgr.bindObject(this.getFullName(name),new ClassType(EXEObjectWrapper.class),null,0);
        return objectWrapper.reference;
    }

    public TextData getFullName(String pUserName) {
        throw new EXEVirtualMethodException().setup(FObject.getClassName(this),"GetFullName");
    }

    public void registerWrapperObj(String pName, Object pServiceObj) {
        TextData fullName= this.getFullName(pName);

        try {
            // Set before registering so the wrapper already carries the object when it becomes
            // available by name.
            this.reference=pServiceObj;
            Task.part.objectLocationMgr.registerObject( fullName, this, 3);
        } catch (SystemResourceException srException) {
            if (srException.reasonCode != 19) { //OBJECT_IS_ALREADY_REGISTERED
                throw srException;
            } else {
                Task.part.lgr.putLine(new TextData()
                                          .replaceParameters("Object Already Registered with Name Service: %1",fullName,null,null,null,null,null,null,null,null));
            }
        }
    }
}
