/*
 * Application context for the WMS services, built on SsaAccessImpl and read through the "myconfig"
 * config of the "General" module. Building an instance starts the SSA layer and records the
 * "wmPool" thread pool in a static field that getThreadPool serves. It also supplies environment
 * values, the transmit flag list and the inventory helper, preferring the customized helper class.
 * createSqlMgr builds a fully connected EXESQLMgr for a resource and user.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.EnvironmentDelegate;
import com.agileitp.forte.framework.TextData;
import com.calravio.SsaAccessImpl;
import com.calravio.SsaException;
import com.calravio.base.Config;
import com.calravio.base.Module;
import com.agileitp.forte.framework.ClassType;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;
import com.calravio.scm.wms.service.exeiface.IInventoryHelper;
import com.calravio.scm.wms.service.exeprocessmanager.DBTriggerFactorySO;
import com.calravio.scm.wms.service.exeprocessmanager.ProcessGraphFactorySO;
import com.calravio.thread.ThreadPool;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class SsaGenericApplication extends SsaAccessImpl implements EnvironmentDelegate {

    /** Logger. */
    private static final Logger log = Logger.getLogger(SsaGenericApplication.class);

    /**
     * Set by each constructor call; null until one instance exists.
     */
    private static ThreadPool wmThreadPool = null;

    /**
     * 10 * 60 * 1000 = 600,000 milliseconds.
     */
    public static final long DEFAULT_THREAD_TIMEOUT = 10 * 60 * 1000L;//10 minutes

    public static final String InventoryHelpClass = "com.calravio.scm.wms.service.dutilitymanagement.InventoryHelper";

    public static final String InventoryHelpClassCustom = "com.calravio.scm.wms.service.dcustomize.InventoryHelper";

    public SsaGenericApplication() throws SsaException {
        super();
        // Starts the SSA layer before the thread pool is looked up.
        SsaAccessImpl.getSsa();
        wmThreadPool = getThreadPool("wmPool");
    }

    /**
     * Any exception while loading or allocating the customized class, not only a missing class,
     * switches to the standard one; a failure there propagates.
     */
    public IInventoryHelper getInventoryHelpClass() {
        // the customized helper is preferred; fall back to the standard one
	    IInventoryHelper iHelper = null;
        try
		{
			ClassType processClass = new ClassType(new TextData(InventoryHelpClassCustom));
			if (processClass != null)
			{
				iHelper = (IInventoryHelper) processClass.instanceAlloc();
			}
        }
        catch(Exception e)
        {
			ClassType processClass = new ClassType(new TextData(InventoryHelpClass));
			if (processClass != null)
			{
				iHelper = (IInventoryHelper) processClass.instanceAlloc();
			}
		}
		return iHelper;
	}
    /**
     * default name for module.
     *
     * @return [in] name of default module
     */
    public String defaultModuleName() {
        return "General";
    }

    /**
     * Return the default module.
     *
     * @return [in] default module
     */
    public Module getModule() {
        Module module = getModule(defaultModuleName());
        return module;
    }

    /**
     * Returns the thread pool, will return wmPool by default.
     * @return ThreadPool
     * @throws SsaException
     */
    public static ThreadPool getThreadPool() throws SsaException {
        // Throws when no application has been constructed yet or the configuration defines no
        // "wmPool".
        if (wmThreadPool == null) {
            throw new SsaException("Thread Pool not configured, please review ssa.xml");
        }
        return wmThreadPool;
    }

    /**
     * Returns the application Logger.
     * @return Logger.
     * @throws SsaException
     */
    public static Logger getAppLog() throws SsaException {
        return log;
    }


    public String getEnv(String property)
    {
		log.info("[getEnv]::entered.... propert = "+property);

		// Returns null when the "myconfig" config is absent.
		Config config = this.getConfig("myconfig");

		if (config != null)
		return config.getValue(property);
		else
		return null;
    }


    public void setEnv(String name, String value, int context)
    {
		log.info("[getEnv]::entered.... propert = "+name);
    }


    public static ArrayList getTransmitFlagsInUse()
    {
		ArrayList list = new ArrayList();
		String flags = getValue("General", "myconfig", "transmitFlags");
		// StringTokenizer skips empty tokens, so "A|B||C" yields [A, B, C].
		StringTokenizer tok = new StringTokenizer(flags, "|");
		while (tok.hasMoreTokens())
		{
				list.add(tok.nextToken());
		}
		return list;
    }

    /**
     * Create a SqlMgr
     */
    public static synchronized EXESQLMgr createSqlMgr(String resourceName, String userId, int isEnterprise)
    {
		log.debug("[createSqlMgr]::entered...");
		EXESQLMgr manager = new EXESQLMgr();
		log.debug("[createSqlMgr]::instantiated...");

		// Creating the adapter also creates the shared application if it does not exist yet.
		SSADBSession session = new SSADBSession(new SsaGenericAdapter());
		log.debug("[createSqlMgr]::session instantiated... name = "+getValue("General", "myconfig", "WMSDB.DATABASENAME"));
		session.connect(getValue("General", "myconfig", "WMSDB.DATABASENAME"), userId, null);

		log.debug("[createSqlMgr]:: instantiate sqlMgr... resourceName = "+resourceName+" userid = "+userId);
		// The resource name is set before the session reaches the manager, because the adapter
		// resolves connections from it.
		session.setResourceName(resourceName);
		log.debug("[createSqlMgr]::entered...");
		// The same session is passed for both session slots.
		manager.setupSessions(resourceName, userId, session, session, isEnterprise);
		manager.setupTriggerIFace(ProcessGraphFactorySO.getInstance(),DBTriggerFactorySO.getInstance()._GetTriggerCache());
		return manager;
    }

}
