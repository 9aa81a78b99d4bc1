/*
 * Shows a skill-center screen with the user's wallet balance and rows that open further screens.
 * On creation it reads the stored key and a cached aptitude flag from the "tt" preferences, binds
 * views and listeners, then fetches the wallet and writes the balance into moneyText. When the
 * cached flag is true, tapping the aptitude row opens ApplayProject2Activity at once. Otherwise it
 * asks the server, opens ApplayProject2Activity or AptitudeProtocolActivity depending on the
 * answer, and caches that answer in the preferences. Each of the other rows opens one screen
 * through openActivity.
 */
package com.evnerix.vage.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.bean.IsGodBean;
import com.evnerix.vage.bean.MyBalanceBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.util.OkHttpUtils;

public class ManitoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    private RelativeLayout aptitudeLayout;// 技能资质
    private RelativeLayout recordLayout;// 接单记录
    private RelativeLayout meetRecordLayout;// 求约记录
    private RelativeLayout billSetLayout;// 账单设置
    private RelativeLayout messageSetLayout;// 新消息提醒设置
    private TextView moneyText;
    private double gold;//有多少钱
    private float ratio;
    /**
     * Read once in onCreate; the value written to preferences after the server check does not
     * update this field, so later taps on this screen query the server again.
     */
    private boolean hasAptitude;
    private Intent launchIntent;

    /**
     * 用户信息相关
     */
    private SharedPreferences prefs;
    private String userKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manito);

        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        // Defaults to the string "-1", which is then sent unchanged in the query and to the HTTP
        // helper.
        userKey = prefs.getString("key", "-1");
        hasAptitude = prefs.getBoolean(AppConstants.isGoldKey,false);
        // Views are bound before listeners are attached and before the wallet load, whose callback
        // writes to moneyText.
        bindViews();
        bindListeners();
        loadWallet();
    }

    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        moneyText = (TextView) findViewById(R.id.manito_money);
        aptitudeLayout = (RelativeLayout) findViewById(R.id.ll_aptitude);
        recordLayout = (RelativeLayout) findViewById(R.id.ll_record);
        meetRecordLayout = (RelativeLayout) findViewById(R.id.ll_meet_record);
        billSetLayout = (RelativeLayout) findViewById(R.id.ll_bill_set);
        messageSetLayout = (RelativeLayout) findViewById(R.id.ll_message_set);
    }

    private void bindListeners() {
        titleText.setText("技能中心");
        backImage.setOnClickListener(this);
        aptitudeLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        meetRecordLayout.setOnClickListener(this);
        billSetLayout.setOnClickListener(this);
        messageSetLayout.setOnClickListener(this);
    }

    /**
     * 加载钱包数据
     */
    private void loadWallet() {

        //获取钱包数据接口
        final String url = "https://www.service.example/dataapi/cg/user/getWallet?key=" + userKey;
        // The request runs asynchronously, and the balance is shown only when the response has ret
        // 0; otherwise moneyText keeps its layout text.
        OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, ManitoActivity.this, url, MyBalanceBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                handleBean((MyBalanceBean) bean);
            }
            public void handleBean(MyBalanceBean myBalanceBean) {

                if (myBalanceBean.getRet() == 0) {

                    gold = myBalanceBean.getInfo().getGold();
                    // The double is turned into text by string concatenation, so 12 appears as
                    // 12.0 and 12.5 as 12.5.
                    moneyText.setText(gold+"");
                }
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            case R.id.ll_aptitude:// 技能资质
                    if (hasAptitude) {//有领取资质
                        openActivity(ApplayProject2Activity.class);
                    } else {//未领取资质
                        String url = "https://www.service.example/dataapi/cg/user/isGod?key=" + userKey;
                        // the query carries the user's key, so only the address is logged
                        Log.i("", "onClick: url"+url.substring(0, url.indexOf('?')));
                        OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, ManitoActivity.this, url,
                                IsGodBean.class, new OkHttpUtils.BeanCallback() {
                                    @Override
                                    public void getBean(Object bean) {
                                        handleBean((IsGodBean) bean);
                                    }
                                    public void handleBean(IsGodBean bean) {

                                        if (bean.getRet() == 0) {
                                            // An isGod value of 1 opens the project screen and
                                            // caches true; any other value opens the protocol
                                            // screen and caches false.
                                            if (bean.getInfo().getIsGod() ==1) {
                                                openActivity(ApplayProject2Activity.class);
                                                // commit writes the flag synchronously, so a later
                                                // onCreate reads the updated value.
                                                prefs.edit().putBoolean(AppConstants.isGoldKey, true).commit();
                                            } else {
                                                openActivity(AptitudeProtocolActivity.class);
                                                prefs.edit().putBoolean(AppConstants.isGoldKey, false).commit();
                                            }
                                        } else {
                                            // A non-zero ret shows the server message and opens no
                                            // screen.
                                            ToastUtil.show(ManitoActivity.this,bean.getMsg());
                                        }
                                    }

                                });
                }

                break;
            case R.id.ll_record:// 接单记录
                openActivity(RecordActivity.class);
                break;
            case R.id.ll_meet_record:// 求约记录
                openActivity(MeetRecordActivity.class);
                break;
            case R.id.ll_message_set:// 消息提醒
                openActivity(MessageSetActivity.class);
                break;
            case R.id.ll_bill_set:// 账单设置
                openActivity(BillSetActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the given screen with no extras.
     */
    public void openActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }
}
