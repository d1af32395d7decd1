/*
 * Checks INI reading: CachedIniFileFactory.getConfiguration hands out one CachedIniFile per file
 * name, whose profileString and profileInt find values by section and key, and which reads the
 * file again once its modification time moves on. Plain INIFile reads, the fallback to
 * EventINIFile, and failures on missing or unnamed files are checked too.
 */
package com.calravio.scm.wms.service.exefoundation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.EventINIFile;
import com.calravio.scm.wms.service.baseobjects.FulfillSystemException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniSettingsTest
{
	/**
	 * One directory serves all tests, so each test writes its own file name: the factory keeps the
	 * instance it made for a name.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void log()
	{
		// Sets up EXELog's application context once, before any INI file is read.
		new EXELog().setupAppContext();
	}

	private static String write(String pName, String pText) throws Exception
	{
		Path file = dir.resolve(pName);
		Files.writeString(file, pText);
		return file.toString();
	}

	private static String value(CachedIniFile pFile, String pSection, String pKey)
	{
		return pFile.profileString(new TextData(pSection), new TextData(pKey)).getValue();
	}

	@Test
	void theFactorysFileAnswersKeysBySection() throws Exception
	{
		// "top=1" lies before any section; "  Port=8080 " comes back as 8080 with its blanks
		// dropped, and both section and key match whatever their case.
		String name = write("a.ini", "top=1\n[Database]\n  Port=8080 \n[Events]\nPort=9090\nFlag=\n");
		CachedIniFile ini = CachedIniFileFactory.getConfiguration(name, CachedIniFile.class);
		assertSame(ini, CachedIniFileFactory.getConfiguration(name, CachedIniFile.class));

		assertEquals("8080", value(ini, "database", "port"));
		assertEquals(9090, ini.profileInt(new TextData("Events"), new TextData("Port")));
		// a key of a later section, or of a missing section: empty
		assertEquals("", value(ini, "Database", "Flag"));
		assertEquals("", value(ini, "Nowhere", "Port"));
		// the second lookup of a key is a cache hit
		assertTrue(ini.profileString(new TextData("Events"), new TextData("Flag"), false).pbFirstAccess);
		assertFalse(ini.profileString(new TextData("Events"), new TextData("Flag"), true).pbFirstAccess);
	}

	@Test
	void aChangedFileIsReadAgain() throws Exception
	{
		String name = write("b.ini", "[Switch]\nPick=0\n");
		CachedIniFile ini = CachedIniFileFactory.getConfiguration(name, CachedIniFile.class);
		assertEquals("0", value(ini, "Switch", "Pick"));
		Files.writeString(Path.of(name), "[Switch]\nPick=1\n");
		// The modification time is moved 5000 ms past its current value, so the rewrite shows in
		// the timestamp whatever its resolution.
		Files.setLastModifiedTime(Path.of(name), FileTime.fromMillis(Files.getLastModifiedTime(Path.of(name)).toMillis() + 5000));
		assertEquals("1", value(ini, "Switch", "Pick"));
		// A second read gives the new value too, so the reread content stays in place.
		assertEquals("1", value(ini, "Switch", "Pick"));
	}

	@Test
	void aPlainINIFileAnswersTheSameKeyTwice() throws Exception
	{
		INIFile ini = new INIFile();
		ini.setPortableName(write("c.ini", "[Main]\nName=north\n"), true);
		// test is true for this file and false for the missing none.ini below.
		assertTrue(ini.test());
		assertEquals("north", ini.profileString(new TextData("Main"), new TextData("Name")).getValue());
		assertEquals("north", ini.profileString(new TextData("Main"), new TextData("Name")).getValue());
	}

	@Test
	void mistakesAreAnsweredAsTheCodeChecks() throws Exception
	{
		INIFile missing = new INIFile();
		missing.setPortableName(dir.resolve("none.ini").toString(), true);
		assertFalse(missing.test());

		// a type that is no CachedIniFile falls back to an event configuration file
		String name = write("d.ini", "[Converter]\nDefault=xml\n");
		// String.class is no CachedIniFile type, so the factory gives an EventINIFile, which still
		// reads [Converter].
		CachedIniFile ini = CachedIniFileFactory.getConfiguration(name, String.class);
		assertTrue(ini instanceof EventINIFile);
		assertEquals("xml", value(ini, "Converter", "Default"));

		// an event configuration file that was given no name is refused before it is read
		assertEquals(7, assertThrows(FulfillSystemException.class, () -> value(new EventINIFile(), "Scanner", "PollInterval")).msgNumber);
	}

	@Test
	void aFileThatCannotBeReadDoesNotBlockLaterLoads() throws Exception
	{
		INIFile missing = new INIFile();
		missing.setPortableName(dir.resolve("gone.ini").toString(), true);
		// Reading a file that is not there throws GenericException; the next load below then
		// finishes within 5 s, so the failed read left nothing behind that blocks.
		assertThrows(GenericException.class, () -> missing.profileString(new TextData("Main"), new TextData("Name")));
		INIFile ini = new INIFile();
		ini.setPortableName(write("e.ini", "[Main]\nName=south\n"), true);
		assertEquals("south", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> ini.profileString(new TextData("Main"), new TextData("Name")).getValue()));
	}
}
