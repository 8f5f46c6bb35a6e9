package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Details builder A Details builder is used to constructs details views out of data object.
 * Each builder is related to a specific object and uses view components to display the content.<br/>
 * A details builder supports different detail levels and user options for details.
 *
 * 
 */
public class DetailsBuilder2 implements MenuBuilder {

    protected final Context context;

    protected final Object target;
    /**
     * the main container
     */
    protected final DetailsLayout container;

    protected final PrefsBundle options;


    /**
     * List of added views for cleaning
     */
    protected final ArrayList views;


    /**
     * Export-only views. They are created hidden, shown by build() and hidden again by apply().
     */
    protected final ArrayList addedViews;

    /**
     * the title text
     */
    protected CharSequence title = null;
    /**
     * the subtitle text
     */
    protected CharSequence subtitle = null;

    /**
     * Create a Details builder for a data-object
     *
     * @param context
     * @param options
     * @param target
     */
    public DetailsBuilder2( final Context context, final PrefsBundle options, Object target) {
        super();
        this.views = new ArrayList();
        this.addedViews = new ArrayList();
        // context
        this.context = context;
        this.target = target;
        this.options = options;
        // Each builder owns its own container. Options and target are passed on to it.
        this.container = new DetailsLayout( this.context, options, target);

    }

    /**
     * Get the Context
     *
     * @return
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Get the container
     * @return
     */
    public DetailsLayout getContainer() {
        return this.container;
    }

    /**
     * Get the data-object that should be used to build the menu.
     *
     * @return
     */
    public Object getTarget() {
        return this.target;
    }

    /**
     * Check if the target is of a specific class
     *
     * @param actual
     * @return
     */
    public boolean isTargetOf( Class actual) {
        // Requires an exact class match, and the target must not be null.
        return this.target.getClass().equals( actual);
    }

    /**
     * Get the subtype of the target
     *
     * @param actual
     * @return
     */
    public Object getTargetOf( Class actual) {
        // The class is not checked. The target is returned whatever class is asked for.
        return this.target;
    }

    /**
     * Check if an option exists
     *
     * @param key
     * @return
     */
    public boolean hasOption( final String key) {
        // Null options mean that no option exists.
        return this.options != null && this.options.hasKey( key);
    }

    /**
     * Get a option as a specific type
     *
     * @param key
     * @param clazz
     * @return
     */
    public Object getOption( final String key, Class clazz) {
        // The class is not used. The raw value is returned without conversion.
        return this.options != null ? this.options.getRaw( key) : null;
    }

    /**
     * Add a hidden detail line with the environment label.
     */
    public void addDetailLine() {
        addDetailLineInternal();
    }

    /**
     * Add a hidden detail line with the environment label.
     */
    private void addDetailLineInternal() {
        // A right-aligned label with the environment label plus a trailing space. It stays hidden
        // until build() shows it.
        TextView header = (TextView) Services.getRegistry().padding( Services.getRegistry().setGravity(
                        Services.getRegistry().createText( getContext(), LayoutIds.atk_details_line_title, AppEnvironment.agent.getGeneratedBy() + " "), Gravity.RIGHT),
                        0, 0, 4, 8
                );
        header.setVisibility( View.GONE);
        container.addView( header, LayoutRules.FULL_WIDTH);
        addedViews.add( header);
    }

    /**
     * Return the title
     *
     * @return
     */
    public CharSequence getTitle() {
        return this.title;
    }

    /**
     * Return the subtitle
     *
     * @return
     */
    public CharSequence getSubtitle() {
        return this.subtitle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTitle( final CharSequence title, final CharSequence subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        // When both are null, no header is added, but both fields are still overwritten.
        if ( title != null || subtitle != null) {
            // title header
            TextView header = Services.getRegistry().setGravity( Services.getRegistry().createText( getContext(), LayoutIds.atk_details_export_title, ""), Gravity.CENTER_VERTICAL);
            header.setVisibility( View.GONE);
            // When both are set, the subtitle wins over the title.
            if ( subtitle != null) {
                header.setText( subtitle);
            } else {
                header.setText( title);
            }
            // section
            container.addView( header, LayoutRules.FULL_WIDTH);
            addedViews.add( header);
        }
    }


    public DetailsState build(){

        // Only views that are visible or gone right now are switched. The returned state must be
        // passed to apply() to undo this.
        return DetailsState.hideAndCollect(container, views, addedViews);

    }

    public void apply(DetailsState state) {
        // restore() also empties the state's lists, so each state undoes its changes only once.
        state.restore();
    }

    /**
     * Add a view to the list of views that are hidden by {@link #build()}.
     *
     * @param view
     */
    public void addView( View view) {
        // Views listed here are hidden by build() if visible, then shown again by apply().
        this.views.add( view);
    }

    /**
     * Start a new section without a header text
     *
     * @return
     */
    public SectionBuilder sectionEnd() {
        return newSection( (CharSequence)null);
    }


    /**
     * Start a new Section using the String resource id to access the text.
     *
     * @param textId
     * @return
     */
    public SectionBuilder newSectionRes( int textId) {
        return newSection( ResourceStrings.getString( textId));
    }

    public SectionBuilder newSection( CharSequence text) {
        // Null text gives a header-less section, which is not built.
        return text != null ? addSection( new SectionBuilder( getContext(), text)) : addSection( new SectionBuilder( getContext()));
    }

    private SectionBuilder addSection( SectionBuilder builder) {
        // Each section is wrapped and gets a bottom margin of 6.
        container.addView(Services.getRegistry().withPadding(Services.getRegistry().wrapInPadded(builder.getView()), 0, 0, 0, 6), LayoutRules.FULL_WIDTH);
        return builder;
    }

    public View getView( Class clazz) {
        // Looks up a child of the given class inside the container.
        return ViewUtils.findChildByClass( container, clazz);
    }

    @Override
    public LevelBuilder sectionRes( int textId) {
        return newSectionRes( textId);
    }

    @Override
    public LevelBuilder section( CharSequence text) {
        return newSection( text);
    }

}
