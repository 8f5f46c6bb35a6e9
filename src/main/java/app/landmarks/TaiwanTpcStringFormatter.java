/*
 * Joins the nine parts from TaiwanTpcSystem.formatTpc into three space-separated groups: the
 * quadrant letter with both quadrangle numbers passed again through the system's
 * formatWithPrecision at width 2, then two tile letters with two square digits, then two final
 * digits. Null yields a dash.
 */
package app.landmarks;

// Format Taiwan TPC map square grid coordinates
class TaiwanTpcStringFormatter
    implements ArgumentFactory
{
    final TaiwanTpcSystem system;

    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    // Constructor
    TaiwanTpcStringFormatter(TaiwanTpcSystem system)
    {
        this.system = system;
    }

    // Return the formatted cell coordinate string
    public String format(String... list)
    {
        return (list == null)
            ? "-"
            : (list[0] +
               system.formatWithPrecision(list[1], 2) +
               system.formatWithPrecision(list[2], 2) +
               ' ' +
               list[3] + list[4] + list[5] + list[6] +
               ' ' +
               list[7] + list[8]);
    }
}
