package fan.fan;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import zuo.qi.fan.R;

/** Plays as a player would: touches in design units, keys, and waits on what the game shows. */
class Play {
	/** Centres of the game's touch areas, direction 0 to 3 and then the hit area (4). */
	static final float[][] AREAS = { { 300, 130 }, { 300, 256 }, { 180, 256 }, { 420, 256 },
			{ 60, 210 } };

	static void touch(Activity activity, int action, float x, float y) {
		// Design units are scaled by the menu's Vewnumber, so a tap lands on the same spot at any
		// screen size.
		MotionEvent event = MotionEvent.obtain(0, 0, action, Vewnumber.getx(x), Vewnumber.gety(y), 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	static void tapArea(Activity activity, int area) {
		tap(activity, AREAS[area][0], AREAS[area][1]);
	}

	static void key(Activity activity, int keyCode) {
		// Calls onKeyDown directly: there is no dispatch and no key-up.
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** What Wait hands on to DanceActivity for the content. */
	static Intent intent(int content) {
		Bundle bundle = new Bundle();
		bundle.putInt("content", content);
		return new Intent().putExtra("con", bundle);
	}

	static DanceActivity game(int content) {
		return Robolectric.buildActivity(DanceActivity.class, intent(content)).setup().get();
	}

	/** Back, then waits for the game thread to reach its end screen. */
	static void back(DanceActivity game) {
		key(game, KeyEvent.KEYCODE_BACK);
		end(game);
	}

	/** Waits for the glow image of the end screen. */
	static void end(DanceActivity game) {
		// The end screen can take a long time, hence the 20-second limit.
		waitFor(() -> (Boolean) field(game.findViewById(R.id.pview2), "showgv"), 20000);
	}

	static float bar(DanceActivity game) {
		return (Float) field(game.findViewById(R.id.timeview), "offset");
	}

	static Object field(Object owner, String name) {
		try {
			return declared(owner.getClass(), name).get(owner);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test rather than throwing a checked exception.
			throw new AssertionError(e);
		}
	}

	static Field declared(Class<?> owner, String name) throws NoSuchFieldException {
		Field field = owner.getDeclaredField(name);
		// Lets the tests read and set private and static fields.
		field.setAccessible(true);
		return field;
	}

	static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// The deadline is checked only after the condition, so a condition met right at the
			// deadline still passes.
			if (System.currentTimeMillis() > end)
				fail("the game did not get there in " + millis + " ms");
			sleep(1);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
