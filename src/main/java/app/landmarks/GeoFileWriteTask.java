/*
 * Background runnable created by LandmarkFileWriter.scheduleWrite that calls tryWrite with its
 * dispatcher and entries; the boolean result is discarded.
 */
package app.landmarks;

class GeoFileWriteTask extends SafeRunnable
{
    private final Entries geoFile;
    private final ContextDispatcher cx;

    GeoFileWriteTask(final Object caller, final ContextDispatcher cx, final Entries geoFile)
    {
        super(caller);
        this.cx = cx;
        this.geoFile = geoFile;
    }

    @Override
    public void doRun()
    {
        LandmarkFileWriter.tryWrite(cx, geoFile);
    }
}
