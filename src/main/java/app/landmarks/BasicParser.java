package app.landmarks;

/**
 * A parser that keeps its last query as text and may offer per-part areas.
 */
public interface BasicParser extends LocationParser 
{
	String getLastQuery();
	AreaList getAreas();
}
