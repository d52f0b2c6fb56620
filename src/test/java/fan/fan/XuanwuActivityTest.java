/*
 * Exercises the launcher menu: the views it lays out and the scale they use, the Wi-Fi check that
 * decides on push messages, the level buttons, the scene strip driven by arrows and drags, and the
 * content number the start button sends through Wait to the game. Touches are given in the 480 x
 * 320 design units that Play scales to the screen. The strip's scenes rest at x2Pos 200, 0 and
 * -200 for scenes 1, 2 and 3, which slide waits for. One test switches the views' static large
 * mode on and sets it back by reflection at its end.
 */
package fan.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import zuo.qi.fan.R;

@RunWith(RobolectricTestRunner.class)
public class XuanwuActivityTest {
	@Test
	public void launcherShowsTheMenuAndAsksForPushOnlyWhenWifiIsNotDisconnected() {
		XuanwuActivity menu = Robolectric.setupActivity(XuanwuActivity.class);
		assertTrue(menu.findViewById(R.id.mv1) instanceof MainView1);
		// On the default screen the strip is 200 pixels wide; the wide test below checks that this
		// scales.
		assertEquals(200, menu.findViewById(R.id.view2).getWidth());
		// A first menu with no Wi-Fi connection set logs once under the wifi tag.
		assertEquals(1, ShadowLog.getLogsForTag("wifi").size());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi reported as connected makes the next menu log two more times.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.setupActivity(XuanwuActivity.class);
		// Logged once before the push request and once after it.
		assertEquals(3, ShadowLog.getLogsForTag("wifi").size());

		// A device with no Wi-Fi asks for no push.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		Robolectric.setupActivity(XuanwuActivity.class);
		// With no Wi-Fi info at all, a menu logs one line and asks for nothing.
		assertEquals(4, ShadowLog.getLogsForTag("wifi").size());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void wideScreenUsesTheLargeLayout() throws Exception {
		XuanwuActivity menu = Robolectric.setupActivity(XuanwuActivity.class);
		// 200 x 800 / 480 = 333.3, shown as a 333-pixel-wide strip on an 800-pixel-wide screen.
		assertEquals(333, menu.findViewById(R.id.view2).getWidth());
		// A wide screen turns TimeView's static small flag off, and it stays off until set back
		// below.
		assertEquals(false, Play.declared(TimeView.class, "small").get(null));
		// x2Pos is kept in screen pixels, so scene 1's rest spot of 200 design units becomes about
		// 333.33.
		assertEquals(200 * 800 / 480f, (Float) Play.field(menu.findViewById(R.id.view2), "x2Pos"), 0.01f);
		// The game's views hold what they draw at this scale: the ones digit and the lane's window.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		DanceActivity game = Play.game(0);
		// The score view must be wide enough for the ones digit at 80 design units plus 20 pixels.
		assertTrue(game.findViewById(R.id.yview).getWidth() >= Vewnumber.getx(80) + 20);
		PointerView2 pview2 = game.findViewById(R.id.pview2);
		assertTrue(pview2.getWidth() >= Vewnumber.getx(215) + 30);
		// Markers run from -30 to 196.5 design units at this scale too.
		Method x = Class.forName("fan.fan.PointerView2$Pointhold").getDeclaredMethod("getx");
		x.setAccessible(true);
		for (int i = 0; i < 200; i++) {
			// Each brush moves the markers on; over 200 frames none passes 196.5 design units.
			pview2.brush();
			for (Object marker : (Object[]) Play.field(pview2, "pointhold"))
				assertTrue((Float) x.invoke(marker) <= Vewnumber.getx(196.5f));
		}
		Play.back(game);
		// The large mode is static and one-way: put it back for the other tests.
		Play.declared(TimeView.class, "small").set(null, true);
		Play.declared(PointerView2.class, "small").set(null, true);
	}

	@Test
	public void levelButtonsStepTheBadgeBetweenOneAndThree() {
		XuanwuActivity menu = Robolectric.setupActivity(XuanwuActivity.class);
		MainView1 mv1 = menu.findViewById(R.id.mv1);
		// The same array stays in use, so its slot 1 can be compared before and after the touch.
		Object[] images = (Object[]) Play.field(mv1, "bitmaps");
		Object levelUp = images[1];
		// (75, 295) is the level-up button: its image is swapped while it is held and put back on
		// release.
		Play.touch(menu, MotionEvent.ACTION_DOWN, 75, 295);
		assertNotSame(levelUp, images[1]);
		Play.touch(menu, MotionEvent.ACTION_UP, 75, 295);
		assertSame(levelUp, images[1]);
		assertEquals(2, XuanwuActivity.getlevel());
		Play.tap(menu, 75, 295);
		// From 2, two taps reach 3 and stop there: the level never goes past 3.
		Play.tap(menu, 75, 295);
		assertEquals(3, XuanwuActivity.getlevel());
		assertEquals("3", mv1.getlevel());
		// Three taps down from 3 give 2, 1 and then 1 again: the level never drops below 1.
		for (int i = 0; i < 3; i++)
			Play.tap(menu, 30, 295);
		assertEquals(1, XuanwuActivity.getlevel());
		assertEquals("1", mv1.getlevel());

		// A new menu starts at level 1, as its badge shows.
		Play.tap(menu, 75, 295);
		// The level raised just before is not carried over: a new menu starts at level 1, scene 1,
		// which maps to content 0.
		XuanwuActivity again = Robolectric.setupActivity(XuanwuActivity.class);
		Play.tap(again, 420, 280);
		assertEquals(0, shadowOf(again).getNextStartedActivity().getBundleExtra("con")
				.getInt("content"));
	}

	@Test
	public void arrowsAndDraggingChooseTheScene() {
		XuanwuActivity menu = Robolectric.setupActivity(XuanwuActivity.class);
		MainView2 strip = menu.findViewById(R.id.view2);
		// The first scene is 1; the left arrow leaves it at 1, resting at x2Pos 200.
		slide(menu, 90, 1, 200);

		// Dragging one scene left snaps to scene 2, and the left arrow then goes back.
		Play.touch(menu, MotionEvent.ACTION_DOWN, 300, 150);
		// A drag of 150 design units to the left moves the strip on by one scene on release.
		Play.touch(menu, MotionEvent.ACTION_MOVE, 250, 150);
		Play.touch(menu, MotionEvent.ACTION_MOVE, 150, 150);
		Play.touch(menu, MotionEvent.ACTION_UP, 150, 150);
		assertEquals(2, strip.getchangjing());
		Play.waitFor(() -> (Float) Play.field(strip, "x2Pos") == 0f, 5000);
		slide(menu, 90, 1, 200);

		// (400, 170) is the right arrow; from scene 1 it goes to 2, then 3, and stays at 3.
		slide(menu, 400, 2, 0);
		slide(menu, 400, 3, -200);
		slide(menu, 400, 3, -200);
		slide(menu, 90, 2, 0);

		// A short drag snaps back.
		Play.waitFor(() -> (Float) Play.field(strip, "x2Pos") == 0f, 5000);
		// A drag of 60 design units to the right is too short, so the strip stays on scene 2.
		Play.touch(menu, MotionEvent.ACTION_DOWN, 200, 150);
		Play.touch(menu, MotionEvent.ACTION_MOVE, 260, 150);
		Play.touch(menu, MotionEvent.ACTION_UP, 260, 150);
		assertEquals(2, strip.getchangjing());

		// A second tap during a slide slides one scene more.
		Play.waitFor(() -> (Float) Play.field(strip, "x2Pos") == 0f, 5000);
		slide(menu, 90, 1, 200);
		// The first right tap heads for scene 2; 30 ms later, still mid-slide, the second reaches
		// 3.
		Play.tap(menu, 400, 170);
		Play.sleep(30);
		slide(menu, 400, 3, -200);
	}

	@Test
	public void startMapsLevelAndSceneToTheContentAndWaitHandsItOn() {
		XuanwuActivity menu = Robolectric.setupActivity(XuanwuActivity.class);
		// Level 2 and scene 3 give content (2 - 1) x 3 + (3 - 1) = 5.
		Play.tap(menu, 75, 295);
		slide(menu, 400, 2, 0);
		slide(menu, 400, 3, -200);
		Play.tap(menu, 420, 280);
		Intent wait = shadowOf(menu).getNextStartedActivity();
		assertEquals(Wait.class.getName(), wait.getComponent().getClassName());
		assertEquals(5, wait.getBundleExtra("con").getInt("content"));

		Wait loading = Robolectric.buildActivity(Wait.class, wait).setup().get();
		Intent game = shadowOf(loading).getNextStartedActivity();
		assertEquals(DanceActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(5, game.getBundleExtra("con").getInt("content"));
		// Wait passes the same bundle on to the game and finishes at once.
		assertTrue(loading.isFinishing());

		// Level 1 and scene 2 give (1 - 1) x 3 + (2 - 1) = 1.
		Play.tap(menu, 30, 295);
		slide(menu, 90, 2, 0);
		Play.tap(menu, 420, 280);
		assertEquals(1, shadowOf(menu).getNextStartedActivity().getBundleExtra("con")
				.getInt("content"));
	}

	/** Taps an arrow and waits for the strip to come to rest on the given scene. */
	private static void slide(XuanwuActivity menu, float x, int scene, float x2Pos) {
		MainView2 strip = menu.findViewById(R.id.view2);
		// The scene changes as soon as the arrow is tapped; x2Pos then reaches its rest spot over
		// time.
		Play.tap(menu, x, 170);
		assertEquals(scene, strip.getchangjing());
		Play.waitFor(() -> (Float) Play.field(strip, "x2Pos") == x2Pos, 5000);
	}
}
