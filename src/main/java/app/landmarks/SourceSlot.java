package app.landmarks;

/**
 * A position of the explorer's flat list: the section's source and the index inside it.
 */
class SourceSlot
{
	private final Object source;
	private final Object index;

	SourceSlot(Object source, int index)
	{
		this.source = source;
		this.index = Integer.valueOf(index);
	}

	public Object getSource()
	{
		return source;
	}

	public Object getIndex()
	{
		return index;
	}
}
