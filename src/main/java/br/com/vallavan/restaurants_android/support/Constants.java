/*
 * Shared constants with no behavior. They include string keys for stored or passed values such as
 * session, token, cart and chosen payment data, and int request and result codes for screen
 * results. They also include payment method ids, Portuguese labels for profile menu entries, and
 * selection type values. Code that writes a value under one key and code that reads it back must
 * use the same constant, so renaming a value here changes both sides at once.
 */
package br.com.vallavan.restaurants_android.support;

public class Constants {
    public static final String USER_SESSION = "USER_SESSION",
            ACCESS_TOKEN = "ACCESS_TOKEN",
            CART_CACHE = "CART_CACHE",
            CART_PRODUCT_LIST = "CART_PRODUCT_LIST",
            CART_TOTAL_VALUE = "CART_TOTAL_VALUE",
            CHOSEN_CREDIT_CARD = "CHOSEN_CREDIT_CARD",
            SELECTED_FLAG = "SELECTED_FLAG",
            //  ///// PROFILE //////////
            FAVORITES = "Favoritos";
    public static final String PAYMENT_METHOD_LIST = "PAYMENT_METHOD_LIST";
    /**
     * The request codes 6666, 1234, 4444, 9999, 8888 and 7777 differ from each other, and the
     * result codes 999, 555, 666 and 777 also differ from each other, so a result handler can
     * branch on either set without ambiguity; the payment method ids 1, 2 and 3 form a separate
     * set.
     */
    public static final int
            //  ///// REQUEST REQUEST CODES //////////
            REQUEST_CODE_LOGGED_AFTER_ACCESSING_PRODUCT = 6666,
            REQUEST_CODE_CHOOSE_VOUCHER = 1234,
            REQUEST_CODE_FLAG_SELECT = 4444,
            REQUEST_CODE_RATE = 9999,
            REQUEST_CODE_CHANGE_ADDRESS = 8888,
            REQUEST_CODE_PAYMENT_METHOD = 7777,
            //  ///// RESULT CODES //////////
    RESULT_CODE_RATE = 999,
            RESULT_CODE_MONEY = 555,
            RESULT_CODE_CARD_ON_DELIVERY = 666,
            RESULT_CODE_CREDIT_CARD = 777,
            PAYMENT_METHOD_CREDIT_CARD_ONLINE = 1,
            PAYMENT_METHOD_CREDIT_DEBIT_CARD_ON_DELIVERY = 2,
            PAYMENT_METHOD_MONEY = 3;
    /**
     * LABEL_VERSION ends with a space, so a version string can be appended directly to it.
     */
    public static final String
            MONEY_VALUE = "MONEY_VALUE",
            CHOSEN_VOUCHER = "CHOSEN_VOUCHER",
            SELECTED_CARD_TO_PAY_AT_DELIVERY = "SELECTED_CARD_TO_PAY_AT_DELIVERY",
            ORIGIN_CART = "ORIGIN_CART",
            ORIGIN_PROFILE = "ORIGIN_PROFILE",
            //  ///// PROFILE //////////
    MY_DATA = "Meus dados",
            MY_ADDRESS = "Meus endereços",
            MY_CARDS = "Meus cartões",
            BE_A_PARTNER = "Seja um parceiro",
            TALK_TO_US = "Fale conosco",
            TALK_TO_US_EMAIL = "contact@support.example",
            CONFIGURATIONS = "Configurações",
            MY_VOUCHERS = "Meus cupons",
            LABEL_VERSION = "Versão ",
            //  ///// REFRESH LIST CODES //////////
    HAS_DELETED_ADDRESS = "HAS_DELETED_ADDRESS",
            //  ///// SELECTION TYPES //////////
    SELECTION_TYPE_ONE = "one",
            SELECTION_TYPE_MULTIPLE = "multiple",
            SELECTION_TYPE_QUANTITY = "quantity", ORDER_FROM_RATING = "ORDER_FROM_RATING";
}
