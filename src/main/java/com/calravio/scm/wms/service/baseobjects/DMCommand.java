package com.calravio.scm.wms.service.baseobjects;

import com.calravio.scm.wms.service.exefoundation.EXEObject;

/**
 *    The DMCommand object models the action to take on a data object
 *    and the result of an applied action.
 */
public class DMCommand extends EXEObject
{
    /**
     *    theType is the command type. It describes what to do
     *    with the data object in theDO.
     */
    public int theType ;


    /**
     *    theDO is the data object the command acts on.
     */
    public EXEDataObject theDO ;



    /**
     *    theResult indicates whether the Command Object request was
     *    successful or not.
     *    <p>
     *    Values:
     *    <blockquote><ul>
     *    <table cellpadding="3" cellspacing="0" border="0">
     *    <tr>
     *         <td><code>FALSE</code></td><td>=</td><td>failed to perform the action.</td>
     *    </tr><tr>
     *         <td><code>TRUE</code></td><td>=</td><td>successful in performing the action (default).</td>
     *    </tr>
     *    </table>
     *    </ul>
     *    </blockquote>
     */
    public boolean theResult = true;
}
