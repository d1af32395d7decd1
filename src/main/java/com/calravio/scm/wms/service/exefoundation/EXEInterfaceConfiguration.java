package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.Library;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

/**
 * Stores information about what classes can be used to implement an interface,
 * such as messaging, security, or configuration management.
 * 
 * <p>
 * The projectName, distributionID and compatibilityLevel are used as filters
 * to find the library that contains the implementation class.
 * 
 */
public class EXEInterfaceConfiguration extends EXEObject {

  public int compatibilityLevel;
  public TextData distributionID;
  /**
   * Only implementationClass gets a value here. The other TextData fields are set in the
   * constructor.
   */
  public TextData implementationClass = new TextData();
  public TextData libraryName;
  public int loadOptions;
  public TextData projectName;

  public EXEInterfaceConfiguration() {
    distributionID = new TextData();
    libraryName = new TextData();
    projectName = new TextData();

  }

  public void _Documentation() {

  }

  /**
   * @return Returns representation in the format
   *         "/%1/%2/%3/%4/%5".replaceParameters(projectName, distributionID,
   *         compatibilityLevel, libraryName, implementationClass);
   */
  @Override
  public TextData asText() {
    return new TextData().replaceParameters("/%1/%2/%3/%4/%5", projectName, distributionID, new IntegerData(compatibilityLevel),
        libraryName, implementationClass, null, null, null, null);
  }

  /**
   * Create an instance of the interface implementation class.
   * 
   * @return A reference to the newly created object.
   */
  public Object createObject() {
    Library thisLibrary = null;
    ClassType thisClass = null;

    // Resolves the library through the partition each time. Unlike EXEInterfaceManager, no cache
    // is used.
    thisLibrary = Task.part.findLibrary(projectName, distributionID, compatibilityLevel, libraryName, loadOptions);
    if (thisLibrary == null) {
      throw new EXEGenericException().setup(
          new TextData().replaceParameters("Library <%1> not found.\nProject: <%2>,\nDistribution ID <%3>,\nCompatibility Level <%4>.",
              libraryName, projectName, distributionID, new IntegerData(compatibilityLevel), null, null, null, null, null), 0);
    }

    thisClass = thisLibrary.findClass(implementationClass);
    if (thisClass == null) {
      throw new EXEGenericException().setup(
          new TextData().replaceParameters(
              "Class <%5> not found.\nLibrary <%1>,\nProject: <%2>,\nDistribution ID <%3>,\nCompatibility Level <%4>.",
              libraryName, projectName, distributionID, new IntegerData(compatibilityLevel), implementationClass, null, null, null,
              null), 0);
    }

    // The object is created from the class of the loaded library, so the caller must cast it to
    // the expected interface.
    return thisClass.instanceAlloc();

  }

  /**
   * Initialize using a TextData object in the form
   * "/projectName/distributionID/compatibilityLevel/libraryName/implementationClass".
   * 
   * <p>
   * The first character of <code>pSourceText</code> is used as the
   * delimiter of the values. The source text is consumed while parsing.
   * 
   * @param pSourceText Contains the data to be used to initialize the configuration.
   * @return The method returns a reference to itself, for convenience of
   *         assignment operations.
   */
  public EXEInterfaceConfiguration setup(TextData pSourceText) {
    // Removes the leading delimiter from the text. Any single character may be used, for example
    // "|proj|dist|1|lib|Cls".
    String theDelimiter = pSourceText.cutRange(0, 1).getValue();
    pSourceText.moveToString(theDelimiter, false, false);
    // Everything before the next delimiter becomes the value. The following cutRange(0, 1) drops
    // that delimiter.
    projectName = pSourceText.cutRange(0, pSourceText.getOffset());
    pSourceText.cutRange(0, 1);

    pSourceText.moveToString(theDelimiter, false, false);
    distributionID = pSourceText.cutRange(0, pSourceText.getOffset());

    pSourceText.cutRange(0, 1);

    pSourceText.moveToString(theDelimiter, false, false);
    // The compatibility level must parse as an integer, for example "/p/d/3/l/C" gives 3.
    compatibilityLevel = pSourceText.cutRange(0, pSourceText.getOffset()).getIntegerValue();
    pSourceText.cutRange(0, 1);

    pSourceText.moveToString(theDelimiter, false, false);
    libraryName = pSourceText.cutRange(0, pSourceText.getOffset());

    pSourceText.cutRange(0, 1);
    // A trailing delimiter after the class name is optional. Without it, the rest of the text
    // becomes the class.
    if (pSourceText.moveToString(theDelimiter, false, false)) {
      implementationClass = pSourceText.cutRange(0, pSourceText.getOffset());
      // Skip the trailing separator.
      pSourceText.cutRange(0, 1);
    } else {
      // implementationClass shares the caller's TextData object, so later changes to pSourceText
      // also change this field.
      implementationClass = pSourceText;
    }

    return this;
  }

}
