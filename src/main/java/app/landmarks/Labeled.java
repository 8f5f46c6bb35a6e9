package app.landmarks;

/**
 * A file object known by a label (its path), under which MultichannelFileCache keeps it.
 */
public interface Labeled
{
	String getLabel();
}
