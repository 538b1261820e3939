/*
 * Runs the puzzle screen. onCreate sets up a fullscreen layout, uses the bitmap from the
 * Application context as the background, gives three image buttons fixed ids handled in onClick,
 * and then calls initControls, which links the level spinner to mJigsawView and starts the timer.
 * A background thread posts TIME_MESSAGE to mHandler once a second while isGaming is true; the
 * handler shows second as m:ss, and onDestroy clears isGaming to end the thread. The play button
 * scales the shared bitmap to the puzzle view and hands it over, and the options menu shares or
 * saves mBitmap as a PNG. Several fields are static, so every instance of this activity shares
 * them.
 */
package talking.toy.funny.donkey.puzzle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import talking.toy.funny.donkey.ApplicationBitmap;
import talking.toy.funny.donkey.R;
import talking.toy.funny.donkey.main.MobAdHelper;

public class PuzzleActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, ViewSwitcher.ViewFactory {
	/**
	 * Message codes for mHandler; only TIME_MESSAGE changes anything on screen.
	 */
	private static final int INIT_MESSAGE = 1;
	private static final int TIME_MESSAGE = 2;
	private ImageView startBtn;//开始游戏按钮
	private Spinner levelSp;//难度选择
	private ImageView viewPics;
	private ImageView levelPic;
	private TextView text;
	/**
	 * Set to 1 when the play button is pressed; being static, it keeps that value across activity
	 * instances.
	 */
	public static int m_IsPlay;//是否换图标志
	int level;
	View rootView;
	TextView stepNumTV;
	TextView timeTV;
	ApplicationBitmap applicationBitmap;
	public static Vibrator vibrator;
	// 屏幕分辨率
	public static DisplayMetrics dm;
	int dmWidth;
	int dmHeight;
	/**
	 * onCreate puts these onto the three buttons in place of their layout ids, so onClick can
	 * switch on constants.
	 */
	private static final int VIEW_ID = 0x1234690;
	private static final int LEVEL_ID = 0x1234691;
	private static final int PLAY_ID = 0x00123459;

	/** 拼图界面 */
	public static PuzzleView mJigsawView;
	/** 是否完成游戏 */
	public static boolean isSuccess = false;
	/** 是否开始游戏 */
	private static boolean isPlay = false;
	/** 是否开始计时 */
	volatile boolean isGaming = false;
	public static int m_touchPlay;
	/**
	 * Makes sure only one timer thread is started per activity instance; it is never reset once
	 * set.
	 */
	boolean isFirstThread = false;

	// 计时
	volatile int second = 0;
	Bitmap mBitmap;
	private String appName;

	/**
	 * The Handler is built while the activity is constructed, so it is bound to the main thread's
	 * looper and may update views for messages sent by the timer thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_MESSAGE:
				break;

			case TIME_MESSAGE:
				// 计时器
				if (isGaming) {
					// Example: with second at 75 this shows "1:15".
					timeTV.setText(timeParser(second));
				} else {
					timeTV.setText("0");
				}
				break;
			}
		}
	};

	/** 初始化 */
	private void initControls() {
		iMain = new MainImpl();
		
		levelSp=findViewById(R.id.spinner1);
		levelSp.setAdapter(iMain.getLevelAdapter(this));
		levelSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner position 0 maps to level 2, position 1 to level 3, and so on.
				mJigsawView.setLevel(position + 2);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// findViewById only works here because onCreate has already called setContentView.
		mJigsawView = findViewById(R.id.jigView);
		// applicationBitmap has to be assigned before this point; onCreate does that before it
		// calls initControls.
		mBitmap = applicationBitmap.getmBitmap();
		stepNumTV = findViewById(R.id.stepNumTV);
		stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
		timeTV = findViewById(R.id.timeTV);
		timeTV.setText(timeParser(second));

		if (!isPlay) {
			isPlay = true;
		}
		// 开始计时
		isGaming = true;
		second = 0;
		mJigsawView.setStep(0);
		mJigsawView.setGaming(isGaming);
		if (!isFirstThread) {
			isFirstThread = true;
			new Thread(new Runnable() {
				public void run() {
					// Each pass sends the tick before it increments, so the first tick shows 0:00;
					// the thread stops on the first check after onDestroy clears isGaming.
					while (isGaming) {
						Message message = new Message();
						message.what = TIME_MESSAGE;
						mHandler.sendMessage(message);
						second++;
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
					}
				}
			}).start();
		}
		// 发送信息
		Message message = new Message();
		message.what = INIT_MESSAGE;
		mHandler.sendMessage(message);
	}

