/*
 * Builds the single-row INSERT statement for EXceedSQL's executeSQL. Its column list and :c bind
 * names follow the order of pColumns, and they match the names _PrepareStatement binds values
 * under. Any registered trigger gets its insert fire calls around the statement, with the context
 * as the argument. A row count above 1 is rejected with an error.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeiface.TriggerIFace;

import java.util.Iterator;

public class EXceedSQLInsert extends EXceedSQL
{

   public EXceedSQLInsert()
	{
	   super();
	}
   
   @Override
   public boolean checkRowCount (final int pRowCount)
   {
		// Counts of 0 or 1 pass; any larger count throws rather than returning false.
		if (pRowCount <= 1)
		{
		    return true;
		}
		else
		{
            throw new FulfillSystemException().setup(3, 3, 1, 26,
                    FObject.NX(this, "Attempt to insert more than one row. Rejected."),
                    FulfillSystemException.D_PARAM_SETUP_PPARAM1,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM2,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM3,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM4,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM5,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM6,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM7,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM8,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		}
   }
   @Override
   public void firePostTrigger (final TriggerIFace pTrigger, final Context pContext)
   {
		// The trigger receives the whole context, whose data-object stack holds the row values,
		// rather than the data object itself.
		pTrigger.postInsertFire(pContext);
   }
   @Override
   public void firePreTrigger (final TriggerIFace pTrigger, final Context pContext)
   {
		pTrigger.preInsertFire(pContext);
   }
   @Override
   public TextData getStatementText(String pTableName, GenericArray pColumns, TextData pKeys, 
		   TextData pOrderBy, TextData pGroupBy, TextData pHavingClause)
   {
		TextData valueNames = new TextData ();
		TextData values = new TextData ();
	    
        Iterator qqIterator = Array.iterator (pColumns );
        // Each column adds ", name" to the column list and ", :cname\n" to the value list, so both
        // lists start with a separator that is removed below.
        while ( qqIterator.hasNext() )
        {
        	NamedElement thisColumn = (NamedElement) qqIterator.next();
          	valueNames.concat (", ").concat(thisColumn.name);
          	values.concat (", :").concat(COLUMN_PREFIX).concat(thisColumn.name).concat("\n");
         }
                	            
		// drop the leading ", " separator
		values.cutRange (0,2);
		valueNames.cutRange (0,2);
		// For columns qty and sku in table t this gives "INSERT INTO t ( qty, sku )\n VALUES (
		// :cqty\n, :csku\n )".
		return new TextData ().replaceParameters (	"INSERT INTO %1 ( %2 )\n"+
													" VALUES ( %3 )", 
													new TextData (pTableName), valueNames, values,
													null, null, null, null, null, null);
   }
   
   @Override
   public void readMe()
   {
    /*
    Method to insert a single record into the database.
    This class lets users read and write from/to a table in the FulFill(tm)
    Database using SQL.
        Private Methods and Properties:
            a) _PrepareStatement
        Public Methods and Properties:
            a) ExecuteSQL
           b) CheckRowCount
           c) FirePostTrigger
           d) FirePreTrigger
           e) GetStatementText
           f) ParseSelectResult */

   }
}
