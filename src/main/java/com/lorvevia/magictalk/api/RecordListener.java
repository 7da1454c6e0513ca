/*
 * Adapts Retrofit callbacks for RecordResponse bodies into two outcomes: onApiSuccess with the
 * record payload, or onApiFailure with an ApiErrorMessage. A call succeeds only when the HTTP
 * status and the body's own status are both 2xx. Otherwise the error body is parsed as ApiResponse
 * to get a message. Transport failures, and exceptions thrown by onApiSuccess, are reported as
 * code 0 with the localized network-error string.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.JSONUtil;

import app.AppContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RecordListener<T> implements Callback<RecordResponse<T>> {

    @Override
    public void onFailure(Call<RecordResponse<T>> call, Throwable throwable) {
        onApiFailure(new ApiErrorMessage(0, AppContext.getApplication().getResources().getString(R.string.message_network_error)));
    }

    @Override
    public void onResponse(Call<RecordResponse<T>> call, Response<RecordResponse<T>> db_response) {
        // Both status checks matter. An HTTP 200 whose body has status 500 goes to the error
        // branch below.
        if (db_response != null && db_response.body() != null && db_response.isSuccessful()
                && db_response.body().isSuccess()) {
            if (db_response.body().getData() != null) {
                // An exception thrown inside a subclass's onApiSuccess becomes a code-0 failure,
                // so one response can reach both onApiSuccess and onApiFailure.
                try {
                    onApiSuccess(db_response.body().getData());
                } catch (Exception e) {
                    onApiFailure(new ApiErrorMessage(0, AppContext.getApplication().getResources().getString(R.string.message_network_error)));
                }
            } else {
                try {
                    onApiSuccess(null);
                } catch (Exception e) {
                    onApiFailure(new ApiErrorMessage(0, AppContext.getApplication().getResources().getString(R.string.message_network_error)));
                }
            }
            // Runs after the success handling even if onApiSuccess threw, and never for error
            // responses.
            if (db_response.body().getMessage() != null) {
                getMessage(db_response.body().getMessage());
            }
        } else {
            try {
                // errorBody() is null when Retrofit saw a 2xx response, for example a null body or
                // a body status of 500. That throws here, and the catch reports code 0. When
                // parsing yields null, the HTTP code is kept with the default text.
                ApiResponse error_response = JSONUtil.toObject(db_response.errorBody().string(), ApiResponse.class);
                onApiFailure(new ApiErrorMessage(db_response.code(), (error_response == null) ? AppContext.getApplication().getResources().getString(R.string.message_network_error) : error_response.message));
            } catch (Exception e) {
                // An exception thrown by the subclass's onApiFailure is swallowed so it cannot
                // escape into the callback executor.
                try {
                    onApiFailure(new ApiErrorMessage(0, AppContext.getApplication().getResources().getString(R.string.message_network_error)));
                } catch (Exception e2) {

                }
            }
        }
    }

    public abstract void onApiSuccess(T data);

    public abstract void onApiFailure(ApiErrorMessage apiErrorMessage);

    /**
     * Default no-op; override to receive the body's message on successful responses.
     */
    public void getMessage(String message) {
    }
}
