/*
 * Draws a score of up to five digits as digit images. setscore splits the value into decimal
 * places, points each place at the matching digit bitmap and turns on the screen slots a number of
 * that size needs. onDraw paints the enabled slots left to right, with the ones digit rightmost.
 * setscore has to run before the first draw, because the ones slot starts enabled.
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

public class BestscoreView extends View {
	/**
	 * Visibility by screen slot, from index 0 (ten-thousands, leftmost) to index 4 (ones); the
	 * ones slot starts on, so a single digit always shows.
	 */
	private boolean[] able = new boolean[5];
	float[] num = new float[] { Vewnumber.getx(0), Vewnumber.getx(20),
			Vewnumber.getx(40), Vewnumber.getx(60), Vewnumber.getx(80) };

	private int score = 0;
	private int oneth = 0;
	private int tenth = 0;
	private int hundredth = 0;
	private int thousandth = 0;
	private int tenthousandth = 0;
	private Bitmap bitmaps[] = new Bitmap[10];
	/**
	 * Digit images for the current score, indexed by place: index 0 is ones and index 4 is
	 * ten-thousands, the reverse of the slot order in able and num.
	 */
	private Bitmap[] bitmaps1 = new Bitmap[5];

	public BestscoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		able[4] = true;
		bitmaps[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.an0);
		bitmaps[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.an1);
		bitmaps[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.an2);
		bitmaps[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.an3);
		bitmaps[4] = BitmapFactory.decodeResource(getResources(),
				R.drawable.an4);
		bitmaps[5] = BitmapFactory.decodeResource(getResources(),
				R.drawable.an5);
		bitmaps[6] = BitmapFactory.decodeResource(getResources(),
				R.drawable.an6);
		bitmaps[7] = BitmapFactory.decodeResource(getResources(),
				R.drawable.an7);
		bitmaps[8] = BitmapFactory.decodeResource(getResources(),
				R.drawable.an8);
		bitmaps[9] = BitmapFactory.decodeResource(getResources(),
				R.drawable.an9);
	}

	/**
	 * Slot i draws bitmaps1[4 - i]. The invalidate call at the end requests another draw, so the
	 * view repaints continuously.
	 */
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		if (able[0])
			canvas.drawBitmap(bitmaps1[4], num[0], 0, paint);
		if (able[1])
			canvas.drawBitmap(bitmaps1[3], num[1], 0, paint);
		if (able[2])
			canvas.drawBitmap(bitmaps1[2], num[2], 0, paint);
		if (able[3])
			canvas.drawBitmap(bitmaps1[1], num[3], 0, paint);
		if (able[4])
			canvas.drawBitmap(bitmaps1[0], num[4], 0, paint);
		invalidate();
	}

	/**
	 * Each place is (score / 10^k) % 10. For 305 that gives ones 5, tens 0 and hundreds 3, so
	 * slots 2 to 4 show 3, 0 and 5. Places above ten-thousands are dropped, and a flag set here
	 * stays set for later calls.
	 */
	public void setscore(int ascore) {
		score = ascore;
		oneth = score % 10;
		tenth = (score / 10) % 10;
		hundredth = (score / 100) % 10;
		thousandth = (score / 1000) % 10;
		tenthousandth = (score / 10000) % 10;
		bitmaps1[0] = bitmaps[oneth];
		bitmaps1[1] = bitmaps[tenth];
		bitmaps1[2] = bitmaps[hundredth];
		bitmaps1[3] = bitmaps[thousandth];
		bitmaps1[4] = bitmaps[tenthousandth];
		if (score > 9)
			able[3] = true;
		if (score > 99)
			able[2] = true;
		if (score > 999)
			able[1] = true;
		if (score > 9999)
			able[0] = true;
	}
}
