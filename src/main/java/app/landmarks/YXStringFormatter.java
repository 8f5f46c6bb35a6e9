/*
 * Writes two parts as "first Y  second X", with narrow spaces before the letters, or returns a
 * dash for null.
 */
package app.landmarks;

// Format YX grid coordinate strings
class YXStringFormatter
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
            : (list[0] + '\u202f' + "Y  " + list[1] + '\u202f' + "X");
    }

}
