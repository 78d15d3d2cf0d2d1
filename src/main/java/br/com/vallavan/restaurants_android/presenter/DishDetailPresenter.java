/*
 * Fetches one product for the dish detail screen. getProductById hands the id and a fields string
 * to the model along with the screen's host activity. The model holds this presenter and delivers
 * the result through setProduct, which passes it to the screen.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.fragment.restaurant.DishDetailFragment;
import br.com.vallavan.restaurants_android.model.DishDetailModel;
import br.com.vallavan.restaurants_android.model.interfaces.IDishDetailModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IDishDetailPresenter;

public class DishDetailPresenter implements IDishDetailPresenter {

    private DishDetailFragment fragment;
    private IDishDetailModel model;

    public DishDetailPresenter(DishDetailFragment fragment) {
        this.fragment = fragment;
        this.model = new DishDetailModel(this);
    }

    @Override
    public void getProductById(long productId, String fields) {
        model.getProductById(fragment.getActivity(), productId, fields);
    }

    @Override
    public void setProduct(Product product) {
        fragment.setProduct(product);
    }

}
