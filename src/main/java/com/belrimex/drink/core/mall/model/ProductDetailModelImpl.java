package com.belrimex.drink.core.mall.model;

/**
 * Product detail and client info for ProductDetailPresenter: the same requests as the confirm flow.
 */
public class ProductDetailModelImpl extends SureModelImpl {
}
