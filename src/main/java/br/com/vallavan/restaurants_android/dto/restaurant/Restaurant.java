/*
 * Gson fills the detail fields reflectively, and also the inherited Company fields from the same
 * JSON object.
 */
package br.com.vallavan.restaurants_android.dto.restaurant;

import br.com.vallavan.restaurants_android.dto.company.Company;
import br.com.vallavan.restaurants_android.dto.company.CompanySchedule;
import br.com.vallavan.restaurants_android.dto.company.PaymentMethod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The company's details (v1/company/details): the company with its about text, minimum order,
 * payment methods, schedules and the card flags it accepts on delivery.
 */
public class Restaurant extends Company {

    @SerializedName("text")
    private String text;
    /**
     * Primitive double, so a missing "minimum_value" reads as 0 rather than null.
     */
    @SerializedName("minimum_value")
    private double minimumCompanyValue;
    @SerializedName("companyPaymentMethods")
    private List<PaymentMethod> paymentMethodList;
    @SerializedName("companySchedules")
    private List<CompanySchedule> companyScheduleList;
    @SerializedName("cards")
    private List<Card> cardList;

    /**
     * Private, so code outside this class cannot call it; it exists only to satisfy Company's
     * constructor, passing null or zero for every argument, and Gson then replaces those with any
     * values present in the JSON.
     */
    private Restaurant() {
        super(null, null, null, 0, 0, 0, null, 0, 0, null, null, null, null, null, null, null, null, null, null);
    }

    public String getText() {
        return text;
    }

    public double getMinimumCompanyValue() {
        return minimumCompanyValue;
    }

    public List<PaymentMethod> getPaymentMethodList() {
        return paymentMethodList;
    }

    public List<CompanySchedule> getCompanyScheduleList() {
        return companyScheduleList;
    }

    public List<Card> getCardList() {
        return cardList;
    }
}
