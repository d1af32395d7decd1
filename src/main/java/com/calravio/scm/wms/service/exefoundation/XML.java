/*
 * Builds a small in-memory element tree and renders it as markup text. Each node holds an
 * upper-cased name, a list of attributes kept as NamedElement name/value pairs, and a list of
 * child nodes. getText renders a node by filling a tag template with the name, the attribute text
 * and the children's text, and reaches the children by calling getText on each one. Lookups by
 * name return the first matching attribute, or every matching child.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.TextData;

import java.util.Iterator;

public class XML extends FObject {
    /**
     * Only ever set through setName, so it holds the upper-cased form; the constructor starts it
     * as an empty TextData.
     */
    private TextData _Name;

    private Array attributes;

    private Array children;

    public XML() {
        setName(new TextData());
        attributes = new Array(NamedElement.class);
        children = new Array(XML.class);
    }

    public void addAttribute(TextData pName, TextData pValue) {
        NamedElement newAttribute = new NamedElement();
        // The name is rebuilt from its string value, while pValue is stored as the very object the
        // caller passed.
        newAttribute.name = new TextData(pName.getValue());
        newAttribute.object = pValue;

        addAttribute(newAttribute);
    }

    public void addAttribute(NamedElement pAttribute) {

        // If the name is already present the call returns silently, so the first value given for a
        // name is the one kept.
        if (getAttribute(pAttribute.name) != null)
            //TO DO -->Warning duplicate attribute
            return;

        attributes.appendRow(pAttribute);
    }

    public void addChild(XML pChild) {
        children.appendRow(pChild);
    }

    public TextData getAttribute(TextData pName) {
        TextData textValue = null;

        Iterator qqIterator = Array.iterator(attributes);
        while (qqIterator.hasNext()) {
            NamedElement thisAttribute = (NamedElement)qqIterator.next();
            // The cast runs before the name test, so every attribute visited must hold a TextData
            // value.
            textValue = (TextData)thisAttribute.object;

            if (thisAttribute.name.isEqual(pName, true).getValue())
                return textValue;
        }

        return null;
    }

    private TextData getAttributeText() {

        TextData attributeText = new TextData();
        Iterator qqIterator = Array.iterator(this.attributes);
        while (qqIterator.hasNext()) {
            NamedElement thisAttribute = (NamedElement)qqIterator.next();
            // Each attribute is written as name="value" followed by one space.
            attributeText.concat(thisAttribute.name).concat("=\"")
                    .concat((TextData)thisAttribute.object).concat("\" ");
        }

        return attributeText;
    }

    public Array getChildren(TextData pName) {
        Array childrenArray = new Array(XML.class);

        Iterator qqIterator = Array.iterator(children);
        while (qqIterator.hasNext()) {
            XML thisChild = (XML)qqIterator.next();
            // A new Array is built on each call and is empty when no child matches.
            if (thisChild.getName().isEqual(pName, true).getValue())
                childrenArray.appendRow(thisChild);
        }

        return childrenArray;
    }

    private TextData getChildrenText() {
        TextData childrenText = new TextData();
        Iterator qqIterator = Array.iterator(this.children);
        while (qqIterator.hasNext()) {
            XML thisChild = (XML)qqIterator.next();
            // Each child's text is preceded by a carriage return and line feed, and the child's
            // getText renders its own children the same way.
            childrenText = childrenText.concat("\r\n").concat(thisChild.getText());
        }

        return childrenText;
    }

    public TextData getName() {
        return this._Name;
    }

    public TextData getText() {
        // Example: a node named "line" with no attributes or children renders as <LINE ></LINE>;
        // the space comes from the template, and the same upper-cased name fills both the opening
        // and the closing tag.
        return new TextData().replaceParameters(
                "<%1 %2>%3</%4>", getName(), getAttributeText(), getChildrenText(),
                getName(), null, null, null, null, null);
    }

    public void setName(TextData pName) {
        // Upper-casing here means every name that is later compared or rendered is in upper case,
        // whatever case the caller used.
        this._Name = pName.toUpper();
    }
}
