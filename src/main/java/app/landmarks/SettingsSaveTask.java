/*
 * Task that SettingsSync hands to its executor so that afterSettingsKeyUpdatedEvent for a single
 * key is fired from there when the change arrived off the main thread.
 */
package app.landmarks;

class SettingsSaveTask extends SafeTask
{
	final SettingsSync owner;
	private final String key;

	SettingsSaveTask(SettingsSync owner, Object rc, String key)
	{
		super(rc);
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void runTask()
	{
		EventDispatcher.fireEvent(owner.store.afterSettingsKeyUpdatedEvent, owner.settings, key);
	}

}
