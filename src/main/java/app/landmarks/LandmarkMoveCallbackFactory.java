/*
 * Hands out a new move callback for each data object, all sharing one context and one action
 * helper. The data must be an Entity, or the cast fails.
 */
package app.landmarks;

public class LandmarkMoveCallbackFactory implements ContentStateProvider 
	{
	private final UiContext context;
	private final LandmarkActions mover;

	public LandmarkMoveCallbackFactory(UiContext context, LandmarkActions mover2)
		{
		this.context = context;
		this.mover = mover2;
		}

	@Override
	public ContentStateListener getStateFor(Object data)
		{
		return new LandmarkMoveCallback(this.context, this.mover, (Entity)data);
		}

	}
