/*
 * Tests the Main game activity under Robolectric, started either as the launcher would start it or
 * with a test-made root.txt layered over the app's assets. Frames run only when a test advances
 * the paused main Looper, because the stubbed engine posts one update about every 16 ms there, so
 * idle(ms) is what moves time. The tests read and edit Main's private fields by name through
 * reflection, which couples them to those names. Sdk's paid flag is static and shared across
 * tests, so lock() resets it after each one.
 */
package net.ixsanex.fkxztpj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.domob.android.ads.DomobAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.myad.sdk.Sdk;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/** The game with root.txt replaced by the test's own, every other asset the app's. */
	public static class OwnRoot extends Main {
		/**
		 * Static, so it must be set before buildActivity: getAssets is called while the activity
		 * is being set up.
		 */
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}

	/**
	 * Index in allZhangAi that collideWith writes, and that the collision test expects to read -1
	 * again after the hit.
	 */
	private static final int LAST_SLOT = 9;

	private ActivityController<? extends Main> controller;
	private Main main;

	/** Starts the game as the launcher does, on a phone with the orientation sensor. */
	private void start(int best) {
		QiQiuRunActivity launcher = QiQiuRunActivityTest.open(
				Robolectric.buildActivity(QiQiuRunActivity.class), true, best);
		controller = Robolectric.buildActivity(Main.class, QiQiuRunActivityTest.play(launcher));
		main = controller.setup().get();
	}

	/**
	 * Packs the given text as assets/root.txt into a temporary zip, then starts OwnRoot with an
	 * AssetManager over the packaged app plus that zip, the zip added last so its root.txt is the
	 * one expected.
	 */
	private void startWithRoot(String root) throws IOException {
		File zip = File.createTempFile("root", ".zip");
		zip.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("assets/root.txt"));
			// Encoded as GBK, so the Chinese comment lines reach the game's parser as GBK bytes.
			out.write(root.getBytes("GBK"));
		}
		OwnRoot.assets = new AssetManager();
		// A path relative to the working directory, so the packaged app must already be built
		// there.
		OwnRoot.assets.addAssetPath(new File("target/fkxztpj.ap_").getAbsolutePath());
		OwnRoot.assets.addAssetPath(zip.getAbsolutePath());
		controller = Robolectric.buildActivity(OwnRoot.class);
		main = controller.setup().get();
	}

	@Before
	public void music() {
		// Every media source reports 1000 ms and no preparation delay; without a provider,
		// ShadowMediaPlayer rejects a data source it has not been told about, and Main's music
		// would fail to load.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void lock() {
		// Undoes any test's setPaid(true), which would otherwise leave later tests unlocked.
		Sdk.setPaid(false);
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) {
		// The cast is unchecked, so a wrong T shows up only as a ClassCastException where the
		// result is assigned.
		return (T) ReflectionHelpers.getField(main, name);
	}

	private static void idle(long ms) {
		// Runs every task due in the span, so idle(160) runs about ten of the engine's 16 ms
		// frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private ShadowSensorManager sensors() {
		return shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE));
	}

	private void tilt(float angle) {
		SensorManager manager = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
		// Only the third value is set; the first two stay 0.
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(manager.getDefaultSensor(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { 0, 0, angle }).build());
	}

	private ViewGroup content() {
		// The content frame's first child is the layout Main set, holding the render surface and,
		// while locked, the banner.
		return (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Puts a hidden sprite of the given pool onto the player and runs one frame. */
	private void collideWith(int pool) {
		AnimatedSprite[][] pools = field("spritesPool");
		int[] slots = field("allZhangAi");
		AnimatedSprite player = field("player");
		// Flattened index over all pools: the lengths of the earlier pools plus the position in
		// this one, e.g. pool 2 with lengths 3, 2, 2 and j = 1 gives 3 + 2 + 1 = 6.
		int idx = 0;
		for (int p = 0; p < pool; p++)
			idx += pools[p].length;
		int j = 0;
		// Takes the first hidden sprite; if every sprite of the pool is visible this runs past the
		// array and throws.
		while (pools[pool][j].isVisible())
			j++;
		pools[pool][j].setVisible(true);
		pools[pool][j].setPosition(player.getX(), player.getY());
		slots[LAST_SLOT] = idx + j;
		// One frame, so the game's update sees the overlap.
		idle(16);
	}

	private int life() {
		return (Integer) field("life");
	}

	private boolean played(int resId) {
		return shadowOf((SoundPool) field("snd")).wasResourcePlayed(resId);
	}

	private Sprite lost() {
		return field("lost");
	}

	private void kill() {
		// Each pool-0 hit costs one life, as the collision test shows, so this ends at 0.
		while (life() > 0)
			collideWith(0);
	}

	private void touchPanel() {
		View surface = content().getChildAt(0);
		// the middle of the lost panel, at (240, 320) of the 480x800 camera
		float x = surface.getWidth() / 2f, y = surface.getHeight() * 0.4f;
		// The stub engine scales view pixels to the 480x800 camera, so fractions of the view size
		// hit the same camera point at any view size.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void startsInPortraitWithTheBannerOnlyWhileLocked() {
		start(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		assertTrue(content().getChildAt(0) instanceof RenderSurfaceView);
		View banner = content().getChildAt(1);
		assertTrue(banner instanceof DomobAdView);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

		// Paid: the second start must build the layout with the surface alone.
		Sdk.setPaid(true);
		start(0);
		assertEquals(1, content().getChildCount());
	}

	@Test
	public void loadsMusicSoundsRootPoolsAndTextures() {
		start(0);
		MediaPlayer music = field("mediaPlayer");
		assertTrue(music.isLooping());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		AnimatedSprite[][] pools = field("spritesPool");
		assertEquals(3, pools.length);
		// Pool sizes come from the app's own root.txt.
		assertEquals("3 2 2", pools[0].length + " " + pools[1].length + " " + pools[2].length);
		assertEquals(2, pools[2][1].getTag());
		Sprite player = field("player");
		// x = (480 - 60) / 2 = 210 centres the 60-wide player on the 480-wide camera.
		assertEquals("60.0x80.0 at 210.0,432.0",
				player.getWidth() + "x" + player.getHeight() + " at " + player.getX() + "," + player.getY());
		assertEquals(296f, lost().getWidth(), 0);
	}

	@Test
	public void rootRulesAndUpwardDirection() throws IOException {
		// Mixes a comment, a line with no '=', a non-numeric value, a doubled '=', a trailing
		// comment and an image entry; the pool sizes asserted below fix which lines the parser
		// keeps.
		startWithRoot("dir=0\n# 注释\nbroken\nn02=x\nn01==2\nn01=2 # 两个\nlife.png=1\n");
		assertEquals(-1L, (long) (Long) field("direction"));
		AnimatedSprite[][] pools = field("spritesPool");
		assertEquals("2 1", pools[0].length + " " + pools[1].length);
		// With dir=0 the player stands at 288 rather than the 432 of the downward game.
		assertEquals(288f, ((Sprite) field("player")).getY(), 0);
		int[] slots = field("allZhangAi");
		Sprite first = ReflectionHelpers.callInstanceMethod(main, "getSprite",
				ReflectionHelpers.ClassParameter.from(int.class, slots[0]));
		// The first obstacle starts at the bottom edge of the 800-high camera and must rise more
		// than 90 in one second.
		assertEquals(800f, first.getY(), 0);
		idle(1000);
		assertTrue(first.getY() < 710);
	}

	@Test
	public void rootWithNoValidEntryToastsAndRunsWithoutObstacles() throws IOException {
		startWithRoot("dir=1\n# 空\nn01=x\n");
		assertEquals("your root.txt has problem!!", ShadowToast.getTextOfLatestToast());
		idle(1000);
		// Even with no obstacles the game keeps running and scoring.
		assertTrue(main.score > 0);
	}

	@Test
	public void runningScrollsSpawnsAndScores() {
		start(0);
		AnimatedSprite bg = field("bg");
		float bgStart = bg.getY();
		idle(3500);
		double score = main.score;
		// 3.5 s of frames must give a score just over 3.5; the upper bound leaves room for frame
		// timing.
		assertTrue("score " + score, score > 3.5 && score < 3.7);
		// Children 11 and 12 of the scene hold the life and score texts; the score is shown with
		// five digits and no fraction, so 3.6 reads 00003.
		assertEquals("LIFE:3", ((Text) main.scene.getChildByIndex(11)).getText().toString());
		assertEquals("SCORE:00003", ((Text) main.scene.getChildByIndex(12)).getText().toString());
		assertTrue(bg.getY() != bgStart);

		int[] slots = field("allZhangAi");
		// After 3.5 s only the first two slots hold obstacles.
		assertEquals(-1, slots[2]);
		Sprite older = ReflectionHelpers.callInstanceMethod(main, "getSprite",
				ReflectionHelpers.ClassParameter.from(int.class, slots[0]));
		Sprite newer = ReflectionHelpers.callInstanceMethod(main, "getSprite",
				ReflectionHelpers.ClassParameter.from(int.class, slots[1]));
		assertTrue(older.getY() > 266 && older.getY() - newer.getY() > 266);

		// Moving an obstacle to y 799 must make the next frame hide it and free its slot.
		older.setPosition(0, 799);
		idle(16);
		assertFalse(older.isVisible());
		assertEquals(-1, slots[0]);
	}

	@Test
	public void tiltMovesThePlayerWithinTheScreen() {
		start(0);
		AnimatedSprite player = field("player");
		tilt(90);
		idle(160);
		// 160 ms at full tilt moves the player from 210 to 130, 80 to the left.
		assertEquals(130f, player.getX(), 0);
		tilt(-90);
		idle(2000);
		// Held the other way for 2 s, x stops at 420 = 480 - 60, the right edge for the 60-wide
		// player.
		assertEquals(420f, player.getX(), 0);
	}

	@Test
	public void collisionsCostALifeAndTheBonusGivesOneUpToThree() {
		start(0);
		collideWith(0);
		assertEquals(2, life());
		assertTrue(played(R.raw.bad));
		assertEquals(-1, ((int[]) field("allZhangAi"))[LAST_SLOT]);
		// Pool 2 is the bonus: a hit adds a life back up to 3 and never beyond.
		collideWith(2);
		assertEquals(3, life());
		assertTrue(played(R.raw.good));
		collideWith(2);
		assertEquals(3, life());
	}

	@Test
	public void gameOverShowsPanelAndSavesOnlyABeatenBest() {
		start(1);
		// 2.1 s gives a score of about 2, which beats the saved best of 1.
		idle(2100);
		kill();
		assertTrue(played(R.raw.sb));
		assertTrue(lost().isVisible());
		Text best = field("bestText");
		assertEquals("00002", best.getText().toString());
		assertEquals(2, main.getSharedPreferences(Main.PREFS_NAME, 0).getInt("best", 0));
		double score = main.score;
		// After game over neither tilt nor time may change the score or the player.
		tilt(90);
		idle(1000);
		assertEquals(score, main.score, 0);
		assertEquals(210f, ((Sprite) field("player")).getX(), 0);

		// A best of 50 is not beaten by a score of about 2, so both the text and the saved value
		// stay 50.
		start(50);
		idle(2100);
		kill();
		assertEquals("00050", ((Text) field("bestText")).getText().toString());
		assertEquals(50, main.getSharedPreferences(Main.PREFS_NAME, 0).getInt("best", 0));
	}

	@Test
	public void touchingTheLostPanelRestartsOnlyWhileItShows() {
		start(0);
		idle(500);
		// Touching where the panel sits before game over must not restart the game.
		touchPanel();
		assertTrue(main.score > 0);
		// A slight tilt held from here on, so the test can check that the restarted game does not
		// jump the player.
		tilt(-3);
		kill();
		idle(5000);
		AnimatedSprite player = field("player");
		float x = player.getX();
		touchPanel();
		assertEquals(3, life());
		assertEquals(0, main.score, 0);
		assertFalse(lost().isVisible() || ((Text) field("bestText")).isVisible());
		for (AnimatedSprite[] pool : (AnimatedSprite[][]) field("spritesPool"))
			for (AnimatedSprite s : pool)
				assertFalse(s.isVisible());
		idle(16);
		// After the restart and one frame, the player may be at most 10 right of where it stood
		// before the touch.
		assertTrue("moved to " + player.getX(), player.getX() - x < 10);
	}

	@Test
	public void pauseAndResumeStopAndRestartSensorMusicAndFrames() {
		start(0);
		ShadowMediaPlayer music = shadowOf((MediaPlayer) field("mediaPlayer"));
		controller.pause();
		assertFalse(sensors().hasListener(main));
		assertEquals(ShadowMediaPlayer.State.PAUSED, music.getState());
		double score = main.score;
		idle(1000);
		assertEquals(score, main.score, 0);
		controller.resume();
		assertTrue(sensors().hasListener(main));
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		StringBuilder reports = new StringBuilder();
		// Only reports whose context text names Main, so the launcher's own reports are left out.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
			if (item.msg.contains("Main"))
				reports.append(item.msg.split(" ")[0]).append(' ');
		assertEquals("onResume onPause onResume ", reports.toString());
	}
}
