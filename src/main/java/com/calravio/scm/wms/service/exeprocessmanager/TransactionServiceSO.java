/*
 * Client-side facade for the transaction service. A single instance, created eagerly, forwards
 * every call to a proxy that is chosen once and cached in a static field. The proxy kind comes
 * from a service-object properties file: first a class-specific ServiceType key, then a framework
 * default key, and finally "remote". The values "local", "remote" and "singleton" select one of
 * three proxy classes, and any other value throws DistributedAccessException. Each public method
 * obtains the proxy through getProxy, passes its arguments through unchanged, and rethrows a
 * ServiceObjectException as the exception that getAsRuntimeException returns.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DistributedAccessException;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.agileitp.util.PropertyLoader;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.DBSessionInfo;
import com.calravio.scm.wms.service.baseobjects.DatasetRenderer;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;
import com.calravio.scm.wms.service.baseobjects.EXESQLMgr;
import com.calravio.scm.wms.service.baseobjects.EXceedNotifier;
import com.calravio.scm.wms.service.baseobjects.IMultiFacility;
import com.calravio.scm.wms.service.baseobjects.MFNamedSQLMgrMap;
import com.calravio.scm.wms.service.baseobjects.StoredProcedure;
import com.calravio.scm.wms.service.exeiface.IProcess;

import java.util.Properties;

public class TransactionServiceSO implements TransactionServiceSOServiceInterface, IMultiFacility {

	private static final long serialVersionUID = 1L;

	/**
	 * Created when the class loads, so getInstance always returns this same object and never null.
	 */
	private static TransactionServiceSO instance = new TransactionServiceSO();
	
	/**
	 * Shared by every caller and assigned only inside getProxy; it stays null until a proxy type
	 * has been resolved successfully.
	 */
	private static TransactionServiceSOServiceInterface proxy;
	
	/**
	 * Private, so the only instance is the static one handed out by getInstance.
	 */
	private TransactionServiceSO() {
	}
	
	public static TransactionServiceSO getInstance() {
		return instance;
	}
	
	/**
	 * Chooses the proxy on first use and reuses it afterwards. Example: if there is no
	 * class-specific key and the default key is "LOCAL", the case-insensitive match builds a
	 * TransactionServiceSOLocalProxy. If the properties cannot be loaded, the type falls back to
	 * remote.
	 */
	private TransactionServiceSOServiceInterface getProxy() {
		if (TransactionServiceSO.proxy == null) {
			// The properties are read only while no proxy is cached; a null result skips both key
			// lookups.
			Properties properties = PropertyLoader.loadProperties("com.agileitp.forte.framework.serviceobject.properties");

			String type = null;
		
			if (properties != null) {
				// The per-class key is the fully qualified class name followed by .ServiceType,
				// and it takes precedence over the framework-wide default read below.
				String propertyName = TransactionServiceSO.class.getName() + ".ServiceType";
				type = properties.getProperty(propertyName);
				if (type == null) {
					type = properties.getProperty("com.agileitp.forte.framework.DefaultServiceType");
				}
			}
			
			// Reached when neither key is set or no properties were loaded.
			if (type == null) {
				type = "remote";
			}
			
			if ("local".equalsIgnoreCase(type)) {
				TransactionServiceSO.proxy = new TransactionServiceSOLocalProxy();
			} else if ("remote".equalsIgnoreCase(type)) {
				TransactionServiceSO.proxy = new TransactionServiceSORemoteProxy();
			} else if ("singleton".equalsIgnoreCase(type)) {
				TransactionServiceSO.proxy = new TransactionServiceSOSingletonProxy();
			} else {
			    // This throws before proxy is assigned, so the field stays null and the next
			    // forwarded call repeats the lookup.
			    throw new DistributedAccessException("Invalid service object type specified.");
			}
		}
		
		return TransactionServiceSO.proxy;
	}


    public boolean _IsEnterpriseDB(String resourceName) {
        try {
            return getProxy()._IsEnterpriseDB(resourceName);
        } catch (ServiceObjectException soe) {
            // The ServiceObjectException from the proxy is replaced by the exception that
            // getAsRuntimeException returns; every forwarding method below uses this same catch.
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Takes the table name as TextData, whereas _IsEnterpriseDB takes a String resource name.
     */
    public boolean _IsEnterpriseTable(TextData pTableName) {
        try {
            return getProxy()._IsEnterpriseTable(pTableName);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    public Context buildContext(EXESQLMgr pSQLMgr) {
        try {
            return getProxy().buildContext(pSQLMgr);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * No checks are made here, so a null or empty pNames reaches the proxy as it is.
     */
    public MFNamedSQLMgrMap buildNamedSQLMgrMap(Array pNames) {
        try {
            return getProxy().buildNamedSQLMgrMap(pNames);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Returns nothing, so any failure can reach the caller only as an exception;
     * pPasswordScrambled is forwarded along with the credentials.
     */
    public void checkLogin(TextData pUserID, TextData pPassword, TextData pDBResourceName, boolean pPasswordScrambled, String callerId, String locale) {
        try {
            getProxy().checkLogin(pUserID, pPassword, pDBResourceName, pPasswordScrambled, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Each call goes to the proxy again; this facade keeps no notifier of its own.
     */
    public EXceedNotifier createNotifier() {
        try {
            return getProxy().createNotifier();
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Here the constraint list comes before pCommit; insert uses the opposite order, so positional
     * arguments must not be copied between these calls.
     */
    public EXEDataObject delete(TextData pUserID, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, boolean pCommit, String callerId, String locale) {
        try {
            return getProxy().delete(pUserID, pDBResourceName, pSQLCmd, pConstraintList, pCommit, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Unlike delete, the user id is a plain String and comes after the database and parameter
     * arrays.
     */
    public EXEDataObject executeMFProcedure(TextData pFunctionname, Array pDatabases, Array pParameters, String userId, String callerId, String locale) {
        try {
            return getProxy().executeMFProcedure(pFunctionname, pDatabases, pParameters, userId, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Takes the procedure name as TextData, while getProcedureArgs takes it as a String.
     */
    public EXEDataObject executeProcedure(TextData pUserID, String pDBResourceName, TextData pProcName, Array pArgList, EXEDataObject pBaseDO, String callerId, String locale) {
        try {
            return getProxy().executeProcedure(pUserID, pDBResourceName, pProcName, pArgList, pBaseDO, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Has no commit flag, unlike delete, insert and update.
     */
    public EXEDataObject executeSQLStatement(TextData pUserId, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, String callerId, String locale) {
        try {
            return getProxy().executeSQLStatement(pUserId, pDBResourceName, pSQLCmd, pConstraintList, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Neither this result nor getDatabaseList's is cached here; each call reaches the proxy.
     */
    public Array getDBResourceNames() {
        try {
            return getProxy().getDBResourceNames();
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    public Array getDatabaseList() {
        try {
            return getProxy().getDatabaseList();
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * The resource name is TextData here, but a String in getSQLMgr and in the data-changing
     * methods.
     */
    public DBSessionInfo getDBSessionInfo(TextData pResourceName) {
        try {
            return getProxy().getDBSessionInfo(pResourceName);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Returns an IProcess, the step contract from exeiface; pParams is passed on unchanged.
     */
    public IProcess getMFProcedure(String pName, Array pParams) {
        try {
            return getProxy().getMFProcedure(pName, pParams);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    public Array getProcedureArgs(String pProcedureName) {
        try {
            return getProxy().getProcedureArgs(pProcedureName);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * The prefix overload and the no-argument overload below each map to the proxy overload with
     * the same shape.
     */
    public GenericArray getProcedureList(TextData pPrefix) {
        try {
            return getProxy().getProcedureList(pPrefix);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    public GenericArray getProcedureList() {
        try {
            return getProxy().getProcedureList();
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    public EXESQLMgr getSQLMgr(String pResourceName) {
        try {
            return getProxy().getSQLMgr(pResourceName);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Like any call on this facade, this also triggers proxy selection if that has not happened
     * yet; no other setup runs here.
     */
    public void initializeInstance() {
        try {
            getProxy().initializeInstance();
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Uses the same parameter order as bulkInsert and bulkCUD, which differ only in taking an
     * array of SQL texts and returning an array of results.
     */
    public EXEDataObject insert(TextData pUserID, String pDBResourceName, TextData pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale) {
        try {
            return getProxy().insert(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }
    
    /**
     * The array is passed as given, with no length check, so a null or empty pSQLCmd is left to
     * the proxy.
     */
    public EXEDataObject[] bulkInsert(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale) {
        try {
            return getProxy().bulkInsert(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }
    
    public EXEDataObject[] bulkCUD(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale) {
        try {
            return getProxy().bulkCUD(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }

    /**
     * Has no result, so returning without an exception is the only signal.
     */
    public void ping() {
        try {
            getProxy().ping();
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * Of the methods that take pUserID, this is the only one without callerId and locale.
     */
    public EXEDataObject processBusinessObject(TextData pUserID, String pDBResourceName, StoredProcedure pCmd, Array pBaseDOList, EXceedNotifier pNotifier) {
        try {
            return getProxy().processBusinessObject(pUserID, pDBResourceName, pCmd, pBaseDOList, pNotifier);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    public void readMe() {
        try {
            getProxy().readMe();
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    /**
     * This overload takes a renderer and a row count and returns the nested
     * TransactionService.SelectOutputParam1; the overload below returns an EXEDataObject.
     */
    public TransactionService.SelectOutputParam1 select(TextData pSQLCommand, String pDBResourceName, DatasetRenderer pRenderer, int pRowCount, Array pConstraintList, String userId, String callerId, String locale) {
        try {
            return getProxy().select(pSQLCommand, pDBResourceName, pRenderer, pRowCount, pConstraintList, userId, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    public EXEDataObject select(TextData pSQLCommand, String pDBResourceName, Array pConstraintList, String userId, String callerId, String locale) {
        try {
            return getProxy().select(pSQLCommand, pDBResourceName, pConstraintList, userId, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }


    public EXEDataObject update(TextData pUserID, String pDBResourceName, TextData pSQLCommand, Array pConstraintList, boolean pCommit, String callerId, String locale) {
        try {
            return getProxy().update(pUserID, pDBResourceName, pSQLCommand, pConstraintList, pCommit, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }
    
    /**
     * numberOfKeys is forwarded without a range check, so zero or negative counts reach the proxy
     * unchanged; the result is a TextData array.
     */
    public TextData[] getKeys(TextData pUserID, String pDBResourceName, int numberOfKeys, String keyName, String callerId, String locale) {
        try {
            return getProxy().getKeys(pUserID, pDBResourceName, numberOfKeys, keyName, callerId, locale);
        } catch (ServiceObjectException soe) {
            throw soe.getAsRuntimeException();
        }
    }

}
