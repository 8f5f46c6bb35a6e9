package app.landmarks;

/**
 * Menu entry with an integer level
 * 
 */
public class LevelItem extends ListItem implements CountedEntry {

	protected final int level;

	public LevelItem( int id, int iconId, int level) {
		super( id, iconId);
		this.level = level;
	}

	public LevelItem( int id, CharSequence text, int iconId, int level) {
		super(id, text, iconId, null);
		this.level = level;
	}

	/**
	 * {@inheritDoc}
	 * <br/>
	 * Return the level
	 *
	 * @see app.landmarks.CountedEntry#getItemType()
	 */
	@Override
	public int getItemType() {
		// The level serves as the item type, which ItemRow uses as the extra icon's image id. A
		// level of 0 shows no extra icon.
		return this.level;
	}

}
