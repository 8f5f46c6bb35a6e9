/*
 * A polling thread that runs about every 100 ms. Each cycle dispatches a MeasureTask through a
 * HandlerDispatcher, and that task calls processMeasure. processMeasure reads the sensor and
 * passes non-null values to the provider's onSensorValues. The volatile running flag lets
 * stopRunning, called from another thread, end the loop.
 */
package app.landmarks;

public class OrientationUpdateThread extends Thread
{
    private final OrientationProvider processor;
    private final OrientationSensor sensor;
    private final HandlerDispatcher queue = new HandlerDispatcher();
    private volatile boolean running = false;

    public OrientationUpdateThread(OrientationProvider processor, OrientationSensor sensor)
    {
        ThreadUtil.nameThreadByClass(this);

        this.processor = processor;
        this.sensor = sensor;
    }

    @Override
    public void run()
    {
        try {
            running = true;
            while(running) {
                MeasureTask task = new MeasureTask(this, this);
                queue.dispatch(task);
                // Interruptions during the sleep are swallowed, so only stopRunning ends the loop.
                try { Thread.sleep(100); } catch(Throwable t) { }
            }
        }
        catch(Throwable t) {
            AppLog.logSilentException(this, t, "run");
        }
    }

    public void stopRunning()
    {
        running = false;
    }

    final void processMeasure()
    {
        try {
            float[] values = sensor.readValues();
            if(values != null) {
                processor.onSensorValues(values);
            }
        }
        catch(Throwable t) {
            AppLog.logSilentException(this, t, "_doProcessMeasure");
        }
    }
}
