/*
 * Multi-instrument data whose createInstrument returns null and whose updateInstrument does
 * nothing.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.systemmonitor.Instrument;

public class IDCompound extends MultiInstrumentData {
    @Override
    public Instrument createInstrument() {
        return null;
    }

    @Override
    public void updateInstrument(Instrument pInst) {
    }
}
