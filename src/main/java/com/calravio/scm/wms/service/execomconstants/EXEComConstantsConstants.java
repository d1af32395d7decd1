package com.calravio.scm.wms.service.execomconstants;

import com.agileitp.forte.framework.FObject;

/**
 * Defines all constants used as part of the EXeCom project.  This class only contains
 * public final variables.
 * @see FObject
 */
public class EXEComConstantsConstants extends FObject
{
    //  constant variables for various software details
    /** The maximum size of an EXCeed message that can be read in.  */
    public static final int CM_READ_MAX = 4096;
    /**
     * Upper bound for a message written out, far larger than CM_READ_MAX, so outbound messages are
     * not limited by the read size.
     */
    public static final int CM_WRITE_MAX = 150000;
    
    /** The token to signal the end of header */
    public static final String TK_END_OF_HEADER = "`EOH";
    /** The token to signal the end of parameters */
    public static final String TK_END_OF_PARAM  = "`EOP";
    /** The token to signal the end of the stream. */
    public static final String TK_END_OF_STREAM = "`EOS";
    /** The length of a token. All tokens should be of the same length for easy processing */
    public static final int TK_LENGTH = 4;

     /** The version of Warehouse EXceed we are currently running */
    public static final String EXCEED_VERSION = "3.9";
    /** The port number of the first connector */
    public static final int EXEPORT_CONNECTOR1 = 6867;
    /** The port number of the second connector */
    public static final int EXEPORT_CONNECTOR2 = 6868;
    /** The port number of the third connector */
    public static final int EXEPORT_CONNECTOR3 = 6869;
    /** The environment variable that stores the port forte connects to (HTTP)*/
    public static final String EXEPORT_HTTP_ENVVAR = "EXE_HTTPPORT";
    /** The environment variable that stores the port forte connects to (PB)*/
    public static final String EXEPORT_PB_ENVVAR = "WMS_PBPORT";
		
    /** The port number of the RF connector */
    public static final int EXEPORT_RF_CONNECTOR1 = 6870;
    /** The environment variable that stores the port forte connects to (RF)*/
    public static final String EXEPORT_RF_ENVVAR = "WMS_RFPORT";
}
