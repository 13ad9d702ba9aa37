/*
 * Checks the game's rules: Plain tests the calculator and date helpers without Android, and Host
 * runs under Robolectric on a freshly initialised game with the role in chapter 0, covering save
 * and load, missions, resting, work and training, and dialog branching.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.utils.CalculatorExp;
import com.game.utils.DateUtil;
import com.game.vo.BaseData;
import com.game.vo.DialogVO;
import com.game.vo.ItemVO;
import com.game.vo.MissionVO;
import com.game.vo.RoleVO;
import com.game.vo.WorkData;

import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Enclosed runs each nested class with its own runner, so only Host starts Robolectric.
 */
@RunWith(Enclosed.class)
public class GameRulesTest {

	public static class Plain {
		// calculator: precedence, left to right, brackets, decimals
		@Test
		public void calculator() {
			CalculatorExp c = new CalculatorExp();
			// Traced: 100/10 = 10 and (1+1)*20 = 40, then 10 - 40 = -30.
			assertEquals(-30.0, c.CalcExp("100 / 10 - (1+1) * 20"), 0);
			assertEquals(14.0, c.CalcExp("2+3*4"), 0);
			// Left to right: (10-4)-3 = 3, not 10-(4-3) = 9; 8/4/2 likewise gives 1.
			assertEquals(3.0, c.CalcExp("10-4-3"), 0);
			assertEquals(1.0, c.CalcExp("8/4/2"), 0);
			// Nested brackets: 4-1 = 3, 3+3 = 6, 2*6 = 12, 12/3 = 4.
			assertEquals(4.0, c.CalcExp("2*(3+(4-1))/3"), 0);
			assertEquals(20.0, c.CalcExp("(2+3)*4"), 0);
			assertEquals(3.0, c.CalcExp("1.5*2"), 0);
		}

		// day rules behind the daily reward and the calendar
		@Test
		public void dayRules() {
			String yesterday = DateUtil.getyesterday(-1);
			assertEquals(19, yesterday.length());
			assertFalse(DateUtil.isSameDay(yesterday));
			assertTrue(DateUtil.isSameDay(DateUtil.getCurrentTime()));
			assertTrue(DateUtil.isEnd(yesterday));
			assertFalse(DateUtil.isEnd(DateUtil.getyesterday(1)));
			assertFalse(DateUtil.isEnd("not a time"));
			assertEquals("2013-08-01", DateUtil.addDay("2013-07-31", 1));
			assertEquals("2014-01-01", DateUtil.addDay("2013-12-31", 1));
			// Ties the start-date constant and chapter 0's length in days to a fixed end date.
			assertEquals("2013-10-08", DateUtil.addDay(MyLoveApplication.BTIME, RoleVO.MaxDate[0]));
		}
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		MyLoveApplication app;
		RoleVO r;

		@Before
		public void setUp() throws Exception {
			app = (MyLoveApplication) RuntimeEnvironment.getApplication();
			HostSetup.prepare(app);
			app.InitGame();
			r = app.getRole();
			r.setChapter(0);
		}

