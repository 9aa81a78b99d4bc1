/*
 * Shows the change-password layout. The only behaviour set up in code is the back image, which
 * closes the screen with the exit animation.
 */
package com.evnerix.vage.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.control.ActivityTransition;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {
    private ImageView backImage;              // 返回按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        bindViews();
    }

    private void bindViews(){
        backImage = (ImageView) findViewById(R.id.my_change_pwd_back_img);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes before exitAnimation, the same order the other screens here use to
                // play the closing transition.
                finish();
                ActivityTransition.exitAnimation(ChangePwdActivity.this);
            }
        });
    }
}
