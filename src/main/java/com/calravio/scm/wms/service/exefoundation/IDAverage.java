/*
 * Collects a running sum and count of data points for an average instrument. getValues turns them
 * into one copy of the mean per point gathered and resets both totals, so each update only covers
 * points added since the last one. updateInstrument records each copy into the AverageInst,
 * truncated to int. For points 2, 3 and 5 the total is 10 and the count 3, so the mean is 3.333.
 * Three rows are produced, and the instrument receives 3, 3 and 3.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DoubleData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.LargeArray;
import com.agileitp.forte.framework.NumericData;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.systemmonitor.AverageInst;
import com.agileitp.forte.systemmonitor.Instrument;

import java.util.Iterator;

public class IDAverage extends InstrumentData {
    private double _TotalValue;
    private long _ValueCount;

    public IDAverage() {
        this.type=1;
    }

    /**
     * Only DoubleData and IntegerData are accepted; any other numeric subtype raises
     * EXEInstrumentationException.
     */
    public void addDataPoint(NumericData pValue) {
        if (FObject.isA(pValue,new ClassType(DoubleData.class))) {
            this.addDataPoint(((DoubleData)pValue).getValue());
        } else if (FObject.isA(pValue,new ClassType(IntegerData.class))) {
            // The integer is widened to double by the double overload.
            this.addDataPoint(((IntegerData)pValue).asScalarInteger());
        } else {
            throw new EXEInstrumentationException().setup(1,
                                                          3,
                                                          new TextData("Must supply a value of type NumericData"),EXEInstrumentationException.D_PARAM_SETUP_PPARM1,
                                                          EXEInstrumentationException.D_PARAM_SETUP_PPARM2,EXEInstrumentationException.D_PARAM_SETUP_PPARM3,
                                                          EXEInstrumentationException.D_PARAM_SETUP_PPARM4,EXEInstrumentationException.D_PARAM_SETUP_PPARM5,
                                                          EXEInstrumentationException.D_PARAM_SETUP_PPARM6,EXEInstrumentationException.D_PARAM_SETUP_PPARM7,
                                                          EXEInstrumentationException.D_PARAM_SETUP_PPARM8,EXEInstrumentationException.D_PARAM_SETUP_PPARM9);
        }
    }

    @Override
    public void addDataPoint(double pValue) {
        this._ValueCount=_ValueCount+1;
        this._TotalValue=_TotalValue + pValue;
    }

    @Override
    public Instrument createInstrument() {
        return new AverageInst();
    }

    public int getElementCount() {
        return (int)this._ValueCount;
    }

    public GenericArray getValues() {
        LargeArray dataPoints=new LargeArray(DoubleData.class);
        double avgValue=0.00;

        // Prevents dividing 0.0 by 0 when no points were added, which leaves the mean at 0.00 and
        // produces no rows.
        if (this._ValueCount > 0)
            avgValue=this._TotalValue / this._ValueCount;

        // Runs from 1 through the count inclusive, so exactly one row is produced per data point.
        for (int i=1;i<=this._ValueCount;i++)
            dataPoints.appendRow(new DoubleData(avgValue));

        // Reading also resets, so a second call with no new points returns an empty array.
        this._TotalValue=0.00;
        this._ValueCount=0;
        return dataPoints;
    }

    @Override
    public void updateInstrument(Instrument pInst) {
        GenericArray valueList=null;
        AverageInst avgInst=(AverageInst)pInst;

        valueList=this.getValues();

        Iterator iterator=Array.iterator(valueList);

        while (iterator.hasNext()) {
            DoubleData thisValue=(DoubleData)iterator.next();

            // The cast truncates toward zero: 3.9 is recorded as 3 and -2.7 as -2.
            avgInst.recordValue((int)thisValue.getValue());
        }
    }
}
