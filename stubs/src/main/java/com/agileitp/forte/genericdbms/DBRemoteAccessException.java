// Stand-in for the outside Forte runtime class DBRemoteAccessException (not available); written from its callers in this project.
// The connection to the database was lost or could not be made (reasonCode 201).
package com.agileitp.forte.genericdbms;

import com.agileitp.forte.framework.GenericException;

public class DBRemoteAccessException extends GenericException {
	public DBRemoteAccessException(Exception cause) {
		super(cause);
		reasonCode = 201;
	}
}
