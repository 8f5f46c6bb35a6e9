/*
 * Builds the grid overlay for a coordinate system, choosing the painter class, its projection and
 * transform, and its coordinate bounds from the runtime type of the system and of its formatter.
 * Branches are tested in order and the first match wins; a system matching none of them, or one
 * whose formatter matches none, yields null. Any Throwable during construction is logged and also
 * turns into null, so callers must handle a missing painter.
 */
package app.landmarks;

public class GridPainterFactory
{
	public static Painter2 getGridPainterOpt(MapCanvasView map, CoordinateSystem coordSystem, int color)
	{
		// A null system gives no painter and logs nothing.
		if (coordSystem == null)
			return null;
		
		try
		{
			Painter2 painter = null;

			// Each grid branch with an operation builds its datum transform the same way:
			// parameters come from DatumRegistry by the operation's title and ellipsoid, and a
			// HelmertTransform wraps a projection on that ellipsoid.
			if (coordSystem instanceof AbstractGridSystem)
			{
				TransverseMercator projection;
				HelmertTransform transform;
				HelmertParams params;
				Ellipsoid ellipsoid;
				
				CoordinateOperation projection2;
				
				if ((coordSystem instanceof MgrsSystem))
				{
					if (coordSystem instanceof MgrsSystemWithOperation)
					{
						projection2 = ((MgrsSystemWithOperation)coordSystem).getProjection();
						ellipsoid = projection2.getEllipsoid();
						params = ((new DatumRegistry()).createTransform((projection2.getTitle()), ellipsoid));
						projection = GridUtil.createTransverseMercator(ellipsoid);
						transform = new HelmertTransform(projection, params);
						painter = new MgrsGrid("mgrs_" + projection2.getName(), map, color, projection, new MgrsFormatter(), transform, projection2, null);
					}
					else
					{
						ellipsoid = Ellipsoids.WGS84;
						projection = GridUtil.createTransverseMercator(ellipsoid);
						// Plain WGS84: the projection also serves as the transform, and there is
						// no second operation.
						painter = new MgrsGrid("mgrs_wgs84", map, color, projection, new MgrsFormatter(), projection, null, null);
					}
				}
				else if ((coordSystem instanceof AbstractProjectedCoordinates))
				{
					projection2 = ((AbstractProjectedCoordinates)coordSystem).getProjection();
					ellipsoid = projection2.getEllipsoid();
					params = ((new DatumRegistry()).createTransform((projection2.getTitle()), ellipsoid));
					// Unlike the other grid branches, the projection comes from
					// ProjectionUtil.createProjector rather than GridUtil.
					projection = ProjectionUtil.createProjector(ellipsoid, ellipsoid);
					transform = new HelmertTransform(projection, params);
					painter = new GridLabelLayer("sk_" + projection2.getName(), map, color, projection, new AxisOrder(), transform, projection2, null);
				}
				else if ((coordSystem instanceof AbstractBandedSystem))
				{
					projection2 = ((AbstractBandedSystem)coordSystem).getProjection();
					ellipsoid = projection2.getEllipsoid();
					params = ((new DatumRegistry()).createTransform((projection2.getTitle()), ellipsoid));
					projection = GridUtil.createTransverseMercator(ellipsoid);
					transform = new HelmertTransform(projection, params);
					painter = new CoordinateGridLayer("utm_" + projection2.getName(), map, color, projection, new AxisOrder(), transform, projection2, null);
				}
				else
				{
					projection = GridUtil.createTransverseMercator(Ellipsoids.WGS84);
					painter = new CoordinateGridLayer("utm_wgs84", map, color, projection, new AxisOrder(), projection, null, null);
				}
			}
			else if (coordSystem instanceof GeographicSystem)
			{
				final AbstractHemisphereCoordinate formatter = ((GeographicSystem)coordSystem).getFormat();
				if (formatter instanceof DecimalDegreesSystem)
				{
					// Bounds are in the formatter's unit: ±180 by ±85 degrees here, then the same
					// extent in minutes (180 × 60 = 10800, 85 × 60 = 5100) and in seconds (180 ×
					// 3600 = 648000, 85 × 3600 = 306000) below.
					painter = new DecimalDegreeGraticule("d_wgs84",
						map, color,
						formatter,
						null,
						new PointRect(-180, 85, 180, -85));
				}
				else if (formatter instanceof DegreesMinutesSystem)
				{
					painter = new ArcMinuteGraticule("dm_wgs84",
						map, color,
						formatter,
						null,
						new PointRect(-10800, 5100, 10800, -5100));
				}
				else if (formatter instanceof DegreesMinutesSecondsSystem)
				{
					painter = new ArcSecondGraticule("dms_wgs84",
						map, color,
						formatter,
						null,
						new PointRect(-648000, 306000, 648000, -306000));
				}
			}
			else if (coordSystem instanceof ScaleBarSystem)
			{
				final ScaleBarSystem scaleBarSystem =
						(ScaleBarSystem)coordSystem;
				
				// Named after the scale bar's model, so each model gets its own painter name.
				painter = new ScaleBarOverlay("multi_" +
					scaleBarSystem.getModel().getName(),	
						map, color, scaleBarSystem);
			}
			else if (coordSystem instanceof ParserFactory)
			{
				final ParserFactory parserFactory =
						(ParserFactory)coordSystem;

				final BaseLocationFormatter formatter =
						parserFactory.getFormatter();
				
				// Same graticules as the geographic branch, but named after the system and given
				// the parser's system; other formatters fall back on whether that system is
				// projected and use the formatter's datum instead of fixed bounds.
				if (formatter instanceof MaidenheadGrid.MaidenheadFormatter)
				{
					painter = new MultiScaleGrid(coordSystem.getName(),
						map, color,
						formatter);
				}
				else if (formatter instanceof DecimalDegreesSystem)
				{
					painter = new DecimalDegreeGraticule("d_" + coordSystem.getName(),
						map, color,
						formatter,
						parserFactory.getSystem(),
						new PointRect(-180, 85, 180, -85));
				}
				else if (formatter instanceof DegreesMinutesSystem)
				{
					painter = new ArcMinuteGraticule("dm_" + coordSystem.getName(),
						map, color,
						formatter,
						parserFactory.getSystem(),
						new PointRect(-10800, 5100, 10800, -5100));
				}
				else if (formatter instanceof DegreesMinutesSecondsSystem)
				{
					painter = new ArcSecondGraticule("ds_" + coordSystem.getName(),
						map, color,
						formatter,
						parserFactory.getSystem(),
						new PointRect(-648000, 306000, 648000, -306000));
				}
				else if (!parserFactory.getSystem().isProjected())
				{
					painter = new DecimalDegreeGraticule("geo_" + coordSystem.getName(),
						map, color,
						formatter,
						parserFactory.getSystem(),
						formatter.getDatum());
				}
				else
					painter = new DistanceScaleLabel("proj_" + coordSystem.getName(),
						map, color,
						formatter,
						parserFactory.getSystem(),
						formatter.getDatum());
			}
			
			return painter;
		}
		catch (Throwable e)
		{
			AppLog.logConcern(GridPainterFactory.class, "getGridPainterOpt", "Failed to allocate grid painter: " + AppLog.describe(e));
			return null;
		}
	}
}
