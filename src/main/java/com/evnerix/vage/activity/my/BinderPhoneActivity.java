/*
 * Lets the user bind a phone number to the account, or replace the bound one, each by way of a
 * verification code sent by the server. onCreate either opens the bind form at once (when the
 * "flag" extra is true) or first asks the server for the bind status, which chooses between the
 * go-to-bind panel and the change panel. Both flows share one 60-second countdown timer and the
 * static codeType, which is set before each code request so the timer knows which get-code button
 * to lock. Server posts run on new threads and return results through runOnUiThread, and each
 * success stores the number in preferences under mobileNumKey.
 */
package com.evnerix.vage.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.activity.FillInformationActivity;
import com.evnerix.vage.bean.AdverBean;
import com.evnerix.vage.bean.IdentifyBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号:
 * /dataapi/cg/user/isNoVerify?key=?
 * /dataapi/user/send/verificationcode?key=?&phoneNo=?
 * /dataapi/user/phoneno/insertphoneno?key=?&phoneNo=?&sixCode=?
 * 更换手机号:
 * /dataapi/user/change/verificationcode?key=?&phoneNo=?&newPhoneNo=?
 * /dataapi/user/change/insertphoneno?key=?&phoneNo=?&newPhoneNo=?&sixCode=
 */
public class BinderPhoneActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private TextView titleView;

	private TextView gotoBindPhoneView;
	private EditText phoneEdit, authCodeEdit;
	private TextView getAuthCodeView, bindSubmitView;

	private TextView boundPhoneView;
	private TextView changeBindPhoneView; // 更换绑定手机号
	private LinearLayout gotoBindLayout;
	private LinearLayout bindPhoneLayout;
	private LinearLayout changeBindLayout;

	/**
	 * Change-number form: frontPhoneEdit supplies phoneNo and newPhoneEdit supplies newPhoneNo in
	 * both change requests, and the form has its own get-code and submit buttons.
	 */
	private LinearLayout changePhoneLayout;
	private EditText frontPhoneEdit;
	private EditText newPhoneEdit;
	private EditText newAuthCodeEdit;
	private TextView newGetAuthCodeView;
	private TextView rebindPhoneView;

	private SharedPreferences prefs;
	private AuthCodeCountDownTimer authCodeTimer;
	private String userKey;
	/**
	 * Last known bound number. It is read from preferences at start and replaced after a
	 * successful bind or change. It feeds the masked label and is written back when Back is
	 * pressed.
	 */
	private String boundPhoneNumber;
	/**
	 * Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more. With String.matches the
	 * whole input must fit, so surrounding spaces or a country prefix make it fail.
	 */
	private String phonePattern = "[1][34578]\\d{9}";
	/**
	 * Static and shared by both flows. It is set to CODE_TYPE_BIND or CODE_TYPE_CHANGE just before
	 * a code request, then read by the timer on every tick and at finish to pick the button.
	 */
	private static int codeType;
	/**
	 * True when the "flag" extra is set: the bind form opens at once, the status check is skipped,
	 * and a successful bind moves on to FillInformationActivity.
	 */
	private boolean fillInfoFlag;

	private static final int CODE_TYPE_BIND   = 1;
	private static final int CODE_TYPE_CHANGE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binder_phone);
		prefs = getSharedPreferences("tt", MODE_PRIVATE);
		fillInfoFlag = getIntent().getBooleanExtra("flag", false);
		// 60000 ms in all, in 1000 ms steps. This one instance serves both get-code buttons.
		authCodeTimer = new AuthCodeCountDownTimer(60000, 1000);
		initViews();
		initTexts();
		// With the flag, the bind form shows at once and neither status panel is made visible.
		// Otherwise the status request decides which panel appears when it returns.
		if (fillInfoFlag){
			bindPhoneLayout.setVisibility(View.VISIBLE);
		}else {
			checkBindStatus();
			bindPhoneLayout.setVisibility(View.GONE);
		}
		bindClickListeners();
	}

	private void initViews(){
		// A missing key falls back to "". The key is sent with every request this screen makes.
		userKey = prefs.getString("key", "");
		boundPhoneNumber = prefs.getString(AppConstants.mobileNumKey, "");

		gotoBindLayout = (LinearLayout) findViewById(R.id.ll_goto_bind_phone);
		bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_bind_phone);
		changeBindLayout = (LinearLayout) findViewById(R.id.ll_change_bindphone);
		changePhoneLayout = (LinearLayout) findViewById(R.id.ll_change_phone);

		backImage = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		gotoBindPhoneView = (TextView) findViewById(R.id.tv_goto_binder_phone);
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		authCodeEdit = (EditText) findViewById(R.id.et_authcode);
		getAuthCodeView = (TextView) findViewById(R.id.tv_get_authcode);
		bindSubmitView = (TextView) findViewById(R.id.tv_bindphone_submit);

		boundPhoneView = (TextView) findViewById(R.id.tv_phone);
		changeBindPhoneView = (TextView) findViewById(R.id.tv_change_bindphone);

		frontPhoneEdit = (EditText) findViewById(R.id.et_front_phone);
		newPhoneEdit = (EditText) findViewById(R.id.et_new_phone);
		newAuthCodeEdit = (EditText) findViewById(R.id.et_new_authcode);
		newGetAuthCodeView = (TextView) findViewById(R.id.tv_new_get_authcode);
		rebindPhoneView = (TextView) findViewById(R.id.tv_rebind_phone);
	}

	private void initTexts(){
		titleView.setText("绑定手机号");
		// Masks the middle of the number: an 11-digit number keeps its first three and last four
		// digits, so 13800001234 becomes 138****1234.
		if (!TextUtils.isEmpty(boundPhoneNumber)){
			boundPhoneView.setText("您已绑定手机:" + boundPhoneNumber.substring(0, 3) + "****" + boundPhoneNumber
				.substring(7));
		}
	}

	private void bindClickListeners(){
		backImage.setOnClickListener(this);
		gotoBindPhoneView.setOnClickListener(this);
		getAuthCodeView.setOnClickListener(this);
		changeBindPhoneView.setOnClickListener(this);
		bindSubmitView.setOnClickListener(this);
		rebindPhoneView.setOnClickListener(this);
		newGetAuthCodeView.setOnClickListener(this);
	}

	/**
	 * 查验账号是否已认证:
	 * status,绑定手机状态:0代表未绑定手机号,1代表已绑定
	 */
	private void checkBindStatus(){
		// Asks the server, by a GET with the key in the query, whether a phone is bound. A ret of
		// 0 passes the bean to handleBindStatus; any other ret shows the server's msg. Both
		// outcomes are posted with runOnUiThread because they touch views and toasts.
		String url = "https://www.app-server.example/dataapi/cg/user/isNoVerify?key=" + userKey;
		OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, this, url, IdentifyBean.class, new OkHttpUtils
				.BeanCallback() {
			@Override
			public void getBean(Object bean) {
				handleIdentify((IdentifyBean) bean);
			}

			public void handleIdentify(final IdentifyBean bean){
				if (bean.getRet() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handleBindStatus(bean);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(BinderPhoneActivity.this, bean.getMsg());
						}
					});
				}
			}
		});
	}

	/**
	 * Saves the status under bindPhoneStatusKey before acting on it. It then shows the go-to-bind
	 * panel for 0 or the change panel for 1; any other value leaves both hidden.
	 */
	private void handleBindStatus(IdentifyBean bean) {
		int status = bean.getInfo().getStatus();
		prefs.edit().putInt(AppConstants.bindPhoneStatusKey, status).commit();
		switch (status) {
			case 0:
				gotoBindLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				changeBindLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// Writes the current number under "phoneNumber" before finishing, so a number
				// bound or changed here is in preferences when this screen closes.
				prefs.edit().putString("phoneNumber", boundPhoneNumber).commit();
				finish();
				ActivityTransition.exitAnimation(this);
				break;
			// Swaps the go-to-bind panel for the bind form.
			case R.id.tv_goto_binder_phone:
				gotoBindLayout.setVisibility(View.GONE);
				bindPhoneLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_get_authcode:
				Map<String, String> map = new HashMap<>();
				String phone = phoneEdit.getText().toString();
				// validatePhone returns true on bad input, so the negation means "number is
				// valid". Only a request that goes out switches which button the timer drives.
				if (!validatePhone(phone)) {
					codeType = CODE_TYPE_BIND;
					map.put("key", userKey);
					map.put("phoneNo", phone);
					sendAuthCode(map, "https://www.app-server.example/dataapi/user/send/verificationcode");
				}
				break;
			// The code is checked before the number, so an empty code shows only the code toast. A
			// bad number shows validatePhone's own toast, and nothing is sent.
			case R.id.tv_bindphone_submit:
				final Map<String, String> params = new HashMap<>();
				String code = authCodeEdit.getText().toString();
				if (TextUtils.isEmpty(code)) {
					ToastUtil.show(this, "请输入验证码");
					return;
				}
				final String phone2 = phoneEdit.getText().toString();
				if (!validatePhone(phone2)) {
					params.put("key", userKey);
					params.put("phoneNo", phone2);
					params.put("sixCode", code);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// postBeanSyncWithKey returns the bean directly, so the call runs on
							// this new thread rather than the UI thread; views are touched only
							// through runOnUiThread.
							AdverBean bean = OkHttpUtils.getInstance().postBeanSyncWithKey
								(userKey, "https://www.app-server.example/dataapi/user/phoneno/insertphoneno", params,
										AdverBean.class);
							// On ret 0 the number is stored before the UI update, so preferences
							// already hold it even if the screen finishes next.
							if (bean.getRet() == 0) {
								boundPhoneNumber = phone2;
								prefs.edit().putString(AppConstants.mobileNumKey, boundPhoneNumber).commit();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// With the flag, the screen hands off to
										// FillInformationActivity and closes. Otherwise it shows
										// the change panel with the newly masked number.
										if (fillInfoFlag){
											changeBindLayout.setVisibility(View.GONE);
											Intent intent = new Intent(BinderPhoneActivity.this, FillInformationActivity.class);
											startActivity(intent);
											finish();
										}else {
											bindPhoneLayout.setVisibility(View.GONE);
											changeBindLayout.setVisibility(View.VISIBLE);
											boundPhoneView.setText("您已绑定手机:" + boundPhoneNumber.substring(0, 3) +
													"****" + boundPhoneNumber.substring(7));
										}
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.show(BinderPhoneActivity.this, bean.getMsg());
									}
								});
							}
						}
					}).start();
				}
				break;
			// Swaps the change panel for the change form.
			case R.id.tv_change_bindphone:
				changeBindLayout.setVisibility(View.GONE);
				changePhoneLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_new_get_authcode:
				Map<String, String> map2 = new HashMap<>();
				String phone1 = frontPhoneEdit.getText().toString();
				String newPhone = newPhoneEdit.getText().toString();
				// && stops at the first invalid number, so only one toast shows. Both the current
				// and the new number must pass before a code is requested.
				if (!validatePhone(phone1) && !validatePhone(newPhone)) {
					codeType = CODE_TYPE_CHANGE;
					map2.put("key", userKey);
					map2.put("phoneNo", phone1);
					map2.put("newPhoneNo", newPhone);
					sendAuthCode(map2, "https://www.app-server.example/dataapi/user/change/verificationcode");
				}
				break;
			case R.id.tv_rebind_phone:
				final Map<String, String> params2 = new HashMap<>();
				final String phone3 = frontPhoneEdit.getText().toString();
				final String newPhone2 = newPhoneEdit.getText().toString();
				final String code2 = newAuthCodeEdit.getText().toString();
				if (TextUtils.isEmpty(code2)) {
					ToastUtil.show(this, "请输入验证码");
					return;
				}
				// Same order as the bind submit: the empty code is checked first, then both
				// numbers. On ret 0 the new number replaces boundPhoneNumber and the form returns
				// to the change panel.
				if (!validatePhone(phone3) && !validatePhone(newPhone2)) {
					params2.put("key", userKey);
					params2.put("phoneNo", phone3);
					params2.put("newPhoneNo", newPhone2);
					params2.put("sixCode", code2);
					new Thread(new Runnable() {
						@Override
						public void run() {
							AdverBean bean = OkHttpUtils.getInstance().postBeanSyncWithKey(userKey, "https://www" +
									".app-server.example/dataapi/user/change" + "/insertphoneno", params2, AdverBean
									.class);
							if (bean.getRet() == 0) {
								boundPhoneNumber = newPhone2;
								prefs.edit().putString(AppConstants.mobileNumKey, boundPhoneNumber).commit();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										changePhoneLayout.setVisibility(View.GONE);
										changeBindLayout.setVisibility(View.VISIBLE);
										boundPhoneView.setText("您已绑定手机:" + boundPhoneNumber.substring(0, 3) +
												"****" + boundPhoneNumber.substring(7));
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.show(BinderPhoneActivity.this, bean.getMsg());
									}
								});
							}
						}
					}).start();
				}
				break;
		}
	}

	/**
	 * Returns true when the number is unusable, after a toast that tells empty input apart from a
	 * malformed one. It returns false only when the number matched phonePattern.
	 */
	private boolean validatePhone(String phoneNumber) {
		boolean isInvalid = true;
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.show(this, "请输入手机号码");
		} else if (!phoneNumber.matches(phonePattern)) {
			ToastUtil.show(this, "您输入的手机号码有误");
		} else {
			isInvalid = false;
		}
		return isInvalid;
	}

	/**
	 * Posts the code request on a new thread. ret 0 starts the shared countdown; any other ret
	 * shows the server's msg. codeType must be set before this call so the timer drives the right
	 * button.
	 */
	private void sendAuthCode(final Map<String, String> map, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdverBean bean = OkHttpUtils.getInstance().postBeanSyncWithKey(userKey, url, map, AdverBean.class);
				if (bean.getRet() == 0) {
					authCodeTimer.start();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(BinderPhoneActivity.this, bean.getMsg());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Locks the button chosen by codeType while the countdown runs and unlocks it when the
	 * countdown ends.
	 */
	class AuthCodeCountDownTimer extends CountDownTimer {
		public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds come from integer division, so 45999 ms left shows 45. The button is made
			// unclickable on every tick, so it stays locked for the whole countdown.
			switch (codeType) {
				case CODE_TYPE_BIND:
					getAuthCodeView.setBackgroundResource(R.drawable.getauthcode_bg_shape);
					getAuthCodeView.setClickable(false);
					getAuthCodeView.setText("(" + millisUntilFinished / 1000 + "秒)可重发");
					break;
				case CODE_TYPE_CHANGE:
					newGetAuthCodeView.setBackgroundResource(R.drawable.getauthcode_bg_shape);
					newGetAuthCodeView.setClickable(false);
					newGetAuthCodeView.setText("(" + millisUntilFinished / 1000 + "秒)可重发");
					break;
			}
		}

		@Override
		public void onFinish() {
			// Restores the original label, clickability and background, so another code can be
			// requested.
			switch (codeType) {
				case CODE_TYPE_BIND:
					getAuthCodeView.setText("获取验证码");
					getAuthCodeView.setClickable(true);
					getAuthCodeView.setBackgroundResource(R.drawable.getauthcode_tv_bg_shape);
					break;
				case CODE_TYPE_CHANGE:
					newGetAuthCodeView.setText("获取验证码");
					newGetAuthCodeView.setClickable(true);
					newGetAuthCodeView.setBackgroundResource(R.drawable.getauthcode_tv_bg_shape);
					break;
			}
		}
	}

}
