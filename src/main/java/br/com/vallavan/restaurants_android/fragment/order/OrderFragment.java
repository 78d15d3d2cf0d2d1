/*
 * Shows the user's orders in a list that loads page by page. onResume clears the list and asks the
 * presenter for page 1. Each page that comes back through setOrders is appended and updates the
 * paging state from the response headers. Scrolling to the bottom asks for the next page while one
 * remains, and setRvVisibility switches between the list and the no-orders text.
 */
package br.com.vallavan.restaurants_android.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.adapter.order.OrderAdapter;
import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.presenter.OrderPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IOrderPresenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class OrderFragment extends CustomFragment {

    private static final String EXPAND = "orderStatus,company,orderItems.orderItemAdditionals,paymentMethod,coupon";

    private View v;
    private RecyclerView rv;
    private TextView tvNoOrders;
    private IOrderPresenter presenter;
    private OrderAdapter adapter;
    private final List<Order> orderList = new ArrayList<>();
    /**
     * A pageCount of 0 blocks loading more pages until setOrders reads a count from an answer.
     */
    private int currentPage = 0;
    private int pageCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_order, container, false);
        presenter = new OrderPresenter(this);
        tvNoOrders = v.findViewById(R.id.tv_no_orders);
        rv = v.findViewById(R.id.rv_orders);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderAdapter(getContext(), orderList);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A false canScrollVertically(1) means the list is at its bottom. After page 1 of
                // 3 arrives, currentPage is 1 and pageCount is 3, so page 2 is asked for. Once
                // page 3 arrives, currentPage equals pageCount and loading stops.
                if (!recyclerView.canScrollVertically(1) && currentPage < pageCount) {
                    pageCount = 0; // como em onResume: nenhuma outra página até a resposta desta
                    presenter.getOrders(EXPAND, ++currentPage);
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes back, so the list is rebuilt from page 1 rather than
        // appended to.
        orderList.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        pageCount = 0;
        presenter.getOrders(EXPAND, currentPage);
    }

    public void setOrders(List<Order> orders, Headers headers) {
        String page = headers.get("X-Pagination-Current-Page");
        String count = headers.get("X-Pagination-Page-Count");
        // A missing header leaves the value as it was, so with no page-count header pageCount
        // stays 0 and no further page is asked for; a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (page != null) currentPage = Integer.parseInt(page);
        if (count != null) pageCount = Integer.parseInt(count);
        orderList.addAll(orders);
        adapter.notifyDataSetChanged();
    }

    public void setRvVisibility(boolean visibility) {
        // An empty list is still shown when visibility is true; tv_no_orders appears only for
        // false with no orders loaded.
        boolean showList = visibility || !orderList.isEmpty();
        rv.setVisibility(showList ? View.VISIBLE : View.GONE);
        tvNoOrders.setVisibility(showList ? View.GONE : View.VISIBLE);
    }
}
