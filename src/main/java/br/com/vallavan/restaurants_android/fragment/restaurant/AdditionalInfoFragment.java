/*
 * Shows a restaurant's additional details: an about text, opening hours for each weekday, and the
 * accepted payment methods and card brands. onCreateView sets the toolbar and reads the Restaurant
 * from the inherited bundle under OBJECT. It then runs configAvailableSchedule and
 * configComponents in that order, and both read the restaurant field. Each schedule row is filled
 * by matching a CompanySchedule's week number to a day view and turning its four time strings into
 * one label through formatSchedule and formatHour.
 */
package br.com.vallavan.restaurants_android.fragment.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.adapter.restaurant.AcceptedFlagsAdapter;
import br.com.vallavan.restaurants_android.adapter.restaurant.AdditionalInfoAdapter;
import br.com.vallavan.restaurants_android.dto.company.CompanySchedule;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;

public class AdditionalInfoFragment extends CustomFragment {
    private View v;
    /**
     * Set once in onCreateView from the bundle. configAvailableSchedule skips its data part when
     * this is null, but configComponents calls its getters directly, so a Restaurant must be
     * passed under OBJECT.
     */
    private Restaurant restaurant;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        v = inflater.inflate(R.layout.fragment_additional_info, container, false);

        setCustomToolbar(v, getResources().getString(R.string.additional_info));
        restaurant = (Restaurant) bundle.get("OBJECT");

        configAvailableSchedule();
        configComponents();

