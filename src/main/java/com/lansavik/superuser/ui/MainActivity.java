/*
 * Main screen: a ViewPager of rule-list pages paired with action bar tabs, where tabs 0 to 2 show
 * allow, deny and interactive rule counts taken from PolicyManager. onCreate starts and binds
 * SuService, builds the tabs, and registers a ControlReceiver. It then logs the su response mode,
 * runs a root check through RootHelper and, if enabled, an update check. Root state comes back
 * through onSuStateChanged, which either offers the no-root dialog or sends SuService a check
 * action. Either way it ends in notifyRequestChanged, which resets PolicyManager and reloads every
 * attached AbsAppActionFragment. Update results arrive through the UpdateCallback methods, and
 * only shouldInterceptUpdate acts on them.
 */
package com.lansavik.superuser.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Checkable;

import com.a.a.a.a.DialogBuilder;
import com.lansavik.core.root.ActionCallback;
import com.lansavik.core.root.RootManager;
import com.lansavik.core.root.RootHelper;
import com.lansavik.install.AppInstaller;
import com.lansavik.general.helper.BackKeyHandler;
import com.lansavik.general.net.NetworkUtils;
import com.lansavik.superuser.R;
import com.lansavik.superuser.analytics.EventTracker;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.model2.UpdateResult;
import com.lansavik.superuser.root.PolicyListener;
import com.lansavik.superuser.root.PolicyManager;
import com.lansavik.superuser.service.MyApplication;
import com.lansavik.superuser.service.ServiceHelper;
import com.lansavik.superuser.service.SuService;
import com.lansavik.superuser.ui.base.BaseTitleActivity;
import com.lansavik.superuser.ui.base.CommonTitleActivity;
import com.lansavik.superuser.update.AppRecommendLoader;
import com.lansavik.superuser.update.UpdateCallback;
import com.lansavik.superuser.update.UpdateManager;
import com.lansavik.superuser.view.PageChangeSyncListener;
import z.hol.inject.ViewInjector;
import z.hol.b.annotations.FieldOrder;
import shell.Shell;

import java.util.List;

