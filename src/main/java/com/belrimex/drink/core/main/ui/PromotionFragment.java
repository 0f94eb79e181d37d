/*
 * Shows one promotion package page: its picture, its text and one row per product in the package.
 * newInstance stores the package in the arguments, and doFirstVisible reads it back and builds the
 * views. Each row's count control writes the chosen quantity and a recomputed total back into that
 * product object.
 */
package com.belrimex.drink.core.main.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.fragment.LazyFragment;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.PromotionList;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.widget.CountLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_promotion)
public class PromotionFragment extends LazyFragment {

    private static final String TAG = "PromotionFragment";

    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.tv)
    private TextView tv;
    @ViewInject(R.id.ll_product)
    private LinearLayout ll_product;


    /**
     * The package is passed through the arguments bundle under the key that doFirstVisible reads.
     */
    public static PromotionFragment newInstance(PromotionList.DataBean dataBean){
        PromotionFragment promotionFragment = new PromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("promotion",dataBean);
        promotionFragment.setArguments(bundle);
        return promotionFragment;
    }
    @Override
    protected void doFirstVisible() {
        Log.d(TAG, "doFirstVisible: ");
        // Building is deferred to first visibility, so views are filled only when the page is
        // first shown.
        PromotionList.DataBean promotion = getArguments().getParcelable("promotion");
        // The package photo is requested at size 500, product photos at 200.
        XImageUtils.displayInMiddle(iv, ApiConfig.jointPhotoUrl(promotion.getPhoto(),500));

        tv.setText(promotion.getText());

        // Adds one inflated row per detail product, in list order.
        for (int i = 0; i < promotion.getDetail().size(); i++) {
            ll_product.addView(showProduct(promotion.getDetail().get(i)));
        }
    }

    private View showProduct(Product.DataBean productData) {
        // Inflates against ll_product without attaching, so the row gets that parent's layout
        // params and addView in the caller does the attaching.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.recyadapter_promotion,ll_product,false));
        setViewHolder(productData,viewHolder);
        return viewHolder.view;
    }

    private void setViewHolder(final Product.DataBean productData, ViewHolder holder) {
        XImageUtils.display(holder.iv_produce, ApiConfig.jointPhotoUrl(productData.getGPhoto(), 200));
        holder.tv_name.setText(productData.getGName());
        holder.tv_mode.setText(productData.getGModel());
        holder.tv_price.setText("￥"+productData.getGPrice());
        holder.bcl.setCannotChange(true);
        holder.bcl.setCountChange(new CountLayout.CountChange() {
            @Override
            public void change(int count) {
                // Stores the new count and sets the total to count times the parsed price; a count
                // of 4 at price "2.5" gives 10.0, and a price that is not a number throws
                // NumberFormatException.
                productData.setgAmount(count);
                productData.setTotalMoney(productData.getgAmount()*Float.parseFloat(productData.getGPrice()));
            }
        });
        // Shows the product's current amount as the starting count.
        holder.bcl.setCountText(productData.getgAmount());
    }

    @Override
    protected void doVisible() {

    }

    @Override
    protected void doInVisible() {

    }

    /**
     * Holds the row's child views, found once by id when the row is inflated.
     */
    private class ViewHolder {

        View view;
        ImageView iv_produce;
        TextView tv_name, tv_mode, tv_price;
        CountLayout bcl;

        public ViewHolder(View view) {
            this.view = view;
            iv_produce = (ImageView) view.findViewById(R.id.iv_produce);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_mode = (TextView) view.findViewById(R.id.tv_mode);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            bcl = (CountLayout) view.findViewById(R.id.bcl);
        }
    }
}
