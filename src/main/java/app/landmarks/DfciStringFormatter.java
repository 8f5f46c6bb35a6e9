/*
 * Joins the seven cell parts from DfciSystem.formatAt into one string, or returns a dash when that
 * method passes null.
 */
package app.landmarks;

class DfciStringFormatter
    implements ArgumentFactory
{
    final DfciSystem system;

    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    // Constructor
    DfciStringFormatter(DfciSystem system)
    {
        this.system = system;
    }

    // Return the formatted cell coordinate string
    public String format(String... list)
    {
        // Parts A, B, 4, 6, C, 3, 2 give "AB 46 C3 .2".
        return (list == null)
            ? "-"
            : (list[0] + list[1] +
               ' ' + list[2] + list[3] +
               ' ' + list[4] + list[5] + " ." + list[6]);
    }
}
