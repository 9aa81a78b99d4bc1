/*
 * Shows balance figures handed over by the launching intent and routes the user to the withdraw,
 * recharge, detail and verification screens. onCreate reads the amounts into fields and writes
 * them into the text views. The click handler starts the next screen through
 * startActivityWithExtras, which attaches a different set of extras for each request code. A
 * popup, built on first use, asks the user to verify their real name and can open the
 * basic-information screen.
 */
package com.evnerix.vage.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.control.ActivityTransition;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    private SharedPreferences preferences;
    private String userKey;
    private TextView earningMoneyText;
    private TextView withdrawText;
    private TextView rechargeText;
    private String pendingText;
    private int isBindBank;
    /**
     * Amounts read from intent extras; each one is 0.0 when its extra is missing.
     */
    private double money, moneyBack, earn;
    private int statusNone = 0, statusPending = 0, flag;
    private PopupWindow receivePopup;
    private View popupAnchorView;
    /**
     * Every screen is started with this one request code; WITHDRAW_REQUEST and RECHARGE_REQUEST
     * only decide which extras are attached.
     */
    private static final int REQUEST_CODE = 100;
    private final int WITHDRAW_REQUEST = 111, RECHARGE_REQUEST = 112;
    private TextView rechargeMoneyText;
    private double balance;
    private double coin;
    private TextView redMoneyText, inviteMoneyText, consumeMoneyText;
    private TextView detailsText;
    private double redMoney, inviteMoney, consumeMoney;
    private Intent intent;
    private String realName, bankName, bankNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        preferences = getSharedPreferences("tt", Context.MODE_PRIVATE);
        // Falls back to "-1" when no key is stored.
        userKey = preferences.getString("key", "-1");
        intent = getIntent();
        money = intent.getDoubleExtra("money", 0.00);//充值
        moneyBack = intent.getDoubleExtra("moneyBack", 0.00);//可提现
        redMoney = intent.getDoubleExtra("hongbaoGetMoney", 0.00);
        inviteMoney = intent.getDoubleExtra("moneyIncomeGet", 0.00);
        consumeMoney = intent.getDoubleExtra("moneyIncomeSend", 0.00);
        // Recharge shows the recharge balance; withdraw offers the withdrawable amount.
        balance = money;
        earn = moneyBack;
        bindViews();
        showBalances();
        setListeners();
    }

    private void bindViews() {
        backImg = (ImageView) findViewById(R.id.balance_back_img);
        earningMoneyText = (TextView) findViewById(R.id.earning_money_tv);
        withdrawText = (TextView) findViewById(R.id.iv_withdraw);
        rechargeText = (TextView) findViewById(R.id.tv_recharge);
        rechargeMoneyText = (TextView) findViewById(R.id.recharge_money_tv);
        redMoneyText = (TextView) findViewById(R.id.v_red_money_tv);
        inviteMoneyText = (TextView) findViewById(R.id.v_invite_money_tv);
        consumeMoneyText = (TextView) findViewById(R.id.v_consume_money_tv);
        detailsText = (TextView) findViewById(R.id.v_tv_details);
    }

    private void setListeners() {
        backImg.setOnClickListener(this);
        withdrawText.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        detailsText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.balance_back_img:
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            case R.id.iv_withdraw:
                startActivityWithExtras(WithdrawActivity.class, WITHDRAW_REQUEST);
                break;
            case R.id.tv_recharge:
                // Set to 0 right before opening the recharge screen, so that screen always
                // receives 0 in its flag extra from this button.
                flag = 0;
                startActivityWithExtras(AccountActivity.class, RECHARGE_REQUEST);
                break;
            case R.id.v_tv_details:
                startActivity(new Intent(this, RedDetailsActivity.class));
                break;
            // tv_refuse and tv_receive are the popup's buttons, which setupPopupButtons wires to
            // this listener.
            case R.id.tv_refuse:
                receivePopup.dismiss();
                break;
            case R.id.tv_receive:
                // Request code 0 matches neither branch in startActivityWithExtras, so the
                // basic-information screen opens with no extras.
                startActivityWithExtras(BasicInformationActivity.class, 0);
                receivePopup.dismiss();
                break;
        }
    }

    private void showBalances() {
        // Doubles are shown through string concatenation, so 0.0 prints as "0.0" and 12.5 as
        // "12.5", with no fixed number of decimals.
        rechargeMoneyText.setText(money + "");
        earningMoneyText.setText(moneyBack + "");
        redMoneyText.setText(redMoney + "");
        inviteMoneyText.setText(inviteMoney + "");
        consumeMoneyText.setText(consumeMoney + "");
    }

    /**
     * The popup is created once and reused. Creating it also sets popupAnchorView (the window's
     * decor view), so the anchor is never null when shown.
     */
    public void showReceivePopup() {
        if (receivePopup == null)
            receivePopup = createReceivePopup();
        if (receivePopup != null && !receivePopup.isShowing())
            receivePopup.showAtLocation(popupAnchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds a full-screen, focusable popup from pop_receive_sure; its texts are set in code, and
     * its two buttons feed onClick.
     */
    private PopupWindow createReceivePopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupContentView = inflater.inflate(R.layout.pop_receive_sure, null);
        popupAnchorView = getWindow().getDecorView();
        receivePopup = new PopupWindow(popupContentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, false);
        receivePopup.setBackgroundDrawable(new BitmapDrawable());
        receivePopup.setOutsideTouchable(true);
        receivePopup.setFocusable(true);
        setupPopupButtons(popupContentView);
        return receivePopup;
    }

    private void setupPopupButtons(View v) {
        TextView hintText = (TextView) v.findViewById(R.id.tv_hint);
        hintText.setText("请先进行实名认证");
        TextView receiveText = (TextView) v.findViewById(R.id.tv_receive);
        receiveText.setText("立即认证");
        TextView refuseText = (TextView) v.findViewById(R.id.tv_refuse);
        refuseText.setText("取消");
        receiveText.setOnClickListener(this);
        refuseText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the intent for activityClass. Withdraw gets the withdrawable amount, the bank-binding
     * state and the real name, plus bank name and number only when isBindBank is 1. Recharge gets
     * flag, balance and coin, and any other code adds no extras.
     */
    public void startActivityWithExtras(Class<? extends Activity> activityClass, int requestCode) {
        Intent i = new Intent(this, activityClass);
        if (requestCode == WITHDRAW_REQUEST) {
            i.putExtra("earn", earn);
            i.putExtra("isBindBank", isBindBank);//是否已绑定银行卡
            i.putExtra("realName", realName);
            if (isBindBank == 1) {
                i.putExtra("bankName", bankName);
                i.putExtra("bankNo", bankNo);
            }
        } else if (requestCode == RECHARGE_REQUEST) {
            i.putExtra("flag", flag);
            i.putExtra("balance", balance);
            i.putExtra("coin", coin);
        }
        // Always launched with REQUEST_CODE whatever requestCode was passed; onActivityResult here
        // only calls through to the base class.
        startActivityForResult(i, REQUEST_CODE);
    }
}
