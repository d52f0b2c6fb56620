/*
 * Lists music files for the user to pick. onCreate gathers every file in an app folder on external
 * storage plus filtered files from four download folders, and lists their names after two fixed
 * rows. onItemClick maps the tapped row back to its file, passes the path to
 * XuanwuActivity.setmusic and closes. When no files are found, a help screen with a download
 * button is shown instead.
 */
package fan.fan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import zuo.qi.fan.R;

public class Musiclist extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private ListView list;
	private String[] names;
	private AlertDialog alertDialog;
	private String content;
	/**
	 * Listing of each folder, null when that folder is absent or can't be listed. files holds the
	 * app folder, which is listed without the filter.
	 */
	private File[] filesd, fileskg, fileskw, filesq, files;
	private final String Mytext = "Aixuanwu";
	private String path;
	/**
	 * Counts found files only, not the two fixed rows.
	 */
	private int num = 0;

	/**
	 * Nothing is shown when external storage is not mounted. The window flags and
	 * requestWindowFeature come before setContentView, which the no-title feature requires.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		File sd = Environment.getExternalStorageDirectory();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = sd.getPath() + "/" + Mytext;
			String pathd = sd.getPath() + "/" + "DUOMI" + "/" + "down";
			String pathkg = sd.getPath() + "/" + "kugou" + "/" + "download";
			String pathkw = sd.getPath() + "/" + "KuwoMusic" + "/" + "music";
			String pathq = sd.getPath() + "/" + "qqmusic" + "/" + "song";
			File kg = new File(pathkg);
			File kw = new File(pathkw);
			File file = new File(path);
			File duomi = new File(pathd);
			File qq = new File(pathq);
			fileskw = null;
			fileskg = null;
			filesd = null;
			filesq = null;
			// MyFilter built with ".mp3" is applied only to the four download folders.
			MyFilter filter = new MyFilter(".mp3");
			if (!file.exists()) {
				file.mkdir();
			}
			files = file.listFiles();
			if (files != null)
				num = num + files.length;
			if (duomi.exists()) {
				filesd = duomi.listFiles(filter);
				if (filesd != null) {
					num = num + filesd.length;
					Log.i("bbb", "a" + String.valueOf(filesd.length));
				}
			}
			if (kw.exists()) {
				fileskw = kw.listFiles(filter);
				if (fileskw != null) {
					num = num + fileskw.length;
					Log.i("bbb", "b" + String.valueOf(fileskw.length));
				}
			}
			if (kg.exists()) {
				fileskg = kg.listFiles(filter);
				if (fileskg != null) {
					num = num + fileskg.length;
					Log.i("bbb", "c" + String.valueOf(fileskg.length));
				}
			}
			if (qq.exists()) {
				filesq = qq.listFiles(filter);
				if (filesq != null)
					num = num + filesq.length;
			}
			int a, b, c, d, e;
			a = b = c = d = e = 0;
			if (files != null)
				a = files.length;
			if (filesd != null)
				b = filesd.length;
			if (fileskw != null)
				c = fileskw.length;
			if (fileskg != null)
				d = fileskg.length;
			if (filesq != null)
				e = filesq.length;
			// Rows 0 and 1 are fixed. Files follow in the order app folder, then the four download
			// folders, so each block starts right after the combined length of the blocks before
			// it.
			names = new String[num + 2];
			names[0] = "默认歌曲";
			names[1] = "应用推荐：找到您的车";
			if (files != null) {
				for (int i = 0; i < a; i++)
					names[i + 2] = files[i].getName();
			}
			if (filesd != null) {
				for (int i = 0; i < b; i++)
					names[i + a + 2] = filesd[i].getName();
			}
			if (fileskw != null) {
				for (int i = 0; i < c; i++)
					names[i + a + b + 2] = fileskw[i].getName();
			}
			if (fileskg != null) {
				for (int i = 0; i < d; i++)
					names[i + a + b + c + 2] = fileskg[i].getName();
			}
			if (filesq != null) {
				for (int i = 0; i < e; i++)
					names[i + a + b + c + d + 2] = filesq[i].getName();
			}
			// With at least one file, the list is shown and a "numm" counter in the activity's
			// private preferences goes up by one; otherwise the help layout appears.
			if (num > 0) {
				setContentView(R.layout.music);
				list = (ListView) findViewById(R.id.list);
				list.setOnItemClickListener(this);
				list.setCacheColorHint(Color.TRANSPARENT);
				list.setAdapter(new ArrayAdapter<Object>(this,
						android.R.layout.simple_expandable_list_item_1, names));
				SharedPreferences mp = getPreferences(MODE_PRIVATE);
				int number = mp.getInt("numm", 0);
				SharedPreferences.Editor me = mp.edit();
				number++;
				me.putInt("numm", number);
				me.commit();
			} else {
				setContentView(R.layout.help);
				ImageButton ib = (ImageButton) findViewById(R.id.bt);
				ib.setOnClickListener(this);
			}

		}
	}

	/**
	 * Row 0 passes the first fixed name, not a path, to setmusic, and row 1 opens a download
	 * dialog and keeps the activity open. Later rows follow the block order from onCreate. With a
	 * = 2, b = 3, c = 0 and d = 1, rows 2 and 3 map to files[row - 2] and rows 4 to 6 to
	 * filesd[row - 4]. The kw range is empty, and row 7 gives fileskg[7 - 2 - 3 - 0 - 2], which is
	 * fileskg[0]. The ranges don't overlap, so the order of the checks doesn't matter, and filesq
	 * needs no count because it takes every row past the others.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int a, b, c, d;
		a = b = c = d = 0;
		if (files != null)
			a = files.length;
		if (filesd != null)
			b = filesd.length;
		if (fileskw != null)
			c = fileskw.length;
		if (fileskg != null)
			d = fileskg.length;
		String music = null;
		if (position == 0) {
			music = names[0];
			XuanwuActivity.setmusic(music);
			finish();
		}
		if (position == 1) {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic)
					.setTitle("您有记不清您电瓶车或汽车停车位置的经历吗？该应用将帮您解决这个烦恼。")
					.setPositiveButton("下载", new DialogInterface.OnClickListener() {
						// Opens a fixed web page in whichever app handles ACTION_VIEW.
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri
									.parse("http://189share.com/6Vjqaq");
							intent.setData(content_url);
							startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
		if (position > 1) {
			if (position > a + b + 1 && position <= a + b + c + 1)
				music = fileskw[position - a - b - 1 - 1].getPath();
			if (position > a + b + c + 1 && position <= a + b + c + d + 1)
				music = fileskg[position - a - b - c - 1 - 1].getPath();
			if (position > a + b + c + d + 1)
				music = filesq[position - a - b - c - d - 1 - 1].getPath();
			if (position <= a + 1)
				music = files[position - 1 - 1].getPath();
			if (position > a + 1 && position <= a + b + 1)
				music = filesd[position - a - 1 - 1].getPath();
			XuanwuActivity.setmusic(music);
			finish();
		}
	}

	/**
	 * Help-screen button: opens a fixed download page the same way.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse("http://sc.hiapk.com/Download.aspx?aid=51&sc=1");
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * Reports resume and pause to MobclickAgent, matching the activity lifecycle.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
