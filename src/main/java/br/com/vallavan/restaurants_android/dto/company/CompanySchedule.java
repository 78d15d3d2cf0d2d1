/*
 * Holds the opening hours for one week value, split into a morning and an afternoon range. Each
 * range is a start and end string kept exactly as the JSON sends it.
 */
package br.com.vallavan.restaurants_android.dto.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanySchedule implements Serializable {

    @SerializedName("week")
    private int week;
    /**
     * The times stay as strings and are neither parsed nor checked for order here; a missing key
     * makes the matching getter return null.
     */
    @SerializedName("hour_initial_am")
    private String hourInitialAm;
    @SerializedName("hour_end_am")
    private String hourEndAm;
    @SerializedName("hour_initial_pm")
    private String hourInitialPm;
    @SerializedName("hour_end_pm")
    private String hourEndPm;

    public CompanySchedule(int week, String hourInitialAm, String hourEndAm, String hourInitialPm, String hourEndPm) {
        this.week = week;
        this.hourInitialAm = hourInitialAm;
        this.hourEndAm = hourEndAm;
        this.hourInitialPm = hourInitialPm;
        this.hourEndPm = hourEndPm;
    }

    public int getWeek() {
        return this.week;
    }

    public String getHourInitialAm() {
        return this.hourInitialAm;
    }

    public String getHourEndAm() {
        return this.hourEndAm;
    }

    public String getHourInitialPm() {
        return this.hourInitialPm;
    }

    public String getHourEndPm() {
        return this.hourEndPm;
    }

}
