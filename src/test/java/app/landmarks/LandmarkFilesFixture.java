/*
 * Helpers shared by the landmark tests. Files are written from text encoded as UTF-8 or from raw
 * bytes, and read back as UTF-8 text. Contents collects an archive's records by walking its root
 * node with a RecordDispatcher that has every record kind enabled. Each callback passes the header
 * entry to FormatRegistry.save before taking its landmark, so the lists hold full landmarks that
 * tests can compare.
 */
package app.landmarks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Files made for the landmark job tests, and what the app's own walker finds in an archive. */
final class LandmarkFilesFixture {

  /**
   * This is the creator passed to ArchiveEditor by the writer and explorer tests.
   */
  static final CreatorInfo CREATOR = CreatorInfo.create("ab1", "Test 1.0", "http://localhost/");

  /**
   * The text is encoded as UTF-8 to match read, so read(write(dir, name, s)) returns s. An empty
   * string gives an empty file.
   */
  static File write(File dir, String name, String text) throws IOException {
    return write(dir, name, text.getBytes(StandardCharsets.UTF_8));
  }

  static File write(File dir, String name, byte[] data) throws IOException {
    File file = new File(dir, name);
    // FileOutputStream replaces an existing file of the same name. try-with-resources closes it
    // before the File is returned, so callers see the complete bytes.
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(data);
    }
    return file;
  }

  static String read(File file) throws IOException {
    return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /** The records of an archive, as RecordDispatcher hands them to an ArchiveListener. */
  static final class Contents extends ArchiveListener {
    /**
     * There is one list per record kind. Items are appended in the order the dispatcher calls
     * back, which lets tests index them.
     */
    final ArrayList<Feature> waypoints = new ArrayList<>();
    final ArrayList<PolygonData> sets = new ArrayList<>();
    final ArrayList<LandmarkData> routes = new ArrayList<>();
    final ArrayList<Track> tracks = new ArrayList<>();
    final ArrayList<AreData> areas = new ArrayList<>();

    /**
     * The argument must be an Archive, because the cast fails for any other FileData. The walk
     * starts at the archive's root node.
     */
    static Contents of(FileData archive) throws IOException {
      Contents contents = new Contents();
      RecordDispatcher visitor = new RecordDispatcher(contents);
      visitor.enableAll();
      visitor.accept(ArchiveNode2.of(((Archive) archive).getRootNode()), true);
      return contents;
    }

    // the walker hands over headers; the content is read as the exporters read it
    @Override public void onWaypoint(WptEntry item) throws IOException {
      // The save call comes before the getter in every callback below. The walker passes on only
      // headers, so the getter needs it.
      FormatRegistry.save(item);
      waypoints.add(item.getWaypoint());
    }
    @Override public void onWaypointSet(WaypointEntry item) throws IOException {
      FormatRegistry.save(item);
      sets.add(item.getWaypointSet());
    }
    @Override public void onRoute(RouteEntry item) throws IOException {
      FormatRegistry.save(item);
      routes.add(item.getRoute());
    }
    @Override public void onTrack(TrackEntry item) throws IOException {
      FormatRegistry.save(item);
      tracks.add(item.getTrack());
    }
    @Override public void onAre(AreEntry item) throws IOException {
      FormatRegistry.save(item);
      areas.add(item.getArea());
    }
  }

  /**
   * No instances are made; there are only static helpers and the nested listener.
   */
  private LandmarkFilesFixture() {}
}
