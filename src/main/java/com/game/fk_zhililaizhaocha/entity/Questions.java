package com.game.fk_zhililaizhaocha.entity;

/**
 * One line of content.txt: questions1 fills the grid, questions2 is the one to find.
 */
public class Questions {
	private String questions1;
	private String questions2;

	public String getQuestions1() {
		return questions1;
	}

	public void setQuestions1(String questions1) {
		this.questions1 = questions1;
	}

	public String getQuestions2() {
		return questions2;
	}

	public void setQuestions2(String questions2) {
		this.questions2 = questions2;
	}
}
