package app.landmarks;

import java.io.IOException;

/** IOException caused after a null reference. */
public class NullIOException extends IOException {

}
