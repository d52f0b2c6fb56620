package fan.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import zuo.qi.fan.R;

@RunWith(RobolectricTestRunner.class)
public class DanceActivityTest {
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

	@Before
	public void media() {
		// Every source gets a ten-minute track with no preparation delay, so the game's music
		// loads and outlasts each test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Records every player made, so the last one can be checked after the game ends.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void pointerRoundsAreGradedByTheTimeBar() {
		DanceActivity game = Play.game(0);
		YourscoreView yview = game.findViewById(R.id.yview);
		TimeView timeview = game.findViewById(R.id.timeview);

		perfect(game, 0);
		// A perfect hit in content 0 is worth 15 points.
		assertEquals(15, yview.getscore());
		assertSame(Play.field(timeview, "perfect"), Play.field(timeview, "show"));

		// A hit before the time window is a miss.
		enter(game, 1, false);
		hit(game, 30, 60);
		assertEquals(15, yview.getscore());
		assertSame(Play.field(timeview, "missi"), Play.field(timeview, "show"));

		enter(game, 2, false);
		// Volume keys between entering and hitting leave the round's grade as it is.
		Play.key(game, KeyEvent.KEYCODE_VOLUME_UP);
		Play.key(game, KeyEvent.KEYCODE_VOLUME_DOWN);
		// Windows in bar units: 94.5 to 99 is 1.5 x 63 to 1.5 x 66 and grades good for 10 points;
		// 103.5 to 106.5 grades perfect.
		hit(game, 94.5f, 99);
		assertEquals(25, yview.getscore());
		assertSame(Play.field(timeview, "goodi"), Play.field(timeview, "show"));

		// A hit before the row is entered is a miss and ends the round's input.
		open(game, 3);
		Play.tapArea(game, 4);
		assertSame(Play.field(timeview, "missi"), Play.field(timeview, "show"));
		perfect(game, 3);
		assertEquals(25, yview.getscore());

		// A wrong direction ends the round's input.
		enter(game, 4, true);
		hit(game, 103.5f, 106.5f);
		assertEquals(25, yview.getscore());
		Play.back(game);
	}

	@Test
	public void bestScoreIsKeptPerContentOnlyWhenHigher() {
		ActivityController<DanceActivity> first = Robolectric.buildActivity(DanceActivity.class,
				Play.intent(0)).setup();
		perfect(first.get(), 0);
		first.pause().stop().destroy();
		Play.end(first.get());
		// Content 0's best is kept under "a" in DanceActivity's private preferences.
		assertEquals(15, first.get().getPreferences(Activity.MODE_PRIVATE).getInt("a", 0));

		DanceActivity second = Play.game(0);
		assertEquals(15, Play.field(second.findViewById(R.id.bview), "score"));
		enter(second, 0, false);
		hit(second, 94.5f, 99);
		Play.back(second);
		// The 10-point good of the second game scores below 15, so the stored best stays.
		assertEquals(15, second.getPreferences(Activity.MODE_PRIVATE).getInt("a", 0));

		DanceActivity other = Play.game(1);
		// Content 1 keeps its own best, which starts at 0.
		assertEquals(0, Play.field(other.findViewById(R.id.bview), "score"));
		Play.back(other);
	}

	@Test
	public void gameStartedRightAfterBackPlaysOn() {
		DanceActivity old = Play.game(0);
		open(old, 0);
		Play.key(old, KeyEvent.KEYCODE_BACK);
		DanceActivity game = Play.game(0);
		// The old thread hands its rows on after its two-second switch, while the new game plays.
		Play.end(old);
		// Play goes on from the row after the one the new game shows now.
		int row = ((PointerView1) game.findViewById(R.id.pview1)).gett() + 1;
		perfect(game, row);
		assertEquals(15, ((YourscoreView) game.findViewById(R.id.yview)).getscore());
		Play.back(game);
	}

	@Test
	public void wholeGameRunsToTheEndScreen() {
		DanceActivity game = Play.game(8);
		YourscoreView yview = game.findViewById(R.id.yview);
		PointerView2 pview2 = game.findViewById(R.id.pview2);
		perfect(game, 0);
		// In content 8 a perfect hit is worth 45.
		assertEquals(45, yview.getscore());

		// A direction tapped in the empty row is a wrong one, and the row still draws.
		int empty = 0;
		// Content 8 must hold a row with no directions, or this index runs past the array.
		while (DanceActivity.getallpoints()[empty].length != 0)
			empty++;
		int row = empty;
		PointerView1 pview1 = game.findViewById(R.id.pview1);
		Play.waitFor(() -> pview1.gett() == row, 100000);
		Play.tapArea(game, (Integer) Play.field(game, "point"));
		pview1.draw(new Canvas());

		// Station phase: every type is tapped over and over; only markers in the window score.
		Play.waitFor(() -> (Boolean) Play.field(pview2, "markable"), 150000);
		int score = 45;
		int hits = 0;
		// Taps keep coming until the station tick reaches 9500.
		while ((Integer) Play.field(game, "stationTick") < 9500) {
			for (int area = 0; area < 5; area++)
				Play.tapArea(game, area);
			int now = yview.getscore();
			if (now != score) {
				// Each marker hit in the station phase adds 9.
				assertEquals(0, (now - score) % 9);
				hits += (now - score) / 9;
				score = now;
			}
			// The pause lets the markers move between rounds of taps.
			Play.sleep(20);
		}
		// Over ten hits shows that markers in the window score while other taps add nothing.
		assertTrue(hits > 10);
		Play.end(game);
		assertFalse((Boolean) Play.field(game.findViewById(R.id.timeview), "drawable"));
		// The last player made is the one MediaPlayer.create gave the game; the game's thread
		// releases it just after it shows the end screen.
		MediaPlayer music = players.get(players.size() - 1);
		Play.waitFor(() -> shadowOf(music).getState() == ShadowMediaPlayer.State.END, 2000);
	}

	/** Waits until the row is shown and open for input. */
	private static void open(DanceActivity game, int row) {
		PointerView1 pview1 = game.findViewById(R.id.pview1);
		// A bar of 121.5 (1.5 x 81) or more marks the row as open for input.
		Play.waitFor(() -> pview1.gett() == row && Play.bar(game) >= 121.5f, 10000);
	}

	/** Enters the row's directions in order, after a wrong one when asked. */
	private static void enter(DanceActivity game, int row, boolean wrong) {
		open(game, row);
		int[] points = DanceActivity.getallpoints()[row];
		if (wrong)
			Play.tapArea(game, (points[0] + 1) % 4);
		for (int point : points)
			Play.tapArea(game, point);
	}

	/** Enters the row in order and hits it perfectly in the next round. */
	private static void perfect(DanceActivity game, int row) {
		enter(game, row, false);
		hit(game, 103.5f, 106.5f);
	}

	/**
	 * Taps the hit area when the time bar is between from and to in the next round. The bar stands
	 * at 1.5 x (step + 1) once a step's grade is set.
	 */
	private static void hit(DanceActivity game, float from, float to) {
		Play.waitFor(() -> Play.bar(game) >= from && Play.bar(game) <= to, 10000);
		Play.tapArea(game, 4);
	}
}
