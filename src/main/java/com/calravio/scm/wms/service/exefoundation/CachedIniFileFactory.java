package com.calravio.scm.wms.service.exefoundation;

import com.calravio.scm.wms.service.baseobjects.EventINIFile;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Class is responsible for creating and caching configuration information for
 * services and/or policy managers
 * 
 *
 */
public class CachedIniFileFactory {
	/**
	 * One CachedIniFile per file name, shared by every caller that asks with that name.
	 */
	private static HashMap<String,CachedIniFile> configPool = null;
	private static Logger logger  = Logger.getLogger(CachedIniFileFactory.class);
	
	static{
		logger.debug("[static]::Initializing the CachedIniFileFactory");
		configPool = new HashMap<String,CachedIniFile>();
	}
	
	/**
	 * Retrieves an existing configuration properties, or creates one
	 * and adds it to the pool.
	 * 
	 * @param fileName
	 * @param type
	 * @return configuration for the given key
	 */
	public static synchronized CachedIniFile getConfiguration(String fileName,Class type){
		logger.debug("[getConfiguration]::Retrieving configuration for key: " + fileName);
		// The lookup and creation run under the class lock, so each key gets a single
		// shared instance.
		CachedIniFile config = configPool.get(fileName);
		if(config == null){
			logger.debug("[getConfiguration]::Configuration not found for key: " + fileName + " Creating new configuration.");
			try {
				// Needs a public no-argument constructor on a CachedIniFile subclass. Any failure,
				// including a wrong type, falls back to EventINIFile.
				config = (CachedIniFile) type.newInstance();
			} catch (Exception e) {
				logger.error("[getConfiguration]::Cannot create config file instance... forcing type EventINIFile: " + e.getLocalizedMessage());
				config = new EventINIFile();
			}
			// Bind the file name before publishing, so pooled instances are always tied to their
			// key.
			config.setPortableName(fileName,true);
			setConfiguration(fileName,config);
		}
		return config;
	}
	
	/**
	 * Sets the configuration for the given key
	 * @param fileName - key
	 * @param config - configuration information
	 */
	private static synchronized void setConfiguration(String fileName, CachedIniFile config) {
		logger.debug("[setConfiguration]::Caching configuration for key: " + fileName);
		configPool.put(fileName,config);
		logger.debug("[setConfiguration]::The cache now has the following " + configPool.size() + " keys:" + configPool.keySet().toString());
	}
}
