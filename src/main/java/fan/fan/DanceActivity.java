/*
 * Runs one timed rhythm-game session on Android: each round shows a random sequence of directions
 * that the player taps in order, then grades a final press by timing, followed by a scripted
 * "station" phase. onCreate must run its steps in order: choose the touch-zone coordinates from
 * screen width, set quick from the CPU speed, then call init to build the sequences, music and
 * images, and only then inflate the layout and start the worker thread. The worker thread (run)
 * drives the phases and writes the timing and gating fields. onTouchEvent on the UI thread reads
 * those fields to map each tap to a zone and score it. Best scores are kept per content index in
 * the activity's preferences.
 */
package fan.fan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

import zuo.qi.fan.R;

/**
 * Implements Runnable so onCreate can hand the activity itself to a worker thread whose run method
 * plays the whole session.
 */
public class DanceActivity extends Activity implements Runnable {

	/**
	 * This class only ever sets this to true, in onCreate, and it is static, so it stays true for
	 * later instances in the same process; it selects the first set of count tables in
	 * setallpoints instead of the ones ending in 1.
	 */
	private static boolean quick = false;
	/**
	 * Set by music(String) and cleared by setmoren(); run reads it to choose between the file path
	 * in music1 and the bundled resource in music.
	 */
	private static boolean bendi = false;
	private static String music1 = null;
	
	/**
	 * Direction the current press must match, captured at ACTION_DOWN; -1 for an empty row, which
	 * no zone value 0 to 3 can equal.
	 */
	private static int point = -1;
	/**
	 * Position within the current row; reset to 0 at tick 80 of each round and again once a row is
	 * completed.
	 */
	private static int pointIndex = 0;
	/**
	 * Gates khandler: true after a full row is matched or when the station phase opens; false at
	 * tick 80, after one graded press, and when the station phase closes.
	 */
	private static boolean scoringOpen = true;
	
	private static int[] points = new int[1000];

	/**
	 * One row per pointer round; row i has as many cells as the chosen count table's entry i, each
	 * a random direction 0 to 3; static so getallpoints can hand it out.
	 */
	private static int[][] allpoints1;
	/**
	 * Holds the same array reference as allpoints1 after setallpoints, so changearray reinstalls
	 * that same table.
	 */
	private static int[][] allpoints2;
	
	public static int[][] getallpoints(){
		return allpoints1;
	}
	
	private int[] pointerImages;
	
	private int cpu;
	private int totalCount;
	private int background;
	private int music;
	private int contentIndex;
	private boolean high = false;

	private BestscoreView bview;
	private YourscoreView yview;
	private PointerView2 pview2;
	private PointerView1 pview1;
	private TimeView timeview;
	
	/**
	 * Round counter for pview1Console, running from 0 up to allpoints1.length.
	 */
	private int huihe = 0;

	/**
	 * Up to 12 simultaneous streams on the music stream; released in both the back-key path and
	 * onDestroy.
	 */
	private SoundPool soundpool = new SoundPool(12, AudioManager.STREAM_MUSIC, 100);
	/**
	 * Set by the back key or onDestroy; the worker loops check it on every tick and the phases
	 * that follow exit through their own checks.
	 */
	private boolean stop = false;
	/**
	 * Turned on at station tick 66 and never turned off here, so station-phase presses during the
	 * first 66 ticks score nothing.
	 */
	private boolean touchable = false;
	/**
	 * Chooses which branch khandler and pointhandler take: pointer rounds when true, station phase
	 * when false.
	 */
	private boolean pointerPhase = true;
	private boolean[] pointliveable = { true, false, false, false, false };

	/**
	 * Timing grade for a zone-4 press; starts at 0 (FALSETIME) and is rewritten by the worker
	 * inside each round.
	 */
	private int time;

	private final int FALSETIME = 0;
	private final int COMMONTIME = 1;
	private final int GOODTIME = 2;

	private int soundid1;
	private int soundid2;

	private AudioManager audio;
	private int number;

	private int s1;
	private int s2;
	private int s3;

