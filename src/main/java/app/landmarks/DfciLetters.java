package app.landmarks;

/**
 * The letters of the DFCI grid squares: I and J are left out.
 */
public class DfciLetters
{
    public static final char[] letters = "ABCDEFGHKLMN".toCharArray();
}
