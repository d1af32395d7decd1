/*
 * Runs DirectoryMonitor on temporary directories. monitor polls the watched directory on a worker
 * thread, raises a FilesFound event for files matching the prefix and suffix, and with moving
 * switched on puts them into the temp directory; stop ends the loop. The event is taken through
 * UDSEventMgr on the thread that assertTimeoutPreemptively uses, and a failed move ends the call
 * with a GenericException and an inactive monitor.
 */
package com.calravio.scm.wms.service.exefoundation;

import static java.time.Duration.ofSeconds;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DirectoryFile;
import com.agileitp.forte.framework.File;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.UDSEventMgr;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryMonitorTest
{
	private static DirectoryFile directory(Path pPath)
	{
		DirectoryFile theDirectory = new DirectoryFile();
		theDirectory.setLocalName(new TextData(pPath.toString()));
		return theDirectory;
	}

	@Test
	void filesWithThePrefixAndSuffixAreReportedAndMoved(@TempDir Path pWatched, @TempDir Path pTemp) throws Exception
	{
		Files.writeString(pWatched.resolve("ASN001.xml"), "asn");
		Files.writeString(pWatched.resolve("ASN002.txt"), "other suffix");
		Files.writeString(pWatched.resolve("ORD001.xml"), "other prefix");
		// Only ASN001.xml is a file with both the prefix and the suffix; the .txt file, the ORD
		// file and the directory ASNdir.xml are not reported.
		Files.createDirectory(pWatched.resolve("ASNdir.xml"));
		DirectoryMonitor theMonitor = new DirectoryMonitor();
		ExecutorService pool = Executors.newSingleThreadExecutor();
		try
		{
			List<String> reported = assertTimeoutPreemptively(ofSeconds(10), () -> {
				// Handling begins, FilesFound is registered and listening starts before monitor is
				// submitted, all on the thread that then waits in getNextEvent and ends handling
				// in finally.
				UDSEventMgr.beginEventHandling(this);
				UDSEventMgr.registerEvent(null, DirectoryMonitor.FilesFound.class, theMonitor);
				UDSEventMgr.startListening();
				try
				{
					// An interval of 1 with prefix ASN and suffix .xml; true turns on moving into
					// pTemp.
					Future<?> running = pool.submit(() -> theMonitor.monitor(1, directory(pWatched), new TextData("ASN"), new TextData(".xml"), true, directory(pTemp), false));
					DirectoryMonitor.FilesFound found = (DirectoryMonitor.FilesFound) UDSEventMgr.getNextEvent().getEvent();
					// one monitor per instance
					assertThrows(EXEGenericException.class, () -> theMonitor.monitor(1, directory(pWatched), null, null, false, null, false));
					theMonitor.stop();
					// get waits until monitor has returned after stop, and rethrows, wrapped, any
					// exception it raised.
					running.get();
					List<String> names = new ArrayList<>();
					for (Iterator it = Array.iterator(found.pFileList); it.hasNext();)
						names.add(((File) it.next()).getLocalName(true, false).getValue());
					return names;
				}
				finally
				{
					UDSEventMgr.endEventHandling();
				}
			});
			assertEquals(1, reported.size(), reported.toString());
			// The reported file is the moved one: under pTemp, ending in .txt and holding the
			// original content, while ASN001.xml is gone from the watched directory.
			assertTrue(reported.get(0).startsWith(pTemp.toString()) && reported.get(0).endsWith(".txt"), reported.get(0));
			assertEquals("asn", Files.readString(Path.of(reported.get(0))));
			assertTrue(Files.notExists(pWatched.resolve("ASN001.xml")));
			assertTrue(Files.exists(pWatched.resolve("ASN002.txt")) && Files.exists(pWatched.resolve("ORD001.xml")));
			assertEquals(false, theMonitor.isActive());
		}
		finally
		{
			// shutdownNow interrupts a monitor thread that is still running when the test failed
			// before stop.
			pool.shutdownNow();
		}
	}

	@Test
	void aMoveThatFailsLeavesTheMonitorStopped(@TempDir Path pWatched, @TempDir Path pTemp) throws Exception
	{
		Files.writeString(pWatched.resolve("ASN003.xml"), "asn");
		DirectoryMonitor theMonitor = new DirectoryMonitor();
		assertTimeoutPreemptively(ofSeconds(10), () -> assertThrows(GenericException.class,
				() -> theMonitor.monitor(1, directory(pWatched), null, null, true, directory(pTemp.resolve("missing")), false)));
		assertFalse(theMonitor.isActive());
	}
}
