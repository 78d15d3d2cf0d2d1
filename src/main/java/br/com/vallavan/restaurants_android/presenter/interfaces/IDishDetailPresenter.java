/*
 * Declares a product lookup by id and field selection, and the setter that takes the product.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.Product;

public interface IDishDetailPresenter {

    void getProductById(long productId, String fields);

    void setProduct(Product product);
}
