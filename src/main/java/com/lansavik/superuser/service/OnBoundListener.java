/*
 * Callback run each time a ServiceHelper's connection receives the SuService.
 */
package com.lansavik.superuser.service;

public interface OnBoundListener {
	void onBound();
}
