/*
 * Count of one gift a role owns, saved and loaded as two ints, id then count.
 */
package com.game.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 角色拥有的礼物数量
 */
public class RoleGiftVO {
	public int id;
	int count = 0;

	public RoleGiftVO(int id) {
		this.id = id;
	}

	/**
	 * Reads id then count, the order save writes.
	 */
	public RoleGiftVO(DataInputStream dis) {
		// A read failure prints the trace and leaves any unread field at 0, so a short stream
		// yields a zero count.
		try {
			id = dis.readInt();
			count = dis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void save(DataOutputStream dos) {
		try {
			dos.writeInt(id);
			dos.writeInt(count);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
