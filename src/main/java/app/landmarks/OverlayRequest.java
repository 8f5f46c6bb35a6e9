/*
 * Carries the context of one explorer action. That context is the UI target, either the explorer
 * that started the action or a placeholder factory, and up to two pending tasks. The factory
 * methods pick the variant, and ofSource also queues a ClearSelectionNowTask for that explorer.
 * dispatch either refreshes the source or runs the queued tasks. render and renderFeature route a
 * place to the explorer or, failing that, to the factory.
 */
package app.landmarks;

import java.util.Objects;

public class OverlayRequest {

    private final UiContext target;
    private final Explorer source;
    private final ExplorerPlaceHolder sourceFactory;
    private Task primaryStyle = null;
    private Task secondaryStyle = null;

    private OverlayRequest(UiContext target, ExplorerPlaceHolder sourceFactory) {
        this.target = target;
        this.source = null;
        this.sourceFactory = sourceFactory;
    }

    private OverlayRequest(Explorer source) {
        // source must be non-null, because the UI target is read from it.
        this.target = source.getActivity();
        this.source = source;
        this.sourceFactory = null;
    }

    public static OverlayRequest of(UiContext target) {
        return new OverlayRequest(target, null);
    }

    public static OverlayRequest ofWithFactory(UiContext context, ExplorerPlaceHolder sourceFactory) {
        return new OverlayRequest(context, sourceFactory);
    }

    public static OverlayRequest ofSource(Explorer source) {
        return new OverlayRequest(source)
                .setSecondaryStyle(new ClearSelectionNowTask(Objects.requireNonNull(source), OverlayRequest.class));
    }

    public UiContext getTarget() {
        return target;
    }

    public OverlayRequest setPrimaryStyle(Task style) {
        primaryStyle = style;
        return this;
    }

    public void clearPrimaryStyle() {
        // The field is cleared after running, so a repeated call does not run the same task twice.
        Tasks.execute(primaryStyle);
        primaryStyle = null;
    }

    public OverlayRequest setSecondaryStyle(Task style) {
        secondaryStyle = style;
        return this;
    }

    public void clearStyles() {
        // The primary task runs before the secondary one.
        clearPrimaryStyle();
        Tasks.execute(secondaryStyle);
        secondaryStyle = null;
    }

    public Task getSecondaryStyle() {
        return secondaryStyle;
    }

    public void dispatch() {
        // With a source, the explorer refreshes and the queued tasks stay pending; without one,
        // they run and are cleared.
        if (source != null) {
            source.refresh();
        } else {
            clearStyles();
        }
    }

    public Explorer getSource() {
        return source;
    }

    public ClipboardMenu getMap() {
        // The result stays null unless the request came from an explorer.
        ClipboardMenu clipboardMenu = null;
        if (source != null)
            clipboardMenu = source.getSelectionRef();
        return clipboardMenu;
    }

    public void render(Place place) {
        if (source != null) {
            source.showPlace(place);
        } else if (sourceFactory != null) {
            sourceFactory.onPlaceRestored(target, place);
        }
    }

    /**
     * With no source the feature is shown as its details, and a virtual current box holds them
     * inside that box. Otherwise the feature itself is cast to Place.
     */
    public void renderFeature(Feature feature) {
        if (source == null) {
            render(new BasicDetailsItem(feature));
        } else if (source.getCurrentBox().isVirtual()) {
            render(new BasicDetailsItem(feature, source.getCurrentBox()));
        } else {
            render((Place) feature);
        }
    }
}
