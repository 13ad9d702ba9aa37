package stub.billing;

/**
 * Stand-in for the outside billing service: every order is answered unpaid, with a failure
 * message. Only a test may put a paying Service in the field service.
 */
public class Billing {
	public interface Listener {
		void onPaid(String paycode);

		void onFail(String paycode, String message);
	}

	public interface Service {
		void order(String paycode, Listener listener);
	}

	public static Service service = new Service() {
		public void order(String paycode, Listener listener) {
			listener.onFail(paycode, "支付失败：计费服务不可用。");
		}
	};

	public static void order(String paycode, Listener listener) {
		service.order(paycode, listener);
	}
}
