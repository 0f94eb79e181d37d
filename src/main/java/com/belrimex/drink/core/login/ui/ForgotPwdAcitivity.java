/*
 * Runs the forgot-password screen on top of the shared login layout, showing only the phone,
 * verification-code and new-password fields. The flow starts when the user taps a send-code
 * button. The phone number is checked for length 11 and posted to the registration check. If it is
 * registered, a bottom popup offers a call or an SMS, and the presenter requests the code. On
 * success, TimeCount locks the send button for 60 seconds. Confirming runs sendCaptcha, which
 * validates the fields and posts the reset; on success it stores the returned credentials in the
 * "loginUser" preferences and finishes. Every warning passes through the shared warn field,
 * startCounta and mHandlerd.
 */
package com.belrimex.drink.core.login.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.login.presenter.GetCodePresenter;
import com.belrimex.drink.core.login.view.GetCodeView;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.widget.popupwindow.BasePopup;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ForgotPwdAcitivity extends BaseActivity implements OnClickListener, GetCodeView{
	private LinearLayout register_warn;
	private TextView login_warn_text;
	/**
	 * Its parity drives the password-visibility toggle: even shows the password as plain text on
	 * the next tap, odd masks it again.
	 */
	public int count = 0;
	/**
	 * Parity flag for the code/password mode switch on login_code; it is kept alongside
	 * loginstyle, which holds "1" for code mode and "0" for password mode.
	 */
	public int style = 0;
	private EditText login_username;
	private EditText login_passward;
	public String username;
	public String password;
	public String md5;
	public String warn;
	/**
	 * Incremented by each startCounta call; mHandlerd acts only on messages stamped with the
	 * current value.
	 */
	private int warnGeneration;
	public String loginstyle = "0";
	private ImageView login_x;
	private LinearLayout linear_code;
	private LinearLayout linear_password;
	private EditText et_login_code;
	private TextView btn_login_send;
	// 验证码
	public String code;
	private TextView login_forgot;
	private TextView login_code;
	private BasePopup sharePopup;
	public String usernamediolog;
	/**
	 * gray() and blue() leave the send button's text and colors alone only when this equals "2";
	 * in that case they change just the clear icon.
	 */
	public String countdown = "1";
	private ImageView register_password;
	/**
	 * Set by the popup options to "1" for a phone call or "0" for an SMS, and read in
	 * getProducesTypeSuccess to pick the waiting message.
	 */
	public String styles = "";
	private GetCodePresenter myInvitationPresenter;
	/**
	 * Holds at most one running countdown; it is cancelled before a replacement starts and again
	 * in onDestroy.
	 */
	private TimeCount timeCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be created before initView, because the popup click handlers call it.
		myInvitationPresenter = new GetCodePresenter(this);

		initView();

	}

	protected void initView() {
		setTitle("找回密码");
		FrameLayout forgot_linear = (FrameLayout) findViewById(R.id.forgot_linear);
		LinearLayout fogot_third = (LinearLayout) findViewById(R.id.fogot_third);
		LinearLayout forgot_password = (LinearLayout) findViewById(R.id.forgot_password);
		// setView supplies the full login layout, so the login-only sections are hidden here and
		// the forgot-password block is shown.
		forgot_linear.setVisibility(View.GONE);
		fogot_third.setVisibility(View.GONE);
		forgot_password.setVisibility(View.VISIBLE);
		login_x = (ImageView) findViewById(R.id.login_x);
		login_forgot = (TextView) findViewById(R.id.login_forgot);
		login_code = (TextView) findViewById(R.id.login_code);
		login_forgot.getPaint().setFlags(login_forgot.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		login_code.getPaint().setFlags(login_code.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		linear_code = (LinearLayout) findViewById(R.id.linear_code);
		linear_code.setVisibility(View.VISIBLE);
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		linear_password.setVisibility(View.GONE);
		btn_login_send = (TextView) findViewById(R.id.btn_login_send);
		// 警告信息提示
		register_warn = (LinearLayout) findViewById(R.id.login_warn);
		login_warn_text = (TextView) findViewById(R.id.login_warn_text);
		register_password = (ImageView) findViewById(R.id.forgot_edt_image);
		TextView mtvTitleName = (TextView) findViewById(R.id.titlebar_name);
		mtvTitleName.setText("找回密码");
		ImageView titlebarBack = (ImageView) findViewById(R.id.titlebar_back);
		login_username = (EditText) findViewById(R.id.login_username);
		login_passward = (EditText) findViewById(R.id.forgot_edt_password);
		et_login_code = (EditText) findViewById(R.id.et_login_code);
		username = login_username.getText().toString().trim();
		Button btn_login_code = (Button) findViewById(R.id.btn_login_code);
		Button btn_login_first = (Button) findViewById(R.id.btn_login_first);
		btn_login_first.setText("确认");
		usernamediolog = getIntent().getStringExtra("number");
		// The caller passes "0" to mean no number; any other value prefills the phone field and
		// turns the send button blue.
		if (!usernamediolog.equals("0")) {
			login_username.setText(usernamediolog);
			blue();
		}
		btn_login_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				username = login_username.getText().toString().trim();
				if (username.equals("")) {
					warn = "手机号不能为空";
					startCounta();
				} else {
					// Only the character count is checked, for example "1380013800" (10 chars) is
					// rejected, and any 11-character text goes on to the server check.
					if (username.length() != 11) {
						warn = "手机号格式不对";
						startCounta();
					} else {
						goToCheckPhonet();
					}
				}
			}
		});

		btn_login_first.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCaptcha();

			}
		});
		register_password.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle as the register_password case in onClick; count always ends at 0 or
				// 1, so the parity alternates on every tap.
				switch (count % 2) {
				case 0:
					login_passward.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					register_password.setImageResource(R.drawable.ic_vec_look);
					count = 1;
					break;
				case 1:
					login_passward.setTransformationMethod(PasswordTransformationMethod.getInstance());
					register_password.setImageResource(R.drawable.ic_vec_look_un);
					count = 0;
					break;
				default:
					break;
				}
			}

		});
		login_code.setOnClickListener(this);
		btn_login_send.setOnClickListener(this);

		titlebarBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.iv_login_qq).setOnClickListener(this);
		findViewById(R.id.iv_login_wechat).setOnClickListener(this);
		findViewById(R.id.iv_login_weibo).setOnClickListener(this);

		login_x.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login_username.setText("");
				login_x.setVisibility(View.GONE);
				gray();
			}
		});
		login_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Recolors only while the button shows its idle text, so typing during a countdown
				// does not overwrite the "重发N秒" label that TimeCount sets.
				if (btn_login_send.getText().toString().equals("获取验证码")) {
					if (login_username.getText().toString().length() != 11) {
						gray();
					} else {
						blue();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Styles the send button as inactive (gray text and background) and hides the clear icon; it
	 * changes appearance only, not whether the button is clickable.
	 */
	protected void gray() {
		if (countdown.equals("2")) {
			login_x.setVisibility(View.GONE);
		} else {
			login_x.setVisibility(View.GONE);
			btn_login_send.setText("获取验证码");
			btn_login_send.setTextColor(Color.parseColor("#cccccc"));
			btn_login_send.setBackgroundResource(R.drawable.btn_bg_code);
			login_x.setVisibility(View.GONE);
		}
	}

	/**
	 * Counterpart of gray(): blue styling when the phone field holds 11 characters, with the clear
	 * icon shown.
	 */
	protected void blue() {
		if (countdown.equals("2")) {
			login_x.setVisibility(View.VISIBLE);
		} else {

			btn_login_send.setText("获取验证码");
			btn_login_send.setTextColor(Color.parseColor("#38ADFF"));
			btn_login_send.setBackgroundResource(R.drawable.btn_bg_trans_blue);
			login_x.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_password:
			switch (count % 2) {
			case 0:
				login_passward.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				register_password.setImageResource(R.drawable.ic_vec_look);
				count = 1;
				break;
			case 1:
				login_passward.setTransformationMethod(PasswordTransformationMethod.getInstance());
				register_password.setImageResource(R.drawable.ic_vec_look_un);
				count = 0;
				break;
			default:
				break;
			}
			break;
		case R.id.btn_login_send:
			// Unlike the btn_login_code handler, this text is not trimmed, so surrounding spaces
			// count toward the 11-character check.
			username = login_username.getText().toString();
			if (username.equals("")) {
				warn = "手机号不能为空";
				startCounta();
			} else {
				if (username.length() != 11) {
					warn = "手机号格式不对";
					startCounta();
				} else {
					goToCheckPhonet();
				}
			}
			break;
		case R.id.login_code:

			// Swaps between the code and password input rows and flips style and loginstyle
			// together, so the next tap reverses the change.
			switch (style % 2) {
			case 0:
				login_code.setText("密码登录");
				login_forgot.setVisibility(View.GONE);
				linear_code.setVisibility(View.VISIBLE);
				linear_password.setVisibility(View.GONE);
				loginstyle = "1";
				style = 1;
				break;
			case 1:
				login_code.setText("验证码登录");
				login_forgot.setVisibility(View.VISIBLE);
				linear_code.setVisibility(View.GONE);
				linear_password.setVisibility(View.VISIBLE);
				loginstyle = "0";
				style = 0;
				break;
			}
			break;

		}

	}

	/**
	 * Checks in a fixed order: phone empty, phone length, password empty, password length, code
	 * empty. The first failure sets warn and stops, so only one warning appears at a time.
	 */
	private void sendCaptcha() {
		username = login_username.getText().toString();
		password = login_passward.getText().toString().trim();
		code = et_login_code.getText().toString().trim();
		if (username.length() == 0) {
			warn = "手机号不能为空";
			startCounta();
		} else {
			if (username.length() != 11) {
				warn = "手机号格式不对";
				startCounta();
			} else {
				if (password.length() == 0) {
					warn = "新密码不能为空";
					startCounta();
				} else {
					// Bounds are inclusive: 6 and 20 characters pass, while 5 or 21 characters
					// show the length warning.
					if (password.length() < 6 || password.length() > 20) {
						warn = "密码长度为6-20位";
						startCounta();
					} else {
						if (code.length() == 0) {
							warn = "验证码不能为空";
							startCounta();
						} else {
							goToCheckPhoneIsExist();
						}

					}

				}
			}
		}
	}

	/**
	 * 提交新密码，成功后保存登录信息并关闭页面
	 */
	private void goToCheckPhoneIsExist() {
		// The dialog is dismissed on success and on non-415 errors; for a 415, reLogin() takes
		// over and the dialog is left as is here.
		getDialog().show();
		RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Password.modify_client_password));
		params.addBodyParameter("userName", this.username);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("newpwd", this.password);
		params.addBodyParameter("captcha", this.code);
		params.addBodyParameter("token", "4");
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// An HTTP 415 response leads to reLogin(). Any other error dismisses the progress
				// dialog.
				if(arg0 instanceof HttpException){
					if(((HttpException)arg0).getCode() ==415){
						reLogin();
					}else{
						getDialog().dismiss();
					}
				}else{
					getDialog().dismiss();
				}
			}
			@Override
			public void onFinished() {
			}
			@Override
			public void onSuccess(String result) {
				try {
					// Dismissed first, so the dialog also closes if parsing below throws.
					getDialog().dismiss();
					JSONObject object = new JSONObject(result);
					String status = object.getString("status");
					String message = object.getString("message");
					// Both fields must match; any other status or message shows the server's
					// message as the warning.
					if (status.equals("200") && message.equals("OK")) {
						String userinfo = object.getString("data");
						JSONObject user = new JSONObject(userinfo);
						String id = user.getString("id");
						String ak = user.getString("ak");
						String sn = user.getString("sn");
						String token = user.getString("token");
						// commit() writes synchronously, so the stored id, ak, sn, token and
						// username are saved before finish() closes the screen.
						SharedPreferences.Editor editor = getSharedPreferences("loginUser", MODE_PRIVATE).edit();
						editor.putString("id", id);
						editor.putString("ak", ak);
						editor.putString("sn", sn);
						editor.putString("token", token);
						editor.putString("username", username);
						editor.commit();
						finish();
					} else {
						warn = message;
						startCounta();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
	 * countdown thread's messages change views on that thread.
	 */
	private Handler mHandlerd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Drops messages from a superseded countdown. Example: warning A gets generation 1,
			// and warning B arrives a second later with generation 2. A's pending "0" is ignored,
			// so it cannot hide B early.
			if (msg.arg1 != warnGeneration) {
				return;
			}
			switch (msg.what) {
			case 0:
				register_warn.setVisibility(View.GONE);

				break;
			default:
				register_warn.setVisibility(View.VISIBLE);
				login_warn_text.setText(warn);
				break;
			}

		}
	};

	/**
	 * Shows the current warn text for about two seconds, then hides it. The thread posts what = 2,
	 * 1 and 0 one second apart: 2 and 1 show the warning, 0 hides it. The handler reads warn when
	 * each message arrives, so a later change to warn replaces the text still on screen. A newer
	 * countdown supersedes older ones, whose messages are ignored.
	 */
	private void startCounta() {
		// Captured as final so every message from this thread carries the same stamp, even after
		// warnGeneration moves on.
		final int generation = ++warnGeneration;
		new Thread() {
			public void run() {

				// Sends 2, 1 and 0 roughly one second apart and sleeps once more after the last,
				// so each thread lives about three seconds.
				for (int i = 2; i >= 0; i--) {
					android.os.Message msg = new android.os.Message();
					msg.what = i;
					msg.arg1 = generation;
					mHandlerd.sendMessage(msg);
					try {
						Thread.sleep(1000);
						Log.v("onSuccess", "" + i);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		}.start();

	}

	/**
	 * Hides the soft keyboard so it does not cover the popup, then shows a full-screen chooser
	 * anchored at the bottom. Either option requests a code through the presenter, and the result
	 * arrives in getProducesTypeSuccess or getfail.
	 */
	protected void initSharePopupGetCode() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(login_username.getWindowToken(), 0);
		View mRootView = getLayoutInflater().inflate(R.layout.activity_get_code, null, false);
		sharePopup = new BasePopup(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		TextView get_code_text = (TextView) mRootView.findViewById(R.id.get_code_text);
		LinearLayout get_code_language = (LinearLayout) mRootView.findViewById(R.id.get_code_language);
		LinearLayout get_code_meaaage = (LinearLayout) mRootView.findViewById(R.id.get_code_meaaage);

		get_code_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeShare();
			}
		});
		get_code_language.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				styles = "1";
				// The third argument is fixed at "1"; the fourth matches styles, so the request
				// and the later waiting message agree on call or SMS.
				myInvitationPresenter.getCode(getApp().getUser_2(), username, "1", "1");
				getDialog().show();
			}
		});
		get_code_meaaage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				styles = "0";
				myInvitationPresenter.getCode(getApp().getUser_2(), username, "1", "0");
				getDialog().show();
			}
		});
		sharePopup.showAtLocation(login_username, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Clearing the reference makes repeated calls no-ops, and the next popup is inflated fresh.
	 */
	public void closeShare() {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
			sharePopup = null;
		}
	}

	/**
	 * Closes the dialog and popup, then restarts the resend lock. Cancelling the old timer first
	 * keeps two timers from writing to the same button.
	 */
	@Override
	public void getProducesTypeSuccess(GetCode bean) {
		getDialog().dismiss();
		closeShare();
		if (timeCount != null) {
			timeCount.cancel();
		}
		// 60000 ms in 1000 ms steps, so the button counts down in whole seconds from about 60
		// before onFinish re-enables it.
		timeCount = new TimeCount(60000, 1000);
		timeCount.start();
		if (styles.equals("1")) {
			warn = "亲 等待电话接听呦";

		} else {
			warn = "亲 等待短信接收呦";
		}
		startCounta();
	}

	@Override
	public void getfail(BaseError error) {
		getDialog().dismiss();
		warn = error.getMessage();
		startCounta();
	}

	/**
	 * Checks registration before any code is requested: an id of "0" means unregistered and shows
	 * a warning, and any other id opens the call/SMS chooser. A status other than 200/OK only
	 * dismisses the dialog.
	 */
	private void goToCheckPhonet() {
		getDialog().show();
		RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Register.check_client_register));
		params.addBodyParameter("userName", this.username);
		params.addBodyParameter("token", "4");
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// Same 415 handling as the password reset request.
				if(arg0 instanceof HttpException){
					if(((HttpException)arg0).getCode() ==415){
						reLogin();
					}else{
						getDialog().dismiss();
					}
				}else{
					getDialog().dismiss();
				}

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					getDialog().dismiss();
					JSONObject object = new JSONObject(result);
					String status = object.getString("status");
					String message = object.getString("message");
					if (status.equals("200") && message.equals("OK")) {
						String userinfo = object.getString("data");
						JSONObject user = new JSONObject(userinfo);
						String id = user.getString("id");
						if (!id.equals("0")) {
							initSharePopupGetCode();
						} else {
							warn = "该号码未注册";
							startCounta();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		super.onDestroy();
	}

	@Override
	public int setView() {
		return R.layout.activity_login;
	}

	/**
	 * Drives the resend lock on btn_login_send, using the activity's views and username field
	 * directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 计时完毕时触发
		@Override
		public void onFinish() {
			btn_login_send.setText("获取验证码");
			// Re-enables the button that onTick disabled, and colors it by whether the current
			// phone text has 11 characters, matching the text watcher's rule.
			btn_login_send.setClickable(true);
			username = login_username.getText().toString();
			if (username.length() == 11) {
				btn_login_send.setTextColor(Color.parseColor("#38ADFF"));
				btn_login_send.setBackgroundResource(R.drawable.btn_bg_trans_blue);
			} else {
				btn_login_send.setTextColor(Color.parseColor("#cccccc"));
				btn_login_send.setBackgroundResource(R.drawable.btn_bg_code);
			}
		}

		// 计时过程显示
		@Override
		public void onTick(long millisUntilFinished) {
			// Re-applied on every tick so the button stays unclickable and gray for the whole
			// countdown, even if blue() or gray() ran in between.
			btn_login_send.setClickable(false);
			btn_login_send.setText("重发" + millisUntilFinished / 1000 + "秒");
			btn_login_send.setTextColor(Color.parseColor("#cccccc"));
			btn_login_send.setBackgroundResource(R.drawable.btn_bg_code);
		}
	}

}
