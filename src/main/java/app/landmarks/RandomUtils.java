package app.landmarks;

import java.util.Random;

/**
 * Random whole numbers.
 */
public class RandomUtils {
  private static final Random random = new Random();

  /** A number from min to max, both included. */
  public static int randomInt(int min, int max) {
    return (int) (min + (long) (random.nextDouble() * ((long) max - min + 1)));
  }
}
