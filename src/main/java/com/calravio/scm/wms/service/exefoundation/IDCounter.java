/*
 * Accumulates a net change between instrument updates. Positive points increment it, negative
 * points decrement it, and zero is ignored. updateInstrument reads and clears the net change, then
 * applies it to the CounterInst as a single increment or decrement with a positive amount. Points
 * of +5, -2 and +1.7 give 5 - 2 + 1 = 4, which is applied as increment(4).
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.NumericData;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.systemmonitor.CounterInst;
import com.agileitp.forte.systemmonitor.Instrument;

public class IDCounter extends InstrumentData {
    public static final int D_PARAM_DECREMENT_PAMOUNT=1;
    public static final boolean D_PARAM_GETAMOUNTCHANGED_PCLEAR=true;
    public static final int D_PARAM_INCREMENT_PAMOUNT=1;
    /**
     * Net change since the last read with clearing; it can be negative.
     */
    public int amountChanged;

    public IDCounter() {
        this.type=2;
    }

    @Override
    public void addDataPoint(DataValue pValue) {
        if (FObject.isA(pValue,new ClassType(NumericData.class))) {
            this.addDataPoint(((NumericData)pValue).getDoubleValue());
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
        if (pValue > 0) {
            // The cast drops fractions, so 1.7 adds 1 and 0.4 adds nothing.
            this.increment((int)pValue);
        } else if (pValue < 0) {
            // decrement expects a positive amount
            this.decrement((int)-pValue);
        }
    }

    @Override
    public Instrument createInstrument() {
        return new CounterInst();
    }

    public void decrement(int pAmount) {
        this.amountChanged=amountChanged - pAmount;
    }

    /**
     * With pClear true the amount resets to zero after being read, so the next update starts
     * counting from nothing.
     */
    public int getAmountChanged(boolean pClear) {
        int returnValue=this.amountChanged;

        if (pClear)
            this.amountChanged=0;

        return returnValue;
    }

    public void increment(int pAmount) {
        this.amountChanged=amountChanged + pAmount;
    }

    @Override
    public void updateInstrument(Instrument pInst) {
        int amountToChange=this.getAmountChanged(true);

        // A net change of zero makes no call on the instrument.
        if (amountToChange > 0) {
            ((CounterInst)pInst).increment(amountToChange);
        } else if (amountToChange < 0) {
            ((CounterInst)pInst).decrement(0 - amountToChange);
        }
    }
}
