/*
 * Provider returning null for every value, so contents built with it carry no state listener.
 */
package app.landmarks;

public class NullContentStateProvider implements ContentStateProvider
{
 //-- fields --//
  public NullContentStateProvider()
  { super();
  }
 //-- Operations --//

  @Override
  public ContentStateListener getStateFor(Object value)
  { return null;
  }

}
