package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;
import com.calravio.scm.wms.service.exeiface.TriggerIFace;
import com.calravio.scm.wms.service.exeprocessmanager.KeyGenSO;

/**
 * Base trigger with no-op defaults: every pre/post hook allows the operation, and the is*Fire
 * flags start false, so nothing fires until a subclass sets them.
 */
public class EXEBaseTrigger extends EXEObject implements TriggerIFace // --- Data members ---
{
public boolean
  isPreInsert,
  isPreUpdate, 
  isPreDelete,
  isPostInsert,
  isPostUpdate, 
  isPostDelete,
  useInsDelTables;

// --- Methods ---

public void addEvent(String pEventType, DBSession pTargetDBSession, IUniqueKey pEventKeys)
{
	// The poster is created lazily and shared with isEventPublishable, so whichever of the two
	// runs first creates it.
	if (_EventPoster == null)     // check to see if we've got an eventposter yet
	{
		_EventPoster = new EventPoster();     // create an event poster for this trigger
	}
	_EventPoster.addEvent(pEventType, pTargetDBSession, pEventKeys);
}

/**
 * When pTargetDO is null, a new data object is returned; callers must use the return value rather
 * than their own reference.
 */
public EXEDataObject buildDOforTrigger(EXEDataObject pSourceDO, EXEDataObject pTargetDO, TextData pSQL)
{
	if (pTargetDO == null)
	{
		pTargetDO = new EXEDataObject();
	}

	// without an explicit statement, reuse the source object's SQL
	if (pSQL == null)
	{
		// Copying into a new TextData keeps later edits on the target from reaching the source's
		// statement text.
		TextData tempSQL = new TextData(pSourceDO.getSQLStatement());
		pTargetDO.setSQL(tempSQL, true);
	}
	else
	{
		pTargetDO.setSQL(pSQL, true);
	}

	// Where clause and constraints always come from the source, whichever SQL was chosen.
	pTargetDO.setWhereClause(pSourceDO.getWhereClause());
	pTargetDO.setConstraintList(pSourceDO.getConstraintList());

	return pTargetDO;
}

public void fireSingleRowAssertion()
{
	// Always throws; callers use it to stop a trigger from running against more than one row.
	throw new FulfillUsageException().setup(3,
	                                        3,
	                                        1,
	                                        344,
	                                        FObject.NX(this, "DEVELOPER ERROR: Attempt to use triggers on multiple rows"),
	                                        FulfillException.D_PARAM_SETUP_PPARAM1,
	                                        FulfillException.D_PARAM_SETUP_PPARAM2,
	                                        FulfillException.D_PARAM_SETUP_PPARAM3,
	                                        FulfillException.D_PARAM_SETUP_PPARAM4,
	                                        FulfillException.D_PARAM_SETUP_PPARAM5,
	                                        FulfillException.D_PARAM_SETUP_PPARAM6,
	                                        FulfillException.D_PARAM_SETUP_PPARAM7,
	                                        FulfillException.D_PARAM_SETUP_PPARAM8,
	                                        FulfillException.D_PARAM_SETUP_PPARAM9);
}

protected KeyGenSO _KeyGen;

public TextData getKey(String pKeyType, DBSession pSession, int pTransactionType, int pLength)
{
if (_KeyGen == null)
{
  // The key generator is created on first use by either getKey or reserveKeys and then reused for
  // this trigger.
  _KeyGen = new KeyGenWrapper().getSO();
}
return _KeyGen.getKey(pKeyType, pSession, pTransactionType, pLength);
}

private EventPoster _EventPoster;
 
public boolean isEventPublishable(String pEventType)
{
	if (_EventPoster == null)     // check to see if we've got an eventposter yet
	{
		_EventPoster = new EventPoster();     // create an event poster for this trigger
	}
	return _EventPoster.isEventPublishable(pEventType);
}

public boolean isPostDeleteFire()
{
  return isPostDelete;
}

public boolean isPostInsertFire()
{
  return isPostInsert;
}

public boolean isPostUpdateFire()
{
  return isPostUpdate;
}

public boolean isPreDeleteFire()
{
  return isPreDelete;
}

public boolean isPreInsertFire()
{
  return isPreInsert;
}

public boolean isPreUpdateFire()
{
  return isPreUpdate;
}

public boolean postDeleteFire(Object pRow)
{
  return true;    // default is allow exit to occur
}

public boolean postInsertFire(Object pRow)
{
  return true;    // default is allow exit to occur
}

public boolean postUpdateFire(Object pRow)
{
  return true;    // default is allow exit to occur
}

public boolean preDeleteFire(Object pRow)
{
  return true;    // default is allow exit to occur
}

public boolean preInsertFire(Object pRow)
{
  return true;    // default is allow exit to occur
}

public boolean preUpdateFire(Object pRow)
{
  return true;    // default is allow exit to occur
}

public int reserveKeys(String pKeyType, int pNumberToReserve, DBSession pSession, int pTransactionType)
{
if ( _KeyGen == null)
{
	_KeyGen = new KeyGenWrapper().getSO();
}
return _KeyGen.reserveKeys(pKeyType, pNumberToReserve, pSession, pTransactionType);
}

public boolean useInsertedDeleted()
{
  return useInsDelTables;
}

// --- Dynamically sized array parameter definitions -----------------------------------
// public parameter pBuildDOForTrigger
public static final EXEDataObject D_PARAM_BUILDDOFORTRIGGER_PTARGETDO = null;	// REFERENCE
public static final TextData D_PARAM_BUILDDOFORTRIGGER_PSQL = null;	// VALUE

}
