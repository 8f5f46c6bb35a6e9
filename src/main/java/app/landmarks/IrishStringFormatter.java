/*
 * Joins the letter, easting and northing from IrishGridSystem.formatAt into a string such as "H
 * 34567 E 45678 N", with narrow spaces before the suffixes, or returns a dash for null.
 */
package app.landmarks;

class IrishStringFormatter
    implements ArgumentFactory
{
    final IrishGridSystem system;

    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    // Constructor
    IrishStringFormatter(IrishGridSystem system)
    {
        this.system = system;
    }

    // Return the formatted cell coordinate string
    public String format(String... list)
    {
        return (list == null)
            ? "-"
            : (list[0] +
               ' ' + list[1] + '\u202f' + 'E' + ' ' + list[2] + '\u202f' + 'N');
    }
}
