/*
 * Robolectric tests of the credit-card screens. They add a card through the form and expect it
 * listed with only its last four digits, refuse a number that is not sixteen digits, and delete a
 * card once its dialog is confirmed. Each test starts from a freshly signed-up account, so the
 * list begins empty. openCards hosts the card list in EmptyActivity, shown reads the row texts
 * once every adapter item has a view, and fill types fixed holder, expiry and CPF values with the
 * given number before pressing save.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.network.IRESTfulClient;

import com.vallavan.accountmanager.model.LoggedInUser;
import com.vallavan.restful.RestBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsTest extends AppTestBase {

    @Test
    public void addsACardAndListsItMasked() {
        // A new account has no cards yet, which is what the empty-list assertion just below relies
        // on.
        signUpFreshAccount();
        ActivityController<EmptyActivity> cards = openCards();
        assertEquals(List.of(), shown(cards));
        // The add link starts another activity rather than swapping fragments in place, so the
        // started intent is replayed through Robolectric to get a live form.
        cards.get().findViewById(R.id.tv_add_credit_card).performClick();
        EmptyActivity form = Robolectric.buildActivity(EmptyActivity.class,
                shadowOf(cards.get()).getNextStartedActivity()).setup().get();

        // The spaced number holds sixteen digits, and its last four, 1234, are what the masked row
        // must show later.
        fill(form, "4111 1111 1111 1234");

        // The toast is read only after the form finishes, so it is the save message and not an
        // earlier one.
        waitUntil("the card saved", form::isFinishing);
        assertEquals("Cartão adicionado com sucesso!", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the list makes it show the card saved from the other activity; the
        // check waits because the row need not be there at once.
        cards.pause().resume();
        waitUntil("the reloaded list", () -> shown(cards).equals(List.of("**** **** **** 1234")));
    }

    @Test
    public void refusesACardNumberThatIsNotSixteenDigits() {
        signUpFreshAccount();
        EmptyActivity form = open(AddCardFragment.class, null, null);

        // Twelve digits only: a refusal toast appears and the form stays open.
        fill(form, "4111 1111 1111");

        waitUntil("the refusal", () -> "Dados do cartão de crédito inválido".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void deletesACardAfterConfirmation() throws IOException {
        LoggedInUser user = signUpFreshAccount();
        // The card is created directly through the REST client with the account's bearer token, so
        // this test exercises only listing and deletion. execute() makes the call synchronously,
        // so the card exists before the list opens.
        assertTrue(RestBase.retrofit.create(IRESTfulClient.class).addCreditCard("Bearer " + user.getTxAccessToken(),
                new CreditCard("CLIENTE TESTE", "5555666677778888", "10/2031", "123.456.789-09"), "test").execute().isSuccessful());
        ActivityController<EmptyActivity> cards = openCards();
        // 5555666677778888 is masked down to its last four digits, 8888.
        assertEquals(List.of("**** **** **** 8888"), shown(cards));

        ((RecyclerView) cards.get().findViewById(R.id.rv_my_cards)).getChildAt(0).findViewById(R.id.iv_options).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deseja remover este cartão?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming with the positive button removes the card, after which the list must end up
        // empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil("the emptied list", () -> shown(cards).isEmpty());
    }

    private ActivityController<EmptyActivity> openCards() {
        // EmptyActivity hosts the fragment class passed in the "FRAGMENT" extra, and setup() takes
        // it through create, start and resume.
        return Robolectric.buildActivity(EmptyActivity.class,
                new Intent(context, EmptyActivity.class).putExtra("FRAGMENT", MyCardsFragment.class)).setup();
    }

    private List<String> shown(ActivityController<EmptyActivity> cards) {
        RecyclerView rv = cards.get().findViewById(R.id.rv_my_cards);
        // Rows are read only when the adapter exists and each item has a laid-out child; an empty
        // adapter gives 0 == 0, so an empty list returns at once.
        waitUntil("the card list", () -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_card_name_and_number)).getText().toString());
        }
        return rows;
    }

    private static void fill(EmptyActivity form, String number) {
        ((TextView) form.findViewById(R.id.et_name)).setText("CLIENTE TESTE");
        ((TextView) form.findViewById(R.id.et_card_number)).setText(number);
        ((TextView) form.findViewById(R.id.et_valid_at)).setText("10/2031");
        ((TextView) form.findViewById(R.id.et_cpf)).setText("123.456.789-09");
        // Save is pressed only after all four fields are set, so validation sees the whole form.
        form.findViewById(R.id.btn_save).performClick();
    }
}
