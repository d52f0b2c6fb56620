/*
 * Draws a timing bar whose top image slides right with each setbd(0), and briefly shows a good,
 * perfect or miss label. showhow picks the label and starts a thread that keeps it visible for 500
 * ms; onDraw reads the flag on every frame because it always invalidates. setfalse hides the bar
 * and settrue shows it again from the left.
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

public class TimeView extends View implements Runnable {
	/**
	 * Read in the constructor: when true, the bar background is drawn at x 0. sethigh must run
	 * before construction for the background to keep its scaled offset.
	 */
	private static boolean small=true;
	private Bitmap topBitmap;
	private Bitmap middleBitmap;
	private Bitmap tiao;
	private Bitmap goodi;
	private Bitmap missi;
	private Bitmap perfect;
	private Bitmap show;
	private float tiao1 = Vewnumber.getx(10);
	/**
	 * num[0] is the label's x, num[1] the middle image's x, and num[2] the step added to offset by
	 * each setbd(0); all are scaled.
	 */
	private float num1[] = { 150, 95, 1.5f };
	private float num[] = Vewnumber.getx(num1);
	private boolean showhow=false;
	private boolean drawable=true;
//占的图片进度图片的位置
	private float offset = 0;
	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(small)tiao1=0;
		topBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.t1a);
		middleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.zhe);
		tiao = BitmapFactory.decodeResource(getResources(),
				R.drawable.tiao1);
		goodi = BitmapFactory.decodeResource(getResources(),
				R.drawable.good);
		missi = BitmapFactory.decodeResource(getResources(),
				R.drawable.miss);
		perfect = BitmapFactory.decodeResource(getResources(),
				R.drawable.perfect);	
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		if(drawable)
			canvas.drawBitmap(tiao, tiao1, 0, paint);
		if(showhow)
		canvas.drawBitmap(show, num[0], 0, paint);
		if(drawable)
		canvas.drawBitmap(middleBitmap, num[1], 0, paint);		
		if(drawable)
		canvas.drawBitmap(topBitmap, offset, 0, paint);
		invalidate();
	}

	/**
	 * 0 moves the top image one step to the right, and any other value returns it to 0. Example:
	 * ten calls with 0 leave it at ten times num[2].
	 */
	public void setbd(int what) {
		if (what == 0)
			offset += num[2];
		else
			offset = 0;
	}
	public void setfalse(){
		this.drawable=false;
	}

	/**
	 * A value outside 0..2 keeps the previous label but still shows it for 500 ms.
	 */
	public void showhow(int what) {
		switch (what) {
		case 0:
			show = goodi;
			break;
		case 1:
			show = perfect;
			break;
		case 2:
			show = missi;
			break;
		}
		// A new thread per call keeps the sleep off the caller's thread.
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		showhow=true;
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Cleared even after an interruption, because the catch only logs.
		showhow=false;
	}
	
	public void settrue(){
		this.offset=0;
		this.drawable=true;
	}
	public static void sethigh(){
		small=false;
	}

}
