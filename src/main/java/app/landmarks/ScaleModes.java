/*
 * Maps scale indexes 0 to 8 to zoom factors and mode names. It also decides which indexes a screen
 * density allows, with denser screens getting larger factors.
 */
package app.landmarks;

import android.content.Context;

public class ScaleModes
{
	/**
	 * Index i maps to this factor; index 2 is 1x and is the fallback.
	 */
	private static final float[] SCALE_FACTORS =
			new float[]{0.5f, 0.75f, 1f, 1.5f, 2f, 3f, 4f, 6f, 8f};

	/**
	 * Each name is the factor times 100, so index 3 (1.5x) gives "MODE_150"; any index outside 0
	 * to 8 gives "?".
	 */
	public static String modeName(int scaleIndex)
	{
		switch (scaleIndex)
		{
			case 0: {
				return "MODE_050";
			}
			case 1: {
				return "MODE_075";
			}
			case 2: {
				return "MODE_100";
			}
			case 3: {
				return "MODE_150";
			}
			case 4: {
				return "MODE_200";
			}
			case 5: {
				return "MODE_300";
			}
			case 6: {
				return "MODE_400";
			}
			case 7: {
				return "MODE_600";
			}
			case 8: {
				return "MODE_800";
			}
		}

		return "?";
	}

	public static float scaleFor(int index)
	{
		// Out-of-range indexes fall back to 1x; both -1 and 9 give 1f.
		return (index < 0 || index >= SCALE_FACTORS.length ? SCALE_FACTORS[2] : SCALE_FACTORS[index]);
	}

	/**
	 * For example, a density of 2.5 passes only the >= 2 test and returns 3 (1.5x); anything below
	 * 2 returns 2 (1x).
	 */
	public static int getMaxScaleIndex(Context context)
	{
		float density = ResourceUtils.getDensity(context);

		if ( density >= 4 ) return 5;
		if ( density >= 3 ) return 4;
		if ( density >= 2 ) return 3;

		return 2;
	}

	/**
	 * Lists the allowed indexes from largest to smallest factor; density 3 gives 7 down to 2 (6x
	 * to 1x), and density below 1.5 gives 4 down to 1 (2x to 0.75x).
	 */
	public static int[] getScaleIndexes(Context context)
	{
		float density = ResourceUtils.getDensity(context);

		if ( density >= 4f ) return new int[]{8, 7, 6, 5, 4, 3, 2};
		if ( density >= 3f ) return new int[]{7, 6, 5, 4, 3, 2};
		if ( density >= 2f ) return new int[]{6, 5, 4, 3, 2};
		if ( density >= 1.5f ) return new int[]{5, 4, 3, 2, 1};

		return new int[]{4, 3, 2, 1};
	}

	/**
	 * The ranges in each density band match the index lists that getScaleIndexes returns for the
	 * same band.
	 */
	public static boolean isScaleAllowed(Context context, int mode)
	{
		float density = ResourceUtils.getDensity(context);

		if ( density >= 4 ) return (mode >= 2 && mode <= 8);
		if ( density >= 3 ) return (mode >= 2 && mode <= 7);
		if ( density >= 2 ) return (mode >= 2 && mode <= 6);
		if ( density >= 1.5 ) return (mode >= 1 && mode <= 5);

		return (mode >= 1 && mode <= 4);
	}

}
