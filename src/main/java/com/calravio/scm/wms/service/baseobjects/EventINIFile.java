package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.CachedIniFile;

/**********************************************************************************
  Manages access to the event configuration file. The file name is not obtained
  at construction time but when setSubdirName is called.
 *********************************************************************************/
public class EventINIFile extends CachedIniFile
{
	private static final String INIFILE_DEFAULTNAME = "eventcfg.ini";
	private static final String INIFILE_ENVVAR      = "EXE_EVENTCFG_INIFILE";

/**
 * Reads the value as text and converts it, so it passes through the file-name check in
 * profileString.
 */
@Override // CachedIniFile
public int profileInt (TextData pSection, TextData pKey)
{
	TextData	 	rtn;

	 	rtn = profileString(pSection, pKey);
		return rtn.getIntegerValue();
}

@Override // CachedIniFile
public TextData profileString (TextData pSection, TextData pKey)
{
	TextData	 	rtn = new TextData();
	
	// Throws until setSubdirName has given the file a name.
	if (super.getLocalFileName(true, true) == null)
	{
		throw new FulfillSystemException().setup( 3/*pLibNumber*/, 4/*pObjNumber*/, 1/*pMethodNumber*/, 7/*pMessageNumber*/, FObject.NX( this, "Event configuration file name not set" ), FulfillSystemException.D_PARAM_SETUP_PPARAM1, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9 );
	}
	
	rtn = super.profileString( pSection, pKey );
	return rtn;
} // end profileString


public void setSubdirName( DBSession hdb)
{
	String 	filename;
	
	filename = getSubdirName(hdb);
	setPortableName(filename , true);
}

/**
 * The EXE_EVENTCFG_INIFILE environment variable wins; otherwise the path is
 * <WMS_DB_RESOURCE_DIR>/Events/<server>_<user>/eventcfg.ini.
 */
public static String getSubdirName( DBSession hdb)
{
	TextData 	filename = null;
	TextData 	dbname = null;
	TextData 	subdirname = null;

	filename = Task.part.os.getEnv( INIFILE_ENVVAR );
	if ( filename == null )
	{
		// No environment variable specified for INI File. Get DB
		// information and use that to form a default name string.
		subdirname = new TextData();
		// A leading "@" is stripped, so server "@PROD" with user "wms" gives subdirectory
		// "PROD_wms".
		dbname = new TextData(hdb.getServerName());
		//if server begins with @, remove it
		if (dbname.compare(1, "@", false) == 0)
			subdirname = dbname.copyRange(1);
		else
			subdirname = dbname;
			
		subdirname.concat("_");
		subdirname.concat(hdb.getUserName());

		filename = Task.part.os.getEnv("WMS_DB_RESOURCE_DIR");

		// Adds a "/" only when the directory does not already end with one, so the separator is
		// never doubled.
		if (!filename.copyRange(filename.getActualSize()-1, filename.getActualSize()).isEqual("/", false).getValue())
			filename.concat("/");

		filename.concat("Events/");
		filename.concat(subdirname);
		filename.concat("/");
		filename.concat("eventcfg.ini");
	}
	return filename.getAsString();
}

} // end EventINIFile
