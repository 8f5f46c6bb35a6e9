/*
 * Tests the landmark clipboard through its public calls only. Each test fills a fresh
 * ClipboardManager2 with entry lists of Feature waypoints, then checks which entries stay, in what
 * order, and which events fire. Listeners are attached only after the setup copies, so `fired`
 * holds just the events raised by the steps under test. It records each event's source, which
 * tells the content-added event from the no-more-contents event.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The landmark clipboard that copy and cut fill and paste empties: a landmark is held once, by the
 * newest copy, and pasting the last one empties the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

  /**
   * JUnit 4 builds a new test object for each test method, so every test starts with an empty
   * manager and an empty `fired` list.
   */
  private final ClipboardManager2 clipboard = new ClipboardManager2();
  private final ArrayList<EventSource2> fired = new ArrayList<>();

  private static Feature waypoint(String name) {
    return new Feature(new AltitudePoint(1, 2), new Extensions(name));
  }

  /**
   * Called after the setup's addContent so that the setup's own content-added event is not
   * counted. One listener serves both events and stores which one fired.
   */
  private void listen() {
    EventListener listener = (source, args) -> fired.add(source);
    clipboard.getEvents().contentAddedEvent.addListener(listener);
    clipboard.getEvents().noMoreContentsEvent.addListener(listener);
  }

  @Test
  public void copyingALandmarkAgainTakesItOutOfTheOlderCopy() {
    // All three waypoints share the position (1,2) and differ only by name.
    Feature a = waypoint("a"), b = waypoint("b"), c = waypoint("c");
    ClipboardEntryList first = ClipboardEntryList.createEmpty();
    first.addItem("a", null, a);
    first.addItem("c", null, c);
    clipboard.addContent(first);
    // `only` holds just b, and is kept to check later that the manager drops it once it is empty.
    ClipboardEntry only = clipboard.addContent(ClipboardEntryList.of("b", null, b));

    ClipboardEntryList again = ClipboardEntryList.createEmpty();
    again.addItem("a", null, a);
    again.addItem("b", null, b);
    // Trace: a leaves `first`, which keeps c, and b leaves `only`, which is left empty and
    // dropped. `again` is appended last, giving [first, again].
    clipboard.addContent(again);

    // The copy holding only b was emptied and dropped; the first keeps c.
    assertEquals(2, clipboard.getItems().size());
    assertSame(first, clipboard.getItems().get(0));
    assertEquals(1, first.size());
    assertSame(c, first.getValue());
    assertFalse(clipboard.getItems().contains(only));
    assertSame(again, clipboard.getItems().get(1));
  }

  @Test
  public void pastingTheLastLandmarkEmptiesTheClipboard() {
    Feature a = waypoint("a");
    clipboard.addContent(ClipboardEntryList.ofSensitive("a", null, a));
    listen();

    // A new feature at the same position (1,2) with another name is not matched, so removal
    // reports false and fires nothing.
    assertFalse(clipboard.removeContent(waypoint("other")));
    assertTrue(fired.isEmpty());

    assertTrue(clipboard.removeContent(a));
    assertFalse(clipboard.hasContent());
    assertEquals(1, fired.size());
    assertSame(clipboard.getEvents().noMoreContentsEvent, fired.get(0));
  }

  @Test
  public void emptyCopyIsRefusedAndLeavesTheClipboard() {
    Feature a = waypoint("a");
    clipboard.addContent(ClipboardEntryList.of("a", null, a));
    listen();
    try {
      // An empty list is expected to throw UsageException before anything changes, so the
      // clipboard keeps its one entry and no event fires.
      clipboard.addContent(ClipboardEntryList.createEmpty());
      fail("an empty copy was taken");
    } catch (UsageException e) {
      assertEquals(1, clipboard.getItems().size());
      assertTrue(fired.isEmpty());
    }
  }
}
