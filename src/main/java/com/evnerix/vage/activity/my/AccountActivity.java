/*
 * Runs a recharge screen where the user picks one of six preset amounts or types one, picks a
 * payment method, and confirms to start an Alipay payment. The six check boxes act as a single
 * choice through onCheckedChanged and clearCheckBoxes, and they share the amount field with the
 * text watcher: amount 0 means the typed value must be read. On confirm, submitRecharge settles
 * the amount and requestPayment fetches an order string from the server. PayTask.payV2 then runs
 * on a worker thread, and its result map returns to the main thread through payHandler, which
 * shows it in a toast.
 */
package com.evnerix.vage.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.bean.AccountBean;
import com.evnerix.vage.bean.PayResult;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.util.Map;

public class AccountActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener{
    private ImageView backButton,playMoneyIcon;
    private TextView titleView,balanceTitleView,balanceView;
    private LinearLayout moneyLayout;
    private RelativeLayout balanceLayout;
    private CheckBox money30Box,money50Box,money100Box,money200Box,
            money500Box,money1000Box;
    private EditText moneyInput;
    private RelativeLayout weixinPayLayout,aliPayLayout;
    private ImageView weixinPayCheck,aliPayCheck;
    private TextView confirmButton;
    private SharedPreferences prefs;
    private boolean hasAgreed;
    /**
     * amount is the recharge sum in yuan. It holds 30, 50, 100, 200, 500 or 1000 from a box, or a
     * typed value once submitRecharge has parsed it, or 0 while the typed field is the source.
     * balance and coin come from the launching intent.
     */
    private double balance,amount=30,coin;
    private String userKey,userName;
    private int userId;
    /**
     * requestCode is both the Message.what of payment results and the starting payType. 1001 is
     * also the value the Alipay choice sets, and 2001 the value the weixin choice sets.
     */
    private final int requestCode=1001;
    private int payType=requestCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the Alipay SDK at its sandbox environment, so payV2 calls from this screen go
        // there instead of to live payments.
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        setContentView(R.layout.activity_account);
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        userKey=prefs.getString("key","-1");
        userId=prefs.getInt("USER_ID",-1);
        userName =prefs.getString("SW_USER_NAME","");
        Intent intent=getIntent();
        balance=intent.getDoubleExtra("balance",0);
        coin=intent.getDoubleExtra("coin",0);
        initViews();
        setListeners();
    }

    private void initViews() {
        backButton=(ImageView)findViewById(R.id.iv_back);
        titleView=(TextView)findViewById(R.id.tv_title);
        moneyLayout=(LinearLayout)findViewById(R.id.money_ll);
        balanceLayout=(RelativeLayout)findViewById(R.id.et_rl);
        playMoneyIcon=(ImageView)findViewById(R.id.play_money_icon_iv);
        balanceTitleView=(TextView)findViewById(R.id.balance_title_tv);
        balanceView=(TextView)findViewById(R.id.tv_balance);
        moneyLayout.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.VISIBLE);
        playMoneyIcon.setVisibility(View.INVISIBLE);
        balanceTitleView.setText("余额");
        titleView.setText("充值");
        // Concatenation prints the double in Java's form, so a balance of 12.5 shows "12.5" and 30
        // shows "30.0".
        balanceView.setText(""+balance);
        amount=30;
        money30Box=(CheckBox)findViewById(R.id.money30);
        money50Box=(CheckBox)findViewById(R.id.money50);
        money100Box=(CheckBox)findViewById(R.id.money100);
        money200Box=(CheckBox)findViewById(R.id.money200);
        money500Box=(CheckBox)findViewById(R.id.money500);
        money1000Box=(CheckBox)findViewById(R.id.money1000);
        moneyInput=(EditText)findViewById(R.id.edit_money);
        weixinPayLayout=(RelativeLayout)findViewById(R.id.weixin_pay_rl);
        weixinPayCheck=(ImageView)findViewById(R.id.wx_pay_choose);
        aliPayLayout=(RelativeLayout)findViewById(R.id.ali_pay_rl);
        aliPayCheck=(ImageView)findViewById(R.id.ali_pay_choose);
        confirmButton=(TextView)findViewById(R.id.confirm_pay);
    }

    /**
     * Must run after initViews, because it registers listeners on the views that method looked up.
     * The two choice icons take the clicks, not their surrounding layouts.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        money30Box.setOnCheckedChangeListener(this);
        money50Box.setOnCheckedChangeListener(this);
        money100Box.setOnCheckedChangeListener(this);
        money200Box.setOnCheckedChangeListener(this);
        money500Box.setOnCheckedChangeListener(this);
        money1000Box.setOnCheckedChangeListener(this);
        aliPayCheck.setOnClickListener(this);
        weixinPayCheck.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length check matters because onCheckedChanged clears this field with
                // setText(""). Without it, that clear would uncheck the box just picked.
                // Unchecking a checked box fires onCheckedChanged with false, which sets amount to
                // 0.
                // A typed value is the amount from now on, so amount goes back to 0 and
                // submitRecharge reads the field again.
                if(s.length()>0){
                    clearCheckBoxes();
                    amount=0;
                }
            }
        });
    }

    /**
     * Makes the six boxes behave as one choice. Every change first clears all boxes, then
     * re-checks and highlights the box just checked. The clear unchecks boxes, which re-enters
     * this method with isChecked false and zeroes amount, so amount is assigned only after
     * clearCheckBoxes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        clearCheckBoxes();
        if(isChecked){
            switch (buttonView.getId()){
                case R.id.money30:
                    // clearCheckBoxes has just unchecked this box too, so it is checked again and
                    // turned white. For example, tapping 100 leaves only money100Box checked and
                    // amount at 100.
                    money30Box.setChecked(true);
                    money30Box.setTextColor(Color.parseColor("#ffffff"));
                    amount=30;
                    break;
                case R.id.money50:
                    money50Box.setChecked(true);
                    money50Box.setTextColor(Color.parseColor("#ffffff"));
                    amount=50;
                    break;
                case R.id.money100:
                    money100Box.setChecked(true);
                    money100Box.setTextColor(Color.parseColor("#ffffff"));
                    amount=100;
                    break;
                case R.id.money200:
                    money200Box.setChecked(true);
                    money200Box.setTextColor(Color.parseColor("#ffffff"));
                    amount=200;
                    break;
                case R.id.money500:
                    money500Box.setChecked(true);
                    money500Box.setTextColor(Color.parseColor("#ffffff"));
                    amount=500;
                    break;
                case R.id.money1000:
                    money1000Box.setChecked(true);
                    money1000Box.setTextColor(Color.parseColor("#ffffff"));
                    amount=1000;
                    break;
            }
            // Emptying the typed field lets a box win over a typed amount. The watcher then sees
            // length 0 and leaves the boxes alone.
            moneyInput.setText("");
        } else{
            // Tapping the checked box again leaves no box checked and amount at 0, so confirm
            // falls back to the typed field.
            amount=0;
        }
    }
    /**
     * Unchecks all six boxes and restores their dark text. Any box that was checked fires
     * onCheckedChanged with false along the way.
     */
    public void clearCheckBoxes(){
        money30Box.setChecked(false);
        money30Box.setTextColor(Color.parseColor("#333333"));
        money50Box.setChecked(false);
        money50Box.setTextColor(Color.parseColor("#333333"));
        money100Box.setChecked(false);
        money100Box.setTextColor(Color.parseColor("#333333"));
        money200Box.setChecked(false);
        money200Box.setTextColor(Color.parseColor("#333333"));
        money500Box.setChecked(false);
        money500Box.setTextColor(Color.parseColor("#333333"));
        money1000Box.setChecked(false);
        money1000Box.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onClick(View v) {
        // Choosing a payment method only updates payType and the icons; resetPayChoice clears both
        // marks first, so one icon shows as chosen after a tap.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.wx_pay_choose:
                resetPayChoice();
                payType=2001;
                weixinPayCheck.setImageResource(R.mipmap.choose);
                break;
            case R.id.ali_pay_choose:
                resetPayChoice();
                payType=1001;
                aliPayCheck.setImageResource(R.mipmap.choose);
                break;
            case R.id.confirm_pay:
                submitRecharge();
                break;
        }
    }

    /**
     * With amount 0 the typed text must parse to a value from 1 to 50000 inclusive. For example,
     * "" and "0.5" get the minimum message, "60000" gets the maximum one, and "88" sets amount to
     * 88. That 88 stays for later confirms until a box or new typing resets it.
     */
    private void submitRecharge() {
        if(amount==0){
            try {
                if(TextUtils.isEmpty(moneyInput.getText().toString())
                        ||Double.parseDouble(moneyInput.getText().toString())<1){
                    ToastUtil.show(this,"充值金额不得小于1元");
                    return;
                }else if(Double.parseDouble(moneyInput.getText().toString())>50000){
                    ToastUtil.show(this,"充值金额不得大于50000元");
                    return;
                }else{
                    amount=Double.parseDouble(moneyInput.getText().toString());
                }
            } catch (NumberFormatException e) {
                // Not a number, for example only ".".
                ToastUtil.show(this,"充值金额不得小于1元");
                return;
            }
        }
        requestPayment();
    }
    /**
     * Fetches an AccountBean from the payment server and passes its info string unchanged to
     * PayTask.payV2 as the order.
     */
    public void requestPayment(){
        OkHttpUtils.getInstance().getBeanAsync(this,"http://192.168.1.155:8080/pay_vtime/pay/test ", AccountBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                AccountBean accountBean = (AccountBean) bean;
                final String info = accountBean.getInfo();
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread. The true
                // argument asks the SDK to show its loading indicator.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(AccountActivity.this);
                        Map<String, String> result = alipay.payV2(info,true);

                        // The result map goes back through payHandler because the toast must be
                        // shown on the main thread.
                        Message msg = Message.obtain();
                        msg.what = requestCode;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };
                new Thread(payRunnable).start();
            }
        });
    }

    /**
     * As a field initializer it is created with the activity, on the main thread, and binds to
     * that thread's looper. handleMessage ignores msg.what and treats every message as a payment
     * result.
     */
    private Handler payHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the map returned by payV2. An unpaid order has an empty result; its memo
            // says why.
            PayResult result = new PayResult((Map<String, String>) msg.obj);

            Toast.makeText(AccountActivity.this,TextUtils.isEmpty(result.getResult())?result.getMemo():result.getResult(),Toast.LENGTH_LONG).show();
        }
    };

    public void resetPayChoice(){
        weixinPayCheck.setImageResource(R.mipmap.unchoose);
        aliPayCheck.setImageResource(R.mipmap.unchoose);
    }

}
