/*
 * Holds the two named event sources the clipboard fires, one after content is added and one when
 * it becomes empty; close clears both.
 */
package app.landmarks;

public class ClipboardEvents extends EventDispatcher
{
 //-- fields --//
  public final EventSource2 contentAddedEvent=new EventSource2("onContentAdded");
  public final EventSource2 noMoreContentsEvent=new EventSource2("onNoMoreContents");
 //-- Initialization --//

  public ClipboardEvents()
  { super();
  }
 //-- Operations --//
  @Override
  public void close()
  { contentAddedEvent.clear();
    noMoreContentsEvent.clear();
  }
  
}
