/*
 * Shows a two-option distance visibility setting, loads its current value from the backend when
 * the screen opens and posts the new value when the user leaves after changing it. The account key
 * from the "tt" preferences file is sent with both the load request and the save request. The two
 * toggles act as one radio group: any tap clears both, checks the tapped one and sets changed, so
 * that leaving the screen sends a save.
 */
package com.evnerix.vage.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.bean.UserSetBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class StealthSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private RelativeLayout defaultRow, closeDistanceRow;
    private ToggleButton defaultToggle, closeDistanceToggle;
    /**
     * Set by any tap on either option, even one that reselects the current choice; it decides
     * whether leaving the screen sends a save request.
     */
    private Boolean changed = false;
    private SharedPreferences prefs;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stealth_setting);
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        bindViews();
        loadSettings();
        // The load answer arrives later and sets both toggles, which replaces any choice the user
        // made before it arrived.
        bindListeners();
    }

    private void bindViews() {
        // Falls back to an empty string when no key is stored; the same value goes into both
        // requests.
        key = prefs.getString("key", "");
        backImage = findViewById(R.id.my_stealth_back_img);
        defaultRow = findViewById(R.id.rl_default);
        defaultToggle = findViewById(R.id.tb_default);
        closeDistanceRow = findViewById(R.id.rl_close_distance);
        closeDistanceToggle = findViewById(R.id.tb_close_distance);
    }

    private void bindListeners() {
        backImage.setOnClickListener(this);
        defaultRow.setOnClickListener(this);
        closeDistanceRow.setOnClickListener(this);
        defaultToggle.setOnClickListener(this);
        closeDistanceToggle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_stealth_back_img:
                // With changes, the screen closes only from the save callback once the server
                // answers ret 0; without changes it closes at once.
                if (changed) {
                    saveSettings();
                } else {
                    finish();
                    ActivityTransition.exitAnimation(this);
                }
                break;
            case R.id.rl_default:
            case R.id.tb_default:
                changed = true;
                // Clearing both first leaves exactly one toggle checked, because a tap on a
                // ToggleButton has already flipped its own state before this listener runs.
                uncheckAll();
                defaultToggle.setChecked(true);
                break;
            case R.id.rl_close_distance:
            case R.id.tb_close_distance:
                changed = true;
                uncheckAll();
                closeDistanceToggle.setChecked(true);
                break;
        }
    }

    private void loadSettings() {
        String url = "https://www.backend.example/dataapi/cg/user/getSetup?key=" + key;

        // The result is cast to UserSetBean, and the toggles are changed only through
        // runOnUiThread, so the callback thread does not touch views.
        OkHttpUtils.getInstance().getBeanAsyncWithKey(key, this, url, UserSetBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object object) {
                handleBean((UserSetBean) object);
            }

            public void handleBean(final UserSetBean bean) {
                // Any non-zero ret leaves the toggles untouched.
                if (bean.getRet() == 0) {
                    final UserSetBean.InfoBean info = bean.info;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyDistanceStatus(info);
                        }
                    });
                }
            }
        });
    }

    private void applyDistanceStatus(UserSetBean.InfoBean info) {
        // 0 selects the default option; any other value, for example 1, selects the close-distance
        // option.
        if (info.getDistanceStatus() == 0) {
            defaultToggle.setChecked(true);
            closeDistanceToggle.setChecked(false);
        } else {
            defaultToggle.setChecked(false);
            closeDistanceToggle.setChecked(true);
        }
    }

    private void saveSettings() {
        Map<String, Object> map = new HashMap<>();
        // Reverses applyDistanceStatus: a checked default toggle gives 0, and otherwise the value
        // is 1.
        int stealthStatus = defaultToggle.isChecked() ? 0 : 1;
        map.put("key", key);
        map.put("distanceStatus", stealthStatus);

        String url = "https://www.backend.example/dataapi/cg/user/setup?";
        OkHttpUtils.getInstance().postMultipart(key, url, map, new OkHttpUtils.StringCallback() {

            @Override
            public void onResult(String string) {
                Log.i("", "getString: reuslt: " + string);
                Gson gson = new Gson();
                UserSetBean bean = gson.fromJson(string, UserSetBean.class);
                // Only ret 0 closes the screen; any other answer leaves it open and shows nothing.
                if (bean.getRet() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            ActivityTransition.exitAnimation(StealthSettingActivity.this);
                        }
                    });
                }
            }
        });
    }

    private void uncheckAll() {
        defaultToggle.setChecked(false);
        closeDistanceToggle.setChecked(false);
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, and the save request that follows is sent without being
        // awaited here.
        super.onBackPressed();
        if (changed) {
            saveSettings();
        }
    }
}
