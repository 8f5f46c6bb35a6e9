/*
 * Shows the storage folders that StorageFinder found on each device and lets the user pick one.
 * Writable folders get radio buttons joined in one group, and the radio listener writes the choice
 * into selectedPath. Read-only folders show a lock and cannot be chosen. Each row estimates its
 * folder size on a worker thread and updates its label later. On the positive button a restart
 * notice is shown when the choice differs from the starting path. If no storage is found, only an
 * error text and an OK button are shown.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class StoragePathDialog extends FormDialog
    {
    /**
     * The path in use when the dialog opened; it is used to pre-check a radio button and to detect
     * a change.
     */
    private final String originalPath;
    /**
     * Package-private so PathCheckListener can write it; it starts equal to originalPath.
     */
    String selectedPath = null;

    public StoragePathDialog(final Context context, final String currentPath, final ClickListener listener)
        {
        super(context, StringResourceIds.settings_technical_path_title, listener);
        AppLog.logConstructor(this);
        this.originalPath = currentPath;
        this.selectedPath = originalPath;

        StorageIndex storageIndex = new StorageIndex();
        storageIndex.scan(context);
        StorageFinder storageFinder = new StorageFinder(context, AppEnvironment.paths.getAppFolderName(), storageIndex);
        if (storageFinder.hasStorage())
            {
            RadioGroupManager radioGroup = new RadioGroupManager();
            for (StorageInfo storageInfo : (ArrayList<StorageInfo>) storageFinder.getInfos())
                {
                // Devices with no candidate folders get no rows at all.
                if (storageInfo.getCandidates().size() > 0)
                    {
                    addDeviceRow(storageInfo.getDisplayName(), storageInfo.getMountPoint());

                    // Writable candidates are added before read-only ones, so the selectable rows
                    // come first under each device.
                    for (StorageCandidate candidate : (ArrayList<StorageCandidate>) storageInfo.getCandidates())
                        {
                        if (candidate.writable)
                            {
                            addPathRow(storageInfo, candidate, radioGroup);
                            }
                        }
                    for (StorageCandidate candidate : (ArrayList<StorageCandidate>) storageInfo.getCandidates())
                        {
                        if (!candidate.writable)
                            {
                            addPathRow(storageInfo, candidate, radioGroup);
                            }
                        }
                    contentView.addImage();
                    }
                }
            addOkButton();
            addCancelButton();
            }
        else
            {
            addView(Services.getRegistry().createTextView(context, ResourceStrings.getString(StringResourceIds.core_toolkit_error_storage_s)), LayoutRules.fillWidth);
            addOkButton();
            }
        }

    /**
     * Adds the device name and, when a mount point is known, its path and a usage bar built from
     * its storage stats.
     */
    private void addDeviceRow(final String name, final MountPoint mountPoint)
        {
        TextView view = Services.getRegistry().createLabel(context, LabelIds.mb_settings_device_chooser_device_name, name);
        view = (TextView) Services.getRegistry().padView(view, 4, 6, 0, 4);
        view.setSingleLine();
        addView(view, LayoutRules.fillWidth);

        if (mountPoint != null)
            {
            view = Services.getRegistry().createLabel(context, LabelIds.mb_settings_device_chooser_device_path, mountPoint.getPath());
            view = (TextView) Services.getRegistry().padView(view, 4, 0, 0, 1);
            view.setSingleLine();
            addView(view, LayoutRules.fillWidth);

            StorageStats stats = mountPoint.getInfo();
            ProgressBarView usage = new ProgressBarView(context, mountPoint.getPath(), stats);
            addView((ProgressBarView) Services.getRegistry().padView(usage, 4, 0, 0, 4), LayoutRules.fillWidth);
            }
        }

    /**
     * Adds one folder row: a radio button or a lock icon, then a column with the path, the stored
     * size and at most one warning.
     */
    private void addPathRow(final StorageInfo info, final StorageCandidate candidate, final RadioGroupManager radioGroup)
        {
        final String displayPath = candidate.displayPath;
        final String path = candidate.path;
        final boolean writable = candidate.writable;

        LinearLayout row = Services.getRegistry().createLayout(context, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);
        row = (LinearLayout) Services.getRegistry().padView(row, 0, 6, 0, 2);

        LinearLayout vertical = Services.getRegistry().createLinearLayout(context, LinearLayout.VERTICAL);
        vertical = (LinearLayout) Services.getRegistry().padView(vertical, 12, 0, 0, 0);

        // Only writable rows join the radio group and report a choice; read-only rows get a 32 by
        // 24 lock icon instead.
        if (writable)
            {
            final AbstractRadioButton checkBox = Services.getRegistry().newScrollContainer(context);
            RadioCheckedListener radioListener = new PathCheckListener(this, path);

            View.OnClickListener listener = new RowClickListener(this, this, checkBox);

            // Matching is case-insensitive, so the row for the current path starts checked.
            if (StringUtils.equalsIgnoreCaseNullSafe(path, originalPath))
                {
                checkBox.setChecked(true);
                }

            radioGroup.addRadioButton(checkBox, radioListener);
            // Clicking the text column checks this row's radio button through RowClickListener.
            vertical.setOnClickListener(listener);

            row.addView(Services.getRegistry().withPadding(checkBox, 4, 2, 4, 2), LayoutRules.wrapSize);
            }
        else
            {
            ImageView imageLock = Services.getRegistry().createImageView(context, ResourceHelper.getDrawable(DrawableRes.app_action_lock_24));
            imageLock = (ImageView) Services.getRegistry().padView(imageLock, 4, 0, 4, 0);
            row.addView(imageLock, Services.getRegistry().createLayoutParams(32, 24));
            }

        //Path
        TextView textView = Services.getRegistry().createText(context, LabelIds.mb_settings_device_chooser_application_path);
        String text = "<u>" + ResourceStrings.getString(StringResourceIds.settings_technical_path_dialog_app_path) + "</u>: " + displayPath;
        textView.setText(Compat.fromHtml(text));
        textView = (TextView) Services.getRegistry().padView(textView, 0, 0, 0, 0);
        vertical.addView(textView, LayoutRules.fillWidth);

        //Stored size
        TextView textStored = Services.getRegistry().createLabel(context, LabelIds.mb_settings_device_chooser_stored, "");
        textStored = (TextView) Services.getRegistry().padView(textStored, 0, 2, 0, 0);
        textStored = Services.getRegistry().withIcon(textStored, ResourceHelper.getDrawable(DrawableRes.app_icon_sd_10), 3);
        // The size label is added only when the folder exists and its size task was started.
        if (computeStoredSize(displayPath, textStored))
            {
            vertical.addView(textStored, LayoutRules.fillWidth);
            }

        //Warnings
        if (info.isUsable())
            {
            addDanger(vertical, StringResourceIds.core_toolkit_error_write_no_space_left_s);
            }
        // At most one of these warnings is added: read-only first, then removable, then
        // vulnerable.
        if (!writable)
            {
            addWarning(vertical, StringResourceIds.settings_technical_path_dialog_warning_read_only);
            }
        else if (candidate.isRemovable())
            {
            addWarning(vertical, StringResourceIds.settings_technical_path_dialog_warning_removable);
            }
        else if (candidate.isVulnerable())
            {
            addWarning(vertical, StringResourceIds.settings_technical_path_dialog_warning_vulnerable);
            }

        row.addView(vertical, LayoutRules.fillRemaining);

        addView(row, LayoutRules.fillWidth);
        }

    /**
     * Attaches a HelpClickListener that opens the given address when the text is clicked.
     */
    private TextView setHelpLink(final TextView view, final String link)
        {
        view.setOnClickListener(new HelpClickListener(this,this,view, link));
        return view;
        }

    /**
     * Adds a warning line whose text ends with an underlined "more" label, with a warning icon
     * tinted and set to 60% alpha; clicking it opens the storage settings help.
     */
    private void addWarning(final LinearLayout container, final int resId)
        {
        TextView warning = Services.getRegistry().createLabel(context, LabelIds.mb_settings_device_chooser_warning,
                Compat.fromHtml(ResourceStrings.getString(resId) + " <u>" + ResourceStrings.getString(StringResourceIds.core_button_more) + "</u>"));
        //noinspection ResourceType
        int color = ResourceHelper.getColor(StyleRes.atk_framework_warning);

        Drawable drwMessage = DrawableFactory.tint(DrawableRes.atk_dialog_icon_warning_24, color);
        drwMessage = DrawableFactory.withAlpha(drwMessage, 0.6f);

        warning = Services.getRegistry().withIcon(warning, drwMessage, 0);
        warning = (TextView) Services.getRegistry().padView(warning, 0, 0, 0, 0);
        Services.getRegistry().setGravity(warning, Gravity.CENTER_VERTICAL);
        warning = setHelpLink(warning, HelpUrls.getSettingsStorageHelpUri());

        container.addView(warning, LayoutRules.fillWidth);
        }

    /**
     * Same layout as addWarning but tinted with the error color, and with no help link.
     */
    private void addDanger(final LinearLayout container, final int resId)
        {
        TextView danger = Services.getRegistry().createLabel(context, LabelIds.mb_settings_device_chooser_danger, ResourceStrings.getString(resId));
        //noinspection ResourceType
        int color = ResourceHelper.getColor(StyleRes.atk_framework_error);

        Drawable drwMessage = DrawableFactory.tint(DrawableRes.atk_dialog_icon_warning_24, color);
        drwMessage = DrawableFactory.withAlpha(drwMessage, 0.6f);

        danger = Services.getRegistry().withIcon(danger, drwMessage, 0);
        danger = (TextView) Services.getRegistry().padView(danger, 0, 0, 0, 0);
        Services.getRegistry().setGravity(danger, Gravity.CENTER_VERTICAL);
        container.addView(danger, LayoutRules.fillWidth);
        }

    /**
     * Returns true after showing a please-wait text and starting the size task; returns false when
     * the path does not exist or setup throws, which is then logged. The task counts at most three
     * levels down and passes the formatted size through HandlerDispatcher to StoredSizeUpdate,
     * which replaces the placeholder text.
     */
    private boolean computeStoredSize(final String path, final TextView view)
        {
        boolean ret = false;

        try
            {
                File f = new File(path);

                if (f != null && f.exists())
                    {
                    view.setText(ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_please_wait));

                    final HandlerDispatcher sizeHolder = new HandlerDispatcher();
                    // The folder scan runs on a separate thread. The result comes back through
                    // HandlerDispatcher.
                    Tasks.runInThread("StorageDeviceStoredSizeEstimator", new StoredSizeTask(this, this, f, sizeHolder, view));

                    ret = true;
                    }
                }
        catch (final Throwable t)
            {
            AppLog.logException(this, t, "_computeStoredSize_UIT");
            }

        return ret;
        }

    /**
     * Falls back to the starting path when no choice has been recorded.
     */
    public String getSelectedPath()
        {
        return selectedPath != null ? selectedPath : originalPath;
        }

    /**
     * The comparison ignores case, so "/sdcard/App" and "/SDCARD/app" count as unchanged and no
     * restart notice appears.
     */
    private void restartIfPathChanged(final String selectedPath)
        {
        if (!StringUtils.equalsIgnoreCaseNullSafe(originalPath, selectedPath))
            {
            Dialogs.showInfoDialog(new ContextDirectDispatcher(context),
                    StringResourceIds.settings_technical_path_title, StringResourceIds.core_toolkit_message_restart_application_s);
            }
        }

    /**
     * Only the positive button checks for a changed path; every button then reaches the base
     * handler, and any exception is logged silently.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
        {
        try
            {
            if (which == DialogInterface.BUTTON_POSITIVE)
                {
                restartIfPathChanged(getSelectedPath());
                }

            super.onClick(dialog, which);
            }
        catch (final Throwable t)
            {
            AppLog.logSilentException(this, t, "onClick");
            }
        }
    }
