/*
 * Builds the text of one SELECT statement from a table name, a column list and optional where,
 * group by, having and order by pieces, and throws a FulfillSystemException for any row count
 * above one. The pre and post trigger hooks are empty, so no trigger work runs around a select.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeiface.TriggerIFace;

import java.util.Iterator;

/**
 * Will execute ONE SELECT statement and return ONE row
 *
 */
public class ExceedSQLSelect extends EXceedSQL
{
	/*
	* Make sure no more than one row is selected
	*/
	public boolean checkRowCount( int pRowCount )
	{
		boolean lOK ;

		// Zero and one rows both pass; two or more throw instead of returning false, so callers
		// never get a false result.
		if (pRowCount <= 1)
		{
			lOK = true ;

		} else {

			// Reason code 3 maps to EF_SE_DATABASE in FulfillSystemException.reasonCodeString, and
			// all nine message parameters are null.
			throw new FulfillSystemException().setup( 3, 3, 1, 27, // Setup parameters
			FObject.NX( this, "Attempt to select more than one row. Rejected." ),
			FulfillSystemException.D_PARAM_SETUP_PPARAM1,
			FulfillSystemException.D_PARAM_SETUP_PPARAM2,
			FulfillSystemException.D_PARAM_SETUP_PPARAM3,
			FulfillSystemException.D_PARAM_SETUP_PPARAM4,
			FulfillSystemException.D_PARAM_SETUP_PPARAM5,
			FulfillSystemException.D_PARAM_SETUP_PPARAM6,
			FulfillSystemException.D_PARAM_SETUP_PPARAM7,
			FulfillSystemException.D_PARAM_SETUP_PPARAM8,
			FulfillSystemException.D_PARAM_SETUP_PPARAM9 );
		}

		return ( lOK );
	}



	public void firePostTrigger( TriggerIFace pTrigger, Context pContext ) {}



	public void firePreTrigger( TriggerIFace pTrigger, Context pContext ) {}



	/**
	 * The template takes the pieces in the order where, group by, having, order by, so table
	 * ORDERS, column ID and keys "ID = 1" give "SELECT ID\n\n FROM ORDERS WHERE ID = 1" plus
	 * trailing spaces for the empty pieces.
	 */
	public TextData getStatementText( String pTableName,
									  GenericArray pColumns,
									  TextData pKeys,
									  TextData pOrderBy,
									  TextData pGroupBy,
									  TextData pHavingClause )
	{
		TextData setClause = new TextData();
		TextData whereClause = new TextData();
		TextData orderbyclause = new TextData();
		TextData groupByclause = new TextData();
		TextData havingClause = new TextData();
		// Construct SET clause

		for (Iterator columnIterator = Array.iterator( pColumns );
				columnIterator.hasNext(); /**/)
		{
			NamedElement thisColumn =( NamedElement )columnIterator.next();
			// Each name gets a leading ", " and a trailing newline, so columns A and B build ",
			// A\n, B\n" before the first separator is cut.
			setClause .concat( ", ")
					  .concat(thisColumn.name)
					  .concat( "\n" );

		}

		// Drop the ", " prepended to the line above.
		setClause.cutRange( 0, 2 );
		
		// Construct WHERE clause

		whereClause.concat( pKeys );
		// pKeys holds only the condition; when it is empty, no WHERE keyword is added.
		if (whereClause.getActualSize() > 0)
		{
			  whereClause = ( new TextData( "WHERE " ) ).concat( whereClause );
		}
		if (pOrderBy.getActualSize() > 0)
		{
			  orderbyclause = ( new TextData( "Order By " ) ).concat( pOrderBy );
		}
		if (pGroupBy.getActualSize() > 0)
		{
			  groupByclause = ( new TextData( "Group By " ) ).concat( pGroupBy );
		}
		// Any piece left empty stays empty text and only leaves spaces in the template.
		if (pHavingClause.getActualSize() > 0)
		{
			havingClause = ( new TextData( "Having " ) ).concat( pHavingClause );
		}

		// Now we have the pieces, assemble them into the sql statement.
		TextData query = (new TextData())
						 .replaceParameters(
								 	"SELECT %1\n FROM %2 %3 %4 %5 %6",
								 	setClause,
								 	new TextData( pTableName ),
								 	whereClause,
									groupByclause,
									havingClause,
									orderbyclause,
									null,
									null,
									null );

		return ( query );
	}
}
