package app.landmarks;

/**
 * A map, routing or coordinate system description, or a server answer, that cannot be used.
 */
public class ConfigException extends Exception {
  public ConfigException(String message) {
    super(message);
  }
}
