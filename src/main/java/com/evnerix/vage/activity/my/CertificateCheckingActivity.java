/*
 * Shows a certification's under-review screen, whose title and resubmit target depend on the "tag"
 * extra. Tag 0 is for video and tag 1 is for the up-first page; any other value, including a
 * missing tag read as -1, is for the V certification. Resubmit opens the matching form and passes
 * on the explains and material extras as received. Back, by the image or the key, closes the
 * screen with the exit animation.
 */
package com.evnerix.vage.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.control.ActivityTransition;

public class CertificateCheckingActivity extends BaseActivity implements View.OnClickListener{
	private Intent resubmitIntent;
	/**
	 * -1 when the extra is absent, which falls into the last branch in both setupViews and
	 * onClick.
	 */
	private int tag;
	private String explains;
	private String material;
	private ImageView backImage;
	private TextView titleView,resubmitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate_checking);
		Intent intent = getIntent();
		tag = intent.getIntExtra("tag", -1);
		explains = intent.getStringExtra("explains");
		material = intent.getStringExtra("material");
		bindViews();
		setupViews();
	}

	private void bindViews(){
		backImage = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		resubmitView = (TextView) findViewById(R.id.tv_resubmit);
	}

	private void setupViews(){
		if (tag == 0){
			titleView.setText("视频认证");
		}else if (tag == 1){
			titleView.setText("上首页认证");
		}else {
			titleView.setText("加V认证");
		}
		backImage.setOnClickListener(this);
		resubmitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				finishWithBack();
				break;
			case R.id.tv_resubmit:
				if (tag == 0){
					resubmitIntent = new Intent(CertificateCheckingActivity.this,VideoCertificationActivtity.class);
				}else if (tag == 1){
					resubmitIntent = new Intent(CertificateCheckingActivity.this,UpFirstActivity.class);
				}else {
					resubmitIntent = new Intent(CertificateCheckingActivity.this,AuthenticationActivity.class);
				}
				// The extras pass through even when null, and this screen stays open beneath the
				// form.
				resubmitIntent.putExtra("explains",explains);
				resubmitIntent.putExtra("material",material);
				startActivity(resubmitIntent);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithBack();
	}

	/**
	 * Shared close path for the back image and the back key.
	 */
	private void finishWithBack(){
		finish();
		ActivityTransition.exitAnimation(this);
	}
}
