/*
 * An IOException for data whose stored version is not the supported one. getFound exposes the
 * version that was read.
 */
package app.landmarks;

import java.io.IOException;

public class VersionException extends IOException {
  private final int found;
  public VersionException(String dataName, int found, int supported) {
    super("Bad version for '" + dataName + "' (supported: " + supported + ", found: " + found +  ")");
    this.found = found;
  }
  public int getFound() {
    return found;
  }
}
