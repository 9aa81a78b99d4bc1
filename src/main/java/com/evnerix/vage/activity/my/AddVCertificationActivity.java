/*
 * Shows the user's avatar and one certify button whose action depends on a verification status
 * fetched from the server each time the screen starts. fetchVerifyStatus fills verifyStatus,
 * explains and material, then raises isStatusLoaded on the main thread, and onClick ignores the
 * button until that flag is set. Status 0 opens CertificateCheckingActivity. Status 1 shows a
 * dialog offering to revise through CertificationExplainActivity. Any other status, including a
 * reply without info, opens CertificationExplainActivity directly.
 */
package com.evnerix.vage.activity.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.bean.AddVBean;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

public class AddVCertificationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView,certifyButton;
    private ImageView iconView;
    private AlertDialog dialog;
    private SharedPreferences prefs;
    private Intent intent;
    /**
     * explains and material stay null until a successful fetch that has info; they are handed on
     * as extras to the next screen.
     */
    private String userKey,avatarUrl,material,explains;
    private int verifyStatus;
    /**
     * Per screen, like verifyStatus: true once this screen's own fetch has succeeded. It is set
     * only when ret is 0.
     */
    private Boolean isStatusLoaded =false;


    @Override
    protected void onStart() {
        // Fetching here means the status is requested again each time the screen becomes visible,
        // such as on return from the screens it opens.
        super.onStart();
        fetchVerifyStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_v_certification);
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        initViews();
        setupViews();
    }
    private void initViews() {
        // The stored "key" value is sent with the status request. The avatar URL is read under
        // AppConstants2.hxHeadKey.
        userKey=prefs.getString("key","");
        avatarUrl=prefs.getString(AppConstants2.hxHeadKey,"");
        backButton=(ImageView)findViewById(R.id.iv_back);
        titleView=(TextView)findViewById(R.id.tv_title);
        iconView=(ImageView)findViewById(R.id.add_v_icon);
        certifyButton=(TextView)findViewById(R.id.tv_add_v_certification);

    }

    private void setupViews() {
        titleView.setText("加V认证");
        backButton.setOnClickListener(this);
        certifyButton.setOnClickListener(this);
        // The default icon shows while the avatar loads and if loading fails. The application
        // context ties the load to the app's lifetime, not this activity's.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_icon)
                .placeholder(R.mipmap.default_icon);
        Glide.with(getApplicationContext()).load(avatarUrl).apply(options).into(iconView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            case R.id.tv_add_v_certification:
                // Taps before the first successful fetch do nothing and show no message.
                if(isStatusLoaded){
                    if (verifyStatus==0){
                        intent=new Intent(this, CertificateCheckingActivity.class);
                        intent.putExtra("tag",2);
                        intent.putExtra("explains",explains);
                        intent.putExtra("material",material);
                        startActivity(intent);
                    }else if (verifyStatus==1){
                        // The dialog is built on first use and shown again on later taps.
                        if (dialog==null){
                            showRevisePopup();
                        }else{
                            dialog.show();
                        }
                    }else {
                        intent=new Intent(this, CertificationExplainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Builds and shows the revise dialog and keeps it in dialog. Both button listeners read that
     * field when clicked, which is after builder.show() has assigned it.
     */
    private void showRevisePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView=View.inflate(this,R.layout.pop_add_v,null);
        builder.setView(contentView);
        TextView cancelButton=(TextView)contentView.findViewById(R.id.tv_addv_cancel);
        TextView reviseButton=(TextView)contentView.findViewById(R.id.tv_addv_revise);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        reviseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // explains and material are read at click time, so a refresh since the dialog was
                // built is passed on; no tag extra is sent on this path.
                dialog.dismiss();
                intent = new Intent(AddVCertificationActivity.this, CertificationExplainActivity.class);
                intent.putExtra("explains",explains);
                intent.putExtra("material",material);
                startActivity(intent);
            }
        });
        dialog=builder.show();
    }

    /**
     * The callback stores verifyStatus, explains and material before it posts isStatusLoaded to
     * the main thread, so the flag goes up only after the values are in place. A reply without
     * info counts as status 2. A ret other than 0 shows the server's msg and leaves the earlier
     * values and flag as they were.
     */
    private void fetchVerifyStatus(){
        Log.i("","getAddVStatus: url: https://api.example/dataapi/cg/varify/getVaddVarify");
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, AddVCertificationActivity.this, "https://api.example/dataapi/cg/varify/getVaddVarify", AddVBean.class, new OkHttpUtils.BeanCallback() {
                    @Override
                    public void getBean(Object bean) {
                        final AddVBean addVBean = (AddVBean)bean;
                        if (addVBean.getRet()==0){
                            if (addVBean.getInfo()==null){
                                verifyStatus=2;
                            }else {
                                verifyStatus=addVBean.getInfo().getVerifyStatus();
                                explains=addVBean.getInfo().getExplains();
                                material=addVBean.getInfo().getMaterial();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isStatusLoaded=true;
                                }
                            });

                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(AddVCertificationActivity.this,addVBean.getMsg());

                                }
                            });
                        }

                    }
                });
            }
        }).start();
    }
}
