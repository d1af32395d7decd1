package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericNode;

/**
 * The <code>ResourceController</code> class allows you to control
 * the use of resources within your application. 
 */
public class ResourceController extends FObject {	
	/**
	 * used by the allocateResource and freeResource methods to keep track
	 * of how many of the total available resources are currently being used.
	 */
	private int assignedResources;
	
	/**
	 * The waitListRoot is the beginning of the linked list of requests
	 * to access resources. This waitListRoot may be used by other
	 * classes to determine if there are any other requests waiting.
	 */
	public GenericNode waitListRoot;
	
	/**
	 * The resourceLimit stores the maximum number of resources that
	 * are available.
	 */
	private int resourceLimit;
	
	/**
	 * registerNotifier is used by the allocateResource method to add
	 * the request notifier to the wait list. However, unlike the allocate
	 * method, this one is private and may not be called by other classes.
	 */
	private void registerNotifier(WakeNotifier pNotifier) {
		
	}

	/**
	 * setResourceLimit sets the maximum number of resource allocations that
	 * should be active at any given time.
	 */
	public void setResourceLimit(int pResources) {
		
	}
	
	/**
	 * Before you attempt to access the resource, you must call allocateResource.
	 * This method determines whether or not the resource is available to be allocated
	 * to you yet. If not, it calls the registerNotifier method, and the request enters
	 * the queue with a place in line to use the resource.
	 * After you have used the resource or completed an operation with the resource, you
	 * must call the freeResource method.
	 */
	public void allocateResource() {
		
	}

	/**
	 * If anyone waiting in the request queue waiting for a resource, freeResource
	 * immediately allocates the resource to the next waiting entity.
	 */	
	public void freeResource() {
		
	}
	
	/**
	 * This method allows you to immediately free a queued request.
	 * For more information, see the WakeNotifier class.
	 */
	public boolean freeRequestFromQueue() {
		// Always reports that no request was freed.
		return false;
	}
}
