/*
 * Builds a hash lookup from a key column of an EXEDataObject to the 1-based row numbers that hold
 * each key, then answers findRow queries against it. index checks its arguments, records the data
 * object, column name, key type and uniqueness flag in fields, and calls _index to fill the table;
 * reindex repeats the build from those same fields. Key type 2 stores keys as integers and 3 as
 * strings, and each findRow overload converts its argument to the stored form before the lookup.
 * index must run before findRow or reindex, because until then _rowHash and _do are null.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

public class EXEDOIndex extends EXEObject
{
    private EXEDataObject   _do;
    private String          _keyName;
    private int             _keyType;
    /**
     * Maps each key value to an IntegerData row number; _index builds a new table each time, so
     * lookups never see entries from an earlier build.
     */
    private HashTable       _rowHash;
    private boolean         _isUnique;
    private boolean         _indexed = false;

    /**
     * Walks rows 1 through getRowCount, reads the key column of each row and enters the row number
     * under that key, in the form matching _keyType. For three rows whose key column holds "A",
     * "B" and "C", the table afterwards maps "B" to 2. The table is sized to the row count before
     * the loop, and the uniqueness flag is passed to setup.
     */
    private void _index()
    {
        int             rows = _do.getRowCount();
        DataValue       keyVal = null;
        int             i;
        HashFuncs       funcs = new HashFuncs();

        funcs.keyType = _keyType;
        funcs.ignoreCase = true;
        _rowHash = new HashTable();
        _rowHash.setup(rows, funcs, _isUnique);

        for (i=1; i<=rows; i++)
        {
            keyVal = _do.getValueAt(i, _keyName);
            // key type 2 is an integer key, 3 is a string key
            switch (_keyType)
            {
                case 2:
                {
                    _rowHash.enter( new IntegerData(i), keyVal.getTextValue().getIntegerValue() );
                    break;
                }
                case 3:
                {
                    _rowHash.enter( new IntegerData(i), keyVal.getTextValue().getValue() );
                    break;
                }
            }
        }
        Task.part.lgr.putLine();
        _indexed = true;
    }

    /**
     * For an integer index the argument is used as an int; otherwise its text form is looked up
     * through the TextData overload.
     */
    public int findRow(IntegerData pKey)
    {
        if ( _keyType == 2 )
        {
            return findRow(pKey.asScalarInteger());
        }
        else
        {
            return findRow(pKey.getTextValue());
        }
    }

    /**
     * For an integer index the text is parsed as an integer, so "42" finds the row keyed 42;
     * otherwise the plain string is looked up.
     */
    public int findRow(TextData pKey)
    {
        if ( _keyType == 2 )
        {
            return findRow(pKey.getIntegerValue());
        }
        else
        {
            return findRow(pKey.getValue());
        }
    }

    /**
     * A missing key throws FulfillSystemException with the key text as the message parameter
     * instead of returning a sentinel row number.
     */
    public int findRow(String pKey)
    {
        IntegerData row = (IntegerData)_rowHash.find(pKey);

        if (row == null)
        {
            throw new FulfillSystemException().setup
            (
                2,
                12,
                1,
                6108,
                FObject.NX( this, "Row not found matching %1" ),
                new TextData( pKey )
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM2
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM3
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM4
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM5
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM6
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM7
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM8
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM9
            );
        }
        return row.asScalarInteger();
    }

    /**
     * Integer counterpart of the string lookup; when no row matches, the key is reported as
     * IntegerData.
     */
    public int findRow(int pKey)
    {
        IntegerData row = (IntegerData)_rowHash.find(pKey);

        if (row == null)
        {
            throw new FulfillSystemException().setup
            (
                2,
                12,
                1,
                6108,
                FObject.NX( this, "Row not found matching %1" ),
                new IntegerData( pKey )
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM2
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM3
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM4
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM5
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM6
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM7
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM8
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM9
            );
        }
        return ((IntegerData)_rowHash.find(pKey)).asScalarInteger();
    }

    /**
     * Both checks run before any field is assigned, so a rejected call leaves an earlier index
     * untouched.
     */
    public void index(EXEDataObject pDO,
                            String pAttribName,
                            int pAttribType,
                            /* If true then keys are checked for uniqueness. */
                            boolean pIsUnique)
    {
        if (pDO == null)
        {
            throw new FulfillSystemException().setup
            (
                2,
                -1,
                1,
                6109,
                FObject.NX( this, "NIL DataObject" )
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM1
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM2
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM3
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM4
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM5
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM6
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM7
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM8
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM9
            );
        }

        if ( pAttribType != 2 &&
             pAttribType != 3 )
        {
            throw new FulfillSystemException().setup
            (
                2,
                -1,
                1,
                6110,
                FObject.NX( this, "Attribute/Key type must be string (SP_KT_STRING) or integer (SP_KT_INTEGER)" )
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM1
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM2
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM3
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM4
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM5
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM6
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM7
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM8
                 , FulfillSystemException.D_PARAM_SETUP_PPARAM9
            );
        }

        _do = pDO;
        _keyName = pAttribName;
        _keyType = pAttribType;
        _isUnique = pIsUnique;
        _index();
    }

    /**
     * Call after rows are added or removed or their key values change, because the table holds the
     * keys as they were at the last build.
     */
    public void reindex()
    {
        _index();
    }
    /**
     * Constant true, paired by name with the pIsUnique argument of index.
     */
    public static final boolean D_PARAM_INDEX_PISUNIQUE = true;
}
