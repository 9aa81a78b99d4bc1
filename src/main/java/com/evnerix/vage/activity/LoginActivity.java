/*
 * Lets a user sign in with a phone number and an SMS code. The number field spaces its digits as
 * 3-4-4 while typing, and the quick-verification view requests a code, then locks itself for a
 * 60-second resend countdown. The login view posts the number, the code, device details and a
 * channel code to the server on a worker thread. A successful reply is handled by saveUserInfo,
 * which writes the profile into the "tt" preferences, sets the push alias and signs in to the
 * Hyphenate chat server, logging out any current chat session first. navigateNext then uses the
 * profile fields saveUserInfo filled to choose the next screen, and closes this one.
 */
package com.evnerix.vage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.evnerix.vage.AppHelper;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.my.BinderPhoneActivity;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.bean.LoginBean;
import com.evnerix.vage.data.DataManager;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.util.DeviceUtil;
import com.evnerix.vage.util.ActivityUtil;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {


    private final String TAG = "LoginActivity";

    /**
     * Back button; onClick finishes the activity when it is tapped.
     */
    private ImageView backView;
    private TextView loginView;

    /**
     * Recreated by each showLoadingDialog call; dismissed by the login reply or by the 4-second
     * fallback in login, whichever comes first.
     */
    private AlertDialog loadingDialog;
    /**
     * Requests an SMS code when tapped; VerifyCodeTimer disables it and shows the countdown in its
     * text.
     */
    private TextView quickVerifyView;

    private EditText loginNameEdit;
    private EditText passwordEdit;
    /**
     * Shown only while the login-name field holds non-blank text; tapping it empties the field.
     */
    private ImageView clearView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Login name from the last successful login, stored with its display spaces, used to pre-fill
     * the name field.
     */
    private String lastLoginName;
    private VerifyCodeTimer verifyCodeTimer;
    private String mobileNumber;
    private String loginName;
    /**
     * Eleven digits: a 1, then one of 3-9, then nine more, so "13812345678" matches while
     * "12812345678" or a 10-digit number does not.
     */
    private String phonePattern = "[1][3456789]\\d{9}";
    private LoginBean loginBean;
    /**
     * These profile fields are filled from the login reply by saveUserInfo; navigateNext and the
     * chat-login calls read them afterwards.
     */
    private String hxUsername;
    private String hxPassword;
    private String mobileNum;
    private String headIcon;
    private String nickName;
    private int sex;
    private int isEdit;
    private int isSetTag;
    private String userKey;

    /**
     * Set in login from the UMENG_CHANNEL metadata; a name that matches no case leaves the
     * previous value, which is 0 on the first attempt.
     */
    private int channelType;
    /**
     * Codes sent as channelType: 100 when the metadata is missing or empty, otherwise one code per
     * recognised channel name.
     */
    private final int CHANNEL_DEFAULT = 100;
    private final int CHANNEL_WANDOUJIA = 1;
    private final int CHANNEL_C360 = 2;
    private final int CHANNEL_XIAOMI =3;
    private final int CHANNEL_HUAWEI = 4;
    private final int CHANNEL_YINGYONGBAO = 5;
    private final int CHANNEL_APPCHINA = 6;
    private final int CHANNEL_M91 = 7;
    private final int CHANNEL_OPPO = 8;
    private final int CHANNEL_MYAPP = 9;
    private final int CHANNEL_SHUNWANG = 10;
    private final int CHANNEL_EVNERIX = 11;
    private final int CHANNEL_WZRY_BIG =1001;
    private final int CHANNEL_WZRY_SMALL =1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Every key this screen reads or writes lives in this private preferences file, which is
        // opened once here and edited through the shared editor.
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        userKey = prefs.getString("key","");
        lastLoginName = prefs.getString("LOGIn_USER_NAME", "");
        // 60 seconds in total with a tick every second; the timer is only started after the server
        // accepts a code request.
        verifyCodeTimer = new VerifyCodeTimer(60 * 1000, 1000);
        initViews();
        bindListeners();
    }

    @Override
    public int getStatusBarColor(Activity activity) {
        // Returns 0 so the base class gets no status-bar colour from this screen; initStatusBar
        // below does its own setup instead.
        return 0;
    }

    @Override
    protected void initStatusBar() {
        ActivityUtil.setStatusBar(this, 0, null);
    }

    private void initViews() {
        loginNameEdit = (EditText) findViewById(R.id.et_login_name);
        // Pre-filling the name makes the clear icon visible straight away through the check at the
        // end of this method.
        loginNameEdit.setText(lastLoginName);
        loginNameEdit.requestFocus();
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        quickVerifyView = (TextView) findViewById(R.id.tv_quick_verification);
        loginView = (TextView) findViewById(R.id.tv_login);
        clearView = (ImageView) findViewById(R.id.iv_user_delete);
        backView = (ImageView) findViewById(R.id.back_iv);
        if (!TextUtils.isEmpty(loginNameEdit.getText().toString().trim())){
            clearView.setVisibility(View.VISIBLE);
        }else{
            clearView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindListeners() {
        quickVerifyView.setOnClickListener(this);
        backView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        // Keeps the clear icon in step with the text and formats the number as "138 1234 5678"
        // while the user types.
        loginNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field rather than s, which holds the same text at this point; blank or
                // all-space text hides the icon.
                if (!TextUtils.isEmpty(loginNameEdit.getText().toString().trim())) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.INVISIBLE);
                }
                // count is 1 only for a single typed character, so pasting or deleting skips the
                // formatting. The setText calls below replace the whole text, so the nested
                // callback gets a larger count and does not format again.
                if (count == 1) {
                    //对输入的账号限制，并自动添加两个空格；
                    int length = s.toString().length();
                    // Typing the 3rd character gives "138" and becomes "138 "; typing the 8th
                    // gives "138 1234" and becomes "138 1234 ". The cursor is moved to the end
                    // because setText resets it.
                    if (length == 3 || length == 8) {
                        loginNameEdit.setText(s + " ");
                        loginNameEdit.setSelection(loginNameEdit.getText().toString().length());
                    }

                    //对输入的账号限制、输入位数限制、输入完后返回密码输入、返回到输入密码界面
                    if (length >= 13) {
                        loginNameEdit.setText(s.subSequence(0, 13));
                        if (loginNameEdit.isFocused()) {
                            loginNameEdit.clearFocus();
                            passwordEdit.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_delete:
                loginNameEdit.setText("");
                loginNameEdit.requestFocus();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_quick_verification:
                // Removes the display spaces, so "138 1234 5678" becomes "13812345678" before the
                // pattern test.
                mobileNumber = loginNameEdit.getText().toString().trim().replaceAll(" ", "");

                // validatePhone returns true when the number is unusable, so a code is requested
                // only for a number that passed.
                if (!validatePhone(mobileNumber)) {
                    sendVerifyCode();
                }

                break;
            case R.id.tv_login:
                login();
                break;
        }
    }

    /**
     * Posts the number with request type "102" on a new thread, because postBeanSync blocks until
     * the reply arrives. The result is handled on the UI thread.
     */
    private void sendVerifyCode() {

        final Map<String, String> params = new HashMap<>();
        params.put("mobile", mobileNumber);
        params.put("type", "102");
        new Thread(new Runnable() {
            @Override
            public void run() {

                final AttentionBean bean = OkHttpUtils.getInstance().postBeanSync("https://api.example/sso/vt/sendCode", params, AttentionBean.class);

                // A null reply produces no message, and the countdown is not started.
                if (bean != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // ret 0 means the code was sent; only then does the resend lock start.
                            // Any other ret shows the server's message and leaves the view
                            // clickable.
                            if (bean.getRet() == 0) {
                                verifyCodeTimer.start();
                            } else {
                                ToastUtil.show(LoginActivity.this, bean.getMsg());
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Inverted result: true means the number is missing or does not match phonePattern, and a
     * toast has already explained why; false means it is usable.
     */
    private boolean validatePhone(String phoneStr) {

        boolean isInvalid = true;

        if (TextUtils.isEmpty(phoneStr)) {

            ToastUtil.show(LoginActivity.this, "请输入手机号");
        } else if (!phoneStr.matches(phonePattern)) {

            ToastUtil.show(LoginActivity.this, "您输入的手机号码有误");
        } else {
            isInvalid = false;
        }
        return isInvalid;

    }


    private void login() {

        // 判断网络是否连接
        if (!isNetworkAvailable(this)) {

            ToastUtil.show(LoginActivity.this, "当前无网络连接，请检查后重试");

        } else {

            // Only emptiness is checked before posting; the pattern test runs only when a code is
            // requested.
            loginName = loginNameEdit.getText().toString().trim();
            String mobile = loginName.replaceAll(" ", "");
            String verifyCode = passwordEdit.getText().toString().trim();

            final Map<String, String> params = new HashMap<>();
            // Empty number or empty code returns early with a toast, before the dialog is shown or
            // any request is made.
            if(TextUtils.isEmpty(mobile)){
                ToastUtil.show(LoginActivity.this, "手机号不能为空");
                return;
            }else{
                params.put("mobile", mobile);
                if (TextUtils.isEmpty(verifyCode)){
                    ToastUtil.show(LoginActivity.this, "验证码不能为空");
                    return;
                }else {
                    params.put("code", verifyCode);
                }
            }

            params.put("plateform", "1");//平台

            // 手机类型
            String model = Build.MODEL;
            String version = Build.VERSION.RELEASE;
            // For example, model "X1" with release "10" gives "X1/android 10".
            String name = model + "/android " + version;
            params.put("model", name);

            params.put("version", getAppVersionName(LoginActivity.this));
            params.put("deviceId", DeviceUtil.getDeviceId());
            // 友盟统计-渠道统计
            String umeng_channel = getMetaData(LoginActivity.this, "UMENG_CHANNEL");
            Log.i(TAG, "onCreate: umeng_channel " + umeng_channel);
            // Maps the channel name to its code. Names that are not listed fall to default and
            // change nothing.
            if (!TextUtils.isEmpty(umeng_channel)) {
                switch (umeng_channel) {
                    case "wandoujia":
                        channelType = CHANNEL_WANDOUJIA;
                        break;
                    case "c360":
                        channelType = CHANNEL_C360;
                        break;
                    case "xiaomi":
                        channelType = CHANNEL_XIAOMI;
                        break;
                    case "huawei":
                        channelType = CHANNEL_HUAWEI;
                        break;
                    case "yingyongbao":
                        channelType = CHANNEL_YINGYONGBAO;
                        break;
                    case "appchina":
                        channelType = CHANNEL_APPCHINA;
                        break;
                    case "m91":
                        channelType = CHANNEL_M91;
                        break;
                    case "oppo":
                        channelType = CHANNEL_OPPO;
                        break;
                    case "myapp":
                        channelType = CHANNEL_MYAPP;
                        break;
                    case "shunwang":
                        channelType = CHANNEL_SHUNWANG;
                        break;
                    case "evnerix":
                        channelType = CHANNEL_EVNERIX;
                        break;
                    case "wzrybig":
                        channelType = CHANNEL_WZRY_BIG;
                        break;
                    case "wzrysmall":
                        channelType = CHANNEL_WZRY_SMALL;
                        break;
                    default:
                        break;
                }
            } else {
                channelType = CHANNEL_DEFAULT;
            }
            params.put("channelType", channelType + "");

            Log.i(TAG, "loginPost: " + params.toString());
            //显示正在加载中的框
            showLoadingDialog();
            //使用HttpUtil请求登录
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Blocking call, run on this worker thread. The result is kept in a field
                    // because saveUserInfo reads it later on the UI thread.
                    loginBean = OkHttpUtils.getInstance().postBeanSync("https://api.example/sso/vt/login", params, LoginBean.class);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // On a null reply only the toast is shown; the 4-second handler below
                            // then closes the dialog.
                            if (loginBean == null){
                                ToastUtil.show(LoginActivity.this,"网络异常，请稍后重试");
                            }else if (loginBean.getRet() == 0) {

                                // The name is stored as typed, with its spaces, so the next launch
                                // pre-fills the formatted number.
                                prefsEditor.putString("LOGIn_USER_NAME", loginName).commit();
                                // saveUserInfo leads to navigateNext, which finishes the activity,
                                // so the dialog is dismissed after the screen has started closing.
                                saveUserInfo();
                                loadingDialog.dismiss();

                            } else {

                                // Any non-zero ret (e.g. a wrong code) only shows the server
                                // message; this screen stays open.
                                ToastUtil.show(LoginActivity.this, loginBean.getMsg());
                                loadingDialog.dismiss();
                            }
                        }
                    });

                }
            }).start();
            //如果登录的时间超过了四秒钟则让进度框自动消失。
            Handler handle = new Handler();

            // Fallback that closes the dialog 4 seconds after the request starts, even if no reply
            // has arrived. The reply handler may still run later and act on the result.
            handle.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

            }, 4 * 1000);

        }
    }


    /**
     * 展示正在加载的进度框
     */
    private void showLoadingDialog() {
        // Not cancelable, so the user cannot dismiss it and send a second request while one is in
        // flight.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.My_Loading);
        builder.setView(View.inflate(this, R.layout.loading, null));
        builder.setCancelable(false);
        loadingDialog = builder.show();
    }

    /**
     * 返回app版本号。
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {

            // Looks up the package by its fixed name rather than by the context's own package. If
            // the lookup fails, the exception is printed and "" is returned.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    "com.evnerix.vage", 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    private void saveUserInfo() {

        // Each value is read through getInfo().getUserInfo(), so the reply is expected to carry
        // both objects whenever ret is 0.
        hxUsername = loginBean.getInfo().getUserInfo().getHxusername();
        hxPassword = loginBean.getInfo().getUserInfo().getHxpassword();
        mobileNum = loginBean.getInfo().getUserInfo().getMobileNum();
        headIcon = loginBean.getInfo().getUserInfo().getHeadIcon();
        nickName = loginBean.getInfo().getUserInfo().getNickName();
        isEdit = loginBean.getInfo().getUserInfo().getIsEdit();
        sex = loginBean.getInfo().getUserInfo().getSex();
        isSetTag = loginBean.getInfo().getUserInfo().getIsSetTag();
        Log.i("", "call: userid: " + loginBean.getInfo().getUserInfo().getUserId());
        Log.i("", "call: username: " + hxUsername);
        Log.i("", "call: shouji: " + mobileNum);
        Log.i("", "call: headIcon: " + headIcon);
        Log.i("", "call: sex: " + sex);
        Log.i("", "call: isSetTag: " + isSetTag);

        // The values are batched in the shared editor and written together by the single commit
        // below. That commit comes before the chat login, which reads hxHeadKey back.
        prefsEditor.putBoolean("isFirst", false);
        prefsEditor.putString("key", loginBean.getInfo().getKey());
        //保存用户昵称。
        prefsEditor.putString("USER_NAME", nickName);

        //保存用户地址。
        prefsEditor.putString(AppConstants2.myLocationKey, loginBean.getInfo().getUserInfo().getRegion());
        prefsEditor.putString("SW_USER_NAME", loginBean.getInfo().getUserInfo().getUserName());
        prefsEditor.putInt("USER_ID", loginBean.getInfo().getUserInfo().getUserId());
        prefsEditor.putString("HXUSERNAME", hxUsername);
        prefsEditor.putString(AppConstants2.hxPasswordKey, hxPassword);
        prefsEditor.putString(AppConstants2.mobileNumKey, mobileNum);
        prefsEditor.putString(AppConstants2.hxHeadKey, headIcon);
        prefsEditor.putInt(AppConstants2.sexKey, sex);

        // The gold flag is true only when the type list is non-null and has at least one entry.
        if (loginBean.getInfo().getUserInfo().getType() == null || loginBean.getInfo().getUserInfo().getType().size() == 0) {
            prefsEditor.putBoolean(AppConstants2.isGoldKey, false);
        } else {
            prefsEditor.putBoolean(AppConstants2.isGoldKey, true);
        }
        prefsEditor.commit();

        // 设置极光的别名
        setJPushAlias(loginBean.getInfo().getUserInfo().getUserId());


        // If a chat session already exists it is logged out first. Only on a successful logout
        // does the code navigate and log in as the new user; if logout fails, an error toast is
        // shown and the screen stays open.
        if (AppHelper.getInstance().isLoggedIn()) {

            AppHelper.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.i("", "onSuccess: ----");
                    navigateNext();

                    if (!TextUtils.isEmpty(hxUsername)&&!TextUtils.isEmpty(hxPassword)){

                        loginHuanXin(hxUsername, hxPassword);
                    }

                }

                @Override
                public void onError(int code, String message) {

                    Log.i("", "onError: 退出错误" + message);
                    ToastUtil.show(LoginActivity.this, "onError: 退出错误：" + message);

                }

                @Override
                public void onProgress(int progress, String status) {
                    Log.i("", "onError: 退出" + status);
                }
            });
        } else {

            // Without a chat session, the chat login is skipped when either credential is empty,
            // but navigation still happens.
            if (!TextUtils.isEmpty(hxUsername) && !TextUtils.isEmpty(hxPassword)) {
                loginHuanXin(hxUsername, hxPassword);
            }

            navigateNext();
        }

    }

    /**
     * Does nothing except show a toast when there is no network. Otherwise it clears the cached
     * data in DataManager, records the chat user name and logs in asynchronously.
     */
    private void loginHuanXin(final String userName, final String password) {


        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(LoginActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        } else {

            DataManager.getInstance().clear();

            AppHelper.getInstance().setCurrentUserName(userName);
            Log.i("home", "loginHuanXin: userName" + userName);
            // 调用sdk登陆方法登陆聊天服务器
            EMClient.getInstance().login(userName, password, new EMCallBack() {

                @Override
                public void onSuccess() {
                    /** 登陆成功后加载所在的所有环信群组 */
                    EMClient.getInstance().groupManager().loadAllGroups();


                    // 加载会话到内存
                    EMClient.getInstance().chatManager().loadAllConversations();
                    AppHelper.getInstance().getUserProfileManager().setUserName(userName);
                    // The avatar is read back from preferences, where saveUserInfo committed
                    // headIcon before this login started.
                    AppHelper.getInstance().getUserProfileManager().setAvatar(prefs.getString(AppConstants2.hxHeadKey, ""));
                    AppHelper.getInstance().setCurrentUserName(userName);
                    Log.d("main", "登录聊天服务器成功！");

                    // enableOfflinePush is run on its own thread, and a HyphenateException it
                    // throws is only logged.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMClient.getInstance().pushManager().enableOfflinePush();
                            } catch (HyphenateException e) {
                                Log.i(TAG, "init: 推送" + e.toString());
                            }
                        }
                    }).start();
                }

                @Override
                public void onError(int code, String message) {

                    // A failed chat login is only logged; the app login and the navigation have
                    // already gone ahead.
                    Log.d("main", "登录聊天服务器失败！" + message);

                }

                @Override
                public void onProgress(int progress, String status) {

                    Log.d("main", status);

                }
            });
        }

    }


    /**
     * 根据用户信息跳转到下一个界面。
     */

    private void navigateNext() {

        // Checks run in order: missing phone number, then profile not yet edited (isEdit 0), then
        // no tags set (isSetTag 0), otherwise the home screen. For example, mobileNum
        // "13812345678" with isEdit 1 and isSetTag 0 opens LableActivity.
        if (mobileNum == null || "".equals(mobileNum)) {

            // 不存在手机号的情况跳转到绑定手机号界面

            Log.i("", "call: isFirstLaunch: mobileNum" + mobileNum);

            Intent intent = new Intent(LoginActivity.this, BinderPhoneActivity.class);
            // The "flag" extra is set to true on this path.
            intent.putExtra("flag", true);
            startActivity(intent);
        } else {

            if (isEdit == 0) {

                Log.i("", "call: isFirstLaunch: FillInformationActivity" + nickName);
                startActivity(new Intent(LoginActivity.this, FillInformationActivity.class));
            } else {
                if (isSetTag == 0) {

                    Intent intent = new Intent(LoginActivity.this, LableActivity.class);
                    // Passes "FillInformationActivity" as the "where" extra to the label screen.
                    intent.putExtra("where", "FillInformationActivity");
                    startActivity(intent);
                } else {

                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                }
            }

        }
        // Runs on every branch, so this activity always closes after a navigation decision.
        finish();
    }


    /**
     * 设置别名到极光推送。
     */
    private void setJPushAlias(int alias) {

        JPushInterface.setAlias(this, String.valueOf(alias), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String s, Set<String> set) {
                // Result 0 is logged as success. Code 6002 and every other code are logged as
                // failures under two different messages, and none of them is retried.
                switch (responseCode) {

                    case 0:

                        Log.i("TAG", "gotResult: 设置成功");

                        break;
                    case 6002:


                        Log.i("TAG", "gotResult: 设置失败1");

                        break;
                    default:

                        Log.i("TAG", "gotResult: 设置失败2");
                        break;
                }
            }
        });

    }

    private class VerifyCodeTimer extends CountDownTimer {


        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the view unclickable and shows whole seconds left, using integer
            // division: 59400 ms shows "59秒后可重发".
            quickVerifyView.setClickable(false);
            quickVerifyView.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the original label returns and the view can be tapped
            // again.
            quickVerifyView.setText("获取验证码");
            quickVerifyView.setClickable(true);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Log.i(TAG, "isChecked: " + isChecked);
        if (isChecked) {

            passwordEdit.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
        }
        passwordEdit.setSelection(passwordEdit.getText().length());

    }

    /**
     * 得到ApplicationInfo的MetaData中的某一个值
     *
     * @param context 上下文
     * @param key     MetaData的key
     */
    public static String getMetaData(Context context, String key) {
        // Returns null for a null context or empty key, for a missing metadata bundle or key, or
        // when the package lookup fails.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }


}
