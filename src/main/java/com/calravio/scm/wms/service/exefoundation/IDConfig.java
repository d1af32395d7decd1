/*
 * Holds the latest value as a configuration reading. Each data point replaces the previous one,
 * and a double is first wrapped in DoubleData. updateInstrument pushes the current value into the
 * ConfigValueInst.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DoubleData;
import com.agileitp.forte.systemmonitor.ConfigValueInst;
import com.agileitp.forte.systemmonitor.Instrument;

public class IDConfig extends InstrumentData {
    public static final boolean D_PARAM_GETVALUE_PCLEAR=true;
    private DataValue theValue;

    public IDConfig() {
        this.type=3;
    }

    @Override
    public void addDataPoint(DataValue pValue) {
        this.updateValue(pValue);
    }

    @Override
    public void addDataPoint(double pValue) {
        this.updateValue(new DoubleData(pValue));
    }

    @Override
    public Instrument createInstrument() {
        return new ConfigValueInst();
    }

    /**
     * The stored value remains after an update, so every updateInstrument call sends the last
     * value again until a new data point replaces it.
     */
    public DataValue getValue(boolean pClear) {
        return this.theValue;
    }

    @Override
    public void updateInstrument(Instrument pInst) {
        ((ConfigValueInst)pInst).updateData(this.getValue(true));
    }

    public void updateValue(DataValue pValue) {
        this.theValue=pValue;
    }
}
