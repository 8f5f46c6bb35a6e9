/*
 * Listens on the host Messenger's intent event and re-fires each intent that has an action on its
 * own listenerEvent, keyed by an action name. Actions under the app's package prefix are shortened
 * to the part after that prefix before dispatch.
 */
package app.landmarks;

import android.content.Context;
import android.content.Intent;

public class ActionIntentRouter implements ActionHandler {
    private final Context context;
    private final EventSource events;
    private final Messenger host;

    public static String getActionPrefix(Context context) {
        return Compat.getAppPackageName(context) + ".intent.action.";
    }

    public static String getActionName(Context context, Intent intent) {
        return intent.getAction().substring(getActionPrefix(context).length());
    }

    public ActionIntentRouter(Context context, Messenger host) {
        this.events = new EventSource();
        this.context = context;
        this.host = host;
        // Registering in the constructor means the router receives intent events as soon as it
        // exists.
        this.host.intentEvent.addListener(this);
    }

    public EventSource getEvents() {
        return this.events;
    }

    @Override // app.landmarks.ActionHandler
    public boolean handle(EventSource2 source, EventArgs e) {
        boolean result = false;
        if (source == this.host.intentEvent) {
            Intent intent = e.getFirstAs(Intent.class);
            String action = intent.getAction();
            if (action != null) {
                // An action with no dot after its first character, or one not under the app
                // prefix, is dispatched verbatim; for example, with package p,
                // 'p.intent.action.OPEN' is dispatched as 'OPEN'.
                if (action.indexOf(46) <= 0 || !StringUtils.startsWith(action, getActionPrefix(this.context))) {
                    result = EventDispatcher.fireForAction(this.events.listenerEvent, action, intent);
                } else {
                    result = EventDispatcher.fireForAction(this.events.listenerEvent, getActionName(this.context, intent), intent);
                }
            }
        }
        // False for other event sources or a null action, otherwise whatever fireForAction
        // reports.
        return result;
    }
}
