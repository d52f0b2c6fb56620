/*
 * Draws a menu screen: a music on/off image, five item images that switch to a pressed look, and
 * the current level image, all placed through Vewnumber from fixed coordinate tables. down and up
 * swap an item's image while it is held. changelevel steps the level between 1 and 3 and reports
 * it to XuanwuActivity, and music picks which music image shows. onDraw requests a redraw every
 * time, so each change appears on the next frame.
 */
package fan.fan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import zuo.qi.fan.R;

public class MainView1 extends View {
	private boolean showMusic1 = true;
	private boolean showMusic2 = false;
	/**
	 * Raw x coordinates; onDraw uses entries 2, 3, 4, 12, 13 and 14.
	 */
	private float[] num1 = { 231, 288, 75, 369, 365, 264, 43, 44, 144, 144, 245,
			70, 15, 60, 45 };
	private float[] num = Vewnumber.getx(num1);
	/**
	 * Raw y coordinates; onDraw uses entries 2, 3 and 6.
	 */
	private float[] numb = Vewnumber.gety(new float[] { 43, 44, 140, 140, 245,
			70, 280 });

	private float bitmapY = Vewnumber.gety(255);
	private float bitmapY1 = Vewnumber.gety(70);
	private int level = 1;
	/**
	 * Slots 0 to 4 are drawn. Slots 5 to 7 hold the pressed images for down, and slot 8 keeps the
	 * image down replaced so that up can put it back.
	 */
	private Bitmap[] bitmaps = new Bitmap[9];
	/**
	 * Images for levels 1 to 3 sit at index level - 1. Slot 3 is the one drawn, and it starts as
	 * the level 1 image.
	 */
	private Bitmap[] levels = new Bitmap[4];
	private Bitmap music1 = BitmapFactory.decodeResource(getResources(),
			R.drawable.music1);
	private Bitmap music2 = BitmapFactory.decodeResource(getResources(),
			R.drawable.music2);

	public MainView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		levels[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.level1);
		levels[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.level2);
		levels[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.level3);
		levels[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.level1);
		bitmaps[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.item1a);
		bitmaps[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.item1b);
		bitmaps[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.item11a1a);
		bitmaps[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.item12a1a);
		bitmaps[4] = BitmapFactory.decodeResource(getResources(),
				R.drawable.item13a1a);
		bitmaps[5] = BitmapFactory.decodeResource(getResources(),
				R.drawable.item11b1a);
		bitmaps[6] = BitmapFactory.decodeResource(getResources(),
				R.drawable.item12b1a);
		bitmaps[7] = BitmapFactory.decodeResource(getResources(),
				R.drawable.item13b1a);
	}

	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(37);
		if (showMusic1)
			canvas.drawBitmap(music1, 0, 0, paint);
		if (showMusic2)
			canvas.drawBitmap(music2, 0, 0, paint);
		canvas.drawBitmap(bitmaps[0], num[12], numb[6], paint);
		canvas.drawBitmap(bitmaps[1], num[13], numb[6], paint);
		canvas.drawBitmap(bitmaps[2], num[2], numb[2], paint);
		canvas.drawBitmap(bitmaps[3], num[3], numb[3], paint);
		canvas.drawBitmap(bitmaps[4], num[4], bitmapY, paint);
		canvas.drawBitmap(levels[3], num[14], numb[6], paint);
		invalidate();
	}

	/**
	 * Index 0 or 1 takes its image from slot index + 5, and index 2 to 4 from slot index + 3. So
	 * index 0 takes 5, 1 takes 6, 2 takes 5, 3 takes 6 and 4 takes 7. Slot 8 holds only one image,
	 * so each down must be followed by up on the same index before the next down.
	 */
	public void down(int index) {
		bitmaps[8] = bitmaps[index];
		if (index <= 1) {
			bitmaps[index] = bitmaps[index + 5];
		} else {
			bitmaps[index] = bitmaps[index + 3];
		}
	}

	public void up(int index) {
		bitmaps[index] = bitmaps[8];
	}

	/**
	 * A what of 0 steps down and any other value steps up, clamped to 1 to 3. At level 3 an up
	 * stays at 3, but XuanwuActivity.setlevel is still called with 3.
	 */
	public void changelevel(int what) {
		int x = level;
		if (what == 0) {
			if (x > 1)
				x--;
		} else {
			if (x < 3)
				x++;
		}
		XuanwuActivity.setlevel(x);
		level = x;
		levels[3] = levels[level - 1];
	}

	public String getlevel() {
		return String.valueOf(level);
	}

	/**
	 * Passing true shows the second music image and false shows the first; exactly one of them is
	 * drawn.
	 */
	public void music(boolean music) {
		if (music) {
			showMusic1 = false;
			showMusic2 = true;
		} else {
			showMusic1 = true;
			showMusic2 = false;
		}
	}
}
