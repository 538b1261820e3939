/*
 * Runs the main screen of a talking-pet app on a custom surface view. The constructor loads one
 * texture atlas for the background and buttons, registers sound effects, builds seventeen frame
 * animations (each paired with a shadow frame set), places nine button sprites and hands all of
 * them to a SurfaceRenderer. Taps go through onTouchDown, which tests the photo button, the body
 * regions reported by PointingStick and the other buttons. A pet or action hit stops every
 * animation, starts one, and records its State constant in mStatus. mStatus and the static
 * FileAnimation.mCurrent then select the frame path in mHash that the photo button sends to
 * PopActivity, while runIdleAction picks random idle clips and the surface callbacks create the
 * GameBackGroundThread that the touch handler signals.
 */
package talking.toy.funny.donkey.main;

import static talking.toy.funny.donkey.main.GameUtil.bitmpScaleX;
import static talking.toy.funny.donkey.main.GameUtil.bitmpScaleY;
import static talking.toy.funny.donkey.main.GameUtil.scale_float;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Random;

import talking.toy.funny.donkey.CandroidSurfaceView;
import talking.toy.funny.donkey.background.Background;
import talking.toy.funny.donkey.background.FixedBackground;
import talking.toy.funny.donkey.background.MultibleBackground;
import talking.toy.funny.donkey.game.GameActivity;
import talking.toy.funny.donkey.renderable.FileAnimation;
import talking.toy.funny.donkey.renderable.Sprite;
import talking.toy.funny.donkey.renderer.SurfaceRenderer;
import talking.toy.funny.donkey.sound.SFXManager;
import talking.toy.funny.donkey.texture.Texture;
import talking.toy.funny.donkey.texture.TextureAtlas;
import talking.toy.funny.donkey.texture.TextureManager;

/**
 * Each override here (touch and the three surface callbacks) calls the CandroidSurfaceView
 * version, so the base view keeps its own touch and surface handling.
 */
public class MySurfaceView extends CandroidSurfaceView {
	
	/**
	 * Created only in surfaceCreated, so it is null until the surface exists. onTouchDown calls
	 * setStopFlag on it in most branches, so those taps depend on surfaceCreated having run first.
	 */
	public GameBackGroundThread gThread;
	/**
	 * The constructor casts its Context to MainActivity, so building this view from any other
	 * Context throws ClassCastException. Recording control, activity launches and the puzzle flag
	 * all go through this reference.
	 */
	MainActivity mcontext;
	public DisplayMetrics dismetric;
	/**
	 * Receives the seventeen animations first and the nine button sprites after them, in the order
	 * addRenderable is called, then the background. It is started by setRendererAndStart only
	 * after all of these are in place.
	 */
	private SurfaceRenderer spriteRenderer;
	
	/**
	 * All ten of these textures are added to a single TextureAtlas and loaded with one
	 * TextureManager.load call before any sprite or background is built from them.
	 */
	private Texture blueBackground;
	private Texture btnAction1;
	private Texture btnAction2;
	private Texture btnAction3;
	private Texture btnAction4;
	private Texture btnAction5;
	private Texture btnActiontip;
	private Texture btnGame;
	private Texture btnPhoto;
	private Texture btnMore;

	/**
	 * Built in addButton at positions that depend on bitmpScaleY. onTouchDown hit-tests them with
	 * pointOnSprite.
	 */
	private Sprite btnAction1_spt;
	private Sprite btnAction2_spt;
	private Sprite btnAction3_spt;
	private Sprite btnAction4_spt;
	private Sprite btnAction5_spt;
	private Sprite btnActionTip_spt;
	private Sprite btnGame_spt;
	private Sprite btnPhoto_spt;
	private Sprite btnMore_spt;

	/**
	 * The only layer placed in allinone, so it is the whole background the renderer draws.
	 */
	FixedBackground bluescreen;

	/**
	 * Built in loadAnimation and stopped right after construction, so none play until onTouchDown,
	 * runIdleAction or the constructor's prologue step calls start.
	 */
	FileAnimation petAni_action1;
	FileAnimation petAni_action2;
	FileAnimation petAni_action3;
	FileAnimation petAni_action4;
	FileAnimation petAni_action5;

	public FileAnimation petAni_idle1;
	FileAnimation petAni_idle2;
	FileAnimation petAni_idle3;

	FileAnimation petAni_left;
	FileAnimation petAni_right;
	FileAnimation petAni_head;
	FileAnimation petAni_laugh;
	FileAnimation petAni_turnl;
	FileAnimation petAni_turnr;
	FileAnimation petAni_prologue;
	public FileAnimation petAni_listen;
	public FileAnimation petAni_speak;

	/**
	 * Must exist before loadAnimation runs, because each animation copies this reference at build
	 * time.
	 */
	private SFXManager sfx;
	/**
	 * Turns a tap into one of the E_HEAD, E_BELLY, E_FOOT or E_FOOT2 region codes that onTouchDown
	 * compares against.
	 */
	private PointingStick pointingStick;

	MultibleBackground allinone;

	private RateDialog rDialog;
	/**
	 * The last frame path chosen for PopActivity. It is overwritten only when mStatus lies in 0 to
	 * 15, otherwise it keeps the path from an earlier photo tap (null on the first).
	 */
	private String fileName;
	/**
	 * Holds a State constant. The photo branch reads it both as the loop index it has to match and
	 * as the key into mHash.
	 */
	public int mStatus;			//当前状态
	/**
	 * Raw map from autoboxed State integers to path patterns that each hold a single %03d slot for
	 * the frame number. It is filled by initMap during construction, before any tap can read it.
	 */
	public HashMap mHash = new HashMap();
	/**
	 * Starts true, but the constructor clears it at once. onTouchDown uses it to choose between
	 * the photo-only path and the full dispatch.
	 */
	public boolean isFirstComing = true;

