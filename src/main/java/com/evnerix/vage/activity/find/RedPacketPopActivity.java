/*
 * A dialog-like screen for choosing a red packet amount and sending it to targetUserId. The preset
 * buttons set money to 10, 50 or 100. Tapping the input switches to the custom choice, and the
 * sure button then parses and checks the typed amount. sendRedPacket posts userId, money and type,
 * and on a zero ret it opens PaymentOrderActivity with the amount, the target user id as indentid,
 * and the type.
 */
package com.evnerix.vage.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnerix.vage.R;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *   发红包，填写金额
 *
 */
public class RedPacketPopActivity extends Activity implements TextWatcher, View.OnClickListener {

    private String TAG = "RedPacketPopActivity";
    private RadioGroup amountGroup;
    private RadioButton rbRed10,rbRed50,rbRed100,rbCustom;
    private EditText moneyInput;
    private TextView cancelText,sureText;

    /**
     * Starts at the value of the first preset, so sure sends 10 unless another preset or the
     * custom choice has been picked.
     */
    private int money = 10;
    //输入框中输入的金额数目
    private String moneyText = "10";
    private Intent intent;
    private int targetUserId;
    private int type;
    private SharedPreferences prefs;
    private int userId;
    private String key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animations here and in onPause make the screen appear and leave without the default
        // transition.
        overridePendingTransition(0,0);

        // Hides the window title view when the theme provides one.
        View titleView=findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }

        setContentView(R.layout.activity_red_packet);

        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        userId = prefs.getInt("USER_ID", -1);
        // key falls back to null when no session is stored, and it is passed to postMultipart as
        // is.
        key = prefs.getString("key", null);

        intent = getIntent();
        targetUserId = intent.getIntExtra("userId", -1);
        type = intent.getIntExtra("type",-1);

        initViews();

        setListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0,0);
    }

    private void initViews() {
        amountGroup = findViewById(R.id.rg_height);
        rbRed10 = findViewById(R.id.rb_red1);
        rbRed50 = findViewById(R.id.rb_red2);
        rbRed100 = findViewById(R.id.rb_red3);
        rbCustom = findViewById(R.id.rb_red4);
        moneyInput = findViewById(R.id.v_red_money_num);
        cancelText = findViewById(R.id.v_red_cancel);
        sureText = findViewById(R.id.v_red_sure);

        // The cursor stays hidden until the input is tapped, and that tap marks the custom choice.
        moneyInput.setCursorVisible(false);

    }

    private void setListeners() {
        rbRed10.setOnClickListener(this);
        rbRed50.setOnClickListener(this);
        rbRed100.setOnClickListener(this);
        moneyInput.setOnClickListener(this);
        moneyInput.addTextChangedListener(this);
        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field, not just the change. A leading zero, as in "05", clears the
        // field. The setText call fires this method again with an empty string, where indexOf
        // gives -1, so the clearing does not loop.
        String totalInput = moneyInput.getText().toString().trim();
        //判断第一个是否为零
        if (totalInput.indexOf("0") == 0) {
            moneyInput.setText("");
            ToastUtil.show(this,"首位不能为0");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_red1:
                money = 10;
                break;
            case R.id.rb_red2:
                money = 50;
                break;
            case R.id.rb_red3:
                money = 100;
                break;
            case R.id.v_red_money_num:
                moneyInput.setCursorVisible(true);
                // money is reset to 0 here. The real value is parsed when sure is tapped.
                money = 0;
                rbCustom.setChecked(true);
                break;
            case R.id.v_red_cancel:
                finish();
                ActivityTransition.exitAnimation(RedPacketPopActivity.this);
                break;
            case R.id.v_red_sure:
                 // A custom amount must be above 100: "100" is rejected and "101" is sent. Empty
                 // input, or a number too long for an int, does nothing.
                 if (rbCustom.isChecked()){
                  moneyText = moneyInput.getText().toString().trim();
                 if (TextUtils.isEmpty(moneyText)){
                     return;
                 }
                 try {
                     money = Integer.parseInt(moneyText);
                 } catch (NumberFormatException e) {
                     return;
                 }
                 if (money <=100){
                     ToastUtil.show(this,"壕随意，金额需大于100");
                     return;
                 }
             }
                Log.i(TAG, "money: "+money);
                sendRedPacket();

                break;
            default:
                break;
        }
    }

    /**
     * Sends the fields as a multipart post with the stored key. The response is parsed inside the
     * network callback, and only the view work moves to the UI thread.
     */
    private void sendRedPacket() {
        Map<String,Object> params = new HashMap<>();
        params.put("userId",targetUserId);
        params.put("money",money);
        params.put("type",type);
        OkHttpUtils.getInstance().postMultipart(key, "https://time.service.example/dataapi/cg/user/sendHongbao", params, new OkHttpUtils.StringCallback() {
            @Override
            public void onResult(final String json) {
                final AttentionBean response = new Gson().fromJson(json, AttentionBean.class);
                RedPacketPopActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No answer, or a non-zero ret, shows a message and keeps this page open.
                        if (response == null || response.getRet()!=0) {
                            ToastUtil.show(RedPacketPopActivity.this, response == null ? "网络开小差，稍后再试" : response.getMsg());
                            return;
                        }
                        // finish is not called, so this screen stays under the payment screen.
                        Intent intent = new Intent(RedPacketPopActivity.this, PaymentOrderActivity.class);
                        intent.putExtra("money",money);
                        intent.putExtra("indentid",targetUserId);
                        intent.putExtra("type",type);
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
