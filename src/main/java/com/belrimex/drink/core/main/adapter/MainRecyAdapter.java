/*
 * Drives a home-screen RecyclerView from a single MainInfo. Positions 0, 1 and 2 are fixed header
 * rows: an image banner, a grid of tappable images and a flipping list of article titles. Every
 * later position shows one entry of the proposal goods list, offset by three. Header rows fill
 * their views only on the first bind, detected by an unset pager or an empty child list, so
 * rebinding adds nothing twice. The banner and flipper bound last are kept in fields so bannerPlay
 * can start or stop them from outside, and taps go to the listener given through
 * setOnItemClickListener.
 */
package com.belrimex.drink.core.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.data.bean.Article;
import com.belrimex.drink.data.bean.Awse;
import com.belrimex.drink.data.bean.MainInfo;
import com.belrimex.drink.data.bean.NewBanner;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.PromotionInfo;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.ListUtils;
import com.belrimex.drink.util.ScreenUtils;
import com.belrimex.drink.util.glide.GlideApp;
import com.belrimex.drink.widget.banner.BannerView;
import com.belrimex.drink.widget.banner.XImageLoader;
import com.warm.library.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class MainRecyAdapter extends RecyclerView.Adapter<MainRecyAdapter.ViewHolder> {

    private static final String TAG = "MainRecyAdapter";
    private Context mContext;
    private MainInfo mainInfo;
    /**
     * Banner image URLs, kept index-aligned with mBannerList so a banner click position picks the
     * matching NewBanner.
     */
    private List<String> pics;
    /**
     * Banner and flipper from the most recent header binds; they stay null until those rows are
     * bound, which is why bannerPlay checks them.
     */
    private BannerView bl;
    private ViewFlipper vf;
    /**
     * One 13-unit size span reused to shrink the currency sign in every price text.
     */
    private AbsoluteSizeSpan span_13;
    /**
     * A single builder shared by all product binds; each price branch clears it after setting the
     * text so the next bind starts from an empty string.
     */
    private SpannableStringBuilder spannableStringBuilder;
    private boolean show;
    private List<NewBanner> mBannerList;

    public List<String> getPics() {
        return pics;
    }

    /**
     * View type constants equal the positions they serve, which lets getItemViewType return the
     * position itself for the first three rows.
     */
    private final static int FIRST_ITEM = 0;
    private final static int SECOND_ITEM = 1;
    private final static int THIRD_ITEM = 2;
    private final static int DEFAULT_ITEM = 3;


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void bannerItemClick(NewBanner newBanner);

        void awseItemClick(Awse.ListBean listBean);

        void articleItemClick();

        void productItemClick(ProductList.DataBean dataBean);
    }

    /**
     * Copies the banner ads into pics and mBannerList in the same order, skipping any ad whose
     * title equals the fixed string below. For example, ads A, X (skipped) and B give pics [A, B],
     * so banner index 1 maps to B.
     */
    public MainRecyAdapter(MainInfo mainInfo, Context mContext) {
        this.mainInfo = mainInfo;
        this.mContext = mContext;
        pics = new ArrayList<>();
        mBannerList = new ArrayList<>();
        for (int i = 0; i < this.mainInfo.getProposal_ad().size(); i++) {
            if (!this.mainInfo.getProposal_ad().get(i).getAlTitle().equals("更新提示")) {
                pics.add(ApiConfig.jointPhotoUrl(this.mainInfo.getProposal_ad().get(i).getAlUrl(), 720));
                mBannerList.add(mainInfo.getProposal_ad().get(i));
            }
        }
        spannableStringBuilder = new SpannableStringBuilder();
        // The true flag makes 13 a size in density-independent pixels.
        span_13 = new AbsoluteSizeSpan(13, true);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type outside the four constants falls through to the product layout.
        switch (viewType) {
            case FIRST_ITEM:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyadapter_main_recyadapter_first_item, parent, false));
            case SECOND_ITEM:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyadapter_main_recyadapter_second_item, parent, false));
            case THIRD_ITEM:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyadapter_main_recyadapter_third_item, parent, false));
            case DEFAULT_ITEM:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyadapter_main_recyadapter_default_item, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyadapter_main_recyadapter_default_item, parent, false));
    }

    /**
     * 动画开关
     */
    public void bannerPlay(boolean play) {
        if (play) {
            if (bl != null) {
                bl.startAutoPlay();
            }
            if (vf != null) {
                vf.startFlipping();
            }
        } else {
            if (bl != null) {
                bl.stopAutoPlay();
            }
            if (vf != null) {
                vf.stopFlipping();
            }
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case FIRST_ITEM:
                // A BannerView without a pager has not been configured yet. If pics is empty, the
                // banner is left unconfigured and the bl field stays null.
                if (holder.bl.getPager() == null) {
                    Log.d(TAG, "onBindViewHolder: " + holder.bl.toString());

                    if (pics.size() > 0) {
                        bl = holder.bl;
                        holder.bl.setImageLoader(new XImageLoader());
                        // With a single image there is nothing to rotate, so autoplay is turned
                        // off.
                        if (pics.size() == 1) {
                            holder.bl.setAutoPlay(false);
                        } else {
                            holder.bl.setAutoPlay(true);
                        }
                        holder.bl.setViewUrls(pics);
                        holder.bl.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The click position indexes pics, which lines up with
                                // mBannerList.
                                onItemClickListener.bannerItemClick(mBannerList.get(position));
                            }
                        });

                    }
                }
                break;
            case SECOND_ITEM:
                // An empty flow means this holder has not been filled yet; filling again would
                // append duplicate images.
                if (holder.flow.getChildCount() == 0) {
                    List<Awse.ListBean> list = mainInfo.getAwse().getList();
                    // The horizontal size passed is the count rounded up to half: 5 entries give 3
                    // and 4 entries give 2. An odd count gets one placeholder image below, so the
                    // child count is always twice that size.
                    boolean odd = list.size() % 2 == 1;
                    //排版
                    holder.flow.setHorizontalSize(odd ? (list.size() + 1) / 2 : list.size() / 2);
                    //添加视图
                    for (Awse.ListBean awsw : list) {
                        ImageView imageView = new ImageView(mContext);
                        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        // Each cell is one fifth of the screen width tall.
                        layoutParams.height = ScreenUtils.getWidth(mContext) / 5;
                        imageView.setLayoutParams(layoutParams);
                        GlideApp.with(imageView).asBitmap()
                                .fitCenter()
                                .dontAnimate()
                                .load(ApiConfig.jointPhotoUrl(awsw.getSe_picture()))
                                .into(imageView);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.awseItemClick(awsw);
                                }
                            }
                        });
                        holder.flow.addView(imageView);
                    }
                    // Placeholder cell that pads an odd count to an even one; it has no click
                    // listener.
                    if (odd) {
                        ImageView imageView = new ImageView(mContext);
                        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        layoutParams.height = ScreenUtils.getWidth(mContext) / 5;
                        imageView.setLayoutParams(layoutParams);
                        GlideApp.with(imageView).asBitmap()
                                .fitCenter()
                                .dontAnimate()
                                .load(R.drawable.empty)
                                .into(imageView);
                        holder.flow.addView(imageView);
                    }
                    // The background is loaded through a SimpleTarget because it is applied with
                    // setBackground, not into an ImageView.
                    if (!TextUtils.isEmpty(mainInfo.getAwse().getBgUrl())) {
                        GlideApp.with(holder.flow).asDrawable()
                                .fitCenter()
                                .dontAnimate()
                                .load(ApiConfig.jointPhotoUrl(mainInfo.getAwse().getBgUrl()))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        holder.flow.setBackground(resource);
                                    }
                                });

                    }

                }
                break;
            case THIRD_ITEM:
                // Titles are added only once per flipper; later binds skip straight to the
                // flipping check.
                if (holder.vf_promotion.getChildCount() == 0) {
                    List<Article> vfList = mainInfo.getArticle_list();
                    for (Article article : vfList) {
                        TextView textView = new TextView(mContext);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        textView.setText(article.getAl_title());
                        textView.setLayoutParams(layoutParams);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        holder.vf_promotion.addView(textView);
                    }
                    // Kept so bannerPlay can pause and resume this flipper.
                    vf = holder.vf_promotion;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.articleItemClick();
                        }
                    });
                }

                // Runs on every bind. Flipping starts only when there are at least two titles and
                // only if it is not already running.
                if (holder.vf_promotion.getChildCount() > 1) {
                    if (!holder.vf_promotion.isFlipping()) {
                        holder.vf_promotion.startFlipping();
                    }
                }
                break;
            default:
                // Product rows index the goods list at position minus 3, so position 3 shows item
                // 0 and position 7 shows item 4.
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(ApiConfig.jointPhotoUrl(mainInfo.getProposal_goods().get(position - 3).getGPhoto(), 200))
                        .transition(new BitmapTransitionOptions().crossFade(300))
                        .transform(new RoundedCorners(DisplayUtil.dp2px(mContext, 2)))
                        .into(holder.iv_produce);
                holder.tv_name.setText(mainInfo.getProposal_goods().get(position - 3).getGName());
                holder.tv_sname.setText( mainInfo.getProposal_goods().get(position - 3).getSName());
                holder.tv_model.setText("规格: " + mainInfo.getProposal_goods().get(position - 3).getGModel());

                List<PromotionInfo> promotion = mainInfo.getProposal_goods().get(position - 3).getPromotion();
                // With no promotions, only the plain price is shown and both the promo and
                // old-price views are hidden.
                if (ListUtils.isEmpty(promotion)) {

                    spannableStringBuilder.append("¥")
                            .append(String.valueOf(mainInfo.getProposal_goods().get(position - 3).getGPrice()));
                    // The span covers index 0 to 1, the currency sign alone.
                    spannableStringBuilder.setSpan(span_13, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.tv_price.setText(spannableStringBuilder);
                    holder.tv_price.setVisibility(View.VISIBLE);
                    holder.tv_price_color.setVisibility(View.GONE);
                    holder.tv_old_price.setVisibility(View.GONE);
                    spannableStringBuilder.clear();
                }
                // Walks the promotions in order. Each entry whose type is not "21" rewrites the
                // plain price. The first entry of type "21" shows its pay amount in
                // tv_price_color, shows the goods price struck through in tv_old_price, and ends
                // the loop. If no entry matches, the plain price from the last pass remains.
                if (!ListUtils.isEmpty(promotion)) {
                    for (PromotionInfo pi : promotion) {
                        if (pi.getPi_type().equals("21")) {
                            spannableStringBuilder.append("¥").append(pi.getPay());
                            spannableStringBuilder.setSpan(span_13, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            holder.tv_price_color.setText(spannableStringBuilder);
                            holder.tv_price_color.setVisibility(View.VISIBLE);
                            holder.tv_price.setVisibility(View.GONE);
                            holder.tv_old_price.setVisibility(View.VISIBLE);
                            holder.tv_old_price.setText("原价：" + "¥" + mainInfo.getProposal_goods().get(position - 3).getGPrice());
                            // The strike-through flag is ORed into the paint's current flags,
                            // which keeps any flags already set.
                            holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            spannableStringBuilder.clear();
                            break;
                        } else {
                            spannableStringBuilder.append("¥")
                                    .append(String.valueOf(mainInfo.getProposal_goods().get(position - 3).getGPrice()));
                            spannableStringBuilder.setSpan(span_13, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            holder.tv_price.setText(spannableStringBuilder);
                            holder.tv_price.setVisibility(View.VISIBLE);
                            holder.tv_price_color.setVisibility(View.GONE);
                            holder.tv_old_price.setVisibility(View.GONE);
                            spannableStringBuilder.clear();
                        }
                    }
                }


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click resolves the product with the position captured at bind time.
                        onItemClickListener.productItemClick(mainInfo.getProposal_goods().get(position - 3));
                    }
                });

                // ll_default is shown only on the first product row, position 3.
                if (position == 3) {
                    holder.ll_default.setVisibility(View.VISIBLE);

                } else {
                    holder.ll_default.setVisibility(View.GONE);

                }
                // The iv_rx image is visible whenever the product has at least one promotion of
                // any type.
                if(mainInfo.getProposal_goods().get(position - 3).getPromotion() == null||mainInfo.getProposal_goods().get(position - 3).getPromotion().size() == 0){
                    holder.iv_rx.setVisibility(View.GONE);
                }else{
                    holder.iv_rx.setVisibility(View.VISIBLE);
                    holder.iv_rx.setImageResource(R.mipmap.pic_hd);

                }

        }
    }

    @Override
    public int getItemCount() {
        // The count is three header rows plus one row per product, or 0 when mainInfo is null.
        return mainInfo == null ? 0 : mainInfo.getProposal_goods().size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case FIRST_ITEM:
                return FIRST_ITEM;
            case SECOND_ITEM:
                return SECOND_ITEM;
            case THIRD_ITEM:
                return THIRD_ITEM;
            default:
                return DEFAULT_ITEM;
        }

    }


    /**
     * One holder class serves all four layouts. findViewById returns null for IDs a layout lacks,
     * and each bind branch reads only the views of its own layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private BannerView bl;
        private ViewFlipper vf_promotion;

        private FlowLayout flow;

        private ImageView iv_produce;
        private TextView tv_name, tv_sname;
        private TextView tv_model, tv_price, tv_old_price;
        private LinearLayout ll_default;
        private ImageView iv_rx;
        private TextView tv_price_color;

        public ViewHolder(View itemView) {
            super(itemView);
            bl = (BannerView) itemView.findViewById(R.id.bl);
            vf_promotion = (ViewFlipper) itemView.findViewById(R.id.vf_promotion);
            flow = itemView.findViewById(R.id.flow);

            iv_produce = itemView.findViewById(R.id.iv_produce);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sname = itemView.findViewById(R.id.tv_sname);
            tv_model = itemView.findViewById(R.id.tv_model);
            tv_price = itemView.findViewById(R.id.tv_price);
            ll_default = itemView.findViewById(R.id.ll_default);
            iv_rx = itemView.findViewById(R.id.iv_rx);
            tv_price_color = itemView.findViewById(R.id.tv_price_color);
            tv_old_price = itemView.findViewById(R.id.tv_old_price);
        }
    }
}
