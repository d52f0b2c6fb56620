/*
 * Keeps three scene images side by side and moves their x positions as a group. xchange shifts
 * them directly while dragging. setview snaps the middle panel to the nearest resting place, and
 * setchangjing slides over by one scene. Both set direction and remaining, then start a thread on
 * run, which moves the panels one unit per step. changjing records which scene is in view.
 */
package fan.fan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import zuo.qi.fan.R;

/**
 * Three side-by-side scene panels that scroll horizontally together; run moves them one step per
 * millisecond on a background thread. A new slide or drag waits until the running slide ends.
 */
public class MainView2 extends View implements Runnable {
	/**
	 * Scene in view: 1 when x2Pos rests at getx(200), 2 at getx(0) and 3 at getx(-200).
	 */
	private int changjing = 1;
	private float x1Pos = Vewnumber.getx(0);
	private float x2Pos = Vewnumber.getx(200);
	private float x3Pos = Vewnumber.getx(400);
	private float scrollY = 0.0f;
	/**
	 * A value of 1 moves the panels right and 2 moves them left; any other value lets run count
	 * down without moving anything.
	 */
	private float direction = 0.0f;
	private float remaining = 0.0f;
	private Bitmap[] bitmaps = new Bitmap[3];

	public MainView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.s1);
		bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.s2);
		bitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.s3);
	}

	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		canvas.drawBitmap(bitmaps[0], x1Pos, scrollY, paint);
		canvas.drawBitmap(bitmaps[1], x2Pos, scrollY, paint);
		canvas.drawBitmap(bitmaps[2], x3Pos, scrollY, paint);
		invalidate();
	}

	public synchronized void xchange(float move) {
		x1Pos += move;
		x2Pos += move;
		x3Pos += move;
	}

	/**
	 * Holding the lock for the whole loop blocks xchange, setview and setchangjing until the slide
	 * ends. The loop stops once remaining is in [0, 1) or at most -1. So remaining 2.5 takes two
	 * steps (2.5, then 1.5, then it stops at 0.5), and -0.5 takes one.
	 */
	public synchronized void run() {
		while (true) {
			if (remaining <= -1.0f)
				break;
			if (remaining >= 0.0f && remaining < 1.0f)
				break;
			if (direction == 1.0f) {
				x1Pos += 1.0f;
				x2Pos += 1.0f;
				x3Pos += 1.0f;
			}
			if (direction == 2.0f) {
				x1Pos -= 1.0f;
				x2Pos -= 1.0f;
				x3Pos -= 1.0f;
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			remaining -= 1.0f;
		}
	}

	/**
	 * The middle panel's x picks the target. At or left of getx(-100) it goes to scene 3, between
	 * getx(-100) and getx(100) to scene 2, and otherwise to scene 1. For example, x2Pos 40 units
	 * right of getx(0) gives remaining -40, which is turned into 40 with direction 2, so run moves
	 * left 40 times.
	 */
	public synchronized void setview() {
		changjing = 0;
		if (x2Pos <= Vewnumber.getx(-100)) {
			changjing = 3;
			remaining = Vewnumber.getx(-200) - x2Pos;
			if (remaining > 0.0f)
				direction = 1.0f;
			else {
				remaining = -remaining;
				direction = 2.0f;
			}
		}
		if (x2Pos > Vewnumber.getx(-100) && x2Pos < Vewnumber.getx(100)) {
			changjing = 2;
			remaining = Vewnumber.getx(0) - x2Pos;
			if (remaining > 0.0f)
				direction = 1.0f;
			else {
				remaining = -remaining;
				direction = 2.0f;
			}
		}
		if (x2Pos >= Vewnumber.getx(100)) {
			changjing = 1;
			remaining = Vewnumber.getx(200) - x2Pos;
			if (remaining > 0.0f)
				direction = 1.0f;
			else {
				remaining = -remaining;
				direction = 2.0f;
			}
		}
		Thread thread = new Thread(this);
		thread.start();
	}

	public int getchangjing() {
		return changjing;
	}

	/**
	 * direction and remaining are always replaced, but a thread starts only if the scene can
	 * change. ai 1 steps back when changjing is 2 or 3, and ai 2 steps on when it is 1 or 2; at is
	 * the distance to slide.
	 */
	public synchronized void setchangjing(int ai, float at) {
		direction = ai;
		remaining = at;
		if (ai == 1 && changjing >= 2) {
			changjing--;
			Thread thread = new Thread(this);
			thread.start();
		}
		if (ai == 2 && changjing <= 2) {
			changjing++;
			Thread thread1 = new Thread(this);
			thread1.start();
		}
	}
}
