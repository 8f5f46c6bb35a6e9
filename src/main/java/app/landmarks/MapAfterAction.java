/*
 * Background runnable that runs the presenter's autoload with the given scanner and no attributes.
 */
package app.landmarks;

class MapAfterAction extends SafeRunnable {
  final MapItemPresenter presenter;
  private final OnboardMapScanner scanner;

  MapAfterAction(MapItemPresenter presenter, Object x, OnboardMapScanner scanner) {
    super(x);
    this.presenter = presenter;
    this.scanner = scanner;
  }

  @Override
  public void doRun() {
    presenter.autoload(scanner, null);
  }
}
