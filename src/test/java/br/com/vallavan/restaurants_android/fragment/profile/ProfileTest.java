/*
 * Robolectric tests of MainActivity's profile tab and the screens it opens. The logged-out tab is
 * driven through the clickable spans of its title. A login with the seeded account and then a
 * deleted session show the item list growing to five rows and falling back to none. Other tests
 * tap list rows with synthetic touches via tap and check which fragment class each started intent
 * names in "FRAGMENT". The remaining tests open the configuration, my-data, change-password and
 * partner fragments directly. They judge them by their toasts and by what is stored in Hawk under
 * "USER_SESSION" and "ACCESS_TOKEN".
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.activity.MainActivity;
import br.com.vallavan.restaurants_android.fragment.account.InitialFragment;
import br.com.vallavan.restaurants_android.fragment.account.SignUpFragment;
import br.com.vallavan.restaurants_android.support.Constants;

import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.model.LoggedInUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.RestaurantApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    /** Taps the item at this position of the list, as a finger does, and returns what the app started. */
    private static Intent tap(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        View item = list.getChildAt(position);
        // One pixel inside the row's left edge and halfway down it, in the list's own coordinates,
        // so the touch falls on that row whatever its width.
        float x = item.getLeft() + 1, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN followed 50 ms later by an UP at the same point reads as a tap, not a scroll or a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Robolectric gives null here when the tap started nothing, which the callers would then
        // fail on.
        return shadowOf(a).getNextStartedActivity();
    }

    private ActivityController<MainActivity> profileTab() {
        // Tab index 2 is the profile tab; idling the main looper afterwards lets the selected page
        // build its views before the test reads them.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.tl_main)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void loggedOutProfileLinksToLoginAndSignUpAndShowsTheVersion() {
        ActivityController<MainActivity> main = profileTab();
        MainActivity a = main.get();
        TextView title = a.findViewById(R.id.tv_my_profile);
        Spanned text = (Spanned) title.getText();
        List<String> opened = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        // Each link is clicked in turn. Its text, the started fragment's simple name and
        // OBJECT_EXTRA form one string, so order and targets are checked together, for example
        // "login -> InitialFragment origin_profile".
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(title);
            Intent intent = shadowOf(a).getNextStartedActivity();
            intents.add(intent);
            opened.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)) + " -> "
                    + ((Class<?>) intent.getSerializableExtra("FRAGMENT")).getSimpleName() + " " + intent.getStringExtra("OBJECT_EXTRA"));
        }
        assertEquals(List.of("login -> InitialFragment origin_profile", "crie sua conta -> SignUpFragment null"), opened);
        // Logged out, the profile list has no rows at all.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_profile)).getChildCount());
        assertEquals("Versão 1.3.12", ((TextView) a.findViewById(R.id.tv_version_app)).getText().toString());

        // The first collected intent, from the login link, is replayed as a real activity so the
        // login goes through the app's own screen.
        Activity login = Robolectric.buildActivity(EmptyActivity.class, intents.get(0)).setup().get();
        type(login, R.id.et_email, RestaurantApiStandIn.SEEDED_EMAIL);
        type(login, R.id.et_password, RestaurantApiStandIn.SEEDED_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the login screen closes", login::isFinishing);
        // Pause and resume make the tab reread the session: the title switches from link text to
        // the my_profile string and the list fills with five items.
        main.pause().resume();
        assertEquals(context.getString(R.string.my_profile), title.getText().toString());
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.rv_profile)).getAdapter().getItemCount());

        Hawk.delete("USER_SESSION"); // the session ends (what a logout does to it): the account's items go
        // The tab is paused and resumed again so it rereads the session now that it is gone.
        main.pause().resume();
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_profile)).getAdapter().getItemCount());
    }

    @Test
    public void loggedInProfileOpensEachOfItsScreens() {
        // Logging in before the tab is built makes its list show the account's items from the
        // start.
        loginSeededCustomer();
        MainActivity a = profileTab().get();
        RecyclerView list = a.findViewById(R.id.rv_profile);
        List<String> opened = new ArrayList<>();
        // Each row is tapped at its own position and the label of that row is paired with the
        // fragment its intent names, so a row opening the wrong screen changes the list below.
        for (int i = 0; i < list.getChildCount(); i++) {
            Intent intent = tap(a, R.id.rv_profile, i);
            opened.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_line_text)).getText() + " -> "
                    + ((Class<?>) intent.getSerializableExtra("FRAGMENT")).getSimpleName());
        }
        assertEquals(List.of("Meus dados -> MyDataFragment", "Meus endereços -> AddressListFragment",
                "Meus cartões -> MyCardsFragment", "Meus cupons -> MyVouchersFragment",
                "Configurações -> ConfigurationFragment"), opened);
    }

    @Test
    public void configurationOpensChangePasswordPartnerAndAnEmailToUs() {
        Activity a = open(ConfigurationFragment.class, null, null);
        // Idling first lets the configuration rows be laid out, since tap reads them by position.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChangePasswordFragment.class, tap(a, R.id.rv_configuration, 0).getSerializableExtra("FRAGMENT"));
        assertEquals(PartnerFragment.class, tap(a, R.id.rv_configuration, 1).getSerializableExtra("FRAGMENT"));
        // The third row's started intent carries the email intent inside Intent.EXTRA_INTENT, so
        // it is taken out before its action and mailto address are checked.
        Intent email = tap(a, R.id.rv_configuration, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + Constants.TALK_TO_US_EMAIL, email.getDataString());
    }

    @Test
    public void myDataLoadsTheAccountAndSavesItsChanges() {
        LoggedInUser account = signUpFreshAccount();
        Activity a = open(MyDataFragment.class, null, null);
        EditText name = a.findViewById(R.id.et_name);
        // The fields fill only once the account has been loaded, so the test waits for a non-empty
        // name before comparing.
        waitUntil("the account's data", () -> name.getText().length() > 0);
        assertEquals("Cliente Teste", name.getText().toString());
        assertEquals("(11) 91234-5678", ((EditText) a.findViewById(R.id.et_phone)).getText().toString());
        assertEquals(account.getTxEmail(), ((EditText) a.findViewById(R.id.et_email)).getText().toString());

        type(a, R.id.et_name, "Cliente Alterado");
        type(a, R.id.et_phone, "(11) 95555-0000");
        // Saving must also rewrite the stored session: the new name and phone appear in
        // "USER_SESSION" and the email stays as it was.
        assertEquals("Atualizado com sucesso!", toastAfterClick(a, R.id.btn_save));
        LoggedInUser session = Hawk.get("USER_SESSION");
        assertEquals("Cliente Alterado", session.getTxName());
        assertEquals("(11) 95555-0000", session.getTxPhone());
        assertEquals(account.getTxEmail(), session.getTxEmail());
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndKeepsTheNewToken() {
        String oldToken = signUpFreshAccount().getTxAccessToken();
        Activity a = open(ChangePasswordFragment.class, null, null);
        type(a, R.id.et_current_password, "errada123");
        type(a, R.id.et_password, "novaSenha1");
        type(a, R.id.et_confirm_password, "novaSenha1");
        // A wrong current password is refused, and the stored access token must stay exactly the
        // old one.
        assertEquals("A senha atual está incorreta.", toastAfterClick(a, R.id.btn_save));
        assertEquals(oldToken, Hawk.get("ACCESS_TOKEN"));

        // Only the current password is retyped; the new password and its confirmation still hold
        // "novaSenha1". Success replaces the token with a different, non-null one.
        type(a, R.id.et_current_password, "segredo123");
        assertEquals("Senha atualizada com sucesso", toastAfterClick(a, R.id.btn_save));
        assertNotNull(Hawk.get("ACCESS_TOKEN"));
        assertNotEquals(oldToken, Hawk.get("ACCESS_TOKEN"));
    }

    @Test
    public void partnerAsksForEveryFieldThenSendsTheContact() {
        Activity a = open(PartnerFragment.class, null, null);
        type(a, R.id.et_phone, "1133334444");
        type(a, R.id.et_email, "dono@cantina.example");
        // Phone and email alone are not enough: with the company name empty the save is refused.
        assertEquals("Preencha todos os campos", toastAfterClick(a, R.id.btn_save));

        type(a, R.id.et_company_name, "Cantina Boa");
        // Once all three fields are filled, the thank-you toast echoes the company name and the
        // email typed above.
        assertEquals("Obrigado, Cantina Boa! Entraremos em contato pelo e-mail dono@cantina.example.",
                toastAfterClick(a, R.id.btn_save));
    }
}
