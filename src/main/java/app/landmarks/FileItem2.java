/*
 * Explorer cell for a landmark file. It wraps FileData, reads display text and state from it
 * through FileUtil and the host, and turns the drag, scroll, drop and leave events into host
 * actions that show the store, rename, share and delete the file. Blur and release publish a
 * change for the file to the map of the request.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public abstract class FileItem2 extends DecoratedItem
{
  protected String name;
  protected Drawable icon;

  protected FileItem2(final LandmarkActions host, final FileData storePack)
  {
    super(host, storePack);
    // The name comes from a string resource at construction; icon starts null, so getIcon composes
    // the file icon resource with no overlay.
    this.name = ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_file);
    this.icon = null;
  }

  @Override
  public int getZOrder()
  {
    return 0;
  }

  @Override
  public int getDepth() { return DrawableRes.atk_toolkit_explorer_cell_file_landmark_36; }

  @Override
  public Drawable getIcon() { return composeIcon(getDepth(), icon); }

  @Override
  public CharSequence getDisplayLabel() { return textOf((FileData) decorated); }

  @Override
  public CharSequence getTitle3() { return subtitle((FileData) decorated, false); }

  @Override
  public CharSequence getDescription() { return getTitle3(); }

  /**
   * Ready, animated and dirty all use the same readability check, so they change together.
   */
  @Override
  public boolean isReady() { return FileUtil.isReadable((FileData) decorated); }

  /**
   * True only when FileUtil resolves a file object; onDrop shares that same lookup result.
   */
  @Override
  public boolean isRotatable() { return FileUtil.getFileObject((FileData) decorated) != null; }

  @Override
  public boolean isResizable() { return host.hasUrl(((FileData) decorated).getStore()); }

  @Override
  public boolean isMovable() { return true; }

  @Override
  public boolean isExpanded() { return true; }

  @Override
  public boolean isAnimated() { return FileUtil.isReadable((FileData) decorated); }

  @Override
  public boolean isDirty() { return FileUtil.isReadable((FileData) decorated); }

  @Override
  public void activate(final OverlayRequest from) { host.showMessage(from, decorated); }

  @Override
  public void onBlur(final OverlayRequest request)
  {
    new LandmarkChangePublisher(request.getMap()).publishChangeFor(this, decorated);
  }

  @Override
  public void onRelease(final OverlayRequest request)
  {
    // Unlike onBlur, this passes an explicit null as the extra argument to the publisher.
    new LandmarkChangePublisher(request.getMap()).publishChangeForWith(this, decorated, null);
  }

  @Override
  public void onDrag(final OverlayRequest from)
  {
    host.showMessage(from, ((FileData) decorated).getStore());
  }

  @Override
  public void onScroll(final OverlayRequest request)
  {
    host.renameLandmarkFile(request, (FileData) decorated);
  }

  @Override
  public void onDrop(final OverlayRequest request)
  {
    host.shareFile(request, FileUtil.getFileObject((FileData) decorated));
  }

  @Override
  public void onLeave(final OverlayRequest request)
  {
    host.deleteLandmarkFile(request, (FileData) decorated);
  }
}
