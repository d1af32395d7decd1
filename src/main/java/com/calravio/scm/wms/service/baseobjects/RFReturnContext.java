/*
 * Return context whose code starts at 1 with message "No Error"; readMe does nothing.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;

public class RFReturnContext extends FObject
{
  public int mReturnCode;
  public String errmsg = "No Error";

  public RFReturnContext() {
    this.mReturnCode = 1;
  }
  public void readMe(){

  }
}
