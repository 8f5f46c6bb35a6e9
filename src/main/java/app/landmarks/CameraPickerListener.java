/*
 * Receives the picker and the taken picture's path, which may be a bare file name.
 */
package app.landmarks;

public interface CameraPickerListener
{
	void onPictureTaken(CameraPicker picker, String path);
}
