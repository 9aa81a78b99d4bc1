/*
 * Shows one privacy toggle, fills it from the server's current secret status, and posts the chosen
 * status back when the save action is tapped. onCreate opens the "tt" preferences before initViews
 * because initViews reads the user key from them, and both the load and the save requests send
 * that key. loadSecretStatus runs asynchronously and sets the toggle on the UI thread. Tapping the
 * row only flips the toggle locally, and nothing reaches the server until save. The toggle and the
 * server value are inverted: checked means secretStatus 0 and unchecked means 1.
 */
package com.evnerix.vage.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.bean.BillSetBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 隐私设置
 */
public class MessageSetActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backIcon;
    private TextView titleView;
    private String userKey;
    private SharedPreferences preferences;

    private TextView saveView;
    /**
     * Holds the info part of the last successful status response; it is set in the load callback
     * just before the UI-thread runnable that reads it.
     */
    private BillSetBean.InfoBean infoBean;
    private RelativeLayout shieldLayout;
    private ToggleButton shieldToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageset);

        // Must run before initViews, which calls getString on this field and would throw a
        // NullPointerException if it were still null.
        preferences = getSharedPreferences("tt", MODE_PRIVATE);
        initViews();
        initTitle();

        // Runs before setListeners, but the request is asynchronous, so save can be tapped before
        // the response arrives; in that case the toggle's current state is what gets posted.
        loadSecretStatus();

        setListeners();
    }

    private void initViews() {
        // Falls back to an empty string when no key is stored, and that value is sent as it is in
        // both requests.
        userKey = preferences.getString("key", "");

        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        saveView = (TextView) findViewById(R.id.tv_save);

        shieldLayout = (RelativeLayout) findViewById(R.id.rl_shield_varifyUserStatus);
        shieldToggle = (ToggleButton) findViewById(R.id.tb_shield_varifyUserStatus);
    }

    private void initTitle() {
        titleView.setText("隐私设置");

        saveView.setVisibility(View.VISIBLE);
        saveView.setText("保存");
    }

    private void setListeners() {
        backIcon.setOnClickListener(this);
        shieldLayout.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                ActivityTransition.exitAnimation(MessageSetActivity.this);
                break;

            case R.id.rl_shield_varifyUserStatus:
                // Tapping anywhere on the row flips the toggle; the change stays local until save
                // is pressed.
                shieldToggle.setChecked(!shieldToggle.isChecked());
                break;

            case R.id.tv_save:
                Map<String, Object> params = new HashMap<>();
                // Checked sends 0 and unchecked sends 1, which mirrors loadSecretStatus, where a
                // loaded 0 checks the toggle.
                int secretStatus = shieldToggle.isChecked() ? 0 : 1;
                params.put("key", userKey);
                params.put("secretStatus", secretStatus);
                System.out.println(params.get("secretStatus"));
                OkHttpUtils.getInstance().postMultipart(userKey, "https://www.vendor.example/dataapi/cg/user/setSecretStatus?", params, new OkHttpUtils.StringCallback() {
                    @Override
                    public void onResult(String str) {
                        BillSetBean result = new Gson().fromJson(str, BillSetBean.class);
                        // Only ret 0 produces the toast and closes the screen; any other ret
                        // leaves the screen open with no message.
                        if (result.getRet() == 0) {
                            // The toast and finish are posted to the UI thread because the
                            // callback is not assumed to run on it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(MessageSetActivity.this, "设置成功");
                                    finish();
                                }
                            });
                        }

                    }
                });
                break;
        }

    }

    private void loadSecretStatus() {
        // The key goes both into the query string and, separately, as the helper's first argument.
        String url = "https://www.vendor.example/dataapi/cg/user/getSecretStatus?key=" + userKey;
        OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, this, url, BillSetBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                handleBean((BillSetBean) obj);
            }

            public void handleBean(BillSetBean bill) {
                // A nonzero ret leaves the toggle as it is. The info is stored before the runnable
                // is posted, so the runnable reads the fresh value.
                if (bill.getRet() == 0) {
                    infoBean = bill.info;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A status of 0 checks the toggle, and any other value unchecks it.
                            shieldToggle.setChecked(infoBean.getSecretStatus() == 0);
                        }
                    });

                }

            }
        });
    }
}
