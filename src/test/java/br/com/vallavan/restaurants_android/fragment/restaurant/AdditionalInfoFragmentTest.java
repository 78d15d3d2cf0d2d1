/*
 * A Robolectric test that opens the restaurant's more-info screen from MainActivity's menu and
 * checks its content. It clicks ll_more_info and replays the started intent in EmptyActivity. It
 * then reads the about text, four weekday schedule rows, the payment forms and the accepted card
 * flags. text reads any TextView and shown collects one TextView per laid-out row; the h2000dp
 * qualifier gives room for every row to be laid out.
 */
package br.com.vallavan.restaurants_android.fragment.restaurant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AdditionalInfoFragmentTest extends AppTestBase {

    @Test
    public void moreInfoShowsAboutScheduleByWeekdayPaymentMethodsAndCardFlags() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownMenu(main);
        main.findViewById(R.id.ll_more_info).performClick();
        // The more-info link starts a new activity, so its intent is replayed to get the screen
        // itself.
        Activity info = Robolectric.buildActivity(EmptyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("Cozinha brasileira contemporânea, feita na hora com ingredientes frescos do dia.", text(info.findViewById(R.id.tv_about)));
        List<String> week = new ArrayList<>();
        // Each day is an included row that reuses the same inner ids. These four cover a closed
        // day, two shifts, a later closing and an evening-only day.
        for (int day : new int[]{R.id.view_sunday, R.id.view_monday, R.id.view_friday, R.id.view_saturday}) {
            View row = info.findViewById(day);
            week.add(text(row.findViewById(R.id.tv_day_of_week)) + ": " + text(row.findViewById(R.id.tv_available_schedule)));
        }
        // Saturday's morning hours arrive as the text "null": closed in the morning
        assertEquals(List.of("Domingo: Fechado", "Segunda-feira: 11:00 às 15:00 - 18:00 às 23:00",
                "Sexta-feira: 11:00 às 15:00 - 18:00 às 23:30", "Sábado: 18:00 às 23:30"), week);
        // Payment forms are listed in adapter order, so the list order is part of the expectation.
        assertEquals(List.of("Cartão de crédito (pagamento online)", "Cartão na entrega", "Dinheiro"),
                shown(info.findViewById(R.id.rv_payment_forms), R.id.tv_payment_form));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_accepted_flags_at_delivery).getVisibility());
        assertEquals(List.of("Visa", "Mastercard", "Elo"), shown(info.findViewById(R.id.rv_accepted_flags), R.id.tv_card_flag));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<String> shown(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so a row off screen would be missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i).findViewById(textId)));
        return texts;
    }
}