public class MainActivity extends BaseTitleActivity implements
		ActionBar.TabListener, ActionCallback, UpdateCallback,
		PolicyListener {
	/**
	 * Bound in onCreate and unbound in onDestroy. Its getService can return null until binding
	 * completes.
	 */
	ServiceHelper suServiceConnection;
	/**
	 * Posted onto viewPager by onPoliciesLoaded, so the refresh runs on the UI thread.
	 */
	private Runnable pageRefresher = new RefreshRunnable(this);
	@FieldOrder(order = R.id.pager)
	private ViewPager viewPager;
	private TabsAdapter pagerAdapter;
	private ControlReceiver controlReceiver;
	private Shell shell;
	private PolicyManager requestManager;
	private RootHelper rootHelper;
	private AppSettings settings;
	private UpdateManager updateManager;
	private BackKeyHandler backKeyHandler;

	/**
	 * Adds one tab per pager page with this activity as tab listener, so selecting a tab moves the
	 * pager. PageChangeSyncListener receives page changes together with the action bar. The titles
	 * get their counts at the end.
	 */
	private void setupTabs(ActionBar actionBar) {
		pagerAdapter = new TabsAdapter(activity, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeSyncListener(actionBar));
		int count = pagerAdapter.getCount();
		for (int i = 0; i < count; i++) {
			ActionBar.Tab tab = actionBar.newTab();
			tab.setTabListener(this).setText(pagerAdapter.getPageTitle(i));
			actionBar.addTab(tab);
		}
		refreshTabTitles();
	}

	/**
	 * A checked box is stored as an inverted flag: checked turns the no-root alert off.
	 */
	void saveNoRootAlertChoice(Checkable checkable) {
		boolean checked = checkable.isChecked();
		settings.setNoRootAlert(!checked);
	}

	private void syncSuSettings() {
		// A value of 0 is logged as the default mode; any other value is logged as the custom
		// mode.
		if (settings.getSuAutoResponse() == 0) {
			EventTracker.getInstance(this).logDefaultMode();
		} else {
			EventTracker.getInstance(this).logCustomMode();
		}
		if (settings.isVersionChanged()) {
			settings.saveVersion();
		}
	}

	/**
	 * Skipped while shell reports busy. The callback is cleared again in onDestroy.
	 */
	private void checkRoot() {
		if (!this.shell.isBusy()) {
			this.rootHelper = MyApplication.getInstance()
					.getHelper(this.shell);
			this.rootHelper.setCallback(this);
			rootHelper.check();
		}
	}

	/**
	 * The UpdateManager is created once and reused on later calls, with this activity as its
	 * callback.
	 */
	private void autoCheckUpdate() {
		if (settings.isAutoUpdate()) {
			if (updateManager == null) {
				updateManager = new UpdateManager(activity, false, false);
				updateManager.setCallback(this);
			}
			updateManager.checkUpdate();
			EventTracker.getInstance(this).logUpdateCheck();
		}
	}

	/**
	 * The dialog can't be dismissed by back or an outside tap. The positive label is launch or
	 * download depending on isIrootInstalled. The negative button stores the checkbox choice
	 * through CheckableDialogListener.
	 */
	private void showNoRootDialog() {
		DialogBuilder dialog = new DialogBuilder(this);
		dialog.setCancelable(false);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View alertView = layoutInflater.inflate(R.layout.layout_no_root_alert,
				null);
		Checkable checkable = (Checkable) alertView.findViewById(R.id.check);
		dialog.setTitle(R.string.dialog_title_no_root);
		dialog.setView(alertView);
		boolean hasRoot = isIrootInstalled();
		dialog.setPositiveButton(hasRoot ? R.string.launch : R.string.download,
				new UpgradeDialogListener(this, hasRoot));
		dialog.setNegativeButton(R.string.cancel, new CheckableDialogListener(
				this, checkable));
		dialog.show();
	}

	/**
	 * Example: tab 0 with 3 allow rules shows title_section1 followed by title_section_count
	 * formatted with 3. A count of 0 leaves the plain title.
	 */
	final void refreshTabTitles() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			int tabCount = actionBar.getTabCount();
			for (int i = 0; i < tabCount; i++) {
				ActionBar.Tab tab = actionBar.getTabAt(i);
				int titleRes = 0;
				int count = 0;
				switch (i) {
				case 0:
					titleRes = R.string.title_section1;
					count = requestManager.getAllowRules().size();
					break;
				case 1:
					titleRes = R.string.title_section2;
					count = requestManager.getDenyRules().size();
					break;
				case 2:
					titleRes = R.string.title_section3;
					count = requestManager.getInteractiveRules().size();
					break;
				}
				CharSequence title = getString(titleRes);
				if (count > 0) {
					title = title + getString(R.string.title_section_count, count);
				}
				tab.setText(title);
			}
		}
	}

	@Override
	public void onSuStateChanged(boolean activated) {
		// The dialog is offered only when the setting allows it. An active su sends SuService its
		// check action instead.
		if (!activated) {
			if (settings.isNoRootAlert()) {
				showNoRootDialog();
			}
		} else {
			SuService.startWithAction(this, "com.lansavik.shua.su.check.su");
		}
		// Runs in both branches, so the pages reload after every state change.
		notifyRequestChanged();
	}

	/**
	 * Always returns true. The update is started on the bound service only when getNetworkType
	 * returns TYPE_WIFI and auto-download is enabled. Otherwise the recommend loader runs first. A service
	 * not yet bound means no update starts.
	 */
	@Override
	public boolean shouldInterceptUpdate(UpdateResult info) {
		int state = NetworkUtils.getNetworkType(this);
		if (state == NetworkUtils.TYPE_WIFI && settings.isAutoDownloadOnWifi()) {
			SuService suService = suServiceConnection.getService();
			if (suService != null) {
				suService.startUpdate(info);
			}
		} else {
			AppRecommendLoader loader = new AppRecommendLoader(this);
			// UpdateCheckListener keeps the update info for when the loader finishes.
			loader.setCallback(new UpdateCheckListener(this, info));
			loader.startLoading();
		}
		return true;
	}

	@Override
	public void onNewVersionCancelled() {
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_main);
		ViewInjector.inject(this, this);
	}

	@Override
	public void onLoadEnd() {
	}

	@Override
	public void onUpdateCancelled() {
	}

	@Override
	public void onNoUpdate() {
	}

	@Override
	public void onCheckFailed() {
	}

	@Override
	public void onInstallStarted() {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Guards against a tab event arriving before the pager is injected.
		if (viewPager != null) {
			viewPager.setCurrentItem(tab.getPosition());
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onPoliciesLoaded() {
		// Posting defers the refresh to the UI thread, whichever thread delivered this callback.
		viewPager.post(pageRefresher);
	}

	public boolean isIrootInstalled() {
		// True only when compareVersion returns 2.
		return AppInstaller.compareVersion(this, "com.garvitor", 1, false) == 2;
	}

	public PolicyManager getRequestManager() {
		return requestManager;
	}

	/**
	 * Does nothing before setupTabs has built pagerAdapter. After that, PolicyManager is reset
	 * first, so each attached page reloads from fresh rules.
	 */
	public void notifyRequestChanged() {
		com.common.log.Logger.debug("notify su request changed");
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (pagerAdapter != null) {
			requestManager.reset();
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					if (fragment instanceof AbsAppActionFragment) {
						((AbsAppActionFragment) fragment).reloadIfAttached();
					}
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (requestManager != null) {
			// Registers this activity again as the policy listener after the configuration change.
			requestManager.setListener(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: settings and shell are needed by syncSuSettings and checkRoot.
		// requestManager must exist before setupTabs builds the titles. Tab navigation mode is set
		// before tabs are added.
		SuService.start(getApplicationContext());
		// SuServiceListener receives the binding events for this connection.
		suServiceConnection = new ServiceHelper(this, new SuServiceListener(
				this));
		suServiceConnection.bind();
		settings = AppSettings.getInstance(this);
		shell = RootManager.getShell();
		backKeyHandler = new BackKeyHandler(this);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		}
		requestManager = new PolicyManager(this);
		requestManager.setListener(this);
		setupTabs(actionBar);
		controlReceiver = new ControlReceiver(this, this);
		controlReceiver.register();
		syncSuSettings();
		checkRoot();
		autoCheckUpdate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItemCompat.setShowAsAction(menu.getItem(0),
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.getItem(1),
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the callback keeps a root check that finishes late from calling into a
		// destroyed activity.
		if (rootHelper != null) {
			rootHelper.setCallback(null);
		}
		if (controlReceiver != null) {
			controlReceiver.unregister();
		}
		if (suServiceConnection != null) {
			suServiceConnection.unbind();
		}
		EventTracker.getInstance(this).trackClose();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is always consumed here and given to BackKeyHandler, so super never
			// sees it.
			backKeyHandler.handleBackKey();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			CommonTitleActivity.startFragment(MainActivity.this,
					SettingsFragment.class.getName(), null);
			break;
		case R.id.menu_main_log:
			CommonTitleActivity.startFragment(MainActivity.this,
					LogFragment.class.getName(), null);
			break;
		case R.id.menu_main_tools:
			CommonTitleActivity.startFragment(MainActivity.this,
					ToolsFragment.class.getName(), null);
			break;
		case R.id.action_feedback:
			CommonTitleActivity.startFragment(MainActivity.this,
					FeedbackFragment.class.getName(), null);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// True only for the four menu items handled above; any other item goes to super.
		return true;
	}
}
