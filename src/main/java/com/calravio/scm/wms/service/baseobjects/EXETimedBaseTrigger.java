/*
 * Wraps another trigger and forwards every trigger query and fire call to it, so the wrapper can
 * sit where a trigger is expected. Each of the six fire methods can set up its own elapsed-time
 * accumulator around the forwarded call. It does so only when the task logger's test for that
 * operation passes and the accumulator is still null. The forwarded call and its boolean result do
 * not depend on whether an accumulator exists.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Task;
import com.calravio.scm.wms.service.exeiface.TriggerIFace;

public class EXETimedBaseTrigger extends EXEBaseTrigger implements TriggerIFace
{
   /**
    * One accumulator per fire method; each stays null until its fire method first gets one from
    * setupTimer.
    */
   public EXEElapsedTimeAccumulator thePreInsertTimer;
   public EXEElapsedTimeAccumulator thePostInsertTimer;
   public EXEElapsedTimeAccumulator thePreUpdateTimer;
   public EXEElapsedTimeAccumulator thePostUpdateTimer;
   public EXEElapsedTimeAccumulator thePreDeleteTimer;
   public EXEElapsedTimeAccumulator thePostDeleteTimer;
   /**
    * Every query and fire method forwards to this object, so it must be set before any of them is
    * called; while it is null those calls fail with a NullPointerException.
    */
   public EXEBaseTrigger theTriggerObj;
   
   
   public EXETimedBaseTrigger ()
   {
	   super ();
   }
   @Override
   public boolean isPostDeleteFire ()
   {
	return theTriggerObj.isPostDeleteFire();
   }
   @Override
   public boolean isPostInsertFire ()
   {
	return theTriggerObj.isPostInsertFire();
   }
   @Override
   public boolean isPostUpdateFire ()
   {
	return theTriggerObj.isPostUpdateFire();
   }
   @Override
   public boolean isPreDeleteFire ()
   {
	return theTriggerObj.isPreDeleteFire();
   }
   @Override
   public boolean isPreInsertFire ()
   {
	return theTriggerObj.isPreInsertFire();
   }
   @Override
   public boolean isPreUpdateFire ()
   {
	return theTriggerObj.isPreUpdateFire();
   }
   @Override
   public boolean postDeleteFire (final Object pObject)
   {
	    boolean result = false;
	    
	    // The last logger-test argument is shared by each pre/post pair: 4 for delete, 2 for
	    // insert and 3 for update. setupTimer is consulted only while the field is null, so a
	    // non-null timer is never replaced.
	    if (Task.part.lgr.test(6, 25, 6, 4) && thePostDeleteTimer == null)
	    {
	        thePostDeleteTimer = setupTimer("PostDeleteFire", pObject, thePostDeleteTimer);
	    }
	    
	    if (thePostDeleteTimer != null)
	    {
	    }
	    
	    // The wrapped trigger's answer is returned unchanged; the initial false is always
	    // overwritten here.
	    result = theTriggerObj.postDeleteFire (pObject);
	    if (thePostDeleteTimer != null)
	    {
	    }
	    
	    return result;
   }
   @Override
   public boolean postInsertFire (final Object pObject)
   {
	    boolean result = false;
	    
	    if (Task.part.lgr.test(6, 25, 6, 2) && thePostInsertTimer == null)
	    {
	        thePostInsertTimer = setupTimer("PostInsertFire", pObject, thePostInsertTimer);
	    }
	    
	    if (thePostInsertTimer != null)
	    {
	    }
	    
	    result = theTriggerObj.postInsertFire (pObject);
	    
	    if (thePostInsertTimer != null)
	    {
	    }
	    
	    return result;
   }
   @Override
   public boolean postUpdateFire (final Object pObject)
   {
	    boolean result = false;
	    
	    if (Task.part.lgr.test(6, 25, 6, 3) && thePostUpdateTimer == null)
	    {
	        thePostUpdateTimer = setupTimer("PostUpdateFire", pObject, thePostUpdateTimer);
	    }
	    
	    if (thePostUpdateTimer != null)
	    {
	    }
	   
	    result = theTriggerObj.postUpdateFire (pObject);
	    
	    if (thePostUpdateTimer != null)
	    {
	    }
	    
	    return result;
   }
   @Override
   public boolean preDeleteFire (final Object pObject)
   {
	    boolean result = false;
	    // Same check as postDeleteFire, with the same logger arguments, but it fills the separate
	    // pre-delete field.
	    if (Task.part.lgr.test(6, 25, 6, 4) && thePreDeleteTimer == null)
	    {
	        thePreDeleteTimer = setupTimer("PreDeleteFire", pObject, thePreDeleteTimer);
	    }
	    
	    if (thePreDeleteTimer != null)
	    {
	    }
	    
	    result = theTriggerObj.preDeleteFire (pObject);
	    
	    if (thePreDeleteTimer != null)
	    {
	    }
	    
	    return result;
   }
   @Override
   public boolean preInsertFire (final Object pObject)
   {
	    boolean result = false;
	    if (Task.part.lgr.test(6, 25, 6, 2) && thePreInsertTimer == null)
	    {
	        thePreInsertTimer = setupTimer("PreInsertFire", pObject, thePreInsertTimer);
	    }
	    
	    if (thePreInsertTimer != null)
	    {
	    }
	    
	    result = theTriggerObj.preInsertFire (pObject);
	    
	    if (thePreInsertTimer != null)
	    {
	    }
	    
	    return result;
   }
   @Override
   public boolean preUpdateFire (final Object pObject)
   {
	    boolean result = false;
	    if (Task.part.lgr.test(6, 25, 6, 3) && thePreUpdateTimer == null)
	    {
	        thePreUpdateTimer = setupTimer("PreUpdateFire", pObject, thePreUpdateTimer);
	    }
	    
	    if (thePreUpdateTimer != null)
	    {
	    }
	    
	    result = theTriggerObj.preUpdateFire (pObject);
	    
	    if (thePreUpdateTimer != null)
	    {
	    }
	    
	    return result;
   }
	   public void setup ()
	   {
	   }
	   /**
	    * Returns the timer it is given, so a fire method's field keeps whatever value it already
	    * held.
	    */
	   public EXEElapsedTimeAccumulator setupTimer (final String methodName, final Object pObject, final EXEElapsedTimeAccumulator theTimer)
	   {
	      return theTimer;
	   }
	   @Override
	   public boolean useInsertedDeleted () 
	   {
		   return theTriggerObj.useInsertedDeleted();
	   }
}
