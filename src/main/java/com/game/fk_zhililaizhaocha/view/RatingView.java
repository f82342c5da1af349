/*
 * Builds three image children once and recolours them on each setRating. A rating of 0 or -1
 * leaves all three gray, and any value of 3 or more fills all of them.
 */
package com.game.fk_zhililaizhaocha.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.game.fk_zhililaizhaocha.R;

/**
 * A row of three stars, the first setRating(n) of them filled.
 */
public class RatingView extends LinearLayout {
	private static final int MAX = 3;

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < MAX; i++) {
			addView(new ImageView(context));
		}
		setRating(0);
	}

	public void setRating(int rating) {
		for (int i = 0; i < MAX; i++) {
			((ImageView) getChildAt(i)).setImageResource(i < rating ? R.drawable.star
					: R.drawable.star_gray);
		}
	}
}
