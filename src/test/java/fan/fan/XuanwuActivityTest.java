package fan.fan;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zuo.qi.fan.R;

@RunWith(RobolectricTestRunner.class)
public class XuanwuActivityTest {
	@Test
	public void launcherShowsTheMenu() {
		XuanwuActivity menu = Robolectric.setupActivity(XuanwuActivity.class);
		assertNotNull(menu.findViewById(R.id.mv1));
		assertNotNull(menu.findViewById(R.id.view2));
	}
}
