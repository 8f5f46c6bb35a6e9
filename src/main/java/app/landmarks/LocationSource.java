/*
 * Contract between LocationService and each location source: availability and running state,
 * registration of listeners for fixes and state changes, display identity, and the EGM96 altitude
 * option.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public interface LocationSource
  {
  void refresh();
  boolean isAvailable();
  boolean isActive();

  void addListener(LocationSourceListener listener);
  void removeListener(LocationSourceListener listener);

  String getName();
  String getDescription();
  String getLabel(boolean forContinuous, boolean showMeta);
  int getIconRes();
  Drawable getIcon();

  void setEgm96Adjustment(boolean applyEgm96Adjustment);
  }
