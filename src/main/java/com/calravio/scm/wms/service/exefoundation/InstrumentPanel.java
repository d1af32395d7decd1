/*
 * Holds the state for a panel of instruments linked to a system agent: an ID hash, the last ID
 * handed out, lists of instrument data and commands, the related managed object, its type, an
 * agent name and a connection flag. It implements ManageableByEXESA, so an agent can report
 * instrument updates to it and send it numbered commands. In the code shown, the lookup and
 * factory methods return null and isConnected returns false. connectAgent, disconnectAgent,
 * addCommand, instrumentUpdated and _Rehash do nothing.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.Stream;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.systemmonitor.Instrument;

public class InstrumentPanel extends FObject implements ManageableByEXESA
{
	private HashTable _IDHash;
	private int _LastID;
	private Array _InstrumentDataList;
	private Array _CommandList;
	private ManageableByEXESA _RelatedObject;
	private String _RelatedObjectType;
	private String _AgentName;
	private boolean _Connected;
	/**
	 * Error codes numbered 1 to 4; ER_INVALIDPARM repeats the value 3 used by InstrumentData.
	 */
	public static final int ER_INSTRUMENTNOTFOUND = 1;
	private static final int ER_INSTRUMENTALREADYEXISTS = 2;
	public static final int ER_INVALIDPARM = 3;
	public static final int ER_INVALIDSETUP = 4;
	/**
	 * D_PARAM_ constants hold the default values for the trailing parameters of addCommand,
	 * connectAgent and processCmdRequest.
	 */
	public static final String D_PARAM_ADDCOMMAND_ARGDESC = null;
	public static final String D_PARAM_ADDCOMMAND_HELPTEXT = null;
	public static final int D_PARAM_ADDCOMMAND_CMDFLAGS = 2;
	public static final String D_PARAM_ADDCOMMAND_ARGNAMES = null;
	public static final String D_PARAM_ADDCOMMAND_GROUPNAME = null;
	public static final String D_PARAM_ADDCOMMAND_MENUSTRING = null;
	public static final ManageableByEXESA D_PARAM_CONNECTAGENT_PRELATEDOBJECT = null;
	public static final boolean D_PARAM_CONNECTAGENT_PFORCEUNIQUE = false;
	public static final Stream D_PARAM_PROCESSCMDREQUEST_OUTSTREAM = null;
	
	/**
	 * cmdIndex is the number that processCmdRequest receives when the command is invoked.
	 */
	public void addCommand(String cmdName, String argDesc, int cmdIndex, String helpText, int cmdFlags, String argNames, String groupName, String menuString)
	{
		
	}
	
	public InstrumentData addInstrument(String pName, int pType)
	{
		return null;
	}
	
	public InstrumentData addInstrument(int pID, String pName, int pType)
	{
		return null;
	}
	
	public EXESystemAgent connectAgent(String pAgentName, String pObjectType, ManageableByEXESA pRelatedObject, boolean pForceUnique)
	{
		return null;
	}
	
	public void disconnectAgent()
	{
	}
	
	public InstrumentData findInstrumentData(int pID)
	{
		return null;
	}
	
	public InstrumentData findInstrumentData(TextData pName)
	{
		return null;
	}
	
	public InstrumentData findInstrumentData(Instrument pInst)
	{
		return null;
	}
	
	public IDAverage getAverage(String pName)
	{
		return null;
	}
	
	public Array getCommandList()
	{
		return null;
	}
	
	public IDCompound getCompound(String pName)
	{
		return null;
	}
	
	public IDConfig getConfig(String pName)
	{
		return null;
	}
	
	public IDCounter getCounter(String pName)
	{
		return null;
	}
	
	public Array getInstrumentDataList()
	{
		return null;
	}
	
	public IDMax getMax(String pName)
	{
		return null;
	}
	
	public String getObjectType()
	{
		return null;
	}
	
	public void instrumentUpdated(Instrument pInst)
	{
	}
	
	public boolean isConnected()
	{
		return false;
	}
	
	public Object processCmdRequest(int cmdIndex, GenericArray parameters, Stream outStream)
	{
		return null;
	}
	
	private void _Rehash(int pHashSize)
	{
	}
}
