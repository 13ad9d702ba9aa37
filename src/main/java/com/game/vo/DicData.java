package com.game.vo;

public class DicData {
	/**
	 * Columns are id, type (1-3, the tab of DicActivity), title, needletter, addfavor and text.
	 * Each row is parsed by DicVO.
	 */
	public static final String[][] data = {
			new String[] { "1", "1", "约会宝典·初见", "1", "1", "第一次约会不必紧张，准时到达，认真听她说话，就是最好的开始。" },
			new String[] { "2", "1", "约会宝典·散步", "2", "2", "傍晚陪她慢慢散步，走在靠近马路的一侧，让她感到安心。" },
			new String[] { "3", "2", "聊天宝典·话题", "1", "1", "多问问她喜欢的事情，记住她说过的小细节，下次聊天时提起。" },
			new String[] { "4", "2", "聊天宝典·倾听", "2", "2", "她不开心的时候，先不要急着讲道理，静静地听她说完。" },
			new String[] { "5", "3", "礼物宝典·心意", "2", "2", "礼物贵在心意，一张亲手写的卡片，胜过随手买来的东西。" },
			new String[] { "6", "3", "礼物宝典·惊喜", "3", "3", "在平常的日子里送上一份小惊喜，她会记住很久。" }, };
}
