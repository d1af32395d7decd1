/*
 * Builds the key generator's registration name from the fixed prefix, a slash and the current node
 * name. It then either registers a KeyGenService under that name or returns the KeyGenSO
 * singleton. Both getSO and registerSO rebuild KEYGENNAME from scratch, so the field holds the
 * name from whichever call ran last.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEObjectWrapper;
import com.calravio.scm.wms.service.exeprocessmanager.KeyGenSO;

public class KeyGenWrapper
  extends EXEObjectWrapper
{
  public static final boolean KEYGENFLAG = true;
  private static final String KGNAME = "/exe/exceed/keygen";
  public TextData KEYGENNAME;
  
  public TextData getFullName(String pUserName)
  {
    return new TextData(pUserName);
  }
  
  public KeyGenSO getSO()
  {
    this.KEYGENNAME = new TextData();
    this.KEYGENNAME.setValue("/exe/exceed/keygen");
    this.KEYGENNAME.concat("/");
    this.KEYGENNAME.concat(Task.part.os.getNode());
    // The returned instance comes from KeyGenSO.getInstance alone, independent of the name just
    // built.
    return KeyGenSO.getInstance();
  }
  
  public void registerSO(KeyGenService pSO)
  {
    this.KEYGENNAME = new TextData();
    this.KEYGENNAME.setValue("/exe/exceed/keygen");
    this.KEYGENNAME.concat("/");
    this.KEYGENNAME.concat(Task.part.os.getNode());
    EXELog theLog = new EXELog();
    // Logs the registered name as the %1 parameter, and EXELog's default placeholders fill the
    // remaining parameter slots.
    theLog.putLine(7, 25, 9, 1, 1, 640, 
      FObject.NX(this, 
      "KeyGenSO registered as: %1 "), this.KEYGENNAME, EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
    // The registration key is the plain string value of KEYGENNAME, that is, the prefix followed
    // by '/' and the node name.
    registerWrapperObj(this.KEYGENNAME.getValue(), pSO);
  }
}
