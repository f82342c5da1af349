package com.game.fk_zhililaizhaocha.entity;

/**
 * One level's stars in a mode's database: 1-3, or -1 while the level is not yet cleared.
 */
public class Rating {
	private int id;
	private int rating;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}
}
