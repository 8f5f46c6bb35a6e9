/*
 * Joins six string parts into the form "01  23  4  5", pairing the first two and next two, or
 * returns a dash for null.
 */
package app.landmarks;

class PlainGridFormatter
    implements ArgumentFactory
{
    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    public String format(String... list)
    {
        return (list == null)
            ? "-"
            : (list[0] + list[1] +
               "  " + list[2] + list[3] +
               "  " + list[4] +
               "  " + list[5]);
    }

}
