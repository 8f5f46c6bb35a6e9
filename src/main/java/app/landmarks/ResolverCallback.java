/*
 * Receives the outcome of resolving a shortened map link. A resolved address is parsed as a map
 * link by the handler, and an error is logged and shown as a warning chosen by the error's kind.
 */
package app.landmarks;

import java.io.IOException;

class ResolverCallback implements ResolveListener
{
	// fields ----------------------------------
	
	final LocationIntentHandler handler;


	// services --------------------------------

	ResolverCallback(LocationIntentHandler state)
	{
		handler = state; 
	}


	@Override
	public void onResolved(String url)
	{
		// The boolean result is ignored here, since handleHttpUri already shows its own error
		// dialog when parsing fails.
		handler.handleHttpUri(url);
	}

	@Override
	public void onError(Throwable error)
	{
		AppLog.logSilentConcern(this, "resolver.process", AppLog.describe(error));	

		// The unreachable-host check runs first, so such errors get the no-network message even
		// when they are also IOExceptions.
		if (AppLog.isUnreachableHost(error))
			Dialogs2.showWarning(handler.context, ResourceStrings.getString(StringResourceIds.core_toolkit_error_no_network));
		else if (error instanceof IOException)
			Dialogs2.showWarning(handler.context, ResourceStrings.getString(StringResourceIds.core_toolkit_error_network));
		else
			Dialogs2.showWarning(handler.context, ResourceStrings.getString(StringResourceIds.core_toolkit_error_unknown));
	}
}
