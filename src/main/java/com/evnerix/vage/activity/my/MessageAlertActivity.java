/*
 * Shows three toggles for new-message notification, sound and vibration, backed by the settings
 * model from AppHelper. bindViews first sets each toggle from the model's current flags. Only
 * afterwards does bindListeners attach the change listeners, so those initial setChecked calls
 * write nothing back. After that, each toggle change is written straight to the model. Turning
 * notifications off or on also hides or shows the sound and vibration rows.
 */
package com.evnerix.vage.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.evnerix.vage.DemoModel;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.AppHelper;
import com.evnerix.vage.control.ActivityTransition;

/**
 * 新消息提醒设置界面
 *
 */
public class MessageAlertActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView backImage;// 返回按钮
    private RelativeLayout newMessageLayout, voiceLayout, shakeLayout;
    private ToggleButton newMessageToggle, voiceToggle, shakeToggle;

    /**
     * 用户相关
     */
    private SharedPreferences prefs;
    private String userKey;

    /**
     * Shared model obtained in bindViews; all reads and writes of the three flags go through it.
     */
    private DemoModel settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_alert);

        prefs = getSharedPreferences("tt", MODE_PRIVATE);

        // Must run before bindListeners, so that setting the initial toggle states does not
        // trigger the listeners.
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        userKey = prefs.getString("key", "");

        // 返回按钮
        backImage = (ImageView) findViewById(R.id.my_message_alert_back_img);

        // 新消息通知
        newMessageLayout = (RelativeLayout) findViewById(R.id.rl_new_message_inform);
        newMessageToggle = (ToggleButton) findViewById(R.id.tb_new_message_inform);

        // 声音布局
        voiceLayout = (RelativeLayout) findViewById(R.id.rl_message_alert_voice);
        voiceToggle = (ToggleButton) findViewById(R.id.tb_message_alert_voice);

        // 震动布局
        shakeLayout = (RelativeLayout) findViewById(R.id.rl_message_alert_shake);
        shakeToggle = (ToggleButton) findViewById(R.id.tb_message_alert_shake);

        settings = AppHelper.getInstance().getModel();

        // With notifications off, the sound and vibration rows are hidden and their toggles
        // unchecked; the checks below may then check them again from the model while the rows stay
        // hidden.
        if (settings.isNotifyEnabled()) {
            //新消息提示
            newMessageToggle.setChecked(true);
        } else {
            newMessageToggle.setChecked(false);
            voiceToggle.setChecked(false);
            shakeToggle.setChecked(false);
            // As the toggle's listener does when notifications are turned off.
            voiceLayout.setVisibility(View.GONE);
            shakeLayout.setVisibility(View.GONE);
        }
        if (settings.isSoundEnabled()) {
            //声音提示
            voiceToggle.setChecked(true);
        } else {
            voiceToggle.setChecked(false);
        }
        if (settings.isVibrateEnabled()) {
            //震动提示
            shakeToggle.setChecked(true);
        } else {
            shakeToggle.setChecked(false);
        }
    }

    private void bindListeners() {
        backImage.setOnClickListener(this);
        newMessageToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Only the notify flag changes here; the sound and vibration flags keep
                        // their values while their rows are hidden.
                        if (!isChecked) {
                            voiceLayout.setVisibility(View.GONE);
                            shakeLayout.setVisibility(View.GONE);
                            settings.setNotifyEnabled(false);
                        } else {
                            voiceLayout.setVisibility(View.VISIBLE);
                            shakeLayout.setVisibility(View.VISIBLE);
                            settings.setNotifyEnabled(true);
                        }
                    }
                });
        voiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Each change to the sound toggle is stored in the model at once, with no save
                // step.
                if (!isChecked) {
                    settings.setSoundEnabled(false);
                } else {
                    settings.setSoundEnabled(true);
                }
            }
        });
        shakeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Each change to the vibration toggle is stored in the model at once, like the
                // sound toggle.
                if (!isChecked) {
                    settings.setVibrateEnabled(false);
                } else {
                    settings.setVibrateEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen with the shared exit animation; the toggle changes are already
            // stored in the model.
            case R.id.my_message_alert_back_img:
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
