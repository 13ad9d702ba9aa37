package com.tendcloud.tenddata;

/**
 * Stand-in for the TalkingData charge reports: does nothing and sends nothing.
 */
public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
	}

	public static void onChargeSuccess(String orderId) {
	}
}
