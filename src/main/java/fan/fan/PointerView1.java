/*
 * Draws a row of up to eight icons for one row of a pattern table and lights them one at a time,
 * left to right. Each row of allpoints holds image indices 0..3. initpoints centres the row in
 * eight fixed slots by filling setdraw (slot to row position) and orders (flag index to light at
 * each step). A caller moves to the next row with init and calls seti once per step; each call
 * switches one slot from the bitmaps set to the bitmaps1 set. setp must supply the resource ids
 * before any instance is built.
 */
package fan.fan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointerView1 extends View {
	/**
	 * Slot x offsets in unscaled units, 30 apart; num holds the same offsets scaled by
	 * Vewnumber.getx.
	 */
	private float num1[] = { 0, 30, 60, 90, 120, 150, 180, 210 };
	private float num[] = Vewnumber.getx(num1);
	/**
	 * Row of allpoints being shown. It is -1 until the first init, and onDraw indexes the table
	 * with it whenever any flag is set.
	 */
	private int currentIndex = -1;
	/**
	 * Position in orders of the last lit slot; -1 means no slot in this row is lit yet.
	 */
	private int step=-1;
	/**
	 * Flag k is not slot k. onDraw reads flag 5 for slot 0, 3 for slot 1, 1 for slot 2, 0 for slot
	 * 3, 2 for slot 4, 4 for slot 5, 6 for slot 6 and 7 for slot 7. Setting flags 0..n-1 therefore
	 * fills the n slots nearest the middle.
	 */
	private boolean booleandraw1[] = new boolean[9];
	private boolean booleandraw2[] = new boolean[9];
	/**
	 * setdraw maps a slot to a position in the current row. orders lists flag indices from the
	 * leftmost used slot to the rightmost, so seti walks the row in reading order.
	 */
	private int setdraw[] = new int[8];
	private int orders[] = new int[8];
	private Paint paint = new Paint();

	private int[][] allpoints = DanceActivity.getallpoints();
	private static int[] resourceIds;
	private Bitmap[] bitmaps = new Bitmap[4];
	private Bitmap[] bitmaps1 = new Bitmap[4];

	public PointerView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Entries 0..3 of resourceIds are the unlit images and 4..7 the lit ones; the values
		// stored in allpoints pick among these four.
		bitmaps[0] = BitmapFactory.decodeResource(getResources(),
				resourceIds[0]);
		bitmaps[1] = BitmapFactory.decodeResource(getResources(),
				resourceIds[1]);
		bitmaps[2] = BitmapFactory.decodeResource(getResources(),
				resourceIds[2]);
		bitmaps[3] = BitmapFactory.decodeResource(getResources(),
				resourceIds[3]);
		bitmaps1[0] = BitmapFactory.decodeResource(getResources(),
				resourceIds[4]);
		bitmaps1[1] = BitmapFactory.decodeResource(getResources(),
				resourceIds[5]);
		bitmaps1[2] = BitmapFactory.decodeResource(getResources(),
				resourceIds[6]);
		bitmaps1[3] = BitmapFactory.decodeResource(getResources(),
				resourceIds[7]);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Each enabled slot is drawn at y 0, using its row value as an index into the unlit set.
		if (booleandraw1[5])
			canvas.drawBitmap(bitmaps[allpoints[currentIndex][setdraw[0]]],
					num[0], 0, paint);
		if (booleandraw1[3])
			canvas.drawBitmap(bitmaps[allpoints[currentIndex][setdraw[1]]],
					num[1], 0, paint);
		if (booleandraw1[1])
			canvas.drawBitmap(bitmaps[allpoints[currentIndex][setdraw[2]]],
					num[2], 0, paint);
		if (booleandraw1[0])
			canvas.drawBitmap(bitmaps[allpoints[currentIndex][setdraw[3]]],
					num[3], 0, paint);
		if (booleandraw1[2])
			canvas.drawBitmap(bitmaps[allpoints[currentIndex][setdraw[4]]],
					num[4], 0, paint);
		if (booleandraw1[4])
			canvas.drawBitmap(bitmaps[allpoints[currentIndex][setdraw[5]]],
					num[5], 0, paint);
		if (booleandraw1[6])
			canvas.drawBitmap(bitmaps[allpoints[currentIndex][setdraw[6]]],
					num[6], 0, paint);
		if (booleandraw1[7])
			canvas.drawBitmap(bitmaps[allpoints[currentIndex][setdraw[7]]],
					num[7], 0, paint);
		// Lit slots index the second set with the same row value, so a lit icon keeps its kind.
		if (booleandraw2[5])
			canvas.drawBitmap(bitmaps1[allpoints[currentIndex][setdraw[0]]],
					num[0], 0, paint);
		if (booleandraw2[3])
			canvas.drawBitmap(bitmaps1[allpoints[currentIndex][setdraw[1]]],
					num[1], 0, paint);
		if (booleandraw2[1])
			canvas.drawBitmap(bitmaps1[allpoints[currentIndex][setdraw[2]]],
					num[2], 0, paint);
		if (booleandraw2[0])
			canvas.drawBitmap(bitmaps1[allpoints[currentIndex][setdraw[3]]],
					num[3], 0, paint);
		if (booleandraw2[2])
			canvas.drawBitmap(bitmaps1[allpoints[currentIndex][setdraw[4]]],
					num[4], 0, paint);
		if (booleandraw2[4])
			canvas.drawBitmap(bitmaps1[allpoints[currentIndex][setdraw[5]]],
					num[5], 0, paint);
		if (booleandraw2[6])
			canvas.drawBitmap(bitmaps1[allpoints[currentIndex][setdraw[6]]],
					num[6], 0, paint);
		if (booleandraw2[7])
			canvas.drawBitmap(bitmaps1[allpoints[currentIndex][setdraw[7]]],
					num[7], 0, paint);
		// Requests another frame at once, so the view redraws continuously and picks up flag
		// changes without callers invalidating it.
		invalidate();
	}

	/**
	 * Example: a row of length 4 enables flags 0..3, which onDraw places in slots 3, 2, 4 and 1.
	 * setdraw makes slots 1..4 show row positions 0..3, and orders 3,1,0,2 are the flags of slots
	 * 1, 2, 3 and 4 in turn.
	 */
	public void initpoints(int at) {
		switch (allpoints[at].length) {
		case 1:
			orders[0] = 0;
			setdraw[3] = 0;
			break;
		case 2:
			orders[0] = 1;
			orders[1] = 0;
			setdraw[2] = 0;
			setdraw[3] = 1;
			break;
		case 3:
			orders[0] = 1;
			orders[1] = 0;
			orders[2] = 2;
			setdraw[2] = 0;
			setdraw[3] = 1;
			setdraw[4] = 2;
			break;
		case 4:
			orders[0] = 3;
			orders[1] = 1;
			orders[2] = 0;
			orders[3] = 2;
			setdraw[1] = 0;
			setdraw[2] = 1;
			setdraw[3] = 2;
			setdraw[4] = 3;
			break;
		case 5:
			orders[0] = 3;
			orders[1] = 1;
			orders[2] = 0;
			orders[3] = 2;
			orders[4] = 4;
			setdraw[1] = 0;
			setdraw[2] = 1;
			setdraw[3] = 2;
			setdraw[4] = 3;
			setdraw[5] = 4;
			break;
		case 6:
			orders[0] = 5;
			orders[1] = 3;
			orders[2] = 1;
			orders[3] = 0;
			orders[4] = 2;
			orders[5] = 4;
			setdraw[0] = 0;
			setdraw[1] = 1;
			setdraw[2] = 2;
			setdraw[3] = 3;
			setdraw[4] = 4;
			setdraw[5] = 5;
			break;
		case 7:
			orders[0] = 5;
			orders[1] = 3;
			orders[2] = 1;
			orders[3] = 0;
			orders[4] = 2;
			orders[5] = 4;
			orders[6] = 6;
			setdraw[0] = 0;
			setdraw[0] = 0;
			setdraw[1] = 1;
			setdraw[2] = 2;
			setdraw[3] = 3;
			setdraw[4] = 4;
			setdraw[5] = 5;
			setdraw[6] = 6;
			break;
		case 8:
			orders[0] = 5;
			orders[1] = 3;
			orders[2] = 1;
			orders[3] = 0;
			orders[4] = 2;
			orders[5] = 4;
			orders[6] = 6;
			orders[7] = 7;
			setdraw[0] = 0;
			setdraw[1] = 1;
			setdraw[2] = 2;
			setdraw[3] = 3;
			setdraw[4] = 4;
			setdraw[5] = 5;
			setdraw[6] = 6;
			setdraw[7] = 7;
			break;

		}
		// Clears flags from 8 down to the row length, so a shorter row following a longer one
		// leaves no extra slots enabled. setdraw entries past the row are kept but are not read.
		for (int j = 8; j > allpoints[at].length - 1; j--) {
			booleandraw1[j] = false;
		}
		for (int i = 0; i < allpoints[at].length; i++) {
			booleandraw1[i] = true;
		}
	}

	public int gett() {
		return currentIndex;
	}

	/**
	 * Puts the view back before the first row, so the next init shows row 0.
	 */
	public void sett() {
		currentIndex = -1;
	}

	public void setfalse() {
		for (int i = 0; i < booleandraw1.length; i++)
			booleandraw1[i] = false;
		for (int i = 0; i < booleandraw2.length; i++)
			booleandraw2[i] = false;
	}

	/**
	 * Moves to the next row. It resets the step, unlights every slot, then enables the new row's
	 * slots.
	 */
	public void init() {
		step=-1;
		for (int i = 0; i < booleandraw2.length; i++)
			booleandraw2[i] = false;
		currentIndex++;
		initpoints(currentIndex);
	}

	/**
	 * Example: for a row of length 3 with orders 1,0,2, the first call lights flag 1 (slot 2), the
	 * second flag 0 (slot 3) and the third flag 2 (slot 4). After the third call step wraps to -1.
	 */
	public void seti() {
		step++;
		booleandraw1[orders[step]] = false;
		booleandraw2[orders[step]] = true;
		if (step == allpoints[currentIndex].length - 1)
			step=-1;
	}

	/**
	 * The next init and every later frame read rows from this table.
	 */
	public void setpoints(int[][] apoints) {
		this.allpoints = apoints;
	}

	/**
	 * Must run before construction, which reads entries 0..7.
	 */
	public static void setp(int[] ap) {
		resourceIds = ap;
	}

}
