/*
 * Runs a full-screen menu screen. onCreate works out the button rectangles from the screen
 * metrics, picks a layout by screen width and loads a click sound. onTouchEvent hit-tests each
 * press against six rectangles: it presses a button on MainView1 on down and releases it on up,
 * while a horizontal drag over a separate region scrolls MainView2. The button field, shared
 * between down and up events, ties the two halves of a tap together. The start button calls
 * game(), which combines the static level with MainView2's current scene into a content index and
 * starts Wait with it.
 */
package fan.fan;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.kuguo.ad.KuguoAdsManager;
import com.umeng.analytics.MobclickAgent;

import zuo.qi.fan.R;

public class XuanwuActivity extends Activity {
	private MainView1 mv1;
	private MainView2 view2;
	private float y1, y2;
	/**
	 * Scene shown by MainView2, starting at 1; the two arrow buttons move it by one, and a drag
	 * resyncs it from the view.
	 */
	private int jing = 1;
	/**
	 * Up to 12 streams may play at once; the pool is released in onDestroy.
	 */
	private SoundPool soundpool = new SoundPool(12, AudioManager.STREAM_MUSIC,
			100);
	private int soundid1;
	/**
	 * Song chosen elsewhere through setmusic; this placeholder value selects the default-song path
	 * in game().
	 */
	private static String music = "默认歌曲";
	private static boolean touchable = true;
	/**
	 * X edges of the button rectangles from num1 through Vewnumber; rectangle k (1 to 4) spans
	 * num[k-1] to num[k+4] across, and numb gives its y edges the same way.
	 */
	private float[] num;
	private float[] numb;
	private float[] num1 = { 15, 60, 75, 369, 365, 45, 90, 108, 424, 480, 0,
			120, 144, 144, 245, 71, 72, 172, 172, 292, 0, 120 };
	static private int level = 1;
	static private int changjing = 1;
	private boolean changeview = false;
	private int button = 0;
	private float oldx = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Screens 800 px wide or more switch these two views to their high mode before the
		// matching layout is inflated below.
		if (width >= 800) {
			PointerView2.sethigh();
			TimeView.sethigh();
		}
		int height = dm.heightPixels;
		Vewnumber vn = new Vewnumber(width, height);
		// A new menu's badge starts at level 1.
		level = 1;
		num = vn.getx(num1);
		// Button 5's vertical span comes from y1 and y2 instead of numb.
		y1 = vn.gety(255);
		y2 = vn.gety(306);
		numb = vn.gety(new float[] { 280, 280, 140, 140, 245, 310, 310, 195,
				195, 292, 0, 80 });

		// 去掉Activity上面的状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The full-screen flag and the no-title request above come before setContentView, because
		// window features cannot be requested once content is set.
		if (width >= 800) {
			setContentView(R.layout.main2);
		} else {
			setContentView(R.layout.main);
		}

