/*
 * Displays one order passed in bundle "OBJECT": when it was placed, its status, the delivery or
 * pickup address, voucher, subtotal, shipping, total, change, payment method, CPF and items, plus
 * a map of the device's location. onCreateView binds the views, fills them in setInitialData and
 * then requests the map asynchronously; onViewCreated checks location permissions and GPS, and
 * onMapReady places a marker once the map arrives. The cancel button asks for confirmation before
 * passing the order id to the presenter. A return from the rating screen either reloads this
 * fragment or updates the rating views in place.
 */
package br.com.vallavan.restaurants_android.fragment.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.adapter.order.OrderDetailAdapter;
import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.presenter.OrderDetailPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IOrderDetailPresenter;
import br.com.vallavan.restaurants_android.support.Constants;
import br.com.vallavan.restaurants_android.support.GPSTracker;
import br.com.vallavan.restaurants_android.support.SupportPermissions;
import br.com.vallavan.restaurants_android.support.Utils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class OrderDetailFragment extends CustomFragment implements OnMapReadyCallback {

    private View v;
    private Order order;
    private TextView tvRestaurantName, tvDeliveryDetail, tvDeliveryStatus, tvAddress, tvChange, tvDeliveryAddress, tvSubtotal, tvDeliveryTax, tvTotal, tvPaymentForm, tvCpf, tvRateOrder, tvYourRatingValue, tvDiscountVoucher;
    private LinearLayout llOrderStatus, llDeliveryDetail, llShipping, llDiscountVoucher, llYourRating;
    private Button btnCancelOrder;
    private IOrderDetailPresenter presenter;
    private RecyclerView rv;
    private GPSTracker gpsTracker;
    private GoogleMap map;
    /**
     * Filled in setInitialData; they hold 0 only until then.
     */
    private double totalValue = 0, subTotalValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_order_detail, container, false);
        setCustomToolbar(v, getResources().getString(R.string.my_order));
        order = (Order) bundle.get("OBJECT");
        // Created before the map is requested, because onMapReady reads its location.
        gpsTracker = new GPSTracker(getActivity());
        presenter = new OrderDetailPresenter(this);
        configComponents();
        setInitialData();
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean locationEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        int locationCoarse = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationFine = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // Both location permissions must be granted to skip the request; if either is missing,
        // verifyPermissions asks for all four at once. The GPS-disabled toast appears only when
        // the permissions are already granted.
        if (locationCoarse != PackageManager.PERMISSION_GRANTED || locationFine != PackageManager.PERMISSION_GRANTED) {
            verifyPermissions();
        } else if (!locationEnabled) {
            Toast.makeText(getContext(), "Não foi possível obter a sua localização. Verifique em Configurações se o aplicativo tem permissão e se o dispositivo tem habilitado o GPS.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Nothing is drawn when the tracker reports that it cannot locate the device.
        if (gpsTracker.isCanLocale()) {
            LatLng latLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
            map.addMarker(new MarkerOptions().position(latLng));
            // Either permission is enough here, unlike onViewCreated, which requires both;
            // setMyLocationEnabled needs one of them granted.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
                // The camera first jumps to the marker at zoom 16 and then animates to the same
                // target and zoom.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.target(latLng);
                builder.zoom(16);
                CameraPosition cp = builder.build();
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
                map.animateCamera(cu);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK rebuilds the whole screen through reloadCurrentFragment, while
        // RESULT_CODE_RATE with extras updates only the rating views from the returned order. Any
        // other request or result code is ignored.
        if (requestCode == Constants.REQUEST_CODE_RATE && resultCode == Activity.RESULT_OK) {
            reloadCurrentFragment("OrderDetailFragment");
        } else if (requestCode == Constants.REQUEST_CODE_RATE && data != null && data.getExtras() != null && resultCode == Constants.RESULT_CODE_RATE) {
            Order order = (Order) data.getExtras().getSerializable("ORDER_FROM_RATING");
            tvRateOrder.setVisibility(View.GONE);
            llYourRating.setVisibility(View.VISIBLE);
            if (order != null && order.getRating() != null) {
                // The rating is rounded to a whole number for display, e.g. 4.6 shows as "5";
                // without a rating the value text keeps its previous content, though the rating
                // row is still shown.
                tvYourRatingValue.setText(String.valueOf(Math.round(order.getRating())));
            }
        }
    }

    private void configComponents() {
        tvRestaurantName = v.findViewById(R.id.tv_restaurant_name);
        tvDeliveryDetail = v.findViewById(R.id.tv_delivery_detail);
        tvDeliveryStatus = v.findViewById(R.id.tv_delivery_status);
        tvAddress = v.findViewById(R.id.tv_address);
        tvDeliveryAddress = v.findViewById(R.id.tv_delivery_address);
        tvSubtotal = v.findViewById(R.id.tv_subtotal);
        tvDeliveryTax = v.findViewById(R.id.tv_delivery_tax);
        tvTotal = v.findViewById(R.id.tv_total);
        tvPaymentForm = v.findViewById(R.id.tv_payment_form);
        tvChange = v.findViewById(R.id.tv_change);
        tvCpf = v.findViewById(R.id.tv_cpf);
        llOrderStatus = v.findViewById(R.id.ll_order_status);
        llDeliveryDetail = v.findViewById(R.id.ll_delivery_detail);
        llShipping = v.findViewById(R.id.ll_shipping);
        llDiscountVoucher = v.findViewById(R.id.ll_discount_voucher);
        tvDiscountVoucher = v.findViewById(R.id.tv_discount_voucher);
        tvRateOrder = v.findViewById(R.id.tv_rate_order);
        llYourRating = v.findViewById(R.id.ll_your_rating);
        tvYourRatingValue = v.findViewById(R.id.tv_your_rating_value);
        btnCancelOrder = v.findViewById(R.id.btn_cancel_order);
        // The button only opens the confirmation dialog; the order is cancelled from the dialog's
        // positive button.
        btnCancelOrder.setOnClickListener(v -> openCancelOrderDialog());
        rv = v.findViewById(R.id.rv_my_order);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Asks the presenter to cancel the order by its id.
     */
    public void cancelOrder() {
        presenter.cancelOrderById(order.getId());
    }

    private void openCancelOrderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Cancelar pedido");
        builder.setMessage("Tem certeza que deseja cancelar este pedido?");
        // Not cancelable, so only SIM or NÃO close the dialog, and a back press or outside tap
        // cannot dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton("SIM", (dialog, which) -> {
            cancelOrder();
            dialog.dismiss();
        });
        builder.setNegativeButton("NÃO", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void setInitialData() {
        tvDeliveryDetail.setText("Pedido feito em " + Utils.getDateFromTimestamp(order.getCreated_at()) + " às " + Utils.getTimeFromTimestamp(order.getCreated_at()));
        // Status ids up to 3 show the cancel button; any higher id hides it.
        if (order.getOrderStatus().getId() <= 3) {
            btnCancelOrder.setVisibility(View.VISIBLE);
        } else {
            btnCancelOrder.setVisibility(View.GONE);
        }
        // Both branches set the status title, but only statuses other than 5 make the status row
        // visible; for 5 the row keeps whatever visibility it already has.
        if (order.getOrderStatus().getId() == 5) {
            tvDeliveryStatus.setText(order.getOrderStatus().getTitle());
        } else {
            llOrderStatus.setVisibility(View.VISIBLE);
            tvDeliveryStatus.setText(order.getOrderStatus().getTitle());
        }
        // A withdraw flag of 1 marks a pickup order: the label switches to the pickup address and
        // the company address is shown; any other value, or null, shows the shipping address.
        if (order.getUserWillWithdrawTheOrder() != null && order.getUserWillWithdrawTheOrder() == 1) {
            tvAddress.setText(getResources().getString(R.string.withdraw_address));
            // Without the company or a pickup time, the address text is left unset. The pickup
            // time is appended only when the status is not 5.
            if (order.getCompany() != null && order.getTimeToWithdraw() != null) {
                String fullAddress = order.getCompany().getAddress() + ", " + order.getCompany().getNumber() + "\n" + order.getCompany().getNeighborhood() + ", " + order.getCompany().getCity() + " - " + order.getCompany().getState() + "\n" + order.getCompany().getCompliment();
                if (order.getOrderStatus().getId() == 5) {
                    tvDeliveryAddress.setText(fullAddress);
                } else {
                    String timeToWithdraw = Utils.getWithdrawTime(order.getTimeToWithdraw());
                    tvDeliveryAddress.setText(fullAddress + "\n\nHorário para retirada: " + timeToWithdraw);
                }
            }
        } else {
            tvAddress.setText(R.string.delivery_address);
            tvDeliveryAddress.setText(order.getShippingAddress());
        }
        // The voucher row appears if either a price or a percent above 0 is set; a price takes
        // precedence, so price 5 with percent 10 shows the money text of 5 rather than "10%".
        if ((order.getVoucher() != null && order.getVoucher().getPrice() != null && order.getVoucher().getPrice() > 0) || (order.getVoucher() != null && order.getVoucher().getPercent() != null && order.getVoucher().getPercent() > 0)) {
            llDiscountVoucher.setVisibility(View.VISIBLE);
            if (order.getVoucher().getPrice() != null && order.getVoucher().getPrice() > 0) {
                tvDiscountVoucher.setText(Utils.getMoneyText(order.getVoucher().getPrice()));
            } else if (order.getVoucher().getPercent() != null && order.getVoucher().getPercent() > 0) {
                tvDiscountVoucher.setText(order.getVoucher().getPercent() + "%");
            }
        } else {
            llDiscountVoucher.setVisibility(View.GONE);
        }
        totalValue = order.getTotalValue();
        // The subtotal is found by removing shipping from the order total: a total of 42.0 with
        // shipping of 7.0 gives 35.0.
        subTotalValue = order.getTotalValue() - order.getShippingValue();
        tvSubtotal.setText(Utils.getMoneyText(subTotalValue));
        tvDeliveryTax.setText(Utils.getMoneyText(order.getShippingValue()));
        // With a priced voucher the total is recomputed as subtotal plus shipping; otherwise it
        // stays as the order total.
        if (order.getVoucher() != null) {
            if (order.getVoucher().getPrice() != null && order.getVoucher().getPrice() > 0) {
                totalValue = subTotalValue + order.getShippingValue();
            }
        }
        tvTotal.setText(Utils.getMoneyText(totalValue));
        // Change is shown only for cash payments. Above the total it reads "Troco p/" plus the
        // amount (change 50.0 on a total of 42.0). Equal to the total, it shows just the amount.
        // In every other case the change view is hidden.
        if (order.getChange() != null && order.getPaymentMethod().getId() == Constants.PAYMENT_METHOD_MONEY && order.getChange() > order.getTotalValue()) {
            tvChange.setVisibility(View.VISIBLE);
            tvChange.setText("Troco p/ " + Utils.getMoneyText(order.getChange()));
        } else if (order.getChange() != null && order.getPaymentMethod().getId() == Constants.PAYMENT_METHOD_MONEY && order.getChange() == order.getTotalValue()) {
            tvChange.setVisibility(View.VISIBLE);
            tvChange.setText(Utils.getMoneyText(order.getChange()));
        } else {
            tvChange.setVisibility(View.GONE);
            // When change is hidden, its view gets zero width and weight, and the payment method
            // text takes weight 10 with 16dp side margins converted to pixels, so it fills the
            // row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            tvChange.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
            params2.setMargins(Utils.convertDpToPixel(getContext(), 16), 0, Utils.convertDpToPixel(getContext(), 16), 0);
            tvPaymentForm.setLayoutParams(params2);
        }
        tvPaymentForm.setText(order.getPaymentMethod().getTitle());
        // A null or empty CPF shows "Não informado".
        if (order.getCpf() != null && !order.getCpf().equals("")) {
            tvCpf.setText(order.getCpf());
        } else {
            tvCpf.setText("Não informado");
        }
        // The item list is shown only when it has at least one item; a null or empty list hides
        // it.
        if (order.getOrderItemList() != null && order.getOrderItemList().size() > 0) {
            rv.setVisibility(View.VISIBLE);
            OrderDetailAdapter adapter = new OrderDetailAdapter(getContext(), order.getOrderItemList());
            rv.setAdapter(adapter);
        } else {
            rv.setVisibility(View.GONE);
        }
        // Pickup orders hide the shipping section, matching the address choice above.
        if (order.getUserWillWithdrawTheOrder() != null && order.getUserWillWithdrawTheOrder() == 1) {
            llShipping.setVisibility(View.GONE);
        } else {
            llShipping.setVisibility(View.VISIBLE);
        }
    }

    private void verifyPermissions() {
        SupportPermissions permissions = new SupportPermissions();
        // Requests the network and both location permissions together through SupportPermissions.
        permissions.requestForPermission(getActivity(), Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
