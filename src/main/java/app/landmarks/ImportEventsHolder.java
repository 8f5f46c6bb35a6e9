/*
 * Hands out one shared ImportEvents, created when the class loads.
 */
package app.landmarks;

public class ImportEventsHolder {
	private static ImportEvents instance = new ImportEvents();
	
	public static ImportEvents getInstance() {
		return instance;
	}
}
