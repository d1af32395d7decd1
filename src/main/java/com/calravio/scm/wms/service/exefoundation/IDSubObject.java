/*
 * Multi-instrument data whose createInstrument returns null.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.systemmonitor.Instrument;

public class IDSubObject extends MultiInstrumentData {
    @Override
    public Instrument createInstrument() {
        return null;
    }
}
