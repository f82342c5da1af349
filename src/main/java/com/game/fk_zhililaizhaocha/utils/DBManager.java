/*
 * Reads and writes the rating table of one mode's database through one writable connection, opened
 * in the constructor and kept until closeDB. add fills the table in bulk, query returns every row
 * in id order, and queryRating and updateRating work on a single level by id.
 */
package com.game.fk_zhililaizhaocha.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.fk_zhililaizhaocha.entity.Rating;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels' ratings of one mode (1 normal, 2 hard), each mode in its own database.
 */
public class DBManager {
	private SQLiteDatabase db;

	public DBManager(Context context, int mode) {
		db = new DBHelper(context, mode).getWritableDatabase();
	}

	public void add(List<Rating> list) {
		// All inserts commit together. If one throws, endTransaction in the finally block runs
		// without setTransactionSuccessful, and the whole batch is rolled back.
		db.beginTransaction();
		try {
			for (Rating rating : list) {
				ContentValues values = new ContentValues();
				values.put("id", rating.getId());
				values.put("rating", rating.getRating());
				db.insert("rating", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<Rating> query() {
		ArrayList<Rating> list = new ArrayList<Rating>();
		Cursor c = db.rawQuery("SELECT id, rating FROM rating ORDER BY id", null);
		while (c.moveToNext()) {
			Rating rating = new Rating();
			rating.setId(c.getInt(0));
			rating.setRating(c.getInt(1));
			list.add(rating);
		}
		c.close();
		return list;
	}

	/** A level without a row (the final one) reads as not yet cleared. */
	public Rating queryRating(int id) {
		Rating rating = new Rating();
		rating.setId(id);
		rating.setRating(-1);
		Cursor c = db.rawQuery("SELECT rating FROM rating WHERE id = ?",
				new String[] { String.valueOf(id) });
		if (c.moveToFirst()) {
			rating.setRating(c.getInt(0));
		}
		c.close();
		return rating;
	}

	/**
	 * Only changes a row that already exists. An id with no row updates nothing, so levels must be
	 * seeded with add first.
	 */
	public void updateRating(Rating rating) {
		ContentValues values = new ContentValues();
		values.put("rating", rating.getRating());
		db.update("rating", values, "id = ?", new String[] { String.valueOf(rating.getId()) });
	}

	public void closeDB() {
		db.close();
	}
}
