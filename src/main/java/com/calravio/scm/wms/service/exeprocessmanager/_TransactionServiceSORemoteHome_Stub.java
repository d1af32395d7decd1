/*
 * Acts as the client-side RMI-IIOP proxy for the TransactionServiceSORemoteHome EJB home, routing
 * each home method one of two ways. When Util.isLocal reports the target in the same ORB, the
 * servant is called directly between _servant_preinvoke and _servant_postinvoke, with results and
 * exceptions passed through Util.copyObject. Otherwise a request is marshalled, sent with _invoke,
 * and the reply is always handed back with _releaseReply. User-exception replies are decoded by
 * repository id into declared EJB exceptions or UnexpectedException, and a RemarshalException
 * makes the method call itself again. Class objects needed for narrowing and value reads are
 * resolved lazily into static fields shared by all instances.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import java.rmi.UnexpectedException;

import javax.ejb.Handle;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

public class _TransactionServiceSORemoteHome_Stub extends Stub implements TransactionServiceSORemoteHome
{
  /**
   * Repository ids of this object's types, most derived first, ending with the EJBHome base; _ids
   * hands them to the ORB.
   */
  private final static String _type_ids[] = { 
    "RMI:com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSORemoteHome:0000000000000000", 
    "RMI:javax.ejb.EJBHome:0000000000000000"
   };

  public String[] _ids ()
  {
    // A clone is returned so no caller can modify the shared static array.
    try{return (String[])_type_ids.clone ();}catch(Throwable ex){throw rethrow(ex);}
  }

	/**
	 * Resolves a class by name for the lazily filled class fields, turning the checked
	 * ClassNotFoundException into NoClassDefFoundError so call sites need no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  

  //--------------------------------------------------------
  // create
  //--------------------------------------------------------

  static Class classRemoveException;

  public TransactionServiceSORemote create() throws javax.ejb.CreateException,java.rmi.RemoteException
  {
    try {
		// Local calls go straight to the servant object; everything else takes the IIOP request
		// path in the else branch.
		if (Util.isLocal(this)) {
		  // The operation name and expected home class let the ORB hand back the servant; the
		  // class is looked up once and cached in classRemoteHome.
		  ServantObject _so = _servant_preinvoke("create", (classRemoteHome != null? classRemoteHome : (classRemoteHome = classForName("com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSORemoteHome"))));
		  // A null ServantObject means the servant could not be used directly, so the method
		  // starts over from the isLocal check.
		  if (_so == null) {  
			return create();
		  }    
		  try {       
		  Throwable _result;
		  try {
		  // The servant's return value is run through Util.copyObject with this stub's ORB before
		  // reaching the caller.
		  return (com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSORemote)Util.copyObject(((TransactionServiceSORemoteHome)_so.servant).create(), _orb());
		  } catch (Throwable ex) {
		  _result = ex;
		  }
		    

		  // The caught throwable is copied first; CreateException, the only declared application
		  // exception, is rethrown as is, and anything else goes through Util.wrapException.
		  Throwable t = (Throwable)Util.copyObject(_result, _orb());
		  if (t instanceof javax.ejb.CreateException)
		    throw (javax.ejb.CreateException)t;
		  throw Util.wrapException(t);
		} 
		finally {
		  // Runs whether the call returned or threw, pairing every successful preinvoke.
		  _servant_postinvoke(_so);
		}
    }
    else
      {
        try
          {
            InputStream _in = null;
            try
              {
                // The true flag marks the request as expecting a reply; _invoke sends it and
                // returns the reply stream.
                _in = (InputStream) _invoke(_request("create", true));
                  // The reply holds an object reference, which PortableRemoteObject.narrow
                  // converts to the remote interface class cached in classRemote.
                  return (com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSORemote) PortableRemoteObject.narrow(_in.read_Object(), (classRemote != null? classRemote : (classRemote = classForName("com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSORemote"))));
              }
            catch (ApplicationException _ax)
              {
                _in = (InputStream) _ax.getInputStream();
                // A user-exception reply starts with its repository id; only the CreateException
                // id is read back as a value, and any other id becomes an UnexpectedException
                // carrying that id.
                String _id = _in.read_string();
                if (_id.equals("IDL:javax/ejb/CreateEx:1.0"))
                  throw (javax.ejb.CreateException) _in.read_value(classCreateException != null? classCreateException : (classCreateException = classForName("javax.ejb.CreateException")));
                else
                  throw new UnexpectedException(_id);
              }
            catch (RemarshalException _rx)
              {
                // RemarshalException asks for the request to be sent again, so the whole method is
                // re-entered.
                return create();
              }
            finally
              {
                // Returns the reply stream to the ORB on every exit from the try block.
                _releaseReply(_in);
              }
          }
        catch (SystemException ex) { throw Util.mapSystemException(ex); }
      }
    } 
    catch (Throwable ex) {throw rethrow(ex);}
  }

  //--------------------------------------------------------
  // getEJBMetaData
  //--------------------------------------------------------

  public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException
  {
    try {
		if (Util.isLocal(this)) {
		  // Attribute-style operation names such as _get_EJBMetaData are used for getters in the
		  // IDL mapping, both here and in the remote request below.
		  ServantObject _so = _servant_preinvoke("_get_EJBMetaData", (classRemoteHome != null? classRemoteHome : (classRemoteHome = classForName("com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSORemoteHome"))));
		  if (_so == null) {  
			return getEJBMetaData();
		  }    
		  try {       
		  Throwable _result;
		  try {
		  return (javax.ejb.EJBMetaData)Util.copyObject(((TransactionServiceSORemoteHome)_so.servant).getEJBMetaData(), _orb());
		  } catch (Throwable ex) {
		  _result = ex;
		  }
		    

		  // No application exception is declared for this method, so every throwable from the
		  // servant is copied and wrapped.
		  throw Util.wrapException((Throwable)Util.copyObject(_result, _orb()));
		} 
		finally {
		  _servant_postinvoke(_so);
		}
    }
    else
      {
        try
          {
            InputStream _in = null;
            try
              {
                _in = (InputStream) _invoke(_request("_get_EJBMetaData", true));
                // EJBMetaData arrives as a value type and is read with its class, cached in
                // classEJBMetaData.
                return (javax.ejb.EJBMetaData)_in.read_value(classEJBMetaData != null? classEJBMetaData : (classEJBMetaData = classForName("javax.ejb.EJBMetaData")));
              }
            catch (ApplicationException _ax)
              {
                _in = (InputStream) _ax.getInputStream();
                String _id = _in.read_string();
                // With no declared user exceptions, any id received here is unexpected.
                throw new UnexpectedException(_id);
              }
            catch (RemarshalException _rx)
              {
                return getEJBMetaData();
              }
            finally
              {
                _releaseReply(_in);
              }
          }
        catch (SystemException ex) { throw Util.mapSystemException(ex); }
      }
    } 
    catch (Throwable ex) {throw rethrow(ex);}
  }
  /**
   * Cached class of EJBMetaData, null until the first remote metadata read.
   */
  static Class classEJBMetaData;

  //--------------------------------------------------------
  // getHomeHandle
  //--------------------------------------------------------

  public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException
  {
    try {
		if (Util.isLocal(this)) {
		  ServantObject _so = _servant_preinvoke("_get_homeHandle", (classRemoteHome != null? classRemoteHome : (classRemoteHome = classForName("com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSORemoteHome"))));
		  if (_so == null) {  
			return getHomeHandle();
		  }    
		  try {       
		  Throwable _result;
		  try {
		  return (javax.ejb.HomeHandle)Util.copyObject(((TransactionServiceSORemoteHome)_so.servant).getHomeHandle(), _orb());
		  } catch (Throwable ex) {
		  _result = ex;
		  }
		    

		  throw Util.wrapException((Throwable)Util.copyObject(_result, _orb()));
		} 
		finally {
		  _servant_postinvoke(_so);
		}
    }
    else
      {
        try
          {
            InputStream _in = null;
            try
              {
                _in = (InputStream) _invoke(_request("_get_homeHandle", true));
                // HomeHandle is read as an abstract interface because the reply may carry either
                // an object reference or a value.
                return (javax.ejb.HomeHandle)_in.read_abstract_interface();
              }
            catch (ApplicationException _ax)
              {
                _in = (InputStream) _ax.getInputStream();
                String _id = _in.read_string();
                throw new UnexpectedException(_id);
              }
            catch (RemarshalException _rx)
              {
                return getHomeHandle();
              }
            finally
              {
                _releaseReply(_in);
              }
          }
        catch (SystemException ex) { throw Util.mapSystemException(ex); }
      }
    } 
    catch (Throwable ex) {throw rethrow(ex);}
  }

	/**
	 * remove
	 *  Removes the EJB object identified by its primary key.
	 * @param   key primaryKey
	 */
	public void remove(java.lang.Object key) throws java.rmi.RemoteException, javax.ejb.RemoveException {
		// The branches are ordered opposite to the other methods: the remote request path comes
		// first.
		if (!Util.isLocal(this)) {
			try {
				InputStream _in = null;
				try {
					// The operation name includes the parameter type so the server can tell this
					// remove overload from the Handle one.
					OutputStream _out =
						(OutputStream) _request(
							"remove__java_lang_Object",
							true);
					// The key is declared as Object, so it is written as a CORBA any that records
					// its own type.
					Util.writeAny(_out, key);
					_invoke(_out);
				} catch (ApplicationException _ax) { //user exception
					_in = (InputStream) _ax.getInputStream();
					String _id = _in.read_string();
					// Only the RemoveException id is turned back into its declared exception; any
					// other id becomes UnexpectedException.
					if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
						throw (javax.ejb.RemoveException) _in
							.read_value(
							classRemoveException != null
								? classRemoveException
								: (classRemoveException = classForName(
									"javax.ejb.RemoveException")));
					else
						throw new UnexpectedException(_id);
				} catch (RemarshalException _rx) {
					// On remarshal the request is resent by calling remove again with the same
					// key.
					remove(key);

				} finally {
					_releaseReply(_in);
				}

			} catch (SystemException ex) {
				throw Util.mapSystemException(ex);
			}
		} else { //optimized
			org.omg.CORBA.portable.ServantObject _so =
				_servant_preinvoke(
					"remove__java_lang_Object",
					(classRemoteHome != null
						? classRemoteHome
						: (classRemoteHome =
							classForName("com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSORemoteHome"))));
			// With no usable servant the method calls itself again and returns, so the body below
			// never runs with a null _so.
			if (_so == null) {
				remove(key);
				return;
			}
			try {
				// The key goes through copyObject before the servant sees it, matching how the
				// other local paths treat values.
				Object key_copy = Util.copyObject(key, _orb());
				((TransactionServiceSORemoteHome) _so.servant).remove(key_copy);

			} catch (Throwable ex1) {
				// The thrown exception is copied, then RemoveException passes through unchanged
				// and anything else is wrapped.
				Throwable ex_copy = (Throwable) Util.copyObject(ex1, _orb());
				if (ex_copy instanceof javax.ejb.RemoveException)
					throw (javax.ejb.RemoveException) ex_copy;
				else
					throw Util.wrapException(ex_copy);
			} finally {
				_servant_postinvoke(_so);
			}

		}

	}

	/**
	 * remove
	 *  Removes the EJB object identified by its handle.
	 * @param   handle handle
	 */

  public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException {
    if (!Util.isLocal(this)) {
      try {
        InputStream _in = null;
        try {
          // The name remove__javax_ejb_Handle selects the Handle overload on the server side.
          OutputStream _out = (OutputStream)_request("remove__javax_ejb_Handle", true);
          // Handle is an abstract interface type, so it is written with writeAbstractObject
          // instead of as an any.
          Util.writeAbstractObject(_out, handle);
          _invoke(_out);
        } catch (ApplicationException _ax) {  //user exception
          _in = (InputStream)_ax.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
            throw (javax.ejb.RemoveException)_in.read_value(classRemoveException != null? classRemoveException : (classRemoveException = classForName("javax.ejb.RemoveException")));
          else
            throw new UnexpectedException(_id);
        } catch (RemarshalException _rx) {
          remove(handle);

        } finally {
          _releaseReply(_in);
        }

      } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
      }
    } else {  //optimized
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("remove__javax_ejb_Handle", (classRemoteHome != null? classRemoteHome : (classRemoteHome = classForName("com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSORemoteHome"))));
      if (_so == null) {
        remove(handle);
        return;
      }
      try {
        // The handle is passed through copyObject and cast back to Handle before the servant's
        // remove is called.
        Handle handle_copy = (Handle)Util.copyObject(handle, _orb());
        ((TransactionServiceSORemoteHome)_so.servant).remove(handle_copy);
        
      } catch(Throwable ex1) {
        Throwable ex_copy = (Throwable)Util.copyObject(ex1, _orb());
        // As in the key-based remove, only RemoveException keeps its own type.
        if (ex_copy instanceof javax.ejb.RemoveException) throw (javax.ejb.RemoveException)ex_copy;
        else throw Util.wrapException(ex_copy);
      } finally {
        _servant_postinvoke(_so);
      }

    }

  }

  // Rethrows any throwable without the compiler requiring it to be declared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t;}
  /**
   * Cached class of the home interface, used by every local-path preinvoke and filled on first
   * use.
   */
  static Class classRemoteHome;
  /**
   * Cached class of the remote interface, used only by create to narrow the returned reference.
   */
  static Class classRemote;
  /**
   * Cached class of CreateException, filled the first time a create reply carries that exception's
   * id.
   */
  static Class classCreateException;
}
