/*
 * Subclasses Gson's TypeToken so getType yields PromoListResult, the type ApiClient passes to Gson
 * when parsing promo lists.
 */
package com.lansavik.superuser.api;

import com.google.gson.reflect.TypeToken;
import com.recommend.sdk.model.PromoListResult;

/**
 * Captures the generic type of the promo list for Gson.
 */
class PromoTypeToken extends TypeToken<PromoListResult> {
    final ApiClient client;

    PromoTypeToken(ApiClient apiClient) {
        this.client = apiClient;
    }
}
