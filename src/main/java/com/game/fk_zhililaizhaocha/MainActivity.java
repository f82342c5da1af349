/*
 * Runs one timed level of a spot-the-odd-string puzzle: a grid is filled with a question's first
 * string plus one copy of its second string, and the player must tap that odd one before the
 * countdown ends. Questions come from the assets file content.txt. Current and highest level per
 * mode are kept in default SharedPreferences, and per-level star ratings go through DBManager.
 * onCreate reads the mode, restores progress, loads questions, creates the countdown Handler,
 * wires the views and then calls playGame. A java.util.Timer thread posts a message every second
 * to the main-thread Handler, which decrements playtime and shows the failure dialog at zero. The
 * answer listener, the dialog buttons and navigation all reuse playGame and the shared index.
 */
package com.game.fk_zhililaizhaocha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.game.fk_zhililaizhaocha.entity.Questions;
import com.game.fk_zhililaizhaocha.entity.Rating;
import com.game.fk_zhililaizhaocha.utils.DBManager;
import com.game.fk_zhililaizhaocha.view.RatingView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mobi.shoumeng.sdk.ad.ADSDK;

public class MainActivity extends Activity {

	private TextView time;
	private TextView main_tv, dialog_time;
	private TextView title;
	private TableLayout tl;
	private Button next;
	private Button back;
	private Button reset;
	private Button reset_false;
	private Button back_false;
	private Button recommend;
	private Button mainBack;
	private Timer timer;
	/**
	 * Questions read from content.txt, one per line. index selects the current one.
	 */
	ArrayList<Questions> list;
	/**
	 * Seconds left on the countdown. playGame sets it, and the Handler decrements it once per
	 * timer tick.
	 */
	private int playtime;
	/**
	 * Zero-based current level. The title shows index + 1.
	 */
	private int index;
	private Handler handler;
	private View trueView;
	private View falseView;
	private View endView;
	private Dialog dialog;
	private RatingView ratingView;
	private int mode;// 获取游戏类型：普通/极难
	private DBManager db;
	/**
	 * Highest level index reached in this mode. saveIndex only ever raises it, and it is sent to
	 * DirectoryActivity as "index" to unlock grid positions.
	 */
	private int maxIndex;
	private ADSDK adsdk;
	/**
	 * Inflates the success, failure and end dialog views, binds their buttons to dialogCL, and
	 * creates the DBManager for the current mode. It must therefore run after onCreate has read
	 * the mode extra.
	 */
	private void setUpView() {
		tl = (TableLayout) findViewById(R.id.tl);
		// 正确的弹窗页面
		trueView = this.getLayoutInflater().inflate(R.layout.dialog_true, null);
		main_tv = (TextView) findViewById(R.id.main_tv);// 显示题目
		title = (TextView) findViewById(R.id.top_tv1);
		dialog_time = (TextView) trueView.findViewById(R.id.time_tv);
		next = (Button) trueView.findViewById(R.id.but_next);
		reset = (Button) trueView.findViewById(R.id.but_reset);
		back = (Button) trueView.findViewById(R.id.but_back);
		ratingView = (RatingView) trueView.findViewById(R.id.dialog_rv);
		time = (TextView) findViewById(R.id.top_tv2);
		mainBack = (Button) findViewById(R.id.main_back);
		mainBack.setOnClickListener(dialogCL);
		next.setOnClickListener(dialogCL);
		reset.setOnClickListener(dialogCL);
		back.setOnClickListener(dialogCL);
		// One Dialog is reused for the success, failure and end views. showDiaLog swaps its
		// content view each time.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 错误的弹窗界面
		falseView = this.getLayoutInflater().inflate(R.layout.dialog_false, null);
		reset_false = (Button) falseView.findViewById(R.id.but_reset_false);
		back_false = (Button) falseView.findViewById(R.id.but_back_false);
		reset_false.setOnClickListener(dialogCL);
		back_false.setOnClickListener(dialogCL);
		// 通关弹窗界面
		endView = this.getLayoutInflater().inflate(R.layout.dialog_end, null);
		recommend = (Button) endView.findViewById(R.id.but_back_end);
		recommend.setOnClickListener(dialogCL);
		// 数据库
		db = new DBManager(this,mode);

	}

