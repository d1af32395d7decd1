/*
 * Splits a command string into a lowercased leading word, a verb code from EXEConstantsConstants
 * and the remaining operand, then strips every double quote from the statement. setup must run
 * first: it keeps the passed TextData object itself rather than a copy, trims it, runs _setupVerb
 * and then removeDoubleQuotes, so verb and operand are taken before quotes are removed. The
 * accessors only return what setup stored.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.execonstants.EXEConstantsConstants;

public class SQLComponents extends FObject {
	/**
	 * Keeps its previous value, 0 on a new object, when the first word matches none of the
	 * recognised verbs.
	 */
	private int _verb;

	private TextData _verbText;

      /**
       * The verb is the text from offset 0 up to the first tab, CR, LF or space: "select * from t"
       * gives verb "select", its code, and operand "* from t". The offset is reset afterwards so
       * later scans start from the beginning.
       */
      public void _setupVerb(){
         // set offset to start of statement
         _SQLStatement.setOffset(0);
        // find end of verb
        _SQLStatement.moveToChar("\t\r\n ");
      // get verb
       _verbText = _SQLStatement.copyRange(0,_SQLStatement.getOffset()).toLower();
       // figure out what command 
       if (_verbText.isEqual("delete",false).getValue() ) _verb = EXEConstantsConstants.EF_VI_DELETE;
       else if (_verbText.isEqual("execute",false).getValue()) _verb = EXEConstantsConstants.EF_VI_EXECUTE;
       else if (_verbText.isEqual("insert",false).getValue()) _verb = EXEConstantsConstants.EF_VI_INSERT;
       else if (_verbText.isEqual("login",false).getValue()) _verb = EXEConstantsConstants.EF_VI_LOGIN;
       else if (_verbText.isEqual("prelogin",false).getValue()) _verb = EXEConstantsConstants.EF_VI_PRELOGIN;
       else if (_verbText.isEqual("select",false).getValue()) _verb = EXEConstantsConstants.EF_VI_SELECT;
       else if (_verbText.isEqual("update",false).getValue()) _verb = EXEConstantsConstants.EF_VI_UPDATE;
       else if (_verbText.isEqual("multi",false).getValue()) _verb = EXEConstantsConstants.EF_VI_MULTI;

       // get operand
        _operand = _SQLStatement.copyRange(_SQLStatement.getOffset()).trimTrailing().trimLeading();
   	 // set offset to start of statement
    	 _SQLStatement.setOffset(0);
      }
      private TextData _operand;
      public TextData operand() {
         return _operand;
         }
      
      /**
       * Each moveToChar leaves the offset on the next quote, which replaceRange deletes; the
       * search resumes at that same position, so quotes next to each other are all removed.
       */
      public void removeDoubleQuotes()
      {
    	  String replaceCharacters = null;
    	  replaceCharacters = "\"";
    	  int currentPosition = 1;
    	  _SQLStatement.setOffset(0);
    	  
    	  while(_SQLStatement.moveToChar(replaceCharacters))
    	  {
    		  currentPosition = _SQLStatement.getOffset();
    		  _SQLStatement.replaceRange("",currentPosition,(currentPosition+1));
    	  }
    	  
    	  
      }
      
      private TextData _SQLStatement;
         public SQLComponents setup(TextData pSQLStatement) {
         _SQLStatement = pSQLStatement;
         // trim whitespace
         _SQLStatement.trimTrailing().trimLeading();
         // find verb
         _setupVerb();
         removeDoubleQuotes();
         return this;
         }
      public TextData sqlStatement() {
         return _SQLStatement;
         }
      public int verb() {
         return _verb;
         }
     
      public TextData verbText() {
         return _verbText;
         }

}
