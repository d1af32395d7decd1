/*
 * System-monitor agent whose hooks all do nothing: no commands or instruments are created,
 * attaching and detaching have no effect, and getMOTypeName and processCmdRequest return null.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.Stream;
import com.agileitp.forte.systemmonitor.Instrument;
import com.agileitp.forte.systemmonitor.SystemAgent;

public class EXESystemAgent extends SystemAgent {
    /**
     * Null default for the outStream argument of processCmdRequest.
     */
    public static final Stream D_PARAM_PROCESSCMDREQUEST_OUTSTREAM=null;
    private InstrumentPanel _RelatedInstrumentPanel;

    private void _CreateCommands() {
    }

    private void _CreateInstruments() {
    }

    public void attachMO(Object managedObject) {
    }

    public void detachMO() {
    }

    public String getMOTypeName() {
        return null;
    }

    public void instrumentUpdated(Instrument inst) {
    }

    public Object processCmdRequest(int cmdIndex,GenericArray parameters,Stream outStream) {
        return null;
    }

    public void updateInstrument(Instrument inst) {
    }
}
