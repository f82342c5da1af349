/*
 * Shows the game's menu screen and routes each button to a destination: two buttons open
 * MainActivity with a "mode" extra, one shows the ad SDK's recommended apps and one opens the
 * feedback screen. On creation it marks the app as launched in the default preferences, starts the
 * ad SDK, shows recommended apps right away and schedules a full-screen ad. The back key leads
 * through an exit dialog that ends the whole process.
 */
package com.game.fk_zhililaizhaocha;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import mobi.shoumeng.sdk.ad.ADSDK;
import mobi.shoumeng.sdk.ad.exitad.ExitDialog;

public class SelectActivity extends Activity {
	
	private Button butCommon,butHard,butRecommend,butFeedback;
	private FeedbackAgent agent = null;
	private ADSDK adsdk;
	private Handler handler;
	/**
	 * One listener serves all four buttons; "mode" is 1 for but_common and 2 for but_hard, and the
	 * feedback case needs the agent that setUpView creates.
	 */
	View.OnClickListener cl = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.but_common://普通
				Intent commonIntent = new Intent(SelectActivity.this,MainActivity.class);
				commonIntent.putExtra("mode", 1);
				startActivity(commonIntent);
				break;
			case R.id.but_hard://困难
				Intent hardIntent = new Intent(SelectActivity.this,MainActivity.class);
				hardIntent.putExtra("mode", 2);
				startActivity(hardIntent);
				break;
			case R.id.but_recommend://推荐
				adsdk.showRecommendApps(SelectActivity.this);
				break;
			case R.id.but_feedback:
				agent.startFeedbackActivity();
				break;
			}
		}
	};
	
	/**
	 * Must run after setContentView, because findViewById looks views up in the inflated layout.
	 */
	private void setUpView(){
		butCommon = (Button) findViewById(R.id.but_common);
		butHard = (Button) findViewById(R.id.but_hard);
		butRecommend = (Button) findViewById(R.id.but_recommend);
		butFeedback = (Button) findViewById(R.id.but_feedback);
		
		butCommon.setOnClickListener(cl);
		butHard.setOnClickListener(cl);
		butRecommend.setOnClickListener(cl);
		butFeedback.setOnClickListener(cl);
		
        agent = new FeedbackAgent(this);
        agent.sync();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		setUpView();
		SharedPreferences sp_PlaySet = PreferenceManager.getDefaultSharedPreferences(this);
		int version_code = sp_PlaySet.getInt("version_code", -1);
		// WelcomeActivity checks this same key to decide whether to seed its databases, so writing
		// 1 here is what stops that seeding on later launches.
		if(version_code ==-1){//第一次进入
		
			 sp_PlaySet = PreferenceManager.getDefaultSharedPreferences(this);
			sp_PlaySet.edit().putInt("version_code", 1).commit();
			
		}
		adsdk = ADSDK.getInstance(this);
		adsdk.start(1, 3, 2, 4, 5);

		handler = new Handler();
		// 10秒后若SDK已初始化，显示全屏广告
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (adsdk.getState() == ADSDK.State.INITIALIZED)
					adsdk.coverScreen(SelectActivity.this);
			}
		}, 10000);
		adsdk.showRecommendApps(SelectActivity.this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending full-screen ad runnable if the screen closes within the 10 seconds.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		// The process ends only after the user confirms; finish followed by System.exit(0) closes
		// this screen and then the process.
		ExitDialog.show(this, new ExitDialog.ConfirmExitListener() {
			@Override
			public void onConfirmExit() {
				SelectActivity.this.finish();
				System.exit(0);
			}
		});
	}

}
