/*
 * Builds a heading and a four-column grid of check boxes for every first-level category, one box
 * per second-level tag, and records each category's checked tags in that category's own
 * ChooseLableBean. Each box carries its category bean as its view tag, so the shared check
 * listener updates the right list without a lookup. Saving turns the whole bean list into JSON and
 * posts it on a worker thread with the stored user key. It then returns to the UI thread either to
 * show an error or to move on.
 */
package com.evnerix.vage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.bean.AdverBean;
import com.evnerix.vage.bean.ChooseLableBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.event.EditLableEvent;
import com.evnerix.vage.util.JsonUtils;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择标签: the tags of each category (AppConstants' lists), at most MAX_NUM per category, saved to
 * the user's profile as JSON (a list of ChooseLableBean, one per category). Opened from the
 * first-time setup it then opens HomeActivity; opened with where=EditPersonActivity it hands the
 * tags back with EditLableEvent.
 */
public class LableActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The cap applies to each category separately: checking a fourth box in one category is
     * undone, while the other categories still accept up to three.
     */
    private static final int MAX_NUM = 3;
    // the second-level tags of AppConstants.firstCategoryLabels, in that order
    private static final String[][] categoryLabels = {AppConstants.offlineEntertainmentLabels,
            AppConstants.offlineGameLabels, AppConstants.voiceLabels, AppConstants.onlineGameLabels,
            AppConstants.onlineEntertainmentLabels, AppConstants.boostLabels, AppConstants.localGuideLabels,
            AppConstants.divinationLabels, AppConstants.glanceLabels, AppConstants.foreignTeacherLabels,
            AppConstants.counselingLabels, AppConstants.designLabels, AppConstants.borrowAccountLabels,
            AppConstants.fitnessLabels, AppConstants.petLabels};

    /**
     * Holds one bean per category, in the same order as categoryLabels, so the saved JSON list
     * lines up with the category names.
     */
    private final List<ChooseLableBean> categories = new ArrayList<>();
    private String where;
    private String userKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lable);
        where = getIntent().getStringExtra("where");
        // The key is read once here, and the empty default is sent as it is if no key was stored.
        userKey = getSharedPreferences("tt", MODE_PRIVATE).getString("key", "");
        ((TextView) findViewById(R.id.tv_title)).setText("选择标签");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_lable_save).setOnClickListener(this);
        LinearLayout lableLayout = (LinearLayout) findViewById(R.id.ll_lable);
        for (int i = 0; i < categoryLabels.length; i++) {
            ChooseLableBean category = new ChooseLableBean();
            category.setMaxNum(MAX_NUM);
            category.setUserTagList(new ArrayList<String>());
            categories.add(category);
            TextView nameView = new TextView(this);
            nameView.setText(AppConstants.firstCategoryLabels[i]);
            nameView.setTextColor(getResources().getColor(R.color.colorText));
            lableLayout.addView(nameView);
            GridLayout grid = new GridLayout(this);
            grid.setColumnCount(4);
            for (String label : categoryLabels[i]) {
                CheckBox box = new CheckBox(this);
                box.setText(label);
                box.setTag(category);
                box.setOnCheckedChangeListener(this);
                grid.addView(box);
            }
            lableLayout.addView(grid);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        List<String> chosen = ((ChooseLableBean) button.getTag()).getUserTagList();
        String label = button.getText().toString();
        if (!isChecked) {
            chosen.remove(label);
        } else if (chosen.size() < MAX_NUM) {
            chosen.add(label);
        } else {
            // Unchecking the box calls this listener again with isChecked false. The remove then
            // finds no such label and changes nothing, so the list stays at MAX_NUM.
            button.setChecked(false);
            ToastUtil.show(this, "每类最多选择" + MAX_NUM + "个标签");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            case R.id.tv_lable_save:
                saveTags();
                break;
        }
    }

    private void saveTags() {
        // The JSON is built and captured before the thread starts, so the request and the event
        // carry the same string even if boxes change while the request is waiting.
        final String tag = JsonUtils.toJson(categories);
        final Map<String, String> params = new HashMap<>();
        params.put("tag", tag);
        // The post below blocks, so it runs off the main thread. Its result is handled back on the
        // main thread because the toasts, the event and finish all touch the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AdverBean bean = OkHttpUtils.getInstance().postBeanSyncWithKey(userKey,
                        AppConstants.userTagUrl, params, AdverBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bean is shown as a network error. A non-zero ret shows the
                        // server's message and keeps the screen open for another try.
                        if (bean == null) {
                            ToastUtil.show(LableActivity.this, "网络异常，请稍后重试");
                        } else if (bean.getRet() != 0) {
                            ToastUtil.show(LableActivity.this, bean.getMsg());
                        } else {
                            // Only the edit-profile caller gets the event, and any other or
                            // missing where value continues to HomeActivity. Both paths then close
                            // this screen.
                            if ("EditPersonActivity".equals(where)) {
                                EventBus.getDefault().post(new EditLableEvent(AppConstants2.modeOne, tag));
                            } else {
                                startActivity(new Intent(LableActivity.this, HomeActivity.class));
                            }
                            finish();
                        }
                    }
                });
            }
        }).start();
    }
}
