/*
 * Carries a current and a minimum version string, which Gson maps to and from the JSON keys
 * current_version and minimum_version; the constructor sets them and there are no setters.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionNumber {

    @Expose
    @SerializedName("current_version")
    private String currentVersion;
    @Expose
    @SerializedName("minimum_version")
    private String minimumVersion;

    public VersionNumber(String currentVersion, String minimumVersion) {
        this.currentVersion = currentVersion;
        this.minimumVersion = minimumVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }
}
