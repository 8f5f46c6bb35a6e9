/*
 * Treats ints as bit sets: union ORs them, difference clears b's bits from a, and containsAll
 * tests whether sub is a subset of sup.
 */
package app.landmarks;

public class BitOps {
  public static int union(int a, int b) {
    return a | b;
  }
  public static int difference(int a, int b) {
    return a & (~b);
  }
  public static boolean containsAll(int sup, int sub) {
    return (sub == (sup & sub));
  }
}
