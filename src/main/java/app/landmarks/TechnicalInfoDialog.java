/*
 * Shows an about-style dialog with version details and a block of device diagnostics built as
 * HTML, plus a button that starts UidSettingsUpdater.updateUidSettings. Subclasses choose which
 * parts appear, and in what order, by calling addCoreInfo and addTechnicalInfo; each appends views
 * through the inherited builders. The refresh button is created in the constructor but placed only
 * by addTechnicalInfo. Its clicks come back here because the dialog is its ClickListener, and
 * results go to a TechnicalInfoCallback.
 */
package app.landmarks;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public abstract class TechnicalInfoDialog extends BaseDialogContent implements ClickListener
{
    protected UiContext entry;
    protected Button refreshButton;

    /**
     * n is the title image resource passed to the base dialog. The refresh button gets icon id 0,
     * no tint and this dialog as its click callback; it is not placed yet.
     */
    public TechnicalInfoDialog(final UiContext entry, final int n) {
        super(entry.getContext(), n);
        this.refreshButton = null;
        this.entry = entry;
        this.refreshButton = this.createButton("Update settings from server", 0, this);
    }

    public void addCoreInfo() {
        final TextView textView = this.createLabelView(Compat.fromHtml(AppEnvironment.agent.getVersionName() + "<br /><font color='red'>" + AppEnvironment.agent.getAgentPrefix() + "</font><br /><i>" + AppEnvironment.agent.getCopyright() + "</i>"));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13.0f);
    }

    public void addTechnicalInfo() {
        // Each fragment is an underlined label plus its value. They are joined with <br /> into
        // one secondary label under a secondary heading. Example density line: "Screen density:
        // 420dpi (x2.625, 411x731dpi, phone)".
        final IntPoint screenSizeDp = Compat.getScreenSizeDp(this.entry.getActivity());
        final String s = "<u>Screen density</u>: " + Integer.toString(ResourceUtils.getDensityDpi(this.context)) + "dpi (x" + ResourceUtils.getDensity(this.context) + ", " + screenSizeDp.x + "x" + screenSizeDp.y + "dpi, " + (Compat.isDeviceTablet(this.context) ? "tablet" : "phone") + ")";
        final String string = "<u>Max mem</u>: " + MemoryLevels.getMaxHeapMb() + " (" + MemoryLevels.describe(MemoryLevels.level()) + ")";
        final String string2 = "<u>Android</u>: " + AndroidSdk.getSdkTag() + " (" + Build.VERSION.RELEASE + " " + Compat.getPlatformName() + ")";
        final String s2 = "<u>Device ESD</u>: " + Environment.getExternalStorageDirectory().getAbsolutePath() + "<br /><u>Device DD</u>: " + Environment.getDataDirectory().getAbsolutePath();
        final String string3 = "<u>Device UID</u>: " + AppEnvironment.getDeviceUid();
        final String string4 = "<u>Version code</u>: " + Compat.getAppVersionCode(this.context);
        final String string5 = "<u>Application folder</u>: " + AppEnvironment.paths.getAppFolderName();
        // Both helpers return "-" when the service or its list is unavailable, and the exception
        // message when a query throws, so the block is still built when a query fails.
        final String describeProviders = this.describeProviders(this.context);
        final String describeSensors = this.describeSensors(this.context);
        this.createSecondaryTextView("Technical information");
        this.createSecondaryLabelView(Compat.fromHtml(s + "<br />" + string + "<br />" + string2 + "<br />" + s2 + "<br />" + string3 + "<br />" + string4 + "<br />" + string5 + "<br />" + describeProviders + "<br />" + describeSensors));
        // The refresh button is added only here, so a dialog that skips addTechnicalInfo never
        // shows it.
        this.wrapButton(this.refreshButton);
    }

    /**
     * Lists each location provider with its enabled state. Every entry starts with a space, and
     * entries after the first are preceded by a comma. Two providers give "<u>Providers</u>:  gps
     * (on), network (off)".
     */
    private String describeProviders(final Context context) {
        try {
            final LocationManager locationManager = (LocationManager)Compat.getSystemServiceSafe(context, "location");
            if (locationManager == null) {
                return "-";
            }
            final List<String> allProviders = locationManager.getAllProviders();
            if (allProviders == null || allProviders.size() == 0) {
                return "-";
            }
            String s = "<u>Providers</u>: ";
            for (int i = 0; i < allProviders.size(); ++i) {
                if (i > 0) {
                    s = s + ",";
                }
                s = s + " " + allProviders.get(i) + " (" + (locationManager.isProviderEnabled(allProviders.get(i)) ? "on" : "off") + ")";
            }
            return s;
        }
        catch (Throwable t) {
            return t.getMessage();
        }
    }

    /**
     * Same format for sensors, with each sensor's name and numeric type. -1 is Sensor.TYPE_ALL, so
     * sensors of every type are listed.
     */
    private String describeSensors(final Context context) {
        try {
            final SensorManager sensorManager = (SensorManager)Compat.getSystemServiceSafe(context, "sensor");
            if (sensorManager == null) {
                return "-";
            }
            final List<Sensor> sensorList = sensorManager.getSensorList(-1);
            if (sensorList == null || sensorList.size() == 0) {
                return "-";
            }
            String s = "<u>Sensors</u>: ";
            for (int i = 0; i < sensorList.size(); ++i) {
                if (i > 0) {
                    s = s + ",";
                }
                s = s + " " + sensorList.get(i).getName() + " (" + sensorList.get(i).getType() + ")";
            }
            return s;
        }
        catch (Throwable t) {
            return t.getMessage();
        }
    }

    /**
     * Only the refresh button starts work; the callback reports the outcome through info or error
     * dialogs.
     */
    @Override
    public void onClick_UIT(final Object o, final int n) {
        if (o == this.refreshButton) {
            final TechnicalInfoCallback technicalInfoCallback = new TechnicalInfoCallback(this);
            new UidSettingsUpdater(this.context).updateUidSettings(technicalInfoCallback);
        }
    }
}
