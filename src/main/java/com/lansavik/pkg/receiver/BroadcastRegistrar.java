/*
 * Base for a dynamically registered broadcast receiver: a subclass supplies the IntentFilter and
 * the handler, and the constructor builds an InnerReceiver around this object. register and
 * unregister check the registered flag, so a repeated register is ignored and unregister before
 * register does nothing.
 */
package com.lansavik.pkg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BroadcastRegistrar {
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private Context context;
    private boolean registered = false;

    /**
     * When set, every broadcast goes here instead of onBroadcast.
     */
    ReceiverCallback callback;

    public BroadcastRegistrar(Context context) {
        this.context = context;
        // This calls an overridable method from the constructor, before any subclass field is
        // assigned. A subclass whose filter depends on its own fields has to defer this step.
        initReceiverAndFilter();
    }

    protected void initReceiverAndFilter() {
        receiver = new InnerReceiver(this);
        intentFilter = createIntentFilter();
    }

    public abstract void onBroadcast(Context context, Intent intent);

    protected abstract IntentFilter createIntentFilter();

    public void register() {
        if (registered) {
            return;
        }

        context.registerReceiver(receiver, intentFilter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
