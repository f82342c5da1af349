/*
 * Shows a grid of levels for the chosen mode and lets the player open any level whose position is
 * at most the unlocked index passed in. Ratings are read from DBManager on a worker thread and
 * handed back through a Handler on the main thread, which builds the MyAdapter grid and then
 * closes the database. Both the on-screen back button and the hardware back key return to
 * SelectActivity and finish this screen.
 */
package com.game.fk_zhililaizhaocha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.game.fk_zhililaizhaocha.adapter.MyAdapter;
import com.game.fk_zhililaizhaocha.entity.Rating;
import com.game.fk_zhililaizhaocha.utils.DBManager;

import java.util.ArrayList;

public class DirectoryActivity extends Activity {
	private DBManager db;
	private Handler handler;
	private GridView gv;
	private Thread thread;
	private MyAdapter ma;
	/**
	 * Highest unlocked grid position, from the "index" extra. Clicks on later positions are
	 * ignored, and the value is also passed to MyAdapter.
	 */
	private int index;
	private Button back;
	private TextView tv;
	private int mode;

	private void setUpView() {
		back = (Button) findViewById(R.id.directory_back);
		tv = (TextView) findViewById(R.id.top_tv1);
		String modeName = "";
		// Mode 1 gets the first label. Every other value gets the second, including the default 0
		// when no extra is given.
		if (mode == 1) {
			modeName = "普通模式";
		} else {
			modeName = "极难模式";
		}
		Log.i("info", "mode" + modeName);
		tv.setText(modeName);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DirectoryActivity.this,
						SelectActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_directory);
		mode = getIntent().getIntExtra("mode", 0);
		setUpView();
		Log.i("info", "MainActivity传过来的值是:" + mode);
		index = getIntent().getIntExtra("index", 0);
		gv = (GridView) findViewById(R.id.directory_gv);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with index 3, positions 0 to 3 open MainActivity and position 4 does
				// nothing.
				if (index >= position) {
					Intent intent = new Intent(DirectoryActivity.this,
							MainActivity.class);
					intent.putExtra("index", position);
					startActivity(intent);
				}
			}
		});
		// db must exist before readData starts the worker thread, because that thread calls
		// db.query.
		db = new DBManager(this,mode);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				ArrayList<Rating> list = (ArrayList<Rating>) msg.obj;
				Log.i("info", list.size() + "");
				ma = new MyAdapter(DirectoryActivity.this, list, index);
				gv.setAdapter(ma);
				// The database is closed here, after the query result has arrived, so the worker
				// thread no longer uses db.
				db.closeDB();
			}
		};
		readData();
	}

	private void readData() {
		thread = new Thread() {
			public void run() {
				super.run();
				Message msg = Message.obtain();
				msg.obj = db.query();
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, SelectActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