	/**
	 * Builds allpoints1 for content index what: picks one count table from the fast or slow set,
	 * sizes each row by its entry, and fills every cell with a random direction. Must run after
	 * quick is decided, because it reads quick.
	 */
	public static void setallpoints(int what) {
		// Fallback one-element table holding 0: if what is outside 0 to 8 no case replaces it, and
		// allpoints1 ends up as a single empty row.
		int[] allcishu = new int[1];
		
		// Entry i is the number of taps in round i and the table length is the round count; for
		// example content 0 on a fast device opens with two rounds of 2 taps. A 0 entry, as in the
		// c, f and i tables, yields an empty row, which onTouchEvent handles by expecting no
		// direction.
		int[] allcishua = { 2, 2, 4, 4, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6, 6, 6, 4,
				4, 4, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, 6, 5,
				5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };


		int[] allcishub = { 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 4, 4,
				4, 4, 5, 5, 5, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7,
				7, 7 };

		int[] allcishuc = { 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5,
				7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 0, 4, 4, 4, 4, 4,
				6, 6, 6, 6, 6, 6, 6 };

		int[] allcishud = { 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6,
				6, 6, 6, 6, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 7, 8, 8, 8, 8, 8, 8, 8,
				6, 6, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
				5, 5 };

		int[] allcishue = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6,
				6, 6, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 8, 8, 8, 8, 8,
				8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 };

		int[] allcishuf = { 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6,
				6, 6, 6, 6, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
				0, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6 };

		int[] allcishug = { 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 7, 7, 7, 7,
				7, 7, 7, 7, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8,
				7, 7, 7, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
				6, 6, 6 };

