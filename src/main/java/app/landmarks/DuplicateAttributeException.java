package app.landmarks;

import java.io.IOException;

/**
 * An attribute that a file gives twice.
 */
public class DuplicateAttributeException extends IOException {
}
