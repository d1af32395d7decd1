package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.Library;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

import java.util.Iterator;

/**
 * Base class for managers that load interface implementations. The methods that handle
 * configuration lists must be overridden.
 */
public class EXEInterfaceManager extends EXEObject {
  /**
   * Base constructor will call the createConfigurationList and
   * createLogManager methods.
   *  
   */
  public EXEInterfaceManager(){
    
      // These run in the base constructor, before any subclass fields are initialised. Overrides
      // must not depend on subclass field state.
      createConfigurationList();
      createLogManager();
  }
  /**
   * Abstract method for derived classes to implement.
   * 
   * @return Array of interface configurations, not loaded, ready to be used for
   *         creating instances.
   */

  public GenericArray createConfigurationList() {
    throw new EXEVirtualMethodException().setup(FObject.getClassName(this), "CreateConfigurationList");
  }
  /**
   * Hook for derived classes to create the log manager.
   */
  public void createLogManager() {
    // placeholder
  }
  /**
   * 
   * @param pInterfaceConfiguration The configuration which describes the object
   *          and the library it is in.
   * @return Returns a reference to the ClassType object used to make class
   *         instances. Null is returned if either the library or the class is
   *         not found.
   */

  public ClassType findClassType(EXEInterfaceConfiguration pInterfaceConfiguration) {
    Library thisLibrary = null;

    // The cache is matched by project name only. A second configuration with the same project but
    // a different library reuses the first library loaded.
    thisLibrary = getLoadedLibrary(pInterfaceConfiguration.projectName);

    // If the library is not already loaded, load it!
    if (thisLibrary == null) {
      thisLibrary = loadLibrary(pInterfaceConfiguration);
      if (thisLibrary == null)
        return null;
    }

    return thisLibrary.findClass(pInterfaceConfiguration.implementationClass);
  }
  
  public ClassType findClassType(Library pLibrary, TextData pClassName) {

    return pLibrary.findClass(pClassName);
  }

  /**
   * Abstract method for derived classes to implement.
   * 
   * @return Array of interface configurations, not loaded, ready to be used for
   *         creating instances.
   */

  public GenericArray getConfigurationList() {

    throw new EXEVirtualMethodException().setup(FObject.getClassName(this), "GetConfigurationList");
  }

  /**
   * Get reference to an already loaded library.
   * 
   * @return Reference to the library. Returns null if no loaded library has
   *         the given project name.
   */
  private Library getLoadedLibrary(TextData pProjectName) {
    for (Iterator qqIterator = Array.iterator(loadedLibraries); qqIterator.hasNext();) {
      Library thisLibrary = (Library) qqIterator.next();

      // Libraries with a null projectName never match.
      if (thisLibrary.projectName != null && thisLibrary.projectName.equals(pProjectName.getValue()))
        return thisLibrary;
    }
    return null;
  }

  /**
   * 
   * @param pInterfaceConfiguration The configuration which describes the object and the
   *          library it is in.
   * @return Returns the library matching the distribution characteristics of
   *         the configuration, or null if it is not found.
   */

  public Library hasDistribution(EXEInterfaceConfiguration pInterfaceConfiguration) {
    Library thisLibrary = null;

    thisLibrary = Task.part.findLibrary(pInterfaceConfiguration.projectName, pInterfaceConfiguration.distributionID,
        pInterfaceConfiguration.compatibilityLevel, pInterfaceConfiguration.libraryName, pInterfaceConfiguration.loadOptions);

    return thisLibrary;
  }

  /**
   * Abstract method for derived classes to implement.
   * 
   * @return The method returns the number of items in the configuration list.
   */

  public int loadConfigurationList() {

    throw new EXEVirtualMethodException().setup(FObject.getClassName(this), "LoadConfigurationList");
  }

  /**
   * Load the library.
   * 
   * If the library is found, it is appended to loadedLibraries.
   * 
   * @param pInterfaceConfiguration The configuration which describes the object and the
   *          library it is in.
   * @return A reference to the loaded library, or null if it was not found.
   */

  private Library loadLibrary(EXEInterfaceConfiguration pInterfaceConfiguration) {
    Library thisLibrary = hasDistribution(pInterfaceConfiguration);

    if (thisLibrary != null)
      loadedLibraries.appendRow(thisLibrary);

    return thisLibrary;
  }

  /**
   * Replaces the configuration list with copies of the given configurations
   * and saves it.
   * 
   * @param pInterfaceConfiguration A reference to an Array that contains
   *          EXEInterfaceConfiguration derived classes.
   * 
   * @return The method returns the number of items put into the configuration
   *         list.
   */

  public int saveConfigurationList(Array pInterfaceConfiguration) {
    // getConfigurationList() must return the same live list every time, or the clear and the
    // appends are lost.
    getConfigurationList().clear();

    for (Iterator qqIterator = Array.iterator(pInterfaceConfiguration); qqIterator.hasNext();) {
      EXEInterfaceConfiguration thisConfiguration = (EXEInterfaceConfiguration) qqIterator.next();

      // add a deep copy to the internal list.
      getConfigurationList().appendRow((EXEInterfaceConfiguration) FObject.clone(thisConfiguration, true));
    }

    saveConfigurationList();
    // Returns the size of the input array, not the count saved by the subclass.
    return pInterfaceConfiguration.getItems();
  }

  /**
   * Abstract method for derived classes to implement.
   * 
   * @return The method returns the number of items saved from the
   *         configuration list.
   */

  public int saveConfigurationList() {

    throw new EXEVirtualMethodException().setup(FObject.getClassName(this), "SaveConfigurationList");
  }

  /**
   * List of libraries that have been loaded.
   */
  private Array loadedLibraries = new Array(Library.class);

}
