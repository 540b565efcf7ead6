/*
 * Lets a client veto an update and hear about each way the UpdateManager flow ends; the manager
 * holds it weakly.
 */
package com.lansavik.superuser.update;

import com.lansavik.superuser.model2.UpdateResult;

public interface UpdateCallback {

    /**
     * 是否中断更新
     */
    boolean shouldInterceptUpdate(UpdateResult info);

    void onNewVersionCancelled();

    void onUpdateCancelled();

    void onNoUpdate();

    void onCheckFailed();

    void onInstallStarted();
}
