/*
 * Runs a tilt-controlled endless dodging game on AndEngine: the phone's roll moves the player
 * sideways while obstacles scroll past over a looping background. The engine lifecycle does the
 * setup in order. onCreateEngineOptions loads the player bitmap and camera, onCreateResources
 * loads sounds, textures, font and the obstacle list from root.txt, and onCreateScene builds the
 * sprites and a per-frame update handler. Each frame computes speed from score, moves the player,
 * background and obstacles, then tests collisions, all measured against the shared lastUpdateTick.
 * Obstacles come from preallocated pools addressed by one flat index. A game over stops updates
 * until the restart sprite is touched.
 */
package net.ixsanex.fkxztpj;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdView;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.myad.sdk.Sdk;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class Main extends SimpleBaseGameActivity implements SensorEventListener {

	/**
	 * Time of the previous player move; -1 means no sample yet, so the next updatePlayer only
	 * records the time and does not move.
	 */
	private long lastplayerupdate = -1;
	protected boolean gamefinished = false;
	private BitmapFont mFont; // 字体的
	private long lastUpdateTick = -1; // 未开始的标志
	/**
	 * Minimum gap in pixels between the entry edge and the nearest active obstacle before another
	 * may spawn.
	 */
	private float currSpriteDelta = 266;
	/**
	 * Kept as a double so the small per-frame increments from updateZhangAi accumulate instead of
	 * truncating to zero.
	 */
	protected double score = 0;
	private AnimatedSprite player; // 蓝天类
	private AnimatedSprite bg;
	private AnimatedSprite bgslave;

	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 800;
	public static final String PREFS_NAME = "QiQiuRun";

	/**
	 * Scroll speed in pixels per millisecond, recomputed each frame from the score.
	 */
	private double runningSpeed = 0.1;
	private int life = 3;
	/**
	 * Horizontal speed in pixels per millisecond; negative moves left.
	 */
	private double playerCurrentSpeed = 0; // 蓝天的速率，由手机的倾斜角度和方向决定
	private TiledTextureRegion textureRegion;

	/**
	 * One pool per root.txt entry, each holding that entry's count of sprites. It starts empty so
	 * the scene-building loops do nothing if root.txt yields no entries.
	 */
	private AnimatedSprite[][] spritesPool = new AnimatedSprite[0][]; // 碎片精灵

	/**
	 * Indexed by pool index, which is also each sprite's tag.
	 */
	private TiledTextureRegion[] zatr;

	/**
	 * Slots for up to MAX_ZHANGAI_NUM active obstacles. Each holds a flat sprite index for
	 * getSprite, or -1 when free.
	 */
	private int[] allZhangAi = new int[MAX_ZHANGAI_NUM];

	private SensorManager mgr;
	private Sensor orientationSensor;
	Scene scene;
	private TiledTextureRegion bgtextureRegion; // 纹理区域
	private SoundPool snd;
	private int bad; // 碰撞碎片声音
	private int good; // 捡奖励声音
	private MediaPlayer mediaPlayer;
	/**
	 * Decoded obstacle bitmaps, indexed by sprite tag, kept for the pixel test in checkCollides.
	 */
	private Bitmap[] zabmps;
	/**
	 * Kept after loading because its size drives the atlas and its pixels drive collision tests.
	 */
	Bitmap playerbmp;
	private Text bestText;
	private Sprite lost;
	private TiledTextureRegion losttextureRegion;
	/**
	 * Sound id played on game over.
	 */
	private int sb;
	private BoundCamera mBoundChaseCamera;
	private static final int MAX_ZHANGAI_NUM = 10;

	private DomobAdView bannerView;
	/**
	 * 1 makes obstacles and background move downward with the player low on screen; -1 reverses
	 * both. Set from the dir entry in root.txt.
	 */
	private long direction = 1;
	
	@Override
	public EngineOptions onCreateEngineOptions() {

		// 获得传感器管理器
		mgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The orientation sensor's third value, the roll angle, steers the player in
		// onSensorChanged.
		orientationSensor = mgr.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// Loaded here, before onCreateResources, which reads its width and height to size the
		// player atlas.
		playerbmp = getAssetBmp("zj.png");

		// -1 marks every obstacle slot as free.
		for (int i = 0; i < allZhangAi.length; i++) {
			allZhangAi[i] = -1;
		}

		mBoundChaseCamera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				mBoundChaseCamera);
	}

	private void removeAd() {
		if (bannerView != null)
			bannerView.setVisibility(View.GONE);
	}

	/**
	 * Returns null when the asset cannot be opened; callers use the result without a null check.
	 */
	private Bitmap getAssetBmp(String imagePath) {
		Bitmap b;
		try {
			InputStream ins = getAssets().open(imagePath);
			b = BitmapFactory.decodeStream(ins);
			ins.close();
		} catch (IOException e) {
			e.printStackTrace();
			b = null;
		}
		return b;
	}

	@Override
	protected void onResume() {
		// mgr is set in onCreateEngineOptions, which the engine runs during creation, so it exists
		// before the first resume.
		mgr.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
		if (mediaPlayer != null)
			mediaPlayer.start();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null)
			mediaPlayer.release();
		if (snd != null)
			snd.release();
	}

	@Override
	protected void onPause() {
		mgr.unregisterListener(this, orientationSensor);
		if (mediaPlayer != null)
			mediaPlayer.pause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Returns the text before the first '#', or the whole string when there is none; for "rock=4 #
	 * big" it returns "rock=4 ".
	 */
	private String removeComment(String word) {
		String res = word;
		for (int i = 0; i < word.length(); i++) {
			if (word.charAt(i) == '#') {
				res = word.substring(0, i);
				break;
			}
		}
		return res;
	}

	/**
	 * Parses root.txt, read as GBK text, into obstacle pools. Each non-comment line "name=count"
	 * becomes one pool of count sprites using that image. "dir=1" sets downward motion, and any
	 * other dir value sets -1. Values are compared and parsed untrimmed, so "rock= 4" fails the
	 * integer parse and is skipped, and lines that split into anything other than two parts are
	 * ignored.
	 */
	private void readroot() {
		ArrayList<String> cfgs = new ArrayList<String>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(getAssets().open(
					"root.txt"), "gbk"));
			while (true) {
				String word = br.readLine();
				if (word == null)
					break;
				word = removeComment(word).trim();

				if (word.length() > 0) {
					// For the line "rock=4", params is ["rock", "4"].
					String[] params = word.split("=");
					if (params.length == 2) {
						if (params[0].trim().equals("dir")) {
							if (params[1].equals("1"))
								direction = 1;
							else
								direction = -1;
						} else {
							try {
								// only entries with a numeric count are accepted
								Integer.parseInt(params[1]);
								cfgs.add(params[0]);
								cfgs.add(params[1]);
							} catch (Exception ex) {
								Log.d("", "parser error:" + word);
								continue;
							}
						}
					}

				}
			}

			// With no valid entries, spritesPool stays empty and no obstacles appear.
			if (cfgs.size() <= 0) {
				Toast.makeText(this, "your root.txt has problem!!",
						Toast.LENGTH_LONG).show();
				return;
			}

			// cfgs holds name and count in alternating slots, so half its size is the number of
			// pools.
			spritesPool = new AnimatedSprite[cfgs.size() / 2][];
			zatr = new TiledTextureRegion[cfgs.size() / 2];
			zabmps = new Bitmap[cfgs.size() / 2];

			for (int i = 0; i < spritesPool.length; i++) {
				String filename = cfgs.get(i * 2);
				// A name with no dot gets ".png" appended, so "rock" loads rock.png.
				if (filename.indexOf(".") < 0)
					filename += ".png";
				zabmps[i] = getAssetBmp(filename);
				// The atlas is sized to the decoded bitmap, so each image fills one atlas as a
				// single 1x1 tile.
				BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(
						getTextureManager(), zabmps[i].getWidth(),
						zabmps[i].getHeight(), TextureOptions.DEFAULT);
				zatr[i] = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(textureAtlas, this, filename,
								0, 0, 1, 1);
				textureAtlas.load();
				// Creates only the array here; the sprites themselves are built in onCreateScene
				// once the scene exists.
				spritesPool[i] = new AnimatedSprite[Integer.parseInt(cfgs
						.get(i * 2 + 1))];
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreateResources() { // 创建资源
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mediaPlayer = MediaPlayer.create(this, R.raw.bg);
		try {
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Up to three sounds can play at once on the music stream, so the volume keys and
		// getVolume both act on it.
		snd = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		bad = snd.load(this, R.raw.bad, 0);
		good = snd.load(this, R.raw.good, 0);
		sb = snd.load(this, R.raw.sb, 0);
		readroot();

		// 创建精灵所用的纹理区域
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(
				getTextureManager(), playerbmp.getWidth(),
				playerbmp.getHeight(), TextureOptions.DEFAULT);
		// zj.png holds two frames side by side, so the region is split 2x1 and the sprite's width
		// is one frame.
		textureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(textureAtlas, this, "zj.png", 0, 0, 2, 1);
		textureAtlas.load();
		BitmapTextureAtlas bgtextureAtlas = new BitmapTextureAtlas(
				getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, TextureOptions.DEFAULT);
		bgtextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(bgtextureAtlas, this, "bg.jpg", 0, 0, 1,
						1);
		bgtextureAtlas.load();

		BitmapTextureAtlas losttextureAtlas = new BitmapTextureAtlas(
				getTextureManager(), 296, 194, TextureOptions.DEFAULT);
		losttextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(losttextureAtlas, this, "n03.png", 0, 0,
						1, 1);
		losttextureAtlas.load();

		// 创建字体所用纹理

		mFont = new BitmapFont(this.getTextureManager(), this.getAssets(),
				"font/BitmapFont.fnt");

		mFont.load();

	}

	@Override
	protected Scene onCreateScene() {
		scene = new Scene(); // 创建场景
		// Two copies of the same background are stacked vertically by updateBg, so one fills the
		// gap the other leaves while scrolling.
		bg = new AnimatedSprite(0, 0, bgtextureRegion,
				this.getVertexBufferObjectManager());
		scene.attachChild(bg);
		bgslave = new AnimatedSprite(0, 0, bgtextureRegion,
				this.getVertexBufferObjectManager());
		scene.attachChild(bgslave);

		// 创建蓝天精灵
		if (getDirection() == 1)
			player = new AnimatedSprite(
					(CAMERA_WIDTH - textureRegion.getWidth()) / 2,
					(CAMERA_HEIGHT - textureRegion.getHeight()) * 3 / 5,
					textureRegion, this.getVertexBufferObjectManager());
		else
			player = new AnimatedSprite(
					(CAMERA_WIDTH - textureRegion.getWidth()) / 2,
					(CAMERA_HEIGHT - textureRegion.getHeight()) * 2 / 5,
					textureRegion, this.getVertexBufferObjectManager());
		scene.attachChild(player);
		// Cycles both frames forever, showing frame 0 for 1000 ms and frame 1 for 2000 ms.
		player.animate(new long[] { 1000, 2000 }, 0, 1, true);

		for (int i = 0; i < spritesPool.length; i++) {
			for (int j = 0; j < spritesPool[i].length; j++) {
				spritesPool[i][j] = new AnimatedSprite(0, 0, zatr[i],
						this.getVertexBufferObjectManager());
				spritesPool[i][j].setVisible(false);
				// The tag records the pool index, which checkCollides uses to pick the bitmap and
				// to recognise the bonus pool.
				spritesPool[i][j].setTag(i);
				scene.attachChild(spritesPool[i][j]);
			}
		}

		lost = new Sprite((CAMERA_WIDTH - losttextureRegion.getWidth()) / 2,
				CAMERA_HEIGHT * 2 / 5 - losttextureRegion.getHeight() / 2,
				losttextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// The touch area stays registered during play, so the visibility check keeps taps
				// from restarting a running game.
				if (lost.isVisible())
					restart();
				return true;
			}
		};
		lost.setVisible(false);
		scene.registerTouchArea(lost);
		scene.attachChild(lost);

		// The last argument sets the character capacity: 6 for "LIFE:X", enough for a single-digit
		// life.
		final Text lifeText = new Text(0, 0, mFont, "LIFE:1", "LIFE:X".length(),
				this.getVertexBufferObjectManager());
		scene.attachChild(lifeText);
		final Text scoreText = new Text(240, 0, mFont, "SCORE:00001",
				"SCORE:XXXXX".length(), this.getVertexBufferObjectManager());
		scene.attachChild(scoreText);
		bestText = new Text(230, 275, mFont, "00001", "XXXXX".length(),
				this.getVertexBufferObjectManager());
		bestText.setVisible(false);
		scene.attachChild(bestText);

		scene.registerUpdateHandler(new IUpdateHandler() { // 注册一个更新状态的处理器

					@Override
					public void reset() {
					}

					@Override
					public void onUpdate(float pSecondsElapsed) {
						final long now = SystemClock.elapsedRealtime();
						// On the first frame, or after restart resets it, this makes the elapsed
						// time zero so nothing jumps.
						if (lastUpdateTick == -1) {
							lastUpdateTick = now;
						}
						if (!gamefinished) {

							// Speed grows with score: 0 gives 0.1 px/ms, and 100 gives (2+1)/10 =
							// 0.3 px/ms.
							runningSpeed = (score / 50 + 1) / 10.0;
							// These steps all read the old lastUpdateTick, so it is updated only
							// after them. Once the game is finished it stops advancing, and
							// restart resets it so the paused time is not counted.
							updatePlayer(now);
							updateBg(now);
							updateZhangAi(now);
							checkCollides();
							lifeText.setText("LIFE:" + life);
							scoreText.setText(String.format("SCORE:%05d",
									(int) score));
							lastUpdateTick = now;
						}
					}

				});

		return scene; // 返回场景
	}

	// 刷新游戏
	protected void restart() {
		life = 3;
		for (int i = 0; i < allZhangAi.length; i++) {
			allZhangAi[i] = -1;
		}
		for (int i = 0; i < spritesPool.length; i++) {
			for (int j = 0; j < spritesPool[i].length; j++) {
				spritesPool[i][j].setVisible(false);
			}
		}
		lost.setVisible(false);
		bestText.setVisible(false);
		gamefinished = false;
		score = 0;
		lastUpdateTick = -1;
		// Clearing this makes the first updatePlayer after restart only record time.
		lastplayerupdate = -1;
	}

	/**
	 * Moves each active obstacle by elapsed time times speed, frees those that leave the screen,
	 * and tracks how far the nearest one is from the entry edge. With no active obstacles that
	 * distance stays at CAMERA_HEIGHT (800), so a spawn follows.
	 */
	protected void updateZhangAi(long now) {
		if (getDirection() == 1) {
			float miny = CAMERA_HEIGHT;
			for (int i = 0; i < allZhangAi.length; i++) {
				if (allZhangAi[i] >= 0) {
					Sprite s = getSprite(allZhangAi[i]);
					float newy = (float) (s.getY() + (now - lastUpdateTick)
							* runningSpeed);
					// Direction 1 moves obstacles down and frees them once their top passes the
					// bottom edge.
					if (newy > CAMERA_HEIGHT) {
						putBackSprite(allZhangAi[i]);
						allZhangAi[i] = -1;
					} else {
						s.setY(newy);
						if (newy < miny)
							miny = newy;
					}
				}

			}

			// A new obstacle spawns only when every active one is more than currSpriteDelta (266
			// px) from the entry edge. This keeps them spaced.
			if (miny > currSpriteDelta) {
				getSingleSprite();
			}
		} else {
			float miny = CAMERA_HEIGHT;
			for (int i = 0; i < allZhangAi.length; i++) {
				if (allZhangAi[i] >= 0) {
					Sprite s = getSprite(allZhangAi[i]);
					float newy = (float) (s.getY() - (now - lastUpdateTick)
							* runningSpeed);
					// Direction -1 moves obstacles up and frees them once they are wholly above
					// the top edge.
					if (newy < -s.getHeight()) {
						putBackSprite(allZhangAi[i]);
						allZhangAi[i] = -1;
					} else {
						s.setY(newy);
						// Converts the y value into distance from the bottom edge, where rising
						// obstacles enter.
						if (CAMERA_HEIGHT - newy < miny)
							miny = CAMERA_HEIGHT - newy;
					}
				}

			}

			if (miny > currSpriteDelta) {
				getSingleSprite();
			}
		}

		// At 0.1 px/ms, one second adds 1000 * 0.1 / 100 = 1 point.
		score += (now - lastUpdateTick) * runningSpeed / 100;
	}

	/**
	 * Hiding the sprite returns it to the pool, since getSingleSprite treats any invisible sprite
	 * as free.
	 */
	private void putBackSprite(int idx) {
		getSprite(idx).setVisible(false);
	}

	/**
	 * Fills the first free slot with a random free sprite. It starts at a random flat index and
	 * wraps around, so every sprite is checked once. If no slot is free, or all sprites are
	 * visible, nothing spawns.
	 */
	private void getSingleSprite() {
		int pos = -1;
		for (int i = 0; i < allZhangAi.length; i++) {
			if (allZhangAi[i] < 0) {
				pos = i;
				break;
			}
		}
		if (pos >= 0) {
			int totalSprite = 0;

			for (int i = 0; i < spritesPool.length; i++) {
				totalSprite += spritesPool[i].length;
			}

			int seed = (int) (Math.random() * totalSprite);
			for (int i = 0; i < totalSprite; i++) {
				int idx = (seed + i) % totalSprite;

				Sprite s = getSprite(idx);
				if (!s.isVisible()) {
					prepareForShown(pos, idx, s);
					return;
				}
			}
		}

	}

	/**
	 * Places the sprite at a random x that keeps it fully on screen, just outside the edge that
	 * obstacles enter from.
	 */
	private void prepareForShown(int pos, int idx, Sprite sprite) {
		allZhangAi[pos] = idx;
		sprite.setVisible(true);
		if (getDirection() == 1)
			sprite.setPosition((float) (Math.random() * (CAMERA_WIDTH - sprite
					.getWidth())), -sprite.getHeight());
		else
			sprite.setPosition((float) (Math.random() * (CAMERA_WIDTH - sprite
					.getWidth())), CAMERA_HEIGHT);
	}

	/**
	 * Maps a flat index across all pools to one sprite. With pool sizes [3, 2], index 4 skips the
	 * first pool (4 - 3 = 1) and returns the second pool's sprite 1. An index past the total
	 * returns null.
	 */
	private Sprite getSprite(int idx) {
		Sprite s = null;
		for (int i = 0; i < spritesPool.length; i++) {
			if (idx < spritesPool[i].length) {
				s = spritesPool[i][idx];
				break;
			} else {
				idx -= spritesPool[i].length;
			}
		}

		return s;
	}

	/**
	 * The (int) cast truncates the move toward zero, so at 0.04 px/ms a 16 ms frame gives 0.64 and
	 * the player does not move. Only frames long enough, or tilts steep enough, produce motion.
	 * The result is clamped to keep the sprite fully on screen.
	 */
	protected void updatePlayer(long now) {
		if (lastplayerupdate != -1) {
			long delta = now - lastplayerupdate;
			float newx = player.getX() + (int) (delta * playerCurrentSpeed);
			if (newx < 0)
				newx = 0;
			if (newx > CAMERA_WIDTH - player.getWidth())
				newx = CAMERA_WIDTH - player.getWidth();
			player.setX(newx);
		}
		lastplayerupdate = now;

	}

	// 获得媒体的音量
	private float getVolume() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// 返回当前AudioManager对象的音量值
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// 返回当前AudioManager对象的最大音量值
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Gives the music stream level as a fraction from 0 to 1, or 1 when the maximum reads 0.
		return (max > 0) ? (float) volume / max : 1;
	}

	/**
	 * Handles at most one hit per frame, because of the break below.
	 */
	protected void checkCollides() {
		for (int i = 0; i < allZhangAi.length; i++) {
			if (allZhangAi[i] >= 0) {
				Sprite s = getSprite(allZhangAi[i]);
				if (s == null) {
					continue;
				}
				Rect pr = new Rect((int) player.getX(), (int) player.getY(),
						(int) (player.getX() + player.getWidth()),
						(int) (player.getY() + player.getHeight()));
				Rect prori = new Rect((int) player.getX(), (int) player.getY(),
						(int) (player.getX() + player.getWidth()),
						(int) (player.getY() + player.getHeight()));
				Rect zr = new Rect((int) s.getX(), (int) s.getY(),
						(int) (s.getX() + s.getWidth()),
						(int) (s.getY() + s.getHeight()));
				Rect zrori = new Rect((int) s.getX(), (int) s.getY(),
						(int) (s.getX() + s.getWidth()),
						(int) (s.getY() + s.getHeight()));
				// Rect.intersect shrinks the receiving rect to the overlap. Afterwards pr and zr
				// both hold the overlap area, while the copies keep the originals.
				boolean playerHitsSprite = pr.intersect(zrori);
				boolean spriteHitsPlayer = zr.intersect(prori);
				// Besides the boxes overlapping, the pixel at the centre of the overlap must be
				// non-transparent in both bitmaps. The coordinates are converted into each
				// sprite's own space. This ignores box corners that are empty in the images.
				if (playerHitsSprite
						&& spriteHitsPlayer
						&& s.isVisible()
						&& playerbmp.getPixel(pr.centerX() - (int) player.getX(),
								pr.centerY() - (int) player.getY()) != Color.TRANSPARENT
						&& zabmps[s.getTag()].getPixel(
								zr.centerX() - (int) s.getX(), zr.centerY()
										- (int) s.getY()) != Color.TRANSPARENT) {

					// The last pool in root.txt is the bonus: touching it restores a life, capped
					// at 3, with a sound, while any other pool costs a life.
					if (s.getTag() == spritesPool.length - 1) { // 最后的一张图，好东西
						life++;
						float volume = getVolume();
						snd.play(good, volume, volume, 0, 0, 1);
						if (life > 3)
							life = 3;

					} else {
						life--;
					}

					// On game over the hit sprite stays in its slot, and updates stop until
					// restart clears everything.
					if (life <= 0) {
						float volume = getVolume();
						snd.play(sb, volume, volume, 0, 0, 1);
						gamefinished = true;
						lost.setVisible(true);
						bestText.setVisible(true);

						// The best score is read and written under key "best" in the PREFS_NAME
						// preferences and is replaced only when beaten.
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
						int bestscore = settings.getInt("best", 0);
						if(score>bestscore)
						{
							bestscore = (int)score;
							SharedPreferences.Editor editor = settings.edit();
							editor.putInt("best", bestscore);

							// Commit the edits!
							editor.commit();
						}
						bestText.setText(String.format("%05d",bestscore));
					} else {
						if (s.getTag() != spritesPool.length - 1) {
							float volume = getVolume();
							snd.play(bad, volume, volume, 0, 0, 1);
						}

						putBackSprite(allZhangAi[i]);
						allZhangAi[i] = -1;
					}
					break;
				}
			}
		}
	}

	/**
	 * Shifts the background by elapsed time times speed, in the current direction. Adding 1600
	 * before the modulo keeps it non-negative, and subtracting 800 puts bg in [-800, 800). For
	 * example, bg at y 0 with a 16 ms frame at 0.1 px/ms gives (1.6 + 1600) % 1600 - 800 = -798.4.
	 */
	protected void updateBg(long now) {

		float bgy = (float) ((bg.getY() + getDirection() * (now - lastUpdateTick)
				* runningSpeed + 1600) % 1600)
				- CAMERA_HEIGHT;

		bg.setPosition(0, bgy);
		// bgslave covers the uncovered part: when bg is below the top it goes directly above,
		// otherwise directly below.
		if (bgy > 0)
			bgslave.setPosition(0, bgy - CAMERA_HEIGHT);
		else
			bgslave.setPosition(0, CAMERA_HEIGHT + bgy);
	}

	private long getDirection() {
		return direction;
	}

	@Override
	protected void onSetContentView() {
		// Builds the content view by hand so a banner can be layered over the render surface.
		final FrameLayout frameLayout = new FrameLayout(this);
		
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		
		bannerView = new DomobAdView(this,
				"YOUR_DOMOB_PUBLISHER_ID","320x50");
		// The banner is anchored at the bottom centre, over the game view.
		FrameLayout.LayoutParams bannerViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
						| Gravity.BOTTOM);

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		// The banner is added only while Sdk.unlocked(this) returns false.
		if (!Sdk.unlocked(this))
			frameLayout.addView(bannerView, bannerViewLayoutParams);

		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Turns roll into horizontal speed: the angle is clamped to ±15 degrees and divided by 30, so
	 * a full 15-degree tilt gives -0.5 px/ms. Events are ignored before the scene exists and after
	 * game over.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (player == null)
			return;
		if (gamefinished)
			return;
		final int MAX_ANGLE = 15;
		float angle = event.values[2];
		if (angle > MAX_ANGLE)
			angle = MAX_ANGLE;
		if (angle < -MAX_ANGLE)
			angle = -MAX_ANGLE;
		playerCurrentSpeed = -angle / 3 / 10;
	}

}
