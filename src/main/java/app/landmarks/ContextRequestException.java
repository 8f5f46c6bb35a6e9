package app.landmarks;

/**
 * No user interface could be had for a request that needs one.
 */
public class ContextRequestException extends RuntimeException {
}
