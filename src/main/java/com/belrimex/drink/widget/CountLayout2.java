/*
 * Relative-layout quantity picker whose minus icon and number disappear when the count reaches
 * zero. Clicks go through changeCount, which redraws the view and passes both the step and the new
 * total to OnChangeListener; setCountText uses the same path but notifies only when changePrice is
 * true, passing the count itself as the step. getCount turns the empty text back into 0.
 */
package com.belrimex.drink.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrimex.drink.R;

public class CountLayout2 extends RelativeLayout implements View.OnClickListener {

    private ImageView iv_add, iv_del;
    private TextView tv_count;

    public interface OnChangeListener {
        void onChange(int delta, int count);
    }

    private OnChangeListener onChangeListener;


    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public CountLayout2(Context context) {
        this(context, null);
    }

    public CountLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        View v = LayoutInflater.from(context).inflate(R.layout.view_buy_count2, this, true);
        tv_count = (TextView) v.findViewById(R.id.tv_count);
        iv_add = (ImageView) v.findViewById(R.id.iv_add);
        iv_del = (ImageView) v.findViewById(R.id.iv_del);

        iv_add.setOnClickListener(this);
        iv_del.setOnClickListener(this);
    }

    /**
     * 设置默认值
     */
    public void setCountText(int counts) {
        setCountText(counts, false);
    }

    /**
     * With changePrice true, setCountText(5, true) reports onChange(5, 5), the whole count as the
     * step.
     */
    public void setCountText(int counts, boolean changePrice) {
        changeCount(counts, counts, changePrice);
    }

    private void changeCount(int change, int counts, boolean changePrice) {
        // Zero or below is shown as empty text with the minus hidden, so minus at count 1 calls
        // changeCount(-1, 0, true): text cleared, icon hidden, listener gets onChange(-1, 0).
        if (counts <= 0) {
            iv_del.setVisibility(GONE);
            tv_count.setText("");
        } else {
            iv_del.setVisibility(VISIBLE);
            tv_count.setText(String.valueOf(counts));
        }
        if (changePrice) {
            if (onChangeListener != null)
                onChangeListener.onChange(change, counts);
        }
    }

    /**
     * 获取当前次数
     */
    public int getCount() {
        return TextUtils.isEmpty(tv_count.getText()) ? 0 : Integer.parseInt(tv_count.getText().toString());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_add:
                changeCount(1, getCount() + 1, true);
                break;
            case R.id.iv_del:
                // The guard keeps the count from going negative; a minus click at zero does
                // nothing and sends no event.
                if (getCount() > 0)
                    changeCount(-1, getCount() - 1, true);
                break;
        }
    }
}