		int[] allcishuh = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 7, 7,
				7, 7, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8,
				8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 };

		int[] allcishui = { 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7,
				7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
				0, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7 };
		
		int[] allcishua1 = { 2, 2, 4, 4, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6, 6, 6, 4,
				4, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, 6, 6,
				5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };


		int[] allcishub1 = { 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 4, 4,
				4, 5, 5, 5, 5, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7,
				7 };

		int[] allcishuc1 = { 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5,
				7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 0, 4, 4, 4, 4, 4,
				6, 6, 6, 6, 6, 6, 6 };

		int[] allcishud1 = { 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6,
				6, 6, 6, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 7, 8, 8, 8, 8, 8, 8,
				6, 6, 6, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };

		int[] allcishue1 = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 6, 6,
				6, 6, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 8, 8, 8, 8, 8,
				8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 };

		int[] allcishuf1 = { 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6,
				6, 6, 6, 6, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
				0, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6 };

		int[] allcishug1 = { 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 7, 7, 7, 7,
				7, 7, 7, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8,
				7, 7, 7, 7, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };

		int[] allcishuh1 = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 7,
				7, 7, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8,
				8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 };

		int[] allcishui1 = { 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7,
				7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
				0, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7 };

		if (quick) {
			switch (what) {
			case 0:
				allcishu = allcishua;
				break;
			case 1:
				allcishu = allcishub;
				break;
			case 2:
				allcishu = allcishuc;
				break;
			case 3:
				allcishu = allcishud;
				break;
			case 4:
				allcishu = allcishue;
				break;
			case 5:
				allcishu = allcishuf;
				break;
			case 6:
				allcishu = allcishug;
				break;
			case 7:
				allcishu = allcishuh;
				break;
			case 8:
				allcishu = allcishui;
				break;
			}
		}
		else{
			switch (what) {
			case 0:
				allcishu = allcishua1;
				break;
			case 1:
				allcishu = allcishub1;
				break;
			case 2:
				allcishu = allcishuc1;
				break;
			case 3:
				allcishu = allcishud1;
				break;
			case 4:
				allcishu = allcishue1;
				break;
			case 5:
				allcishu = allcishuf1;
				break;
			case 6:
				allcishu = allcishug1;
				break;
			case 7:
				allcishu = allcishuh1;
				break;
			case 8:
				allcishu = allcishui1;
				break;
			}
		}

		// Rows are jagged: each row gets its own length from the table, so a 0 entry gives a
		// zero-length row.
		allpoints1 = new int[allcishu.length][];
		for (int i = 0; i < allpoints1.length; i++) {
			allpoints1[i] = new int[allcishu[i]];
		}
		for (int ii = 0; ii < allpoints1.length; ii++) {
			for (int jj = 0; jj < allcishu[ii]; jj++) {
				// Math.random() is below 1, so the cast yields 0, 1, 2 or 3 with no value 4.
				allpoints1[ii][jj] = (int) (0 + Math.random() * 4);
			}
		}
		// Aliases, not copies: both fields point at the same rows.
		allpoints2 = allpoints1;
	}

	private int[] cishu = { 6033, 7200, 9533 };

	private int level = 1;
	private int difficultyIndex = 0;

	private int tailImageId;

	/**
	 * Eighteen drawable ids per theme, handed to PointerView1 and PointerView2 through set(); the
	 * B and C tables list the same ids.
	 */
	private int[] pointImagesA = { R.drawable.bp1a, R.drawable.bp2a,
			R.drawable.bp3a, R.drawable.bp4a, R.drawable.bp1b, R.drawable.bp2b,
			R.drawable.bp3b, R.drawable.bp4b, R.drawable.pa1a,
			R.drawable.pb2a, R.drawable.pc3a, R.drawable.pd4a, R.drawable.pa1,
			R.drawable.pb2, R.drawable.pc3, R.drawable.pd4, R.drawable.ck,
			R.drawable.cka };
	private int[] pointImagesB = { R.drawable.pba1, R.drawable.pbb1,
			R.drawable.pbc1, R.drawable.pbd1, R.drawable.pba2, R.drawable.pbb2,
			R.drawable.pbc2, R.drawable.pbd2, R.drawable.p1a, R.drawable.p2a,
			R.drawable.p3a, R.drawable.p4a, R.drawable.p1b, R.drawable.p2b,
			R.drawable.p3b, R.drawable.p4b, R.drawable.ck, R.drawable.cka };
	private int[] pointImagesC = { R.drawable.pba1, R.drawable.pbb1,
			R.drawable.pbc1, R.drawable.pbd1, R.drawable.pba2, R.drawable.pbb2,
			R.drawable.pbc2, R.drawable.pbd2, R.drawable.p1a, R.drawable.p2a,
			R.drawable.p3a, R.drawable.p4a, R.drawable.p1b, R.drawable.p2b,
			R.drawable.p3b, R.drawable.p4b, R.drawable.ck, R.drawable.cka };

	// y bounds of the touch areas
	private float[] numb = Vewnumber.gety(new float[] {
			150f, 193f, 193f, 193f, 66f, 271f, 320f, 320f, 320f,
			193f
			});
	/**
	 * Indices 0 to 4 are the left edges and 5 to 9 the right edges of touch zones 0 to 4, and numb
	 * is laid out the same way for top and bottom; zone 0, for example, spans 0 to 120 here before
	 * Vewnumber.getx converts the values.
	 */
	private float[] num1 = { 0f, 120f, 240f, 360f, 240f, 120f, 240f, 360f, 480f,
			360f, 152f, 193f, 193f, 193f, 66f, 262f, 320f, 320f, 320f,
			193f
			};
	// x bounds of the touch areas
	private float[] num = Vewnumber.getx(num1);

	/**
	 * Master gate for onTouchEvent: while false every tap is ignored but still consumed.
	 */
	private boolean touch = false;

	/**
	 * Tick lengths in milliseconds: time1 for the 100 ticks of a pointer round, time2 for each
	 * station tick; init lowers both for content 3 to 8.
	 */
	private int time1=25;
	private int time2=15;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Screens 800 pixels or wider get wider zone bounds and set high; this must precede init
		// because set() reads high to pick the background.
		if (screenWidth >= 800) {
			high = true;
			numb = Vewnumber.gety(new float[] { 
					150f, 220f, 220f, 220f, 120f, 271f, 320f, 320f, 320f,
					220f
					});
			num = Vewnumber.getx(new float[] { 0f, 180f, 280f, 380f, 280f, 120f, 
					280f, 380f, 480f,
					380f, 152f, 193f, 193f, 193f, 66f, 262f, 320f, 320f, 320f,
					193f });
		}

		// Read the maximum CPU frequency to decide whether the device is fast
		String result;
		try {
			result = "";
			ProcessBuilder cmd;
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			// Each pass appends all 24 bytes of the buffer as a String; zero bytes past the data
			// become characters that trim() strips below.
			while (in.read(re) != -1) {
				result = result + (new String(re));
			}
			in.close();
		} catch (final IOException e) {
			e.printStackTrace();
			result = "N/A";
		}
		try {
			// The sysfs value is in kHz, so "1512000" parses to 1512000, which is above 1000000
			// and sets quick; "N/A" or any other unparsable text leaves cpu at 0.
			cpu = Integer.parseInt(result.trim());
		} catch (NumberFormatException e) {
			cpu = 0;
		}
		
		if(cpu>1000000){quick = true;}

		// The content index arrives as the int "content" inside the Bundle extra "con".
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra("con");
		contentIndex = bundle.getInt("content");

		// init needs high and quick already settled, and its static image setters run before
		// setContentView below.
		init(contentIndex);

		audio = (AudioManager) getSystemService(AUDIO_SERVICE);

		for (int i = 0; i < 1000; i++) {
			points[i] = (int) (0 + Math.random() * 5);
		}

	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.game);

		AbsoluteLayout view = (AbsoluteLayout) findViewById(R.id.widget1);
		view.setBackgroundResource(background);

		bview = (BestscoreView) findViewById(R.id.bview);
		// best reads bview, so it must come after findViewById; show=true only loads the stored
		// score.
		best(contentIndex, true);
		yview = (YourscoreView) findViewById(R.id.yview);

		timeview = (TimeView) findViewById(R.id.timeview);

		pview2 = (PointerView2) findViewById(R.id.pview2);
		pview1 = (PointerView1) findViewById(R.id.pview1);

		// SoundPool loads asynchronously; the returned ids are kept for later play calls.
		soundid1 = soundpool.load(this, R.raw.succes, 1);
		soundid2 = soundpool.load(this, R.raw.miss, 2);

		// Started last so that every view field and sound id is set before the worker touches
		// them.
		Thread thread1 = new Thread(this);
		thread1.start();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent sees each foreground session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * Runs the whole game on a worker thread in a fixed order: music, pointer rounds, a view
	 * switch, the station phase, an array swap, a switch back, then the end screen. After each
	 * blocking phase a set stop halts and releases the music, and the later phases still run
	 * through their own stop checks.
	 */
	@Override
	public void run() {
		MediaPlayer mMusicPlayer = new MediaPlayer();
		if (!bendi) {
			mMusicPlayer.release();
			// create returns a player that is already prepared for the bundled resource.
			mMusicPlayer = MediaPlayer.create(this, music);
		} else {
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// The external file is used only when external storage is mounted.
					mMusicPlayer.setDataSource(music1);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			mMusicPlayer.prepare();

		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		mMusicPlayer.start();

		pview1Console();
		if (stop) {

			if (mMusicPlayer != null) {
				mMusicPlayer.stop();
				mMusicPlayer.release();
				mMusicPlayer = null;
			}
		}

		changeview(true);

		if (stop) {
			if (mMusicPlayer != null) {
				mMusicPlayer.stop();
				mMusicPlayer.release();
				mMusicPlayer = null;
			}
		}

		pview2Console();
		if (stop) {
			if (mMusicPlayer != null) {
				mMusicPlayer.stop();
				mMusicPlayer.release();
				mMusicPlayer = null;
			}
		}

		// Reinstalls the row table into pview1 before the view switch back.
		changearray();
		pview1.sett();
		
		changeview(false);
		if (stop) {
			if (mMusicPlayer != null) {
				mMusicPlayer.stop();
				mMusicPlayer.release();
				mMusicPlayer = null;
			}
		}

		pview1.setfalse();
		timeview.setfalse();
		pview2.setshowgv();
		// Null here if a stop branch already released it, so the player is released only once.
		if (mMusicPlayer != null) {
			mMusicPlayer.stop();
			mMusicPlayer.release();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Log.i("ch", String.valueOf(huihe));
		Log.i("ch2", String.valueOf(stationTick));
		int what = -1;
		// Coordinates are tested only while touch is on; pointCount is refreshed on every event
		// from the row index pview1 reports.
		if (touch) {
			float x = event.getX();
			float y = event.getY();
			pointCount = allpoints1[pview1.gett()].length;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(pointCount!=0){
				// The expected direction is taken at ACTION_DOWN for the current pointIndex. It
				// must be read before TouchHandler, because pointhandler compares against it and
				// then advances pointIndex. An empty row expects no direction.
				point = allpoints1[pview1.gett()][pointIndex];}
				else{point = -1;}
				Log.i("jjj", String.valueOf(stationTick));
				Log.i("huihe", String.valueOf(huihe));
				// Zone i is the box num[i] < x < num[i+5], numb[i] < y < numb[i+5]; zones 0 to 4
				// map to 4, 2, 1, 3, 0, and where boxes overlap the later test wins.
				if (x > num[0] && x < num[5] && y > numb[0] && y < numb[5]) {
					what = 4;
				}
				if (x > num[1] && x < num[6] && y > numb[1] && y < numb[6]) {
					what = 2;
				}
				if (x > num[2] && x < num[7] && y > numb[2] && y < numb[7]) {
					what = 1;
				}
				if (x > num[3] && x < num[8] && y > numb[3] && y < numb[8]) {
					what = 3;
				}
				if (x > num[4] && x < num[9] && y > numb[4] && y < numb[9]) {
					what = 0;
				}

				// what stays -1 for a tap outside every zone, so nothing is handled.
				if (what < 5 && what > -1)
					TouchHandler(what);

				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
		}
		// Always consumes the event, whether or not it hit a zone.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, so volume changes are applied by hand here instead of
		// by the system.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audio.adjustVolume(AudioManager.ADJUST_LOWER, 0);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audio.adjustVolume(AudioManager.ADJUST_RAISE, 0);
		}
		// Saves the best score, releases the sound pool and nulls it so onDestroy skips a second
		// release, then sets stop for the worker.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			best(contentIndex, false);
			if (soundpool != null)
				soundpool.release();
			soundpool = null;
			stop = true;
			finish();
		}
		return true;
	}

	@Override
	protected void onDestroy() {

		// Stops the worker and saves the best score again; best(false) only writes when the score
		// beats the stored value, so repeated calls are harmless.
		stop = true;
		best(contentIndex, false);
		if (soundpool != null)
			soundpool.release();
		finish();
		super.onDestroy();
	}

	private void pview1Console() {
		if(contentIndex==0&&!quick){
			
		}
		// Each round lasts 100 ticks of time1 ms, about 2.5 s at 25 ms or 2 s at 20 ms, and a stop
		// is seen within one tick.
		huihe = 0;
		while (true) {
			if (huihe>=allpoints1.length) {
				break;
			}
			if (stop) {
				break;
			}
			for (int i = 0; i < 100; i++) {
				if (stop) {
					break;
				}
				
				// Timing windows within a round: ticks 62 to 67 and 72 to 79 are COMMONTIME and 68
				// to 71 are GOODTIME, about 100 ms at 25 ms per tick; from tick 80 to tick 61 of
				// the next round the grade stays FALSETIME.
				if (i == 62) {
					time = COMMONTIME;
				}
				if (i == 68) {
					time = GOODTIME;
				}
				if (i == 72) {
					time = COMMONTIME;
				}
				// Tick 80 starts the next row: index reset, final press closed, pview1 reset and
				// touches re-enabled after any miss.
				if (i == 80) {
					pointIndex = 0;
					scoringOpen = false;
					time = FALSETIME;
					pview1.init();
					touch = true;
				}
				timeview.setbd(0);
				try {
					Thread.sleep(time1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			// Signals the end of a round to the timer view before the counter advances.
			timeview.setbd(1);
			huihe++;
		}

	}

	/**
	 * true ends the pointer rounds and opens the station phase after a 2 s pause; false closes the
	 * station phase, waits 2 s, then restores the pointer views.
	 */
	private void changeview(boolean bool) {
		if (bool) {
			pointerPhase = false;
			pview1.setfalse();
			timeview.setfalse();

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// khandler takes its station branch only while scoringOpen is true, so the branch
			// would be unreachable without this line.
			scoringOpen = true;
			pview2.setmarktrue();
			pview2.setable(0, true);
			touch = true;
		} else {
			pview2.setfalse();
			// Closing scoring and touch before the pause keeps taps during the 2 s gap from
			// reaching either handler.
			scoringOpen = false;
			touch = false;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			pointerPhase = true;
			timeview.settrue();
		}
	}

	private int stationTick = 0;
	/**
	 * Runs totalCount ticks of time2 ms; content 0, for example, is 6033 ticks of 15 ms, about 90
	 * s, with station changes fired at scripted ticks by stationConsole.
	 */
	private void pview2Console() {
		initStation();
		stationTick = 0;
		while (true) {
			if (stationTick >= totalCount) {
				break;
			}
			// Runs before the stop check, so a station switch scheduled for this tick still fires.
			stationConsole();
			if (stop) {
				break;
			}
			if (stationTick == 66) {
				touchable = true;
			}
			pview2.brush();
			try {
				Thread.sleep(time2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			stationTick++;
		}

	}

	private boolean unusedFlag = false;

	/**
	 * Handles zone 0, which maps to what 4. In the pointer phase it grades by the current timing
	 * window once a row is complete; in the station phase it scores if pview2 accepts 4; otherwise
	 * it counts a miss.
	 */
	private void khandler() {
		if (scoringOpen) {
			if (pointerPhase) {
				switch (time) {
				// A press outside the windows is a miss: pview1 resets and touch stays off until
				// tick 80 of the next round.
				case FALSETIME:
					pview1.setfalse();
					timeview.showhow(2);
					soundpool.play(soundid2, 10, 10, 2, 0, 1);
					touch = false;
					break;
				case COMMONTIME:
					soundpool.play(soundid1, 7, 7, 1, 0, 1);
					yview.setscore(COMMONTIME, level);
					timeview.showhow(0);
					// Closing scoring after one graded press makes any second press in the same
					// round fall into the miss branch below.
					scoringOpen = false;
					break;
				case GOODTIME:
					soundpool.play(soundid1, 7, 7, 1, 0, 1);
					yview.setscore(GOODTIME, level);
					timeview.showhow(1);
					scoringOpen = false;
				}
			} else {
				if (touchable && pview2.selectx(4)) {
					soundpool.play(soundid1, 7, 7, 1, 0, 1);
					// Station hits pass FALSETIME, which is 0, as the grade, the same value
					// pointhandler passes.
					yview.setscore(FALSETIME, level);
				}
			}
		} else {
			pview1.setfalse();
			timeview.showhow(2);
			soundpool.play(soundid2, 10, 10, 2, 0, 1);
			touch = false;
		}

	}

	private int pointCount;

	/**
	 * Matches one tap against the expected direction. With a row {2, 0, 3} and pointCount 3, taps
	 * 2, 0, 3 move pointIndex 0 to 1 to 2, then the third resets it to 0 and opens scoring for the
	 * zone-0 press.
	 */
	private void pointhandler(int what) {
		if (pointerPhase) {
			if (point == what) {
				pview1.seti();
				if (pointIndex == pointCount - 1) {
					pointIndex = 0;
					scoringOpen = true;
				} else {
					pointIndex++;
				}
			} else {
				// A wrong direction resets pview1 and disables touch until tick 80 of the next
				// round.
				pview1.setfalse();
				touch = false;
			}
		} else {
			// In the station phase any direction zone scores if pview2 accepts it and tick 66 has
			// passed.
			if (touchable && pview2.selectx(what)) {
				soundpool.play(soundid1, 7, 7, 1, 0, 1);
				yview.setscore(0, level);
			}
		}
	}

	/**
	 * Sends zone 0 (what 4) to timing grading and the four direction zones to sequence matching.
	 */
	private void TouchHandler(int what) {
		if (what == 4) {
			khandler();
		} else {
			pointhandler(what);
		}
	}

	/**
	 * Reassigns allpoints1 from allpoints2 and pushes the table into pview1.
	 */
	public void changearray(){
		allpoints1 = allpoints2;
		pview1.setpoints(allpoints1);
	}
	
	/**
	 * Content indices form three groups of three: 0 to 2 keep level 1 and the default tick
	 * lengths, 3 to 5 use level 2, and 6 to 8 use level 3 with faster station ticks. Within each
	 * group set(1), set(2) and set(3) pick the theme.
	 */
	private void init(int contentIndex) {
		setS(contentIndex,true);
		switch (contentIndex) {
		case 0:
			difficultyIndex = 0;
			setallpoints(0);

			set(1);
			break;
		case 1:
			difficultyIndex = 1;
			setallpoints(1);
			set(2);
			break;
		case 2:
			difficultyIndex = 0;
			setallpoints(2);
			set(3);
			break;
		case 3:
			level = 2;
			difficultyIndex = 1;

			time1 = 20;
			time2 = 20;time2 = 12;
			setallpoints(3);
			set(1);
			break;
		case 4:
			level = 2;
			difficultyIndex = 1;

			time1 = 20;
			time2 = 20;
			time2 = 12;
			setallpoints(4);
			set(2);
			break;
		case 5:
			level = 2;
			difficultyIndex = 1;

			time1 = 20;
			time2 = 20;time2 = 12;
			setallpoints(5);
			set(3);
			break;
		case 6:
			level = 3;
			difficultyIndex = 2;

			time1 = 20;
			time2 = 11;
			setallpoints(6);
			set(1);
			break;
		case 7:
			level = 3;
			difficultyIndex = 2;

			time1 = 20;
			time2 = 11;
			setallpoints(7);
			set(2);
			break;
		case 8:
			level = 3;
			difficultyIndex = 2;

			time1 = 20;
			time2 = 11;
			setallpoints(8);
			set(3);
			break;
		}
	}

	/**
	 * Picks music, background, tail image and image table for theme 1, 2 or 3 and pushes the
	 * images to both pointer view classes through their static setters; high swaps in the
	 * wide-screen background.
	 */
	private void set(int i) {
		switch (i) {
		case 1:
			music = R.raw.a;
			background = R.drawable.ab;
			if (high) {
				background = R.drawable.hbackground1;

			}
			tailImageId = R.drawable.bt3a;
			PointerView2.sett3(tailImageId);
			pointerImages = pointImagesA;
			PointerView1.setp(pointerImages);
			PointerView2.setp(pointerImages);

			break;
		case 2:
			music = R.raw.vae;
			background = R.drawable.bbackground;
			if (high) {
				background = R.drawable.hbackground2;

			}
			tailImageId = R.drawable.bt4;
			PointerView2.sett3(tailImageId);
			pointerImages = pointImagesB;
			PointerView1.setp(pointerImages);
			PointerView2.setp(pointerImages);
			break;
		case 3:
			music = R.raw.d;
			background = R.drawable.cbackground;
			if (high) {
				background = R.drawable.hbackground3;

			}
			tailImageId = R.drawable.bt3a;
			PointerView2.sett3(tailImageId);
			pointerImages = pointImagesC;
			PointerView1.setp(pointerImages);
			PointerView2.setp(pointerImages);
			break;
		}
	}

	/**
	 * With show=true it loads the stored best for this content index into bview. With show=false
	 * it stores yview's score under the same key only if it is higher. Keys "a" to "i" map to
	 * indices 0 to 8, and a missing key reads as 0.
	 */
	public void best(int what, boolean show) {
		SharedPreferences mp = this.getPreferences(MODE_PRIVATE);
		if (show) {
			switch (what) {
			case 0:
				number = mp.getInt("a", 0);
				bview.setscore(number);
				break;
			case 1:
				number = mp.getInt("b", 0);
				bview.setscore(number);
				break;
			case 2:
				number = mp.getInt("c", 0);
				bview.setscore(number);
				break;
			case 3:
				number = mp.getInt("d", 0);
				bview.setscore(number);
				break;
			case 4:
				number = mp.getInt("e", 0);
				bview.setscore(number);
				break;
			case 5:
				number = mp.getInt("f", 0);
				bview.setscore(number);
				break;
			case 6:
				number = mp.getInt("g", 0);
				bview.setscore(number);
				break;
			case 7:
				number = mp.getInt("h", 0);
				bview.setscore(number);
				break;
			case 8:
				number = mp.getInt("i", 0);
				bview.setscore(number);
				break;
			}
		} else {
			switch (what) {
			case 0:
				if (yview.getscore() > mp.getInt("a", 0)) {
					SharedPreferences.Editor me = mp.edit();
					me.putInt("a", yview.getscore());
					me.commit();
				}
				break;
			case 1:
				if (yview.getscore() > mp.getInt("b", 0)) {
					SharedPreferences.Editor me = mp.edit();
					me.putInt("b", yview.getscore());
					me.commit();
				}
				break;
			case 2:
				if (yview.getscore() > mp.getInt("c", 0)) {
					SharedPreferences.Editor me = mp.edit();
					me.putInt("c", yview.getscore());
					me.commit();
				}
				break;
			case 3:
				if (yview.getscore() > mp.getInt("d", 0)) {
					SharedPreferences.Editor me = mp.edit();
					me.putInt("d", yview.getscore());
					me.commit();
				}
				break;
			case 4:
				if (yview.getscore() > mp.getInt("e", 0)) {
					SharedPreferences.Editor me = mp.edit();
					me.putInt("e", yview.getscore());
					me.commit();
				}
				break;
			case 5:
				if (yview.getscore() > mp.getInt("f", 0)) {
					SharedPreferences.Editor me = mp.edit();
					me.putInt("f", yview.getscore());
					me.commit();
				}
				break;
			case 6:
				if (yview.getscore() > mp.getInt("g", 0)) {
					SharedPreferences.Editor me = mp.edit();
					me.putInt("g", yview.getscore());
					me.commit();
				}
				break;
			case 7:
				if (yview.getscore() > mp.getInt("h", 0)) {
					SharedPreferences.Editor me = mp.edit();
					me.putInt("h", yview.getscore());
					me.commit();
				}
				break;
			case 8:
				if (yview.getscore() > mp.getInt("i", 0)) {
					SharedPreferences.Editor me = mp.edit();
					me.putInt("i", yview.getscore());
					me.commit();
				}
				break;
			}
		}
	}

	/**
	 * Switches the next session to play the file at astr instead of the bundled track.
	 */
	public static void music(String astr) {
		bendi = true;
		music1 = astr;
	}

	/**
	 * Returns to the bundled track for the next session.
	 */
	public static void setmoren() {
		bendi = false;
	}
	/**
	 * Sets the station-phase tick count per content index; an index outside 0 to 8 leaves
	 * totalCount at 0, so pview2Console exits at once.
	 */
	public void setS(int what,boolean quick) {
		switch (what) {
		case 0:
			totalCount = 6033;
			break;
		case 1:
			totalCount = 9000;
			break;
		case 2:
			totalCount = 7100;
			break;
		case 3:
			totalCount = 7500;
			break;
		case 4:
			totalCount = 11400;
			break;
		case 5:
			totalCount = 8800;
			break;
		case 6:
			totalCount = 8300;
			break;
		case 7:
			totalCount = 12200;
			break;
		case 8:
			totalCount = 9600;
			break;

		}
	}	

	/**
	 * Called once per station tick; at fixed tick numbers for the current content index it
	 * switches pview2 to station 0, 1 or 2, so changing time2 shifts these switches in real time.
	 */
	public void stationConsole() {

		switch (contentIndex) {
		case 0:
			if (stationTick == 1933) {
				pview2.selectstation(2);
			}
			if (stationTick == 3000) {
				pview2.selectstation(1);
			}
			if (stationTick == 3680) {
				pview2.selectstation(0);
			}
			break;
		case 1:
			if (stationTick == 750) {
				pview2.selectstation(1);
			}
			if (stationTick == 3150) {
				pview2.selectstation(0);
			}
			if (stationTick == 5500) {
				pview2.selectstation(1);
			}
			if (stationTick == 6000) {
				pview2.selectstation(0);
			}
			if (stationTick == 8200) {
				pview2.selectstation(1);
			}
			break;
		case 2:
			if (stationTick == 1750) {
				pview2.selectstation(0);
			}
			if (stationTick == 3580) {
				pview2.selectstation(1);
			}
			if (stationTick == 5550) {
				pview2.selectstation(2);
			}
			break;
		case 3:
			if (stationTick == 2000) {
				pview2.selectstation(1);
			}
			if (stationTick == 4550) {
				pview2.selectstation(0);
			}
			break;
		case 4:
			if (stationTick == 1400) {
				pview2.selectstation(1);
			}
			if (stationTick == 4000) {
				pview2.selectstation(0);
			}
			if (stationTick == 7200) {
				pview2.selectstation(1);
			}
			if (stationTick == 8000) {
				pview2.selectstation(0);
			}
			if (stationTick == 10000) {
				pview2.selectstation(1);
			}
			break;
		case 5:
			if (stationTick == 2100) {
				pview2.selectstation(0);
			}
			if (stationTick == 4600) {
				pview2.selectstation(1);
			}
			if (stationTick == 6970) {
				pview2.selectstation(2);
			}
			break;
		case 6:
			if (stationTick == 2100) {
				pview2.selectstation(1);
			}
			if (stationTick == 5000) {
				pview2.selectstation(0);
			}
			break;
		case 7:
			if (stationTick == 1000) {
				pview2.selectstation(1);
			}
			if (stationTick == 4200) {
				pview2.selectstation(0);
			}
			if (stationTick == 7700) {
				pview2.selectstation(1);
			}
			if (stationTick == 8600) {
				pview2.selectstation(0);
			}
			if (stationTick == 11300) {
				pview2.selectstation(2);
			}
			break;
		case 8:
			if (stationTick == 2268) {
				pview2.selectstation(0);
			}
			if (stationTick == 5000) {
				pview2.selectstation(1);
			}
			if (stationTick == 7400) {
				pview2.selectstation(2);
			}
			break;
		}

	}

	/**
	 * Sets the opening station before tick 0; the indices follow a 0, 2, 1 pattern that repeats
	 * for each group of three.
	 */
	public void initStation() {
		switch (contentIndex) {
		case 0:
			pview2.selectstation(0);
			break;
		case 1:
			pview2.selectstation(2);
			break;
		case 2:
			pview2.selectstation(1);
			break;
		case 3:
			pview2.selectstation(0);
			break;
		case 4:
			pview2.selectstation(2);
			break;
		case 5:
			pview2.selectstation(1);
			break;
		case 6:
			pview2.selectstation(0);
			break;
		case 7:
			pview2.selectstation(2);
			break;
		case 8:
			pview2.selectstation(1);
			break;
		}
	}
}
