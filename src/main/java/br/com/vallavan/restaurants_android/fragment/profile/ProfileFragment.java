/*
 * Shows the profile tab: a version label, a title and a list of account options that depends on
 * whether a user session is stored in Hawk. onCreateView inflates the layout and makes sure Hawk
 * is built. Each onResume rereads the session flag and calls setOptions, which picks the title
 * style and the rows, and then setAdapter binds the rows and their click handling. When logged in,
 * the title is a plain heading and five rows each open EmptyActivity with a target fragment class.
 * When logged out, the list is empty and the title carries two tappable spans, one for login and
 * one for sign-up.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.adapter.profile.ProfileAdapter;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.fragment.account.InitialFragment;
import br.com.vallavan.restaurants_android.fragment.account.SignUpFragment;
import br.com.vallavan.restaurants_android.support.RecyclerItemClickListener;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProfileFragment extends CustomFragment {
    /**
     * Root view inflated in onCreateView; setOptions and setClickableText find their views through
     * it, so they need onCreateView to have run first.
     */
    private View v;
    private RecyclerView rv;
    private TextView tvVersionApp;
    private TextView tvMyProfile;
    /**
     * Touch listener currently attached to rv, kept so the next setAdapter call can detach it
     * before adding a new one.
     */
    private RecyclerView.OnItemTouchListener listener;
    /**
     * Result of the session check from the last onResume; the click handler reads it at tap time.
     */
    private boolean isLogged;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        v = inflater.inflate(R.layout.fragment_profile, container, false);

        // Hawk must be built before onResume calls Hawk.contains; the check avoids building it
        // again when it is already built.
        if (!Hawk.isBuilt()) {
            Hawk.init(Objects.requireNonNull(getContext())).build();
        }

        // Seta a versão do aplicativo
        tvVersionApp = v.findViewById(R.id.tv_version_app);
        tvVersionApp.setText("Versão 1.3.12");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so the screen switches between the logged-in
        // and logged-out layouts after returning from another screen.
        isLogged = Hawk.contains("USER_SESSION");
        setOptions();
    }

    private void setOptions() {
        tvMyProfile = v.findViewById(R.id.tv_my_profile);
        rv = v.findViewById(R.id.rv_profile);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        List<String> list = new ArrayList<>();

        // Logged-in users get five rows whose order must match the positions checked in
        // setAdapter's click handler. Logged-out users get an empty list, so no rows show and no
        // click can reach a branch.
        if (isLogged) {
            list.add("Meus dados");
            list.add("Meus endereços");
            list.add("Meus cartões");
            list.add("Meus cupons");
            list.add("Configurações");

            // The title is set back to the plain profile text here, which overwrites the spanned
            // text left by an earlier logged-out pass.
            tvMyProfile.setText(getString(R.string.my_profile));
            tvMyProfile.setTextSize(24f);
            tvMyProfile.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            tvMyProfile.setTextSize(18f);
            tvMyProfile.setTextColor(getResources().getColor(R.color.colorDoveGray));
            setClickableText();
        }

        setAdapter(list);
    }

    /**
     * Binds the list to rv with a new ProfileAdapter and replaces the row click listener; a null
     * list leaves the current adapter and listener untouched.
     */
    public void setAdapter(List<String> list) {
        if (list != null) {
            ProfileAdapter adapter = new ProfileAdapter(list);
            rv.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // RecyclerView keeps every listener added to it, so without removing the old one each
            // resume would stack another handler, and one tap would start several activities.
            if (listener != null) {
                rv.removeOnItemTouchListener(listener);
            }

            listener = new RecyclerItemClickListener(getContext(), (v, position) -> {
                if (isLogged) {
                    // Each branch needs both the position and the label to match. For example, a
                    // tap on position 1 opens the address list only if list.get(1) is "Meus
                    // endereços"; any mismatch, or any other position, does nothing.
                    if (position == 0 && list.get(0).equals("Meus dados")) {
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("FRAGMENT", MyDataFragment.class);
                        startActivity(intent);
                    } else if (position == 1 && list.get(1).equals("Meus endereços")) {
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("FRAGMENT", AddressListFragment.class);
                        // The address and coupon intents also carry ORIGIN_PROFILE under
                        // OBJECT_EXTRA; the other three targets get no such extra.
                        intent.putExtra("OBJECT_EXTRA", "ORIGIN_PROFILE");
                        startActivity(intent);
                    } else if (position == 2 && list.get(2).equals("Meus cartões")) {
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("FRAGMENT", MyCardsFragment.class);
                        startActivity(intent);
                    } else if (position == 3 && list.get(3).equals("Meus cupons")) {
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("FRAGMENT", MyVouchersFragment.class);
                        intent.putExtra("OBJECT_EXTRA", "ORIGIN_PROFILE");
                        startActivity(intent);
                    } else if (position == 4 && list.get(4).equals("Configurações")) {
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("FRAGMENT", ConfigurationFragment.class);
                        startActivity(intent);
                    }
                }
            });
            rv.addOnItemTouchListener(listener);
        }
    }

    // set clickable text to profile title
    private void setClickableText() {
        // Makes two ranges of the logged-out title tappable. One opens InitialFragment and the
        // other SignUpFragment, both through EmptyActivity.
        SpannableString ss = new SpannableString(getString(R.string.my_profile_logged_out));

        ClickableSpan clickableSpanLogin = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("FRAGMENT", InitialFragment.class);
                intent.putExtra("OBJECT_EXTRA", "origin_profile");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn in the primary color without an underline, replacing the default
                // link look.
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanCreateAccount = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("FRAGMENT", SignUpFragment.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        // Offsets are fixed character positions with an exclusive end, covering 7–11 and 16–29 of
        // the my_profile_logged_out text. If that string changes, the offsets must follow it, and
        // any translation shorter than 30 characters makes setSpan throw.
        ss.setSpan(clickableSpanLogin, 7, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpanCreateAccount, 16, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMyProfile.setText(ss);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the selection color shown while a span is pressed.
        tvMyProfile.setMovementMethod(LinkMovementMethod.getInstance());
        tvMyProfile.setHighlightColor(Color.TRANSPARENT);
    }
}
