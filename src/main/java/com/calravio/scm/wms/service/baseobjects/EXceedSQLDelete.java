package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeiface.TriggerIFace;

public class EXceedSQLDelete extends EXceedSQL
{

   public EXceedSQLDelete()
	{
	   super();
	}
   
   @Override
   public boolean checkRowCount (final int pRowCount)
   {
		// Zero rows counts as success as well as one, so deleting a missing row is not an error.
		// Only two or more rows are rejected.
		if (pRowCount <= 1)
		{
		    return true;
		}
		else
		{
            throw new FulfillSystemException().setup(3, 3, 1, 25,
                    FObject.NX(this, "Attempt to delete more than one row. Rejected."),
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
		// The context object is what the trigger receives as its row argument.
		pTrigger.postDeleteFire(pContext);
   }
   @Override
   public void firePreTrigger (final TriggerIFace pTrigger, final Context pContext)
   {
		pTrigger.preDeleteFire(pContext);
   }
   @Override
   public TextData getStatementText(String pTableName, GenericArray pColumns, TextData pKeys, 
  		   TextData pOrderBy, TextData pGroupBy, TextData pHavingClause)
   {
		TextData whereClause = new TextData ();
		whereClause.concat(pKeys);
		return new TextData().replaceParameters ("DELETE FROM %1\n"+ 
												 " WHERE %2", 
						    new TextData (pTableName), whereClause, null, null, null,
						    null, null, null, null);
   }
   @Override
   public void readMe()
   {
   /*
   Method to delete a single record from the database.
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
