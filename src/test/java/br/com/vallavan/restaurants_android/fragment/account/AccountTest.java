/*
 * Drives the login and sign-up screens inside EmptyActivity against RestaurantApiStandIn and
 * checks what they leave in Hawk (USER_SESSION, ACCESS_TOKEN) and which screen they start next.
 * With "origin_cart" as OBJECT_EXTRA and a Product as OBJECT, a successful login or sign-up goes
 * on to CartFragment carrying that product. Every test of the JVM shares the same API, so new
 * e-mails are made unique with System.nanoTime. Forgotten-password answers and LoginRepository's
 * Facebook login and logout are covered too.
 */
package br.com.vallavan.restaurants_android.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.fragment.cart.CartFragment;

import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.data.IOperationsCallback;
import com.vallavan.accountmanager.data.LoginDataSource;
import com.vallavan.accountmanager.data.LoginRepository;
import com.vallavan.accountmanager.model.LoggedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.RestaurantApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    @Test
    public void loginFromTheDishStoresTheSessionAndOpensTheCartWithTheDish() {
        // Only the id 21 is checked later: the cart intent must carry back this same product.
        Product dish = new Product(21, "Monte seu poke", "", 1, 29.9, 0, null);
        Activity a = open(InitialFragment.class, dish, "origin_cart");
        type(a, R.id.et_email, RestaurantApiStandIn.SEEDED_EMAIL);
        type(a, R.id.et_password, RestaurantApiStandIn.SEEDED_PASSWORD);
        a.findViewById(R.id.btn_login).performClick();
        // The login answers on the main looper, so the screen closes only while waitUntil runs it.
        waitUntil("the screen closes", a::isFinishing);

        LoggedInUser session = Hawk.get("USER_SESSION");
        assertEquals(RestaurantApiStandIn.SEEDED_EMAIL, session.getTxEmail());
        assertNotNull(session.getTxAccessToken());
        assertEquals(session.getTxAccessToken(), Hawk.get("ACCESS_TOKEN"));
        // getNextStartedActivity takes the intent the login screen started as it finished.
        Intent cart = shadowOf(a).getNextStartedActivity();
        assertEquals(CartFragment.class, cart.getSerializableExtra("FRAGMENT"));
        assertEquals(21, ((Product) cart.getSerializableExtra("OBJECT")).getId());
    }

    @Test
    public void wrongPasswordIsRefusedAndASignUpFromTheLinkGoesOnToTheCart() {
        // Built by hand rather than through open, so that the ActivityController is kept for the
        // pause and resume below.
        Intent intent = new Intent(context, EmptyActivity.class).putExtra("FRAGMENT", InitialFragment.class)
                .putExtra("OBJECT", new Product(21, "Monte seu poke", "", 1, 29.9, 0, null)).putExtra("OBJECT_EXTRA", "origin_cart");
        ActivityController<EmptyActivity> login = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        Activity a = login.get();
        type(a, R.id.et_email, RestaurantApiStandIn.SEEDED_EMAIL);
        type(a, R.id.et_password, "errada");

        assertEquals("E-mail e/ou senha inválido.", toastAfterClick(a, R.id.btn_login));
        assertFalse(a.isFinishing());
        assertFalse(Hawk.contains("USER_SESSION"));
        a.findViewById(R.id.tv_sign_up).performClick();
        Intent signUp = shadowOf(a).getNextStartedActivity();
        assertEquals(SignUpFragment.class, signUp.getSerializableExtra("FRAGMENT"));

        // Pauses the login screen as the sign-up screen covers it; it is resumed only after the
        // sign-up has finished.
        login.pause();
        Activity s = Robolectric.buildActivity(EmptyActivity.class, signUp).setup().get();
        type(s, R.id.et_name, "Bia Nova");
        type(s, R.id.et_email, "bia" + System.nanoTime() + "@teste.example");
        type(s, R.id.et_phone, "11912345678");
        type(s, R.id.et_password, "segredo1");
        type(s, R.id.et_confirm_password, "segredo1");
        s.findViewById(R.id.btn_sign_up).performClick();
        waitUntil("the sign-up screen closes", s::isFinishing);
        // Resuming the login screen after the sign-up is what closes it and starts the cart with
        // the dish, as the asserts below check.
        login.resume();
        assertTrue(a.isFinishing());
        Intent cart = shadowOf(a).getNextStartedActivity();
        assertEquals(CartFragment.class, cart.getSerializableExtra("FRAGMENT"));
        assertEquals(21, ((Product) cart.getSerializableExtra("OBJECT")).getId());
    }

    @Test
    public void forgotPasswordShowsTheAnswerForAKnownAnUnknownAndAnEmptyEmail() {
        // No dish here: the forgotten-password link needs only the typed e-mail, with
        // "origin_profile" as the origin.
        Activity a = open(InitialFragment.class, null, "origin_profile");
        type(a, R.id.et_email, RestaurantApiStandIn.SEEDED_EMAIL);
        assertTrue(toastAfterClick(a, R.id.tv_forgot_password).startsWith("Enviamos para " + RestaurantApiStandIn.SEEDED_EMAIL));

        type(a, R.id.et_email, "ninguem@teste.example");
        // For the unknown and the empty e-mail, the toast shows the HTTP reason phrase of the
        // API's error answer.
        assertEquals("Not Found", toastAfterClick(a, R.id.tv_forgot_password));
        type(a, R.id.et_email, "");
        assertEquals("Bad Request", toastAfterClick(a, R.id.tv_forgot_password));
    }

    @Test
    public void signUpStoresTheSessionAndAUsedEmailIsRefused() {
        String email = "novo" + System.nanoTime() + "@teste.example";
        Activity a = open(SignUpFragment.class, null, null);
        type(a, R.id.et_name, "Ana Nova");
        type(a, R.id.et_email, email);
        type(a, R.id.et_phone, "11912345678");
        type(a, R.id.et_password, "segredo1");
        type(a, R.id.et_confirm_password, "segredo1");
        a.findViewById(R.id.btn_sign_up).performClick();
        waitUntil("the screen closes", a::isFinishing);

        LoggedInUser user = Hawk.get("USER_SESSION");
        assertEquals("Ana Nova", user.getTxName());
        // The phone typed as bare digits comes back formatted in the stored session.
        assertEquals("(11) 91234-5678", user.getTxPhone());
        assertEquals(user.getTxAccessToken(), Hawk.get("ACCESS_TOKEN"));

        // Clearing Hawk removes the first session, so the check at the end shows that the refused
        // sign-up stored none.
        Hawk.deleteAll();
        Activity again = open(SignUpFragment.class, null, null);
        type(again, R.id.et_name, "Outra Ana");
        // Same e-mail as the first sign-up; the phone is left empty this time.
        type(again, R.id.et_email, email);
        type(again, R.id.et_password, "segredo2");
        type(again, R.id.et_confirm_password, "segredo2");
        assertEquals("Este e-mail já foi utilizado", toastAfterClick(again, R.id.btn_sign_up));
        assertFalse(again.isFinishing());
        assertFalse(Hawk.contains("USER_SESSION"));
    }

    @Test
    public void facebookIdsLogTheSameAccountInAndLogoutForgetsIt() {
        LoginRepository repository = LoginRepository.getInstance(new LoginDataSource());
        String authId = "auth-" + System.nanoTime();
        LoggedInUser first = facebookLogin(repository, authId);
        // Two logins with one auth id must yield the same account but a new access token each
        // time, while another auth id yields another account.
        LoggedInUser second = facebookLogin(repository, authId);

        assertEquals(first.getTxId(), second.getTxId());
        assertNotEquals(first.getTxAccessToken(), second.getTxAccessToken());
        assertNotEquals(first.getTxId(), facebookLogin(repository, authId + "-outro").getTxId());
        assertTrue(repository.isLoggedIn());
        repository.logout();
        assertFalse(repository.isLoggedIn());
    }

    /**
     * Waits on the main looper for the callback; on an error, result[0] holds a String and the
     * cast throws ClassCastException, which fails the test.
     */
    private LoggedInUser facebookLogin(LoginRepository repository, String authId) {
        Object[] result = new Object[1];
        repository.loginWithFacebook(new IOperationsCallback() {
            @Override
            public void onSuccess(LoggedInUser user) {
                result[0] = user;
            }

            @Override
            public void onError(String error) {
                result[0] = error;
            }
        }, "facebook", authId, "device");
        waitUntil("the Facebook login", () -> result[0] != null);
        return (LoggedInUser) result[0];
    }
}
