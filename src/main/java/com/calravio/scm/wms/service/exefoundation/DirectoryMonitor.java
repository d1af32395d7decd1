/*
 * Polls a directory on a timer and posts a FilesFound event that carries the files matching a
 * prefix and suffix. monitor() blocks its caller in an event loop. On each timer tick it lists the
 * directory, can drop directories, can move each file into a temp directory under a random name,
 * logs the count and posts FilesFound. The loop ends when stop() posts _StopRequested, on task
 * shutdown, or on index 0. isActive reports the timer state, which monitor switches on after it
 * starts listening and off in its finally block, so a second monitor() call during a run is
 * refused.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.DirectoryFile;
import com.agileitp.forte.framework.EventHandle;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.File;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.Timer;
import com.agileitp.forte.framework.UDSEvent;
import com.agileitp.forte.framework.UDSEventMgr;
import com.agileitp.forte.framework.UDSReceivedEvent;

import java.util.Iterator;

public class DirectoryMonitor extends FObject {
  public static final TextData D_PARAM_MONITOR_PPREFIX = null;
  public static final TextData D_PARAM_MONITOR_PSUFFIX = null;
  public static final boolean D_PARAM_MONITOR_PMOVEFILESTOTEMPDIR = false;
  public static final DirectoryFile D_PARAM_MONITOR_PTEMPDIRECTORY = null;
  public static final boolean D_PARAM_MONITOR_PINCLUDEDIRECTORIES = false;
  private RandomString _RandomString;
  /**
   * Its on/off state is the monitor's running flag returned by isActive.
   */
  private Timer _Timer = new Timer();
  public DirectoryMonitor() {
    _RandomString = new RandomString();
  }
  /**
   * Moves each file into pTarget under a name built from 8 random characters, lowercased, plus
   * ".txt", so the original file names are not kept in the target.
   */
  private void _MoveFiles(GenericArray pFileList, DirectoryFile pTarget, boolean pIncludeDirectories) {
    TextData randomFileName = null;
    File targetFile = null;
    for (Iterator qqIterator = Array.iterator(pFileList); qqIterator.hasNext(); ) {
      File thisFile = (File)qqIterator.next();
      randomFileName = _RandomString.get(8).toLower().concat(".txt");
      targetFile = new File();
      targetFile.setPortableName(new TextData(pTarget.getPortableName(true, false).concat("/").concat(randomFileName).getValue()), false);
      thisFile.move(targetFile);
    }
  }
  /**
   * Directories are gathered in a separate list first and removed afterwards, so no rows are
   * deleted from pFileList while it is being iterated.
   */
  public void _RemoveDirectories(GenericArray pFileList) {
    java.util.List directories = new java.util.ArrayList();
    for (Iterator qqIterator = Array.iterator(pFileList); qqIterator.hasNext(); ) {
      File thisFile = (File)qqIterator.next();
      if (FObject.isA(thisFile, new ClassType(DirectoryFile.class))) {
        directories.add(thisFile);
      }
    }
    for (Iterator qqIterator = directories.iterator(); qqIterator.hasNext(); ) {
      pFileList.deleteRow(qqIterator.next());
    }
  }
  public boolean isActive() {
    return _Timer.getState();
  }
  /**
   * pInterval is in seconds; for example 30 becomes a 30000 timer interval. The call returns only
   * after the loop breaks, and the timer is stopped on every exit path.
   */
  public void monitor(int pInterval, DirectoryFile pDirectory, TextData pPrefix, TextData pSuffix, boolean pMoveFilesToTempDir, DirectoryFile pTempDirectory, boolean pIncludeDirectories) {
    TextData tempDirName = null;
    DateTimeData currentTime = new DateTimeData();
    // Computed once and reused in every scan's log line.
    TextData dirLocalName = pDirectory.getLocalName(true, false);
    if (isActive()) {
      throw new EXEGenericException().setup(new TextData("Directory Monitor already started."), 0);
    }
    // With no temp directory given, the TEMP environment variable is tried first, then TMP, and
    // the call throws if neither is set.
    if (pMoveFilesToTempDir && pTempDirectory == null) {
      tempDirName = Task.part.os.getEnv("TEMP");
      if (tempDirName == null) {
        tempDirName = Task.part.os.getEnv("TMP");
        if (tempDirName == null) {
          throw new EXEGenericException().setup(new TextData("Unable to find default TEMP/TMP directory."), 0);
        }
      }
      pTempDirectory = new DirectoryFile();
      pTempDirectory.setLocalName(tempDirName);
    }
    _Timer.setInterval(pInterval*1000);
    try {
      UDSEventMgr.beginEventHandling(this);
      // The loop below treats indices 1, 2 and 3 as these three registrations in order: timer
      // tick, stop request, task shutdown.
      UDSEventMgr.registerEvent(null, Timer.Tick.class, _Timer);
      UDSEventMgr.registerEvent(null, _StopRequested.class, this);
      UDSEventMgr.registerEvent(null, Task.Shutdown.class, Task.currentTask);
      UDSEventMgr.startListening();
      // The timer is started only after listening begins, so isActive becomes true once ticks can
      // be received.
      _Timer.setState(true);
      while (true) {
        UDSReceivedEvent qqReceivedEvent = UDSEventMgr.getNextEvent();
        int qqIndex = qqReceivedEvent.getIndex();
        if (qqIndex == 0 ) {
          break;
        } else if (qqIndex == 1) {
         final Timer.Tick qqEvent = (Timer.Tick)(Object)qqReceivedEvent.getEvent();
          // setCurrent refreshes the shared currentTime on each scan, so each log line shows that
          // scan's time.
          Task.part.lgr.put(4, 24, 1, 7, new TextData().replaceParameters("Directory Monitor scanning %1 for files at %2... ", dirLocalName, currentTime.setCurrent(7), null, null, null, null, null, null, null));
          GenericArray fileList = pDirectory.listFiles(pPrefix, pSuffix);
          // An empty listing only logs "Found 0 files." and posts no event.
          if (fileList.getItems() > 0) {
           if ( ! pIncludeDirectories) {
              _RemoveDirectories(fileList);
            }
            if (pMoveFilesToTempDir) {
              _MoveFiles(fileList, pTempDirectory, pIncludeDirectories);
            }
            // The count is taken after directories are removed, so it matches the array handed to
            // listeners.
            Task.part.lgr.putLine(4, 24, 1, 7, new TextData().replaceParameters("Found %1 files.", new IntegerData(fileList.getItems()), null, null, null, null, null, null, null, null));
            // Listeners receive the same array that was filtered and, if moving was requested,
            // whose files were moved.
            EventHandle qqEventHandle = FilesFound.newInstance(this, fileList);
            qqEventHandle.postEvent();
          } else {
            Task.part.lgr.putLine(4, 24, 1, 7, "Found 0 files.");
          }
        } else if (qqIndex == 2) {
          final _StopRequested qqEvent = (_StopRequested)qqReceivedEvent.getEvent();
          break;
        } else if (qqIndex == 3) {
          final Task.Shutdown qqEvent = (Task.Shutdown)(Object)qqReceivedEvent.getEvent();
          break;
        }
      }
    } finally {
      // Event handling ends and the timer is switched off even if a scan or move throws.
      UDSEventMgr.endEventHandling();
      _Timer.setState(false);
    }
  }
  /**
   * Only posts the request and returns at once; the monitor loop stops when it reads this event.
   */
  public void stop() {
    EventHandle qqEventHandle = _StopRequested.newInstance(this);
    qqEventHandle.postEvent();
  }
  public static class FilesFound extends UDSEvent {
    public GenericArray pFileList;
    public static EventHandle newInstance(Object qqSource, GenericArray pFileList) {
      FilesFound qqEvt = new FilesFound();
      qqEvt.qqSource = qqSource;
      qqEvt.pFileList = pFileList;
      EventHandle qqEH = new EventHandle(qqEvt);
      return qqEH;
    }
  }
  public static class _StopRequested extends UDSEvent {
    public static EventHandle newInstance(Object qqSource) {
      _StopRequested qqEvt = new _StopRequested();
      qqEvt.qqSource = qqSource;
      EventHandle qqEH = new EventHandle(qqEvt);
      return qqEH;
    }
  }
}
