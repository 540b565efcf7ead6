/*
 * Adapts a RequestSettings record to Entry for the policy list. It lets the list change a policy
 * by writing the matching label and numeric policy back into that same record.
 */
package com.lansavik.superuser.model2;

import android.widget.ImageView;

import com.lansavik.superuser.R;
import com.lansavik.superuser.model.RequestSettings;
import com.lansavik.superuser.service.MyApplication;

import z.hol.g.a.apk.ApkIconLoader;

public class PolicyEntry implements Entry {

	private RequestSettings settings;
	private Policy policy = Policy.INTERACTIVE;
	private ApkIconLoader imageLoader;

	public PolicyEntry(RequestSettings settings) {
		this.settings = settings;
		// The label is matched case-insensitively, so the lowercase labels written by setPolicy
		// read back as the same Policy; unknown labels become INTERACTIVE.
		this.policy = Policy.fromValue(settings.label);
		this.imageLoader = MyApplication.getInstance().getIconLoader();
	}

	@Override
	public String getPackageName() {
		return settings.packageName;
	}

	@Override
	public String getName() {
		return settings.name;
	}

	@Override
	public void loadIcon(ImageView iconView) {
		if (null != settings.appInfo) {
			imageLoader.loadIcon(settings.appInfo, iconView);
		} else {
			iconView.setImageResource(R.drawable.ic_default_app);
		}
	}

	@Override
	public String getTime() {
		// Policy records carry no time, so this always returns null.
		return null;
	}

	/**
	 * Does nothing when the policy is unchanged. Otherwise ALLOW and DENY both store 0 and differ
	 * only in the label, while INTERACTIVE stores -1.
	 */
	public void setPolicy(Policy policy) {
		if (this.policy != policy) {
			this.policy = policy;
			switch (this.policy) {
			case ALLOW:
				settings.label = "allow";
				settings.policy = 0;
				break;

			case DENY:
				settings.label = "deny";
				settings.policy = 0;
				break;

			case INTERACTIVE:
				settings.label = "interactive";
				settings.policy = -1;
				break;

			default:
				break;
			}
		}
	}

	public RequestSettings getRecord() {
		return settings;
	}

	@Override
	public Policy getPolicy() {
		return policy;
	}

}
