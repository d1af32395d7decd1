package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.systemmonitor.EnvironmentAgent;
import com.agileitp.forte.systemmonitor.SystemAgent;

import java.util.Iterator;

/**
 * Searches depth first, returning the first match in pre-order.
 */
public class SystemAgentSearch extends FObject {
	
	public static final SystemAgent D_PARAM_FINDAGENT_PPARENTAGENT = null;
	/**
	 * 
	 * @param pName The name of the agent to find
	 * @param pParentAgent The parent agent to search subagents of.  If this parameter is null, the
	 * machine-wide EnvironmentAgent will be searched. 
	 * @return the agent you were searching for*/
	public SystemAgent findAgent(TextData pName, SystemAgent pParentAgent) {
		
		Object qqParentAgent = pParentAgent;
		SystemAgent qqThisSubAgent = null;
		SystemAgent qqFoundAgent = null;
		Iterator qqIterator;
		
		qqFoundAgent = null;
		// With no parent given, the search starts from the machine-wide environment agent.
		if (qqParentAgent == null) qqParentAgent = (EnvironmentAgent)Task.part.getEnvironmentMgr();
		
		// Compares names with false passed as the second argument to isEqual.
		if (((SystemAgent)qqParentAgent).name.isEqual(pName, false).getValue()){
			return (SystemAgent)qqParentAgent;
		}
		
		qqIterator = Array.iterator(((SystemAgent)qqParentAgent).getSubAgentArray() );
		
		while ( qqIterator.hasNext() ) {
			qqThisSubAgent = (SystemAgent)qqIterator.next();
			qqFoundAgent = findAgent(pName,qqThisSubAgent);
			if ( qqFoundAgent != null ) {
				
				return qqFoundAgent;
			}

		}
		return null;
	}

}
