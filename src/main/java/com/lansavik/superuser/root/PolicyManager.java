/*
 * Reads every stored rule from PolicyDatabase, resolves each record's labels and sorts it by
 * Policy into three lists. The new lists replace the old ones as a whole. The loaded flag makes
 * load do nothing until reset. The getters are not synchronized; they read volatile fields, so
 * callers on other threads see either the old lists or the new ones.
 */
package com.lansavik.superuser.root;

import android.content.Context;

import com.lansavik.superuser.model.PolicyDatabase;
import com.lansavik.superuser.model.RequestSettings;
import com.lansavik.superuser.model2.Entry;
import com.lansavik.superuser.model2.Policy;
import com.lansavik.superuser.model2.PolicyEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored su rules split into allow, deny and interactive lists. load() reads them once until
 * reset().
 */
public class PolicyManager {

	private Context context;
	private PolicyListener listener;
	private boolean loaded;
	private volatile List<Entry> allowRules = new ArrayList<Entry>();
	private volatile List<Entry> denyRules = new ArrayList<Entry>();
	private volatile List<Entry> interactiveRules = new ArrayList<Entry>();

	public PolicyManager(Context context) {
		// Keeps the application context, so the manager does not hold an activity alive.
		this.context = context.getApplicationContext();
	}

	public void setListener(PolicyListener listener) {
		this.listener = listener;
	}

	public synchronized void load() {
		if (loaded) {
			return;
		}
		List<Entry> allow = new ArrayList<Entry>();
		List<Entry> deny = new ArrayList<Entry>();
		List<Entry> interactive = new ArrayList<Entry>();
		// Building into fresh local lists means readers never see a half-filled list.
		for (RequestSettings record : PolicyDatabase.loadAll(context)) {
			record.resolveLabels(context);
			// The Policy comes from the label field after resolveLabels; every value other than
			// ALLOW and DENY goes to the interactive list.
			switch (Policy.fromValue(record.label)) {
			case ALLOW:
				allow.add(new PolicyEntry(record));
				break;
			case DENY:
				deny.add(new PolicyEntry(record));
				break;
			default:
				interactive.add(new PolicyEntry(record));
				break;
			}
		}
		allowRules = allow;
		denyRules = deny;
		interactiveRules = interactive;
		// loaded is set before the listener runs, so a load called from inside onPoliciesLoaded
		// returns at once.
		loaded = true;
		if (listener != null) {
			listener.onPoliciesLoaded();
		}
	}

	public synchronized void reset() {
		// Only clears the flag; the current lists stay until the next load replaces them.
		loaded = false;
	}

	public List<Entry> getAllowRules() {
		return allowRules;
	}

	public List<Entry> getDenyRules() {
		return denyRules;
	}

	public List<Entry> getInteractiveRules() {
		return interactiveRules;
	}
}
