/*
 * Adapts a LogRecord to Entry for the log list. The policy is taken from the record's action at
 * construction, the icon goes through the application's shared loader, and the time is formatted
 * on first request.
 */
package com.lansavik.superuser.model2;

import android.widget.ImageView;

import com.lansavik.superuser.R;
import com.lansavik.superuser.model.LogRecord;
import com.lansavik.superuser.service.MyApplication;

import java.text.SimpleDateFormat;

import z.hol.g.a.apk.ApkIconLoader;

public class LogEntry implements Entry {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private LogRecord record;
	private Policy policy;
	private ApkIconLoader imageLoader;
	private String time;

	public LogEntry(LogRecord record) {
		this.record = record;
		// An action that matches no Policy value becomes INTERACTIVE.
		this.policy = Policy.fromValue(this.record.action);
		this.imageLoader = MyApplication.getInstance().getIconLoader();
	}

	@Override
	public String getPackageName() {
		return record.packageName;
	}

	@Override
	public String getName() {
		return record.getDisplayName();
	}

	@Override
	public void loadIcon(ImageView iconView) {
		// Records without app info show the default app icon instead.
		if (null != record.appInfo) {
			imageLoader.loadIcon(record.appInfo, iconView);
		} else {
			iconView.setImageResource(R.drawable.ic_default_app);
		}
	}

	public LogRecord getRecord() {
		return record;
	}

	@Override
	public Policy getPolicy() {
		return policy;
	}

	@Override
	public String getTime() {
		// Formatted once and cached, so later changes to the record's date are not reflected.
		if (null == time) {
			time = DATE_FORMAT.format(record.getDate());
		}
		return time;
	}

}
