/*
 * Turns the outcomes of a UID settings update into dialogs: a success notice asking for a restart,
 * an info dialog titled with the app name for returned text, or a generic error for onEmpty.
 */
package app.landmarks;

class TechnicalInfoCallback implements UidSettingsListener
{
    final TechnicalInfoDialog owner;

    TechnicalInfoCallback(final TechnicalInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onUidSettingsUpdated(final ContextDispatcher contextDispatcher) {
        Dialogs.showInfoDialog(contextDispatcher, StringResourceIds.core_toolkit_success, StringResourceIds.core_toolkit_message_restart_application_s);
    }

    @Override
    public void onText(final ContextDispatcher contextDispatcher, final CharSequence charSequence) {
        Dialogs.showInfoDialogTitled(contextDispatcher, (CharSequence)AppEnvironment.agent.getAppName(), charSequence);
    }

    @Override
    public void onEmpty(final ContextDispatcher contextDispatcher) {
        Dialogs2.showErrorText(contextDispatcher, StringResourceIds.core_toolkit_error_occured_s);
    }
}
