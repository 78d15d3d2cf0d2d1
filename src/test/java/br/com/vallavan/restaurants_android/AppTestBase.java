package br.com.vallavan.restaurants_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.activity.EmptyActivity;

import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.data.IOperationsCallback;
import com.vallavan.accountmanager.data.LoginDataSource;
import com.vallavan.accountmanager.data.LoginRepository;
import com.vallavan.accountmanager.data.SignUpDataSource;
import com.vallavan.accountmanager.data.SignUpRepository;
import com.vallavan.accountmanager.model.LoggedInUser;
import com.vallavan.restful.RestBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.RestaurantApiStandIn;

/**
 * Base of the app's Robolectric tests (subclasses carry {@code @RunWith(RobolectricTestRunner.class)}): points the
 * app at the API stand-in (one per JVM), clears Hawk, waits for Retrofit answers, logs in and opens screens as the app does.
 */
public abstract class AppTestBase {

    /**
     * Numbers sign-up e-mails within the JVM. The API instance is shared across tests, so every
     * e-mail must be new.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    protected final Context context = RuntimeEnvironment.getApplication();
    protected RestaurantApiStandIn api;

    @Before
    public void pointAppAtStandIn() {
        // A single shared instance, so accounts, orders and cards created by earlier tests are
        // still there.
        api = RestaurantApiStandIn.shared();
        // Must come before the app makes any Retrofit call.
        RestBase.changeApiBaseUrl(api.baseUrl());
        Hawk.init(context).build();
        // Drops the session and cart stored by the previous test. Each test starts logged out with
        // an empty cart.
        Hawk.deleteAll();
    }

    /** Lets the calls a test leaves running answer within it, so that no answer reaches the next test's screens. */
    @After
    public void letRunningCallsAnswer() {
        waitForAnswers();
    }

    /** Runs the main looper (where Retrofit answers) until the condition holds; fails after 5 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // Answers arrive from OkHttp threads, not the looper, so the loop sleeps between idles
        // against a wall-clock deadline.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            // With a paused main looper, posted callbacks only run when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // fail throws, which ends the loop.
            if (System.currentTimeMillis() > deadline) fail("Not within 5 s: " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void waitUntil(BooleanSupplier condition) {
        waitUntil("the awaited condition", condition);
    }

    /** Runs the main looper until no Retrofit call is left unanswered, the calls that answers make included. */
    protected void waitForAnswers() {
        // Casts Retrofit's call factory to OkHttpClient. Any other factory throws
        // ClassCastException here.
        Dispatcher calls = ((OkHttpClient) RestBase.retrofit.callFactory()).dispatcher();
        waitUntil("the API's answers", () -> {
            // A running call has not posted its answer yet.
            if (calls.runningCallsCount() > 0) return false;
            // Idling can run callbacks that start new calls, so the count is read again and those
            // calls are awaited too.
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() == 0;
        });
    }

    /** Logs in through LoginRepository and stores the session as the app does (USER_SESSION, ACCESS_TOKEN). */
    protected LoggedInUser login(String email, String password) {
        return storeSession(accountCall(callback ->
                LoginRepository.getInstance(new LoginDataSource()).login(callback, email, password, "test-device")));
    }

    protected LoggedInUser loginSeededCustomer() {
        return login(RestaurantApiStandIn.SEEDED_EMAIL, RestaurantApiStandIn.SEEDED_PASSWORD);
    }

    /** Signs a fresh account up (unique e-mail, password "segredo123", no address yet) and stores its session. */
    protected LoggedInUser signUpFreshAccount() {
        String email = "cliente" + ACCOUNTS.incrementAndGet() + "." + System.nanoTime() + "@teste.example";
        return storeSession(accountCall(callback -> SignUpRepository.getInstance(new SignUpDataSource())
                .signup(callback, "Cliente Teste", email, "(11) 91234-5678", "segredo123", "segredo123", "test-device")));
    }

    /** Opens a screen in EmptyActivity with the extras the app puts in its intents. */
    protected EmptyActivity open(Class<? extends Fragment> fragment, Serializable object, Serializable objectExtra) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("FRAGMENT", fragment);
        // A null object is left out rather than put as null, so the screen finds the extra absent.
        if (object != null) intent.putExtra("OBJECT", object);
        if (objectExtra != null) intent.putExtra("OBJECT_EXTRA", objectExtra);
        // setup() takes the activity through create, start and resume, so its fragment is showing.
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    /**
     * What the menu tab (RestaurantFragment) shows: each category row of rv_menu with its dishes as
     * "name: price" (plus " (de old price)" when one is struck). Needs a screen tall enough for the whole
     * list, e.g. {@code @Config(qualifiers = "h2000dp")}.
     */
    protected Map<String, List<String>> shownMenu(Activity activity) {
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        // Only rows that fit on the screen are laid out, hence the tall-screen qualifier.
        waitUntil("the menu", () -> menu.getChildCount() > 0);
        Map<String, List<String>> shown = new LinkedHashMap<>();
        // Dish rows that come before any category row are collected but never put in the map.
        List<String> dishes = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView category = menu.getChildAt(i).findViewById(R.id.tv_dish_category);
            if (category != null) {
                // Each category row starts a new list. The dish rows that follow fill it until the
                // next category row.
                shown.put(category.getText().toString(), dishes = new ArrayList<>());
                continue;
            }
            // Every row that is not a category row must hold rv_general, or this throws
            // NullPointerException.
            RecyclerView list = menu.getChildAt(i).findViewById(R.id.rv_general);
            for (int j = 0; j < list.getChildCount(); j++) {
                View dish = list.getChildAt(j);
                TextView old = dish.findViewById(R.id.tv_dish_with_discount);
                dishes.add(((TextView) dish.findViewById(R.id.tv_dish_name)).getText() + ": "
                        + ((TextView) dish.findViewById(R.id.tv_dish_value)).getText()
                        + (old.getVisibility() == View.VISIBLE ? " (de " + old.getText() + ")" : ""));
            }
        }
        return shown;
    }

    /** The category tabs of the menu tab. */
    protected List<String> shownMenuTabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** The text of a TextView (or EditText) of the screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast that the answer shows. */
    protected String toastAfterClick(Activity activity, int id) {
        // The count is taken before the click, so an earlier toast does not end the wait.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        waitUntil("a toast", () -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private LoggedInUser accountCall(Consumer<IOperationsCallback> call) {
        // One-slot array that the anonymous callback can write to. A non-null value ends the wait.
        Object[] result = new Object[1];
        call.accept(new IOperationsCallback() {
            @Override
            public void onSuccess(LoggedInUser user) {
                result[0] = user;
            }

            @Override
            public void onError(String error) {
                // String.valueOf turns a null error into "null", so the wait still ends.
                result[0] = String.valueOf(error);
            }
        });
        waitUntil("the account call", () -> result[0] != null);
        // Any result that is not a LoggedInUser came from onError.
        if (!(result[0] instanceof LoggedInUser)) fail("Account call refused: " + result[0]);
        return (LoggedInUser) result[0];
    }

    private static LoggedInUser storeSession(LoggedInUser user) {
        Hawk.put("USER_SESSION", user);
        // The token is also stored on its own under ACCESS_TOKEN.
        Hawk.put("ACCESS_TOKEN", user.getTxAccessToken());
        return user;
    }
}
