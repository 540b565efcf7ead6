/*
 * Declares the callback that receives the StatisManager when synchronization can run.
 */
package com.lansavik.stats;

//同步时触发的函数
public interface SyncListener {
	void onSyncReady(StatisManager owner);//用于同步数据
}
