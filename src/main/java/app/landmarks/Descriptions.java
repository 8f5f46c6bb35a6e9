package app.landmarks;

/**
 * Finds the folder that holds a landmark's file.
 */
public class Descriptions
{
	public static StorageFolder getKey(Entity entity)
	{
		Entries data = entity.getData();
		return data != null && data.getFile() != null ? data.getFile().getParent() : null;
	}
}
