package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

/**
 * The DOCriteria class models the "WHERE" clause that is used on
 * an SQL Statement. <br>
 * Data Members:
 * <ul>
 * <li>int {@link #sort}<br>
 *           The value used in the SELECT ... ORDER BY clause for
 *           this criterion.</li>
 * <li>boolean {@link #isOr}<br>
 *           Is this an OR Criteria? <br>
 *           There are two types of criteria: AND and OR. If set
 *           the criteria is Or otherwise it defaults to And.</li>
 * </ul>
 *
 */
public class DOCriteria extends EXEObject
{
   //--------------------------------------------------------------------------
   //    Declare constants.
   //--------------------------------------------------------------------------
   /**
    * Value to delimit multiple values for a DOCriteria.
    */
   private static final String DELIMITER = ";";
   /**
    * MAXROWSFACTOR is declared but not used in this class.
    */
   private static final int MAXROWSFACTOR = 9000;
   /**
    * The physical attribute name from the Data Model.
    */
   public TextData physicalName;
   /**
    * The Criteria operator.
    */
   public String operator;
   /**
    * The criteria value to select the result set by.
    */
   public TextData value;
   /**
    * The data type to be used in type conversion and error
    * checking.
    */
   public int dataType;

   /**
    * Default sort values for the setCriteria methods.
    */
   public static final int D_PARAM_SETCRITERIA1_PSORT = 1;
   /**
    * Both setCriteria forms default their sort key to 1.
    */
   public static final int D_PARAM_SETCRITERIA2_PSORT = 1;



   private String boAttribName;
   private int sort;

   private boolean isOr;

   private boolean isNot;

   /**
    * The typed criteria value.
    */
   private DataValue valueInstance;

   /**
    * Public Constructors.
    */
   public DOCriteria()
   {

      // A new criteria starts with an empty text value so valueInstance is never null before
      // setCriteria runs.
      valueInstance = new TextData();
   }

   /**
    * @return - This criteria's name.
    */
   public TextData getName()
   {
      return new TextData(this.boAttribName);
   }

   /**
    * Sets up this criteria object.
    *
    * @param pBoAttribname the <Data Object Member>.
    * @param pOperator the relational operator.
    * @param pValue is the <Data Object Member> value as a text string.
    * @param pSort is an integer representing the sort order of the DOCriteria.
    */
   private void setCriteria(String pBoAttribname, String pOperator, String pValue, int pSort)
   {
      //----------------------------------------------------------------------
      //    Set my physical data.
      //----------------------------------------------------------------------
      boAttribName = pBoAttribname;
      operator = pOperator;
      // value and valueInstance get separate TextData objects, so changing one does not change the
      // other.
      value = new TextData(pValue);
      //-------------------------------------------------------------------------------
      //    Set the text value in the valueInstance property.
      //-------------------------------------------------------------------------------
      valueInstance = new TextData(pValue);
      //-------------------------------------------------------------------------------
      //    Save off the sort key in the sort property.
      //-------------------------------------------------------------------------------
      sort = pSort;
   }
   /**
    * Sets up this criteria object.
    *
    * @param name the <Data Object Member>.
    * @param pOperator the relational operator.
    * @param pValue is the <Data Object Member> value as a date time.
    * @param pSort is an integer representing the sort order of the
    *       DOCriteria.
    */


   private void setCriteria(String name, String pOperator, DateTimeData pValue, int pSort)
   {
      //----------------------------------------------------------------------
      //    Set my physical data.
      //----------------------------------------------------------------------
      this.boAttribName = name;
      this.operator = pOperator;
      // value holds the date as text while valueInstance keeps a deep clone of the DateTimeData,
      // so later changes to pValue do not reach this criteria.
      this.value = new TextData(pValue.getTextValue().getValue());
      //-------------------------------------------------------------------------------
      //    Set the Date value in the valueInstance property.
      //-------------------------------------------------------------------------------
      this.valueInstance = (DateTimeData) FObject.clone(pValue, true);
      //-------------------------------------------------------------------------------
      //    Save off the sort key in the sort property.
      //-------------------------------------------------------------------------------
      this.sort = pSort;
   }
   /**
    *
    * This method tells DataMart Services the maximum
    * rows this object can return.
    * </p>
    *
    * @param pMaxRows the maximum rows returned from the database.
    */
   private void setMaxRows(int pMaxRows)
   {
      //    Internal Criteria made by setting name to "--MAXROWS--".
      TextData maxRow = new TextData();
      // The row limit is turned into text because the criteria stores its value as a string.
      maxRow.setValue(pMaxRows);
      // The name "--MAXROWS--" marks an internal criteria that carries the row limit rather than a
      // real attribute filter; the sort key is fixed at 1.
      setCriteria("--MAXROWS--", "=", maxRow.getValue(), 1);
   }

}
