package app.landmarks;

/**
 * Marks a parser that asks an online service; the search dialog shows it with a cloud icon.
 */
public interface BasicModule2 extends LocationParser
{
}
