package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.IntervalData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps a stack of running elapsed-time accumulators for the task that created it, and logs one
 * line per accumulator when the outermost timer stops. Calls from any other task are ignored.
 */
public class EXEAccumulatorManager extends EXEObject {

    // ** Object internal member variables.
    private Array _AccumulatorArray; // ** Timers started since the last completion, logged then
    private ArrayList<EXEElapsedTimeAccumulator> _RunningTimers = new ArrayList<EXEElapsedTimeAccumulator>(); // ** Timers not yet stopped, innermost last.
    private HashTable _AccumulatorHash; // ** Table of all created
    // accumulators.
    private TextData _Blanks; // ** Blank padding text.
    public int _CurLevel; // ** Current level within stack.
    private DateTimeData _LastDump; // ** Time of last dump.
    public int _LineCounter; // ** Line counter based on last header line
    /**
     * Captured at construction, so only the creating task can time through this manager.
     */
    private int _TaskID = Task.getTaskNo();

    // ** Object parameters.
    public int logGroup; // ** the group to which the EXELog statements will be
    // written.
    public int logLevel; // ** Level at which log messages are written.
    public int logServiceID; // ** Service ID to which log messages are written.
    public TextData name; // ** The name of the EEA Manager

    // ** Constants
    public static final String ACM_KEY = "EXEACM";
    public static final int D_PARAM__LOGHEADERSTRING_PLEVEL = 0;
    // ** Interval in seconds that the manager dumps the statistics.
    public static final int DUMPINTERVAL = 60;
    // ** Line counter default limit.
    public static final int LINECOUNTERLIMIT = 25;

    // ** Constructor and setting of defaults.
    public EXEAccumulatorManager() {

        super();

        // ** Table of accumulated timers. Pre-size it to 301 entries.
        _AccumulatorArray = new Array(EXEElapsedTimeAccumulator.class);
        _Blanks = new TextData("                                                            ");
        _AccumulatorHash = new HashTable();
        HashFuncs strFunc = new HashFuncs();

        // ** String keys, compared case-insensitively.
        strFunc.keyType = 3;
        strFunc.ignoreCase = true;
        // Accumulators are keyed by timer name, so names differing only in case share one
        // accumulator.
        _AccumulatorHash.setup(301, strFunc, false);

        // ** Default the logging settings of the accumulator.
        logGroup = 1;
        logLevel = 255;
        logServiceID = 25;
        // Starts the dump clock at construction, so the first statistics dump can come only after
        // DUMPINTERVAL seconds.
        _LastDump = new DateTimeData().setCurrent(7);
        name = new TextData();

    }

    /**
     * Builds "AM:<name>:<task id>:", which prefixes every log line so that lines from different
     * managers and tasks can be told apart.
     */
    public TextData _GetPrefix() {

        TextData _Prefix = new TextData("AM:");

        _Prefix = _Prefix.concat(name);
        _Prefix = _Prefix.concat(":");
        _Prefix = _Prefix.concat(_TaskID);
        _Prefix = _Prefix.concat(":");

        return _Prefix;
    }

    public boolean _IsCurrentTask() {
        int curTaskID = Task.getTaskNo();
        return curTaskID == _TaskID;
    }

    /**
     * Runs when the stack empties. It writes one line per timer started since the last completion,
     * in start order, then clears the list.
     */
    private void _LogComplete() {

        int TaskLevel = 0;
        DateTimeData curDate = new DateTimeData();
        curDate.setCurrent(7);

        EXELog thePrfLog = (EXELog) Task.getAppContext("ExceedFulfillLog");

        // ** If we have made any measurements, then we will acutally log the
        // cummulative measurements for the transaction going out the log.
        if (_AccumulatorArray.getItems() > 0) {
            // The header is reprinted before the first batch and again once LINECOUNTERLIMIT lines
            // have been written since the last header.
            if (_LineCounter >= LINECOUNTERLIMIT || _LineCounter == 0) {
                _LogHeaderString(thePrfLog, D_PARAM__LOGHEADERSTRING_PLEVEL);
                _LineCounter = 0;
            }

            for (Iterator i = Array.iterator(_AccumulatorArray); i.hasNext();) {

                EXEElapsedTimeAccumulator eachBaseAcc = (EXEElapsedTimeAccumulator) i.next();

                // The level grows by one per entry, so each later timer's name is indented one
                // space deeper.
                TaskLevel++;
                _LineCounter++;
                thePrfLog.putLine(
                    6,
                    25,
                    logGroup,
                    logLevel,
                    1,
                    36,
                    FObject.NX(this, "%1 %2"),
                    _GetPrefix(),
                    eachBaseAcc.getBriefLogString(TaskLevel),
                    EXELog.D_PARAM_PUTLINE2_PPARAM3,
                    EXELog.D_PARAM_PUTLINE2_PPARAM4,
                    EXELog.D_PARAM_PUTLINE2_PPARAM5,
                    EXELog.D_PARAM_PUTLINE2_PPARAM6,
                    EXELog.D_PARAM_PUTLINE2_PPARAM7,
                    EXELog.D_PARAM_PUTLINE2_PPARAM8,
                    EXELog.D_PARAM_PUTLINE2_PPARAM9);
            }
        } else {
            thePrfLog.putLine(6, 25, logGroup, logLevel, 1, 1108,
                FObject.NX(this, "%1 No Measurements were recorded"), _GetPrefix(), EXELog.D_PARAM_PUTLINE2_PPARAM2,
                EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
                EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
                EXELog.D_PARAM_PUTLINE2_PPARAM9);
        }

        // Cleared after logging, so the next outermost timer starts a fresh list. Entries in
        // _AccumulatorHash are kept and keep adding up across transactions.
        _AccumulatorArray.clear();
        // ** Determine whether to dump the statistics. Checking DUMPINTERVAL
        // seconds difference
        if (new IntervalData().subtract(curDate, _LastDump).convertToUnit(7) > DUMPINTERVAL) {
            dumpStatistics(thePrfLog);
        }
    }

