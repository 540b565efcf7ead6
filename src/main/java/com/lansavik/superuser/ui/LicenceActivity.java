/*
 * Licence screen that shows the app version, an agree button and two underlined links, each
 * opening a web page in WebActivity. Pressing agree records the acceptance in AppSettings, starts
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and closes this screen. The hardware menu key is
 * consumed so no options menu opens here.
 */
package com.lansavik.superuser.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansavik.superuser.R;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.ui.base.BaseActivity;
import com.lansavik.superuser.ui.base.WebActivity;

import z.hol.inject.ViewInjector;
import z.hol.b.annotations.FieldOrder;
import z.hol.util.PackageUtils;

/**
 * 授权界面
 */
public class LicenceActivity extends BaseActivity implements View.OnClickListener {

	@FieldOrder(order = R.id.version)
	private TextView versionText;

	@FieldOrder(order = R.id.agree)
	private Button agreeButton;

	@FieldOrder(order = R.id.licence)
	private TextView licenceText;

	@FieldOrder(order = R.id.user)
	private TextView userText;

	@Override
	protected boolean shouldInit() {
		// Below Honeycomb the support action bar is hidden; the method always returns true.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ActionBar supportActionBar = getSupportActionBar();
			if (supportActionBar != null) {
				supportActionBar.hide();
			}
		}
		return true;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_agree_licence);
		// Injection must follow setContentView because the annotated views come from that layout.
		ViewInjector.inject(this, this);

		agreeButton.setOnClickListener(this);
		licenceText.setOnClickListener(this);
		userText.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String version = PackageUtils.getVersionName(this);
		// append keeps the layout's own text as a prefix; versionText has to be injected before
		// this line runs.
		versionText.append(version);

		underlineText(licenceText);
		underlineText(userText);
	}

	/**
	 * One UnderlineSpan covers the whole text, from 0 to its length, with no span flags.
	 */
	private void underlineText(TextView tv) {
		CharSequence text = tv.getText();
		SpannableString string = new SpannableString(text);
		string.setSpan(new UnderlineSpan(), 0, text.length(), 0);

		tv.setText(string);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the menu key, so it never reaches the superclass; every other key is
		// passed through.
		boolean menuEvent = keyCode == KeyEvent.KEYCODE_MENU;
		return menuEvent ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v == agreeButton) {
			agreeAndContinue();
		} else if (v == licenceText) {
			openAgreement();
		} else if(v == userText) {
			openImprovePlan();
		}

	}

	private void openImprovePlan() {
		String url = getString(R.string.improveexperience_url);
		WebActivity.loadWeb(this, url, getString(R.string.user_plan), false);
	}

	private void agreeAndContinue() {
		AppSettings settings = AppSettings.getInstance(this);
		settings.setAgreeLicence();
		final Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void openAgreement() {
		String url = getString(R.string.install_agreemnet);
		WebActivity.loadWeb(this, url, getString(R.string.preference_title_agreement), false);
	}
}
