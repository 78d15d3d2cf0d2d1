/*
 * Request body for the login-auth endpoint, carrying a source id, an auth id and the device token.
 * It is Serializable and has a no-argument constructor plus setters, so it can also be built field
 * by field.
 */
package com.vallavan.accountmanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookUser implements Serializable {
    @SerializedName("sourceId")
    private String sourceId;
    @SerializedName("authId")
    private String authId;
    /**
     * Uses the snake_case key "device_token", unlike the camelCase keys above.
     */
    @SerializedName("device_token")
    private String deviceToken;

    public FacebookUser () { }

    public FacebookUser(String sourceId, String authId, String deviceToken) {
        this.sourceId = sourceId;
        this.authId = authId;
        this.deviceToken = deviceToken;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
