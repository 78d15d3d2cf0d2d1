/*
 * Request body for a password change: the constructor sets the three values once and there are no
 * getters, so they are only read when Gson serializes them under snake_case keys.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PasswordChange implements Serializable {

    @SerializedName("current_password")
    private String currentPassword;
    @SerializedName("new_password")
    private String newPassword;
    @SerializedName("confirm_password")
    private String confirmPassword;

    public PasswordChange(String currentPassword, String newPassword, String confirmPassword) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }
}
