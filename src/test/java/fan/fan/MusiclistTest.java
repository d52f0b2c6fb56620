/*
 * Drives the song list the menu's music button opens, with files made on Robolectric's external
 * storage. Every source a media player is given is recorded, so a test can start a game through
 * the menu and Wait and check which track it plays. The tests cover which files are listed and in
 * what order, which path each row hands to the menu, the two fixed rows at the top, and the help
 * screen shown when there are no files or no storage.
 */
package fan.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import zuo.qi.fan.R;

@RunWith(RobolectricTestRunner.class)
public class MusiclistTest {
	/**
	 * Sources in the order players ask for them; a copy-on-write list lets waitFor read it while
	 * it is being added to.
	 */
	private final List<DataSource> played = new CopyOnWriteArrayList<>();
	private File sd;

	@Before
	public void storage() {
		// Every source reports a 600000 ms track, so a game started on any file gets a duration,
		// and is recorded first.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(600000, 0);
		});
		// The list reads the card only when its state is mounted; the last test switches this off.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sd = Environment.getExternalStorageDirectory();
	}

	@Test
	public void chosenFileIsPlayedAndTheDefaultBringsBackTheBuiltInTrack() throws Exception {
		File song = file("kugou/download/song.mp3");
		// notes.txt is not listed: the count below is two fixed rows plus the two audio files.
		file("kugou/download/notes.txt");
		file("Aixuanwu/own.ogg");
		XuanwuActivity menu = Robolectric.setupActivity(XuanwuActivity.class);

		Musiclist list = open(menu);
		ListView view = list.findViewById(R.id.list);
		assertEquals(4, view.getAdapter().getCount());
		// Files from Aixuanwu come before those from kugou/download, after the two fixed rows.
		assertEquals("own.ogg", view.getAdapter().getItem(2));
		assertEquals("song.mp3", view.getAdapter().getItem(3));
		// Choosing a file closes the list; the next game started from the menu is given that
		// file's path.
		view.performItemClick(null, 3, 3);
		assertTrue(list.isFinishing());
		assertEquals(DataSource.toDataSource(song.getPath()), firstSourceOfAGame(menu));

		list = open(menu);
		// With the same two files on the card, the reopened list holds 2 under numm in its own
		// preferences.
		assertEquals(2, list.getPreferences(0).getInt("numm", 0));
		((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Row 0 brings back the built-in track, which the game gets as the resource URI of
		// R.raw.a.
		assertEquals(DataSource.toDataSource("android.resource://zuo.qi.fan/" + R.raw.a),
				firstSourceOfAGame(menu));
	}

	@Test
	public void listPositionsMapToTheirFoldersAndTheRecommendationOpensItsLink()
			throws Exception {
		Map<String, File> files = new HashMap<>();
		// a1 has no ending and is still listed, since the count below is 2 + 6 = 8.
		for (String path : new String[] { "Aixuanwu/a1", "Aixuanwu/a2.wav", "DUOMI/down/d.mp3",
				"KuwoMusic/music/kw.mp3", "kugou/download/kg.mp3", "qqmusic/song/q.mp3" }) {
			File file = file(path);
			files.put(file.getName(), file);
		}
		XuanwuActivity menu = Robolectric.setupActivity(XuanwuActivity.class);
		Musiclist list = open(menu);
		ListView view = list.findViewById(R.id.list);
		assertEquals(8, view.getAdapter().getCount());
		// Each file row, 2 to 7, sets the menu's music field to the path of the file shown in that
		// row.
		for (int position = 2; position < 8; position++) {
			view.performItemClick(null, position, position);
			File chosen = files.get((String) view.getAdapter().getItem(position));
			assertEquals(chosen.getPath(), Play.field(menu, "music"));
		}
		assertEquals("q.mp3", view.getAdapter().getItem(7));

		// Row 1 asks first; only the positive button starts a view of the recommended link.
		view.performItemClick(null, 1, 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click left on the main looper before the started activity is read.
		ShadowLooper.idleMainLooper();
		assertEquals("http://189share.com/6Vjqaq",
				shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void withNoFilesTheHelpButtonOpensTheDownloadLink() {
		XuanwuActivity menu = Robolectric.setupActivity(XuanwuActivity.class);
		Musiclist help = open(menu);
		// Opening the list makes the Aixuanwu folder, even with no files in it.
		assertTrue(new File(sd, "Aixuanwu").isDirectory());
		assertNull(help.findViewById(R.id.list));
		help.findViewById(R.id.bt).performClick();
		Intent link = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://sc.hiapk.com/Download.aspx?aid=51&sc=1", link.getDataString());

		// With the card removed, the screen has neither the list nor the help button.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Musiclist none = open(menu);
		assertNull(none.findViewById(R.id.list));
		assertNull(none.findViewById(R.id.bt));
	}

	private File file(String path) throws Exception {
		File file = new File(sd, path);
		file.getParentFile().mkdirs();
		// Fails if the file is already there, so each path is made once per test.
		assertTrue(file.createNewFile());
		return file;
	}

	/** Taps the music button and opens what it starts. */
	private static Musiclist open(XuanwuActivity menu) {
		// (60, 40) in design units is the music button; the list is built from the intent that tap
		// started.
		Play.tap(menu, 60, 40);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(Musiclist.class, intent).setup().get();
	}

	/** Starts scene 1 from the menu through Wait and returns what its player is given. */
	private DataSource firstSourceOfAGame(XuanwuActivity menu) {
		// Cleared so that index 0 is the first source of this game and not of an earlier one.
		played.clear();
		// (420, 280) is the start button, here on the menu's level and scene.
		Play.tap(menu, 420, 280);
		Activity wait = Robolectric.buildActivity(Wait.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		DanceActivity game = Robolectric.buildActivity(DanceActivity.class,
				shadowOf(wait).getNextStartedActivity()).setup().get();
		// The game makes its player on its own time, so this waits for the first source; back then
		// waits for the end screen so the game is done.
		Play.waitFor(() -> !played.isEmpty(), 10000);
		Play.back(game);
		return played.get(0);
	}
}
