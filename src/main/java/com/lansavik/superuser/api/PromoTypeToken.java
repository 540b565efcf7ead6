package com.lansavik.superuser.api;

import com.appstore.data.model.AppItem;
import com.appstore.data.model.PageResult;
import com.google.gson.reflect.TypeToken;

/**
 * Captures the generic type of the promo list for Gson.
 */
class PromoTypeToken extends TypeToken<PageResult<AppItem>> {
    final ApiClient client;

    PromoTypeToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
