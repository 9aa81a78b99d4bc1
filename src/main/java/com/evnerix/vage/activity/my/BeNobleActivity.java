/*
 * Offers three purchase tiers and a choice of payment method. Tapping a tier first resets all
 * three to the unchosen look, then highlights that tier and sets itemId to 1, 2 or 3. The radio
 * group sets payMode. The pay button posts itemId, a quantity of 1 and payMode with the stored
 * user key on a worker thread, and toasts the outcome on the UI thread. No selection is required
 * first: itemId and payMode both start at 0 and are sent as they stand.
 */
package com.evnerix.vage.activity.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.bean.Bean;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.ActivityUtil;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class BeNobleActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView backImg;
    private TextView leftTimeTv;
    private RelativeLayout noble1Layout, noble2Layout, noble3Layout;
    private TextView noble1MoneyTv,noble1YuanTv, noble2MoneyTv,noble2YuanTv, noble3MoneyTv, noble3YuanTv;
    private RadioGroup payGroup;
    private TextView payTv;
    /**
     * 0 until a radio button is chosen, the same value v_balance_pay_btn sets.
     */
    private int payMode;
    /**
     * 0 until a tier is tapped; submitPayment sends whatever value it holds.
     */
    private int itemId;
    private SharedPreferences prefs;
    private String userKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_noble);
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        // The key is read once here and used for every purchase made from this screen.
        userKey = prefs.getString("key", "");
        bindViews();
        bindListeners();
    }

    @Override
    public int getStatusBarColor(Activity activity) {
        return 0;
    }

    @Override
    protected void initStatusBar() {
        ActivityUtil.setStatusBar(this, 0, null);
    }

    private void bindViews() {
        backImg = (ImageView) findViewById(R.id.iv_back);
        leftTimeTv = (TextView) findViewById(R.id.left_time_tv);
        noble1Layout = (RelativeLayout) findViewById(R.id.v_noble1_rl);
        noble1MoneyTv = (TextView) findViewById(R.id.v_noble1_money_tv);
        noble1YuanTv = (TextView) findViewById(R.id.v_noble1_yuan_tv);
        noble2Layout = (RelativeLayout) findViewById(R.id.v_noble2_rl);
        noble2MoneyTv = (TextView) findViewById(R.id.v_noble2_money_tv);
        noble2YuanTv = (TextView) findViewById(R.id.v_noble2_yuan_tv);
        noble3Layout = (RelativeLayout) findViewById(R.id.v_noble3_rl);
        noble3MoneyTv = (TextView) findViewById(R.id.v_noble3_money_tv);
        noble3YuanTv = (TextView) findViewById(R.id.v_noble3_yuan_tv);
        payGroup = (RadioGroup) findViewById(R.id.pay_rg);
        payTv = (TextView) findViewById(R.id.pay_tv);
    }

    private void bindListeners() {
        backImg.setOnClickListener(this);
        noble1Layout.setOnClickListener(this);
        noble2Layout.setOnClickListener(this);
        noble3Layout.setOnClickListener(this);
        payTv.setOnClickListener(this);
        payGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                ActivityTransition.exitAnimation(this);
                break;

            case R.id.v_noble1_rl:
                // Resetting first ensures only one tier shows the chosen background and white text
                // at a time.
                resetSelection();
                itemId = 1;
                noble1Layout.setBackgroundResource(R.mipmap.v_noble_choose_img);
                noble1MoneyTv.setTextColor(AppConstants2.whiteColor);
                noble1YuanTv.setTextColor(AppConstants2.whiteColor);
                break;

            case R.id.v_noble2_rl:
                resetSelection();
                itemId = 2;
                noble2Layout.setBackgroundResource(R.mipmap.v_noble_choose_img);
                noble2MoneyTv.setTextColor(AppConstants2.whiteColor);
                noble2YuanTv.setTextColor(AppConstants2.whiteColor);
                break;

            case R.id.v_noble3_rl:
                resetSelection();
                itemId = 3;
                noble3Layout.setBackgroundResource(R.mipmap.v_noble_choose_img);
                noble3MoneyTv.setTextColor(AppConstants2.whiteColor);
                noble3YuanTv.setTextColor(AppConstants2.whiteColor);
                break;

            case R.id.pay_tv://支付
                submitPayment();
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {

            // The tier taps set itemId. The request sends itemId, a quantity of 1 and payMode.
            case R.id.iv_back:
                finish();
                ActivityTransition.exitAnimation(this);
                break;

            // ali_pay_btn sends payMode 1001, wechat_pay_btn sends 2001 and v_balance_pay_btn
            // sends 0.
            case R.id.ali_pay_btn:
                payMode = 1001;
                break;
            case R.id.wechat_pay_btn:
                payMode = 2001;
                break;
            case R.id.v_balance_pay_btn:
                payMode = 0;
                break;
        }
    }

    public void submitPayment() {
        // A new map is built on each tap, so each request carries the selection current at that
        // moment.
        final Map<String, String> params = new HashMap<>();
        params.put("itemId", String.valueOf(itemId));
        params.put("num", "1");
        params.put("payMode", String.valueOf(payMode));

        // The synchronous post runs off the main thread; the toast tells its answer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bean bean = OkHttpUtils.getInstance().postBeanSyncWithKey(userKey, "https://time.service.example/dataapi/cg/user/buyItem", params, Bean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only ret 0 counts as paid. The tier highlight and payment choice stay as
                        // they are afterwards.
                        if (bean != null && bean.getRet() == 0) {
                            ToastUtil.show(BeNobleActivity.this, "已支付");
                        } else {
                            // A null bean shows the network-unavailable string; otherwise the
                            // server's message is shown.
                            ToastUtil.show(BeNobleActivity.this, bean == null ? getString(R.string.network_isnot_available) : bean.getMsg());
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Returns all three tiers to the unchosen background with gold text. Callers then highlight
     * the one just tapped.
     */
    public void resetSelection() {
        noble1Layout.setBackgroundResource(R.mipmap.v_noble_unchoose_img);
        noble1MoneyTv.setTextColor(AppConstants2.goldColor);
        noble1YuanTv.setTextColor(AppConstants2.goldColor);
        noble2Layout.setBackgroundResource(R.mipmap.v_noble_unchoose_img);
        noble2MoneyTv.setTextColor(AppConstants2.goldColor);
        noble2YuanTv.setTextColor(AppConstants2.goldColor);
        noble3Layout.setBackgroundResource(R.mipmap.v_noble_unchoose_img);
        noble3MoneyTv.setTextColor(AppConstants2.goldColor);
        noble3YuanTv.setTextColor(AppConstants2.goldColor);
    }
}
