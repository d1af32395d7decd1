package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;

/**
**    The DBPowerLockDatabase is a struct which contains column
**    definitions for the pl_db PowerLock data object.
**    <br>
**    <p>Public Members:</p>
**    <p><table border="1">
**    <tr>
**        <th>Data Type</th>
**        <th>Member Name</th>
**        <th>Description</th>
**    </tr><tr>
**        <td><var>int</var></td>
**        <td>db_key</td>
**        <td>Key Field</td>
**    </tr><tr>
**        <td><var>String</var></td>
**        <td>db_name</td>
**        <td>Database name.</td>
**    </tr><tr>
**        <td><var>String</var></td>
**        <td>db_alias</td>
**        <td>Database name alias. </td>
**    </tr>
**    </table>
*/
public class DBPowerLockDatabase extends FObject
{
    /**
     * The id of the PowerLock database.
     */
    public int         db_key ;
    /**
     * The name of the PowerLock database.
     */
    public String       db_name;
    /**
     * The alias of the PowerLock database.
     */
    public String     db_alias;

}
