package com.calravio.scm.wms.service.dexternalapis;

import com.calravio.scm.wms.service.baseobjects.EXEBaseStep;

/**
 * Base class of external-API steps, which begin their own transaction. TransactionService does not
 * begin one for them, but still commits when the procedure is marked startTransaction, so such a
 * step must leave one transaction open.
 */
public abstract class APIBase extends EXEBaseStep
{
}