		// save then load through savemy.love brings back role, girls, missions, books, gifts; another version is ignored
		@Test
		public void saveLoadRoundTrip() throws Exception {
			MissionVO m1 = app.missions.get(1);
			r.addMissionIng(m1);
			// Dialog 2 finishes m1 and queues mission 2, as missionChecks shows; mission 2 is then
			// set back to status 1 by hand.
			app.checkDialogMission(2);
			r.completeMission(m1);
			app.missions.get(2).setStatus(1);
			r.setGold(4321);
			r.setDate(7);
			r.setChapter(1);
			r.setColor(31);
			r.setTalent(22);
			r.setEmotional(15);
			r.setCurThew(35);
			r.addItem(BaseData.getItemIdBySeq(1));
			r.addItem(BaseData.getItemIdBySeq(12));
			r.getRoleItem(2).count = 2;
			for (int i = 0; i < 4; i++)
				r.addLetterchip(i, i + 1);
			r.addLetter(4);
			r.addZuanshi(7);
			// a book or gift never looked up before comes back as a new record
			r.getRoleDicById(4).setStatus(2);
			r.getRoleGiftById(2).setCount(6);
			r.unlock(2, 1);
			r.setLastLoginTime("2013-07-08 09:30:00");
			app.getGirl(1).addFavor(45);
			app.SaveGame();
			app.InitGame();

			assertTrue(app.LoadGame());
			RoleVO l = app.getRole();
			assertNotSame(r, l);
			assertEquals(4321, l.getGold());
			assertEquals(7, l.getDate());
			assertEquals(1, l.getChapter());
			assertEquals(35, l.getCurThew());
			// Read-back attribute values include bonuses: 31*105/100 = 32 and 22*115/100 = 25 in
			// integer math, while emotional reads back as set.
			assertEquals(31 * 105 / 100, l.getAttvalue(1));
			assertEquals(22 * 115 / 100, l.getAttvalue(2));
			assertEquals(15, l.getEmotional());
			assertEquals(2, l.getItemList().size());
			assertEquals(3, l.getRoleItem(2).star);
			assertEquals(2, l.getRoleItem(2).count);
			assertEquals(1, l.getRoleItem(1).star);
			for (int i = 0; i < 4; i++)
				assertEquals(i + 1, l.getLetterchipCount(i));
			assertEquals(4, l.getLetterCount());
			assertEquals(7, l.getZuanshiCount());
			assertEquals(1, l.getMissionlistFinish().size());
			// Status 3 marks the completed mission; the ongoing one keeps status 1 and its
			// condition value 12.
			assertEquals(3, l.getMissionlistFinish().get(0).getStatus());
			MissionVO m2 = l.getMissionlistIng().get(0);
			assertEquals(2, m2.getId());
			assertEquals(1, m2.getStatus());
			assertEquals(12, m2.getConditionList().get(0).attvalue);
			assertEquals(2, l.getRoleDicById(4).getStatus());
			assertEquals(6, l.getRoleGiftById(2).getCount());
			assertTrue(l.getUnlock(2, 1));
			assertFalse(l.getUnlock(1, 2));
			assertEquals("2013-07-08 09:30:00", l.getLastLoginTime());
			assertEquals(55, app.getGirl(1).getFavor());
			assertEquals("月眉", app.getGirl(1).getName());
			assertTrue(MyLoveApplication.dialogMap1.get(3).getSentenceList().isEmpty());
			assertFalse(MyLoveApplication.dialogMap1.get(60).getSentenceList().isEmpty());

			// A file holding only the int 3 is another save version: LoadGame still returns true
			// but leaves the defaults, gold 1000 and favour 10.
			DataOutputStream out = new DataOutputStream(app.openFileOutput("savemy.love", 0));
			out.writeInt(3);
			out.close();
			assertTrue(app.LoadGame());
			assertEquals(1000, app.getRole().getGold());
			assertEquals(10, app.getGirl(1).getFavor());
		}

		// needtypes 5, 3, 2, 1, 4: met finishes and queues the successor once, not met stays ongoing
		@Test
		public void missionChecks() {
			MissionVO m1 = app.missions.get(1), m2 = app.missions.get(2), m3 = app.missions.get(3);
			// m1's playmlv is 2, and only dialog 2 finishes it; dialog 3 leaves its status at 0.
			assertEquals(2, m1.getPlaymlv());
			r.addMissionIng(m1);
			app.checkDialogMission(3);
			assertEquals(0, m1.getStatus());
			app.checkDialogMission(2);
			assertEquals(2, m1.getStatus());
			// Finishing m1 records 2 as the new mission id, and m2 becomes the first ongoing
			// mission.
			assertEquals(2, r.getNewmissionid());
			assertEquals(m2, r.getMissionlistIng().get(0));

			r.setColor(11);
			r.addMissionIng(m3);
			// Color 11 alone meets neither m2 nor m3; holding the item with seq 1 then finishes m3
			// and queues mission 4.
			app.checkMission();
			assertEquals(0, m2.getStatus());
			assertEquals(0, m3.getStatus());
			r.addItem(BaseData.getItemIdBySeq(1));
			app.checkMission();
			assertEquals(2, m3.getStatus());
			assertTrue(r.haveMission(4));
			app.checkMission();
			assertEquals(0, m2.getStatus());
			assertEquals(0, app.missions.get(4).getStatus());
			r.addItem(BaseData.getItemIdBySeq(2));
			app.checkMission();
			assertEquals(2, m2.getStatus());
			// After m2 finishes, the ongoing list holds exactly one mission with id 3.
			int threes = 0;
			for (MissionVO m : r.getMissionlistIng())
				if (m.getId() == 3)
					threes++;
			assertEquals(1, threes);

			// 299 extra gold leaves mission 4 open and one more finishes it, so the goal sits at
			// the 300th gold.
			r.addGold(299);
			app.checkMission();
			assertEquals(0, app.missions.get(4).getStatus());
			r.addGold(1);
			app.checkMission();
			assertEquals(2, app.missions.get(4).getStatus());
			assertTrue(r.haveMission(5));

			MissionVO m6 = app.missions.get(6), m7 = app.missions.get(7);
			r.addMissionIng(m6);
			// Scene 4 does not meet m6, scene 5 does, and 7 becomes the new mission id.
			app.checkSceneMission(4);
			assertEquals(0, m6.getStatus());
			app.checkSceneMission(5);
			assertEquals(2, m6.getStatus());
			assertEquals(7, r.getNewmissionid());
			// With color 13, talent 11 leaves m7 open and talent 12 finishes it, queueing mission
			// 8.
			r.setColor(13);
			r.setTalent(11);
			app.checkMission();
			assertEquals(0, m7.getStatus());
			r.setTalent(12);
			app.checkMission();
			assertEquals(2, m7.getStatus());
			assertTrue(r.haveMission(8));
		}

