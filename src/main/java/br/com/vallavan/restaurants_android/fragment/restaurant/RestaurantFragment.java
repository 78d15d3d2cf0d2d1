/*
 * Shows a restaurant's menu screen with a header, a menu list, one tab per Dish entry and a cart
 * bar. onCreateView binds the views, shows the spinner and asks RestaurantPresenter for restaurant
 * 1; setRestaurantGotById then sets the minimum order text and requests the dish list, and
 * setRestaurantDishList fills the list and tabs, hides the spinner and enables the list. onResume
 * refreshes the cart bar from Hawk and asks CustomPresenter for the app version, whose ICustomView
 * callbacks show update alerts or enable the cart and info clicks. Picking a tab smooth-scrolls
 * the list to that section, and both tab picks and list drags collapse the app bar.
 */
package br.com.vallavan.restaurants_android.fragment.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.adapter.restaurant.RestaurantDetailAdapter;
import br.com.vallavan.restaurants_android.dto.Dish;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.fragment.cart.CartFragment;
import br.com.vallavan.restaurants_android.presenter.CustomPresenter;
import br.com.vallavan.restaurants_android.presenter.ICustomPresenter;
import br.com.vallavan.restaurants_android.presenter.RestaurantPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IRestaurantPresenter;
import br.com.vallavan.restaurants_android.support.Utils;
import br.com.vallavan.restaurants_android.view.ICustomView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class RestaurantFragment extends CustomFragment implements View.OnClickListener, ICustomView {

    private View v;
    private IRestaurantPresenter presenter;
    private RecyclerView rv;
    private LinearLayoutManager llm;
    private LinearLayout llCart, llMoreInfo, llLogo;
    private TextView tvCartValue, tvMinimunOrder;
    private ImageView ivPhoto;
    private ProgressBar loadingProgressBar;
    private Restaurant restaurant;
    private TabLayout tl;
    private AppBarLayout abl;
    private RecyclerView.SmoothScroller smoothScroller;
    private ICustomPresenter customPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_restaurant, container, false);
        setComponents();
        loadingProgressBar.setVisibility(View.VISIBLE);
        enableScreen(false);
        customPresenter = new CustomPresenter(this);
        presenter = new RestaurantPresenter(this);
        // The restaurant id is fixed at 1; the string lists related data to load with it.
        presenter.getRestaurantById(1L, "companyType, companySchedules, companyPaymentMethods");
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_cart) {
            Intent intent = new Intent(getContext(), EmptyActivity.class);
            intent.putExtra("FRAGMENT", CartFragment.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart bar shows only when "CART_PRODUCT_LIST" exists, and its amount changes only
        // when "CART_TOTAL_VALUE" is also stored. The total is kept as formatted text, so both
        // zero spellings, with and without a space, are matched to show "Grátis".
        if (Hawk.contains("CART_PRODUCT_LIST")) {
            llCart.setVisibility(View.VISIBLE);
            if (Hawk.contains("CART_TOTAL_VALUE")) {
                String totalValue = Hawk.get("CART_TOTAL_VALUE");
                if (totalValue.equals("R$0,00") || totalValue.equals("R$ 0,00")) {
                    tvCartValue.setText("Grátis");
                } else {
                    tvCartValue.setText(totalValue);
                }
            }
        } else {
            llCart.setVisibility(View.GONE);
        }
        // This runs on every resume, so the version check repeats each time the screen returns.
        customPresenter.getAppVersion();
    }

    private void setComponents() {
        llLogo = v.findViewById(R.id.ll_logo);
        llCart = v.findViewById(R.id.ll_cart);
        tvCartValue = v.findViewById(R.id.tv_cart_value);
        tvMinimunOrder = v.findViewById(R.id.tv_minimun_order);

        //Componentes do meio da tela (non-collapsable-images)----------------------------------------
        llm = new LinearLayoutManager(getContext());
        rv = v.findViewById(R.id.rv_menu);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        // The list stays disabled until the dish list arrives and enableScreen(true) runs.
        rv.setEnabled(false);
        loadingProgressBar = v.findViewById(R.id.loading);
        llMoreInfo = v.findViewById(R.id.ll_more_info);

        //Componentes da parte de cima (collapsable-images)-------------------------------------------
        ivPhoto = v.findViewById(R.id.iv_photo);
        tl = v.findViewById(R.id.tabLayout);

        // SNAP_TO_START puts the target row at the top of the list instead of just scrolling it
        // into view.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        abl = v.findViewById(R.id.appBarLayout);
        // The offset is 0 fully expanded and minus the total range fully collapsed, so maxScroll +
        // i is the distance left to collapse. With a range of 400 and an offset of -330 the
        // distance is 70, which is at most 75, so the logo is shown.
        abl.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            int maxScroll = appBarLayout.getTotalScrollRange();
            if (maxScroll - (i * -1) <= 75) {
                llLogo.animate().alpha(1);
                llLogo.setVisibility(View.VISIBLE);
            } else {
                llLogo.animate().alpha(0);
                llLogo.setVisibility(View.GONE);
            }
        });
        TextView tvToolbarName = v.findViewById(R.id.tv_toolbar_name);
        tvToolbarName.setText(R.string.app_name);
    }

    /**
     * A null restaurant or detached fragment skips the dish request and minimum order text, and
     * the header image is always the app's own logo, loaded whenever a context exists.
     */
    public void setRestaurantGotById(Restaurant restaurant) {
        this.restaurant = restaurant;
        if (restaurant != null && getContext() != null) {
            presenter.getRestaurantDishList(restaurant.getId());
            tvMinimunOrder.setText(getResources().getString(R.string.minimun_order, Utils.getMoneyText(restaurant.getMinimumCompanyValue())));
        }
        if (getContext() != null) {
            Glide.with(getContext()).load(R.mipmap.logo).into(ivPhoto);
        }
    }

    public void setRestaurantDishList(List<Dish> dishList) {
        RestaurantDetailAdapter restaurantDetailAdapter = new RestaurantDetailAdapter(getContext(), dishList);
        rv.setAdapter(restaurantDetailAdapter);
        restaurantDetailAdapter.notifyDataSetChanged();
        // With nested scrolling off, the app bar is collapsed by the drag listener below and by
        // tab picks.
        ViewCompat.setNestedScrollingEnabled(rv, false);
        loadingProgressBar.setVisibility(View.GONE);
        setTabLayout(dishList);
        enableScreen(true);
        // enableScreenUsage sets this listener too; whichever runs last decides the click
        // behaviour.
        llMoreInfo.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), EmptyActivity.class);
            intent.putExtra("FRAGMENT", AdditionalInfoFragment.class);
            intent.putExtra("OBJECT", restaurant);
            if (getContext() != null) getContext().startActivity(intent);
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag collapses the app bar so the menu gets the whole screen.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    abl.setExpanded(false);
                }
            }
        });
    }

    private void enableScreen(boolean enable) {
        rv.setEnabled(enable);
    }

    private void setTabLayout(List<Dish> dishList) {
        // Up to three tabs share the width evenly; more tabs scroll sideways.
        if (dishList.size() <= 3) {
            tl.setTabMode(TabLayout.MODE_FIXED);
            tl.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tl.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Clearing first keeps a repeated call from stacking duplicate tabs.
        tl.removeAllTabs();
        for (Dish dish : dishList) {
            tl.addTab(tl.newTab().setText(dish.getTitle()));
        }

        tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    scrollRvAfterChoosingCategory(0);
                } else {
                    // Tab n scrolls to adapter position 2n, so tab 3 targets position 6; tab 0
                    // goes to position 0, which the formula also gives.
                    int position = 2 * tab.getPosition();

                    scrollRvAfterChoosingCategory(position);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void scrollRvAfterChoosingCategory(int position) {
        // One scroller is reused, so the target is reset before each start.
        smoothScroller.setTargetPosition(position);
        llm.startSmoothScroll(smoothScroller);
        abl.setExpanded(false);
    }

    @Override
    public void updateApp() {
        // The alert shows only while the fragment is attached to a context.
        if (getContext() != null) showUpdateIsNecessaryAlert();
    }

    @Override
    public void recommendToUpdateApp() {
        if (getContext() != null) showThatCanUpdateAlert();
    }

    @Override
    public void enableScreenUsage() {
        // The cart bar becomes clickable only here, so until this callback arrives a visible cart
        // bar does nothing when tapped.
        llCart.setOnClickListener(this);
        llMoreInfo.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), EmptyActivity.class);
            intent.putExtra("FRAGMENT", AdditionalInfoFragment.class);
            intent.putExtra("OBJECT", restaurant);
            getContext().startActivity(intent);
        });
        rv.setEnabled(true);
    }
}
