/*
 * Quantity picker inflated from a layout with plus and minus icons around a number, reporting each
 * new count through the CountChange callback. Clicks change the count only when a callback is set
 * and changes are allowed; otherwise a Snackbar says editing is not supported. setCountText writes
 * the starting value and also notifies the callback, and in read-only mode it hides both icons and
 * shows the value as "x N", right-aligned. The count lives only in the TextView text, which
 * getCount parses back.
 */
package com.belrimex.drink.widget;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;

public class CountLayout extends LinearLayout implements View.OnClickListener {

    private ImageView iv_add, iv_del;
    private TextView tv_count;
    /**
     * Lower bound for the minus icon; the plus icon has no upper bound.
     */
    private int minCount=0;

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public interface CountChange {
        void change(int count);
    }

    private CountChange countChange;

    public void setCountChange(CountChange countChange) {
        this.countChange = countChange;
    }

    private boolean cannotChange;

    public void setCannotChange(boolean cannotChange) {
        this.cannotChange = cannotChange;
    }

    public CountLayout(Context context) {
        this(context, null);
    }

    public CountLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        View v = LayoutInflater.from(context).inflate(R.layout.view_buy_count, this, true);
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
        // setCannotChange must be called before this for the read-only look to apply, since the
        // flag is only read here and in onClick.
        if (cannotChange) {
            iv_add.setVisibility(View.GONE);
            iv_del.setVisibility(View.GONE);
            tv_count.setText("x "+String.valueOf(counts));
            tv_count.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        } else {
            tv_count.setText(String.valueOf(counts));
        }
        if (countChange != null) {
            countChange.change(counts);
        }
    }

    /**
     * 获取当前次数
     */
    public int getCount() {
        return Integer.parseInt(tv_count.getText().toString());
    }

    @Override
    public void onClick(View v) {

        if (countChange != null && !cannotChange) {
            switch (v.getId()) {
                case R.id.iv_add:
                    tv_count.setText(String.valueOf(getCount() + 1));
                    break;
                case R.id.iv_del:
                    // At the minimum the text is left unchanged, but the callback below still
                    // fires with the same count.
                    if (getCount()>minCount)
                        tv_count.setText(String.valueOf(getCount() - 1));
                    break;
            }
            // After a plus click on 3 the text becomes 4 and change(4) is called.
            countChange.change(getCount());
        } else {
            Snackbar.make(this, "不支持修改哦！", Snackbar.LENGTH_LONG)
                    .setAction("我知道了", new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        }

    }
}
