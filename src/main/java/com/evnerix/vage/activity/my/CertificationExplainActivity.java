/*
 * Lists the kinds of certification with what each one requires, then sends the user on to the
 * authentication form. The two string arrays feed CertificationExplainAdapter. The instant button
 * starts AuthenticationActivity with this screen's own extras and then closes this screen.
 */
package com.evnerix.vage.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.adapter.CertificationExplainAdapter;
import com.evnerix.vage.control.ActivityTransition;

/*
认证说明
 */
public class CertificationExplainActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backImage;
	private TextView titleView,instantlyView;
	private ListView explainListView;
	private CertificationExplainAdapter explainAdapter;
	/**
	 * Parallel to descriptions: entry i of each array forms one row, so both arrays must keep the
	 * same length and order (seven entries now).
	 */
	private String[] titles = {"网红","车主","公司高层","空姐","模特","歌手","演员"};
	private String[] descriptions = {"在某一互联网平台上粉丝数达到10000的用户","拥有自己的行驶证","公司经理及以上职位并拥有名片","拥有某一航空公司空姐姓名牌","有模特经纪公司证明或有相关作品","有歌曲作品的娱乐业人士","有影视或相关作品"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_explain);

		bindViews();
		setupViews();
		setupAdapter();
	}

	private void bindViews(){
		backImage = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		explainListView = (ListView) findViewById(R.id.lv_explain_item);
		instantlyView = (TextView) findViewById(R.id.tv_instantly_certificate);
	}

	private void setupViews(){
		titleView.setText("认证说明");
		backImage.setOnClickListener(this);
		instantlyView.setOnClickListener(this);
	}

	private void setupAdapter(){
		// The adapter receives both arrays together with this activity as its context.
		explainAdapter = new CertificationExplainAdapter(this,titles,descriptions);
		explainListView.setAdapter(explainAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				finish();
				ActivityTransition.exitAnimation(this);
				break;
			case R.id.tv_instantly_certificate:
				// This screen finishes after starting authentication, so Back from there does not
				// return here. The explains and material it was handed (revise) go on for the prefill.
				startActivity(new Intent(CertificationExplainActivity.this, AuthenticationActivity.class).putExtras(getIntent()));
				finish();
				ActivityTransition.exitAnimation(CertificationExplainActivity.this);
				break;
		}
	}

	/**
	 * The back key, like the back image, ends with the exit animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		ActivityTransition.exitAnimation(this);
	}
}
