// Stand-in for the licence server; always refuses. No key, setting or date makes a component active.
package com.infor.sce.activation;

public class ActivationUtil {
	public static boolean isActivated(String component) { return false; }

	public static int daysRemaining(String component) { return 0; }
}
