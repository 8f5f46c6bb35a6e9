/*
 * Location parser whose coordinate reference system is set to registry entry EPSG:4267 at
 * construction; a failed lookup is logged, not thrown.
 */
package app.landmarks;

public class Nad27Parser2 extends LocationStringParser
{
    public Nad27Parser2(BaseCoordinateSystem sys)
    {
        super(sys);
        try
        {
            super.setCrs(CrsRegistry.getCrs("EPSG:4267"));
        }
        catch(Throwable t)
        {
            AppLog.logSilentException(this, t, "setDatumTransformation");
        }
    }
}
