package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The popup window for indicating progress.
 */
public class ProgressDialog implements ValueStore {

	/**
	 * The layout to be shown within the popup window. 
	 */
	private final LinearLayout layout;
	
	/**
	 * The progress view to indicate progress.
	 */
	private final ImageView progressView;
	
	/**
	 * The progress wrapper to methods. 
	 */
	private final ProgressDrawable progressDrawable;	
	
	/**
	 * The title view to be shown as text at cancel and default otherwise.
	 */
	private final TextView titleView;
	
	/**
	 * The orchestrated task runner.
	 */
	final ContextDispatcher host;
	
	/**
	 * The builder to build the content to be shown.
	 */
	private final DialogBuilder builder;
	
	/**
	 * The tag to create thread with.
	 */
	private final String tag;
	
	/**
	 * The task which is called upon process completion, can be null.
	 */
	private ArrayList completionListeners = null;
	
	/**
	 * The start time.
	 */
	private long startTime;
	
	/**
	 * The last update time.
	 */
	private long lastUpdate = 0;

	/**
	 * The optional text shown.
	 */
	private String cancelText = null;

	/**
	 * The flag indicating that this progress has been cancelled.
	 */
	private volatile boolean cancelled = false;
	
	/**
	 * Instance constructor.
	 */
	public ProgressDialog(ContextDispatcher host,int titleRes,String tag) {
		this(host, ResourceStrings.getString(titleRes), tag);
	}

	/**
	 * Instance constructor.
	 */
	public ProgressDialog(Context context, CharSequence title, String tag) {
		// The context is wrapped so that updates can be posted to it.
		this(new ContextHandlerDispatcher(context), title, tag);
	}

	/**
	 * Instance constructor.
	 */
	public ProgressDialog(ContextDispatcher host, CharSequence title, String tag) {
		super();
		this.host = host;
		this.tag = tag;
		this.titleView = (TextView) Services.getRegistry().pad(
				Services.getRegistry().inflate(host.getContext(),LayoutIds.atk_details_line_title),
				0,0,0,8);
		this.titleView.setSingleLine();
		this.progressDrawable = new ProgressDrawable();
		this.progressDrawable.setColor(-13447886);
		this.progressView = Services.getRegistry().createImageView(host.getContext(),progressDrawable);
		this.layout = (LinearLayout) Services.getRegistry().pad(Services.getRegistry().createLinearLayout(host.getContext(),1),
				16, 18, 16, 14);
		Services.getRegistry().addChild(layout,titleView,LayoutRules.FILL_WIDTH);
		Services.getRegistry().addChild(layout,progressView,LayoutRules.FILL_WIDTH);
		this.builder = new DialogBuilder(host.getContext());
		// The dialog is not cancelable, so only the cancel button or the end of the action closes
		// it.
		this.builder.setCancelable(false);
		this.builder.setTitle(title);
		this.builder.setCustomView(layout);
		// The remaining-time estimate counts from construction, not from runAction.
		this.startTime = System.currentTimeMillis(); 
	}	
	
	/**
	 * Constructs an empty progress wrapper.
	 */
	public static ValueStore createNoOp() {
		return new NoOpProgress();
	}

	public ContextDispatcher getHost() {
		return host;
	}	
	
	/**
	 * Adds the standard cancel button.
	 */
	public void addCancelButton() {
		final CancelClickListener callback = new CancelClickListener(this,this);
		builder.setPositiveButton(ResourceStrings.getString(StringResources.core_button_cancel), callback);
	}

	/**
	 * cancelled is volatile because it is set on the UI thread and read by the action thread
	 * through isReady().
	 */
	final void onCancelled() {
		cancelled = true;
		cancelText = ResourceStrings.getStringWithEllipsis(StringResources.core_button_cancel);
		updateTitle();
	}

	/**
	 * Returns true once cancelled; actions poll this to stop early.
	 */
	@Override
	public boolean isReady() {
		return cancelled;
	}
	
