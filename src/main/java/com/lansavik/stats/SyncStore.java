/*
 * Persistence contract for statistic events: save each one, load those not yet synced, and mark
 * uploaded ids as synced.
 */
package com.lansavik.stats;

import java.util.List;

public interface SyncStore {
	void saveItem(StatisEvent item);
	List<StatisEvent> loadPending();
	void markSynced(List<Long> ids);
	
}
