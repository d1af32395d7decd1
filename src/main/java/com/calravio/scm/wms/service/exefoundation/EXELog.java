/*
 * Writes message-catalog lines to a log4j logger and passes flag changes and flag tests through to
 * the partition's logger. putLine gets the text through getSystemMessage, which switches the task
 * to the native locale for the lookup when the two locales differ and switches it back afterwards,
 * including when the lookup fails. Up to nine parameters are then substituted and the line is
 * logged at info level. setupAppContext stores this instance under the EF_LOG key in the task's
 * application context unless one is already there, and other classes such as EXEObject fetch it
 * from that key.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Application;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

import org.apache.log4j.Logger;

public class EXELog extends FObject {
    public static final String EF_LOG="ExceedFulfillLog";
    /**
     * Null defaults for the optional parameter slots of the two putLine overloads; callers with
     * fewer than nine values pass these for the rest.
     */
    public static final DataValue D_PARAM_PUTLINE1_PPARAM1=null;
    public static final DataValue D_PARAM_PUTLINE1_PPARAM2=null;
    public static final DataValue D_PARAM_PUTLINE1_PPARAM3=null;
    public static final DataValue D_PARAM_PUTLINE1_PPARAM4=null;
    public static final DataValue D_PARAM_PUTLINE1_PPARAM5=null;
    public static final DataValue D_PARAM_PUTLINE1_PPARAM6=null;
    public static final DataValue D_PARAM_PUTLINE1_PPARAM7=null;
    public static final DataValue D_PARAM_PUTLINE1_PPARAM8=null;
    public static final DataValue D_PARAM_PUTLINE1_PPARAM9=null;
    public static final DataValue D_PARAM_PUTLINE2_PPARAM1=null;
    public static final DataValue D_PARAM_PUTLINE2_PPARAM2=null;
    public static final DataValue D_PARAM_PUTLINE2_PPARAM3=null;
    public static final DataValue D_PARAM_PUTLINE2_PPARAM4=null;
    public static final DataValue D_PARAM_PUTLINE2_PPARAM5=null;
    public static final DataValue D_PARAM_PUTLINE2_PPARAM6=null;
    public static final DataValue D_PARAM_PUTLINE2_PPARAM7=null;
    public static final DataValue D_PARAM_PUTLINE2_PPARAM8=null;
    public static final DataValue D_PARAM_PUTLINE2_PPARAM9=null;
    /**
     * Starts as an empty TextData; setPrefix only replaces it while it is null or empty, so the
     * first non-empty prefix set stays in place.
     */
    private TextData _Prefix=new TextData();
    
    private static Logger logger = Logger.getLogger(EXELog.class);
    
    /**
     * The level argument moves to the last position when forwarded, after type, service and group.
     */
    public void disableLog(int pLevel,int pType,int pServiceID,int pGroup){
        Task.part.lgr.modifyFlags(false,pType,pServiceID,pGroup,pLevel);
    }
    public void enableLog(int pLevel,int pType,int pServiceID,int pGroup){
        Task.part.lgr.modifyFlags(true,pType,pServiceID,pGroup,pLevel);
    }
    public TextData getPrefix(){
        return _Prefix;
    }

    /**
     * Looks up set and message number in the managed message catalog and falls back to
     * pDefaultMsg's text; pDefaultMsg must not be null because its value is read in both branches.
     */
    public TextData getSystemMessage(int pSetNumber, int pMsgNumber, TextData pDefaultMsg) {
        TextData message=null;
        // Saved before the try so that both the normal path and the catch block can put the task
        // back in its own locale.
        String taskLocale=Task.getLocale();
        try {
            //if different, we temporarily set locale to native, get message, then restore the task's locale
            if (Task.part.nativeLangMgr.localeDesc!=Task.getLocaleDesc()) {
                Task.setLocale(new TextData(Task.part.nativeLangMgr.localeDesc.localeName));
                message=Application.getManagedMsgCat().getTextData(pSetNumber,pMsgNumber,null,pDefaultMsg.getValue());
                Task.setLocale(new TextData(taskLocale));
            } else {
                message=Application.getManagedMsgCat().getTextData(pSetNumber,pMsgNumber,null,pDefaultMsg.getValue());
            }
        } 
        catch (Throwable throwable){
            GenericException e=null;
            if (FObject.isA(throwable,new ClassType(GenericException.class))) {
                e=(GenericException)throwable;
            } else {
                e=new GenericException(throwable);
            }
            Task.setLocale(new TextData(taskLocale));
            throw e;
        }
        return message;
    }

    /**
     * Substitution runs only when pParam1 is non-null, so a caller that fills only later slots
     * gets the raw text logged. With the text "VIRTUAL METHOD CALLED: %1 in %2." and parameters
     * "AsText" and "EXEObject", %1 and %2 are filled in that order.
     */
    public void putLine(int pSetNumber,int pMsgNumber,String pDefaultMsg,DataValue pParam1,DataValue pParam2,DataValue pParam3,
             DataValue pParam4,DataValue pParam5,DataValue pParam6,DataValue pParam7,DataValue pParam8,DataValue pParam9){
        TextData xlatedMsg=null;
        //get message based on locale
        xlatedMsg=getSystemMessage(pSetNumber,pMsgNumber,new TextData(pDefaultMsg));
        if (pParam1 != null) 
             xlatedMsg=xlatedMsg.replaceParameters(xlatedMsg,pParam1,pParam2,pParam3,pParam4,pParam5,pParam6,pParam7,pParam8,pParam9);
       //now replace and log...
       logger.info(xlatedMsg.getValue());
    }
    

    /**
     * Forwards only the set number, message number, default text and parameters to the shorter
     * overload, so its output is identical for the same message.
     */
    public void putLine(int pMsgType,int pServiceID,int pGroup,int pLevel,int pSetNumber,int pMsgNumber,String pDefaultMsg,DataValue pParam1,DataValue pParam2,DataValue pParam3,
             DataValue pParam4,DataValue pParam5,DataValue pParam6,DataValue pParam7,DataValue pParam8,DataValue pParam9){
        putLine(pSetNumber,pMsgNumber,pDefaultMsg,pParam1,pParam2,pParam3,pParam4,pParam5,pParam6,pParam7,pParam8,pParam9);
    }


    public void setPrefix(String pPrefix){
        if (_Prefix==null || (_Prefix.getValue()!=null && _Prefix.getValue().equals("")))
            _Prefix=new TextData(pPrefix);
    }

    /**
     * Returns the instance already stored under EF_LOG if there is one, so repeated calls on
     * different instances all hand back the first one registered.
     */
    public EXELog setupAppContext() {
        //return reference or create...
        EXELog theLog=(EXELog)Task.getAppContext(EF_LOG);
        if (theLog==null) {
            theLog=this;
            Task.setAppContext(EF_LOG,this,true);
        }
        return theLog;
    }

    public boolean test(int pMsgType,int pServiceID,int pGroup,int pLevel){
        return Task.part.lgr.test(pMsgType,pServiceID,pGroup,pLevel);
    }


}