	// 弹窗的点击事件
	View.OnClickListener dialogCL = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.but_next:
				dialog.dismiss();
				// Example: from index 4, next moves the player to index 5, and playGame starts a
				// fresh grid and timer.
				if (index < list.size()) {
					index++;
					playGame();
				} else {
					break;
				}
				break;
			case R.id.but_back:
				// Going back is clamped at level 0, so at 0 the same level is replayed.
				if (index > 0) {
					index--;
				}
				playGame();
				dialog.dismiss();
				break;
			case R.id.but_reset:
				playGame();
				dialog.dismiss();
				break;
			case R.id.but_reset_false:
				playGame();
				dialog.dismiss();
				break;
			case R.id.but_back_false:
				dialog.dismiss();
				intent = new Intent(MainActivity.this,DirectoryActivity.class);
				intent.putExtra("mode", mode);
				// Passes maxIndex rather than index, so the directory unlocks every level reached
				// so far.
				intent.putExtra("index", maxIndex);
				startActivity(intent);
			    break;
			case R.id.main_back:
				intent = new Intent(MainActivity.this,DirectoryActivity.class);
				intent.putExtra("mode", mode);
				intent.putExtra("index", maxIndex);
				startActivity(intent);
				// Cancels the countdown so it stops firing after the player leaves. The success
				// and timeout paths cancel it themselves.
				timer.cancel();
			    break;
			case R.id.but_back_end:
				adsdk.showRecommendApps(MainActivity.this);
				dialog.dismiss();
			    break;
			}
		}
	};

	// 答案按钮的点击事件
	View.OnClickListener cl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Button but = (Button) v;
			// Only the single button carrying getQuestions2 matches. A wrong tap does nothing and
			// the countdown goes on.
			if (but.getText().equals(
					list.get(index).getQuestions2())) {
				int timesum = 0;
				// timesum equals the starting playtime set in playGame, so timesum - playtime is
				// the number of seconds used. Example: mode 1 with 7 seconds left shows 3.
				if (mode == 1) {
					timesum = 10;
				} else {
					timesum = 5;
				}
				// Levels below index 200 get the normal success dialog. From 200 on, the end
				// dialog with the recommend button is shown instead.
				if (index<200)
				{
					dialog_time.setText("过关时间:" + (timesum - playtime) + "秒");
					ratingView.setRating(getRating());
					showDiaLog(trueView);
					saveIndex();
					Rating rating = db.queryRating(index);
					// The stored rating only goes up, so a replay with fewer stars keeps the best
					// score.
					if (rating.getRating()<getRating()) {
						rating.setRating(getRating());
						db.updateRating(rating);
					}
				}
				else {
					showDiaLog(endView);
					saveIndex();
					Rating rating = db.queryRating(index);
					if (rating.getRating()<getRating()) {
						rating.setRating(getRating());
						db.updateRating(rating);
					}
				}
				
				// Stops the countdown so the Handler cannot show the failure dialog over the
				// success one.
				timer.cancel();
			}
		}
	};

	// 弹窗
	private void showDiaLog(View view) {
		try {
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();
			TableRow.LayoutParams p = new TableRow.LayoutParams();
			// Sizes the dialog to half the screen height and 80% of its width.
			p.height = (int) (d.getHeight() * 0.5);
			p.width = (int) (d.getWidth() * 0.8);
			dialog.setContentView(view, p);
			// Not cancelable, so the player must leave through one of the dialog's buttons.
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mode = getIntent().getIntExtra("mode", 0);
		Log.i("info", "传过来的值是:" + mode);
		readIndex();
		list = readFile();
		handler = new Handler() {
			// 倒计时
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs on the main thread. Example for mode 1: ticks at 1 to 10 seconds take
				// playtime from 10 to 0, and the 11th tick shows the failure dialog.
				if (playtime > 0) {
					playtime--;
					time.setText("" + playtime);
				} else {
					showDiaLog(falseView);
					timer.cancel();
				}
			}
		};
		setUpView();
		playGame();
		adsdk= ADSDK.getInstance(this);
		adsdk.start(1, 4);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replays the level chosen in DirectoryActivity, replacing the index restored from
		// preferences.
		index = intent.getIntExtra("index", 0);
		playGame();
	}

	// 游戏
	private void playGame() {
		int col = 0;
		ArrayList<String> qList = new ArrayList<String>();
		tl.removeAllViews();
		Questions ques = list.get(index);
		String question = ques.getQuestions1();
		main_tv.setText("从" + "\"" + ques.getQuestions1() + "\"" + "找出" + "\""
				+ ques.getQuestions2() + "\"");
		title.setText("第" + (index + 1) + "关");
		LayoutInflater inflater = LayoutInflater.from(this);
		// Saving at each start marks the level as reached, which can raise maxIndex before the
		// level is solved.
		saveIndex();
		// Modes 1 and 2 differ only in time and column count. Any other mode leaves the grid empty
		// and starts no timer.
		switch (mode) {
		case 1:
			playtime = 10;
			col = 8;
			time.setText("" + playtime);
			playTime();
			// Builds col * 10 copies of the first string, then inserts the second. Example in mode
			// 1: 80 copies, and nextInt(80) picks a slot from 0 to 79. The list grows to 81, and
			// the 10 rows of 8 show items 0 to 79, so the inserted string is always on screen and
			// the last copy is not.
			for (int i = 0; i < col * 10; i++) {
				qList.add(question);
			}
			Random qrandom = new Random();
			int qindex = qrandom.nextInt(qList.size());
			qList.add(qindex, list.get(index).getQuestions2());
			for (int i = 0; i < 10; i++) {
				TableRow row = new TableRow(this);
				for (int b = 0; b < col; b++) {
					Button questionB = (Button) inflater.inflate(
							R.layout.button_view, null);
					TableRow.LayoutParams para1 = new TableRow.LayoutParams();
					para1.setMargins(0, 0, 0, 0);
					// Row i, column b reads qList at i * col + b, which fills the table row by
					// row.
					questionB.setText(qList.get(i * col + b));
					questionB.setOnClickListener(cl);
					row.addView(questionB, para1);
				}
				tl.addView(row);
			}
			break;

		case 2:
			playtime = 5;
			// Hard mode uses 5 seconds and 9 columns: 90 copies plus one inserted string, with the
			// same display rule.
			col = 9;
			time.setText("" + playtime);
			playTime();

			for (int i = 0; i < col * 10; i++) {
				qList.add(question);
			}
			Random qrandomHard = new Random();
			int qindexHard = qrandomHard.nextInt(qList.size());
			qList.add(qindexHard, list.get(index).getQuestions2());
			for (int i = 0; i < 10; i++) {
				TableRow row = new TableRow(this);
				for (int b = 0; b < col; b++) {
					Button questionB = (Button) inflater.inflate(
							R.layout.button_view, null);
					TableRow.LayoutParams para1 = new TableRow.LayoutParams();
					para1.setMargins(0, 0, 0, 0);
					questionB.setText(qList.get(i * col + b));
					questionB.setOnClickListener(cl);
					row.addView(questionB, para1);
				}
				tl.addView(row);
			}
			break;
		}

	}

	// 读取文件
	private ArrayList<Questions> readFile() {
		ArrayList<Questions> list = new ArrayList<Questions>();
		String result;
		String[] datas;
		BufferedReader br = null;
		try {
			// The file is decoded as GBK.
			br = new BufferedReader(new InputStreamReader(getResources()
					.getAssets().open("content.txt"), "GBK"));
			while ((result = br.readLine()) != null) {
				// Splits on a literal pipe, escaped because split takes a regex. Field 0 fills the
				// grid and field 1 is the string to find.
				datas = result.split("\\|");
				Questions q = new Questions();
				q.setQuestions1(datas[0]);
				q.setQuestions2(datas[1]);
				list.add(q);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// After an IOException, the questions read so far are still returned.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	// 倒计时
	private void playTime() {
		timer = new Timer();
		// The first tick comes after one second, then one every second. The TimerTask runs on the
		// Timer's own thread, so it only posts to handler and leaves the UI work to handleMessage.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				handler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

	/**
	 * Maps seconds left to stars. Mode 1: 6 or more gives 3, 4 or 5 gives 2, anything less gives
	 * 1. Mode 2: 3 or more gives 3, 2 gives 2, anything less gives 1. Any other mode returns 0.
	 */
	private int getRating() {
		int i =0;
		switch (mode) {
		case 1:
			if (playtime >= 6) {
				i =3;
			} else if (playtime > 3 && playtime < 6) {
				i =2;
			} else {
				i =1;
			}
			break;
		case 2:
			if (playtime >= 3) {
				i= 3;
			} else if (playtime > 1 && playtime < 3) {
				i =2;
			} else {
				i =1;
			}
			break;
		}
		return i;
	}

	/**
	 * Modes 1 and 2 use separate keys, so each difficulty keeps its own progress. commit writes
	 * synchronously.
	 */
	private  void saveIndex() {
		switch (mode) {
		case 1:
			 PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("index", index).commit();
		if (maxIndex<index) {
			maxIndex = index;
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("maxIndex", maxIndex).commit();	
		}
			break;
		case 2:
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("hardindex", index).commit();
		if (maxIndex<index) {
			maxIndex = index;
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("hardMaxIndex", maxIndex).commit();	
			}
		 break;
         }
	}
	
	private void readIndex() {
		// version_code reads as 1 when absent. On that first run it is set to 2 and all four
		// progress keys are zeroed, leaving index and maxIndex at 0. Later runs load the keys for
		// the current mode.
		int version_code =PreferenceManager.getDefaultSharedPreferences(this).getInt("version_code", 1);
		if (version_code == 1) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("version_code", 2).commit();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("index", 0).commit();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("hardindex", 0).commit();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("maxIndex", 0).commit();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("hardMaxIndex", 0).commit();		
		}else {
			switch (mode) {
			case 1:
				index = PreferenceManager.getDefaultSharedPreferences(this).getInt("index", 0);
				maxIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("maxIndex", 0);
				break;
			case 2:
				index = PreferenceManager.getDefaultSharedPreferences(this).getInt("hardindex", 0);
				maxIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("hardMaxIndex", 0);
				break;
		}
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns to the directory for this mode with maxIndex, and cancels the
		// countdown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, DirectoryActivity.class);
			intent.putExtra("mode", mode);
			intent.putExtra("index", maxIndex);
			startActivity(intent);
			timer.cancel();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database and stops the timer so no tick reaches the Handler after the
		// activity is gone.
		db.closeDB();
		timer.cancel();
	}
}
