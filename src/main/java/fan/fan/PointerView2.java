/*
 * Runs a lane of fifteen moving notes, each of a random kind 0..4, that slide to the right and can
 * be hit inside a window. brush must be called once per tick to move every note. A note waits a
 * random delay and then moves; after jiange moves it starts the next note in a ring that note 0
 * begins. selectx finds a hittable note of a given kind in the window and swaps its image for the
 * hit set. The static setters must run before construction.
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

public class PointerView2 extends View {
	/**
	 * Delay profile for notes as they reset, read by getwaittime. It stays 1 unless selectstation
	 * changes it.
	 */
	private int station = 1;
	private static int tailResourceId;
	private float glowX = Vewnumber.getx(6);
	private float glowY = Vewnumber.gety(20);
	/**
	 * Read in the constructor to pick the lane positions and the spacing jiange. sethigh clears it
	 * for every later instance.
	 */
	private static boolean small = true;
	/**
	 * In each lane array, [0] is the x of the marker bitmap and [1] and [2] bound the hit window;
	 * all values are scaled.
	 */
	private float[] smallLanes = { Vewnumber.getx(115), Vewnumber.getx(95),
			Vewnumber.getx(150) };
	private float[] largeLanes = { Vewnumber.getx(175), Vewnumber.getx(160),
			Vewnumber.getx(215) };
	private float[] lanePositions;
	private float num1[] = { -30, 1.5f, 14, 115, 5 };
	// 间距速度头的位置尾的位置尾的计数
	private float num[] = Vewnumber.getx(num1);
	private float arrowY = Vewnumber.gety(5);
	private Pointhold[] pointhold = new Pointhold[15];

	private boolean markable = false;
	private Bitmap[] bitmaps = new Bitmap[6];
	private Bitmap[] bitmaps2 = new Bitmap[5];
	private boolean[] pointable = new boolean[5];
	private static int[] resourceIds;
	private Bitmap glowBitmap;
	/**
	 * Index of the note that selectx hit last; showsuccess changes its image.
	 */
	private int id;
	private boolean showgv;
	/**
	 * Moves a note makes before it starts the next one: 23 in small mode, 12 otherwise.
	 */
	private int jiange;

	public PointerView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (small) {
			this.lanePositions = smallLanes;
			jiange=23;
		} else {
			this.lanePositions = largeLanes;
			jiange=12;
		}
		glowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gv);
		// resourceIds 8..11 and 16 are the five note kinds, and 12..15 and 17 their hit images, in
		// the same kind order.
		bitmaps[0] = BitmapFactory.decodeResource(getResources(),
				resourceIds[8]);
		bitmaps[1] = BitmapFactory.decodeResource(getResources(),
				resourceIds[9]);
		bitmaps[2] = BitmapFactory.decodeResource(getResources(),
				resourceIds[10]);
		bitmaps[3] = BitmapFactory.decodeResource(getResources(),
				resourceIds[11]);
		bitmaps[4] = BitmapFactory.decodeResource(getResources(),
				resourceIds[16]);
		bitmaps[5] = BitmapFactory.decodeResource(getResources(),
				tailResourceId);

		bitmaps2[0] = BitmapFactory.decodeResource(getResources(),
				resourceIds[12]);
		bitmaps2[1] = BitmapFactory.decodeResource(getResources(),
				resourceIds[13]);
		bitmaps2[2] = BitmapFactory.decodeResource(getResources(),
				resourceIds[14]);
		bitmaps2[3] = BitmapFactory.decodeResource(getResources(),
				resourceIds[15]);
		bitmaps2[4] = BitmapFactory.decodeResource(getResources(),
				resourceIds[17]);

		// The notes are created after every bitmaps entry is loaded, because Pointhold.init takes
		// its image from bitmaps.
		for (int i = 0; i < pointhold.length; i++)
			pointhold[i] = new Pointhold(i);
		// Only note 0 is started here; the others start in a chain from go.
		pointhold[0].start();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		if (showgv)
			canvas.drawBitmap(glowBitmap, glowX, glowY, paint);
		// Draws the marker and then all fifteen notes, scaling each note's stored x on every
		// frame.
		if (markable) {
			canvas.drawBitmap(bitmaps[5], lanePositions[0], arrowY, paint);
			canvas.drawBitmap(pointhold[0].getbit(), pointhold[0].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[1].getbit(), pointhold[1].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[2].getbit(), pointhold[2].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[3].getbit(), pointhold[3].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[4].getbit(), pointhold[4].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[5].getbit(), pointhold[5].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[6].getbit(), pointhold[6].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[7].getbit(), pointhold[7].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[8].getbit(), pointhold[8].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[9].getbit(), pointhold[9].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[10].getbit(), pointhold[10].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[11].getbit(), pointhold[11].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[12].getbit(), pointhold[12].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[13].getbit(), pointhold[13].getx(),
					num[2], paint);
			canvas.drawBitmap(pointhold[14].getbit(), pointhold[14].getx(),
					num[2], paint);
		}
		invalidate();
	}

	public void setmarktrue() {
		this.markable = true;
	}

	/**
	 * Stores an on/off flag for kinds 0..4; other values are ignored.
	 */
	public void setable(int what, boolean able) {
		switch (what) {
		case 0:
			pointable[0] = able;
			break;
		case 1:
			pointable[1] = able;
			break;
		case 2:
			pointable[2] = able;
			break;
		case 3:
			pointable[3] = able;
			break;
		case 4:
			pointable[4] = able;
			break;
		}
	}

	/**
	 * A candidate must be selectable, of the requested kind, and strictly inside the window
	 * between lanePositions[1] and [2]; the one furthest right wins. Example: notes 3 and 4 are
	 * both kind 2, at x 120 and 130, inside the window. selectx(2) picks note 4, makes it
	 * unselectable so it cannot be hit twice, and returns true. With no candidate nothing changes
	 * and the call returns false.
	 */
	public boolean selectx(int point) {
		boolean able[] = new boolean[15];
		int t = 0;
		float max = 0;

		for (int i = 0; i < 15; i++)
			if (pointhold[i].getselectable()
					&& (pointhold[i].getx() > lanePositions[1])
					&& (pointhold[i].getx() < lanePositions[2])
					&& pointhold[i].getpoint() == point) {
				able[i] = true;
				t++;
			}
		// 如果有可点的di
		if (t != 0) {
			for (int i = 0; i < 15; i++) {
				if (able[i] && pointhold[i].getx() > max) {
					id = i;
					max = pointhold[i].getx();
				}
			}
			pointhold[id].setselectable(false);
			this.showsuccess();
			return true;
		}
		return false;
	}

	/**
	 * Gives the hit note the hit image of its own kind.
	 */
	public void showsuccess() {
		pointhold[id].setbit(bitmaps2[pointhold[id].getpoint()]);
	}

	public void setfalse() {
		markable = false;
		for (int i = 0; i < pointable.length; i++)
			pointable[i] = false;
	}

	/**
	 * One note. It moves only while goable, keeps an unscaled x, and goes back to the start
	 * position after a full run.
	 */
	class Pointhold {

		private boolean goable = false;
		private boolean selectable = true;
		private int pointer = 0;
		private float xPosition;
		private int time;
		private int waittime;
		private int id;
		private Bitmap bitmap;

		public Pointhold(int aid) {
			this.id = aid;
			init();
		}

		/**
		 * Resets for a new run: a random kind 0..4 and its image, a new delay from the current
		 * station, and x at num1[0].
		 */
		public void init() {
			selectable = true;
			waittime = getwaittime();
			pointer = (int) (0 + Math.random() * 5);
			bitmap = bitmaps[pointer];
			xPosition = num1[0];
			time = 0;
		}

		public void start() {
			goable = true;
		}

		public void setbit(Bitmap bit) {
			bitmap = bit;
		}

		/**
		 * Returns one value from the station's triple. a is uniform over 0..5: 0..2 gives x (half
		 * the time), 3 or 4 gives z, and 5 gives y. For station 1 that is 0 ticks half the time,
		 * 12 a third of the time and 20 a sixth. Other station values keep 0, 30 and 10.
		 */
		private int getwaittime() {
			int x, y, z;
			x = 0;
			y = 30;
			z = 10;
			switch (station) {
			case 0:
				x = 0;
				y = 8;
				z = 3;
				break;
			case 1:
				x = 0;
				y = 20;
				z = 12;
				break;
			case 2:
				x = 3;
				y = 40;
				z = 20;
				break;
			}
			int a = (int) (0 + Math.random() * 6);
			if (a < 3)
				return x;
			else if (a > 4)
				return y;
			else
				return z;
		}

		public void changeselectable(boolean bool) {
			selectable = bool;
		}

		public int getpoint() {
			return pointer;
		}

		/**
		 * Truncates the stored position before scaling, so the drawn x moves in whole-unit steps
		 * even though the position grows by 1.5.
		 */
		public float getx() {
			int ax = (int) xPosition;
			return Vewnumber.getx(ax);
		}

		public boolean getselectable() {
			return selectable;
		}

		public void setselectable(boolean bool) {
			selectable = bool;
		}

		/**
		 * Each tick counts the delay down to zero, then moves num1[1] per tick. After 151 moves,
		 * about 226 units from -30, the note resets and stops until it is started again. At
		 * exactly jiange moves it starts the next note, wrapping from 14 to 0, so the spacing
		 * comes from jiange plus each note's delay.
		 */
		public void go() {
			if (goable) {
				if (waittime == 0) {
					xPosition += num1[1];
					time++;
				} else {
					waittime--;
				}
			}
			if (time > 150) {
				init();
				goable = false;
			}
			if (time == jiange) {
				if (id != 14)
					pointhold[id + 1].start();
				else
					pointhold[0].start();
			}
		}

		public Bitmap getbit() {
			return this.bitmap;
		}

	}

	/**
	 * Resource for the marker bitmap; it must be set before construction.
	 */
	public static void sett3(int at3) {
		tailResourceId = at3;
	}

	public static void setp(int[] ap) {
		resourceIds = ap;
	}

	public static void sethigh() {
		small = false;
	}

	public void setshowgv() {
		this.showgv = true;
	}

	/**
	 * Advances every note one tick; the view itself never calls this.
	 */
	public void brush() {
		for (int i = 0; i < pointhold.length; i++)
			pointhold[i].go();

	}

	public void selectstation(int astation) {
		this.station = astation;
	}
}
