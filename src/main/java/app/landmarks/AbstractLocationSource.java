/*
 * Holds the fixed identity of a location source (name, description, icon resource and drawable)
 * together with the service and system location manager it was built with, and implements the
 * descriptive part of LocationSource on top of them. Subclasses supply refresh and listener
 * handling, and they keep the available and active flags, which this class only reports. Two
 * sources are equal when both are AbstractLocationSource instances whose toString results, their
 * names, match.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.location.LocationManager;

public abstract class AbstractLocationSource implements LocationSource
  {
  protected final String          name;
  protected final String          description;
  protected final int             iconRes;
  protected final Drawable        icon;
  protected final LocationService service;
  protected final LocationManager manager;
  protected       boolean         egm96Adjusted = false;
  protected       boolean         available     = false;
  protected       boolean         active        = false;

  public AbstractLocationSource(LocationService service, LocationManager manager, String name, String description, int iconRes, Drawable icon, boolean egm96Adjustment)
    {
    this.service = service;
    this.manager = manager;
    this.name = name;
    this.description = description;
    this.iconRes = iconRes;
    this.icon = icon;
    // The constructor argument is only a default, because a per-source registry entry overrides
    // it; name must be assigned before this call since the registry key is built from it.
    setEgm96Adjustment(egm96Adjustment);
    }

  @Override
  public String toString()
    { return name; }

  @Override
  public boolean equals(Object object)
    { return (object instanceof AbstractLocationSource) && StringUtils.equalsNullSafe(object.toString(), toString()); }

  @Override
  public String getName()
    { return name; }

  @Override
  public String getDescription()
    { return description; }

  @Override
  public int getIconRes()
    { return iconRes; }

  @Override
  public Drawable getIcon()
    { return icon; }

  @Override
  public boolean isAvailable()
    { return available; }

  @Override
  public boolean isActive()
    { return active; }

  @Override
  public void setEgm96Adjustment(boolean applyEgm96Adjustment)
    { egm96Adjusted = AppEnvironment.registry.getBoolean("geolocation.localisation.egm96_adjustment." + name, applyEgm96Adjustment); }

  @Override
  public String getLabel(boolean longLabel, boolean addState)
    { return longLabel ? description : name; }
  }
