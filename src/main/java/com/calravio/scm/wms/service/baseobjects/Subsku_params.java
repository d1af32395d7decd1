/*
 * Holds the order-line, address, quantity and SKU values carried through a substitute-SKU step.
 * Each field is public and set or read directly by callers.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.IntegerNullable;
import com.agileitp.forte.framework.TextData;

public class Subsku_params extends EXEBaseStep
{
    public String substituteSku;
    public String address1;
    public String address2;
    public String address3;
    public String b_Address1;
    public String b_address2;
    public String b_address3;
    public String b_city;
    public String b_Company;
    public String b_State;
    public String b_zip;
    public String caseID;
    public String city;
    public String company;
    public int computeQty;
    public String consigneekey;
    public String descr;
    public String DISPOSITIONTYPE;

    public String dropID;
    public int groupNum;
    public boolean isExtension;
    /**
     * Nullable flags start as empty IntegerNullable objects, never null, unlike the plain String
     * fields.
     */
    public IntegerNullable isSubstitute = new IntegerNullable();
    public String lot;
    public IntegerNullable okTosubstitute= new IntegerNullable();
    public String orderKey;
    public String orderLineNumber;
    public String originalLineNumber;
    /**
     * originalQty and subQty are ints while qty is a float.
     */
    public int originalQty;
    public String originalSku;
    public float qty;
    public int qtyAvailable;
    public String receiptKey;
    public String route;
    public String seq;
    public String sku;
    public String sortationLocation;
    public String sortationStationkey;

    public String sortLocation;
    public String state;
    public float stdCube;
    public float stdGrosswgt;
    public float stdnetwgt;
    public String stop;
    public String storerkey;
    public int subQty;
    public String UOM;
    /**
     * Initialized to an empty TextData so it can be used without a null check.
     */
    public TextData validationroutine = new TextData();
    public float weight;
    public String zip;

}
