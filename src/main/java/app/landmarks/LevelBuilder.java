package app.landmarks;

/**
 * In addition to {@link ChainableBuilder} this builder represents the detail level.
 * 
 */
public interface LevelBuilder extends ChainableBuilder {
	
	/**
	 * Set the level for the next entries
	 * 
	 * @param level
	 * @return
	 */
	public LevelBuilder setLevel( int level);
	/**
	 * Set detail level one
	 * 
	 * @return
	 */
	public LevelBuilder setLevelOne();
	/**
	 * Set detail level two
	 * 
	 * @return
	 */
	public LevelBuilder setLevelTwo();
	/**
	 * Finish the section
	 */
	public void finish();
}
