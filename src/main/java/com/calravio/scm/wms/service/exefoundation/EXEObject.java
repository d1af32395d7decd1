/*
 * Base class for these objects, with defaults for text conversion, streaming and deprecation
 * warnings. asText throws EXEVirtualMethodException until a subclass overrides it. The stream
 * hooks do nothing. deprecated writes a warning through the EXELog stored in the task's
 * application context.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.LargeArray;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

public class EXEObject extends FObject {
    public static final String D_PARAM_DEPRECATED_PNOTES="''";
    public EXELog log;

    public TextData asText() {
        throw new EXEVirtualMethodException().setup(FObject.getClassName(this),"AsText");
    }
    /**
     * Returns the index unchanged, so a subclass that reads no attributes leaves the stream
     * position where it was.
     */
    public int buildFromStream(LargeArray pAttributeList,int pIndex) {
        return pIndex;
    }
    public void deprecated(String pClassName,String pMemberName,String pVersion,String pNotes){
        // EXELog.setupAppContext must have run in this task first; otherwise theLog is null and
        // the putLine call fails.
        EXELog theLog=(EXELog)Task.getAppContext(EXELog.EF_LOG);
        theLog.putLine(7,25,1,5,1,1702,
                       FObject.NX(this,"DEPRECATION WARNING: %1.%2 deprecated for version %3 (%4)"),new TextData(pClassName),new TextData(pMemberName),
                       new TextData(pVersion),EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,
                       EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);
    }
    /**
     * Returns null, meaning no attributes are streamed unless a subclass overrides this.
     */
    public LargeArray streamAttributes() {
        return null;
    }
}
