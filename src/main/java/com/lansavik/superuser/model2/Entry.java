/*
 * An app row that also carries a Policy and a display time string.
 */
package com.lansavik.superuser.model2;

public interface Entry extends AppInfo {

	/**
	 * @return 策略
	 */
	Policy getPolicy();

	/**
	 * @return 时间
	 */
	String getTime();
}
