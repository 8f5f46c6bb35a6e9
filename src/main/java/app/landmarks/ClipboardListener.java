package app.landmarks;

/**
 * Combines Finishable and Disposable and declares nothing of its own.
 */
public interface ClipboardListener extends Finishable,Disposable {
	
}
