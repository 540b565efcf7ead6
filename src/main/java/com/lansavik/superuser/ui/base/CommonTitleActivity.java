/*
 * Hosts one fragment, named by class in the launch intent, in a bare container under a
 * back-enabled action bar. startFragment packs the class name and arguments into intent extras.
 * shouldInit reads them back and returns false when no name is given. initViews then creates the
 * fragment under the tag "main", which onDestroy looks up again to remove it.
 */
package com.lansavik.superuser.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.lansavik.superuser.R;

public class CommonTitleActivity extends BaseTitleActivity {

    private String fragmentName;
    private Bundle fragmentArgs;

    public static void startFragment(Context ctx, String fragmentName, Bundle args) {
        Intent intent = new Intent(ctx, CommonTitleActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        if (args != null)
            intent.putExtras(args);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean shouldInit() {
        super.shouldInit();
        Intent intent = getIntent();
        fragmentName = intent.getStringExtra("fragmentName");
        // All extras become the fragment arguments, so the fragment also receives the fragmentName
        // key.
        fragmentArgs = intent.getExtras();
        return !TextUtils.isEmpty(fragmentName);
    }

    @Override
    protected void initViews() {
        FrameLayout fl = new FrameLayout(activity);
        fl.setId(R.id.container);
        setContentView(fl);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayUseLogoEnabled(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container, Fragment.instantiate(this, fragmentName, fragmentArgs), "main");
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goback();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passing null keeps the fragment manager from restoring old fragments, so a restored "main"
     * fragment never sits beside the one initViews adds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is deliberately not restored.
        super.onCreate(null);
    }

    @Override
    protected void onDestroy() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag("main");
        if (f != null) {
            ft.remove(f);
        }
        // Allowing state loss avoids the exception commit throws once state has been saved, which
        // is normal by the time onDestroy runs.
        ft.commitAllowingStateLoss();
        super.onDestroy();
    }

}