	//动画资源的Texture
	int IMG_ACTION1 = 42;
	/**
	 * Each count sizes both the frame array and its shadow array and bounds both loading loops.
	 * For example, 42 gives action1_000.png through action1_041.png, so changing a count requires
	 * a matching set of asset files.
	 */
	Texture[] petTexture_action1 = new Texture[IMG_ACTION1];
	Texture[] petTexture_action1_shadow = new Texture[IMG_ACTION1];

	int IMG_ACTION2 = 40;
	Texture[] petTexture_action2 = new Texture[IMG_ACTION2];
	Texture[] petTexture_action2_shadow = new Texture[IMG_ACTION2];

	int IMG_ACTION3 = 28;
	Texture[] petTexture_action3 = new Texture[IMG_ACTION3];
	Texture[] petTexture_action3_shadow = new Texture[IMG_ACTION3];

	int IMG_ACTION4 = 49;
	Texture[] petTexture_action4 = new Texture[IMG_ACTION4];
	Texture[] petTexture_action4_shadow = new Texture[IMG_ACTION4];

	int IMG_ACTION5 = 44;
	Texture[] petTexture_action5 = new Texture[IMG_ACTION5];
	Texture[] petTexture_action5_shadow = new Texture[IMG_ACTION5];

	int IMG_IDLE1 = 14;
	Texture[] petTexture_idle1 = new Texture[IMG_IDLE1];
	Texture[] petTexture_idle1_shadow = new Texture[IMG_IDLE1];

	int IMG_IDLE2 = 13;
	Texture[] petTexture_idle2 = new Texture[IMG_IDLE2];
	Texture[] petTexture_idle2_shadow = new Texture[IMG_IDLE2];

	int IMG_IDLE3 = 10;
	Texture[] petTexture_idle3 = new Texture[IMG_IDLE3];
	Texture[] petTexture_idle3_shadow = new Texture[IMG_IDLE3];

	int IMG_PROLOGUE = 40;
	Texture[] petTexture_prologue = new Texture[IMG_PROLOGUE];
	Texture[] petTexture_prologue_shadow = new Texture[IMG_PROLOGUE];

	int IMG_LEFT = 33;
	Texture[] petTexture_left = new Texture[IMG_LEFT];
	Texture[] petTexture_left_shadow = new Texture[IMG_LEFT];

	int IMG_RIGHT = 49;
	Texture[] petTexture_right = new Texture[IMG_RIGHT];
	Texture[] petTexture_right_shadow = new Texture[IMG_RIGHT];

	int IMG_LAUGH = 12;
	Texture[] petTexture_laugh = new Texture[IMG_LAUGH];
	Texture[] petTexture_laugh_shadow = new Texture[IMG_LAUGH];

	int IMG_HEAD = 11;
	Texture[] petTexture_head = new Texture[IMG_HEAD];
	Texture[] petTexture_head_shadow = new Texture[IMG_HEAD];

	int IMG_TURNL = 5;
	Texture[] petTexture_turnl = new Texture[IMG_TURNL];
	Texture[] petTexture_turnl_shadow = new Texture[IMG_TURNL];

	int IMG_TURNR = 5;
	Texture[] petTexture_turnr = new Texture[IMG_TURNR];
	Texture[] petTexture_turnr_shadow = new Texture[IMG_TURNR];

	int IMG_LISTEN = 1;
	/**
	 * Size 1, and loadAnimation fills its single slot by hand instead of in a loop.
	 */
	Texture[] petTexture_listen = new Texture[IMG_LISTEN];
	Texture[] petTexture_listen_shadow = new Texture[IMG_LISTEN];

	int IMG_SPEAK = 13;
	Texture[] petTexture_speak = new Texture[IMG_SPEAK];
	Texture[] petTexture_speak_shadow = new Texture[IMG_SPEAK];
	
	/**
	 * Set by clickOneButton and consumed by runIdleAction, which reports one pending click to
	 * adHandler and then clears the flag.
	 */
	boolean isclicked = false;
	/**
	 * Only ever incremented in the code here. As an int it wraps to a negative value past
	 * Integer.MAX_VALUE.
	 */
	int touch_count = 0;
	/**
	 * Source for run(); one instance is reused across calls.
	 */
	private Random generator = new Random();
	/**
	 * Built with the Handler(Callback) constructor, so its messages go to TouchCountHandler on the
	 * looper of the thread that ran this constructor.
	 */
	private Handler adHandler ;
	private Tracker tracker;
	private GoogleAnalytics analytics;

