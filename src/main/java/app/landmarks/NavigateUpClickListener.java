/*
 * Click listener that opens the clipboard menu, doing nothing while the clipboard is empty.
 */
package app.landmarks;

class NavigateUpClickListener implements ClickListener {
  final ClipboardMenu owner;

  NavigateUpClickListener(final ClipboardMenu owner) {
    this.owner = owner;
  }

  @Override
  public void onClick_UIT(final Object sender, final int which) {
    if (this.owner.clipboard.hasContent()) {
      this.owner.showClipboardMenu();
    }
  }
}
