/*
 * Holds the single "message" value of a confirmation reply, with no setter.
 */
package com.vallavan.accountmanager.model;

import com.google.gson.annotations.SerializedName;

public class ConfirmationResponse {
    @SerializedName("message")
    private String message;

    public ConfirmationResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
