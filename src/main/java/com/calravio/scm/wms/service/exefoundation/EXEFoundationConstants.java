package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.FObject;

/**
 * EXEFoundationConstants contains constants used by various
 * EXEFoundation elements. It's used just like a namespace, you never
 * instantiate it.
 */

public class EXEFoundationConstants extends FObject {
  // EXEFoundation Instrumentation Types

  public static final int EXE_IT_AVERAGE = 1;
  public static final int EXE_IT_COUNTER = 2;
  public static final int EXE_IT_CONFIG = 3;
  public static final int EXE_IT_MAX = 4;
  public static final int EXE_IT_COMPOUND = 5;
  public static final int EXE_IT_SUBOBJECT = 6;
  
  public static final String GROUPSEPARATOR = "$";
  
  
  //To Control what goes to the logger depending on the message's  verbosity level
  public static final int SP_MG_DEFAULT = 1;
  
  
  //Reason codes for EXEDBException
  public static final int EXE_DBRC_INVALIDVENDOR = 1;
  public static final int EXE_DBRC_NILRESOURCE = 2;
  public static final int EXE_DBRC_NILUSER = 3;
  public static final int EXE_DBRC_NILPASSWORD = 4;
  
  /**
   * Message severity levels, from 1 (most severe) to 5 (informational).
   */
  public static final int SP_ML_SEVERE = 1;
  public static final int SP_ML_ERROR = 2;
  public static final int SP_ML_PROBLEM = 3;
  public static final int SP_ML_CONCERN = 4;
  public static final int SP_ML_INFO = 5;
}
