/*
 * Loads a text file of "[section]" headers and "key=value" lines into an in-memory cache of
 * trimmed lines, then answers section and key lookups from that cache. profileString loads the
 * file once through loadFile while fileLoaded is false, then _FindSectionKey scans the cache for
 * the header and then for "key=" up to the next line starting with "[". loadFile coordinates with
 * other loaders in the JVM through the system property IniFileLocked, polling while it is "true".
 * loadFile and test open the name given through setLocalName or setPortableName. _FindSection and
 * _FindKey read the file directly from its current offset instead of using the cache.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.File;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.LargeArray;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

import org.apache.log4j.Logger;

public class INIFile extends FObject
{
	private static final long serialVersionUID = -1920312494952427372L;
	/**
	 * Becomes true only after a whole load finishes, so a load that throws leaves it false and the
	 * next profileString call tries again.
	 */
	public boolean fileLoaded;
	/**
	 * Cache of trimmed lines, read with 1-based indexes; loadFile replaces it with a new array on
	 * each load.
	 */
	public LargeArray allLines;
	private File theINIFile = new File();
	public static final boolean D_PARAM_GETLOCALFILENAME_PWITHDIRECTORY = false;
	public static final boolean D_PARAM_GETLOCALFILENAME_PWITHVOLUME = false;
	/**
	 * Milliseconds passed to wait on each pass while another loader holds the IniFileLocked flag.
	 */
	private static final int lockWaitTime = 100; // Milliseconds
	
	private static Logger logger = Logger.getLogger(INIFile.class);
	
	public INIFile()
	{
		fileLoaded = false;
		allLines = new LargeArray(TextData.class);
	}

	/**
	 * Reads forward from wherever the file offset stands, so it depends on _FindSection having
	 * first placed the offset just after the header. It returns empty text at the next "[" line or
	 * at end of file. Example: key "Port" makes "Port=" (size 5), and the line "Port=8080" yields
	 * the range from 5 to 9, "8080".
	 */
	private TextData _FindKey(TextData pKey)
	{
		TextData thisLine = new TextData();
		TextData searchString = new TextData(pKey.getValue());
		searchString.concat("=");
		while (true)
		{
			if (!(theINIFile.readLine(thisLine, false) >= 0)) 
			{
				break;
			}
	
			// Trimming lets indented headers and keys match at position 0.
			thisLine.trimLeading().trimTrailing();
			if ( thisLine.copyRange(0,1).getValue()!= null )
			{
				if ( thisLine.copyRange(0,1).getValue().equals("[") )
				{
					return new TextData("");
				}
			}
			
			if (thisLine.copyRange(0,searchString.getActualSize()).isEqual(searchString, true).getValue() )
			{
				return thisLine.cutRange(searchString.getActualSize(), thisLine.getActualSize());
			}
		}
		return new TextData("");
	}
	
	/**
	 * Rewinds to offset 0 and reads until a trimmed line equals "[section]", leaving the offset
	 * just after that header for _FindKey.
	 */
	private boolean _FindSection(TextData pSection)
	{
		TextData thisLine = new TextData();
		TextData searchString = new TextData("[");
		searchString.concat(pSection).concat("]");
		
		theINIFile.setOffset(0);
		while (true)
		{	
			if (!(theINIFile.readLine(thisLine, false) >= 0)) 
			{
				break;
			}

			thisLine.trimLeading().trimTrailing();
			if ( thisLine.isEqual(searchString, true).getValue() )
			{
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Example: a cache of "[DB]", "Host=a", "Port=5", "[Web]" with section DB sets index to 2. Key
	 * Port then matches the third line, and the range from 5 to 6 returns "5". A "[" line reached
	 * before any match returns empty text.
	 */
	private TextData _FindSectionKey(TextData pSection, TextData pKey)
	{
		TextData searchString = new TextData("[");
		searchString.concat(pSection).concat("]");
		int index = 1;
		int loopTest = allLines.getItems();
		// If the section header is not found, index stays 1 and the key search below scans from
		// the start of the cache.
		for (int i=1; i<=loopTest; i++)
		{
			if (( ((TextData)allLines.get(i)).isEqual(searchString, true)).getValue() )
			{
				// The key scan starts on the line after the header, so the header itself is never
				// taken for a key.
				index = i+1;
				break;
			}
		}

		// The same buffer is reused and now holds "key=" for the prefix test.
		searchString.setValue(pKey.getValue());
		searchString.concat("=");
		int keyLoopTest = allLines.getItems();
		for (int j=index; j<=keyLoopTest; j++)
		{
			if (((TextData)allLines.get(j)).copyRange(0,1).getValue()!= null )
			{
				if (((TextData)allLines.get(j)).copyRange(0,1).getValue().equals("["))
				{
					return new TextData("");
				}
			}

			if (((TextData)allLines.get(j)).copyRange(0,searchString.getActualSize()).isEqual(searchString, true).getValue() )
			{
				// copyRange returns a copy and leaves the cached line intact, so later lookups
				// still see it whole.
				return ((TextData)allLines.get(j)).copyRange(searchString.getActualSize(), ((TextData)allLines.get(j)).getActualSize());
			}
		}
		return new TextData("");
	}	
	
	public TextData getLocalFileName(boolean pWithDirectory, boolean pWithVolume)
	{
		return theINIFile.getLocalName(pWithDirectory, pWithVolume);
	}
	
	public void getUsageTime(DateTimeData accessTime, DateTimeData modificationTime)
	{
		theINIFile.getUsageTime(accessTime, modificationTime);
	}
	
	/**
	 * synchronized only guards this instance; IniFileLocked is what keeps loads by other instances
	 * in the same JVM apart.
	 */
	public synchronized void loadFile() 
	{
		logger.debug("[loadFile]:: entered");
				
		/* The thread has to wait till another thread is done reading
		 * the file and releases the lock.
		 * */	
		logger.debug("[loadFile]:: iniFileLocked = " + System.getProperty("IniFileLocked"));
		// A null property means no load has set the flag yet, so there is nothing to wait for.
		if(System.getProperty("IniFileLocked")!=null)
		{
			while( System.getProperty("IniFileLocked").equals("true"))
			{
				try
				{
					// Each pass gives up this instance's monitor for up to lockWaitTime, then
					// checks the flag again.
					wait(lockWaitTime);
				}
				catch(Exception e)
				{
				}
			}
		}
		
		
		// The flag is checked and then set as two separate steps. The flag is set back to "false"
		// even if open or readLine throws.
		System.setProperty("IniFileLocked","true");
		try
		{
			theINIFile.open( 1, false );
			TextData thisLine = new TextData();
			// A fresh array keeps a reload from appending lines to those already cached.
			allLines = new LargeArray(TextData.class);
			theINIFile.setOffset(0);
			while (theINIFile.readLine(thisLine, false) >= 0)
			{
				thisLine.trimLeading().trimTrailing();
				// readLine refills the same thisLine object on each pass, so each row has to be a
				// deep clone; otherwise every row would hold the last line.
				allLines.appendRow( (TextData) FObject.clone( thisLine, true));
			}
			theINIFile.close();
			fileLoaded = true;
		}
		finally
		{
			System.setProperty("IniFileLocked","false");
		}
	}
	
	/**
	 * Parses the text that profileString returns, so a missing key or section leaves only empty
	 * text to convert.
	 */
	public int profileInt(TextData pSection, TextData pKey)
	{
		return this.profileString(pSection, pKey).getIntegerValue();
	}
	
	/**
	 * Checking fileLoaded and searching under the same lock keeps two callers on this instance
	 * from both starting a load.
	 */
	public synchronized TextData profileString(TextData pSection, TextData pKey)
	{
		if(!fileLoaded) 
			this.loadFile();
		return this._FindSectionKey( pSection, pKey );
	}
	
	public void setLocalName(TextData pLocalName)
	{
		theINIFile.setLocalName(pLocalName);	
	}
	
	public void setPortableName(TextData pPortableName, boolean pNoParse)
	{
		theINIFile.setPortableName( pPortableName, pNoParse );
	}
	
	public void setPortableName(String pPortableName, boolean pNoParse)
	{
		theINIFile.setPortableName( pPortableName, pNoParse );
	}
	
	/**
	 * Reports whether the file can be opened. On any Throwable it closes the file, clears the
	 * task's error manager and returns false.
	 */
	public boolean	test()
	{	
		try
		{ 
			theINIFile.open( 1, false );
			theINIFile.close(); 
			return true;
		}
		catch(Throwable e )
		{
			GenericException le = null;
			if (FObject.isA( e , new ClassType(GenericException.class)))
				le = (GenericException) e;
			else
				le = new GenericException(e);
			theINIFile.close();
			Task.getErrorMgr().clear();
			return false;
		}
	}
}
