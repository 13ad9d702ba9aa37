/*
 * Per-role book state, written to and read from a data stream as two ints.
 */
package com.game.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 角色的宝典状态：0 未解锁, 1 已解锁, 2 已赠送
 */
public class RoleDicVO {
	public int id;
	int status = 0;

	public RoleDicVO(int id) {
		this.id = id;
	}

	/**
	 * Reads id then status, the order save writes.
	 */
	public RoleDicVO(DataInputStream dis) {
		// On a read failure the trace is printed and any field not yet read keeps its default of
		// 0.
		try {
			id = dis.readInt();
			status = dis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void save(DataOutputStream dos) {
		try {
			dos.writeInt(id);
			dos.writeInt(status);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
