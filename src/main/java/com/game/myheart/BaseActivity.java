package com.game.myheart;

import android.app.Activity;
import android.content.Context;

import stub.billing.Billing;

/**
 * Base of the pay screens. order() sends an order to billing, whose answer comes back through
 * dealPay or dealPayFail.
 */
public abstract class BaseActivity extends Activity {
	public String curOrderId;

	Billing.Listener payListener;

	public void init(Context context) {
		payListener = new Billing.Listener() {
			public void onPaid(String paycode) {
				dealPay(paycode);
			}

			public void onFail(String paycode, String message) {
				dealPayFail(paycode, message);
			}
		};
	}

	public void order(String paycode) {
		Billing.order(paycode, payListener);
	}

	public abstract void dealPay(String paycode);

	public abstract void dealPayFail(String paycode, String message);
}
