/*
 * Declares a single source of UpdateResult values.
 */
package com.lansavik.superuser.update;

import com.lansavik.superuser.model2.UpdateResult;

public interface UpdateInfoProvider {
    UpdateResult getUpdateInfo();
}
