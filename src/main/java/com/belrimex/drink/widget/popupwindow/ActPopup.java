/*
 * Full-width popup that shows a title and a container of labels, one label for each product entry,
 * each with a background picked from the entry's type code. The constructor inflates the layout
 * and passes it to setContentView, which the class overrides to store the title and container
 * views. That lookup must run before setTitle or setInfo, because both use the stored views.
 * setInfo builds each label in code, and backGround chooses its drawable.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.util.DisplayUtil;

import java.util.List;

public class ActPopup extends BasePopup {

    private TextView tv_title;
    private LinearLayout ll_info;

    public ActPopup(Context context) {
        super(context);
        // The layout is inflated with no parent, so its root layout params are not used; the
        // popup's width and height are set on the next lines instead.
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_info, null, false));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setContentView(View contentView) {
        // The base popup gets the view first, then the fields are pointed at views inside it; they
        // always match the content view that was set last.
        super.setContentView(contentView);

        tv_title = contentView.findViewById(R.id.tv_title);
        ll_info = contentView.findViewById(R.id.ll_info);

    }

    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setInfo(List<Product.DataBean.ProListBean> infoList){
        // Labels use the content view's context, so setContentView must have run before this.
        Context context = getContentView().getContext();
        for(Product.DataBean.ProListBean info:infoList){
            TextView tv_info = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // An 11dp bottom margin and 11dp side padding, converted to pixels, space out the
            // labels; the text is white at 12sp.
            params.bottomMargin = DisplayUtil.dp2px(context,11);
            tv_info.setText(info.getPName());
            tv_info.setLayoutParams(params);
            tv_info.setTextColor(ContextCompat.getColor(context,R.color.white));
            tv_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            tv_info.setBackgroundResource(backGround(info));
            tv_info.setPadding(DisplayUtil.dp2px(context,11),0,DisplayUtil.dp2px(context,11),0);
            // Labels are appended without clearing the container, so a second call adds a second
            // set after the first.
            ll_info.addView(tv_info);
        }

    }

    /**
     * Maps the entry's type code to a background drawable. Any code not listed falls back to the
     * same drawable as GIFT.
     */
    private int backGround(Product.DataBean.ProListBean info){
        switch (info.getPType()) {
            case Product.DataBean.ProListBean.Type.GIFT:
                return R.drawable.bg_pro_gift;
            case Product.DataBean.ProListBean.Type.ONE:
                return R.drawable.bg_pro_one;
            case Product.DataBean.ProListBean.Type.MUCH:
                return R.drawable.bg_pro_much;
            case Product.DataBean.ProListBean.Type.SECOND_HALF:
                return R.drawable.bg_pro_second_half;
            case Product.DataBean.ProListBean.Type.FULL_CUT:
                return R.drawable.bg_pro_full_cut;
            case Product.DataBean.ProListBean.Type.GROUP:
                return R.drawable.bg_pro_group;
        }
        return R.drawable.bg_pro_gift;
    }


}
