/*
 * Inflates the loading, network-error and empty layouts and installs each one as the matching
 * state view of a BaseLoadingStateLayout. The error and empty views fill their root_tip text from
 * a string resource parsed as HTML, so those resources may carry markup.
 */
package com.lansavik.superuser.config;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lansavik.superuser.R;

import z.hol.loadingstate.BaseLoadingStateLayout;

public class LoadingViews {
	public static void applyLoadingView(Context context,
			BaseLoadingStateLayout base) {
		// Inflated with a null parent, so layout parameters set on the layout's root in XML are
		// not applied at inflation.
		View loadView = LayoutInflater.from(context).inflate(
				R.layout.inc_loading, null);
		base.setLoadingView(loadView);
	}

	public static void applyErrorView(Context context,
			BaseLoadingStateLayout base) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.inc_network_error, null);
		TextView tvTip = (TextView) view.findViewById(R.id.root_tip);
		tvTip.setText(Html.fromHtml(context
				.getString(R.string.error_network_to_setting)));
		base.setErrorView(view);
	}

	public static void applyEmptyView(Context context,
			BaseLoadingStateLayout base) {
		View view = LayoutInflater.from(context).inflate(R.layout.inc_empty,
				null);
		TextView tvTip = (TextView) view.findViewById(R.id.root_tip);
		tvTip.setText(Html.fromHtml(context
				.getString(R.string.empty_no_root)));
		base.setEmptyView(view);
	}
}
