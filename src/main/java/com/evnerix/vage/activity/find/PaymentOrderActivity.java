/*
 * Shows an order or a skin gift for payment and submits it. onCreate reads the stored key and the
 * intent extras, then flag picks the source: flag 1 loads a skin gift for onUserId, and any other
 * value loads order indentid. Either response fills the views through a bindOrderInfo overload,
 * which also picks the default pay mode by comparing the price with the balance. Taps on the pay
 * rows switch payMode, and commit builds parameters from the same flag and posts them through
 * submitPayment, which on success sets RESULT_OK and finishes. payMode, balanceSufficient and
 * loadingPopup are shared by the loaders, the click handler and the post callback.
 */
package com.evnerix.vage.activity.find;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.bean.GetOrderBean;
import com.evnerix.vage.bean.GetSkinBean;
import com.evnerix.vage.bean.OrderPayBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付订单
 */
public class PaymentOrderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Codes for the pay mode. payMode holds one of the three, and BALANCE_PAY_MODE is the only one
     * this class puts into a request.
     */
    private static final String WECHAT_PAY_MODE = "10011";
    private static final String ALIPAY_PAY_MODE = "10010";
    private static final String BALANCE_PAY_MODE = "800501";

    private ImageView backImg,headImg;
    private TextView nicknameText,levelText;
    private TextView priceText,totalPriceText;
    private RelativeLayout wechatLayout,alipayLayout,balanceLayout;
    private CheckBox wechatCheck,alipayCheck,balanceCheck;
    private TextView balanceText;
    private TextView commitButton;

    private double priceAmount;
    private int indentId,userId;
    private String userName;
    private Intent intent;
    /**
     * Starts as balance, so a commit before any data arrives takes the balance branch.
     * balanceSufficient is still false then, so that commit stops at the not-enough-balance toast.
     */
    private String payMode = BALANCE_PAY_MODE;
    private SharedPreferences prefs;
    private String key;
    private PopupWindow loadingPopup;

    private double totalPrice;
    /**
     * 1 means skin gift mode, which uses targetUserId and the skin endpoints. Any other value,
     * including the default -1, means order mode.
     */
    private int flag;
    private int targetUserId;

    private String pendingText,unusedText;

    private int typeId;

    private int reserveInt1,reserveInt2;

    //余额是否足够支付
    private boolean balanceSufficient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_order);

        // The prefs file "tt" holds the session. key falls back to "-1" when absent and is sent
        // with every request made here.
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        key = prefs.getString("key", "-1");
        userId = prefs.getInt("USER_ID", -1);
        userName = prefs.getString("SW_USER_NAME","");


        intent = getIntent();
        indentId = intent.getIntExtra("indentid",-1);
        flag = intent.getIntExtra("flag",-1);

        typeId = intent.getIntExtra("typeId",-1);

        // Views must be found before loading starts, because the load callbacks write into them.
        initViews();

        if (flag ==1){
            targetUserId = intent.getIntExtra("onUserId",-1);
            loadSkinDetail();
        }else {
            loadOrderDetail();
        }

        setClickListeners();


    }

    private void loadSkinDetail(){
        // The key travels in the query string, so the log line below masks it as key=***.
        String url = "https://www.service.example/dataapi/askskin/getSendSkin?key="+key + "&userId="+targetUserId;
        Log.i("支付订单", "getData: "+url.replace("key=" + key, "key=***"));
        OkHttpUtils.getInstance().getBeanAsyncWithKey(key, this, url, GetSkinBean.class,new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                // The callback hands over an Object, which is cast to the bean class passed to
                // getBeanAsyncWithKey.
                handleSkinResponse((GetSkinBean)bean);
            }

            public void handleSkinResponse(GetSkinBean response) {
                        // A null response or a non-zero ret leaves the views empty and keeps the
                        // default pay mode.
                        if (response != null && response.getRet()==0){
                            bindOrderInfo(response.getInfo());
                                    }
        }
    });
    }

    /**
     * Fills the views from a skin gift and picks the default pay mode. If the skin price exceeds
     * the balance, Alipay is checked and balanceSufficient is false; otherwise balance is checked.
     * Example: a price of 30 with a balance of 30 chooses balance, because only a strictly greater
     * price switches.
     */
    private void bindOrderInfo(GetSkinBean.InfoBean infoBean) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_icon)
                .placeholder(R.mipmap.default_icon);
        Glide.with(getApplicationContext()).load(infoBean.getHeadIcon()).apply(options).into(headImg);
        nicknameText.setText(infoBean.getNickName());

        // gameId 100 shows the first title, and every other id shows the second.
        if (infoBean.getGameId() == 100 )

        {
            levelText.setText("英雄联盟");
        }else {
            levelText.setText("王者荣耀");
        }



        // The skin name goes into the price row, and the skin price becomes the total.
        priceText.setText(infoBean.getSkinName());
        totalPrice = infoBean.getSkinPrice();
        totalPriceText.setText(totalPrice + "元");

        if (totalPrice >infoBean.getBalance()){
            alipayCheck.setChecked(true);
            balanceCheck.setChecked(false);
            payMode = ALIPAY_PAY_MODE;
            balanceSufficient = false;
        }else {
            balanceCheck.setChecked(true);
            alipayCheck.setChecked(false);
            payMode = BALANCE_PAY_MODE;
            balanceSufficient = true;
        }
        balanceText.setText("(余额:"+infoBean.getBalance()+")");

    }

    private void initViews() {
        backImg = (ImageView) findViewById(R.id.payment_order_back_img);
        headImg = (ImageView) findViewById(R.id.payment_order_head);
        nicknameText = (TextView) findViewById(R.id.payment_order_nickname);
        priceText = (TextView) findViewById(R.id.payment_order_price);
        totalPriceText = (TextView) findViewById(R.id.payment_order_totalprice);
        levelText = (TextView) findViewById(R.id.payment_order_level);

        wechatLayout = (RelativeLayout) findViewById(R.id.rl_payment_order_wechat);
        wechatCheck = (CheckBox) findViewById(R.id.cb_payment_order_wechat);
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_payment_order_alipay);
        alipayCheck = (CheckBox) findViewById(R.id.cb_payment_order_alipay);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_payment_order_togetherlol);
        balanceText = (TextView) findViewById(R.id.tv_payment_order_togetherlol);
        balanceCheck = (CheckBox) findViewById(R.id.cb_payment_order_togetherlol);

        commitButton = (TextView) findViewById(R.id.payment_order_commit);

    }
    private void loadOrderDetail() {
        String url = "https://www.service.example/dataapi/user/indent/orderDetail?key="+key+"&indentid="+indentId;
        Log.i("支付订单", "getData: "+url.replace("key=" + key, "key=***"));
        OkHttpUtils.getInstance().getBeanAsyncWithKey(key, this, url, GetOrderBean.class,new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                handleOrderResponse((GetOrderBean)bean);
            }

            public void handleOrderResponse(GetOrderBean response) {
                if (response == null) {
                    return;
                }
                if (response.getRet() == 0 ) {
                    bindOrderInfo(response.getInfo());
                }
            }
        });

    }

    /**
     * Uses the same default pay mode rule as the skin overload, applied to the order's total
     * price.
     */
    private void bindOrderInfo(GetOrderBean.InfoBean infoBean) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_icon)
                .placeholder(R.mipmap.default_icon);
        Glide.with(getApplicationContext()).load(infoBean.getHeadIcon()).apply(options).into(headImg);

        nicknameText.setText(infoBean.getNickName());
        levelText.setText(infoBean.getLevel());
        // The text reads price, "元/", the unit for typeId, "*", then time. Example: price 20 and
        // time 3 give "20元/", then the unit, then "*3".
        priceText.setText(infoBean.getPrice()+"元/"+ AppConstants.getTimeUnit(typeId) + "*"+infoBean.getTime());
        totalPrice = infoBean.getTotalPrice();
        totalPriceText.setText(totalPrice+"元");
        if (infoBean.getTotalPrice()>infoBean.getBalance()){
            alipayCheck.setChecked(true);
            balanceCheck.setChecked(false);
            payMode = ALIPAY_PAY_MODE;
            balanceSufficient = false;
        }else {
            balanceCheck.setChecked(true);
            alipayCheck.setChecked(false);
            payMode = BALANCE_PAY_MODE;
            balanceSufficient =true;
        }

        balanceText.setText("(余额:"+infoBean.getBalance()+")");
    }

    /**
     * Each pay row and its checkbox share one handler case, so tapping either selects the same
     * mode.
     */
    private void setClickListeners() {
        backImg.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        wechatCheck.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        balanceCheck.setOnClickListener(this);
        commitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.payment_order_back_img:
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            case R.id.rl_payment_order_wechat:
            case R.id.cb_payment_order_wechat:
                // clearPaymentChecks runs first, so only the tapped mode stays checked.
                clearPaymentChecks();
                wechatCheck.setChecked(true);
                payMode = WECHAT_PAY_MODE;
                break;
            case R.id.rl_payment_order_alipay:
            case R.id.cb_payment_order_alipay:
                clearPaymentChecks();
                alipayCheck.setChecked(true);
                payMode = ALIPAY_PAY_MODE;
                break;
            case R.id.rl_payment_order_togetherlol:
            case R.id.cb_payment_order_togetherlol:
                clearPaymentChecks();
                balanceCheck.setChecked(true);
                payMode = BALANCE_PAY_MODE;
                break;
            case R.id.payment_order_commit:
                // Only the balance mode builds and posts a request. The other modes reach the
                // break with nothing sent.
                if (BALANCE_PAY_MODE.equals(payMode)){

                    // balanceSufficient comes from the last bindOrderInfo call and stays false
                    // until a response has been bound.
                    if (!balanceSufficient){
                        ToastUtil.show(this, "余额不足，请选用其他支付方式");
                        return;

                    }

                    Map<String,Object> params = new HashMap<>();
                    params.put("key",key);

                    // A skin gift posts the receiving user. An order posts the order id as a
                    // string plus the pay mode.
                    if (flag == 1){
                        params.put("userId",targetUserId);
                    }else {
                        params.put("indentId",String.valueOf(indentId));
                        params.put("payMode",BALANCE_PAY_MODE);
                        Log.i("TAG", "onClick:indentId " + indentId);
                        Log.i("TAG", "onClick:payMode " + BALANCE_PAY_MODE);
                    }

                    // On the first commit, showLoadingPopup creates the popup and already shows
                    // it, so the next block is skipped. On later commits the popup exists but is
                    // hidden after its dismiss, and the block shows it again with the same
                    // dimming.
                    if (loadingPopup == null) {
                        showLoadingPopup();
                    }
                    if (loadingPopup !=null && !loadingPopup.isShowing()){
                        loadingPopup.showAtLocation((View) findViewById(R.id.ll_pay_order), Gravity.CENTER, 0,0);
                        //设置背景
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // Alpha 0.5 together with FLAG_DIM_BEHIND darkens the page behind the
                        // popup. The dismiss listener puts alpha back to 1.
                        lp.alpha = 0.5f;
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);

                        //添加pop窗口关闭事件
                        loadingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.dimAmount = 1.0f;
                                getWindow().setAttributes(lp);
                                lp.alpha = 1f;
                                getWindow().setAttributes(lp);
                            }
                        });

                    }
                    // The request goes out whether or not the popup was shown in this pass.
                    submitPayment(params);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Posts params as multipart to the skin or order endpoint chosen by flag. The callback
     * switches to the UI thread before touching views and parses the body into OrderPayBean. It
     * dismisses loadingPopup on both outcomes, which relies on onClick having created the popup
     * before this call.
     */
    private void submitPayment(Map<String, Object> params) {
        String url;
        if (flag == 1){
            url = "https://www.service.example/dataapi/askskin/paySkin";
        }else {
            url = "https://www.service.example/pay/servlet/lol/paymentOrder";
        }
        OkHttpUtils.getInstance().postMultipart(key, url, params, new OkHttpUtils.StringCallback() {
            @Override
            public void onResult(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OrderPayBean response;
                        try {
                            response = new Gson().fromJson(json, OrderPayBean.class);
                        } catch (JsonSyntaxException e) {
                            response = null;
                        }
                        // A body that is not JSON, a null parse result (for example from an empty
                        // body) and a non-zero ret all take the failure path. The page stays open
                        // with no result set.
                        if ( response == null || response.getRet()!=0) {
                            loadingPopup.dismiss();
                            ToastUtil.show(PaymentOrderActivity.this, "支付失败");
                            return;
                        }
                        // Only a skin gift shows a success toast. An order just returns RESULT_OK
                        // to the caller.
                        if (flag == 1){
                            ToastUtil.show(PaymentOrderActivity.this, "皮肤赠送成功");
                        }

                        //支付成功之后返回结果

                        setResult(RESULT_OK);
                        loadingPopup.dismiss();
                        finish();
                        ActivityTransition.exitAnimation(PaymentOrderActivity.this);

                    }
                });
            }
        });
    }

    /**
     * Unchecks all three boxes. Each mode click then checks exactly one.
     */
    private void clearPaymentChecks() {
        wechatCheck.setChecked(false);
        alipayCheck.setChecked(false);
        balanceCheck.setChecked(false);
    }


    /**
     * 加载中弹窗(居中)
     */
    public   void showLoadingPopup( ) {

        View contenView = LayoutInflater.from(this).inflate(R.layout.pop_loading, null, false);
        // The popup is full screen and focusable, so it covers the page and takes touches until it
        // is dismissed.
        loadingPopup = new PopupWindow(contenView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
        //点击外部不可取消
        loadingPopup.setOutsideTouchable(false);
        loadingPopup.setFocusable(true);
        loadingPopup.showAtLocation((View) findViewById(R.id.ll_pay_order), Gravity.CENTER, 0,0);
        //设置背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        //添加pop窗口关闭事件
        loadingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.dimAmount = 1.0f;
                getWindow().setAttributes(lp);
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

}
