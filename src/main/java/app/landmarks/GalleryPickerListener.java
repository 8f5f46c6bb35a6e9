/*
 * Receives the picker and the chosen picture's absolute file path.
 */
package app.landmarks;

public interface GalleryPickerListener
{
	void onPictureChosen(GalleryPicker picker, String path);
}
