package com.belrimex.drink.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.belrimex.drink.R;

/**
 * 倒计时button
 * 
 */
public class CountDownButton extends AppCompatButton {

	/**
	 * 总计时 ms
	 */
	private int millisInFuture;
	/**
	 * 计时间隔 ms
	 */
	private int countDownInterval;
	/**
	 * 初始显示文本
	 */
	private String initText;

	private String reText;
	/**
	 * 执行时 显示文本的格式
	 */
	private String ingFormat;

	public CountDownButton(Context context) {
		this(context, null);
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private CountDownTimer timer;

	public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 获得自定义的属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);
		int countAttr = typedArray.getIndexCount();
		// Only attributes present in XML are visited. An absent duration or interval keeps the
		// 60 s / 1 s default set below. Any index other than 0, 2, 3 and 4 is read as
		// reText.
		this.millisInFuture = 60 * 1000;
		this.countDownInterval = 1000;
		for (int i = 0; i < countAttr; i++) {
			int index = typedArray.getIndex(i);
			if (index == 3) {
				this.millisInFuture = typedArray.getInt(index, 60 * 1000);
			} else if (index == 0) {
				this.countDownInterval = typedArray.getInt(index, 1000);
			} else if (index == 2) {
				this.initText = typedArray.getString(index);
			} else if (index == 4) {
				this.ingFormat = typedArray.getString(index);
			} else {
				this.reText = typedArray.getString(index);
			}

		}
		typedArray.recycle();
		setText(initText);
		timer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				// ingFormat receives whole seconds as a long, so it needs a %d-style placeholder.
				// For example, 59500 ms left shows 59.
				CountDownButton.this.setText(String.format(ingFormat, millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				CountDownButton.this.setText(reText);
				CountDownButton.this.setEnabled(true);
			}
		};
	}

	/**
	 * 开始计时
	 */
	public void start() {
		timer.start();
		// Stays disabled until onFinish re-enables it.
		this.setEnabled(false);
	}
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// cancel() skips onFinish, so the finished state is restored here by hand.
		if (visibility != VISIBLE) {// 若是窗口变成了不可见的情况
			cancel();
			setText(reText);
			setEnabled(true);
		}
	}

	/**
	 * 在不需要用到时 记得要取消计时
	 */
	public void cancel() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
