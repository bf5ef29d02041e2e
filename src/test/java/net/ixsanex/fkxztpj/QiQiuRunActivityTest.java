/*
 * Tests the launcher activity: whether play starts Main depending on the orientation sensor, the
 * saved best and whether Sdk reports the app paid, plus the back key and the analytics reports.
 * open and play are static so MainTest can start the game the same way. open writes the best into
 * Main's preferences and adds the sensor before the activity is created, so that creation already
 * sees them.
 */
package net.ixsanex.fkxztpj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.Button;

import net.myad.sdk.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QiQiuRunActivityTest {

	private ActivityController<QiQiuRunActivity> controller;

	/** Opens the launcher on a phone with or without the orientation sensor and a saved best. */
	static QiQiuRunActivity open(ActivityController<QiQiuRunActivity> c, boolean sensor, int best) {
		Context app = RuntimeEnvironment.getApplication();
		// commit rather than apply, so the value is stored before setup runs.
		app.getSharedPreferences(Main.PREFS_NAME, 0).edit().putInt("best", best).commit();
		if (sensor)
			shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
					.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		return c.setup().get();
	}

	/** Taps play and returns what the launcher started, or null. */
	static Intent play(QiQiuRunActivity launcher) {
		launcher.findViewById(R.id.btnplay).performClick();
		// Consumes the started intent; null means play started nothing.
		return shadowOf(launcher).getNextStartedActivity();
	}

	private QiQiuRunActivity open(boolean sensor, int best) {
		controller = Robolectric.buildActivity(QiQiuRunActivity.class);
		return open(controller, sensor, best);
	}

	@After
	public void lock() {
		Sdk.setPaid(false);
	}

	@Test
	public void opensWithPlayButtonAndAFailedUnlockShowsNothing() {
		Button play = open(true, 0).findViewById(R.id.btnplay);
		assertEquals("开始", play.getText().toString());
		// With paid false the unlock try fails, and that must show no toast.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void noOrientationSensorToastsAndStartsNothing() {
		assertNull(play(open(false, 0)));
		assertEquals("貌似您的手机不支持方向传感器，不能玩这个游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bestOfFiftyStartsTheGame() {
		// 50 is the highest best that still starts the game while locked.
		assertEquals(Main.class.getName(), play(open(true, 50)).getComponent().getClassName());
	}

	@Test
	public void bestOverFiftyWhileLockedShowsPointsDialogUntilPaid() {
		QiQiuRunActivity launcher = open(true, 51);
		// 51 while locked starts nothing and shows the points dialog instead.
		assertNull(play(launcher));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("任意选择推荐列表中的一款软件"));
		dialog.dismiss();

		Sdk.setPaid(true);
		// The pause and resume cycle makes the launcher ask Sdk again, which now says paid and
		// thanks the player.
		controller.pause().resume();
		assertEquals("谢谢您的支持!", ShadowToast.getTextOfLatestToast());
		assertEquals(Main.class.getName(), play(launcher).getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backClosesTheOfferWallAndTheScreen() {
		QiQiuRunActivity launcher = open(true, 0);
		launcher.onBackPressed();
		// Back must close the offer wall, whose stub only logs finalize.
		assertEquals("finalize", ShadowLog.getLogsForTag("AppConnect").get(0).msg);
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void resumeAndPauseAreReported() {
		open(true, 0);
		controller.pause();
		StringBuilder reports = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
			reports.append(item.msg.split(" ")[0]).append(' ');
		// Opening reports onError before onResume.
		assertEquals("onError onResume onPause ", reports.toString());
	}
}
