/*
 * Shows the settings screen, backed by the "settings" shared preferences, and handles its actions.
 * onCreate loads the preference XML. onActivityCreated binds the service helper, reads AppSettings
 * and the licence state, and fills the summaries. It also registers this fragment as change
 * listener on the three su_ preferences, disabling them when unlicensed. A tap on check_update
 * runs an UpdateManager whose callbacks come back here; a found update first loads a
 * recommendation, and UpdateResultCallback then shows the dialog.
 */
package com.lansavik.superuser.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;
import android.support.v4.preference.PreferenceFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.lansavik.general.net.NetworkUtils;
import com.lansavik.general.view.BottomSlideAttacher;
import com.lansavik.superuser.R;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.update.AppRecommendLoader;
import com.lansavik.superuser.update.UpdateCallback;
import com.lansavik.superuser.update.UpdateManager;
import com.lansavik.superuser.analytics.EventTracker;
import com.lansavik.superuser.model2.UpdateResult;
import com.lansavik.superuser.service.ServiceHelper;
import com.lansavik.superuser.ui.base.BaseActivity;
import com.lansavik.superuser.ui.base.WebActivity;
import com.lansavik.superuser.view.NoRootTipController;
import com.lansavik.superuser.view.preference.CustomListPerference;
import com.lansavik.ui.dialog.StyledToast;
import com.lansavik.ui.licence.LicenceState;

import z.hol.util.PackageUtils;

public class SettingsFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener, UpdateCallback {

    /**
     * Created only when the licence is invalid and null otherwise, so its use in
     * onPreferenceTreeClick checks for null.
     */
    private NoRootTipController emptyState;
    private boolean licensed;
    private AppSettings settings;
    private UpdateManager updateChecker;

    /**
     * Read by UpdateDialogClickListener to reach the bound SuService when the user confirms an
     * update.
     */
    ServiceHelper serviceConnection;

    /**
     * Reads the timeout from settings, so it works only after onActivityCreated has assigned that
     * field.
     */
    private void updateTimeoutSummary() {
        Preference p = getPreferenceScreen().findPreference("su_timeout");
        if (p != null) {
            p.setSummary(getString(R.string.time_out, settings.getSuTimeout()));
        }
    }

    private void updateAboutSummary() {
        String summary = PackageUtils.getVersionName(getActivity());
        Preference about = getPreferenceScreen().findPreference("about");
        if (about != null) {
            about.setSummary(summary);
        }
    }

    /**
     * The UpdateManager is created once with this fragment as its callback and then reused by
     * later taps. Every tap also logs an update-check event.
     */
    private void checkUpdate() {
        if (updateChecker == null) {
            updateChecker = new UpdateManager(getActivity(), true, true);
            updateChecker.setCallback(this);
        }

        updateChecker.checkUpdate();

        EventTracker.getInstance(getActivity()).logUpdateCheck();
    }

    private void openAgreement() {
        String url = getString(R.string.install_agreemnet);
        String title = getString(R.string.preference_title_agreement);
        WebActivity.loadWeb(getActivity(), url, title, false);
    }


    public void showAbout() {
    }

    /**
     * Returns null when the host is not a BaseActivity, including when the fragment is detached.
     */
    public BottomSlideAttacher getBottomSlideAttacher() {
        FragmentActivity act = getActivity();
        if (act instanceof BaseActivity) {
            return ((BaseActivity) act).getBottomSlideAttacher();
        }

        return null;
    }

    /**
     * Returns null when the host is not an ActionBarActivity; onActivityCreated checks for that
     * before setting the title.
     */
    public ActionBar getActionBar() {
        FragmentActivity act = getActivity();
        if (act instanceof ActionBarActivity) {
            return ((ActionBarActivity) act)
                    .getSupportActionBar();
        }
        return null;
    }

