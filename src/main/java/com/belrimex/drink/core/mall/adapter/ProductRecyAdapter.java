/*
 * Binds product rows for a TailRecyAdapter list: image, names, model, price and promotion badge.
 * The constructor and refreshAll both drop the product with GId 806 before the list is shown, and
 * onBind reads each row from the shared list. Prices are built in one reusable
 * SpannableStringBuilder with a smaller currency sign, and it is cleared after every use so rows
 * never see each other's text.
 */
package com.belrimex.drink.core.mall.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.recyadapter.EnBaseRecyAdapter;
import com.belrimex.drink.base.recyadapter.TailRecyAdapter;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.PromotionInfo;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.ListUtils;
import com.belrimex.drink.util.glide.GlideApp;

import java.util.List;

public class ProductRecyAdapter extends TailRecyAdapter<ProductList.DataBean> {
    /**
     * Shared by every bind; it must be empty before a price is appended, and the clear() after
     * each use ensures that.
     */
    private SpannableStringBuilder spannableStringBuilder;
    /**
     * 13 dp size (the true flag means dip units), applied to the leading ¥ sign.
     */
    private AbsoluteSizeSpan span_13;

    public ProductRecyAdapter(List<ProductList.DataBean> list) {
        super(list);
        spannableStringBuilder = new SpannableStringBuilder();
        span_13 = new AbsoluteSizeSpan(13, true);
        // Removes only the first item with GId 806, from the caller's own list, and stops there; a
        // second match would stay.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGId() == 806) {
                list.remove(i);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recyadapter_producet, parent, false));
    }

    @Override
    public void refreshAll(List<ProductList.DataBean> newList) {
        // Same filter as the constructor, applied to newList before the parent takes it.
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).getGId() == 806) {
                newList.remove(i);
                break;
            }
        }
        super.refreshAll(newList);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {

        // limit 1 hides tv_can; limit 0 shows it only on the first row; any other value keeps
        // whatever visibility the recycled holder had.
        if (list.get(position).getLimit() == 1) {
            ((ViewHolder) holder).tv_can.setVisibility(View.GONE);
        } else if (list.get(position).getLimit() == 0) {
            if (position == 0) {
                ((ViewHolder) holder).tv_can.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).tv_can.setVisibility(View.GONE);
            }
        }


        // Passes the photo and 200 to ApiConfig.jointPhotoUrl, cross-fades over 300 ms and rounds
        // the corners by 2 dp converted to pixels.
        GlideApp.with(((ViewHolder) holder).iv_produce.getContext())
                .asBitmap()
                .load(ApiConfig.jointPhotoUrl(list.get(position).getGPhoto(), 200))
                .transition(new BitmapTransitionOptions().crossFade(300))
                .transform(new RoundedCorners(DisplayUtil.dp2px(((ViewHolder) holder).iv_produce.getContext(), 2)))
                .into(((ViewHolder) holder).iv_produce);

        ((ViewHolder) holder).tv_name.setText(list.get(position).getGName());
        ((ViewHolder) holder).tv_sname.setText(list.get(position).getSName());
        ((ViewHolder) holder).tv_model.setText("规格: " + list.get(position).getGModel());
        // Without promotions the plain price is shown and the promotional and old-price views are
        // hidden.
        if (ListUtils.isEmpty(list.get(position).getPromotion())) {
            spannableStringBuilder.append("¥").append(String.valueOf(list.get(position).getGPrice()));
            // Span range 0 to 1 covers just the ¥ sign.
            spannableStringBuilder.setSpan(span_13, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ((ViewHolder) holder).tv_price.setText(spannableStringBuilder);
            ((ViewHolder) holder).tv_price.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_price_color.setVisibility(View.GONE);
            ((ViewHolder) holder).tv_old_price.setVisibility(View.GONE);
            spannableStringBuilder.clear();
        }

        // Each promotion rewrites the price views in turn. Type "21" shows its pay in the coloured
        // view, with the original price below struck through by OR-ing into the paint's existing
        // flags, and stops the loop; any other type restores the plain price. Example: promotions
        // [type "5", type "21" pay 9.9] first show the plain price, then switch to ¥9.9 with the
        // original crossed out, while [type "21", type "5"] stops at the first.
        if (!ListUtils.isEmpty(list.get(position).getPromotion())) {
            for (PromotionInfo promotionInfo : list.get(position).getPromotion()) {
                if (promotionInfo.getPi_type().equals("21")) {
                    spannableStringBuilder.append("¥").append(promotionInfo.getPay());
                    spannableStringBuilder.setSpan(span_13, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ((ViewHolder) holder).tv_price_color.setText(spannableStringBuilder);
                    ((ViewHolder) holder).tv_price_color.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tv_price.setVisibility(View.GONE);
                    ((ViewHolder) holder).tv_old_price.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tv_old_price.setText("原价：¥" + list.get(position).getGPrice());
                    ((ViewHolder) holder).tv_old_price.getPaint().setFlags(((ViewHolder) holder).tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    spannableStringBuilder.clear();
                    break;
                } else {
                    spannableStringBuilder.append("¥").append(String.valueOf(list.get(position).getGPrice()));
                    spannableStringBuilder.setSpan(span_13, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ((ViewHolder) holder).tv_price.setText(spannableStringBuilder);
                    ((ViewHolder) holder).tv_price.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tv_price_color.setVisibility(View.GONE);
                    ((ViewHolder) holder).tv_old_price.setVisibility(View.GONE);
                    spannableStringBuilder.clear();
                }
            }

        }

        // The badge follows the same non-empty check as the price branches.
        if (list.get(position).getPromotion() != null && list.get(position).getPromotion().size() > 0) {
            ((ViewHolder) holder).iv_rx.setImageResource(R.mipmap.pic_hd);
            ((ViewHolder) holder).iv_rx.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).iv_rx.setVisibility(View.GONE);
        }

    }

    /**
     * Extends the inner holder type of EnBaseRecyAdapter, so it is qualified by that adapter's
     * type.
     */
    class ViewHolder extends EnBaseRecyAdapter<ProductList.DataBean>.EnViewHolder {

        private ImageView iv_produce;
        private ImageView iv_rx;
        private TextView tv_name;
        private TextView tv_sname;
        private TextView tv_model;
        private TextView tv_price;
        private TextView tv_price_color;
        private TextView tv_can;
        private TextView tv_old_price;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_can = (TextView) itemView.findViewById(R.id.tv_can);
            iv_produce = (ImageView) itemView.findViewById(R.id.iv_produce);
            iv_rx = (ImageView) itemView.findViewById(R.id.iv_rx);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_sname = (TextView) itemView.findViewById(R.id.tv_sname);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_color = (TextView) itemView.findViewById(R.id.tv_price_color);
            tv_old_price = (TextView) itemView.findViewById(R.id.tv_old_price);
        }
    }

}
