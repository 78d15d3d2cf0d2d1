/*
 * Outcome hooks that RestBase.onResponse chooses by HTTP status code, each given the whole
 * response.
 */
package com.vallavan.restful;

import retrofit2.Response;

abstract class CustomCallback<T> {
    public abstract void onSuccess(Response<T> response);
    public abstract void onFailure(Response<T> response);
    public abstract void onFailureValidation(Response<T> response);

}
