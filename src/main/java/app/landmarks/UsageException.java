package app.landmarks;

/**
 * A class used against its rules: a missing key, a wrong list, an item not where it should be.
 */
public class UsageException extends RuntimeException {
  public UsageException(String message) {
    super(message);
  }
}
