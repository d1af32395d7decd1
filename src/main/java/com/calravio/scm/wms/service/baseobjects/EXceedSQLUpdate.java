/*
 * Supplies the UPDATE behaviour of EXceedSQL. It builds a single-table UPDATE statement with named
 * bind parameters, sends trigger notifications to the update hooks, and rejects any result that
 * touched more than one row.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeiface.TriggerIFace;

import java.util.Iterator;

public class EXceedSQLUpdate extends EXceedSQL 
{

public void readMe ()
{
	return;
} // readMe

public boolean checkRowCount (int pRowCount)
{
	// Zero and one row both pass and return true. For example, a count of 2 throws, so an update
	// may affect at most one row.
	if ( pRowCount > 1 )
	{
		throw new FulfillSystemException().setup( 3/*pLibNumber*/, 3/*pObjNumber*/, 1/*pMethodNumber*/, 28/*pMessageNumber*/, FObject.NX( this, "Attempt to update more than one row. Rejected." ), FulfillSystemException.D_PARAM_SETUP_PPARAM1, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9 );
	}
	return true;
} // checkRowCount

public void firePostTrigger (TriggerIFace pTrigger, Context pContext)
{
	pTrigger.postUpdateFire( pContext );
	return;
} // firePostTrigger

public void firePreTrigger (TriggerIFace pTrigger, Context pContext)
{
	pTrigger.preUpdateFire( pContext );
	return;
} // firePreTrigger

public TextData getStatementText (String pTableName, GenericArray pColumns, TextData pKeys, TextData pOrderBy, TextData pGroupBy, TextData pHavingClause)
{
	TextData	setClause = new TextData();
	TextData	whereClause = new TextData();
	
	// Build SET clause list
	Iterator iterator = Array.iterator(pColumns);
	while(iterator.hasNext())
	{
		NamedElement thisColumn = (NamedElement)iterator.next();
		// Each column adds a leading separator and a bind name made of "c" plus the column name.
		// For columns qty and status the text becomes ", qty = :cqty\n, status = :cstatus\n", and
		// the cut below turns it into "qty = :cqty\n, status = :cstatus\n".
		setClause.concat( ", " ).concat( thisColumn.name ).concat( " = :" ).concat( "c" ).concat( thisColumn.name ).concat( "\n" );
	}
	// Drop the leading ", "
	setClause.cutRange( 0, 2 );

// WHERE clause.
	whereClause.concat( pKeys );

	// The key text is used as the WHERE clause unchanged, so pKeys must already be a valid
	// condition. For table ORDERS the result begins "UPDATE ORDERS\n   SET qty = :cqty".
	return new TextData().replaceParameters( "UPDATE %1\n   SET %2 WHERE %3", new TextData( pTableName ), setClause, whereClause, null, null, null, null, null, null );
} // getStatementText

} // end EXceedSQLUpdate
