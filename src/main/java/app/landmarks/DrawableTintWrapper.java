/*
 * Adapter that forwards wrapping and unwrapping of a Drawable to the static DrawableWrappers
 * helpers and adds no logic of its own.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

class DrawableTintWrapper extends DrawableCompatBase {
	
	@Override
	public void wrap(Drawable drawable) { 
		DrawableWrappers.wrap(drawable); 
	}

	@Override
	public Drawable unwrap(Drawable drawable) { 
		return DrawableWrappers.unwrap(drawable); 
	}

}
