/*
 * Exposes the key generator inherited from KeyGen as a service object. The constructor registers
 * each new instance through KeyGenWrapper, and every public method passes its arguments unchanged
 * to the superclass. Only the two getKey overloads are synchronized, so concurrent getKey calls on
 * one instance run one at a time, while padKey and reserveKeys take no lock here.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBSession;

public class KeyGenService
  extends KeyGen
{
  public KeyGenService()
  {
    // Registration runs on every construction, so each instance is registered under the
    // node-specific name that KeyGenWrapper builds.
    new KeyGenWrapper().registerSO(this);
  }
  
  public synchronized int getKey(String pKeyName, DBSession pSession, int pTransactionType)
  {
    return super.getKey(pKeyName, pSession, pTransactionType);
  }
  
  public synchronized TextData getKey(String pKeyName, DBSession pSession, int pTransactionType, int pFieldLength)
  {
    return super.getKey(pKeyName, pSession, pTransactionType, pFieldLength);
  }
  
  public void isAbstractClass() {}
  
  public TextData padKey(int pKeyValue, int pLength)
  {
    return super.padKey(pKeyValue, pLength);
  }
  
  public void ping() {}
  
  public int reserveKeys(String pKeyName, int pNumberToReserve, DBSession pSession, int pTransactionType)
  {
    return super.reserveKeys(pKeyName, pNumberToReserve, pSession, pTransactionType);
  }
  
  public TextData reserveKeys(String pKeyName, int pNumberToReserve, DBSession pSession, int pTransactionType, int pFieldLength)
  {
    return super.reserveKeys(pKeyName, pNumberToReserve, pSession, pTransactionType, pFieldLength);
  }
}
