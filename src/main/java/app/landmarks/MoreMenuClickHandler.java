package app.landmarks;

/**
 * The "more" button of an explorer row: a click opens the row's item menu.
 */
class MoreMenuClickHandler extends ClickHandler {
   final ExplorerRowView owner;
   private final MapLayer source;
   private final DetailsBuilder2 profileHost;
   private final LandmarksPlugin host;

   MoreMenuClickHandler(ExplorerRowView owner, Object parent, MapLayer source, DetailsBuilder2 profileHost, LandmarksPlugin host) {
      super(parent);
      this.owner = owner;
      this.source = source;
      this.profileHost = profileHost;
      this.host = host;
   }

   @Override
   public void handleClick(Object sender, int actionId) {
      owner.openMenu(source, profileHost, host);
   }
}
