/*
 * Runs the pet screen. onCreate sets GameUtil scale factors from the screen size before building
 * the recorder, ads and MySurfaceView with its swipe listener, and it may open DialogActivity.
 * RecordAndPlay reports through the RP_ callbacks, which stop the current animation and start
 * another, and they set the idle thread's stop flag when audio starts. Lifecycle methods stop
 * audio on pause, hold a bright-screen wake lock while resumed, and on restart show an
 * interstitial when isReturnFromPuzzle is set.
 */
package talking.toy.funny.donkey.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubInterstitial;
import com.soundtouch.RecordAndPlay;
import com.soundtouch.RecordAndPlay.RPListener;

import java.util.Random;

import talking.toy.funny.donkey.CandroidActivity;

public class MainActivity extends CandroidActivity implements RPListener {

	private MySurfaceView myView;
	private PowerManager.WakeLock wLock = null;

	private MobAdHelper mobAdHelper;
	private InfoDialog infoDialog;
	private AboutDialog aboutDialog;
	private Random generator = new Random();
	public RecordAndPlay mRap;
	public boolean isReturnFromPuzzle = false;
	boolean direct_show=false;
	public static boolean isMMDFetchFailed = false;
	int failTimes;
	private static final String AD_UNIT_ID_POPUP = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

/********此处是Mopub广告*******/
	private static final String AD_UNIT_ID_POPUP_MOPUB = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * Static, so it is shared across MainActivity instances; each onCreate replaces it and
	 * onDestroy destroys it.
	 */
	static MoPubInterstitial mInterstitial;
	private void AddMopubInterstitialAd()
	{
		 mInterstitial = new MoPubInterstitial(this, AD_UNIT_ID_POPUP_MOPUB);
		mInterstitial.setInterstitialAdListener(new MainInterstitialListener(this));
		mInterstitial.load();
	}
	/**
	 * Shows at most Ads_max_count (3) interstitials per activity instance, counting only ads
	 * actually shown; when none is ready it requests a new load instead.
	 */
	public void showInterstitialAds(){
		if(Ads_current_count < Ads_max_count)
		{
			if(mInterstitial != null && mInterstitial.isReady())
			{
				mInterstitial.show();
				Ads_current_count++;
			}
			else if (mInterstitial != null)
			{
				mInterstitial.load();
			}
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(getDisplayMetrics());
		// 取屏幕缩放率
		float screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		float screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		// Example: a 720x1280 screen gives bitmpScaleX 720/320 = 2.25 and bitmpScaleY 1280/480 ≈
		// 2.67; both are set before the pet view and swipe listener are built.
		GameUtil.bitmpScaleX = screenWidth / GameUtil.bitmapW;
		GameUtil.bitmpScaleY = screenHeight / GameUtil.bitmapH;
		this.setFullscreen(true);
		setContentView(R.layout.main);
		mRap = new RecordAndPlay(this);
		mobAdHelper = new MobAdHelper(this);
		AddMopubInterstitialAd();
		
		// nextInt(3) yields 0, 1 or 2, so direct_show becomes true one time in three.
		if(new Random().nextInt(3) == 0)
		{
			direct_show = true;
		}
		LinearLayout mLinearLayout = findViewById(R.id.GPuzzle);
		myView = new MySurfaceView(this, getDisplayMetrics());
		mLinearLayout.addView(myView);
		myView.setOnTouchListener(GlideScreen.getTouchListener(myView, this));
		// Independently of direct_show, run(3) opens DialogActivity about one launch in three,
		// stopping any recording first.
		if (run(3)) {//1 / 3
			stopRecord();
			Intent i = new Intent(this, DialogActivity.class);
			this.startActivity(i);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.role_setting, menu);
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mobAdHelper != null) {
			mobAdHelper.destroy();
		}
		// The shared interstitial was made for this instance; the next onCreate makes a new one.
		if (mInterstitial != null) {
			mInterstitial.destroy();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backDialog();
		}
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.info:
			// Each selection builds and shows a fresh dialog instance.
			infoDialog = new InfoDialog(this);
			infoDialog.show();
			break;
		case R.id.about:
			aboutDialog = new AboutDialog(this, R.layout.about_dlg_view);
			aboutDialog.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mRap != null) {
			mRap.StopRecordOrPlay();
		}
		// The screen lock taken in onResume is let go here, so the next resume cannot leave it held.
		if (wLock != null) {
			wLock.release();
			wLock = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the screen stops idle animations and replays the prologue; the check guards
		// the case where either does not exist yet.
		if (myView.gThread != null && myView.petAni_prologue != null) {
			myView.gThread.setStopFlag();
			myView.petAni_prologue.start();
			myView.mStatus = State.PROLOGUE;
		}
		// The flag is cleared after use, so one return yields at most one interstitial attempt.
		if(isReturnFromPuzzle)
		{
			showInterstitialAds();
			isReturnFromPuzzle = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A screen-bright lock is taken on every resume; it is released in onUserLeaveHint or
		// onPause, which also null wLock.
		wLock = pManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LW");
		wLock.acquire();
	}

	@Override
	protected void onUserLeaveHint() {
		if (wLock != null) {
			wLock.release();
			wLock = null;
		}
	}

	public void startRecord() {
		// Skipped while RecordAndPlay already reports running, so a second call does not start
		// another session.
		if (mRap != null && !mRap.isRunning()) {
			mRap.ReadyRecordAndPlay();
		}

	}

	public void stopAudioRecord() {
		if (mRap != null) {
			mRap.StopRecordOrPlay();
		}
	}

	public void stopRecord() {
		if (mRap != null) {
			mRap.StopRecordOrPlay();
		}
	}

	public void backDialog() {
		new AlertDialog.Builder(MainActivity.this)
				.setTitle(getResources().getText(R.string.ms_ExitDialog))
				.setIcon(R.drawable.monkey_boy_icon_big_)
				.setMessage(getResources().getText(R.string.ms_message))
				.setPositiveButton(
						getResources().getText(R.string.ms_DialogPostButton),
						new ExitClickListener(this))
				.setNegativeButton(
						getResources().getText(R.string.ms_DialogNegaButton),
						new MainCancelClickListener(this)).create().show();
	}

	@Override
	public void RP_OnError() {
	}

	@Override
	public void RP_OnStartPlay() {
		myView.stopAnimation();
		myView.petAni_speak.start();
		myView.mStatus = State.SPEAK;
		// Clearing the background thread's flag keeps it from starting idle animations over the
		// speaking one.
		myView.gThread.setStopFlag();
	}

	@Override
	public void RP_OnStartRecord() {
		myView.stopAnimation();
		myView.petAni_listen.start();
		myView.gThread.setStopFlag();
	}

	@Override
	public void RP_OnStopPlay() {
		myView.stopAnimation();
		myView.runIdleAction();
	}

	@Override
	public void RP_OnStopRecord() {
	}

	/**
	 * nextInt() may be negative, but % still gives 0 for any multiple: -6 % 3 is 0 (true) and 7 %
	 * 3 is 1 (false), so type 3 is true about one time in three.
	 */
	public boolean run(int type) {

		if (generator.nextInt() % type == 0)
			return true;

		return false;
	}

	/**
	 * Per-instance cap and counter for showInterstitialAds; the count starts at 0 in each new
	 * activity.
	 */
	final int Ads_max_count=3;
	int Ads_current_count=0;
}
