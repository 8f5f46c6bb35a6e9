/*
 * An EventDispatcher subclass that adds two public EventSource2 fields; each instance creates its
 * own pair.
 */
package app.landmarks;

/**
 * Gemensamma event för inställningsbilden
 */
public class SettingsEvents extends EventDispatcher {

	public final EventSource2 beforeSettingsSavedEvent = new EventSource2("beforeSettingsSaved");

	public final EventSource2 afterSettingsKeyUpdatedEvent = new EventSource2("afterSettingsKeyUpdated");

}