	/**
	 * Sets the progress range.
	 */
	@Override
	public void setRange(long maxProgress,long progress) {
		// A maximum of zero or less means the total is unknown. An item count is shown instead of
		// a ratio.
		if (maxProgress <= 0) {
			updateMessage(ResourceStrings.getQuantityString(progress,StringResources.core_utils_item_1p,
					StringResources.core_utils_items_1p));
		} else {		
			// update the view if the maximum progress has been informed 
			if (progress > maxProgress) {
				// Progress beyond the maximum is clamped to a full bar.
				updateProgress(1);
			} else {
				// For example, 25 of 200 gives 0.125.
				updateProgress((progress*1F)/maxProgress);
			}
		}
	}
	
	/**
	 * Updates the progress
	 */
	private void updateProgress(float ratio) {
		final long currentTime = System.currentTimeMillis(); 
		// during processing show progress (1s at least between updates)
		if (currentTime - lastUpdate >= 1000) {
			if (!cancelled) {
				final long elapsedTime = currentTime - startTime;
				// The remaining time is estimated only after 2 s and with a ratio above zero, as
				// elapsed/ratio − elapsed. For example, 10 s at 0.25 gives 40 − 10 = 30 s.
				if (elapsedTime > 2000 && ratio > 0) {
					String remaining = "~ "+AppEnvironment.session.getFormatter().formatDuration(Math.round((double) ((elapsedTime / ratio) - elapsedTime)));
					progressDrawable.setLabel(remaining,ratio);
					progressView.postInvalidate();
				} else {
					progressDrawable.setFraction(ratio);
					progressView.postInvalidate();
				}
			}
			// The timestamp advances even when cancelled, so the throttle window still applies.
			lastUpdate = currentTime;
		}
	}	
	
	/**
	 * Updates the message for this progress dialog.
	 */
	private void updateMessage(String text) {
		final long currentTime = System.currentTimeMillis(); 
		// during processing show progress (1s at least between updates)
		if (currentTime - lastUpdate >= 1000) {
			if (!cancelled) {
				progressDrawable.setLabel(text,0);
				progressView.postInvalidate();
			}
			lastUpdate = currentTime;
		}
	}

	/**
	 * Set the first line of the progress dialog.
	 */
	@Override
	public String lookup(String text) {
		// Sets the title text and returns the previous one. After cancellation, calls are ignored
		// so the cancel text stays. The view is changed in a task posted to the host, so this can
		// be called from the action thread.
		String oldName = cancelText;
		if (!cancelled) {
			cancelText = text;
			host.dispatch(new ProgressTextUpdater(this,this));
		}
		return oldName;
	}	

	final void updateTitle() {
		// check for no cancel key set
		if (cancelText == null) {
			titleView.setText(StringResources.core_toolkit_please_wait);
		} else {
			titleView.setText(cancelText);
		}
	}	
	
	public ProgressDialog addCompletionListener(Task listener) {
		// Null listeners are ignored. Returns this for chaining.
		if (listener != null) {
			if (completionListeners == null) completionListeners = new ArrayList();
			completionListeners.add(listener);
		}
		return this;
	}
		
	/**
	 * Notify completion handler(s). 
	 */
	protected void notifyCompletion() {
		// Listeners run once, in order, and are then cleared.
		if (completionListeners != null) { 
			for (int i=0;i<completionListeners.size();i++) {
				Task listener = (Task)completionListeners.get(i);
				listener.execute();
			}
			completionListeners.clear();
		}		
	}
	
	public void runAction(ProgressAction action) {
		runAction(action, null, null);
	}	
	
	public void runAction(ProgressAction action,Task task) {
		runAction(action, task, null);
	}

	public void runAction(ProgressAction action,String cancelText) {
		runAction(action, null, cancelText);
	}
	
	/**
	 * Each call builds a new dialog from the builder. The title is set before showing, and the
	 * button is looked up after show().
	 */
	public void runAction(ProgressAction action,Task task,String cancelText) {
		this.cancelled = false;
		this.cancelText = cancelText;
		updateTitle();
		addCompletionListener(task);
		DialogWrapper dialog = builder.create();
		dialog.show();
		Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (button != null) {
			// This replaces CancelClickListener, so a tap disables the button and the dialog stays
			// open until the action returns.
			button.setOnClickListener(new CancelButtonListener(this,button));
		}
		ActionRunnable2 processTask = new ActionRunnable2(this,this,action,dialog);
		// The action runs off the UI thread, in a thread named by tag.
		Tasks.runInThread(tag, processTask);
	}

}
