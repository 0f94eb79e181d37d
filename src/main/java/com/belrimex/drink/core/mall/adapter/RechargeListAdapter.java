/*
 * Shows each recharge amount option as a tile. Its background image is scaled to the screen width,
 * and its text colour and artwork depend on whether the option is chosen and whether it is flagged
 * as a first recharge. BaseQuickAdapter calls convert once per item with the layout passed to the
 * constructor. Because the chosen state is read from the bean on every bind, changing it and
 * refreshing the list redraws the tile.
 */
package com.belrimex.drink.core.mall.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.Recharge;
import com.belrimex.drink.util.ImageUtils;
import com.belrimex.drink.util.ScreenUtils;

import java.util.List;
import java.util.Locale;

/**
 * 充值数据的adapter
 */

public class RechargeListAdapter extends BaseQuickAdapter<Recharge.MoneyBean, BaseViewHolder> {
    
    /**
     * The layout must contain tv_money, tv_remark and iv_recharge_bg, because convert looks up
     * each of them.
     */
    public RechargeListAdapter(int layoutResId, @Nullable List<Recharge.MoneyBean> data) {
        super(layoutResId, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, Recharge.MoneyBean item) {
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvRemark = helper.getView(R.id.tv_remark);
        ImageView iv_bg = helper.getView(R.id.iv_recharge_bg);
        
        // Integer arithmetic runs before the float cast, so the fraction is already dropped: a
        // 1080 px screen gives 408 and a 720 px screen gives 293760 / 1080 = 272.
        int width = (int) ((float) (ScreenUtils.getWidth(mContext) * 408 / 1080));
        // The height comes from ImageUtils, using the 408 by 189 reference size and the width just
        // computed.
        int height = ImageUtils.getImageHeight(408, 189, width);
        // New FrameLayout params replace the view's old ones on every bind, so the parent of
        // iv_recharge_bg is expected to be a FrameLayout.
        iv_bg.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    
        if (item.isChosen()) {
            tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvRemark.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            // Only a first value of exactly 1 picks the first-recharge artwork; any other value
            // uses the normal background.
            if (item.getFirst() == 1){
                iv_bg.setImageResource(R.drawable.recharge_first_bg_chosen);
            }else {
                iv_bg.setImageResource(R.drawable.recharge_bg_chosen);
            }
        } else {
            tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.a595757));
            tvRemark.setTextColor(ContextCompat.getColor(mContext, R.color.a595757));
            if (item.getFirst() == 1){
                iv_bg.setImageResource(R.drawable.recharge_first_bg_unchosen);
            }else {
                iv_bg.setImageResource(R.drawable.recharge_bg_unchosen);
            }
        }
    
        // When the amount is empty the text is not touched, so a recycled row keeps whatever
        // amount it showed before.
        if (!TextUtils.isEmpty(item.getPi_money())) {
            tvMoney.setText("¥" + item.getPi_money());
        }
    
        tvRemark.setText(item.getText());
    }
    
    /**
     * Builds a discount remark from the rate. A rate of 0 or less, or 10 or more, gives an empty
     * string; a whole rate drops its decimals, so 8.0 shows as 8; any other rate such as 8.5 is
     * printed as is.
     */
    private String setRemark(Recharge.MoneyBean item) {
        String remark = "";
        if (item.getRate() <= 0 ||item.getRate() >= 10){
    
        }else if (item.getRate() % 1 == 0){
            String rate = String.valueOf((int) item.getRate());
            remark = String.format(Locale.getDefault(), "立享%s折", rate);
        }else {
            String rate = String.valueOf(item.getRate());
            remark = String.format(Locale.getDefault(), "立享%s折", rate);
        }

        return remark;
    }

}