		soundid1 = soundpool.load(this, R.raw.touch2, 1);
		mv1 = (MainView1) findViewById(R.id.mv1);
		view2 = (MainView2) findViewById(R.id.view2);
		ConnectivityManager conMan=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo == null ? NetworkInfo.State.DISCONNECTED : wifiInfo.getState();
		Log.i("wifi", wifi.toString()); 
		// Push messages are only requested when the Wi-Fi state is anything other than
		// DISCONNECTED; a device without Wi-Fi counts as DISCONNECTED.
		if(!wifi.toString().equals("DISCONNECTED")){
		    //收集推送信息
			KuguoAdsManager.getInstance().receivePushMessage(this, false);
		Log.i("wifi", wifi.toString()); 
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The sound pool is released before the activity is torn down, so no click can play after
		// this.
		soundpool.release();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		if (action == MotionEvent.ACTION_DOWN) {
			// A press starts with no button, even when the last release never came here.
			button = 0;
			// 起点位移
			if (x > Vewnumber.getx(109) && x < Vewnumber.getx(369)
					&& y > Vewnumber.gety(96) && y < Vewnumber.gety(225)) {
				// A press here can also land on a button, and then both the drag and the button
				// run for the same gesture.
				changeview = true;
				oldx = x;
			}
			// 判断当前位置处在哪个按钮区域
			if (x > num[0] && x < num[5] && y > numb[0] && y < numb[5]) {
				button = 1;
			}
			// The checks run in order, so where rectangles overlap the last match sets button.
			if (x > num[1] && x < num[6] && y > numb[1] && y < numb[6]) {
				button = 2;
			}
			if (x > num[2] && x < num[7] && y > numb[2] && y < numb[7]) {
				button = 3;
			}
			if (x > num[3] && x < num[8] && y > numb[3] && y < numb[8]) {
				button = 4;
			}
			if (x > num[4] && x < num[9] && y > y1 && y < y2) {
				button = 5;
			}
			if (x > num[10] && x < num[11] && y > numb[10] && y < numb[11]) {
				button = 6;
			}
			// Buttons 3 and 4 scroll MainView2 by one scene only while jing stays within 1 to 3;
			// for example, with jing at 3, button 4 gives just the press and the sound.
			switch (button) {
			case 1:
				mv1.down(0);
				mv1.changelevel(0);
				soundpool.play(soundid1, 7, 7, 1, 0, 1);
				break;
			case 2:
				mv1.down(1);
				mv1.changelevel(1);
				soundpool.play(soundid1, 7, 7, 1, 0, 1);
				break;
			case 3:
				mv1.down(2);
				if (jing >= 2) {
					view2.setchangjing(1,Vewnumber.getx(200));
					jing--;
				}
				soundpool.play(soundid1, 7, 7, 1, 0, 1);
				break;
			case 4:
				mv1.down(3);
				if (jing <= 2) {
					view2.setchangjing(2,Vewnumber.getx(200));
					jing++;
				}
				soundpool.play(soundid1, 7, 7, 1, 0, 1);
				break;
			case 5:
				mv1.down(4);
				soundpool.play(soundid1, 7, 7, 1, 0, 1);
				game();
				break;
			case 6:
				// The song list opens on press; the matching release only calls mv1.music(false).
				Intent intent2 = new Intent();
				intent2.setClass(this, Musiclist.class);
				startActivity(intent2);
				soundpool.play(soundid1, 7, 7, 1, 0, 1);
				mv1.music(true);
				break;
			}
		}
		// Releasing resets button to 0.
		if (action == MotionEvent.ACTION_UP) {
			if (changeview) {
				// After a drag, MainView2 settles and jing is read back, so the arrow buttons
				// continue from the scene now shown.
				view2.setview();
				jing = view2.getchangjing();
				changeview = false;
				Log.i("t", "t");
			}
			switch (button) {
			case 1:
				mv1.up(0);
				button = 0;
				break;
			case 2:
				mv1.up(1);
				button = 0;
				break;
			case 3:
				mv1.up(2);
				button = 0;
				break;
			case 4:
				mv1.up(3);
				button = 0;
				break;
			case 5:
				mv1.up(4);
				button = 0;
				break;
			case 6:mv1.music(false);
         button=0;
         break;
			}
		}
		if (action == MotionEvent.ACTION_MOVE && changeview) {
			// Only the change since the last event is passed, because oldx moves to x each time.
			view2.xchange(x - oldx);
			oldx = x;
		}
		// Every touch event is consumed.
		return true;
	}

	private void game() {
		// content works out to (level - 1) * 3 + (changjing - 1) for level and scene in 1 to 3;
		// for example, level 2 with scene 3 gives 5, and any other pair leaves 0.
		int content = 0;
		changjing=view2.getchangjing();
		switch (level) {
		case 1:
			switch (changjing) {
			case 1:
				content = 0;
				break;
			case 2:
				content = 1;
				break;
			case 3:
				content = 2;
				break;
			default:break;
			}
			break;
		case 2:
			switch (changjing) {
			case 1:
				content = 3;
				break;
			case 2:
				content = 4;
				break;
			case 3:
				content = 5;
				break;
			default:break;
			}
			break;
		case 3:
			switch (changjing) {
			case 1:
				content = 6;
				break;
			case 2:
				content = 7;
				break;
			case 3:
				content = 8;
				break;
			default:break;
			}
			break;
		}
		Intent intent = new Intent(getApplicationContext(), Wait.class);
		Bundle bd = new Bundle();
		bd.putInt("content", content);
		// The song is handed to DanceActivity through static calls before Wait is started.
		if(music.equals("默认歌曲")){
			DanceActivity.setmoren();
		}else{
		DanceActivity.music(music);
		}
		// The int sits inside a nested Bundle, so the reader must fetch the bundle "con" first and
		// then "content".
		intent.putExtra("con", bd);
		startActivity(intent);
	}

	/**
	 * level is static, so it outlives each instance until onCreate sets it back to 1.
	 */
	public static void setlevel(int alevel) {
		level = alevel;
	}

	public static int getlevel() {
		return level;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the menu; every key returns true and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} 
		return true;
	}

	/**
	 * Only ever sets the flag to true.
	 */
	public static void changetouchable() {
		touchable = true;
	}

	public static void setmusic(String amusic) {
		music = amusic;
	}
}
