/*
 * Computes the MD5 hex digest of its single argument's string form as a string-typed function
 * result.
 */
package app.landmarks;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class Md5Function extends Function {
  public Md5Function(final String functionName) {
    super(functionName);
  }

  @Override
  public boolean isString() {
    return true;
  }

  @Override
  public String evaluateString(final ArrayList arguments)
          throws EvaluationException {
    try {
      checkArgCount(name, 1, arguments);
      final String data = ((Value) arguments.get(0)).asString();
      final MessageDigest digest = MessageDigest.getInstance("MD5");
      // String.getBytes with no charset uses the platform default encoding, so non-ASCII input can
      // hash differently on different platforms.
      final byte[] bytes = data.getBytes();
      digest.update(bytes, 0, bytes.length);
      // Signum 1 makes BigInteger read the digest as positive. toString(16) drops leading zero
      // digits, so the loop pads back to 32 hex characters. For example, a digest starting with
      // byte 0x0a first renders with 31 digits.
      String md5 = new BigInteger(1, digest.digest()).toString(16);
      while (md5.length() < 32) md5 = "0" + md5; // add padding zeros
      return md5;
    } catch (final NoSuchAlgorithmException nsae) {
      throw new EvaluationException(AppLog.describe(nsae));
    }
  }
}
