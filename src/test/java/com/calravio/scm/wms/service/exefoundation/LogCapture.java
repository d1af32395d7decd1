package com.calravio.scm.wms.service.exefoundation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/** Test helper: collects "LEVEL message" for each line the named log4j loggers write while open. */
public final class LogCapture extends AppenderSkeleton implements AutoCloseable
{
	/**
	 * Copy-on-write, because scanner threads append while the test reads.
	 */
	public final List<String> lines = new CopyOnWriteArrayList<>();
	/** The captured lines that the opening thread wrote, without those of background tasks such as the event scanners. */
	public final List<String> ownLines = new CopyOnWriteArrayList<>();
	/**
	 * The thread that opens the capture; only its lines go to ownLines.
	 */
	private final Thread owner = Thread.currentThread();
	private final Logger[] loggers;
	private final Level[] levels;

	public LogCapture(String... pNames)
	{
		loggers = new Logger[pNames.length];
		levels = new Level[pNames.length];
		for (int i = 0; i < pNames.length; i++)
		{
			loggers[i] = Logger.getLogger(pNames[i]);
			// The earlier level is kept for close(). It is null when the logger inherits its
			// level.
			levels[i] = loggers[i].getLevel();
			// Level.ALL lets every line reach this appender, whatever the configuration.
			loggers[i].setLevel(Level.ALL);
			loggers[i].addAppender(this);
		}
	}

	/** The captured lines that contain the text. */
	public List<String> with(String pText)
	{
		// toList gives an unmodifiable snapshot.
		return lines.stream().filter(l -> l.contains(pText)).toList();
	}

	@Override
	protected void append(LoggingEvent pEvent)
	{
		// The plain rendered message, because no layout is used.
		String line = pEvent.getLevel() + " " + pEvent.getRenderedMessage();
		lines.add(line);
		if (Thread.currentThread() == owner)
			ownLines.add(line);
	}

	@Override
	public void close()
	{
		// log4j's finalizer closes an appender that is not closed yet; closing once keeps a
		// collected capture from resetting the levels of a later one
		if (closed)
			return;
		closed = true;
		for (int i = 0; i < loggers.length; i++)
		{
			loggers[i].removeAppender(this);
			loggers[i].setLevel(levels[i]);
		}
	}

	@Override
	public boolean requiresLayout()
	{
		return false;
	}
}
