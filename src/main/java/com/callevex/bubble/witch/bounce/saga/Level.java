/*
 * Holds one level's type, target and two ball layouts, and counts the non-empty cells of the level
 * grid.
 */
package com.callevex.bubble.witch.bounce.saga;

public class Level {
	static class Levballs {
		int[] balls;
		int ballsNum;
		int lines;
		int oneline;
		int[][] rowBalls;
	}

	static class Serveballs {
		int[] balls;
		int lines;
		int oneline;
		int[][] rowBalls;// 每行有许多列
	}

	public int type;
	public int target;
	public Levballs levballs;
	public Serveballs serveballs;

	public Level() {
		levballs = new Levballs();
		serveballs = new Serveballs();
	}

	// 统计非空泡泡的数量
	public void calNum() {
		// Cells holding 0 are empty. Example: balls {1,0,3,0} gives ballsNum 2.
		int count = 0;
		for (int i = 0; i < levballs.balls.length; ++i) {
			if (levballs.balls[i] != 0) {
				count++;
			}
		}
		levballs.ballsNum = count;
	}
}
