package com.lansavik.pkg.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * When set on a registrar, it takes every broadcast in place of onBroadcast.
 */
public interface ReceiverCallback {
    void onReceived(Context context, Intent intent);
}
