/*
 * Holds the saved progress for every level plus game-wide tuning values, and updates best scores,
 * stars and completion flags. All lookups go through getLevInfo, a linear search by level number
 * that returns null for an unknown level. The getters and saveScore therefore expect the level to
 * exist in levs.
 */
package com.callevex.bubble.witch.bounce.saga;

//这个类封装了游戏的各个信息
public class GameInfo {
	// 总关卡信息
	public LevInfo[] levs;
	// 活跃关卡数
	public int x_active_count;
	// 底部增加泡泡
	public int x_addbubble;
	// 下一波出现
	public int x_waveNum;
	// 下一波道具付费价格
	public int x_wavePmt;
	// 下一波道具解锁所需分数
	public int x_waveUnlock;
	// 钢板泡泡道具付费价格
	public int x_steelPmt;
	// 钢板道具解锁所需分数
	public int x_steelUnlock;
	// 超级炸弹道具付费价格
	public int x_superBombPmt;
	// 深海炸弹道具付费数量
	public int x_deepSeaBombNum;
	// 是否用钱解决所有的关卡解锁
	public int x_lockAllLevsByMoney;
	// 最后一关boss关的生命值
	public int x_HP;
	// 最后一关boss关的倒计时
	public long x_HP_second;
	// 给予的金币数
	public int x_gold;
	public int x_bossLevAll;

	GameInfo() {
		x_lockAllLevsByMoney = 1;// 默认是1
	}

	public LevInfo getLevInfo(int level) {
		LevInfo result = null;
		// Returns the first entry whose level matches; levs must be filled before any lookup.
		for (int i = 0; i < levs.length; ++i) {
			if (level == levs[i].level) {
				result = levs[i];
				break;
			}
		}
		return result;
	}

	public int getStarsInLevel(int lev) {
		return getLevInfo(lev).starNum;
	}

	public int getScoreInLevel(int lev) {
		return getLevInfo(lev).maxScore;
	}

	public boolean getFinishInfo(int lev) {
		return getLevInfo(lev).finishInfo == 1;
	}

	// 获得最新的总分
	public int getTotalScore() {
		int result = 0;
		// Sums levels 0 to 117, so every one of those level numbers must be present in levs.
		for (int i = 0; i < 118; ++i) {
			result += getLevInfo(i).maxScore;
		}
		return result;
	}

	public int getTotalStar() {
		int result = 0;
		for (int i = 0; i < 118; ++i) {
			result += getLevInfo(i).starNum;
		}
		return result;
	}

	/**
	 * Returns true only when newScore beats the stored best. Marking a level finished does not
	 * depend on the score, and a lower score never clears the flag.
	 */
	public boolean saveScore(int lev, int newScore, boolean isFinish) {
		boolean result = true;
		if (getLevInfo(lev).finishInfo != 1 && isFinish) {
			getLevInfo(lev).finishInfo = 1;
		}
		// 分数更高的保存
		if (newScore > getLevInfo(lev).maxScore) {
			// Stars are recomputed from the new score by Utilities.ScoreToStars; updateMaxScore
			// keeps the larger star count.
			getLevInfo(lev).updateMaxScore(newScore,
					Utilities.ScoreToStars(lev, newScore, isFinish));
		} else {
			result = false;
		}
		return result;
	}

	// 判断当前激活的关卡是否是更高的关卡
	public void updateLevs(int level) {
		// Example: finishing level 5 raises x_active_count to 6 if it was lower; the count never
		// decreases.
		int nextCount = level + 1;
		if (nextCount > this.x_active_count) {
			x_active_count = nextCount;
		}
	}

	public static class LevInfo {
		public int level;
		public int finishInfo; // 0表示没过去，1表示过关
		public int maxScore;
		public int starNum;

		public LevInfo() {

		}

		public LevInfo(int index) {
			this.level = index;
			this.finishInfo = 0;
			this.maxScore = 0;
			this.starNum = 0;
		}

		/**
		 * The best score is overwritten without a check, so callers compare first, as saveScore
		 * does; the star count only rises.
		 */
		public void updateMaxScore(int newScore, int newStarNum) {
			this.maxScore = newScore;
			if (newStarNum > this.starNum) {
				this.starNum = newStarNum;
			}
		}

	}
}
