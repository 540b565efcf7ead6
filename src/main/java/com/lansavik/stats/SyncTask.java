/*
 * Uploads pending statistic events in the background and marks the uploaded ones synced in batches
 * of ten. It reschedules the upload when the network is unavailable.
 */
package com.lansavik.stats;

import android.os.AsyncTask;

import com.common.log.Logger;
import com.lansavik.general.net.NetworkUtils;

import java.util.List;

import z.hol.util.BatchBuffer;

//用于同步统计服务数据
class SyncTask extends AsyncTask<Void,Void,Void> {
	
	final StatisManager owner;
	SyncTask(StatisManager owner){
		this.owner=owner;
	}
	protected Void doInBackground(Void... params) {
		if(!NetworkUtils.isNetworkAvailable(owner.context)){
			owner.scheduleUpload(180*1000); //3分钟后再次尝试
			((StatisCache)owner.cache).flush();
			return null; 
		}
		List<StatisEvent> events = owner.cache.loadPending();
		if (events == null)
			return null;
		final BatchBuffer<Long> ids = new BatchBuffer<Long>(10);
		for (StatisEvent e : events) {
			// Checked for each event, so a lost connection stops the loop; the ids uploaded so far
			// are still marked after the break.
			if(!NetworkUtils.isNetworkAvailable(owner.context)){
				owner.scheduleUpload(180*1000); //3分钟后再次尝试
				events.clear();
				break;
			}
			boolean uploaded = false;
			if (StatisManager.debug) {
				uploaded = true;
				Logger.debug("STC", "st done");
			} else
				uploaded = owner.reporter.report(e);
			// A failed report is not marked, so the event stays pending for a later sync.
			if (uploaded) {
				ids.add(e.seqId);
				if (!ids.hasRoom())
					owner.cache.markSynced(ids.drain());
			}
		}

		if (ids.hasPending())
			owner.cache.markSynced(ids.drain());
		return null;
	}

	/**
	 * Runs on the UI thread after doInBackground and tells the manager the cache may have changed.
	 */
	protected void onSyncDone(Void param) {
		super.onPostExecute(param);
		owner.notifyCacheChanged();
	}

	@Override
	protected void onPostExecute(Void param) {
		onSyncDone(param);
	}
}
