package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBDataSet;

/**
 *  The DatasetRenderer renders data objects and datasets as text.
 */
public interface DatasetRenderer
{
    /**
    *    Renders the contents of the given data object as text.
    *
    *    @param pDataMart the data object to render.
    *    @return the dataset.
    */
    public TextData asTextData(EXEDataObject pDataMart);

    /**
    *    Renders the contents of the given dataset as text.
    *
    *    @param pDBSet the set of data.
    *    @return the dataset.
    */
    public TextData asTextData(DBDataSet pDBSet);

}
