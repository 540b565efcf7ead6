/*
 * Told after PolicyManager.load has rebuilt its rule lists, on the thread that called load.
 */
package com.lansavik.superuser.root;

public interface PolicyListener {

	void onPoliciesLoaded();
}
