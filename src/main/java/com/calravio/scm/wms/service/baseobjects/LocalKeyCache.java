/*
 * Hands out keys for a named key type by delegating to the KeyGenSO service, which is fetched on
 * first use and then reused. The instance also holds a cache level, key bookkeeping fields and the
 * current base step, but getKey reads none of them.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeprocessmanager.KeyGenSO;

import org.apache.log4j.Logger;

public class LocalKeyCache
  extends FObject
{
  private int cacheLevel;
  private int currentkey;
  private String currentKeyName;
  private int firstkey;
  private int maxkey;
  private static Logger logger = Logger.getLogger(LocalKeyCache.class);
  private KeyGenSO keyGen;
  public EXEBaseStep yourCurrentEXEBaseStep = null;
  
  public LocalKeyCache()
  {
    // The cache level defaults to 10, and -1 in the key fields marks that no keys have been
    // fetched yet.
    this.cacheLevel = 10;
    this.currentkey = -1;
    this.currentKeyName = "";
    this.firstkey = -1;
    this.maxkey = -1;
  }
  
  public TextData getKey(String pKeyName, int pFieldLength, DBSession pSession)
  {
    if (this.keyGen == null) {
      this.keyGen = new KeyGenWrapper().getSO();
    }
    // This path always sends transaction type 2, and pFieldLength is passed on for the text form
    // of the key.
    return this.keyGen.getKey(pKeyName, pSession, 2, pFieldLength);
  }
  
  public void setCacheLevel(int pLevel)
  {
    this.cacheLevel = pLevel;
  }
  
  public void setCurrentBaseStep(EXEBaseStep pBaseStep)
  {
    this.yourCurrentEXEBaseStep = pBaseStep;
  }
}
