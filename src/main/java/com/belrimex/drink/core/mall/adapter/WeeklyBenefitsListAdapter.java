/*
 * Fills each weekly benefit grid cell with a product photo loaded through Glide and rounded by a
 * corner transform, plus the name, model, struck-through original price and current price. The
 * current price is the first promotion's pay when the item has promotions, and the plain price
 * otherwise.
 */
package com.belrimex.drink.core.mall.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.data.bean.WeeklyBenefitInfoBean;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.ListUtils;
import com.belrimex.drink.util.glide.GlideApp;
import com.belrimex.drink.widget.CornerTransform;

import java.util.List;

public class WeeklyBenefitsListAdapter extends BaseQuickAdapter<WeeklyBenefitInfoBean, BaseViewHolder> {

    /**
     * Base path that each item's photo name is appended to before ApiConfig.atHost resolves it.
     */
    private static final String PHOTO_URL = "http://photo.example/photo/products/";

    public WeeklyBenefitsListAdapter(@Nullable List<WeeklyBenefitInfoBean> data) {
        super(R.layout.item_weekly_benefits_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeeklyBenefitInfoBean item) {
        ImageView ivProduce = helper.getView(R.id.iv_produce);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvStandard = helper.getView(R.id.tv_standard);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvBeforePrice = helper.getView(R.id.tv_before_price);

        // Rounds with a 7 dp radius converted to pixels; setExceptCorner sets per-corner flags on
        // the transform before Glide applies it.
        CornerTransform transform = new CornerTransform(mContext, DisplayUtil.dp2px(mContext, 7f));
        transform.setExceptCorner(false,false,true,true);
        GlideApp.with(mContext).asBitmap().load(ApiConfig.atHost(PHOTO_URL + item.getgPhoto())).transform(transform).into(ivProduce);

        tvTitle.setText(item.getgName());
        tvStandard.setText("规格：" + item.getgModel());
        // Replaces all the paint flags with strike-through plus anti-alias.
        tvBeforePrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // gPrice must be a numeric string, because Float.valueOf throws on anything else.
        tvBeforePrice.setText("原价：¥" + DoubleUtil.formatMoney(Float.valueOf(item.getgPrice()), true));
        // When promotions exist, only the first one's pay is shown, and it must also parse as a
        // float.
        if (ListUtils.isEmpty(item.getPromotion())) {
            tvPrice.setText(DoubleUtil.formatMoney(Float.valueOf(item.getgPrice()), true));
        } else {
            tvPrice.setText(DoubleUtil.formatMoney(Float.valueOf(item.getPromotion().get(0).getPay()), true));
        }

    }
}
