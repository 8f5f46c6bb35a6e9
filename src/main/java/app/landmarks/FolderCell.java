package app.landmarks;

/**
 * The icon and title registered for a folder name.
 */
public class FolderCell
{
	public final String name;
	public final int iconRes;
	public final int titleRes;

	public FolderCell(String name, int iconRes, int titleRes)
	{
		this.name = name;
		this.iconRes = iconRes;
		this.titleRes = titleRes;
	}
}
