/*
 * Screen for setting a payment password on the logged-in account, confirmed by a one-time code
 * sent by SMS or voice call. The phone number is read from saved login data and shown masked. A
 * code request goes through a popup to CodeRequester, whose callbacks store the server's encrypted
 * code and start a 60-second resend countdown. On submit, the form is checked, the typed code is
 * encrypted and compared locally, and only then is the password posted. Warnings come from two
 * background threads feeding main-thread Handlers, and every exit path returns result code 1 with
 * a "clean" extra.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiUrls;
import com.belrimex.drink.base.ApiError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.login.callback.LoginCallback;
import com.belrimex.drink.core.login.request.CodeRequester;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.util.CodeEncryptor;
import com.belrimex.drink.widget.popup.CodePopupWindow;
import com.kyleduo.switchbutton.SwitchButton;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_set_paypwd)
public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener, LoginCallback {
	@Override
	public int setView() {
		return R.layout.activity_set_paypwd;
	}
	@ViewInject(R.id.et_reg_username)
	private EditText phoneEdit;
	@ViewInject(R.id.et_reg_code)
	private EditText verifyCodeEdit;
	@ViewInject(R.id.et_reg_passward)
	private EditText payPasswordEdit;
	@ViewInject(R.id.register_request)
	private EditText confirmPasswordEdit;
	@ViewInject(R.id.btn_reg_send)
	private TextView sendCodeButton;
	@ViewInject(R.id.register_password)
	private ImageView passwordToggleIcon;
	@ViewInject(R.id.register_request_img)
	private ImageView confirmToggleIcon;
	@ViewInject(R.id.register_x)
	private ImageView closeIcon;
	/**
	 * "1" means a code may be requested and "2" means a countdown is running; the button-styling
	 * methods leave the button alone while it is "2".
	 */
	public String sendState = "1";
	private Context context;
	@ViewInject(R.id.set_paypwd_warn)
	LinearLayout warnLayout;
	@ViewInject(R.id.set_paypwd_warn_text)
	TextView warnText;
	/**
	 * Unmasked number from preferences; all checks and code requests use this value, not the
	 * masked text in phoneEdit.
	 */
	public String phoneNumber;
	public String payPassword;
	public String verifyCode;
	public String encryptedCode;
	public String warningMessage;
	/**
	 * Encrypted code returned by the last successful code request; it stays null until one
	 * succeeds, so submitting before that always reports a wrong code.
	 */
	public String serverCode;
	public CodePopupWindow popupWindow;
	public String codeType;
	/**
	 * Toggle flags for the two password fields: 0 means hidden and 1 means shown.
	 */
	public int passwordVisible=0;
	private int confirmVisible=0;
	@ViewInject(R.id.btn_login_reg)
	private TextView submitButton;
	@ViewInject(R.id.titlebar_name)
	private TextView titleText;
	@ViewInject(R.id.titlebar_back)
	private ImageView backIcon;
	private Thread countdownThread;
	private CodeRequester codeRequester;
	/**
	 * Receives the countdown numbers on the main thread. From 59 down to 0 it shows the seconds
	 * left and installs a do-nothing click listener. At -1 it restores the button and a listener
	 * that requests a new code.
	 */
	private Handler countdownHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != -1) {
				sendState = "2";
				sendCodeButton.setText("重发(" + msg.what + ")");
				sendCodeButton.setTextColor(Color.parseColor("#cccccc"));
				sendCodeButton.setBackgroundResource(R.drawable.btn_bg_code);
				sendCodeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {}
				});
			} else {
				sendState="1";
				sendCodeButton.setText("获取验证码");
				// Picks the active or inactive look from the stored number's length, using the
				// same 11-digit rule as the TextWatcher.
				if (phoneNumber.length() == 11) {
					sendCodeButton.setTextColor(Color.parseColor("#38ADFF"));
					sendCodeButton.setBackgroundResource(R.drawable.btn_bg_trans_blue);
				}else {
					sendCodeButton.setTextColor(Color.parseColor("#cccccc"));
					sendCodeButton.setBackgroundResource(R.drawable.btn_bg_code);
				}

				sendCodeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestVerifyCode();
					}
				});
			}
		}
	};
	/**
	 * Incremented by each showTempMessage call; messages carry the value they were sent with, so
	 * ones from older warnings can be told apart.
	 */
	private int warnGeneration;
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops messages from an earlier warning. Without this, an older thread's final 0
			// could hide a warning that had just appeared.
			if (msg.arg1 != warnGeneration) {
				return;
			}
			// what counts 2, 1, 0: non-zero shows the current warningMessage, and 0 hides it, so
			// each warning stays about two seconds.
			if (msg.what != 0) {
				warnLayout.setVisibility(View.VISIBLE);
				warnText.setText(warningMessage);
			} else {
				warnLayout.setVisibility(View.GONE);
			}
		}
	};
	private SwitchButton noPwdSwitch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	protected void initViews() {
		noPwdSwitch = findViewById(R.id.sb_no_pwd);
		// The caller can pass "noPayPwd" to preset the password-free payment switch.
		noPwdSwitch.setChecked(getIntent().getBooleanExtra("noPayPwd",false));
		//从本地保存的登录信息中取出登录手机号
		phoneNumber  =  getSharedPreferences("loginUser",MODE_PRIVATE).getString("username","");
		//拼接号码
		String phono= phoneNumber.substring(0,3)+"****"+phoneNumber.substring(7,phoneNumber.length());
		// Set before the TextWatcher is attached, so this masked text does not trigger the button
		// logic below.
		phoneEdit.setText(phono);
		context = this;
		//请求验证码
		codeRequester = new CodeRequester(this);
		titleText.setText("设置支付密码");
		sendCodeButton.setOnClickListener(this);
		passwordToggleIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		confirmToggleIcon.setOnClickListener(this);
		closeIcon.setVisibility(View.GONE);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Exactly 11 characters enables the code button; any other length greys it, unless
				// a countdown is running.
				switch (phoneEdit.getText().toString().length()) {
				case 11:
					enableCodeButton();
					break;
				default:
					resetCodeButton();
					break;
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The watcher never fired for the initial text, so the button is enabled here directly.
		enableCodeButton();
	}
	protected void resetCodeButton() {
		if (sendState.equals("2")) {
			closeIcon.setVisibility(View.GONE);
		} else {
			closeIcon.setVisibility(View.GONE);
			sendCodeButton.setText("获取验证码");
			sendCodeButton.setTextColor(Color.parseColor("#cccccc"));
			sendCodeButton.setBackgroundResource(R.drawable.btn_bg_code);
			closeIcon.setVisibility(View.GONE);
		}
	}
	protected void enableCodeButton() {
		if (sendState.equals("2")) {
			closeIcon.setVisibility(View.GONE);
		} else {
			sendCodeButton.setText("获取验证码");
			sendCodeButton.setTextColor(Color.parseColor("#38ADFF"));
			sendCodeButton.setBackgroundResource(R.drawable.btn_bg_trans_blue);
			closeIcon.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reg_send:
			requestVerifyCode();
			break;
		case R.id.btn_login_reg:
			submitPassword();
			break;
		case  R.id.register_password:
			// The flag is always set back to 0 or 1, so the modulo only picks which state to
			// switch to.
			switch (passwordVisible%2){
				case 0:
					payPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordToggleIcon.setImageResource(R.drawable.ic_vec_look);
					passwordVisible=1;
					break;
				case 1:
					payPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordToggleIcon.setImageResource(R.drawable.ic_vec_look_un);
					passwordVisible=0;
					break;
			}
			break;
		case  R.id.register_request_img:
			switch (confirmVisible%2){
				case 0:
					confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					confirmToggleIcon.setImageResource(R.drawable.ic_vec_look);
					confirmVisible=1;
					break;
				case 1:
					confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					confirmToggleIcon.setImageResource(R.drawable.ic_vec_look_un);
					confirmVisible=0;
					break;
			}
			break;
		case R.id.titlebar_back:
			//清空倒计时消息
			countdownHandler.removeCallbacksAndMessages(null);
			Intent intent =new Intent(this, MySetBoundPhoneOkActivity.class);
			intent.putExtra("clean","true");
			// Result code 1 with clean="true"; the success popup and onKeyDown return the same
			// result.
			setResult(1,intent);
			this.finish();
			break;
		}
	}
	// 提交密码
	private void submitPassword() {
		verifyCode = verifyCodeEdit.getText().toString().trim();
		payPassword = payPasswordEdit.getText().toString().trim();
		// Checks run in this order and stop at the first failure, so only one warning shows. For
		// example, an empty code field reports a bad code format even if the passwords also
		// differ.
		if (phoneNumber.length() == 0) {
			warningMessage = "手机号不能为空";
			showTempMessage();
		} else if (phoneNumber.length() != 11) {
			warningMessage = "手机号格式不对";
			showTempMessage();
		} else if (verifyCode.length() != 6) {
			warningMessage = "验证码格式不对";
			showTempMessage();
		} else if (payPassword.length()<6) {
			warningMessage = "密码长度为6位";
			showTempMessage();
		} else  if(confirmPasswordEdit.getText().toString().length()<6){
			warningMessage="确认密码长度为6位";
			showTempMessage();
		}else if(!confirmPasswordEdit.getText().toString().equals(payPassword)){
			warningMessage="2次输入密码不一致";
			showTempMessage();
		}else {
			// 验证码加密后与服务器返回的比对
			encryptedCode = CodeEncryptor.encrypt(verifyCode);
			if (encryptedCode.equals(serverCode)) {
				getDialog().show();
				requestSetPayPassword();
			} else {
				warningMessage = "验证码错误";
				showTempMessage();
			}

		}
	}
	protected  void requestSetPayPassword(){
		RequestParams entity = new RequestParams(ApiUrls.buildUrl(ApiUrls.ApiPath.setPayPwd));
		// ak and sn come from the stored user data. autoPay sends "1" when the switch is on and
		// "0" otherwise, and the raw code is also sent as captcha.
		entity.addBodyParameter("ak", getApp().getUser_2().getData().getAk());
		entity.addBodyParameter("sn", getApp().getUser_2().getData().getSn());
		entity.addBodyParameter("pwd", payPassword);
		entity.addBodyParameter("autoPay",noPwdSwitch.isChecked()?"1":"0");
		entity.addBodyParameter("captcha", verifyCode);
		x.http().post(entity, new Callback.CommonCallback<String>(){
			@Override
			public void onSuccess(String result) {
				try {
					// The progress dialog is dismissed before parsing, so a malformed response
					// still clears it; the parse error is only logged, and no warning is shown.
					getDialog().dismiss();
					JSONObject job=new JSONObject(result);
					String status=job.getString("status");
					String message=job.getString("message");
						// Success requires both status "200" and message "OK". Anything else shows
						// the server's message as the warning.
						if(status.equals("200")&&message.equals("OK")) {
							 showSuccessPopup();
						}else {
						warningMessage = message;
						showTempMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onError(Throwable throwable, boolean b) {

				getDialog().dismiss();
				warningMessage = "网络错误，支付密码未保存";
				showTempMessage();
			}
			@Override
			public void onCancelled(Callback.CancelledException e) {

			}
			@Override
			public void onFinished() {

			}
		});

	}
	// 请求验證碼
	private void requestVerifyCode() {
		// Uses the same phone checks as submitPassword, then lets the user pick how the code is
		// delivered.
		if (phoneNumber.length() == 0) {
			warningMessage = "手机号不能为空";
			showTempMessage();
		} else if (phoneNumber.length() != 11) {
			warningMessage = "手机号格式不对";
			showTempMessage();
		} else {
			showCodePopup();
		}
	}
	// 打开获取验证码的弹出框
	protected void showCodePopup() {
		View v = getLayoutInflater().inflate(R.layout.activity_get_code, null, false);
		// Each call builds a new popup and replaces the field, so dismissPopup only affects the
		// latest popup.
		popupWindow = new CodePopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		TextView cancelButton = (TextView) v.findViewById(R.id.get_code_text);
		LinearLayout languageCodeButton = (LinearLayout) v.findViewById(R.id.get_code_language);
		LinearLayout messageCodeButton = (LinearLayout) v.findViewById(R.id.get_code_meaaage);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		languageCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// codeType is set before the request so onCodeSent can choose the voice or SMS
				// wording; "1" means voice and "0" means SMS, matching the last argument.
				codeType = "1";
				codeRequester.requestCode(getApp().getUser_2(), phoneNumber, "2", "1");
				getDialog().show();

			}
		});
		messageCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				codeType = "0";
				codeRequester.requestCode(getApp().getUser_2(), phoneNumber, "2", "0");
				getDialog().show();
			}
		});
		// Anchored to closeIcon only to reach the window; the view is hidden, but Gravity.BOTTOM
		// positions the popup relative to the window.
		popupWindow.showAtLocation(closeIcon, Gravity.BOTTOM, 0, 0);
	}
	/***
	 * 支付密码保存成功的弹出框
	 */
	protected void showSuccessPopup() {
		// Reuses the shared dialog layout by hiding the cancel button, the divider and the phone
		// icon, and showing the message block.
		View v = getLayoutInflater().inflate(R.layout.popup_diolog, null, false);
		popupWindow = new CodePopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		View view1 = v.findViewById(R.id.diolog_no);
		view1.setVisibility(View.GONE);
		TextView know = v.findViewById(R.id.diolog_ok);
		View view = v.findViewById(R.id.diolog_sp);
		view.setVisibility(View.GONE);
		LinearLayout hb = v.findViewById(R.id.new_hb);
		hb.setVisibility(View.VISIBLE);
		TextView newHb = v.findViewById(R.id.new_hb_text);
		TextView newPhone = v.findViewById(R.id.new_hb_phone);
		ImageView phone = v.findViewById(R.id.popu_diolog_phone1);
		phone.setVisibility(View.GONE);
		know.setText("知道了");
		know.setTextColor(getResources().getColor(R.color.blue));
		newHb.setText("支付密码保存成功！");
		newPhone.setText("您的账户安全");
		know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the confirmation ends the screen with the same result as the back
				// button.
				dismissPopup();
				Intent intent =new Intent(SetPayPwdActivity.this, MySetBoundPhoneOkActivity.class);
				intent.putExtra("clean","true");
				setResult(1,intent);
				finish();
			}
		});
		popupWindow.showAtLocation(closeIcon, Gravity.BOTTOM, 0, 0);
	}

	// 取消弹出框
	public void dismissPopup() {
		// Clears the reference after dismissing, so a second call does nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	// 开始计时
	private void startCountdown() {
		countdownThread = new Thread() {
			@Override
			public void run() {
				// Counts from 59 down to -1, so 61 messages go out one second apart and the button
				// resets about 60 seconds after the code was sent.
				for (int i = 59; i >=-1; i--) {
					Message msg = new Message();
					msg.what = i;
					countdownHandler.sendEmptyMessage(msg.what);
					try {
						sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
						// An interrupt from onDestroy ends the loop, so no more countdown messages
						// are sent.
						return;
					}
				}
			}
		};
		countdownThread.start();
	}

	// 结束线程
	@Override
	public void onDestroy() {
		// Queued messages are removed before the thread is interrupted, so the button is not
		// updated after destruction.
		countdownHandler.removeCallbacksAndMessages(null);
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		super.onDestroy();
	}

	// 显示提示信息
	private void showTempMessage() {
		// Increments the counter and captures it before the thread starts, so this warning's
		// messages carry its own generation.
		final int generation = ++warnGeneration;
		new Thread() {
			@Override
			public void run() {
				// Sends 2, 1, 0 one second apart; the handler shows the warning for 2 and 1 and
				// hides it on 0.
				for (int i = 2; i >=0; i--) {
					Message msg = new Message();
					msg.what = i;
					msg.arg1 = generation;
					messageHandler.sendMessage(msg);
					try {
						sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	public void onCodeSent(GetCode obj) {
		getDialog().dismiss();
		dismissPopup();
		// Starting the countdown here, only after success, means a failed request leaves the
		// button usable at once.
		startCountdown();
		// Stores the encrypted code that submitPassword compares against; a later request replaces
		// it.
		serverCode = obj.getData().getCode();
		if (codeType.equals("1")) {
			warningMessage = "亲 等待电话接听呦";
		} else {
			warningMessage = "亲 等待短信接收呦";
		}
		showTempMessage();
	}

	@Override
	public void onCodeFailed(ApiError error) {
		getDialog().dismiss();
		// Shows the API error text as the warning; the code popup stays open so another delivery
		// method can be chosen.
		warningMessage = error.getMessage();
		showTempMessage();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Sets result code 1 for every key press, not only Back; the default handling then
			// runs, and for Back it finishes the activity.
			Intent intent =new Intent(this, MySetBoundPhoneOkActivity.class);
			intent.putExtra("clean","true");
			setResult(1,intent);
		return super.onKeyDown(keyCode, event);
}
}