		// rest: stamina capped at 100, gold floored at 0, text shows what was paid and restored, last day ends the chapter
		@Test
		public void restRules() {
			r.setGold(300);
			r.setCurThew(80);
			// Option 2 costs 1000 gold and restores 20 stamina: gold 300 stops at 0 and stamina 80
			// + 20 lands on 100.
			String[] s = r.relax(2);
			assertEquals("金币 - 1000  恢复20体力", s[0]);
			assertEquals(0, r.getGold());
			assertEquals(100, r.getCurThew());
			assertTrue(r.getCurlucky() >= 0 && r.getCurlucky() < 100);
			// Option 0 pays and restores nothing, so its text is empty, yet it still moves the day
			// on.
			assertEquals("", r.relax(0)[0]);
			assertEquals("2013-07-10", r.getCurDate());
			r.setDate(RoleVO.MaxDate[0] - 1);
			assertFalse(r.isEndDate());
			r.relax(0);
			assertTrue(r.isEndDate());
		}

		// work/training: stamina floored at 0, gains and costs, one chip at most per roll, level unlock rule
		@Test
		public void workAndTrainingRules() {
			// With p3 and p4 both at 100 the text names chip 3, stored at index 2, while index 3
			// gets nothing, so one roll gives at most one chip.
			assertEquals(" 获得水晶碎片3", r.updateData(new WorkData(9, "x", 0, 1, 0, 0, 0, 0, 100, 100), 1)[1]);
			assertEquals(0, r.getLetterchipCount(3));
			assertEquals("", r.updateData(new WorkData(9, "x", 0, 1, 0, 0, 0, 0, 0, 0), 1)[1]);
			assertEquals(1, r.getLetterchipCount(2));
			r.setGold(0);
			r.setCurThew(10);
			// Work option 0 at level 1 pays 600 gold and costs 15 stamina; 10 stamina falls to 0,
			// not below.
			assertEquals("获得金币 + 600,消耗体力 - 15", r.updateData(BaseData.workData[0], 1)[0]);
			assertEquals(600, r.getGold());
			assertEquals(0, r.getCurThew());
			r.setCurThew(50);
			// Training row [1][0]: talent 10 + 2 = 12, gold 600 - 20 = 580, stamina 50 - 10 = 40.
			String[] t = r.updateData(BaseData.studyData[1][0], 1);
			assertEquals("魅力 + 2", t[1]);
			assertTrue(t[0].startsWith("体力 - 10  金币 - 20"));
			assertEquals(12, r.getTalent());
			assertEquals(580, r.getGold());
			assertEquals(40, r.getCurThew());

			r.setColor(75);
			r.setTalent(75);
			r.setCharacter(75);
			r.setNeat(75);
			r.setEmotional(74);
			ItemVO boost = BaseData.getItemIdBySeq(45);
			r.addItem(boost);
			assertEquals(5, boost.addtype);
			// Four attributes at 75 and emotional at 74 keep work 1 locked even with the addtype 5
			// item held; emotional 75 unlocks it, and work 2 needs more.
			assertFalse(r.check(BaseData.workData[1].condition));
			r.setEmotional(75);
			assertTrue(r.check(BaseData.workData[1].condition));
			assertFalse(r.check(BaseData.workData[2].condition));
			// unlock sets only the exact pair given: (1, 2) is unlocked, (2, 1) and (0, 2) are
			// not.
			r.unlock(1, 2);
			assertTrue(r.getUnlock(1, 2));
			assertFalse(r.getUnlock(2, 1));
			assertFalse(r.getUnlock(0, 2));
		}

		// dialog branching on dialog 3: both choices, finish, restart
		@Test
		public void dialogBranching() {
			DialogVO d = MyLoveApplication.dialogMap1.get(3);
			d.init();
			// Trace: two choice-0 steps reach list position 2, whose choice 1 jumps to sentence
			// index 5; choice 0 from there names no sentence and finishes.
			assertEquals(1, d.getCurScentence().getIndex());
			d.next(0);
			d.next(0);
			assertEquals(2, d.getShowindex());
			assertEquals(5, d.getCurScentence().getNextid(1));
			d.next(1);
			assertEquals(5, d.getCurScentence().getIndex());
			d.next(0);
			assertTrue(d.isfinish());
			assertNull(d.getCurScentence());
			d.init();
			assertFalse(d.isfinish());
			assertEquals(0, d.getShowindex());
			d.next(0);
			d.next(0);
			d.next(0);
			assertEquals(4, d.getCurScentence().getIndex());
			assertFalse(d.isfinish());
		}
	}
}