	/** 把秒转换成指定格式：分:秒 */
	final String timeParser(int sec) {
		StringBuffer sb = new StringBuffer();
		sb.append(sec / 60).append(":");
		int second = sec % 60;
		if (second >= 10) {
			sb.append(second);
		} else {
			sb.append("0" + second);
		}
		return sb.toString();
	}

	/**
	 * Writes mBitmap as a full-quality PNG to the external storage root, named after the app with
	 * a random suffix from 0 to 199, so it may overwrite an earlier file. It asks the media
	 * scanner to index the file and returns the file URI, or null if the file can't be opened for
	 * writing.
	 */
	public Uri ccsSaveShare() {

		File f = new File(Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.app_name)
				+ new Random().nextInt(200) + ".png");
		try {
			// A failure here is ignored; opening the FileOutputStream below creates or truncates
			// the file anyway, and a real failure shows up there.
			f.createNewFile();
		} catch (IOException e) {
		} // create a file to write bitmap data
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
			return null;
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Uri imageUri = Uri.parse("file:///" + f.toString());
		this.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
		return imageUri;
	}

	/**
	 * 难度选择对话框
	 */
	public void levelOptions() {

		String[] items = new String[] { getString(R.string.puzzle_easy),
				getString(R.string.puzzle_normal),
				getString(R.string.puzzle_hard),
				getString(R.string.puzzle_vidhard) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.choose)).setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(items, 0,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								mJigsawView.setLevel(which + 2);
							}
						});
		builder.show();// 显示对话框
	}

	/**
	 * Factory for ViewSwitcher: each call returns a new wrap-content ImageView that is scaled to
	 * fit and centered.
	 */
	public View makeView() {

		ImageView i = new ImageView(this);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return i;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case VIEW_ID:
			viewPics();
			break;
		case LEVEL_ID:
			// isShown is false when the puzzle view or any ancestor is hidden; only in that case
			// does this button start a round with the timer, and it always opens the level dialog.
			if (!mJigsawView.isShown()) {
				if (!isPlay) {
					isPlay = true;
				}
				// 开始计时
				isGaming = true;
				second = 0;
				mJigsawView.setStep(0);
				mJigsawView.setGaming(isGaming);
				if (!isFirstThread) {
					isFirstThread = true;
					new Thread(new Runnable() {
						public void run() {
							while (isGaming) {
								Message message = new Message();
								message.what = TIME_MESSAGE;
								mHandler.sendMessage(message);
								second++;
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
								}
							}
						}
					}).start();
				}

			}
			levelOptions();
			break;
		case PLAY_ID:
			m_IsPlay = 1;
			// 开始游戏
			mBitmap = applicationBitmap.getmBitmap();
			// The puzzle view must already be laid out, because createScaledBitmap throws on a
			// width or height of zero.
			mBitmap = Bitmap.createScaledBitmap(mBitmap,
					mJigsawView.getWidth(), mJigsawView.getHeight(), true);
			// On the first play this only sets the flag; the bitmap is handed over further down in
			// every case.
			if (!isPlay) {
				isPlay = true;
			} else {
				mJigsawView.setBitmap(mBitmap);
			}
			// 开始计时
			isGaming = true;
			second = 0;
			mJigsawView.setStep(0);
			mJigsawView.setGaming(isGaming);
			if (!isFirstThread) {
				isFirstThread = true;
				new Thread(new Runnable() {
					public void run() {
						while (isGaming) {
							Message message = new Message();
							message.what = TIME_MESSAGE;
							mHandler.sendMessage(message);
							second++;
							try {
								Thread.sleep(1000);
							} catch (Exception e) {
							}
						}
					}
				}).start();
			}
			// 发送信息
			Message message = new Message();
			message.what = INIT_MESSAGE;
			mHandler.sendMessage(message);
			mJigsawView.setVisibility(View.VISIBLE);
			mJigsawView.setBitmap(mBitmap);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		text = new TextView(this);
		// The link and italic spans run from offset 15 to the end, so the characters they cover
		// depend on how long the app name is.
		SpannableString spanText = new SpannableString(
				this.getResources().getString(R.string.app_name)
						+ "-More Talking App for android.");
		// 添加超链接
		spanText.setSpan(
				new URLSpan(
						"https://play.google.com/store/apps/details?id=com.example.moreapps"),
				15, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置斜体
		spanText.setSpan(new StyleSpan(Typeface.ITALIC), 15, spanText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(spanText);
		// 如果TextView中加入的是网址，那么需要下面这条语句，让其变成可以点击的超链接
		text.setMovementMethod(LinkMovementMethod.getInstance());

		// 屏幕分辨率相关
		dm = getApplicationContext().getResources().getDisplayMetrics();
		dmWidth = dm.widthPixels;
		dmHeight = dm.heightPixels;
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.puzzle_entry_layout);

		mobAdHelper = new MobAdHelper(this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// init controllers
		applicationBitmap = (ApplicationBitmap) getApplicationContext();

		rootView = findViewById(R.id.playlevel_rootView);
		rootView.setBackgroundDrawable(new BitmapDrawable(getResources(),
				applicationBitmap.getmBitmap()));
		
		viewPics = findViewById(R.id.viewBtn);
		viewPics.setId(VIEW_ID);
		viewPics.setOnClickListener(this);
		
		levelPic = findViewById(R.id.levelicon);
		levelPic.setId(LEVEL_ID);
		levelPic.setOnClickListener(this);
		
		startBtn = findViewById(R.id.playButton);
		startBtn.setId(PLAY_ID);
		startBtn.setOnClickListener(this);

		// Called last because it needs the inflated views and applicationBitmap.
		initControls();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menuoption, menu);
		return true;
	}

	private MainImpl iMain;
	private MobAdHelper mobAdHelper;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mobAdHelper != null) {
			mobAdHelper.destroy();
		}
		// Ends the timer thread, which runs while isGaming is true.
		isGaming = false;
		// Unless the play button has replaced it with a scaled copy, mBitmap is the same object
		// that applicationBitmap.getmBitmap() returns, so this recycles that shared bitmap.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}

		System.gc();

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.shareimage:

			// insertImage returns null when it fails; the code then falls back to ccsSaveShare,
			// and if that fails too it leaves without sharing.
			String path = MediaStore.Images.Media.insertImage(
					this.getContentResolver(), mBitmap, null, null);
			Uri uri;

			if (path == null) {
				uri = ccsSaveShare();
				if (uri == null)
					break;
			} else {
				uri = Uri.parse(path);
			}
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(
					Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name)
							+ "  Picture");
			// Sends the styled link text built in onCreate.
			intent.putExtra(Intent.EXTRA_TEXT,
					text.getText());

			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);

			startActivity(Intent.createChooser(intent, getTitle()));
			break;
		// Writes the same kind of PNG as ccsSaveShare but at a relative "mnt/sdcard/" path, and
		// shows a toast instead of returning a URI.
		case R.id.savepic:
			String btnimgname = getResources().getString(
					R.string.app_name);
			File f = new File("mnt/sdcard/" + btnimgname + new Random().nextInt(200)
					+ ".png");
			try {
				f.createNewFile();
			} catch (IOException e) {
			} // create a file to write bitmap data
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
				break;
			}
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Uri imageUri = Uri.parse("file:///" + f.toString());
			this.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));

			Toast.makeText(this,
					"Already saved to the photo album",
					Toast.LENGTH_LONG).show();

			break;

		}
		// Both handled items still fall through to the superclass result instead of returning
		// true.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		return false;
	}
	
	@SuppressLint("InflateParams")
	public void viewPics() {
		View layout = getLayoutInflater().inflate(R.layout.cou_pic_img,
				(ViewGroup) findViewById(R.id.cou_full_image_layout));
		ImageView bgImage = layout.findViewById(R.id.fullImage);
		final Dialog imageDialog = new Dialog(this, R.style.dialog);

		imageDialog.setCancelable(false);
		imageDialog.setContentView(layout);
		imageDialog.show();

		bgImage.setBackgroundDrawable(new BitmapDrawable(getResources(),
				applicationBitmap.getmBitmap()));
		bgImage.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageDialog.dismiss();
			}
		});

		imageDialog.setCanceledOnTouchOutside(true);

	}

}
