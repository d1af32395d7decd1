/*
 * Counter data that tracks the highest value seen. Each new maximum adds the gap from the previous
 * maximum to the pending counter change, so across updates the CounterInst climbs to the running
 * maximum. Values equal to or below the maximum are ignored. Values 3, 7 and 5 add 3 and then 4,
 * and 5 changes nothing.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.NumericData;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.systemmonitor.CounterInst;
import com.agileitp.forte.systemmonitor.Instrument;

public class IDMax extends IDCounter {
    /**
     * Starts at 0 and is not reset by updates, so zero and negative values never register.
     */
    public int maxValue;

    @Override
    public void addDataPoint(DataValue pValue) {
        if (FObject.isA(pValue,new ClassType(NumericData.class))) {
            // The value is truncated to int before the comparison, so 7.9 counts as 7.
            this.setMaxValue((int)((NumericData)pValue).getDoubleValue());
        } else {
            throw new EXEInstrumentationException().setup(1,3,
                                                          new TextData("Must supply a value of type NumericData"),EXEInstrumentationException.D_PARAM_SETUP_PPARM1,
                                                          EXEInstrumentationException.D_PARAM_SETUP_PPARM2,EXEInstrumentationException.D_PARAM_SETUP_PPARM3,
                                                          EXEInstrumentationException.D_PARAM_SETUP_PPARM4,EXEInstrumentationException.D_PARAM_SETUP_PPARM5,
                                                          EXEInstrumentationException.D_PARAM_SETUP_PPARM6,EXEInstrumentationException.D_PARAM_SETUP_PPARM7,
                                                          EXEInstrumentationException.D_PARAM_SETUP_PPARM8,EXEInstrumentationException.D_PARAM_SETUP_PPARM9);
        }
    }

    @Override
    public void addDataPoint(double pValue) {
        this.setMaxValue((int)pValue);
    }

    @Override
    public Instrument createInstrument() {
        return new CounterInst();
    }

    /**
     * The increment goes to amountChanged, so it reaches the instrument through
     * IDCounter.updateInstrument.
     */
    public void setMaxValue(int pValue) {
        if (this.maxValue < pValue) {
            this.increment(pValue - this.maxValue);
            this.maxValue=pValue;
        }
    }
}
