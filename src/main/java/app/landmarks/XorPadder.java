/*
 * Wraps bytes behind a random header. pad writes key bytes, a marker byte and filler, then XORs
 * the payload with the key. unpad reverses this when given the same padding length.
 */
package app.landmarks;

import java.security.SecureRandom;

public class XorPadder {

  public static byte[] randomBytes(int length) {
    byte[] ary = new byte[length];
    new SecureRandom().nextBytes(ary);
    return ary;
  }

  static public void xorInto(byte[] into, byte[] key) {
    xorWithKey(key, into, 0);
  }

  static public void xorIntoAt(byte[] into, byte[] key, int atIndex) {
    xorWithKey(key, into, atIndex);
  }

  public static byte[] pad(byte[] toPad, int padding) {
    int rand = RandomUtils.randomInt(0, Byte.MAX_VALUE);
    // key bytes, then the random value, then (rand % 4) filler bytes
    byte[] randArray = randomBytes(padding + (rand % 4) + 1);
    randArray[padding] = (byte)rand;

    byte[] key = new byte[padding];
    System.arraycopy(randArray, 0, key, 0, padding);

    byte[] toRet = new byte[randArray.length + toPad.length];
    System.arraycopy(randArray, 0, toRet, 0, randArray.length);
    System.arraycopy(toPad, 0, toRet, randArray.length, toPad.length);

    // The key index restarts at the payload's first byte, which matches unpad's XOR from index 0
    // of the extracted payload.
    xorWithKey(key, toRet, randArray.length);
    return toRet;
  }

  public static byte[] unpad(byte[] toUnpad, int padding) {
    int rand = toUnpad[padding];
    // Example: padding 4 with marker 10 gives 10 % 4 = 2 filler bytes, so the payload starts at 4
    // + 1 + 2 = 7.
    int actualMagic = rand % 4;

    byte[] key = new byte[padding];
    System.arraycopy(toUnpad, 0, key, 0, padding);

    byte[] toRet = new byte[toUnpad.length - (padding + 1 + actualMagic)];

    System.arraycopy(toUnpad, padding + 1 + actualMagic, toRet, 0, toRet.length);

    xorWithKey(key, toRet, 0);
    return toRet;
  }

  private static void xorWithKey(byte[] key, byte[] toRet, int startAt) {
    // Applies the key cyclically from startAt to the end. XORing twice with the same key restores
    // the original bytes.
    for (int i = startAt, l = toRet.length, ki = 0; i < l;) {
      toRet[i] ^= key[ki];
      ki++;
      if (ki >= key.length) { ki = 0; }
      i++;
    }
  }

}
