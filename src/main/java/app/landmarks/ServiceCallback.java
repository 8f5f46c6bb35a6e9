package app.landmarks;

/**
 * What every reply of the app's server can tell a caller: a text to show, or an empty or short
 * reply.
 */
public interface ServiceCallback
{
	void onText(ContextDispatcher host, CharSequence text);

	void onEmpty(ContextDispatcher host);
}
