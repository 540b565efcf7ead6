/*
 * Reports app usage events to two sinks: the Umeng MobclickAgent under a string event name, and
 * StatisManager under a numeric type code. The named event methods each call MobclickAgent.onEvent
 * and then logAction, or logEvent when there is a payload, passing the same map to both sinks. A
 * single instance is created lazily and holds the application context and the StatisManager it
 * gets from that context.
 */
package com.lansavik.superuser.analytics;

import android.content.Context;

import com.lansavik.stats.MapUtils;
import com.lansavik.stats.StatisManager;
import com.lansavik.stats.StatisSettings;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventTracker {

	/**
	 * Created on the first getInstance call and reused afterwards, so the context argument of
	 * later calls is ignored.
	 */
	private static EventTracker instance;
	private Context context;
	private StatisManager logger;

	private EventTracker(Context context) {
		this.context = context;
		logger = StatisManager.getInstance(context);
	}

	public static EventTracker getInstance(Context context) {
		if (instance == null) {
			// Storing the application context keeps the long-lived singleton from holding the
			// caller's context, which may be an activity.
			instance = new EventTracker(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 小工具点击次数：统计每个小工具的点击次数（包名），及每个位置的点击次数
	 */
	public void logToolClick(int pos, String pkg) {
		// The same map goes to Umeng and to StatisManager, so both record identical pos and pkg
		// values for one click.
		HashMap<String, String> data = MapUtils.buildMap("pos", pos, "pkg", pkg);
		MobclickAgent.onEvent(context, "tool_click", data);
		logEvent(11, null, data);
	}

	/**
	 * 小工具UI被打开次数：统计小工具UI被打开次数
	 */
	public void logToolUiOpen() {
		MobclickAgent.onEvent(context, "tool_ui_open");
		logAction(10);
	}

	public void logToolDownload(int pos, String pkg) {
		HashMap<String, String> data = MapUtils.buildMap("pos", pos, "pkg", pkg);
		MobclickAgent.onEvent(context, "tool_download", data);
		logEvent(12, null, data);
	}

	public void logSuActionChange(String pkg, String action) {
		HashMap<String, String> data = MapUtils.buildMap("pkg", pkg, "action", action);
		MobclickAgent.onEvent(context, "su_action_change", data);
		logEvent(6, null, data);
	}

	/**
	 * 查看日志被打开次数：统计查看日志被打开次数
	 */
	public void logLogOpen() {
		MobclickAgent.onEvent(context, "log_open");
		logAction(7);
	}

	/**
	 * 清楚所有日志：统计点击清楚所有日志按钮次数
	 */
	public void logCleanAll() {
		MobclickAgent.onEvent(context, "log_clean_all");
		logAction(8);
	}

	/**
	 * 清楚条目日志：统计点击清楚条目日志按钮次数
	 */
	public void logCleanItems(int count) {
		// Explicit type arguments are given because there is only one key and value pair to infer
		// from.
		HashMap<String, String> data = MapUtils.<String, String> buildMap("count", count);
		MobclickAgent.onEvent(context, "log_clean_items", data);
		logEvent(9, null, data);
	}

	public void trackFirstOpen() {
		MobclickAgent.onEvent(context, "first_open");
		logAction(1);
	}

	/**
	 * 应用打开次数
	 */
	public void trackOpen() {
		MobclickAgent.onEvent(context, "open");
		logAction(2);
	}

	/**
	 * 应用退出次数：应用退出次数
	 */
	public void trackClose() {
		MobclickAgent.onEvent(context, "close");
		logAction(3);
	}

	/**
	 * ROOT授权请求提示次数：授权请求弹出框被执行的次数
	 */
	public void logSuRequestAlert() {
		MobclickAgent.onEvent(context, "su_request_alert");
		logAction(4);
	}

	/**
	 * ROOT授权请求操作的项目：授权请求弹出框哪一项被点击
	 */
	public void logSuRequestAction(String pkg, String action) {
		HashMap<String, String> data = MapUtils.buildMap("pkg", pkg, "action", action);
		MobclickAgent.onEvent(context, "su_request_action", data);
		logEvent(5, null, data);
	}

	public void logUpdateCheck() {
		MobclickAgent.onEvent(context, "update_check");
		logAction(13);
	}

	/**
	 * Su auto-response is the default mode (0).
	 */
	public void logDefaultMode() {
		MobclickAgent.onEvent(context, "default_mode");
		logAction(14);
	}

	/**
	 * Su auto-response is a custom mode (not 0).
	 */
	public void logCustomMode() {
		MobclickAgent.onEvent(context, "custom_mode");
		logAction(15);
	}

	/**
	 * Used for events without a payload; the app name and data both go to StatisManager as null.
	 */
	public void logAction(int type) {
		logEvent(type, null, null);
	}

	/**
	 * The channel mode is read on every call, so a change in StatisSettings applies from the next
	 * logged event on. The two leading string arguments are the same for every event.
	 */
	public void logEvent(int type, String appName, Map<String, ? extends Serializable> data) {
		int channel = StatisSettings.getInstance().getMode();
		logger.log("irootsu", "1", type, appName, channel, data);
	}
}