	/**
	 * Order matters: the atlas must load before bluescreen uses blueBackground, loadSound must run
	 * before loadAnimation copies sfx, the animations must exist before they are added to the
	 * renderer, and initMap must fill mHash before any photo tap reads it.
	 */
	public MySurfaceView(Context context,DisplayMetrics dismetric) {
		super(context,dismetric);
		mcontext = (MainActivity)context;
		this.dismetric = dismetric;

		spriteRenderer = new SurfaceRenderer();
		TextureAtlas atlas = new TextureAtlas();

		blueBackground = new Texture("drawable/bg.png");
		atlas.addTexture(blueBackground);

		btnAction1 = new Texture("drawable/btn_act1_normal.png");
		atlas.addTexture(btnAction1);

		btnAction2 = new Texture("drawable/btn_act2_normal.png");
		atlas.addTexture(btnAction2);

		btnAction3 = new Texture("drawable/btn_act3_normal.png");
		atlas.addTexture(btnAction3);

		btnAction4 = new Texture("drawable/btn_act4_normal.png");
		atlas.addTexture(btnAction4);

		btnAction5 = new Texture("drawable/btn_act5_normal.png");
		atlas.addTexture(btnAction5);

		btnActiontip = new Texture("drawable/btn_tip_normal.png");
		atlas.addTexture(btnActiontip);

		btnGame = new Texture("drawable/game.png");
		atlas.addTexture(btnGame);

		btnPhoto = new Texture("drawable/camera.png");
		atlas.addTexture(btnPhoto);

		btnMore = new Texture("drawable/more.png");
		atlas.addTexture(btnMore);

		// Runs once, after every addTexture call, so all ten textures are in the atlas it loads.
		TextureManager.load(context, atlas);
		// Runs before loadAnimation because each animation's sfx field receives a copy of this
		// reference. In the other order every animation would hold null.
		loadSound();
			
		//载入所有引导动画
		loadAnimation();
		
		// Uses blueBackground, which is loadable only because TextureManager.load has already run
		// on the atlas.
		bluescreen = new FixedBackground(blueBackground,dismetric);
		pointingStick = new PointingStick(dismetric);

		Background[] bg = {bluescreen};   //各种自定义背景
		allinone = new MultibleBackground(bg);
		
		rDialog = new RateDialog(mcontext);
		
		//添加所有的引导动画
		spriteRenderer.addRenderable(petAni_action1);
		spriteRenderer.addRenderable(petAni_action2);
		spriteRenderer.addRenderable(petAni_action3);
		spriteRenderer.addRenderable(petAni_action4);
		spriteRenderer.addRenderable(petAni_action5);
		spriteRenderer.addRenderable(petAni_prologue);
		spriteRenderer.addRenderable(petAni_laugh);
		spriteRenderer.addRenderable(petAni_left);
		spriteRenderer.addRenderable(petAni_head);
		spriteRenderer.addRenderable(petAni_right);
		spriteRenderer.addRenderable(petAni_turnr);
		spriteRenderer.addRenderable(petAni_turnl);
		spriteRenderer.addRenderable(petAni_listen);
		spriteRenderer.addRenderable(petAni_speak);
		spriteRenderer.addRenderable(petAni_idle1);
		spriteRenderer.addRenderable(petAni_idle2);
		spriteRenderer.addRenderable(petAni_idle3);
		
		// Runs after the seventeen animations are added, so the nine buttons come later in the
		// renderer's list.
		addButton();
		initMap();

		spriteRenderer.setBackground(allinone);
		// Called last, after the background is set, so the renderer starts with its full set of
		// renderables and its background.
		setRendererAndStart(spriteRenderer);
		
		//第一次进入首页时
		if(isFirstComing){
			// isFirstComing is initialized to true, so this block always runs on construction. The
			// view therefore starts in State.PROLOGUE with the prologue animation running, and the
			// flag is false from then on.
			isFirstComing = false;
			petAni_prologue.start();
			mStatus = State.PROLOGUE;
		}
		
		//handler　用来处理广告的加载
		adHandler = new Handler(new TouchCountHandler(this));
		//google analytics
		analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.newTracker("UA-XXXXXXXX-X");
		tracker.setScreenName("Talking Donkey");
		// Sends one UX click event each time the view is built, after the screen name is set on
		// the same tracker.
		tracker.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("click")
                .setLabel("submit")
                .build());
	}

	/**
	 * Picks one of three layouts from bitmpScaleY: below 1.0, exactly 1.0, or above 1.0. In every
	 * layout the left column is offset by a fixed scaled margin, the right column sits a fixed
	 * scaled width in from widthPixels, and rows are measured up from heightPixels.
	 */
	private void addButton() {
		// button positions depend on the vertical bitmap scale factor
		if (bitmpScaleY-1.0f < 0) {
			// Example: with heightPixels 800 and bitmpScaleY 0.5, y is (int)(800 - 150) = 650. The
			// int cast truncates toward zero, so fractional offsets are dropped.
			btnAction1_spt = new Sprite(btnAction1, (int)(5*bitmpScaleX), (int)(dismetric.heightPixels - 300 * bitmpScaleY));
			// Both axes use bitmpScaleX times scale_float, so every button keeps its aspect ratio
			// even when the X and Y scale factors differ.
			btnAction1_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction1_spt);

			btnAction2_spt = new Sprite(btnAction2, (int)(5*bitmpScaleX), (int)(dismetric.heightPixels - 215 * bitmpScaleY));
			btnAction2_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction2_spt);

			btnAction3_spt = new Sprite(btnAction3, (int)(5*bitmpScaleX), (int)(dismetric.heightPixels - 130 * bitmpScaleY));
			btnAction3_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction3_spt);

			btnAction4_spt = new Sprite(btnAction4, (int)(dismetric.widthPixels - 90 * bitmpScaleX), (int)(dismetric.heightPixels - 300 * bitmpScaleY));
			btnAction4_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);

			btnAction5_spt = new Sprite(btnAction5, (int)(dismetric.widthPixels - 90 * bitmpScaleX), (int)(dismetric.heightPixels - 215 * bitmpScaleY));
			btnAction5_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);

			btnActionTip_spt = new Sprite(btnActiontip, (int)(dismetric.widthPixels - 90 * bitmpScaleX), (int)(dismetric.heightPixels - 130 * bitmpScaleY));
			btnActionTip_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);

			btnMore_spt = new Sprite(btnMore, (int)(dismetric.widthPixels - 90 * bitmpScaleX), (int)(90*bitmpScaleY));
			btnMore_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnMore_spt);

			btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels - 90 * bitmpScaleX), (int)(5*bitmpScaleY));
			btnGame_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnGame_spt);

			btnPhoto_spt = new Sprite(btnPhoto, (int)(5*bitmpScaleX), (int)(5*bitmpScaleY));
			btnPhoto_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnPhoto_spt);
		} else if (bitmpScaleY-1.0f <= 0) {
			btnAction1_spt = new Sprite(btnAction1, (int)(10*bitmpScaleX), (int)(dismetric.heightPixels - 240 * bitmpScaleY));
			btnAction1_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction1_spt);

			btnAction2_spt = new Sprite(btnAction2, (int)(10*bitmpScaleX), (int)(dismetric.heightPixels - 170 * bitmpScaleY));
			btnAction2_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction2_spt);
			
			btnAction3_spt = new Sprite(btnAction3, (int)(10*bitmpScaleX), (int)(dismetric.heightPixels - 100 * bitmpScaleY));
			btnAction3_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction3_spt);

			btnAction4_spt = new Sprite(btnAction4, (int)(dismetric.widthPixels - 70 * bitmpScaleX), (int)(dismetric.heightPixels - 240 * bitmpScaleY));
			btnAction4_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);
			
			btnAction5_spt = new Sprite(btnAction5, (int)(dismetric.widthPixels - 70 * bitmpScaleX), (int)(dismetric.heightPixels - 170 * bitmpScaleY));
			btnAction5_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);

			btnActionTip_spt = new Sprite(btnActiontip, (int)(dismetric.widthPixels - 70 * bitmpScaleX), (int)(dismetric.heightPixels - 100 * bitmpScaleY));
			btnActionTip_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);

			btnMore_spt = new Sprite(btnMore, (int)(dismetric.widthPixels - 70 * bitmpScaleX), (int)(80 * bitmpScaleY));
			btnMore_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnMore_spt);

			btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels - 70 * bitmpScaleX), (int)(10 * bitmpScaleY));
			btnGame_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnGame_spt);
			
			btnPhoto_spt = new Sprite(btnPhoto, (int)(10*bitmpScaleX), (int)(15*bitmpScaleY));
			btnPhoto_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnPhoto_spt);
		} else {
			// Matches the exactly-1.0 layout except for the right column offset (55 instead of 70)
			// and the more and game rows (65 and 15 instead of 80 and 10).
			btnAction1_spt = new Sprite(btnAction1, (int)(10*bitmpScaleX), (int)(dismetric.heightPixels - 240 * bitmpScaleY));
			btnAction1_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction1_spt);

			btnAction2_spt = new Sprite(btnAction2, (int)(10*bitmpScaleX), (int)(dismetric.heightPixels - 170 * bitmpScaleY));
			btnAction2_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction2_spt);
			
			btnAction3_spt = new Sprite(btnAction3, (int)(10*bitmpScaleX), (int)(dismetric.heightPixels - 100 * bitmpScaleY));
			btnAction3_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction3_spt);

			btnAction4_spt = new Sprite(btnAction4, (int)(dismetric.widthPixels - 55 * bitmpScaleX), (int)(dismetric.heightPixels - 240 * bitmpScaleY));
			btnAction4_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);
			
			btnAction5_spt = new Sprite(btnAction5, (int)(dismetric.widthPixels - 55 * bitmpScaleX), (int)(dismetric.heightPixels - 170 * bitmpScaleY));
			btnAction5_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);

			btnActionTip_spt = new Sprite(btnActiontip, (int)(dismetric.widthPixels - 55 * bitmpScaleX), (int)(dismetric.heightPixels - 100 * bitmpScaleY));
			btnActionTip_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);

			btnMore_spt = new Sprite(btnMore, (int)(dismetric.widthPixels - 55 * bitmpScaleX), (int)(65 * bitmpScaleY));
			btnMore_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnMore_spt);

			btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels - 55 * bitmpScaleX), (int)(15 * bitmpScaleY));
			btnGame_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnGame_spt);
			
			btnPhoto_spt = new Sprite(btnPhoto, (int)(10*bitmpScaleX), (int)(15*bitmpScaleY));
			btnPhoto_spt.scale(bitmpScaleX*scale_float, bitmpScaleX*scale_float);
			spriteRenderer.addRenderable(btnPhoto_spt);
		}
	}
	
	/**
	 * Keys must match the values onTouchDown can put in mStatus, and each pattern must match the
	 * frame files of the animation started for that state. There is no entry for listen or speak.
	 */
	private void initMap() {
		mHash.put(State.SPEAK, "animation/speak/speak_%03d.png");
		mHash.put(State.PROLOGUE, "animation/prologue/prologue_%03d.png");
		// TURN_RIGHT uses the turnl folder, which is the folder petAni_turnr loads frames from,
		// and TURN_LEFT uses turnr, the folder of petAni_turnl, so each state keeps the frames of
		// its animation.
		mHash.put(State.TURN_RIGHT, "animation/turnl/turnleft_%03d.png");
		mHash.put(State.TURN_LEFT, "animation/turnr/turnright_%03d.png");
		mHash.put(State.TOUCH_HEAD, "animation/head/touchhead_%03d.png");
		mHash.put(State.TOUCH_BELLY, "animation/belly/touchbelly_%03d.png");
		mHash.put(State.TOUCH_FEET1, "animation/feet/touchfeet1_%03d.png");
		mHash.put(State.TOUCH_FEET2, "animation/feet2/touchfeet2_%03d.png");
		mHash.put(State.ACTION1, "animation/action1/action1_%03d.png");
		mHash.put(State.ACTION2, "animation/action2/action2_%03d.png");
		mHash.put(State.ACTION3, "animation/action3/action3_%03d.png");
		mHash.put(State.ACTION4, "animation/action4/action4_%03d.png");
		mHash.put(State.ACTION5, "animation/action5/action5_%03d.png");
		mHash.put(State.IDLE1, "animation/idle1/idle1_%03d.png");
		mHash.put(State.IDLE2, "animation/idle2/idle2_%03d.png");
		mHash.put(State.IDLE3, "animation/idle3/idle3_%03d.png");
	}
	
	/**
	 * Every animation follows the same steps: fill the frame and shadow arrays with formatted
	 * paths, build a FileAnimation from both, stop it, then for those with sounds copy sfx and add
	 * soundlist entries.
	 */
	private void loadAnimation() {
		for (int i = 0; i < IMG_ACTION1; ++i) {
			petTexture_action1[i] = new Texture(String.format("animation/action1/action1_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION1; ++i) {
			petTexture_action1_shadow[i] = new Texture(String.format("animation/action1/Action1_sha_%03d.png", i));
		}
		// Receives the activity, both arrays, the screen size, 80 and this view. stop() follows so
		// the clip stays idle until something calls start().
		petAni_action1 = new FileAnimation(mcontext, petTexture_action1, petTexture_action1_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_action1.stop();
		// Copies the sfx reference that loadSound created. Without it the soundlist entries below
		// would have no manager.
		petAni_action1.sfx = sfx;
		// Soundlist keys are decimal strings, and each value is a name registered in loadSound,
		// here "ACTION1".
		petAni_action1.soundlist.put("1", "ACTION1");

		for (int i = 0; i < IMG_ACTION2; ++i) {
			petTexture_action2[i] = new Texture(String.format("animation/action2/action2_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION2; ++i) {
			petTexture_action2_shadow[i] = new Texture(String.format("animation/action2/Action2_sha_%03d.png", i));
		}
		petAni_action2 = new FileAnimation(mcontext, petTexture_action2, petTexture_action2_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_action2.stop();
		petAni_action2.sfx = sfx;
		petAni_action2.soundlist.put("0", "ACTION2");

		for (int i = 0; i < IMG_ACTION3; ++i) {
			petTexture_action3[i] = new Texture(String.format("animation/action3/action3_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION3; ++i) {
			petTexture_action3_shadow[i] = new Texture(String.format("animation/action3/Actiion3_sha_%03d.png", i));
		}
		petAni_action3 = new FileAnimation(mcontext, petTexture_action3, petTexture_action3_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_action3.stop();
		petAni_action3.sfx = sfx;
		petAni_action3.soundlist.put("1", "ACTION3");

		for (int i = 0; i < IMG_ACTION4; ++i) {
			petTexture_action4[i] = new Texture(String.format("animation/action4/action4_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION4; ++i) {
			petTexture_action4_shadow[i] = new Texture(String.format("animation/action4/Actiion4_sha_%03d.png", i));
		}
		petAni_action4 = new FileAnimation(mcontext, petTexture_action4, petTexture_action4_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_action4.stop();
		petAni_action4.sfx = sfx;
		// The only animation with several soundlist entries. Its three names are the ACTION4_
		// sounds registered separately in loadSound, and stopAnimation stops each one.
		petAni_action4.soundlist.put("4", "ACTION4_4");
		petAni_action4.soundlist.put("22", "ACTION4_22");
		petAni_action4.soundlist.put("39", "ACTION4_39");

		for (int i = 0; i < IMG_ACTION5; ++i) {
			petTexture_action5[i] = new Texture(String.format("animation/action5/action5_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION5; ++i) {
			petTexture_action5_shadow[i] = new Texture(String.format("animation/action5/Actiion5_sha_%03d.png", i));
		}
		petAni_action5 = new FileAnimation(mcontext, petTexture_action5, petTexture_action5_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_action5.stop();
		petAni_action5.sfx = sfx;
		petAni_action5.soundlist.put("1", "ACTION5");

		for (int i = 0; i < IMG_IDLE1; ++i) {
			petTexture_idle1[i] = new Texture(String.format("animation/idle1/idle1_%03d.png", i));
		}
		for (int i = 0; i < IMG_IDLE1; ++i) {
			petTexture_idle1_shadow[i] = new Texture(String.format("animation/idle1/Idle1_sha_%03d.png", i));
		}
		// None of the three idle animations gets sfx or soundlist entries.
		petAni_idle1 = new FileAnimation(mcontext, petTexture_idle1, petTexture_idle1_shadow, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_idle1.stop();

		for (int i = 0; i < IMG_IDLE2; ++i) {
			petTexture_idle2[i] = new Texture(String.format("animation/idle2/idle2_%03d.png", i));
		}
		for (int i = 0; i < IMG_IDLE2; ++i) {
			petTexture_idle2_shadow[i] = new Texture(String.format("animation/idle2/Idle2_sha_%03d.png", i));
		}
		petAni_idle2 = new FileAnimation(mcontext, petTexture_idle2, petTexture_idle2_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_idle2.stop();

		for (int i = 0; i < IMG_IDLE3; ++i) {
			petTexture_idle3[i] = new Texture(String.format("animation/idle3/idle3_%03d.png", i));
		}
		for (int i = 0; i < IMG_IDLE3; ++i) {
			petTexture_idle3_shadow[i] = new Texture(String.format("animation/idle3/Idle3_sha_%03d.png", i));
		}
		petAni_idle3 = new FileAnimation(mcontext, petTexture_idle3, petTexture_idle3_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_idle3.stop();

		for (int i = 0; i < IMG_PROLOGUE; ++i) {
			petTexture_prologue[i] = new Texture(String.format("animation/prologue/prologue_%03d.png", i));
		}
		for (int i = 0; i < IMG_PROLOGUE; ++i) {
			petTexture_prologue_shadow[i] = new Texture(String.format("animation/prologue/Prologue_sha_%03d.png", i));
		}
		petAni_prologue = new FileAnimation(mcontext, petTexture_prologue, petTexture_prologue_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_prologue.stop();
		petAni_prologue.sfx = sfx;
		petAni_prologue.soundlist.put("8", "PROLOGUE");

		for (int i = 0; i < IMG_LEFT; ++i) {
			petTexture_left[i] = new Texture(String.format("animation/feet/touchfeet1_%03d.png", i));
		}
		for (int i = 0; i < IMG_LEFT; ++i) {
			petTexture_left_shadow[i] = new Texture(String.format("animation/feet/TouchFeet1_sha_%03d.png", i));
		}
		petAni_left = new FileAnimation(mcontext, petTexture_left, petTexture_left_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_left.stop();
		petAni_left.sfx = sfx;
		petAni_left.soundlist.put("4", "LEFT");	    

		for (int i = 0; i < IMG_RIGHT; ++i) {
			petTexture_right[i] = new Texture(String.format("animation/feet2/touchfeet2_%03d.png", i));
		}
		for (int i = 0; i < IMG_RIGHT; ++i) {
			petTexture_right_shadow[i] = new Texture(String.format("animation/feet2/TouchFeet2_sha_%03d.png", i));
		}
		petAni_right = new FileAnimation(mcontext, petTexture_right, petTexture_right_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_right.stop();
		petAni_right.sfx = sfx;
		petAni_right.soundlist.put("4", "RIGHT");	    
	
		for (int i = 0; i < IMG_HEAD; ++i) {
			petTexture_head[i] = new Texture(String.format("animation/head/touchhead_%03d.png", i));
		}
		for (int i = 0; i < IMG_HEAD; ++i) {
			petTexture_head_shadow[i] = new Texture(String.format("animation/head/TouchHead_sha_%03d.png", i));
		}
		petAni_head = new FileAnimation(mcontext, petTexture_head, petTexture_head_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_head.stop();
		petAni_head.sfx = sfx;
		petAni_head.soundlist.put("0", "HEAD");	    

		for (int i = 0; i < IMG_LAUGH; ++i) {
			petTexture_laugh[i] = new Texture(String.format("animation/belly/touchbelly_%03d.png", i));
		}
		for (int i = 0; i < IMG_LAUGH; ++i) {
			petTexture_laugh_shadow[i] = new Texture(String.format("animation/belly/TouchBelly_sha_%03d.png", i));
		}
		petAni_laugh = new FileAnimation(mcontext, petTexture_laugh, petTexture_laugh_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_laugh.stop();
		petAni_laugh.sfx = sfx;
		petAni_laugh.soundlist.put("0", "LAUGH");

		for (int i = 0; i < IMG_TURNL; ++i) {
			petTexture_turnl[i] = new Texture(String.format("animation/turnr/turnright_%03d.png", i));
		}
		for (int i = 0; i < IMG_TURNL; ++i) {
			petTexture_turnl_shadow[i] = new Texture(String.format("animation/turnr/TurnRight_sha_%03d.png", i));
		}
		petAni_turnl = new FileAnimation(mcontext, petTexture_turnl, petTexture_turnl_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_turnl.stop();
		petAni_turnl.sfx = sfx;
		// Both turn animations share the single "TRUN" sound.
		petAni_turnl.soundlist.put("2", "TRUN");

		for (int i = 0; i < IMG_TURNR; ++i) {
			petTexture_turnr[i] = new Texture(String.format("animation/turnl/turnleft_%03d.png", i));
		}
		for (int i = 0; i < IMG_TURNR; ++i) {
			petTexture_turnr_shadow[i] = new Texture(String.format("animation/turnl/turnleft_sha_%03d.png", i));
		}
		petAni_turnr = new FileAnimation(mcontext, petTexture_turnr, petTexture_turnr_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_turnr.stop();
		petAni_turnr.sfx = sfx;
		petAni_turnr.soundlist.put("2", "TRUN");

		// The only set filled without a loop: one frame and one shadow frame with fixed paths.
		petTexture_listen[0] = new Texture("animation/listen/listen.png");
		petTexture_listen_shadow[0] = new Texture("animation/listen/listen_sha_001.png");
		petAni_listen = new FileAnimation(mcontext, petTexture_listen, petTexture_listen_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_listen.stop();
		// Only listen and speak call setRepeat.
		petAni_listen.setRepeat();
		
		for (int i = 0; i < IMG_SPEAK; ++i) {
			petTexture_speak[i] = new Texture(String.format("animation/speak/speak_%03d.png", i));
		}
		for (int i = 0; i < IMG_SPEAK; ++i) {
			petTexture_speak_shadow[i] = new Texture(String.format("animation/speak/Speak_sha_%03d.png", i));
		}
		petAni_speak = new FileAnimation(mcontext, petTexture_speak, petTexture_speak_shadow,dismetric.widthPixels,dismetric.heightPixels,80, this);
		petAni_speak.stop();
		petAni_speak.setRepeat();
	}

	/**
	 * Registers thirteen named sounds. Each name used by a soundlist entry or by stopAnimation
	 * appears here; there is no plain "ACTION4" entry.
	 */
	private void loadSound() 
	{
		sfx = new SFXManager(mcontext);
		sfx.addSound("PROLOGUE", "sounds/prologue.ogg");
		sfx.addSound("ACTION1", "sounds/action1.ogg");
		sfx.addSound("ACTION2", "sounds/action2.ogg");
		sfx.addSound("ACTION3", "sounds/action3.ogg");
		sfx.addSound("ACTION5", "sounds/action5.ogg");
		sfx.addSound("LEFT", "sounds/leftfoot.ogg");
		sfx.addSound("RIGHT", "sounds/rightfoot.ogg");
		sfx.addSound("HEAD", "sounds/head.ogg");
		sfx.addSound("LAUGH", "sounds/laugh.ogg");
		sfx.addSound("TRUN", "sounds/trun.ogg");
		sfx.addSound("ACTION4_4", "sounds/action4_4.ogg");
		sfx.addSound("ACTION4_22", "sounds/action4_22.ogg");
		sfx.addSound("ACTION4_39", "sounds/action4_39.ogg");
		
	}
	
	/**
	 * Called by each pet-region and action-button branch, so runIdleAction reports at most one
	 * pending click no matter how many such taps happened before it ran.
	 */
	public void clickOneButton() {
		isclicked = true;
		touch_count++;
	}
	
	/**
	 * Hits are resolved in a fixed order by the else-if chain. When a tap lands on two areas at
	 * once, the earlier test wins: photo first, then pet regions, then buttons.
	 */
	@Override
	public void onTouchDown(int x, int y, int pointerID) {
		// With the flag cleared (its state after construction), only the photo button is tested
		// before the base handler runs.
		if (isFirstComing == false) {
			if (btnPhoto_spt.pointOnSprite(x, y)) {
				gThread.setStopFlag();
				mcontext.stopRecord();
				// Scans 0 to 15 for the value equal to mStatus. For example, mStatus equal to
				// ACTION1 with mCurrent 7 gives "animation/action1/action1_007.png".
				for(int i=0;i<16;i++){
					if(i == mStatus)
					fileName = String.format((String) this.mHash.get(i), FileAnimation.mCurrent);
				}
				Intent pop = new Intent(mcontext, PopActivity.class);
				pop.putExtra("bmpValue", fileName);
				mcontext.startActivity(pop);
			}
			// The base handler still runs on this path, and return skips the full dispatch below.
			super.onTouchDown(x, y, pointerID);
			return;
		}

		// Full dispatch, used only while isFirstComing is true.
		if (btnPhoto_spt.pointOnSprite(x, y)) {
			gThread.setStopFlag();
			mcontext.stopRecord();
			for(int i=0;i<16;i++){
				if(i == mStatus)
				fileName = String.format((String) this.mHash.get(i), FileAnimation.mCurrent);
			}
			Intent pop = new Intent(mcontext, PopActivity.class);
			pop.putExtra("bmpValue", fileName);
			mcontext.startActivity(pop);
		}
		else if (pointingStick.touchLocale(x, y) == PointingStick.E_HEAD) {
			// Shared sequence for every pet and action hit: flag the click, stop every animation
			// and sound, start the chosen clip, record its state, signal gThread and stop
			// recording.
			clickOneButton();
			stopAnimation();
			petAni_head.start();
			mStatus = State.TOUCH_HEAD;
			gThread.setStopFlag();
			mcontext.stopRecord();
		}
		else if (pointingStick.touchLocale(x, y) == PointingStick.E_BELLY) {
			clickOneButton();
			stopAnimation();
			petAni_laugh.start();
			mStatus = State.TOUCH_BELLY;
			gThread.setStopFlag();
			mcontext.stopRecord();

		} 
		else if (pointingStick.touchLocale(x, y) == PointingStick.E_FOOT) {
			clickOneButton();
			stopAnimation();
			petAni_left.start();
			mStatus = State.TOUCH_FEET1;
			gThread.setStopFlag();
			mcontext.stopRecord();

		} 
		else if (pointingStick.touchLocale(x, y) == PointingStick.E_FOOT2) {
			clickOneButton();
			stopAnimation();
			petAni_right.start();
			mStatus = State.TOUCH_FEET2;
			gThread.setStopFlag();
			mcontext.stopRecord();
		} 

		else if (btnAction1_spt.pointOnSprite(x, y)) {
			clickOneButton();
			stopAnimation();
			petAni_action1.start();
			mStatus = State.ACTION1;
			gThread.setStopFlag();
			mcontext.stopRecord();

		} 
		else if (btnAction2_spt.pointOnSprite(x, y)) {
			clickOneButton();
			stopAnimation();
			petAni_action2.start();
			mStatus = State.ACTION2;
			gThread.setStopFlag();
			mcontext.stopRecord();

		} 
		else if (btnAction3_spt.pointOnSprite(x, y)) {
			clickOneButton();
			stopAnimation();
			petAni_action3.start();
			mStatus = State.ACTION3;
			gThread.setStopFlag();
			mcontext.stopRecord();

		} 
		else if (btnAction4_spt.pointOnSprite(x, y)) {
			clickOneButton();
			stopAnimation();
			petAni_action4.start();
			mStatus = State.ACTION4;
			gThread.setStopFlag();
			mcontext.stopRecord();

		} 
		else if (btnAction5_spt.pointOnSprite(x, y)) {
			clickOneButton();
			stopAnimation();
			petAni_action5.start();
			mStatus = State.ACTION5;
			gThread.setStopFlag();
			mcontext.stopRecord();

		} 

		else if (btnGame_spt.pointOnSprite(x, y)) {
			// Clears isFirstComing and sets isReturnFromPuzzle before starting GameActivity.
			isFirstComing = false;
			gThread.setStopFlag();
			mcontext.stopRecord();
			mcontext.isReturnFromPuzzle = true;
			Intent picrecog = new Intent(mcontext,GameActivity.class);
			mcontext.startActivity(picrecog);
			// Only mStatus changes here; no prologue animation is started on this path.
			mStatus = State.PROLOGUE;
		} 
		else if (btnActionTip_spt.pointOnSprite(x, y)) {
			// The only handled branch that neither signals gThread nor counts a click.
			mcontext.stopRecord();
			rDialog.show();
		}
		else if(btnMore_spt.pointOnSprite(x, y)){
			gThread.setStopFlag();
			mcontext.stopRecord();
			Intent more = new Intent(mcontext, DialogActivity.class);							
			mcontext.startActivity(more);
		}
		// Runs for every tap, hit or not.
		super.onTouchDown(x, y, pointerID);
	}
	
	/**
	 * Returns true with probability about 1/num. The remainder of a negative nextInt is negative
	 * or zero, which leaves the zero test unchanged. run(1) is always true, and run(0) throws
	 * ArithmeticException.
	 */
	public boolean run(int num) {
		return generator.nextInt() % num == 0;
	}
	
	/**
	 * Starts an idle clip without first calling stopAnimation, so it relies on no other clip still
	 * running.
	 */
	public void runIdleAction() {
		// A pending click is reported to adHandler once, as message 0 with no delay. The flag is
		// then cleared, so later idle turns do not repeat it until clickOneButton runs again.
		if (isclicked == true) {
			adHandler.sendEmptyMessageDelayed(0, 0);
			isclicked = false;
			Log.i("Ads", "runIdleAction");
		}
		
		// Rough odds per call: idle3 1/4, idle2 3/4 × 1/3 = 1/4, idle1 the remaining 1/2.
		if (run(4)) {
			petAni_idle3.start();
			mStatus = State.IDLE3;
		} 
		else if (run(3)) {
			petAni_idle2.start();
			mStatus = State.IDLE2;
		} 
		else if (run(1)) {
			// run(1) is always true, so every call ends with one idle clip started.
			petAni_idle1.start();
			mStatus = State.IDLE1;
		}
	}
	/**
	 * Passes the request straight to spriteRenderer.
	 */
	public void setReRender(){
		spriteRenderer.setReRender();
	}
	
	/**
	 * Stops all seventeen animations and every sound name that a soundlist uses. Each pet and
	 * action tap runs this first so that only one clip plays.
	 */
	public void stopAnimation() {
		Log.e("aaa", "stopAnimation ++++++++++++++++++++++++++++++++++ ");
		petAni_action1.stop();
		sfx.stop("ACTION1");
		
		petAni_action2.stop();
		sfx.stop("ACTION2");
		
		petAni_action3.stop();
		sfx.stop("ACTION3");
		
		petAni_action4.stop();
		sfx.stop("ACTION4_4");
		sfx.stop("ACTION4_22");
		sfx.stop("ACTION4_39");
		
		petAni_action5.stop();
		sfx.stop("ACTION5");
		
		petAni_idle1.stop();
		
		petAni_idle2.stop();
		
		petAni_idle3.stop();
		
		petAni_prologue.stop();
		sfx.stop("PROLOGUE");
		
		petAni_left.stop();
		sfx.stop("LEFT");
		
		petAni_right.stop();
		sfx.stop("RIGHT");
		
		petAni_head.stop();
		sfx.stop("HEAD");
		
		petAni_turnl.stop();
		sfx.stop("TRUN");
		
		petAni_turnr.stop();
		// "TRUN" is stopped a second time because both turn animations share it.
		sfx.stop("TRUN");
		
		petAni_laugh.stop();
		sfx.stop("LAUGH");
		
		// Listen and speak have no sounds, so only their animations are stopped.
		petAni_listen.stop();
		petAni_speak.stop();
	}
	
	/**
	 * Only delegates to the base class; no layout is recomputed on size changes.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
	}

	/**
	 * A new GameBackGroundThread is created on each surface creation, so gThread always refers to
	 * the thread for the current surface.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		gThread = new GameBackGroundThread(this);
		// setStopFlag is called before start, so the thread runs with the flag already set.
		gThread.setStopFlag();
		gThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		// Animations and their sounds are stopped before onDestroy, and recording is stopped last.
		// The idle thread ends here; surfaceCreated starts a new one.
		stopAnimation();
		onDestroy();
		// The flag is set before interrupt, so the thread already sees it when the interrupt
		// arrives.
		gThread.setStopFlag();
		gThread.interrupt();
		mcontext.stopRecord();
	}

}
