// Stand-in for the maker's attribution SDK class com.dalnotra.attribution.api.ApiBaseListener (written from its callers; the SDK itself
// is not available).
package com.dalnotra.attribution.api;

public abstract class ApiBaseListener<T> {
    public abstract void onApiSuccess(T obj);

    public abstract void onApiFailure(String errorMsg);
}
