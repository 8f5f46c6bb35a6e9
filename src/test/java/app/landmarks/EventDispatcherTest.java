/*
 * Pins down the dispatcher's rules with listeners that append to a shared list, so each test can
 * compare the exact call order. Listeners run from the lowest priority number up, and a throwing
 * listener does not stop the rest. Listeners added or removed during a dispatch only count from
 * the next one, also across a nested dispatch. fireForAction stops at the first handler that
 * returns true, fireForResult returns the result a listener sets or null, and consume stops the
 * chain while leaving the args marked handled.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the app's events reach their listeners. */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

  /**
   * Serves both as an event listener, recording its name and the first argument, and as an action
   * handler, recording its name and answering with handles. The names fails and consumes switch on
   * throwing and consuming.
   */
  private static class Recorder implements EventListener, ActionHandler {
    final List<String> calls;
    final String name;
    final boolean handles;

    Recorder(List<String> calls, String name, boolean handles) {
      this.calls = calls;
      this.name = name;
      this.handles = handles;
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
      // Recorded before any throw, so the failing listener still shows in the list.
      calls.add(name + ":" + args.getFirst());
      if ("fails".equals(name))
        throw new IllegalStateException("listener failure");
      if ("consumes".equals(name))
        args.consume();
    }

    @Override
    public boolean handle(EventSource2 source, EventArgs args) {
      calls.add(name);
      return handles;
    }
  }

  @Test
  public void listenersRunInPriorityOrderAndChangesWaitForTheDispatchToEnd() {
    final List<String> calls = new ArrayList<>();
    final EventSource2 event = new EventSource2("onTest");
    // Added out of order: the expected run is early (5), fails (10), late (90), so lower numbers
    // run first. The priority 50 listener below records nothing.
    event.addListener(new Recorder(calls, "late", false), 90);
    event.addListener(new Recorder(calls, "fails", false), 10);
    event.addListener(new Recorder(calls, "early", false), 5);
    final Recorder added = new Recorder(calls, "added", false);
    event.addListener(new EventListener() {
      @Override
      public void onEvent(EventSource2 source, EventArgs args) {
        // Runs on every dispatch; during a it adds at priority 1, which would run first if the
        // change were applied at once.
        source.addListener(added, 1);
      }
    }, 50);

    EventDispatcher.fireEvent(event, "a");
    // A throwing listener is logged and the rest still run; the one added meanwhile waits.
    assertEquals(List.of("early:a", "fails:a", "late:a"), calls);

    calls.clear();
    EventDispatcher.fireEvent(event, "b");
    // Priority 1 puts the added listener ahead of early.
    assertEquals(List.of("added:b", "early:b", "fails:b", "late:b"), calls);
  }

  @Test
  public void actionsResultsAndChainedArgumentsStopAtTheFirstAnswer() {
    final List<String> calls = new ArrayList<>();
    final EventSource2 event = new EventSource2("onAction");
    event.addListener(new Recorder(calls, "no", false), 1);
    event.addListener(new Recorder(calls, "yes", true), 2);
    event.addListener(new Recorder(calls, "never", true), 3);
    assertTrue(EventDispatcher.fireForAction(event, "x"));
    // never is not asked once yes has answered true.
    assertEquals(List.of("no", "yes"), calls);

    final EventSource2 query = new EventSource2("onQuery");
    query.addListener(new EventListener() {
      @Override
      public void onEvent(EventSource2 source, EventArgs args) {
        args.setResult("answer:" + args.getSecond());
      }
    });
    // getSecond is the second argument, 2.
    assertEquals("answer:2", EventDispatcher.fireForResult(query, 1, 2));
    assertEquals(null, EventDispatcher.fireForResult(new EventSource2("onNobody")));

    calls.clear();
    final EventSource2 chained = new EventSource2("onChained");
    chained.addListener(new Recorder(calls, "consumes", false), 1);
    chained.addListener(new Recorder(calls, "skipped", false), 2);
    final EventArgs args = EventArgs.create("c");
    EventDispatcher.fireEvent(chained, args);
    // consumes stops the dispatch before skipped (priority 2) runs.
    assertEquals(List.of("consumes:c"), calls);
    // The caller reads the mark after the dispatch, as LocationTapHandler does.
    assertTrue(args.isHandled());
    assertFalse(EventDispatcher.fireForAction(new EventSource2("onNone"), "y"));
  }

  @Test
  public void aListenerAddedBeforeANestedDispatchIsKept() {
    final List<String> calls = new ArrayList<>();
    final EventSource2 event = new EventSource2("onNested");
    final Recorder added = new Recorder(calls, "added", false);
    event.addListener(new EventListener() {
      @Override
      public void onEvent(EventSource2 source, EventArgs args) {
        if ("a".equals(args.getFirst())) {
          source.addListener(added, 1);
          // The inner dispatch ends inside the outer one; the addition made before it must survive
          // both.
          EventDispatcher.fireEvent(source, "b");
        }
      }
    });

    EventDispatcher.fireEvent(event, "a");
    // Drops whatever the nested dispatch recorded; only the next dispatch is checked.
    calls.clear();
    EventDispatcher.fireEvent(event, "c");
    assertEquals(List.of("added:c"), calls);
  }

  @Test
  public void aListenerAddedAndRemovedInOneDispatchStaysOffAndOneRemovedAndAddedStaysOn() {
    final List<String> calls = new ArrayList<>();
    final EventSource2 event = new EventSource2("onChange");
    final Recorder dropped = new Recorder(calls, "dropped", false);
    final Recorder kept = new Recorder(calls, "kept", false);
    event.addListener(kept, 1);
    event.addListener(new EventListener() {
      @Override
      public void onEvent(EventSource2 source, EventArgs args) {
        if ("a".equals(args.getFirst())) {
          source.addListener(dropped, 2);
          // Within one dispatch the changes are applied in their order: dropped ends up off, and
          // kept ends up on, once.
          source.removeListener(dropped);
          source.removeListener(kept);
          source.addListener(kept, 1);
        }
      }
    });

    EventDispatcher.fireEvent(event, "a");
    calls.clear();
    EventDispatcher.fireEvent(event, "b");
    assertEquals(List.of("kept:b"), calls);
  }
}
