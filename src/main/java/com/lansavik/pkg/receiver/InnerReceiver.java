package com.lansavik.pkg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InnerReceiver extends BroadcastReceiver {
    final BroadcastRegistrar owner;

    InnerReceiver(BroadcastRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The callback takes precedence. onBroadcast runs only when no callback is set.
        if (owner.callback != null) {
            owner.callback.onReceived(context, intent);
        } else {
            owner.onBroadcast(context, intent);
        }
    }
}
