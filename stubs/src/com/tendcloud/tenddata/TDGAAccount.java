package com.tendcloud.tenddata;

/**
 * Stand-in for the TalkingData account: holds nothing and sends nothing.
 */
public class TDGAAccount {
	public enum AccountType { ANONYMOUS }

	public static TDGAAccount setAccount(String accountId) {
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
	}
}
