package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.Library;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXEInterfaceConfiguration;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

/**
 * The DynamicService class includes dynamic linking capability.
 * It can be invoked from within a Service for DynamicService operations.
 */
public class DynamicService extends EXEObject
{
   public  Library  libraryLinkage;
   /**
    * The loadLibrary method finds and loads the library described by
    * the interface configuration. On failure the error is logged and
    * null is returned.
    *
    * @param  pIFaceConfig Represents the interface configuration needed to
    *         link to a Service in another library.
    * @return Library the loaded library, or null if loading failed.
    *
    */
   public Library loadLibrary( EXEInterfaceConfiguration pIFaceConfig )
   {
      //
      // These local variables are used in the exception handlers
      //
      Library thisLibrary = null;
      try
      {
         EXELog theLog = null;
         // theLog is fetched but not used; failures below are written to Task.part.lgr instead.
         theLog = (EXELog) Task.getAppContext( "ExceedFulfillLog" );

         //this line should load the library
         thisLibrary = Task.part.findLibrary(
                       pIFaceConfig.projectName,
                       pIFaceConfig.distributionID,
                       pIFaceConfig.compatibilityLevel,
                       pIFaceConfig.libraryName,
                       pIFaceConfig.loadOptions
                       );
         return thisLibrary;
      }
      catch( Throwable qqThrowable )
      {
         GenericException e = null;
         // Any Throwable, not only GenericException, is caught, and non-generic ones are wrapped,
         // so loading never throws to the caller.
         if( FObject.isA(qqThrowable, new ClassType(GenericException.class)) )
         {
             e = (GenericException) qqThrowable;
         }
         else
         {
             e = new GenericException(qqThrowable );
         }
         // The text names the project, library, distribution id and compatibility level used in
         // the lookup.
         Task.part.lgr.putLine( new TextData().replaceParameters(
            NX( this, "Error loading library ( Project Name: %1, LibraryName: %2, Distribution ID: %3, Compatibility Level: %4)" ), pIFaceConfig.projectName, pIFaceConfig.libraryName, pIFaceConfig.distributionID, new IntegerData(pIFaceConfig.compatibilityLevel), null, null, null, null, null) );
         // thisLibrary is still null here because findLibrary did not complete.
         return thisLibrary;
      }
   }

   /**
    * This method  pings the service.
    *
    */
   public void ping()
   {
               EXELog theLog = null;
               RrDateTime dt = new RrDateTime();
               theLog = (EXELog) Task.getAppContext( "ExceedFulfillLog" );
               // dt supplies the current time as %1 in the ping log line.
               theLog.putLine(7,25,1,255,1,607, NX( this, "Entering TransactionService.Ping....%1 " ),
                              dt.getFormatedDate( RrDateTime.D_PARAM_GETFORMATEDDATE_DATE ),
                              EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);

   }

   /**
    * This method loads the configured library into libraryLinkage unless
    * the linked library already belongs to the same project.
    *
    * @param pIFaceConfig the interface configuration
    */
   public void setLibrary( EXEInterfaceConfiguration pIFaceConfig )
   {
      // A library is loaded again only when none is linked, its project name is null, or it
      // differs from the configured project; matching is on project name alone.
      if (this.libraryLinkage == null ||
            this.libraryLinkage.projectName == null ||
               !this.libraryLinkage.projectName.equals(pIFaceConfig.projectName.getValue()))
      {
         // If loading fails, libraryLinkage becomes null, so the next call tries again.
         this.libraryLinkage = this.loadLibrary( pIFaceConfig );
      }
   }
}
