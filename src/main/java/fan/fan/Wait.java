package fan.fan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import zuo.qi.fan.R;

/**
 * Loading screen between the menu and the game: hands the "con" bundle on to DanceActivity and
 * finishes, so that Back from the game returns to the menu.
 */
public class Wait extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
		Intent intent = new Intent(this, DanceActivity.class);
		// The bundle is handed on unchanged; without a "con" extra, null is handed on.
		intent.putExtra("con", getIntent().getBundleExtra("con"));
		startActivity(intent);
		finish();
	}
}
