/*
 * Drives each paid offer through its real screens with the billing order call wrapped, so every
 * test can check both the paycode sent and what the game does when payment fails or succeeds.
 * setUp keeps the service that HostSetup.prepare leaves in place and wraps it so that every
 * paycode is recorded in orders. The default path then fails, and paid() swaps in a service that
 * succeeds. tearDown puts the saved service back. The exchange and shop tests run without billing.
 */
package com.game.myheart;

import static com.game.myheart.HostSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.vo.RoleVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * Failure text the unpaid path puts in each screen's label; it equals the message the default
	 * Billing service passes to onFail.
	 */
	static final String FAIL = "支付失败：计费服务不可用。";
	MyLoveApplication app;
	Billing.Service unpaid;
	/**
	 * Paycodes in the order they reached Billing.service, so one failed try followed by one paid
	 * try on the same screen yields the same code twice.
	 */
	List<String> orders = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		app = (MyLoveApplication) RuntimeEnvironment.getApplication();
		HostSetup.prepare(app);
		// Taken after prepare so that the wrapper below and tearDown use the service prepare left,
		// not the class default.
		unpaid = Billing.service;
		Billing.service = (c, l) -> { orders.add(c); unpaid.order(c, l); };
		app.InitGame();
	}

	@After
	public void tearDown() throws Exception {
		// Billing.service is static, so without this restore a paying service from one test would
		// carry into the next.
		Billing.service = unpaid;
		stopTimers();
	}

	private void paid() {
		// Reports success from inside the order call itself, so the screen's paid branch has run
		// before click returns.
		Billing.service = (c, l) -> { orders.add(c); l.onPaid(c); };
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void buy(ShopActivity s) {
		s.ShopBuy(null);
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private MyLoveActivity home() {
		Intent i = new Intent(app, MyLoveActivity.class).putExtra("type", 0);
		MyLoveActivity a = Robolectric.buildActivity(MyLoveActivity.class, i).setup().get();
		// Skipping the intro and closing help leaves the home buttons reachable, so every purchase
		// test starts here.
		click(a, R.id.skipButton);
		a.CloseHelp(null);
		idle();
		return a;
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views are laid out
	 * before the test clicks them.
	 */
	private <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void goldPackGoesToBillingAndUnpaidShowsFailure() {
		MyLoveActivity home = home();
		click(home, R.id.imageButton2);
		Shop2Activity s = open(Shop2Activity.class, started(home, Shop2Activity.class));
		View confirm = s.findViewById(R.id.buy2RLayout);
		assertEquals(View.INVISIBLE, confirm.getVisibility());
		// BuyTwo only shows the confirm panel with the pack's text; the single recorded order
		// below proves that showing and cancelling sends nothing.
		s.BuyTwo(null);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		assertEquals("88888点游戏金币", text(s, R.id.buy2textView12));
		s.buy2Cancel(null);
		assertEquals(View.INVISIBLE, confirm.getVisibility());
		int gold = app.getRole().getGold();
		s.BuyThree(null);
		click(s, R.id.buy2Surebutton);
		// Only the confirm button sends an order, so one BuyThree plus confirm yields exactly one
		// paycode.
		assertEquals(List.of("30000290012006"), orders);
		assertEquals(FAIL, text(s, R.id.buy2textView12));
		assertEquals(View.INVISIBLE, s.findViewById(R.id.buy2Surebutton).getVisibility());
		assertEquals(gold, app.getRole().getGold());
	}

	@Test
	public void giftPackUnpaidFailsAndOnceBoughtItsHomeButtonStaysHidden() {
		// Pay status 1 is what makes the gift button visible on the home screen.
		app.savePayStatus(1);
		MyLoveActivity home = home();
		View gift = home.findViewById(R.id.imageButton3);
		assertEquals(View.VISIBLE, gift.getVisibility());
		click(home, R.id.imageButton3);
		Intent i = started(home, NewGiftActivity.class);
		NewGiftActivity g = open(NewGiftActivity.class, i);
		click(g, R.id.RegButton02);
		assertEquals(FAIL, text(g, R.id.regTextView01));
		assertEquals(0, app.getNewGiftStatus());
		paid();
		// A new instance is opened on the same Intent for the second try; compare the Reg screen,
		// which hides its buy button after a failure.
		g = open(NewGiftActivity.class, i);
		click(g, R.id.RegButton02);
		assertEquals("购买成功。", text(g, R.id.regTextView01));
		assertEquals(6, app.getRole().getLetterchipCount(3));
		// A cancelled result still hides the button, so home decides from the saved gift status,
		// not from the result code.
		shadowOf(home).receiveResult(i, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(View.INVISIBLE, gift.getVisibility());
		assertEquals(View.INVISIBLE, home().findViewById(R.id.imageButton3).getVisibility());
	}

	@Test
	public void fullVersionUnpaidFailsAndPaidGrantsGoldChipsAndKeepsStatus() {
		MyLoveActivity home = home();
		home.OpenReg();
		Intent i = started(home, RegActivity.class);
		RegActivity r = open(RegActivity.class, i);
		click(r, R.id.RegButton02);
		assertEquals(FAIL, text(r, R.id.regTextView01));
		assertEquals(View.INVISIBLE, r.findViewById(R.id.RegButton02).getVisibility());
		assertEquals(0, app.getPayStatus());
		paid();
		RoleVO role = app.getRole();
		int gold = role.getGold();
		// The failed screen hid its buy button, so the paid try needs a fresh RegActivity.
		click(open(RegActivity.class, i), R.id.RegButton02);
		assertEquals(List.of("30000290012011", "30000290012011"), orders);
		assertEquals(gold + 88888, role.getGold());
		// All four chip slots, indices 0 to 3, are checked after the paid order.
		for (int c = 0; c < 4; c++)
			assertEquals(10, role.getLetterchipCount(c));
		assertEquals(1, app.getPayStatus());
		// Reloading the save and finding the same gold shows the paid grant was written to
		// storage.
		app.LoadGame();
		assertEquals(gold + 88888, app.getRole().getGold());
	}

	@Test
	public void unlockUnpaidFailsAndPaidUnlocksAndSaves() {
		MyLoveActivity home = home();
		home.OpenUnlock(1, 2);
		Intent i = started(home, UnLockActivity.class);
		UnLockActivity u = open(UnLockActivity.class, i);
		assertEquals("解锁高级锻炼体魄", text(u, R.id.regTextView01));
		click(u, R.id.RegButton02);
		assertEquals(FAIL, text(u, R.id.regTextView01));
		assertFalse(app.getRole().getUnlock(1, 2));
		paid();
		u = open(UnLockActivity.class, i);
		click(u, R.id.RegButton02);
		assertEquals(List.of("30000290012010", "30000290012010"), orders);
		assertEquals("解锁成功。", text(u, R.id.regTextView01));
		assertTrue(app.getRole().getUnlock(1, 2));
		app.LoadGame();
		assertTrue(app.getRole().getUnlock(1, 2));
		// Only the unlocked pair (1, 2) changes; its neighbour (1, 1) stays locked after the
		// reload.
		assertFalse(app.getRole().getUnlock(1, 1));
	}

	@Test
	public void crystalPackUnpaidFailsAndPaidAddsCrystalsAndSaves() {
		MyLoveActivity home = home();
		home.OpenZuanshi();
		Intent i = started(home, BuyZuanshiActivity.class);
		BuyZuanshiActivity z = open(BuyZuanshiActivity.class, i);
		int count = app.getRole().getZuanshiCount();
		click(z, R.id.RegButton02);
		assertEquals(FAIL, text(z, R.id.regTextView01));
		assertEquals(count, app.getRole().getZuanshiCount());
		paid();
		z = open(BuyZuanshiActivity.class, i);
		click(z, R.id.RegButton02);
		assertEquals("购买成功，水晶增加20。", text(z, R.id.regTextView01));
		assertEquals(count + 20, app.getRole().getZuanshiCount());
		app.LoadGame();
		assertEquals(count + 20, app.getRole().getZuanshiCount());
	}

	@Test
	public void exchangeRefusesEmptyCodeAndShowsServerAnswer() throws Exception {
		MyLoveActivity home = home();
		int gold = app.getRole().getGold();
		home.findViewById(R.id.imageButton4).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.leftbtn).performClick();
		assertEquals("请正确输入兑换码!", ShadowToast.getTextOfLatestToast());
		// An empty code is refused with a toast and the dialog stays open for another try.
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.code)).setText("ABC123");
		d.findViewById(R.id.leftbtn).performClick();
		assertFalse(d.isShowing());
		// The answer arrives asynchronously, so this polls every 50 ms for up to 100 rounds (5 s)
		// until the toast text changes from the empty-code message.
		for (int n = 0; n < 100 && "请正确输入兑换码!".equals(ShadowToast.getTextOfLatestToast()); n++)
			pause(50);
		// The expected text equals ExchangeServer.REFUSAL, and gold is unchanged after the
		// refusal.
		assertEquals("兑换码无效。", ShadowToast.getTextOfLatestToast());
		assertEquals(gold, app.getRole().getGold());
	}

	@Test
	public void shopScreenBuysItemsRefusesAndOpensGoldShop() {
		RoleVO role = app.getRole();
		ShopActivity s = Robolectric.buildActivity(ShopActivity.class).setup().get();
		ListView list = s.findViewById(R.id.listView1);
		// List position p buys the item that role.getRoleItem(p + 1) returns: position 0 gives
		// item 1, and position 3 would give item 4.
		list.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, s.findViewById(R.id.shopbuylayout).getVisibility());
		buy(s);
		assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
		assertNotNull(role.getRoleItem(1));
		assertEquals("800", text(s, R.id.MoneyTextView1));
		role.setGold(300);
		list.performItemClick(null, 0, 0);
		buy(s);
		assertEquals("金币不足!", ShadowToast.getTextOfLatestToast());
		// With 300 gold the second buy of item 0 is refused and the owned item keeps star 1.
		assertEquals(1, role.getRoleItem(1).star);
		role.setGold(5000);
		for (int p = 1; p <= 3; p++) {
			list.performItemClick(null, p, p);
			buy(s);
		}
		// Buying positions 1 to 3 with 5000 gold ends in a storage refusal, and item 4 is never
		// added.
		assertEquals("储藏空间不足!", ShadowToast.getTextOfLatestToast());
		assertNull(role.getRoleItem(4));
		s.OpenShop2(null);
		open(Shop2Activity.class, started(s, Shop2Activity.class));
	}
}
