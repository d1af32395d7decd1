/*
 * Wraps INIFile lookups with an in-memory cache keyed by "[section]key", so repeated reads of the
 * same setting skip the parent's read. Each lookup first asks getUsageTime for the file's current
 * stamp and compares it with _LastMod. A different stamp replaces the whole cache through setup;
 * an equal stamp allows a cache lookup. Misses fall through to INIFile.profileString, and the
 * result is entered into the cache under a lock. The three-argument variants also report whether
 * the cache answered, and the int variants parse the string result.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.StopWatch;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

import org.apache.log4j.Logger;

public class CachedIniFile extends INIFile {

	/**
	 * Stamp seen at the last refresh; it starts as a fresh DateTimeData, and each lookup compares
	 * the file's current stamp against it.
	 */
	private DateTimeData _LastMod;
	/**
	 * Initial bucket count for the table built in the constructor; rebuilds in setup use the old
	 * table's size instead.
	 */
	private static final int DEFAULT_CACHESIZE = 17;
	/**
	 * Maps "[section]key" strings to TextData values; on a stamp change it is replaced wholesale,
	 * never cleared entry by entry.
	 */
	private HashTable _cache;
	/**
	 * Restarted by fire() before each lookup, file read and insertion; split() supplies the
	 * millisecond figure for the matching log line.
	 */
	private StopWatch _timer;

	private static Logger logger = Logger.getLogger(CachedIniFile.class);

	public CachedIniFile() {
		super();
		{
			HashFuncs strfuncs = null;
			_timer = new StopWatch();
			_LastMod = new DateTimeData();
			_cache = new HashTable();
			strfuncs = new HashFuncs();
			// string keys
			strfuncs.keyType = 3;
			// Built with the same arguments setup uses, so the first table and every refreshed one
			// are configured alike.
			_cache.setup(DEFAULT_CACHESIZE, strfuncs, true);
		}
	}

	@Override
	public int profileInt(TextData pSection, TextData pKey) {
		// Parses the cached or freshly read string, so an int setting shares its cache entry with
		// the string lookup for the same section and key.
		return this.profileString(pSection, pKey).getIntegerValue();
	}

	public ProfileIntOutputParam2 profileInt(TextData pSection, TextData pKey, boolean pbFirstAccess) {
		ProfileIntOutputParam2 profileIntOutputParam = new ProfileIntOutputParam2();
		// The incoming flag is only a placeholder: the three-argument profileString resets it, so
		// the returned flag reflects only whether the cache answered.
		profileIntOutputParam.pbFirstAccess = pbFirstAccess;
		ProfileStringOutputParam2 stringOutputParam = profileString(pSection, pKey, pbFirstAccess);
		pbFirstAccess = stringOutputParam.pbFirstAccess;
		profileIntOutputParam.pbFirstAccess = pbFirstAccess;
		profileIntOutputParam.returnValue = stringOutputParam.returnValue.getIntegerValue();
		return profileIntOutputParam;
	}

	@Override
	public TextData profileString(TextData pSection, TextData pKey) {
		logger.debug("[profileString]::entered, cache instance = " + this.toString());
		TextData rtn = null;
		TextData cacheKey = null;
		DateTimeData lastMod = null;
		EXELog theLog = null;

		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		// Builds the cache key; for example, section "Db" and key "Host" give "[Db]Host".
		cacheKey = new TextData("[");
		cacheKey.concat(pSection);
		cacheKey.concat("]");
		cacheKey.concat(pKey);

		lastMod = new DateTimeData();
		// Fills lastMod with the file's current stamp; a mismatch with _LastMod is the only
		// trigger for a refresh.
		getUsageTime(null, lastMod);

		logger.debug("[profileString]::testing lastMod... cachedKey = " + cacheKey);
		// if the cache has been modified external to our process,
		// clear the entire thing; otherwise,
		// try to retrieve the entry from the cache
		if (lastMod.isEqual(_LastMod).getValue()) {
			logger.debug("[profileString]::lastMod was equal!!!");
			_timer.fire();
			// A key stored with a null value can't be told apart from an absent key here, so such
			// keys go back to the INI file on every call.
			rtn = (TextData) _cache.find(cacheKey.getValue());

			if (rtn == null) {
				theLog.putLine(6, 25, 32, 2, 1, 299,
						FObject.NX(this, "[%1] Cache miss for key \"%2\" (timing = %3 ms)"),
						getLocalFileName(false, false), cacheKey, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
			} else {
				theLog.putLine(6, 25, 32, 2, 1, 315,
						FObject.NX(this, "[%1] Cache hit for key \"%2\" (value \"%3\", timing = %4 ms)"),
						getLocalFileName(false, false), cacheKey, rtn, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
		} else {
			// Record the new stamp first, so the next call against an unchanged file takes the
			// cache path.
			_LastMod = lastMod;
			(this).fileLoaded = false;
			(this).setup(_cache.getSize());
			// Forces the read below, since the rebuilt table is empty.
			rtn = null;
		}

		logger.debug("[profileString]::line 285... rtn = " + rtn);
		// if we got a nil back from the cache, or
		// if we had to refresh the cache, in either case
		// fetch and add this key's value to the cache
		if (rtn == null) {
			_timer.fire();
			logger.debug("[profileString]::pSection = " + pSection.toString() + " :: pKey = " + pKey);
			// The parent lookup runs only on a miss or after a refresh, and its result is cached
			// even when it is empty.
			rtn = super.profileString(pSection, pKey);
			logger.debug("[profileString]::line 285... rtn = " + rtn);

			// Counts as found when the text is non-empty or null; an empty string is logged as not
			// found, but it is still cached and returned as a hit on later calls.
			if ((rtn != null) && (rtn.getValue() == null || !rtn.getValue().equals(""))) {
				theLog.putLine(6, 25, 32, 4, 1, 302,
						FObject.NX(this, "[%1] Key \"%2\" found in INI file (%3 ms lookup)"),
						getLocalFileName(false, false), cacheKey, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
			} else {
				theLog.putLine(6, 25, 32, 4, 1, 301,
						FObject.NX(this, "[%1] Key \"%2\" not found in INI file (%3 ms lookup)"),
						getLocalFileName(false, false), cacheKey, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}

			logger.debug("[profileString]::_cache size = " + _cache.getSize());
			logger.debug("[profileString]::line 326... rtn = " + rtn);
			logger.debug("[profileString]:: cache size = " + _cache.getSize() + "\n rtn = " + rtn + "  cacheKey = "
					+ cacheKey.getValue());

			// Restart the timer so the insertion log shows only the time spent on the locked
			// insert.
			_timer.fire();

			// Another thread may have filled the key since the miss; checking under the lock keeps
			// the first stored value, while this call still returns its own read.
			synchronized (_cache) {
				if (_cache.find(cacheKey.getValue()) == null) // prevent overwriting entry if exists
				{
					_cache.enter(rtn, cacheKey.getValue());
				}
			}
			logger.debug("[profileString]:: after entering cache size = " + _cache.getSize() + "\n rtn = " + rtn
					+ "  cacheKey = " + cacheKey.getValue());

			if ((rtn != null) && (rtn.getValue() == null || !rtn.getValue().equals(""))) {
				theLog.putLine(6, 25, 32, 3, 1, 304,
						FObject.NX(this, "[%1] \"%2\" entered into cache for key \"%3\" (%4 ms insertion)"),
						getLocalFileName(false, false), rtn, cacheKey, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
			} else {
				theLog.putLine(6, 25, 32, 3, 1, 303,
						FObject.NX(this, "[%1] \"NIL\" entered into cache for key \"%2\" (%3 ms insertion)"),
						getLocalFileName(false, false), cacheKey, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
		}

		logger.debug("[profileString]:: returning rtn = " + rtn);
		return rtn;
	}

	/**
	 * Same flow as the two-argument version, plus a first-access flag that is false only when the
	 * value came from the cache.
	 */
	public ProfileStringOutputParam2 profileString(TextData pSection, TextData pKey, boolean pbFirstAccess) {
		TextData rtn = null;
		TextData cacheKey = null;
		DateTimeData lastMod = null;
		EXELog theLog = null;

		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		String cacheKeyString;
		cacheKey = new TextData("[");
		cacheKey.concat(pSection);
		cacheKey.concat("]");
		cacheKey.concat(pKey);

		rtn = null;
		// Defaults to first access; only the cache-hit branch sets it false.
		pbFirstAccess = true;

		lastMod = new DateTimeData();
		getUsageTime(null, lastMod);

		// if the cache has been modified external to our process,
		// clear the entire thing; otherwise,
		// try to retrieve the entry from the cache
		if (!(lastMod.isEqual(_LastMod).getValue())) {
			// Store the new stamp and rebuild the table; every key read after this counts as a
			// first access until it is cached again.
			_LastMod = lastMod;
			(this).fileLoaded = false;
			(this).setup(_cache.getSize());
			// pbFirstAccess indicates a miss - it's a first-time access
			pbFirstAccess = true;
			// rtn indicates a miss
			rtn = null;
		} else {
			_timer.fire();
			cacheKeyString = cacheKey.getValue();
			rtn = (TextData) _cache.find(cacheKeyString);

			if (rtn == null) {
				// rtn is a miss at this point
				pbFirstAccess = true;
				theLog.putLine(6, 25, 32, 2, 1, 299,
						FObject.NX(this, "[%1] Cache miss for key \"%2\" (timing = %3 ms)"),
						getLocalFileName(false, false), cacheKey, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
			} else {
				// we hit on the return value, so it was not first access.
				pbFirstAccess = false;
				theLog.putLine(6, 25, 32, 2, 1, 315,
						FObject.NX(this, "[%1] Cache hit for key \"%2\" (value \"%3\", timing = %4 ms)"),
						getLocalFileName(false, false), cacheKey, rtn, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
		}

		// if we got a nil back from the cache, or
		// if we had to refresh the cache, in either case
		// fetch and add this key's value to the cache
		if (rtn == null) {
			_timer.fire();
			// Read from the parent; after a refresh, this runs with fileLoaded cleared.
			rtn = super.profileString(pSection, pKey);

			if ((rtn != null) && (rtn.getValue() == null || !rtn.getValue().equals(""))) {
				theLog.putLine(6, 25, 32, 4, 1, 302,
						FObject.NX(this, "[%1] Key \"%2\" found in INI file (%3 ms lookup)"),
						getLocalFileName(false, false), cacheKey, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);

			} else {
				theLog.putLine(6, 25, 32, 4, 1, 301,
						FObject.NX(this, "[%1] Key \"%2\" not found in INI file (%3 ms lookup)"),
						getLocalFileName(false, false), cacheKey, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}

			_timer.fire();

			logger.debug("[profileString]::coming from Publishable... rtn = " + rtn + " cacheKey = "
					+ cacheKey.getValue());

			// Find-then-enter under the lock, so concurrent misses on one key store a single
			// entry, the first one.
			synchronized (_cache) {
				if (_cache.find(cacheKey.getValue()) == null) // prevent overwriting entry if exists
				{
					_cache.enter(rtn, cacheKey.getValue());
				}
			}

			if ((rtn != null) && (rtn.getValue() == null || !rtn.getValue().equals(""))) {
				theLog.putLine(6, 25, 32, 3, 1, 304,
						FObject.NX(this, "[%1] \"%2\" entered into cache for key \"%3\" (%4 ms insertion)"),
						getLocalFileName(false, false), rtn, cacheKey, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
			} else {
				theLog.putLine(6, 25, 32, 3, 1, 303,
						FObject.NX(this, "[%1] \"NIL\" entered into cache for key \"%2\" (%3 ms insertion)"),
						getLocalFileName(false, false), cacheKey, new IntegerData(_timer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
		}

		// Packs the flag and the value together, since Java has no output parameters.
		ProfileStringOutputParam2 returnObj = new ProfileStringOutputParam2();
		returnObj.pbFirstAccess = pbFirstAccess;
		returnObj.returnValue = rtn;
		return returnObj;

	}

	/**
	 * Logs the requested size, then swaps in a new, empty string-keyed table; entries in the old
	 * table are dropped, not copied.
	 */
	public void setup(int pTableSize) {
		HashFuncs strfuncs = null;
		EXELog theLog = null;

		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		theLog.putLine(6, 25, 32, 1, 1, 298, FObject.NX(this, "[%1] Initializing INI cache (size %2)"),
				getLocalFileName(false, false), new IntegerData(pTableSize), EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
		_cache = new HashTable();
		strfuncs = new HashFuncs();
		// string keys
		strfuncs.keyType = 3;
		_cache.setup(pTableSize, strfuncs, true);
	}

	/**
	 * Result pair for the three-argument profileInt.
	 */
	public static class ProfileIntOutputParam2 extends FObject {
		public boolean pbFirstAccess;
		public int returnValue;
	}

	/**
	 * Result pair for the three-argument profileString; returnValue may be null.
	 */
	public static class ProfileStringOutputParam2 extends FObject {
		public boolean pbFirstAccess;
		public TextData returnValue;
	}
}
