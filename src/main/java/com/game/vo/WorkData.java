/*
 * Holds one work option; the constructor stores its ten arguments unchanged, and the rules test
 * builds one with p3 and p4 at 100 to force a chip drop.
 */
package com.game.vo;

/**
 * 打工
 */
public class WorkData {
	public int id;
	public String name;
	//解锁条件：全属性达到此值
	public int condition;
	public int level;
	public int money;
	public int needthew;
	//获得水晶碎片1-4的几率(百分比)
	public int p1;
	public int p2;
	public int p3;
	public int p4;

	public WorkData(int id, String name, int condition, int level, int money, int needthew,
			int p1, int p2, int p3, int p4) {
		this.id = id;
		this.name = name;
		this.condition = condition;
		this.level = level;
		this.money = money;
		this.needthew = needthew;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.p4 = p4;
	}
}
