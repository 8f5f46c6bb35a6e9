/*
 * Turns an easting and northing, passed in the lon and lat arguments, into a nested cell
 * reference: a 100000-unit square named by two letters, a 20000-unit square named by two even
 * digits, a 2000-unit square named by a letter and a digit, then a subdivision digit from 1 to 5.
 * formatPair and createArea share formatAt and differ only in the factory that turns its seven
 * string parts into a string or an area list. Each failed range check hands that factory null
 * instead.
 */
package app.landmarks;

//
// DFCI
//

// DFCI systems
public class DfciSystem
    extends BaseLocationFormatter
    implements DegreeFormat
{
    // Constructor
    public DfciSystem(PointRect rect)
    {
        super(rect);
    }

    @Override
    public String getName()
    {
        return "dfci";
    }

    @Override
    public String formatPair(double lon, double lat)
    {
        return (String) formatAt(new DfciStringFormatter(this), lon, lat);
    }

    @Override
    public AreaList createArea(double lon, double lat)
    {
        return (AreaList) formatAt(new DfciFormatter(this), lon, lat);
    }

    private Object formatAt(ArgumentFactory factory, double lon, double lat)
    {
        Object o;

        // Points the datum does not contain get the factory's null result before any arithmetic is
        // done.
        if (!getDatum().contains(lon, lat))
        {
            // Outside the applicable datum
            o = factory.create(null);
        }
        else
        {
            char[] letters = DfciLetters.letters;

            // Remove the northing offset
            int easting = (int) Math.floor(lon);
            // The northing origin sits 1500000 above zero, so lat 1734000 becomes 234000; the
            // worked example below continues with lon 612345.
            int northing = (int) Math.floor(lat) - 1500000;

            // Compute the large square coordinates
            int a100000 = easting / 100000;
            // These indices pick letters, so both must lie inside the letter table; 612345 and
            // 234000 give 6 and 2.
            int b100000 = northing / 100000;

            if (a100000 < 0 || a100000 >= letters.length ||
                b100000 < 0 || b100000 >= letters.length)
            {
                // Outside valid range for this system
                o = factory.create(null);
            }
            else
            {
                // Compute the position within the square
                int ce100000 = easting - 100000 * a100000;
                int cn100000 = northing - 100000 * b100000;

                // Compute the major square coordinates
                int a20000 = ce100000 / 20000;
                // Remainders 12345 and 34000 give 0 and 1; the factory receives them doubled, so
                // this square reads 02.
                int b20000 = cn100000 / 20000;

                if (a20000 < 0 || a20000 > 4 ||
                    b20000 < 0 || b20000 > 4)
                {
                    // Outside valid range for the major square
                    o = factory.create(null);
                }
                else
                {
                    // Compute the position within the major square
                    int e20000 = ce100000 - a20000 * 20000;
                    int n20000 = cn100000 - b20000 * 20000;

                    // Compute the small square coordinates
                    int c2000 = e20000 / 2000;
                    // Remainders 12345 and 14000 give 6 and 7; the first picks a letter, and the
                    // second is written as a plain digit.
                    int d2000 = n20000 / 2000;

                    if (c2000 < 0 || c2000 > 9 ||
                        d2000 < 0 || d2000 > 9)
                    {
                        // Outside valid range for the small square
                        o = factory.create(null);
                    }
                    else
                    {
                        // Compute the position within the small square
                        int e2000 = e20000 - c2000 * 2000;
                        int n2000 = n20000 - d2000 * 2000;

                        // Set the grid cell subdivision
                        String s;

                        // The centre band from 500 to 1500 inclusive on both axes takes 5 before
                        // the quarters are tried; otherwise 4 and 1 are the lower and upper west
                        // quarters, and 3 and 2 the east ones. Remainders 345 and 0 give 4 in the
                        // example.
                        if (e2000 >= 500 && e2000 <= 1500 &&
                            n2000 >= 500 && n2000 <= 1500)
                        {
                            // Center square
                            s = "5";
                        }
                        else if (e2000 < 1000)
                        {
                            // West half
                            s = (n2000 < 1000) ? "4" : "1";
                        }
                        else
                        {
                            // East half
                            s = (n2000 < 1000) ? "3" : "2";
                        }

                        // Return the formatted coordinates
                        o = factory.create(Character.toString(letters[a100000]),
                                           Character.toString(letters[b100000]),
                                           Integer.toString(2 * a20000),
                                           Integer.toString(2 * b20000),
                                           Character.toString(letters[c2000]),
                                           Integer.toString(d2000),
                                           s);
                    }
                }
            }
        }

        return o;
    }

    @Override
    public String formatSingle(double lon)
    {
        // Single values are shown as rounded numbers with an E or N suffix, not as cell
        // references.
        return Long.toString(Math.round(lon)) + '\u202f' + 'E';
    }

    @Override
    public String formatCoordinate(double lat)
    {
        return Long.toString(Math.round(lat)) + '\u202f' + 'N';
    }
}
