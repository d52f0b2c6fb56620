package fan.fan;

/**
 * Scales the code's design units, a 480 x 320 landscape screen, to the real screen. The menu
 * creates it with the screen's pixels; until then the scale is 1.
 */
public class Vewnumber {
	/**
	 * Static, so each new Vewnumber replaces the scale for every caller.
	 */
	private static float scalex = 1;
	private static float scaley = 1;

	public Vewnumber(int width, int height) {
		// Example: an 800 x 480 screen gives 800 / 480 = 1.667 across and 480 / 320 = 1.5 down.
		scalex = width / 480f;
		scaley = height / 320f;
	}

	public static float getx(float x) {
		return x * scalex;
	}

	public static float gety(float y) {
		return y * scaley;
	}

	public static float[] getx(float[] xs) {
		float[] scaled = new float[xs.length];
		for (int i = 0; i < xs.length; i++)
			scaled[i] = getx(xs[i]);
		return scaled;
	}

	public static float[] gety(float[] ys) {
		float[] scaled = new float[ys.length];
		for (int i = 0; i < ys.length; i++)
			scaled[i] = gety(ys[i]);
		return scaled;
	}
}
