/*
 * Splash screen that shows a layout and lets SplashHandler move to the next screen after a fixed
 * 1200 ms delay. The delayed message 0 is posted in onCreate and removed in onDestroy, so leaving
 * early stops navigation from a finished activity. The menu key is swallowed while the splash is
 * visible.
 */
package com.lansavik.superuser.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lansavik.superuser.R;
import com.lansavik.superuser.ui.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    /**
     * The message code 0 used below must match the only code SplashHandler acts on.
     */
    private Handler handler = new SplashHandler(this);
    private ImageView iconView;

    private void scheduleNavigation() {
        handler.sendEmptyMessageDelayed(0, 1200L);
    }

    @Override
    protected boolean shouldInit() {
        // Before Honeycomb the support action bar is hidden when present; the method always
        // returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        return true;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_splash);
        iconView = (ImageView) findViewById(R.id.icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scheduleNavigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.handler.removeMessages(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