    /**
     * The toast is skipped when getActivity() is null, since update callbacks can arrive after the
     * fragment has left its activity.
     */
    public void showToast(int resId) {
        if (getActivity() != null) {
            StyledToast.makeTextFromResource(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always returns true after starting an AppRecommendLoader. That loader's UpdateResultCallback
     * later builds the update dialog from data and the loaded apps.
     */
    @Override
    public boolean shouldInterceptUpdate(UpdateResult data) {
        AppRecommendLoader loader = new AppRecommendLoader(getActivity());
        loader.setCallback(new UpdateResultCallback(SettingsFragment.this, data));
        loader.startLoading();

        return true;
    }

    @Override
    public void onNewVersionCancelled() {
    }

    @Override
    public void onUpdateCancelled() {

    }

    /**
     * When no update is found, a toast appears only if there is no network connection; otherwise
     * nothing is shown.
     */
    @Override
    public void onNoUpdate() {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }

        if (NetworkUtils.getNetworkType(act) == NetworkUtils.TYPE_NONE) {
            showToast(R.string.tip_network_error);
        }
    }

    @Override
    public void onCheckFailed() {
        showToast(R.string.toast_no_need_update);
    }

    @Override
    public void onInstallStarted() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The service is bound here and unbound in onDestroyView, so the binding follows the
        // lifetime of the view.
        serviceConnection = new ServiceHelper(getActivity(), new SettingsServiceListener(this));

        serviceConnection.bind();

        settings = AppSettings.getInstance(getActivity());

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setTitle(R.string.action_settings);
        }

        // The licence state is read once here, and both the disabling below and
        // onPreferenceTreeClick rely on this stored value.
        licensed = LicenceState.getInstance().isValid();

        if (!licensed) {
            emptyState = new NoRootTipController(getActivity(), getView());
        }

        updateAboutSummary();

        updateTimeoutSummary();

        // The su_timeout list is set to the stored timeout as a string, so a stored 30 selects the
        // entry "30". A preference missing from the screen skips the disabling and listener steps.
        String[] ban_keys = {"su_timeout", "su_log_on", "su_on"};
        for (int i = 0; i < ban_keys.length; i++) {
            String key = ban_keys[i];
            Preference p = getPreferenceScreen().findPreference(key);
            if ("su_timeout".equals(key) && p instanceof CustomListPerference) {
                String t = String.valueOf(settings.getSuTimeout());
                CustomListPerference timeout = (CustomListPerference) p;
                timeout.setCurrentValue(t);
            }

            // For unlicensed users these preferences are disabled and any check box is forced
            // unchecked, but the listener is still attached below.
            if (!licensed && p != null) {
                p.setEnabled(false);
                if (p instanceof CheckBoxPreference) {
                    ((CheckBoxPreference) p).setChecked(false);
                }
            }

            if (p != null) {
                p.setOnPreferenceChangeListener(this);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before addPreferencesFromResource so that the XML's preferences read and
        // write the "settings" file instead of the default shared preferences.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.preference_settings);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (serviceConnection != null) {
            serviceConnection.unbind();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();

        // The list value arrives as a String, so "30" is parsed to 30 for the summary. A
        // non-numeric entry value would throw NumberFormatException.
        if ("su_timeout".equals(key)) {
            int seconds = Integer.parseInt((String) newValue);

            preference.setSummary(getString(R.string.time_out, seconds));
        } else if ("su_log_on".equals(key)) {
            ((Boolean) newValue).booleanValue();
        } else if ("su_on".equals(key)) {
            // Only su_on is copied into AppSettings here. Returning true lets every preference
            // keep its new value.
            boolean on = (Boolean) newValue;
            settings.setSuOn(on);
        }
        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        String key = preference.getKey();

        // The three action keys consume the click. A tap on su_on while unlicensed triggers the
        // no-root tip's reload and then still falls through to the default handling.
        if ("check_update".equals(key)) {
            checkUpdate();
            return true;
        } else if ("agreement".equals(key)) {
            openAgreement();
            return true;
        } else if ("about".equals(key)) {
            showAbout();
            return true;
        } else if ("su_on".equals(key) && !licensed) {
            if (emptyState != null) {
                emptyState.onEmptyReloading();
            }
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

}
