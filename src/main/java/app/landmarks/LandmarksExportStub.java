/*
 * Declares an empty public class with no members and no behavior.
 */
package app.landmarks;

public class LandmarksExportStub {
}
