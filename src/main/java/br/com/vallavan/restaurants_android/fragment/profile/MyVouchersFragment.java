/*
 * Lists vouchers and lets the user validate a typed discount code in a dialog. The "OBJECT_EXTRA"
 * origin decides the behavior: "ORIGIN_PROFILE" hides the add button, and "ORIGIN_CART" makes list
 * items selectable. The presenter answers through IVoucherView with setVoucherList and
 * setPrivateVoucher. Choosing a listed voucher or validating a code ends the activity with
 * RESULT_OK and the voucher under "CHOSEN_VOUCHER".
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.adapter.profile.MyVouchersAdapter;
import br.com.vallavan.restaurants_android.dto.Voucher;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.presenter.VoucherPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IVoucherPresenter;
import br.com.vallavan.restaurants_android.support.RecyclerItemClickListener;
import br.com.vallavan.restaurants_android.view.IVoucherView;

import java.util.List;
import java.util.Objects;

public class MyVouchersFragment extends CustomFragment implements IVoucherView {
    private View v;
    private RecyclerView rv;
    private IVoucherPresenter presenter;
    /**
     * Keeps the last code typed in the dialog, because setPrivateVoucher stamps it onto the
     * voucher the presenter returns.
     */
    private String code;
    private TextView tvNoVoucherAvailable;
    private String origin;
    private ImageView ivAddVoucher;
    /**
     * Kept so a previous click listener can be removed before another is added, since
     * setVoucherList may run more than once.
     */
    private RecyclerView.OnItemTouchListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_my_vouchers,container,false);
        setCustomToolbar(v, getResources().getString(R.string.title_voucher_list));

        // The origin must be read before configComponents, which uses it to hide the add icon.
        if(getActivity()!=null && getActivity().getIntent()!=null && getActivity().getIntent().getExtras()!=null){
            origin = (String) getActivity().getIntent().getExtras().get("OBJECT_EXTRA");
        }

        configComponents();
        presenter = new VoucherPresenter(this);

        presenter.getVoucherList();

        return v;
    }

    private void configComponents(){
        v.findViewById(R.id.iv_toolbar_add).setOnClickListener(v -> {
            openDiscountCodeDialog();
        });
        rv = v.findViewById(R.id.rv_voucher_list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        tvNoVoucherAvailable = v.findViewById(R.id.tv_no_voucher_available);
        ivAddVoucher = v.findViewById(R.id.iv_toolbar_add);

        if(origin!=null && origin.equals("ORIGIN_PROFILE"))ivAddVoucher.setVisibility(View.GONE);
    }

    private void openDiscountCodeDialog(){
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_discount_code);
        // Not cancelable, so only the cancel or confirm buttons close the dialog.
        dialog.setCancelable(false);
        dialog.show();

        EditText editText = dialog.findViewById(R.id.et_discount_code);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The code is stored before validation so setPrivateVoucher can attach it; if the text
            // is null the dialog stays open.
            if(editText.getText()!=null) {
                code = editText.getText().toString();
                presenter.validateCoupon(editText.getText().toString());
                dialog.dismiss();
            }
        });

    }

    @Override
    public void setVoucherList(List<Voucher> list){
        tvNoVoucherAvailable.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);

        MyVouchersAdapter adapter = new MyVouchersAdapter(getContext(), list);
        rv.setAdapter(adapter);

        // Only from the cart does tapping an item return that voucher; the listener reads from the
        // list passed to this call.
        if(origin!=null && origin.equals("ORIGIN_CART")) {
            if(listener!=null){
                rv.removeOnItemTouchListener(listener);
            }
            listener = new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    //setar o cupom selecionado na activity do carrinho de compras
                    Intent intent = new Intent();
                    intent.putExtra("CHOSEN_VOUCHER", list.get(position));
                    Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                }
            });
            rv.addOnItemTouchListener(
                    listener
            );
        }else{
            // For any other origin, a listener left over from an earlier cart-mode list is
            // removed, so items are not selectable.
            if(listener!=null){
                rv.removeOnItemTouchListener(listener);
            }
        }


    }

    @Override
    public void setPrivateVoucher(Voucher voucher) {
        // The voucher from validation gets the code the user typed. The activity then finishes
        // with RESULT_OK whatever the origin; requireNonNull throws if the fragment is no longer
        // attached.
        voucher.setCode(code);
        Intent intent = new Intent();
        intent.putExtra("CHOSEN_VOUCHER", voucher);
        Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }
}
