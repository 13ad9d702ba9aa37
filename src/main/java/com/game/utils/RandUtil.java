/*
 * One Random, seeded from the clock once, shared by every getRand caller.
 */
package com.game.utils;

import java.util.Random;

public class RandUtil {
	private static Random rand = new Random(System.currentTimeMillis());

	public static Random getRand() {
		return rand;
	}
}
