/*
 * Acts as a splash screen that seeds the rating databases when the "version_code" preference is
 * absent, then opens SelectActivity after one second and finishes itself. Seeding builds 200
 * Rating rows and adds the same list to the DBManager for mode 1 and for mode 2.
 */
package com.game.fk_zhililaizhaocha;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.game.fk_zhililaizhaocha.entity.Rating;
import com.game.fk_zhililaizhaocha.utils.DBManager;

import java.util.ArrayList;

public class WelcomeActivity extends Activity{
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		SharedPreferences sp_PlaySet = PreferenceManager.getDefaultSharedPreferences(this);
		int version_code = sp_PlaySet.getInt("version_code", -1);
		// This class never writes "version_code"; SelectActivity does, so seeding repeats on any
		// launch that ends before SelectActivity is created.
		if(version_code ==-1){//第一次进入
			Log.i("info", "第一次启动");
			ArrayList<Rating>list = new ArrayList<Rating>();
			// Ids run from 0 to 199, and each row starts with a rating of -1.
			for(int i = 0; i != 200; i++){
			   Rating rt = new Rating();
			   rt.setId(i);
			   rt.setRating(-1);
			   list.add(rt);
		   }
			
			DBManager dbMode1 = new DBManager(this, 1);
			dbMode1.add(list);
			
			DBManager dbMode2 = new DBManager(this, 2);
			dbMode2.add(list);			 
		}
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent=new Intent(WelcomeActivity.this,SelectActivity.class);
				startActivity(intent);
				finish();
			}
		}, 1000);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending switch if this screen is destroyed within one second, so
		// SelectActivity is not started afterwards.
		handler.removeCallbacksAndMessages(null);
	}
}
