/*
 * Robolectric tests of the address list and the address form, checked against the account's
 * addresses at the API. Tests sign up a fresh account, seed addresses through the Retrofit client
 * with addAddress(), and open the list with openList() under an origin extra. They follow clicks
 * into the form with next() and reach its inputs through field() and spinner(). Results are
 * checked three ways: the rows from shown(), the LoggedInUser in Hawk under USER_SESSION through
 * place(), and the names namesAtTheApi() reads back. Answers arrive asynchronously, so every check
 * on loaded data goes through waitUntil or through shown(), which waits itself.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.network.IRESTfulClient;

import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.model.LoggedInUser;
import com.vallavan.restful.RestBase;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddressesTest extends AppTestBase {

    /**
     * The row text expected for the address the first test saves, in the list's "street, number -
     * neighborhood, city - state, complement" form.
     */
    private static final String GUARULHOS = "Avenida Monteiro Lobato, 77 - Macedo, Guarulhos - São Paulo, Sala 3";

    @Test
    public void addsAnAddressFilledByTheCepLookup() {
        signUpFreshAccount();
        // With ORIGIN_PROFILE the list offers delete buttons. shown() also waits for the first
        // load.
        ActivityController<EmptyActivity> list = openList("ORIGIN_PROFILE");
        shown(list.get());
        list.get().findViewById(R.id.tv_add_address).performClick();
        EmptyActivity form = next(list.get());
        // The city spinner gets its adapter only once the cities arrive. The CEP lookup must come
        // after that, or it would pick a city from an empty list.
        waitUntil("the cities", () -> spinner(form, R.id.item_city).getAdapter() != null);

        field(form, R.id.item_address_name).setText("Trabalho");
        // Typing the CEP starts the lookup. The field then shows the value with a hyphen.
        field(form, R.id.item_cep).setText("07010010");
        waitUntil("the CEP's city", () -> "Guarulhos".equals(spinner(form, R.id.item_city).getSelectedItem()));
        assertEquals("07010-010", field(form, R.id.item_cep).getText().toString());
        assertEquals("Avenida Monteiro Lobato", field(form, R.id.item_address).getText().toString());
        assertEquals("Macedo", field(form, R.id.item_neighborhood).getText().toString());
        assertEquals("São Paulo", spinner(form, R.id.item_state).getSelectedItem());
        field(form, R.id.item_number).setText("77");
        field(form, R.id.item_compliment).setText("Sala 3");
        form.findViewById(R.id.btn_save).performClick();

        waitUntil("the update", () -> "Atualizado com sucesso!".equals(ShadowToast.getTextOfLatestToast()));
        // Saving also rewrites the session's street, number and city.
        assertEquals("Avenida Monteiro Lobato 77 Guarulhos", place(Hawk.get("USER_SESSION")));
        // Resuming makes the list load again from the API.
        list.pause().resume();
        waitUntil("the reloaded list", () -> shown(list.get()).equals(List.of("Trabalho: " + GUARULHOS)));
    }

    @Test
    public void afterACepOfTheChosenStateAnotherStateBringsItsCities() {
        // as on a phone, a spinner calls its listener only when its selection changes (Robolectric calls it on each setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            signUpFreshAccount();
            EmptyActivity form = open(MyAddressFragment.class, null, null);
            waitUntil("the cities", () -> spinner(form, R.id.item_city).getAdapter() != null);
            field(form, R.id.item_cep).setText("07010010"); // São Paulo, the state already chosen
            waitUntil("the CEP's city", () -> "Guarulhos".equals(spinner(form, R.id.item_city).getSelectedItem()));
            // Index 1 is a different state. With real selection this change fires the listener,
            // which loads that state's cities.
            spinner(form, R.id.item_state).setSelection(1);
            // Waits for the new state's city list rather than the earlier CEP's city.
            waitUntil("Rio de Janeiro's cities", () -> "Niterói".equals(spinner(form, R.id.item_city).getItemAtPosition(1)));
        } finally {
            // Clearing the property in finally keeps it out of later tests in the same JVM, even
            // when a wait fails.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void unknownCepShowsTheApisMessage() {
        signUpFreshAccount();
        EmptyActivity form = open(MyAddressFragment.class, null, null);
        waitUntil("the cities", () -> spinner(form, R.id.item_city).getAdapter() != null);
        // A CEP the lookup doesn't know shows the API's message as a toast and leaves the street
        // empty.
        field(form, R.id.item_cep).setText("99999-999");
        waitUntil("the refusal", () -> "CEP não encontrado.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", field(form, R.id.item_address).getText().toString());
    }

    @Test
    public void savingBeforeTheStatesArriveShowsTheApisRefusal() {
        signUpFreshAccount();
        EmptyActivity form;
        synchronized (api) { // a slow network: the API answers nothing before the user taps save
            form = open(MyAddressFragment.class, null, null);
            field(form, R.id.item_address).setText("Rua Augusta");
            field(form, R.id.item_number).setText("10");
            // Save is pressed while the form has a street and a number but no loaded state or
            // city.
            form.findViewById(R.id.btn_save).performClick();
        }
        waitUntil("the refusal", () -> "Informe a rua, o número e a cidade do endereço.".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal keeps what was typed.
        assertEquals("Rua Augusta", field(form, R.id.item_address).getText().toString());
    }

    @Test
    public void editsAnAddressShownInTheForm() throws IOException {
        LoggedInUser user = signUpFreshAccount();
        // no CEP: under Robolectric a spinner's setSelection calls its listener at once, and a CEP answer
        // arriving before the cities' would then read the cities not yet there (a device waits for a layout)
        addAddress(user, "Casa", null, "Avenida Paulista", "Bela Vista", 1);
        ActivityController<EmptyActivity> list = openList("ORIGIN_PROFILE");
        shown(list.get());
        // Tapping the row body, ll_address, opens the form on that address.
        row(list.get(), 0).findViewById(R.id.ll_address).performClick();
        EmptyActivity form = next(list.get());
        // The wait covers both the arrival of the cities and the selection of the saved city,
        // seeded as id 1.
        waitUntil("the address's city", () -> "São Paulo".equals(spinner(form, R.id.item_city).getSelectedItem()));
        assertEquals("Casa", field(form, R.id.item_address_name).getText().toString());
        assertEquals("Avenida Paulista", field(form, R.id.item_address).getText().toString());
        assertEquals("1000", field(form, R.id.item_number).getText().toString());

        field(form, R.id.item_cep).setText("07010010"); // moved: the new CEP's city replaces the saved one
        waitUntil("the CEP's city", () -> "Guarulhos".equals(spinner(form, R.id.item_city).getSelectedItem()));
        field(form, R.id.item_number).setText("2000");
        form.findViewById(R.id.btn_save).performClick();

        waitUntil("the update", () -> "Atualizado com sucesso!".equals(ShadowToast.getTextOfLatestToast()));
        // The session takes the street and city from the CEP, with the new number.
        assertEquals("Avenida Monteiro Lobato 2000 Guarulhos", place(Hawk.get("USER_SESSION")));
        list.pause().resume();
        // The name and complement come from the saved address. The street, neighborhood and city
        // come from the CEP.
        waitUntil("the reloaded list", () -> shown(list.get()).equals(
                List.of("Casa: Avenida Monteiro Lobato, 2000 - Macedo, Guarulhos - São Paulo, Sala 3")));
    }

    @Test
    public void deletesAnAddress() throws IOException {
        LoggedInUser user = signUpFreshAccount();
        // Every seeded address has number 1000 and the same complement; see addAddress.
        addAddress(user, "Casa", "01310-100", "Avenida Paulista", "Bela Vista", 1);
        addAddress(user, "Trabalho", "07010-010", "Avenida Monteiro Lobato", "Macedo", 2);
        EmptyActivity list = openList("ORIGIN_PROFILE").get();
        // shown() waits until both rows are laid out.
        assertEquals(2, shown(list).size());

        // Deletes the row shown first. The check below expects it to be the address added first.
        row(list, 0).findViewById(R.id.iv_delete).performClick();

        waitUntil("the deletion at the API", () -> namesAtTheApi(user).equals(List.of("Trabalho")));
        // The row is gone from the list without a reload.
        assertEquals(List.of("Trabalho: Avenida Monteiro Lobato, 1000 - Macedo, Guarulhos - São Paulo, Sala 3"), shown(list));
    }

    @Test
    public void choosingAnAddressFromTheCartMakesItTheAccountsAddress() throws IOException {
        LoggedInUser user = signUpFreshAccount();
        addAddress(user, "Casa", "01310-100", "Avenida Paulista", "Bela Vista", 1);
        addAddress(user, "Trabalho", "07010-010", "Avenida Monteiro Lobato", "Macedo", 2);
        // With ORIGIN_CART the list acts as a picker: delete is hidden and options are shown.
        EmptyActivity list = openList("ORIGIN_CART").get();
        shown(list);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_options).getVisibility());

        // Picking a row finishes the list and makes that address the account's address.
        row(list, 1).findViewById(R.id.ll_address).performClick();

        waitUntil("the cart's return", list::isFinishing);
        LoggedInUser session = Hawk.get("USER_SESSION");
        assertEquals("Avenida Monteiro Lobato 1000 Guarulhos", place(session));
        // Only the address changes; the session keeps the same token.
        assertEquals(user.getTxAccessToken(), session.getTxAccessToken());
        // the account's address is the API's: the cart's freight is now Guarulhos'
        assertEquals(9.5, RestBase.retrofit.create(IRESTfulClient.class)
                .getFreight("Bearer " + user.getTxAccessToken(), "test").execute().body().getPrice(), 0);

        // deleting another address keeps the chosen one; deleting the chosen one, the last, leaves none
        EmptyActivity profileList = openList("ORIGIN_PROFILE").get();
        shown(profileList);
        // Deletes the address that was not chosen.
        row(profileList, 0).findViewById(R.id.iv_delete).performClick();
        // shown() waits until the laid-out rows match the adapter, so it sees the single row left
        // after the removal.
        assertEquals(1, shown(profileList).size());
        assertEquals("Avenida Monteiro Lobato 1000 Guarulhos", place(Hawk.get("USER_SESSION")));
        row(profileList, 0).findViewById(R.id.iv_delete).performClick();
        // Deleting the chosen address, the last one, clears the session's address at once, before
        // the API confirms.
        assertNull(((LoggedInUser) Hawk.get("USER_SESSION")).getAddress());
        waitUntil("the deletions at the API", () -> namesAtTheApi(user).isEmpty());
    }

    private ActivityController<EmptyActivity> openList(String origin) {
        // The origin under OBJECT_EXTRA decides between profile behaviour and cart behaviour.
        Intent intent = new Intent(context, EmptyActivity.class).putExtra("FRAGMENT", AddressListFragment.class)
                .putExtra("OBJECT_EXTRA", origin);
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup();
    }

    private EmptyActivity next(Activity activity) {
        // getNextStartedActivity consumes the intent, so each started screen can be taken only
        // once.
        return Robolectric.buildActivity(EmptyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** The list as shown, "name: address" per row, once the API's answer is there. */
    private List<String> shown(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_address_list);
        // A set adapter and a child count equal to its item count mean every row is laid out. This
        // needs the tall screen. An empty list passes with zero rows once its adapter is set.
        waitUntil("the address list", () -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(((TextView) row(activity, i).findViewById(R.id.tv_address_name)).getText() + ": "
                    + ((TextView) row(activity, i).findViewById(R.id.tv_address)).getText());
        }
        return rows;
    }

    private static View row(Activity activity, int i) {
        // The child index is the position on screen. It matches the adapter position only while
        // the list is not scrolled.
        return ((RecyclerView) activity.findViewById(R.id.rv_address_list)).getChildAt(i);
    }

    private static EditText field(Activity activity, int item) {
        // Each form item is a container view with its input under et_data, so callers pass the
        // container's id.
        return activity.findViewById(item).findViewById(R.id.et_data);
    }

    /**
     * As with field(), the id given is the container's, and the Spinner inside is spin_data.
     */
    private static Spinner spinner(Activity activity, int item) {
        return activity.findViewById(item).findViewById(R.id.spin_data);
    }

    private static String place(LoggedInUser user) {
        // Joins the street, number and city with single spaces, matching the strings the tests
        // expect.
        return user.getAddress() + " " + user.getNumber() + " " + user.getCity();
    }

    private static List<String> namesAtTheApi(LoggedInUser user) {
        try {
            // Uses the same Retrofit client as the app, run synchronously. The reply must carry a
            // body.
            return RestBase.retrofit.create(IRESTfulClient.class).getUserAddresses("Bearer " + user.getTxAccessToken(), "test")
                    .execute().body().stream().map(Address::getName).collect(Collectors.toList());
        } catch (IOException e) {
            // The exception is rethrown unchecked, so the method needs no throws clause and can be
            // called inside waitUntil conditions.
            throw new UncheckedIOException(e);
        }
    }

    private static void addAddress(LoggedInUser user, String name, String zipcode, String street, String neighborhood,
            long cityId) throws IOException {
        Address address = new Address();
        address.setName(name);
        address.setZipcode(zipcode);
        address.setStreet(street);
        address.setNeighborhood(neighborhood);
        // Every seeded address gets number 1000 and the same complement, which the expected row
        // texts rely on.
        address.setNumber("1000");
        address.setComplement("Sala 3");
        address.setCityId(cityId);
        // Seeding fails the test at once if the API refuses the address.
        assertTrue(RestBase.retrofit.create(IRESTfulClient.class)
                .addAddress("Bearer " + user.getTxAccessToken(), "test", address).execute().isSuccessful());
    }
}
