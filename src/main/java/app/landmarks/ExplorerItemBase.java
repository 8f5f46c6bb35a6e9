package app.landmarks;

/**
 * A place for one landmark entity; nameId names its type when the entity has no name.
 */
public abstract class ExplorerItemBase extends ExplorerPlace
{
	protected final Entity entity;
	protected final int nameId;

	protected ExplorerItemBase(final Entity source, final FolderNavigator target, int nameId)
	{
		super(source, target);
		this.entity = source;
		this.nameId = nameId;
	}

	@Override
	public CharSequence getPath()
	{
		return EntityUtil.getNameOr(this.entity, ResourceStrings.getString(this.nameId));
	}

	@Override
	public CharSequence getKey()
	{
		return getPath();
	}

	@Override
	public boolean isTerminal()
	{
		return this.entity.isValid();
	}
}
