/*
 * A Handler that implements Dispatcher. dispatch posts the task as a message, and handleMessage
 * later runs it on the Handler's Looper thread and logs any error.
 */
package app.landmarks;

import android.os.Handler;
import android.os.Message;

public class HandlerDispatcher extends Handler implements Dispatcher {
    private final int messageWhat = 1;

    @Override
    public void handleMessage(Message msg) {
        // Messages with another what code or a payload that is not a Task fall through to default
        // Handler processing.
        if (msg.what == messageWhat && msg.obj instanceof Task) {
            try { Tasks.execute((Task)msg.obj); } catch (Throwable e) { AppLog.logSilentException(this, e, "run"); }
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public void dispatch(Task action) {
        sendMessage(obtainMessage(messageWhat, action));
    }
}
