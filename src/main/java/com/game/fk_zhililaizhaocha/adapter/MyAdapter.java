/*
 * Feeds a grid of level cells from a list of Rating rows, one cell per row. Each cell shows its
 * 1-based number and a locked or open background, chosen by comparing its position with index. It
 * shows a star row only when the stored rating is above zero.
 */
package com.game.fk_zhililaizhaocha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.fk_zhililaizhaocha.R;
import com.game.fk_zhililaizhaocha.entity.Rating;
import com.game.fk_zhililaizhaocha.view.RatingView;

import java.util.ArrayList;

/**
 * The level list's cells: the level's number and stars; levels above index are drawn locked.
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Rating> list;
	/**
	 * Highest open position; any cell at a greater position gets the locked background. With index
	 * 3, positions 0 to 3 are open and 4 onward are locked.
	 */
	private int index;

	public MyAdapter(Context context, ArrayList<Rating> list, int index) {
		this.context = context;
		this.list = list;
		this.index = index;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_itme, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.itme_tv);
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.itme_ll);
		tv.setText("" + (position + 1));
		convertView.setBackgroundResource(position > index ? R.drawable.itme_no_bg : R.drawable.itme_bg);
		// A recycled cell may still hold stars from the level it showed before, so they are
		// cleared first; a level rated -1 then shows none.
		ll.removeAllViews();
		int rating = list.get(position).getRating();
		if (rating > 0) {
			RatingView rv = new RatingView(context, null);
			rv.setRating(rating);
			ll.addView(rv);
		}
		return convertView;
	}
}
