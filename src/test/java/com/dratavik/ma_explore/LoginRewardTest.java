/*
 * Checks the daily login reward that Unity is told when MainActivity launches or resumes. The day
 * count comes from earlier login rows written through LoginDbAdapter. A reward already taken is
 * not told again on a resume the same day, and a failed time request tells nothing. After six
 * earlier days, the count starts again at one and yesterday's row is gone. Each test expects
 * exactly the LoginReward.notifyReward messages it lists.
 */
package com.dratavik.ma_explore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The daily login reward, from MainActivity's resume through the time server and the login days.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRewardTest {

	/**
	 * Writes one login row per earlier day, i times ONE_DAY_TIME_IN_MS back from now. days 2 gives
	 * rows for yesterday and the day before, so the launch is day 3.
	 */
	private static void loggedInDaysBefore(int days) {
		LoginDbAdapter db = new LoginDbAdapter(RuntimeEnvironment.getApplication()).open();
		for (int i = 1; i <= days; i++)
			db.addLoginItem(System.currentTimeMillis() - i * MainActivity.ONE_DAY_TIME_IN_MS);
		db.close();
	}

	private static List<String> rewards() {
		// Keeps only the Unity messages that begin with the reward call.
		return Host.unityMessages("LoginReward.notifyReward(");
	}

	@Test
	public void firstLoginDayIsOne() throws Exception {
		Host.launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(List.of("LoginReward.notifyReward(1)"), rewards());
	}

	@Test
	public void consecutiveDaysAreCounted() throws Exception {
		loggedInDaysBefore(2);
		Host.launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(List.of("LoginReward.notifyReward(3)"), rewards());
	}

	@Test
	public void receivedRewardIsNotToldAgainThatDay() throws Exception {
		ActivityController<MainActivity> controller = Host.launch(new Intent(Intent.ACTION_MAIN));
		// After the award is marked received, pausing and resuming must add no second message, so
		// only the launch's one remains.
		controller.get().UnityNotifyReceivedAward();
		controller.pause().resume();
		Host.settle();
		assertEquals(List.of("LoginReward.notifyReward(1)"), rewards());
	}

	@Test
	public void failedTimeRequestTellsNothing() throws Exception {
		ActivityController<MainActivity> controller = Host.launch(new Intent(Intent.ACTION_MAIN));
		// The time URLs are static fields changed after the launch has already told day 1, so only
		// the resume's time request meets DEAD_URL and must add nothing.
		MainActivity.TIME_URL_BAIDU = Host.DEAD_URL;
		MainActivity.TIME_URL_GOOGLE = Host.DEAD_URL;
		controller.pause().resume();
		Host.settle();
		assertEquals(List.of("LoginReward.notifyReward(1)"), rewards());
	}

	@Test
	public void seventhDayStartsAgainAtOne() throws Exception {
		// Six earlier days plus today would make a seventh. The launch tells 1, and the database
		// then holds today's row but none for yesterday.
		loggedInDaysBefore(6);
		Host.launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(List.of("LoginReward.notifyReward(1)"), rewards());
		LoginDbAdapter db = new LoginDbAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor yesterday = db.fetchLoginItemsAtTime(System.currentTimeMillis()
				- MainActivity.ONE_DAY_TIME_IN_MS);
		assertEquals(0, yesterday.getCount());
		yesterday.close();
		Cursor today = db.fetchLoginItemsAtTime(System.currentTimeMillis());
		assertEquals(1, today.getCount());
		today.close();
		db.close();
	}
}
