package app.landmarks;

/**
 * Callback for SeekBarRow progress changes, with the row as sender.
 */
public interface SeekBarListener
{
	public void onProgressChanged(SeekBarRow sender, int progress, boolean fromUser);
}