        return v;
    }

    /**
     * Each weekday view is an instance of the same row layout, so the day and hours TextViews are
     * found inside that day's view by the shared ids tv_day_of_week and tv_available_schedule.
     */
    private void configAvailableSchedule() {
        View viewSunday = v.findViewById(R.id.view_sunday);
        View viewMonday = v.findViewById(R.id.view_monday);
        View viewTuesday = v.findViewById(R.id.view_tuesday);
        View viewWednesday = v.findViewById(R.id.view_wednesday);
        View viewThursday = v.findViewById(R.id.view_thursday);
        View viewFriday = v.findViewById(R.id.view_friday);
        View viewSaturday = v.findViewById(R.id.view_saturday);
        TextView tvAbout = v.findViewById(R.id.tv_about);
        TextView lbAbout = v.findViewById(R.id.lb_about);
        TextView tvDayOfWeekSunday = viewSunday.findViewById(R.id.tv_day_of_week);
        TextView tvDayOfWeekMonday = viewMonday.findViewById(R.id.tv_day_of_week);
        TextView tvDayOfWeekTuesday = viewTuesday.findViewById(R.id.tv_day_of_week);
        TextView tvDayOfWeekWednesday = viewWednesday.findViewById(R.id.tv_day_of_week);
        TextView tvDayOfWeekThursday = viewThursday.findViewById(R.id.tv_day_of_week);
        TextView tvDayOfWeekFriday = viewFriday.findViewById(R.id.tv_day_of_week);
        TextView tvDayOfWeekSaturday = viewSaturday.findViewById(R.id.tv_day_of_week);
        TextView tvAvailableScheduleSunday = viewSunday.findViewById(R.id.tv_available_schedule);
        TextView tvAvailableScheduleMonday = viewMonday.findViewById(R.id.tv_available_schedule);
        TextView tvAvailableScheduleTuesday = viewTuesday.findViewById(R.id.tv_available_schedule);
        TextView tvAvailableScheduleWednesday = viewWednesday.findViewById(R.id.tv_available_schedule);
        TextView tvAvailableScheduleThursday = viewThursday.findViewById(R.id.tv_available_schedule);
        TextView tvAvailableScheduleFriday = viewFriday.findViewById(R.id.tv_available_schedule);
        TextView tvAvailableScheduleSaturday = viewSaturday.findViewById(R.id.tv_available_schedule);

        // Day names are set even when restaurant is null, so all seven rows show their labels
        // regardless of the data.
        tvDayOfWeekSunday.setText(getResources().getString(R.string.sunday));
        tvDayOfWeekMonday.setText(getResources().getString(R.string.monday));
        tvDayOfWeekTuesday.setText(getResources().getString(R.string.tuesday));
        tvDayOfWeekWednesday.setText(getResources().getString(R.string.wednesday));
        tvDayOfWeekThursday.setText(getResources().getString(R.string.thursday));
        tvDayOfWeekFriday.setText(getResources().getString(R.string.friday));
        tvDayOfWeekSaturday.setText(getResources().getString(R.string.saturday));

        if (restaurant != null) {
            // check if has about information or remove
            if (restaurant.getText().length() > 0) {
                tvAbout.setText(restaurant.getText());
            } else {
                tvAbout.setVisibility(View.GONE);
                lbAbout.setVisibility(View.GONE);
            }

            // configure schedule
            if (restaurant.getCompanyScheduleList() != null) {
                for (int i = 0; i < restaurant.getCompanyScheduleList().size(); i++) {
                    CompanySchedule companySchedule = restaurant.getCompanyScheduleList().get(i);
                    // Week numbers map 0 to Sunday through 6 to Saturday. Values outside 0–6 are
                    // ignored, a day with no entry keeps its layout text, and when two entries
                    // share a week the later one in the list wins.
                    if (restaurant.getCompanyScheduleList().get(i).getWeek() == 0)
                        tvAvailableScheduleSunday.setText(formatSchedule(companySchedule.getHourInitialAm(), companySchedule.getHourEndAm(), companySchedule.getHourInitialPm(), companySchedule.getHourEndPm()));
                    else if (restaurant.getCompanyScheduleList().get(i).getWeek() == 1)
                        tvAvailableScheduleMonday.setText(formatSchedule(companySchedule.getHourInitialAm(), companySchedule.getHourEndAm(), companySchedule.getHourInitialPm(), companySchedule.getHourEndPm()));
                    else if (restaurant.getCompanyScheduleList().get(i).getWeek() == 2)
                        tvAvailableScheduleTuesday.setText(formatSchedule(companySchedule.getHourInitialAm(), companySchedule.getHourEndAm(), companySchedule.getHourInitialPm(), companySchedule.getHourEndPm()));
                    else if (restaurant.getCompanyScheduleList().get(i).getWeek() == 3)
                        tvAvailableScheduleWednesday.setText(formatSchedule(companySchedule.getHourInitialAm(), companySchedule.getHourEndAm(), companySchedule.getHourInitialPm(), companySchedule.getHourEndPm()));
                    else if (restaurant.getCompanyScheduleList().get(i).getWeek() == 4)
                        tvAvailableScheduleThursday.setText(formatSchedule(companySchedule.getHourInitialAm(), companySchedule.getHourEndAm(), companySchedule.getHourInitialPm(), companySchedule.getHourEndPm()));
                    else if (restaurant.getCompanyScheduleList().get(i).getWeek() == 5)
                        tvAvailableScheduleFriday.setText(formatSchedule(companySchedule.getHourInitialAm(), companySchedule.getHourEndAm(), companySchedule.getHourInitialPm(), companySchedule.getHourEndPm()));
                    else if (restaurant.getCompanyScheduleList().get(i).getWeek() == 6)
                        tvAvailableScheduleSaturday.setText(formatSchedule(companySchedule.getHourInitialAm(), companySchedule.getHourEndAm(), companySchedule.getHourInitialPm(), companySchedule.getHourEndPm()));
                }
            }
        }
    }

    /**
     * Fills the payment method and card brand lists; each adapter is created only when its list is
     * non-null and non-empty.
     */
    private void configComponents() {
        TextView tvAcceptedFlagsAtDelivery = v.findViewById(R.id.tv_accepted_flags_at_delivery);
        RecyclerView rvPaymentForms = v.findViewById(R.id.rv_payment_forms);
        RecyclerView rvFlags = v.findViewById(R.id.rv_accepted_flags);

        rvPaymentForms.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFlags.setLayoutManager(new LinearLayoutManager(getContext()));

        if (restaurant.getPaymentMethodList() != null && restaurant.getPaymentMethodList().size() > 0) {
            AdditionalInfoAdapter adapter = new AdditionalInfoAdapter(restaurant.getPaymentMethodList());
            rvPaymentForms.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        if (restaurant.getCardList() != null && restaurant.getCardList().size() > 0) {
            // The card brand heading and list are only made visible here, so with no cards they
            // keep whatever visibility the layout gives them.
            tvAcceptedFlagsAtDelivery.setVisibility(View.VISIBLE);
            rvFlags.setVisibility(View.VISIBLE);

            AcceptedFlagsAdapter adapter = new AcceptedFlagsAdapter(getContext(), restaurant.getCardList());
            rvFlags.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    // formata o horário para ser impresso em seleção
    private String formatSchedule(String hourInitialAm, String hourEndAm, String hourInitialPm, String hourEndPm) {
        // Builds one hours label from two optional periods after trimming each time with
        // formatHour. For example, 08:00:00, 12:00:00, 14:00:00 and 18:00:00 give "08:00 às 12:00
        // - 14:00 às 18:00". Without the afternoon pair the result is "08:00 às 12:00", and with
        // both pairs missing it is "Fechado".
        String proccessRes = "";

        hourInitialAm = formatHour(hourInitialAm);
        hourEndAm = formatHour(hourEndAm);
        hourInitialPm = formatHour(hourInitialPm);
        hourEndPm = formatHour(hourEndPm);

        // Cases are checked from most to least complete: both periods, then morning only, then
        // afternoon only. A period counts only when both its ends are non-null, not the text
        // "null" and not empty, so a start without an end is treated as missing.
        if (hourInitialAm != null && hourEndAm != null && !hourInitialAm.equals("null") && !hourEndAm.equals("null") && !hourInitialAm.equals("") && !hourEndAm.equals("") && hourInitialPm != null && hourEndPm != null && !hourInitialPm.equals("null") && !hourEndPm.equals("null") && !hourInitialPm.equals("") && !hourEndPm.equals("")) {
            proccessRes = hourInitialAm + " às " + hourEndAm + " - " + hourInitialPm + " às " + hourEndPm;
        } else if (hourInitialAm != null && hourEndAm != null && !hourInitialAm.equals("null") && !hourEndAm.equals("null") && !hourInitialAm.equals("") && !hourEndAm.equals("")) {
            proccessRes = hourInitialAm + " às " + hourEndAm;
        } else if (hourInitialPm != null && hourEndPm != null && !hourInitialPm.equals("null") && !hourEndPm.equals("null") && !hourInitialPm.equals("") && !hourEndPm.equals("")) {
            proccessRes = hourInitialPm + " às " + hourEndPm;
        } else
            proccessRes = "Fechado";

        return proccessRes;
    }

    /**
     * Drops the last three characters, so "08:00:00" becomes "08:00", and a string of exactly
     * three characters becomes empty. Null, the text "null" and strings shorter than three
     * characters come back unchanged, so formatSchedule's checks still see them as missing.
     */
    private String formatHour(String s) {
        if (s != null && s.length() >= 3 && !s.equals("null")) {
            return s.substring(0, s.length() - 3);
        } else
            return s;
    }
}