    public void _LogHeaderString(EXELog pLog, int pLevel) {

        // A level of 0 means "use logLevel", which lets callers request the default level without
        // knowing it.
        if (pLevel == D_PARAM__LOGHEADERSTRING_PLEVEL) {
            pLevel = logLevel;
        }

        pLog.putLine(6, 25, logGroup, pLevel, 1, 1109,
            FObject.NX(this, "%1 Name                     \tCount\tTotl(s)\tAvg(ms)\tMax(ms)\tMin(ms)"), _GetPrefix(),
            EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4,
            EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
            EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);

        pLog.putLine(6, 25, logGroup, pLevel, 1, 1113, FObject.NX(
            this, "%1 -------------------------\t-----\t-------\t-------\t-------\t-------"), _GetPrefix(),
            EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4,
            EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
            EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);

    }

    /**
     * Writes every accumulator ever created, with totals for the life of the manager, one level
     * below logLevel. It also resets the dump clock.
     */
    public void dumpStatistics(EXELog pLog) {

        Array aList = null;
        aList = _AccumulatorHash.fillArray();
        int level = logLevel - 1;

        _LastDump.setCurrent(7);

        pLog.putLine(6, 25, logGroup, level, 1, 1110, FObject.NX(
            this, "%1 - - - DUMP STATISTICS - - -"), _GetPrefix(), EXELog.D_PARAM_PUTLINE2_PPARAM2,
            EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
            EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
            EXELog.D_PARAM_PUTLINE2_PPARAM9);

        _LogHeaderString(pLog, level);

        for (Iterator i = Array.iterator(aList); i.hasNext();) {
            EXEBaseElapsedTimeAccumulator acc = (EXEBaseElapsedTimeAccumulator) i.next();
            pLog.putLine(6, 25, logGroup, level, 1, 36, FObject
                .NX(this, "%1 %2"), _GetPrefix(), acc.getBriefLogString(EXEBaseElapsedTimeAccumulator.D_PARAM_GETBRIEFLOGSTRING_PLEVEL),
                EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
                EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
                EXELog.D_PARAM_PUTLINE2_PPARAM9);
        }

        pLog.putLine(6, 25, logGroup, level, 1, 1111, FObject.NX(
            this, "%1 - - END DUMP STATISTICS - -"), _GetPrefix(), EXELog.D_PARAM_PUTLINE2_PPARAM2,
            EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
            EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
            EXELog.D_PARAM_PUTLINE2_PPARAM9);
    }

    /**
     * Returns null when timing is disabled for this task or level. Otherwise it returns the shared
     * accumulator for the name, creating and registering one on first use.
     */
    public EXEElapsedTimeAccumulator getTimer(TextData pTimerName) {

        EXEElapsedTimeAccumulator theTimer = null;

        // ** Verify that we are supposed to time for this level, if not then
        // return null.
        if (!shouldTime()) {
            return null;
        }
        theTimer = (EXEElapsedTimeAccumulator) _AccumulatorHash.find(pTimerName.getValue());
        
        if (theTimer == null) {
            // ** We couldn't find it, so let's create it.
            EXEElapsedTimeAccumulator newTimer = new EXEElapsedTimeAccumulator();
            newTimer.theName = pTimerName.getValue();
            theTimer = newTimer;
            _AccumulatorHash.enter(theTimer, pTimerName.getValue());
        }
        return theTimer;

    }

    /**
     * Timing requires both the creating task and log level logLevel - 1 being enabled for this
     * service and group. dumpStatistics writes at that same level.
     */
    public boolean shouldTime() {

        // ** Check the current task number to determine whether we are in a
        // different task right now, and whether the log level is enabled.
        return _IsCurrentTask() && Task.part.lgr.test(6, logServiceID, logGroup, (logLevel - 1));

    }

    public void startTimer(EXEElapsedTimeAccumulator pTimer) {

        // ** If we're not in the same task as the object was instantiated in,
        // or the log level is disabled, then just return without starting a timer.
        if (!shouldTime()) {
            return;
        }

        // The timer is appended to the logged list and pushed on the running stack at index
        // _CurLevel. The same accumulator can appear several times if it is started again.
        _AccumulatorArray.appendRow(pTimer);
        _RunningTimers.add(pTimer);
        pTimer.startTimer();
        _CurLevel++;

    }

    /**
     * Returns null when timing is disabled, so callers must handle null before calling stopTimer.
     */
    public EXEElapsedTimeAccumulator startTimer(TextData pTimerName) {

        if (!shouldTime()) {
            return null;
        }

        EXEElapsedTimeAccumulator theTimer = getTimer(pTimerName);
        startTimer(theTimer);

        return theTimer;
    }

    public void stopTimer(EXEElapsedTimeAccumulator pTimer) {

        if (!shouldTime()) {
            return;
        }

        // ** Only the timer on top of the stack is stopped; any other timer
        // is ignored.
        if (_CurLevel > 0 && pTimer == _RunningTimers.get(_CurLevel - 1)) {

            pTimer.stopTimer();
            _RunningTimers.remove(_CurLevel - 1);

            _CurLevel--;
            // Only the outermost stop triggers logging, so nested timings are reported together.
            if (_CurLevel == 0) {
                _LogComplete();
            }

        }

    }
}
