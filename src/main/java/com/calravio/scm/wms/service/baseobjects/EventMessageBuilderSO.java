/*
 * Exposes the event message builder operations through one shared instance that forwards each call
 * to a proxy chosen from service object properties. The proxy is created on first use and cached:
 * the class-specific ServiceType property is read first, then the default service type, and
 * "remote" is used when neither is set. Each forwarding method turns a ServiceObjectException from
 * the proxy into the runtime exception it carries, so callers only see unchecked exceptions.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.DistributedAccessException;
import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.agileitp.forte.genericdbms.DBSession;
import com.agileitp.util.PropertyLoader;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

import java.util.Properties;

import org.apache.log4j.Logger;

public class EventMessageBuilderSO implements EventMessageBuilderSOServiceInterface
{
    private static Logger log = Logger.getLogger(EventMessageBuilderSO.class);

    /**
     * Created when the class loads; the private constructor makes this the only instance.
     */
    private static EventMessageBuilderSO instance = new EventMessageBuilderSO();

    /**
     * Shared by every call and left null until getProxy first runs.
     */
    private static EventMessageBuilderSOServiceInterface proxy = null;

    private EventMessageBuilderSO()
    {
    }

    public static EventMessageBuilderSO getInstance()
    {
        return instance;
    }

    private EventMessageBuilderSOServiceInterface getProxy()
    {
        // Resolved only once, so later changes to the properties file have no effect on a running
        // instance.
        if(proxy == null)
        {
            //Get the type of proxy to use
            Properties properties = PropertyLoader.loadProperties("com.agileitp.forte.framework.serviceobject.properties");
            String type = null;

            //Check for the service type in the property file
            if (properties != null)
            {
                // Gives the key
                // "com.calravio.scm.wms.service.baseobjects.EventMessageBuilderSO.ServiceType".
                String propertyName = EventMessageBuilderSO.class.getName() + ".ServiceType";
                type = properties.getProperty(propertyName);

                //Property wasn't found for the class so check if a default property exists
                if (type == null)
                  type = properties.getProperty("com.agileitp.forte.framework.DefaultServiceType");
            }

            // Default to remote type if not specified
            if (type == null)
                type = "remote";

            // Instantiate the correct proxy
            if ("local".equalsIgnoreCase(type))
            {
                // The type is compared ignoring case, so "Local" or "LOCAL" also selects this
                // proxy; a value other than local, remote or singleton throws and leaves proxy
                // null, so the next call reads the properties again.
                proxy = new EventMessageBuilderSOLocalProxy();
            }
            else if ("remote".equalsIgnoreCase(type))
            {
                proxy = new EventMessageBuilderSORemoteProxy();
            }
            else if ("singleton".equalsIgnoreCase(type))
            {
                proxy = new EventMessageBuilderSOSingletonProxy();
            }
            else
            {
                // Invalid type defined in property file.
                throw new DistributedAccessException("Invalid service object type specified.");
            }
        }

        return proxy;
    }


    @Override
    public String buildMessage(String pType, DBSession pDB, IUniqueKey pKeys, String pCat)
    {
      try
      {
          // The first call here may trigger proxy selection, so a bad service type surfaces as a
          // DistributedAccessException from this method.
          return getProxy().buildMessage(pType, pDB, pKeys, pCat);
      }
      catch(ServiceObjectException e)
      {

          // Rethrows as the unchecked exception carried by the service object error instead of
          // wrapping it again.
          throw e.getAsRuntimeException();
      }
    }

    @Override
    public String getIniEntry(String pParm)
    {
      try
      {
          return getProxy().getIniEntry(pParm);
      }
      catch(ServiceObjectException e)
      {

          throw e.getAsRuntimeException();
      }
    }

    @Override
    public boolean getLibsLoadedValue()
    {
      try
      {
          return getProxy().getLibsLoadedValue();
      }
      catch(ServiceObjectException e)
      {

          throw e.getAsRuntimeException();
      }
    }

    @Override
    public void loadLibraryDefinitions(DBSession pDB)
    {
      try
      {
          getProxy().loadLibraryDefinitions(pDB);
      }
      catch(ServiceObjectException e)
      {

          throw e.getAsRuntimeException();
      }
    }

    @Override
    public void purgeTransmitLog(DBSession pDB)
    {
      try
      {
          getProxy().purgeTransmitLog(pDB);
      }
      catch(ServiceObjectException e)
      {

          throw e.getAsRuntimeException();
      }
    }

    @Override
    public void setIniSubDir(DBSession pDBSession)
    {
      try
      {
          getProxy().setIniSubDir(pDBSession);
      }
      catch(ServiceObjectException e)
      {

          throw e.getAsRuntimeException();
      }
    }

    @Override
    public void setLibsLoadedValue(boolean pValue)
    {
      try
      {
          // Forwarded like the other setters, so which builder's flag changes depends on the proxy
          // type selected.
          getProxy().setLibsLoadedValue(pValue);
      }
      catch(ServiceObjectException e)
      {

          throw e.getAsRuntimeException();
      }
    }

}
