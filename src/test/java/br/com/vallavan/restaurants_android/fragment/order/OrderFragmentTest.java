/*
 * Robolectric tests of the order list and order detail screens, run against the HTTP API at
 * api.baseUrl(). Each test signs up a fresh account and places orders directly with call(). It
 * then opens the list with orderList(), waits for the asynchronous answers, and reads the laid-out
 * rows back through rows(). openNewestOrder() follows a row's click into the detail activity that
 * the list starts, and confirmCancel() presses the cancel button and confirms its dialog. Status
 * changes reach the list only after pause().resume(), so the tests follow one order: create data,
 * open the screens, act, then resume and wait.
 */
package br.com.vallavan.restaurants_android.fragment.order;

import static br.com.vallavan.restaurants_android.support.Utils.getMoneyText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.support.Utils;

import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall h2000dp screen lets every row of the loaded pages be laid out. rows() and
 * openNewestOrder() read only attached children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderFragmentTest extends AppTestBase {

    /** Calls the stand-in's HTTP API as the logged-in account; answers the reply's "id". */
    private long call(String method, String path, String json) throws IOException {
        // The path is appended to the base URL as given, so it carries no leading slash, as in
        // "v1/checkout".
        HttpURLConnection c = (HttpURLConnection) new URL(api.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // The token is read from Hawk's ACCESS_TOKEN on each call, so the request is made as
        // whichever account signed up last.
        c.setRequestProperty("Authorization", "Bearer " + Hawk.get("ACCESS_TOKEN"));
        // Output must be enabled before getOutputStream. Every call sends a JSON body, the PUT
        // included.
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, c.getResponseCode());
        // The reply must be a JSON object with a numeric "id". Callers that don't need it, such as
        // the PUT on v1/client, ignore the value.
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsLong();
    }

    private ActivityController<EmptyActivity> orderList() {
        Intent intent = new Intent(context, EmptyActivity.class).putExtra("FRAGMENT", OrderFragment.class);
        // setup() runs the activity through create, start and resume, so the fragment's first load
        // has begun when this returns.
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup();
    }

    private List<String> rows(Activity list, int id) {
        RecyclerView rv = list.findViewById(R.id.rv_orders);
        List<String> texts = new ArrayList<>();
        // getChildCount covers only laid-out rows, so the result is what is on screen, not the
        // adapter's full count. Every row must hold a TextView with the given id.
        for (int i = 0; i < rv.getChildCount(); i++) texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    /** Opens the newest order of the list as its row does. */
    private EmptyActivity openNewestOrder(Activity list) {
        // The list fills asynchronously. Child 0 is the top row, which the first test shows is the
        // newest order.
        waitUntil("the orders", () -> ((RecyclerView) list.findViewById(R.id.rv_orders)).getChildCount() > 0);
        ((RecyclerView) list.findViewById(R.id.rv_orders)).getChildAt(0).findViewById(R.id.ll_order_data).performClick();
        // getNextStartedActivity returns and consumes the intent the row click started.
        // Robolectric records that intent, and building an EmptyActivity from it brings up the
        // detail screen.
        return Robolectric.buildActivity(EmptyActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static void confirmCancel(Activity detail) {
        // The click must show an AlertDialog at once, because the latest dialog is read right
        // after it. Its positive button confirms the cancel.
        detail.findViewById(R.id.btn_cancel_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listShowsEmptyStateThenPagesNewestFirstAndOpensDetail() throws IOException {
        signUpFreshAccount();
        // A freshly signed-up account has no orders yet, so the empty text shows and the list
        // stays hidden.
        Activity empty = orderList().get();
        waitUntil("the empty state", () -> empty.findViewById(R.id.tv_no_orders).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rv_orders).getVisibility());

        List<String> expected = new ArrayList<>();
        long newest = 0;
        for (int i = 1; i <= 6; i++) {
            newest = call("POST", "v1/checkout", "{\"products\":[{\"id\":11,\"quantity\":" + i + "}],\"withdraw_product\":1,\"payment_method\":{\"id\":3}}");
            // Inserting at index 0 keeps the list newest first: after the loop it runs from
            // quantity 6 down to quantity 1.
            expected.add(0, i + "x Bolinho de bacalhau\nVer mais");
        }
        Activity list = orderList().get();
        // Six rows need a second request, because a page holds five orders.
        waitUntil("the second page", () -> rows(list, R.id.tv_list).size() == 6);
        assertEquals(expected, rows(list, R.id.tv_list));
        // Index 5 is the oldest order, still at its first status.
        assertEquals("AGUARDANDO CONFIRMAÇÃO", rows(list, R.id.tv_delivery_status).get(5));
        // The timestamp is passed in seconds. The newest row shows the current date.
        assertEquals(Utils.getDateFromTimestamp(System.currentTimeMillis() / 1000), rows(list, R.id.tv_date).get(0));

        EmptyActivity detail = openNewestOrder(list);
        // The detail screen receives the order as the Serializable "OBJECT" extra. Its id must be
        // the one the last checkout returned.
        assertEquals(newest, ((Order) detail.getIntent().getSerializableExtra("OBJECT")).getId());
        assertEquals("6x Bolinho de bacalhau", text(detail, R.id.tv_dish_name));
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void scrollingAtTheBottomWhileAPageLoadsAsksForItOnce() throws IOException {
        signUpFreshAccount();
        for (int i = 1; i <= 11; i++) { // three pages: 5, 5 and 1
            call("POST", "v1/checkout", "{\"products\":[{\"id\":11,\"quantity\":" + i + "}],\"withdraw_product\":1,\"payment_method\":{\"id\":3}}");
        }
        // The h320dp qualifier makes the screen short. Five rows then overflow it, and the list
        // must be scrolled before it asks for more.
        RecyclerView rv = orderList().get().findViewById(R.id.rv_orders);
        waitForAnswers(); // the first page, taller than the screen
        assertEquals(5, rv.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) { // at the bottom, the finger moves on before page 2 has come
            // Scrolling 10000 reaches the bottom, and the step back of 1 leaves it. Each round
            // therefore reaches the bottom again while page 2 is still pending.
            rv.scrollBy(0, 10000);
            rv.scrollBy(0, -1);
        }
        waitForAnswers();
        // The count is 10, not 15 or more: the three bottom hits produced a single request for
        // page 2.
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 10000);
        waitForAnswers();
        // The third page holds only the 11th order.
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsDeliveryOrderWithPercentCouponAndCancelsIt() throws IOException {
        signUpFreshAccount();
        // The account gets an address, and the checkout below leaves out withdraw_product, so the
        // order is a delivery with freight.
        call("PUT", "v1/client", "{\"address\":\"Avenida Paulista\",\"number\":\"1000\",\"neighborhood\":\"Bela Vista\",\"city_id\":1}");
        // subtotal 2 x (32 + 3) + 5 x 6 = 100, PROMO15 takes 15, freight 6: total 91
        call("POST", "v1/checkout", "{\"products\":[{\"id\":21,\"quantity\":2,\"chosenAdditionalList\":[{\"id\":2012,\"quantity\":1},"
                + "{\"id\":2022,\"quantity\":1}]},{\"id\":31,\"quantity\":5}],\"coupon_code\":\"PROMO15\",\"document\":\"123.456.789-09\","
                + "\"payment_method\":{\"id\":3,\"value\":100}}");
        ActivityController<EmptyActivity> list = orderList();
        EmptyActivity detail = openNewestOrder(list.get());

        RecyclerView items = detail.findViewById(R.id.rv_my_order);
        assertEquals("2x Hambúrguer artesanal", ((TextView) items.getChildAt(0).findViewById(R.id.tv_dish_name)).getText());
        // Each additional was chosen once per unit, so two units show "2x" for both. The text ends
        // with a newline.
        assertEquals("2x Ao ponto\n2x Cheddar\n", ((TextView) items.getChildAt(0).findViewById(R.id.tv_additional_list)).getText().toString());
        // 70 is 2 x 35 and 30 is 5 x 6.
        assertEquals(getMoneyText(70), ((TextView) items.getChildAt(0).findViewById(R.id.tv_dish_value)).getText());
        assertEquals(getMoneyText(30), ((TextView) items.getChildAt(1).findViewById(R.id.tv_dish_value)).getText());
        // The subtotal shows 85, which is 100 less 15 percent. The total 91 is 85 plus the freight
        // of 6. The change line uses the 100 sent as the payment value.
        assertEquals(List.of(getMoneyText(85), getMoneyText(6), "15%", getMoneyText(91), "Dinheiro", "Troco p/ " + getMoneyText(100),
                "123.456.789-09", "Endereço de entrega", "Avenida Paulista, 1000 - Bela Vista, São Paulo - São Paulo"),
                List.of(text(detail, R.id.tv_subtotal), text(detail, R.id.tv_delivery_tax), text(detail, R.id.tv_discount_voucher),
                        text(detail, R.id.tv_total), text(detail, R.id.tv_payment_form), text(detail, R.id.tv_change),
                        text(detail, R.id.tv_cpf), text(detail, R.id.tv_address), text(detail, R.id.tv_delivery_address)));

        confirmCancel(detail);
        // A confirmed cancel finishes the detail screen once the API has answered.
        waitUntil("the screen closes", detail::isFinishing);
        assertEquals("Pedido cancelado", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the list makes it fetch again, and that reload brings in the new
        // status.
        list.pause().resume();
        waitUntil("the new status", () -> rows(list.get(), R.id.tv_delivery_status).equals(List.of("CANCELADO")));
    }

    @Test
    public void withdrawOrderShowsRestaurantAddressAndLaterStatusRefusesCancel() throws IOException {
        signUpFreshAccount();
        // A pickup order sent with no document. Its id is kept so that setOrderStatus can move it
        // on later.
        long id = call("POST", "v1/checkout", "{\"products\":[{\"id\":23,\"quantity\":1}],\"withdraw_product\":1,\"payment_method\":{\"id\":2,\"brand\":1}}");
        ActivityController<EmptyActivity> list = orderList();
        EmptyActivity detail = openNewestOrder(list.get());
        assertEquals("Endereço para retirada", text(detail, R.id.tv_address));
        // The pickup time varies, so only its hh:mm shape is checked. The message argument prints
        // the actual text if the match fails.
        assertTrue(text(detail, R.id.tv_delivery_address), text(detail, R.id.tv_delivery_address)
                .matches("Rua Augusta, 1500\nConsolação, São Paulo - São Paulo\nLoja 2\n\nHorário para retirada: \\d\\d:\\d\\d"));
        assertEquals("Não informado", text(detail, R.id.tv_cpf));
        // A pickup order hides the shipping block. A payment sent without a value shows no change
        // line.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_shipping).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_change).getVisibility());

        api.setOrderStatus(id, 4); // moved on while the screen was open
        // The screen still holds the earlier status, so the cancel button is present. The API
        // answers with the refusal.
        confirmCancel(detail);
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Este pedido não pode mais ser cancelado.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // A refused cancel leaves the detail screen open.
        assertFalse(detail.isFinishing());
        list.pause().resume();
        waitUntil("the later status", () -> rows(list.get(), R.id.tv_delivery_status).equals(List.of("PRONTO PARA RETIRADA")));
        // A detail screen opened after the status change shows no cancel button.
        assertEquals(View.GONE, openNewestOrder(list.get()).findViewById(R.id.btn_cancel_order).getVisibility());
    }
}
