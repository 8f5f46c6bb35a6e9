package app.landmarks;

/**
 * Marker interface that adds nothing to LocationParser.
 */
public interface BasicParser extends LocationParser 
{
}
