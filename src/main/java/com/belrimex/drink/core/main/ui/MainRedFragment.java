/*
 * Full-screen transparent dialog that lists promotion entries passed in through its arguments, and
 * closes on a tap anywhere on its root view. newInstance stores the list in the arguments Bundle
 * under the PromotionBean key. onCreateView reads the list back, binds it through the inner
 * Adapter and loads a background image into fl.
 */
package com.belrimex.drink.core.main.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.RegPro;
import com.belrimex.drink.util.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 首页红包dialog
 */

public class MainRedFragment extends DialogFragment {

    /**
     * Bundle key for the promotion list, shared by newInstance and onCreateView.
     */
    public static final String PromotionBean = "PromotionBean";
    private FrameLayout fl;
    private ImageView iv;
    private RecyclerView mRv;

    public static MainRedFragment newInstance(List<RegPro.DataBean.PromotionBean> proList) {
        Bundle args = new Bundle();
        // The cast requires the caller's list to really be an ArrayList; any other List type
        // throws ClassCastException here.
        args.putParcelableArrayList(PromotionBean, (ArrayList<? extends Parcelable>) proList);
        MainRedFragment fragment = new MainRedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the no-title style and transparent
        // theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Transparent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is available here only when the fragment is shown as a dialog, as
        // MainFragment does with show().
        Window window = getDialog().getWindow();
        // Passing the content view as parent gives the root proper layout params without attaching
        // it; the DialogFragment attaches the returned view itself.
        final View red = inflater.inflate(R.layout.dialog_main_red, (ViewGroup) window.findViewById(android.R.id.content), false);
        fl = red.findViewById(R.id.fl);
        iv = red.findViewById(R.id.iv);
        mRv = red.findViewById(R.id.rv);
        final ArrayList<RegPro.DataBean.PromotionBean> list = getArguments().getParcelableArrayList(PromotionBean);
        Adapter adapter = new Adapter(list);
        mRv.setAdapter(adapter);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The background image is decoded asynchronously and set on fl once ready, so the list can
        // appear before its background.
        GlideApp.with(this)
                .asDrawable()
                .centerInside()
                .load(R.drawable.bg_main_red)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        fl.setBackground(resource);
                    }
                });
        // A transparent window filling the screen lets the root view cover everything and catch
        // taps outside the card.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return red;
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        /**
         * Rows of the dialog, indexed directly by adapter position.
         */
        private List<RegPro.DataBean.PromotionBean> beens;

        public Adapter(List<RegPro.DataBean.PromotionBean> beens) {
            this.beens = beens;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_main_red, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_money.setText(beens.get(position).getPi_money());
            holder.tv_name.setText(beens.get(position).getPi_name());
            // A leading "通用" or
            // "专用" goes into tv_type and the rest into tv_text, e.g. "通用ABC" gives "通用" and "ABC".
            // Any other text goes whole into tv_text and tv_type is cleared.
            if (beens.get(position).getPi_text().startsWith("通用") || beens.get(position).getPi_text().startsWith("专用")) {
                holder.tv_type.setText(beens.get(position).getPi_text().substring(0, 2));
                holder.tv_text.setText(beens.get(position).getPi_text().substring(2));
            } else {
                holder.tv_type.setText("");
                holder.tv_text.setText(beens.get(position).getPi_text());
            }
            // Shows the remaining validity in days, inserted into a fixed Chinese sentence.
            holder.tv_time.setText("距离红包失效还有" + beens.get(position).getPi_validity() + "天");
            // getPi_amount is formatted with %s, so it is printed exactly as its string form,
            // followed by the sheet count suffix.
            holder.tv_num.setText(String.format(Locale.CHINA, "%s张", beens.get(position).getPi_amount()));
        }

        @Override
        public int getItemCount() {
            // The row count follows the list from the arguments; an empty list shows an empty
            // dialog.
            return beens.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Row views are found once per holder so rebinding does not repeat the findViewById
             * lookups.
             */
            TextView tv_money;
            TextView tv_name;
            TextView tv_text;
            TextView tv_time;
            TextView tv_num;
            TextView tv_type;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_money = itemView.findViewById(R.id.tv_money);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_text = itemView.findViewById(R.id.tv_text);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_num = itemView.findViewById(R.id.tv_num);
                tv_type = itemView.findViewById(R.id.tv_type);
            }
        }

    }
}
