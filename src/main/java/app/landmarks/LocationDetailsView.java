/*
 * Side panel showing details for the map centre: coordinates in the session system, grid
 * convergence, magnetic declination and field strength, relative sunrise and sunset, elevation,
 * and terrain slope when an elevation module supplies a layer. The constructor builds the layout
 * once and then fills it. updateDetails recomputes every value from an AltitudePoint and redraws
 * the compass drawable. getContentView subscribes to location and settings changes, and setActive
 * removes those subscriptions. The elevation-availability listener and the terrain layer are
 * released in finish. Location changes are posted as a LocationDetailsRefresher instead of being
 * handled in the listener, while settings and elevation events update the panel directly.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.hardware.GeomagneticField;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.TimeZone;

public class LocationDetailsView extends TitledSideView implements EventListener {
	/**
	 * Number of whole days added to the current time before computing sun times. The default is 1.
	 */
	private static final int SUN_DAYS_OFFSET = AppEnvironment.registry.getInt("core.astro.sun_days_offset", 1);
	
	// zenith value for Sun set/rise calculations (90 ==> the horizon)
	private static final double ZENITH_DEGREES = AppEnvironment.registry.getFloat("core.astro.zenith", 90.833336F);

	/**
	 * One calculator is reused by every update.
	 */
	private final SunTimes sunTimes = new SunTimes();

    private final SettingsEvents settingsSource;
	/**
	 * Package-visible so LocationDetailsRefresher can read the current centre.
	 */
	final MapCanvasView locationState;
    private final MapEvents eventLayer;

    private final CompassNeedleDrawable compassNeedle;
	private final TextView coordinatesText;
	private final View northRow;
	private final TextView northText;
	private final TextView magneticNorthText;
	private final TextView declinationText;
	private final TextView sunriseText;
	private final TextView sunsetText;
	private final View elevationRow;
	private final TextView elevationText;
	
	private final DemEvents centerSource;
	private final DemView terrainSource;
	private final Drawable northArrow;
	private final Drawable centerArrow;
	private final RotatableArrow slopeArrowIcon;
	private final View slopeRow;
	private final TextView slopeText;
	public LocationDetailsView(CoreBuilder core) {
		super(core.getViewport());

        this.settingsSource = core.getSettings().getEvents();
        this.locationState = this.owner.getMapNavigation();
        this.eventLayer = locationState.getListeners();


       	LinearLayout mainLayout =(LinearLayout) Services.getRegistry().setPadding(
        		Services.getRegistry().createLayout( this.viewContext.getContext(), LinearLayout.HORIZONTAL, 16 )
        	 	,6,6,0,0);
        
        // compass
        compassNeedle = new CompassNeedleDrawable();
        ImageView compassImage = Services.getRegistry().createImageView(
        		this.viewContext.getContext(), compassNeedle);
        
        compassImage.setScaleType( ImageView.ScaleType.FIT_XY);
        compassImage.setAdjustViewBounds( true );
        
        Services.getRegistry().addView(mainLayout, compassImage
        		, new LinearLayout.LayoutParams(
        				DisplayScale.scaleRound(50.0f)
        				,DisplayScale.scaleRound(50.0f) )
		);
  
        // rest
        LinearLayout detailsLayout = Services.getRegistry().createLayout( 
        		this.viewContext.getContext(), LinearLayout.VERTICAL );
        (Services.getRegistry()).addChild(mainLayout, detailsLayout);

		// The returned array holds the row view at index 0 and its value text at index 1. The
		// magnetic row below also passes a second value and reads a third text at index 2.
		View [] rows = DetailsBuilder.createTitledLine(
				this.viewContext.getContext()
				, ResourceStrings.getString( StringResourceIds.atk_metadata_location_coordinates )
				, "-"
				, null
				, null
				, 0 );
		this.coordinatesText = (TextView) rows[1]; 
		detailsLayout.addView( rows[0], LayoutRules.FILL_WIDTH );
		        
		// North from grid
		rows = DetailsBuilder.createTitledLine(
				this.viewContext.getContext()
				, ResourceStrings.getString( StringResourceIds.settings_display_reference_north_grid )
				, "-"
				, null
				, DrawableFactory.createColorLine( GridNorthBearing.GRID_COLOR ) 
				, 0 );
		this.northRow = rows[0];
		this.northText = (TextView) rows[1]; 
		detailsLayout.addView( this.northRow, LayoutRules.FILL_WIDTH );
		
		// Magnetic north
		rows = DetailsBuilder.createTitledLine(
				this.viewContext.getContext()
				, ResourceStrings.getString( StringResourceIds.settings_display_reference_north_magnetic )
				, "-"
				, "-"
				, DrawableFactory.createColorLine( MagneticNorthBearing.MAGNETIC_COLOR ) 
				, 0 );
		this.magneticNorthText = (TextView) rows[1];
		this.declinationText = (TextView) rows[2];  
		detailsLayout.addView( rows[0], LayoutRules.FILL_WIDTH );
		
		// sunrise and sunset 
        this.sunriseText = Services.getRegistry().setIconResource(
        		Services.getRegistry().createTextView(this.viewContext.getContext(), "?"), DrawableRes.app_action_sun_up_24, 4);
        this.sunsetText = Services.getRegistry().setIconResource(
        		Services.getRegistry().createTextView(this.viewContext.getContext(), "?"), DrawableRes.app_action_sun_down_24, 4);

        LinearLayout sunTimePanel = Services.getRegistry().createLayout( this.viewContext.getContext(), LinearLayout.HORIZONTAL );
        Services.getRegistry().setPadding(sunTimePanel,20,6,2,4);
        Services.getRegistry().setPadding(this.sunsetText,20,0,0,0);
        Services.getRegistry().addView(sunTimePanel, this.sunriseText, LayoutRules.LEFT_WEIGHTED );
        Services.getRegistry().addView( sunTimePanel, this.sunsetText, LayoutRules.RIGHT_WEIGHTED );
        detailsLayout.addView( sunTimePanel, LayoutRules.FILL_WIDTH );

		// Elevation			
        rows = DetailsBuilder.createTitledLine(
				this.viewContext.getContext()
				, ResourceStrings.getString( StringResourceIds.atk_metadata_location_elevation )
				, "-"
				, null
				, null
				, 0 );
		this.elevationRow = rows[0];
		this.elevationText = (TextView) rows[1]; 

		// The elevation module is optional. Without it both sources stay null and the panel has no
		// slope row.
		ElevationLayer2 demElevation =core.getNavigator().getModuleByClass(ElevationLayer2.class);
		if (demElevation != null) {
			this.centerSource = demElevation.getDemEvents();
			this.terrainSource = demElevation.findMapLayer( "SCREEN_CENTER_DETAILS" );
		} else {
			this.centerSource = null;
			this.terrainSource = null;
		}
		
		// Only terrainSource is tested, but both sources are set together from the same module, so
		// centerSource is non-null here. When this branch is skipped, every slope field is null,
		// and each later slope access is guarded by the same terrainSource check.
		if (this.terrainSource != null) {
			this.terrainSource.setLoadMissing(false);
		    this.centerSource.afterDemAvailabilityChanged.addListener( this );
		    this.northArrow = ResourceHelper.getDrawable(DrawableRes.landmarks_direction_n_16);
		    this.centerArrow = ResourceHelper.getDrawable(DrawableRes.landmarks_direction_c_16);
		    // The slope arrow starts with the north icon at bearing 0 until the first slope update
		    // sets it.
		    this.slopeArrowIcon = new RotatableArrow(this.northArrow, 0.0f);
		    
		    // slope
		    rows = DetailsBuilder.createTitledLine(
					this.viewContext.getContext()
					, ResourceStrings.getString( StringResourceIds.landmarks_explorer_name_slope )
					, "-"
					, null
					, this.slopeArrowIcon
					, 0 );
			this.slopeRow = rows[0];
			this.slopeText = (TextView) rows[1]; 
		    
		    LinearLayout heightLayout = Services.getRegistry().createLayout( 
			    				this.viewContext.getContext(), LinearLayout.HORIZONTAL );
		    // With terrain data, elevation and slope share one horizontal row placed under the
		    // main block. Otherwise the elevation row joins the details column.
		    Services.getRegistry().addView(heightLayout, this.elevationRow, LayoutRules.LEFT_WEIGHTED );		
		    Services.getRegistry().addView(heightLayout, rows[0], LayoutRules.RIGHT_WEIGHTED );
	        
			LinearLayout vLayout = Services.getRegistry().createLayout( 
							this.viewContext.getContext(), LinearLayout.VERTICAL );
			Services.getRegistry().setPadding(vLayout, 6, 0, 0, 6);
			vLayout.addView(mainLayout, LayoutRules.FILL_WIDTH );
			vLayout.addView(heightLayout, LayoutRules.FILL_WIDTH );

			this.setContent_UIT( vLayout ) ;
		} else {
			this.northArrow = null;
			this.centerArrow = null;
			this.slopeArrowIcon = null;
			this.slopeRow = null;
			this.slopeText = null;

			detailsLayout.addView(this.elevationRow, LayoutRules.FILL_WIDTH);
			this.setContent_UIT( mainLayout ) ;
		}
		
		this.setDisplayConfig(DisplayConfig.empty());
		this.setTitle(StringResourceIds.core_details_category_metadata);
        this.setIcon( DrawableRes.atk_dialog_icon_information_24 );
		// Fills the panel immediately so it does not first show the "-" and "?" placeholders.
		updateDetails(this.locationState.getCenterWrapper());
	}
	
	@Override
	public void finish() {
		super.finish();
		// The elevation listener is removed under the same condition that added it.
		if (this.terrainSource != null) {
			this.centerSource.afterDemAvailabilityChanged.removeListener( this );
			this.terrainSource.detach();
		}
	}

	@Override
	public View getContentView() {
        // The panel is refreshed before subscribing, so it is current even if no event arrives.
        // Both subscriptions use priority 100.
        this.updateDetails(this.locationState.getCenterWrapper());
        eventLayer.locationChanging.addListener( this, 100 );
        settingsSource.afterSettingsKeyUpdatedEvent.addListener( this, 100 );
		return super.getContentView();
	}

	@Override
	public void setActive(boolean value) {
		// Both subscriptions are removed whatever the value, so they return only with the next
		// getContentView call.
		super.setActive(value);
        eventLayer.locationChanging.removeListener(this);
        settingsSource.afterSettingsKeyUpdatedEvent.removeListener(this);
	}

	static void updateDetailsOf(LocationDetailsView view, AltitudePoint centerPoint) {
		view.updateDetails(centerPoint);
	}
	
	private void updateDetails(AltitudePoint centerPoint)
	{
        CoordinateSystem crs = AppEnvironment.session.getCoordinateSystem();
        AngleFormat angleFormat = AppEnvironment.session.getAngleFormat();

        coordinatesText.setText(crs.formatPoint(centerPoint));
        
		long now = System.currentTimeMillis();
		// With the default offset of 1, this is now plus 86,400,000 ms plus another 1000 ms, one
		// day and one second ahead.
		long nowPlusOffset = LocationDetailsView.SUN_DAYS_OFFSET * 24 * 60 * 60 * 1000L + 1000 + now; 
		long sunrise = this.sunTimes.sunrise(centerPoint, nowPlusOffset, ZENITH_DEGREES);
		long sunset = this.sunTimes.sunset(centerPoint, nowPlusOffset, ZENITH_DEGREES );

        // The sun values go to formatRemaining, which shows the "no" string for any value of zero
        // or less.
        sunriseText.setText(formatRemaining(sunrise));
        // The short time zone name uses daylight time if the offset moment falls in it.
        sunsetText.setText(formatRemaining(sunset)+"  "
                	+ TimeZone.getDefault().getDisplayName(
                            TimeZone.getDefault().inDaylightTime( new Date(nowPlusOffset) ),TimeZone.SHORT)
        );

        // The grid needle and row are shown only for projected systems. Otherwise a NaN bearing
        // hides the needle.
        if (crs.isProjected()) {
        	float northGrid = (float) crs.getConvergence( centerPoint);
        	northText.setText( angleFormat.formatSigned(northGrid ));
        	this.compassNeedle.setPrimaryBearing( northGrid );
            northRow.setVisibility(View.VISIBLE);
        } else {
            northRow.setVisibility(View.GONE);
            this.compassNeedle.setPrimaryBearing(Float.NaN);
        }

        // The field model uses the current time, not the sun-time offset.
        GeomagneticField geomagneticField = new GeomagneticField(
        		(float)centerPoint.getLatitude()
        		, (float)centerPoint.getLongitudeNoWrap()
        		, centerPoint.getAltitude()
        		, System.currentTimeMillis() );
        // The text shows the declination normalised to 0 to 360, so -3.5 displays as 356.5. The
        // needle below receives the raw -3.5, which rotates the same way.
        magneticNorthText.setText( angleFormat.formatBearing( 
        		AngleUnit.normalize360( geomagneticField.getDeclination() ) ) );
        // This second magnetic text shows the field strength.
        declinationText.setText( angleFormat.formatMagnetic( geomagneticField.getFieldStrength() ) );
        this.compassNeedle.setSecondaryBearing( geomagneticField.getDeclination() );
        this.compassNeedle.dismiss();
        
        if (centerPoint.hasAltitude()) {
            // The elevation is shown with the geoid correction and an upward-arrow prefix. Without
            // an altitude the row is hidden.
            elevationText.setText( "\u2191" + AppEnvironment.session.getAltitudeFormat().formatAltitude(centerPoint.getAltitudeWithGeoid()) );
            elevationRow.setVisibility(View.VISIBLE);
        } else {
            elevationRow.setVisibility(View.GONE);
        }
                     
        if (this.terrainSource != null) {
        	updateSlope(centerPoint, this.terrainSource);
        }
	}
	
	/**
	 * Positive values are formatted as relative time with a "~" prefix. Zero or less gives the
	 * "no" string.
	 */
	private String formatRemaining(long seconds)
	{
		if (seconds > 0) {
			return "~"+AppEnvironment.session.getTimeFormat().formatRelative(seconds);
		} else {
			return ResourceStrings.getString(StringResourceIds.core_button_no);
		}
	}
	
	/**
	 * Estimates slope and downhill direction from four elevation samples at the corners of a
	 * square 1/3600 degree wide centred on the point. eStep and nStep are the ground distances of
	 * one full width eastward and northward, from distanceTo. px and py are the east and north
	 * height gradients per unit of distance. The return value reports whether the slope row is
	 * shown.
	 */
	private boolean updateSlope(AltitudePoint centerPoint, DemView heightView) {
		boolean result;
		GeoPoint loc = new GeoPoint().setPosition( 
				centerPoint.getLonE7(), centerPoint.getLatE7() );
		
		// degree / 3600 approx 1 arcsec approx 30m
		// degree / 7200 approx a half arcsec approx 15m
		final double wExtent = 1/3600D;
		final double halfW = wExtent/2;

		GeoPoint pE = new GeoPoint();
		pE.setLatLon( loc.getLongitudeNoWrap() + wExtent, loc.getLatitude() );
		double eStep = loc.distanceTo(pE);
		
		GeoPoint pN = new GeoPoint();
		pN.setLatLon( loc.getLongitudeNoWrap(), loc.getLatitude() + wExtent );
		double nStep = loc.distanceTo(pN);
		
		GeoPoint pS = new GeoPoint();
		pS.setLatLon( loc.getLongitudeNoWrap() - halfW, loc.getLatitude() - halfW );
		// sAvg is sampled at the south-west corner, eAvg at the south-east, wAvg at the north-west
		// and nAvg at the north-east.
		double sAvg = heightView.valueAt(pS);
		pS.setLatLon( loc.getLongitudeNoWrap() + halfW, loc.getLatitude() - halfW );
		double eAvg = heightView.valueAt(pS);
		pS.setLatLon( loc.getLongitudeNoWrap() - halfW, loc.getLatitude() + halfW );
		double wAvg = heightView.valueAt(pS);
		pS.setLatLon( loc.getLongitudeNoWrap() + halfW, loc.getLatitude() + halfW );
		double nAvg = heightView.valueAt(pS);
	
		// Example: south-west 100, south-east 102, north-west 100 and north-east 102 with eStep 20
		// give px = 4/40 = 0.1 and py = 0, so the slope is atan(0.1), about 5.71 degrees or 10%.
		double px = ( eAvg + nAvg - sAvg - wAvg ) / ( 2 * eStep );
		double py = ( nAvg + wAvg - sAvg - eAvg ) / ( 2 * nStep );
		
		double slopeRad = Math.atan( Math.hypot(px, py) );
		// Subtracting pi turns the uphill direction into the downhill one. In the example,
		// atan2(0.1, 0) is pi/2, minus pi gives -90, which normalises to 270: height rises to the
		// east, so the arrow points west.
		double aspectRad = Math.atan2( px, py ) - Math.PI;
		float slopeDeg = (float) (slopeRad * GeoUtils.RAD_TO_DEG);
		float aspectDeg = AngleUnit.normalize360( (float) (aspectRad * GeoUtils.RAD_TO_DEG));
		
		// A NaN sample height carries through px and py into slopeDeg, which hides the row.
		if( !Float.isNaN( slopeDeg ) ) {
			AngleUnit2 slopeFormat = AppEnvironment.session.getSlopeFormat();
			double slopePercent = (100 * Math.tan(slopeDeg * GeoUtils.DEG_TO_RAD));
            slopeText.setText( slopeFormat.format(slopePercent));
            
            // Slopes above 5% show the north icon rotated to the aspect. Gentler slopes show the
            // centre icon unrotated.
            if (slopePercent > 5) {
            	this.slopeArrowIcon.setIcon( this.northArrow );
            	this.slopeArrowIcon.setBearing(aspectDeg);
            	this.slopeArrowIcon.dismiss();
            } else {
            	this.slopeArrowIcon.setIcon( this.centerArrow );
            	this.slopeArrowIcon.setBearing(0);
            	this.slopeArrowIcon.dismiss();
            }
            
            slopeRow.setVisibility(View.VISIBLE);
            result = true;
		} else {
            slopeRow.setVisibility(View.GONE);
            result = false;
		}
		return result;
	}

	
    
    // listeners
    
    @Override
	public void onEvent(EventSource2 source, EventArgs args) {
        // Location changes are posted as a task rather than updating the panel inside the
        // listener.
        if (source == this.eventLayer.locationChanging) {
        	this.viewContext.post( new LocationDetailsRefresher( this, this ) );
        } else if (source == this.settingsSource.afterSettingsKeyUpdatedEvent){
            String key = (String)args.getSecond();
            // Only these four setting keys trigger a refresh.
            if (   IntParser.equalsOrNull(key, "Core_Loc")
                    || IntParser.equalsOrNull(key, "Core_Loc_Alt")
                    || IntParser.equalsOrNull( key, "Core_Dist" ) 
                    || IntParser.equalsOrNull( key, "Core_Bearing" ) 
                    ) {
            	this.updateDetails(this.locationState.getCenterWrapper());
            }
        } else if ( (this.centerSource != null)
        				&& (source == this.centerSource.afterDemAvailabilityChanged ) ){
			this.updateDetails(this.locationState.getCenterWrapper());
		}
	}

}
