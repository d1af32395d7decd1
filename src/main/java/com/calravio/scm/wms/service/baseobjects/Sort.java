/*
 * Pending ranges are held in istack as (l, ir) pairs at slots jstack-1 and jstack; each partition
 * stores one side there and carries on with the other, and sorting ends when a small range
 * finishes with the stack empty. sort calls only compare_le, compare_l and compare_g, so an
 * overriding subclass must keep those three consistent with one another.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.Task;

/**
 * Quicksort over a 1-based Array, using insertion sort for small partitions.
 * Subclasses supply the ordering by overriding the compare methods.
 */
public class Sort extends FObject {

	/**
	 * All four return true until overridden; compare_ge is never called by sort.
	 */
	public boolean compare_l (Object item1, Object item2) {
		return true;
	}
	public boolean compare_g (Object item1, Object item2) {
		return true;
	}
	public boolean compare_le (Object item1, Object item2) {
		return true;
	}
	public boolean compare_ge (Object item1, Object item2) {
		return true;
	}

    public void sort (Array ary) {
    	// M is the range width below which insertion sort is used; NSTACK is the number of stack
    	// slots, so at most 25 ranges can wait.
    	int M = 7, NSTACK = 50;
    	int n = ary.getItems();
    	int i=0, ir=0, j=0, k=0, l=0, jstack=0;
        ir = n;
        l = 1;
        jstack = 0;
        Array istack = new Array(IntegerData.class);
        Object pivot = null;
        Object temp=null;
       // Filled with NSTACK zero rows up front so the 1-based updates at jstack and jstack-1 have
       // rows to write into.
       for (int stackIndex = 1; stackIndex <= NSTACK; stackIndex++) {
        		IntegerData tmp = new IntegerData();
        		tmp.setValue(0);
        		istack.appendRow(tmp);
        }
      while(true) {
    	   // With n = 5, ir - l = 4 < 7 on the first pass, so the whole array is insertion-sorted;
    	   // an empty array gives ir = 0 and l = 1, runs no inner loop and exits.
    	   if (ir-l < M) {
    		   // insertion sort for small partitions
    		   for (j = l + 1; j <= ir; j++) {
    			   pivot = ary.get(j);
    			   for (i = j-1; i >= l; i--) {
    				   if(this.compare_le(ary.get(i),pivot)) break;
    				   ary.set(i+1,ary.get(i));
    			   }
    			   ary.set(i+1,pivot);
    		   }
    		   if(jstack == 0) break;
    		   
    		   // Pops the next range: ir from the top slot, then l from the slot below it.
    		   ir = ((IntegerData)istack.get(jstack)).asScalarInteger();
    		   jstack--;

    		   l = ((IntegerData)istack.get(jstack)).asScalarInteger();
    		   jstack--;
    	   } else {
    		   // median of three partitioning
    		   k = (l+ir)/2;
    		   // After the swap and the three compares, a[l] <= a[l+1] <= a[ir] with the median at
    		   // l+1 as pivot, so a[l] and a[ir] bound the inner scans.
    		   temp=ary.get(k);
    		   ary.set(k,ary.get(l+1));
    		   ary.set(l+1,temp);
    		   if(this.compare_g((ary.get(l)),ary.get(ir))) {
    			   temp = ary.get(l);
    			   ary.set(l,ary.get(ir));
    			   ary.set(ir,temp);
    		   }
    		   if(this.compare_g((ary.get(l+1)),ary.get(ir))) {
    			   temp = ary.get(l+1);
    			   ary.set(l+1,ary.get(ir));
    			   ary.set(ir,temp);
    		   }
    		   if(compare_g((ary.get(l)),(ary.get(l+1)))) {
    			   temp = ary.get(l);
    			   ary.set(l,ary.get(l+1));
    			   ary.set(l+1,temp);
    		   }
    		   i = l+1;
    		   j = ir;
    		   pivot = ary.get(l+1);
    		   while(true) {
    			   i++;
    			   while(true) {
    				   if (this.compare_l(ary.get(i),pivot)) {
    					   i++;
    					   // Stops the upward scan at the end of the array.
    					   if (i > ary.getItems()) break;
    				   } else break;
    			   }
    			   j--;
    			   while (true) {
    				   if (this.compare_g(ary.get(j),pivot)) {
    					   j--;
    				   } else break;
    			   }
    			   // The scans have crossed; the pivot then moves from l+1 into its final slot j.
    			   if (j < i) break;
    			   temp = ary.get(i);
    			   ary.set(i,ary.get(j));
    			   ary.set(j,temp);
    		   }
    		   ary.set(l+1,ary.get(j));
    		   ary.set(j,pivot);
    		   // The larger side, [i, ir] or [l, j-1], is stored and the loop continues with the
    		   // smaller one, which keeps the stack depth logarithmic in n.
    		   jstack += 2;
    		   if (jstack > NSTACK) {
    			   // On overflow it logs and returns with the array only partly sorted.
    			   Task.part.lgr.putLine("NSTACK too small in sort.");
    			   return;
    		   }
    		   // push the larger partition, continue with the smaller one
    		   if(ir-i+1 >= j-l) {
    			   ((IntegerData)istack.get(jstack)).setValue(ir);
    			   ((IntegerData)istack.get(jstack-1)).setValue(i);
    			   ir = j-1;
    		   } else {
    			   ((IntegerData)istack.get(jstack)).setValue(j-1);
    			   ((IntegerData)istack.get(jstack-1)).setValue(l);
    			   l = i;
    		   }
    	   }
       } // end of while(true)-loop
} // End of sort
  }
