/*
 * Robolectric tests of MyVouchersFragment for the seeded customer, opened with one of two origins.
 * Opened with "ORIGIN_PROFILE", coupons are only listed and the add icon is hidden. Opened with
 * "ORIGIN_CART", tapping a coupon or typing a valid code finishes the screen with RESULT_OK and
 * the Voucher in "CHOSEN_VOUCHER", while an unknown code brings up an alert. The h2000dp qualifier
 * makes the screen tall enough for every coupon row to be laid out, which shown depends on because
 * it only reads laid-out children. typeCode drives the code dialog and chosen reads the result
 * back.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.dto.Voucher;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VouchersTest extends AppTestBase {

    @Test
    public void profileListsTheCouponsWithoutAddIcon() {
        loginSeededCustomer();
        EmptyActivity activity = open(MyVouchersFragment.class, null, "ORIGIN_PROFILE");

        // Two seeded coupons expire 365 days after today, so their expiry line is built from the
        // current date in dd/MM/yyyy; the third has a fixed expiry written out in full.
        String validUntil = "Válido até " + LocalDate.now().plusDays(365).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals(List.of("DESCONTO10: - R$ 10,00 de desconto - Válido para qualquer pedido - " + validUntil,
                "PROMO15: - 15% de desconto - Sobre o subtotal do pedido - " + validUntil,
                "VERAO2020: - R$ 5,00 de desconto - Promoção de verão - Válido até 20/03/2020"), shown(activity));
        // With coupons present the "no voucher" message is hidden, and from the profile the add
        // icon is hidden too.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_voucher_available).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_toolbar_add).getVisibility());
    }

    @Test
    public void tappedCouponReturnsToTheCart() {
        loginSeededCustomer();
        EmptyActivity activity = open(MyVouchersFragment.class, null, "ORIGIN_CART");
        // Called only to wait until the coupon rows are laid out before touching one.
        shown(activity);

        // Row 1 is the second coupon, PROMO15. The touch goes to its centre, and because getX and
        // getY are relative to the list, the point is in the list's coordinates.
        View row = ((RecyclerView) activity.findViewById(R.id.rv_voucher_list)).getChildAt(1);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.rv_voucher_list).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.findViewById(R.id.rv_voucher_list).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // A percentage coupon comes back with getPercent set to 15.
        assertEquals("PROMO15", chosen(activity).getCode());
        assertEquals(Integer.valueOf(15), chosen(activity).getPercent());
    }

    @Test
    public void typedCodeIsValidatedAndReturnedToTheCart() {
        loginSeededCustomer();
        EmptyActivity activity = open(MyVouchersFragment.class, null, "ORIGIN_CART");

        // The typed code is validated before the screen closes, so the result is read only after
        // isFinishing turns true.
        typeCode(activity, "DESCONTO10");

        waitUntil("the return to the cart", activity::isFinishing);
        assertEquals("DESCONTO10", chosen(activity).getCode());
        // A fixed-amount coupon comes back with getPrice set to 10 instead of a percent.
        assertEquals(Double.valueOf(10), chosen(activity).getPrice());
    }

    @Test
    public void unknownCodeShowsTheApisMessage() {
        loginSeededCustomer();
        EmptyActivity activity = open(MyVouchersFragment.class, null, "ORIGIN_CART");

        typeCode(activity, "NAOEXISTE");

        // The refusal is an alert dialog carrying the API's message, and the screen stays open.
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Cupom inválido.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    private void typeCode(EmptyActivity activity, String code) {
        // The add icon opens the code dialog. It is taken as the latest dialog, so nothing may
        // open another dialog between this click and the next line.
        activity.findViewById(R.id.iv_toolbar_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_discount_code)).setText(code);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    private static Voucher chosen(Activity activity) {
        // Checking RESULT_OK first makes a missing result fail here rather than as a null Voucher
        // later.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (Voucher) shadowOf(activity).getResultIntent().getSerializableExtra("CHOSEN_VOUCHER");
    }

    /** Each coupon as shown: "code: description lines". */
    private List<String> shown(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_voucher_list);
        // The same wait as in the card tests: every adapter item must have a laid-out child before
        // the rows are read.
        waitUntil("the coupons", () -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each coupon row holds its own nested list of description lines, and these are joined
            // with spaces after the code and ": ".
            RecyclerView lines = rv.getChildAt(i).findViewById(R.id.rv_voucher_description);
            List<String> texts = new ArrayList<>();
            for (int j = 0; j < lines.getChildCount(); j++) {
                texts.add(((TextView) lines.getChildAt(j).findViewById(R.id.tv_description_item)).getText().toString());
            }
            rows.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_voucher_name)).getText() + ": " + String.join(" ", texts));
        }
        return rows;
    }
}
