/*
 * Stand-in for android.support.v4.preference.PreferenceFragment, the support-library Fragment that
 * hosts an android.preference.PreferenceScreen (no registry serves it). Written from the
 * framework's public and hidden PreferenceManager API, the hidden part called by reflection.
 */
package android.support.v4.preference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class PreferenceFragment extends Fragment {
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private ListView list;

    private static Object call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Exception e) {
            throw new IllegalStateException("PreferenceManager." + name, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> constructor = PreferenceManager.class
                    .getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            preferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            throw new IllegalStateException("PreferenceManager(Activity, int)", e);
        }
        // Clicks on the screen's rows reach onPreferenceTreeClick through the manager's hidden
        // listener interface.
        try {
            Class<?> listenerClass = Class.forName(
                    "android.preference.PreferenceManager$OnPreferenceTreeClickListener");
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class<?>[] {listenerClass}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if ("onPreferenceTreeClick".equals(method.getName())) {
                                return onPreferenceTreeClick((PreferenceScreen) args[0],
                                        (Preference) args[1]);
                            }
                            return null;
                        }
                    });
            call(preferenceManager, "setOnPreferenceTreeClickListener", new Class<?>[] {listenerClass}, listener);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setId(android.R.id.list);
        return list;
    }

    /**
     * Binds right away and ignores savedInstanceState, unlike the library fragment, which also
     * restores the preference hierarchy's saved state here; this stub has no onSaveInstanceState,
     * so rows keep no UI state when recreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindPreferences();
    }

    @Override
    public void onStop() {
        super.onStop();
        call(preferenceManager, "dispatchActivityStop", new Class<?>[0]);
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        call(preferenceManager, "dispatchActivityDestroy", new Class<?>[0]);
    }

    private void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null && list != null) {
            screen.bind(list);
        }
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        return (PreferenceScreen) call(preferenceManager, "getPreferenceScreen", new Class<?>[0]);
    }

    public void addPreferencesFromResource(int preferencesResId) {
        PreferenceScreen screen = (PreferenceScreen) call(preferenceManager, "inflateFromResource",
                new Class<?>[] {Context.class, int.class, PreferenceScreen.class},
                getActivity(), preferencesResId, getPreferenceScreen());
        // A changed screen is bound at once, not posted to a Handler as the library fragment does;
        // before onCreateView the list is null, so nothing is bound until onActivityCreated.
        if ((Boolean) call(preferenceManager, "setPreferences", new Class<?>[] {PreferenceScreen.class}, screen)) {
            bindPreferences();
        }
    }

    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }
}
