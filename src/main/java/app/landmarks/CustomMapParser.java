/*
 * Collects a tile map definition from tag, element and attribute callbacks into a MapSpec, then
 * builds one TileLayer per zoom value and adds it to the sink. writeElement and writeAttribute
 * fill the spec, and a startTag for level, zoom-level, zoom-levels or source builds layers from
 * whatever has been gathered so far. An expression element names and types a variable, and a
 * following expression attribute parses and binds it in a lazily created engine. For each zoom,
 * static or evaluated params drive the projection and a chain of URL builders picked from the
 * template tokens. The spec persists across builds, while the engine and context are dropped after
 * each build.
 */
package app.landmarks;

public class CustomMapParser implements TagWriter
{
  private final CreatorInfo config;
  private final SimpleTileSource mapSink;
  /**
   * Created together with expressionContext on the first bound expression and cleared after each
   * build; while the context is set, zoom params are evaluated as expressions instead of parsed as
   * plain numbers.
   */
  private ExpressionEngine expressionEngine = null;
  private ExpressionContext expressionContext = null;
  private String expressionName = null;
  private String expressionType = null;
  /**
   * Upper-cased CRS code that the bbox URL builders use. It lives on the parser, not in the spec.
   */
  private String bboxCrs = "EPSG:4326";
  private final MapSpec mapSpec;


  public CustomMapParser (CreatorInfo config, SimpleTileSource mapSink)
  {
    this.config = config;
    this.mapSink = mapSink;
    mapSpec = new MapSpec();
    // By default there is one level whose zoom equals the sink's current layer count; for example,
    // a sink holding 2 layers gives "2".
    mapSpec.zoomValues = Integer.toString (this.mapSink.getLayerCount());
  }

  public void setZoomValues (String val)
  {
    mapSpec.zoomValues = val;
  }
  
  @Override
  public void writeElement (String tagName, AttributeSet2 args)
  {
    if (tagName.equals ("expression"))
    {
      expressionName = args.getValue ("set");
      expressionType = args.getValue ("type");
    }
    else if (tagName.equals ("clear-color"))
    {
      // The array is reused across clear-color elements. A channel stored as null makes
      // parseClearColor give up and return null.
      if (mapSpec.clearColor == null)
        mapSpec.clearColor = new String [3];
      mapSpec.clearColor [0] = args.getValue ("r");
      mapSpec.clearColor [1] = args.getValue ("g");
      mapSpec.clearColor [2] = args.getValue ("b");
    }
    else if (tagName.equals ("level") || tagName.equals ("zoom-level") || tagName.equals ("zoom-levels"))
    {
      String val = args.getValue ("z");
      if (val != null)
        setZoomValues (val);
      // When both z and id are given, id wins because it is applied second.
      val = args.getValue ("id");
      if (val != null)
        setZoomValues (val);
      
      Attribute attr = args.getAttribute ("china-offset");
      // A flag counts as true when it is present without a value, or with "true" or "1" in any
      // case; any other value sets it false.
      if (attr != null)
        mapSpec.chinaOffset = (attr.getValue() == null) || StringUtils.equalsIgnoreCaseNullSafe (attr.getValue(), "true") || StringUtils.equalsIgnoreCaseNullSafe (attr.getValue(), "1");
      attr = args.getAttribute ("insecure");
      if (attr != null)
        mapSpec.insecure = (attr.getValue() == null) || StringUtils.equalsIgnoreCaseNullSafe (attr.getValue(), "true") || StringUtils.equalsIgnoreCaseNullSafe (attr.getValue(), "1");
      attr = args.getAttribute ("ignore-missing-tiles");
      if (attr != null)
      {
        // Unlike the other flags, a false value leaves any earlier ignore-errors setting in place;
        // only a true value sets it to "*".
        if ((attr.getValue() == null) || StringUtils.equalsIgnoreCaseNullSafe (attr.getValue(), "true") || 
            StringUtils.equalsIgnoreCaseNullSafe (attr.getValue(), "1"))
          mapSpec.ignoreErrors = "*";
      }
    }
  }

  @Override
  public void writeAttribute (String aname, String content)
    throws ConfigException
  {
    // Each attribute name maps onto spec fields. Code, name and geoid are lower-cased, and unknown
    // names are ignored.
    if (aname.equals ("projection-code"))
      mapSpec.projectionCode = StringUtils.lowerCase (content);
    else if (aname.equals ("projection-wkt"))
      mapSpec.projectionWkt = content;
    else if (aname.equals ("projection-name"))
      mapSpec.projectionName = StringUtils.lowerCase (content);
    else if (aname.equals ("projection-geoid"))
      mapSpec.projectionGeoid = StringUtils.lowerCase (content);
    else if (aname.equals ("projection-resolution"))
    {
      mapSpec.resolution = content;
      // Any of the resolution, scale denominator or factor attributes marks the scale as explicit,
      // which selects the scale branch in buildTileSource.
      mapSpec.scaleSet = true;
    }
    else if (aname.equals ("projection-scale-denominator"))
    {
      mapSpec.scaleDenominator = content;
      mapSpec.scaleSet = true;
    }
    else if (aname.equals ("projection-factor"))
    {
      mapSpec.factorX = content;
      mapSpec.factorY = content;
      mapSpec.scaleSet = true;
    }
    else if (aname.equals ("projection-factor-x"))
    {
      mapSpec.factorX = content;
      mapSpec.scaleSet = true;
    }
    else if (aname.equals ("projection-factor-y"))
    {
      mapSpec.factorY = content;
      mapSpec.scaleSet = true;
    }
    else if (aname.equals ("projection-true-origin"))
    {
      // The combined origin, offset and size attributes set both axes, while the -x and -y forms
      // set only one.
      mapSpec.trueOriginX = content;
      mapSpec.trueOriginY = content;
    }
    else if (aname.equals ("projection-true-origin-x"))
      mapSpec.trueOriginX = content;
    else if (aname.equals ("projection-true-origin-y"))
      mapSpec.trueOriginY = content;
    else if (aname.equals ("projection-false-origin"))
    {
      mapSpec.falseOriginX = content;
      mapSpec.falseOriginY = content;
    }
    else if (aname.equals ("projection-false-origin-x"))
      mapSpec.falseOriginX = content;
    else if (aname.equals ("projection-false-origin-y"))
      mapSpec.falseOriginY = content;
    else if (aname.equals ("projection-offset"))
    {
      mapSpec.offsetX = content;
      mapSpec.offsetY = content;
    }
    else if (aname.equals ("projection-offset-x"))
      mapSpec.offsetX = content;
    else if (aname.equals ("projection-offset-y"))
      mapSpec.offsetY = content;
    else if (aname.equals ("bbox-crs-code"))
      bboxCrs = StringUtils.upperCase (content);
    else if (aname.equals ("tiles-bounds"))
      mapSpec.tilesBounds = content;
    else if (aname.equals ("tiles-size"))
    {
      mapSpec.tilesSizeX = content;
      mapSpec.tilesSizeY = content;
    }
    else if (aname.equals ("tiles-size-x"))
      mapSpec.tilesSizeX = content;
    else if (aname.equals ("tiles-size-y"))
      mapSpec.tilesSizeY = content;
    else if (aname.equals ("max-threads"))
      mapSpec.maxThreads = content;
    else if (aname.equals ("update-delay"))
      mapSpec.updateDelay = content;
    else if (aname.equals ("key-url"))
      mapSpec.keyUrl = content;
    else if (aname.equals ("user-agent"))
      mapSpec.userAgent = content;
    else if (aname.equals ("referer"))
      mapSpec.headers.add ("Referer: " + content);
    else if (aname.equals ("cookie"))
      mapSpec.headers.add ("Cookie: " + content);
    else if (aname.equals ("header"))
      mapSpec.headers.add (content);
    else if (aname.equals ("server"))
      mapSpec.servers.add (fixTileTemplate (content));
    else if (aname.equals ("zoom-values"))
      mapSpec.zoomValues = content;
    else if (aname.equals ("zoom-value"))
      mapSpec.zoomValues = content;
    else if (aname.equals ("zoom-id"))
      mapSpec.zoomValues = content;
    else if (aname.equals ("ignore-errors"))
      mapSpec.ignoreErrors = content;
    else if (aname.equals ("expression"))
    {
      // Without a preceding expression element that names the variable, the content is ignored.
      if (expressionName != null)
      {
        try
        {
          if (expressionEngine == null)
            initExpressionEngine();
          // The expression is only parsed here; it is evaluated per zoom in evaluateZoomParams and
          // per tile in ExpressionTileUrl.
          Value val = expressionEngine.parse (content);
          // value type codes: 2 = long, 1 = double, 3 = string
          if (StringUtils.equalsIgnoreCaseNullSafe (expressionType, "int") || StringUtils.equalsIgnoreCaseNullSafe (expressionType, "long"))
            expressionContext.bind (expressionName, val, 2);
          else if (StringUtils.equalsIgnoreCaseNullSafe (expressionType, "float") || StringUtils.equalsIgnoreCaseNullSafe (expressionType, "double"))
            expressionContext.bind (expressionName, val, 1);
          else if (StringUtils.equalsIgnoreCaseNullSafe (expressionType, "str") || StringUtils.equalsIgnoreCaseNullSafe (expressionType, "string"))
            expressionContext.bind (expressionName, val, 3);
          else
            expressionContext.bind (expressionName, val);
          if (ConfigParser.verbose)
            AppLog.logValue ("**CUSTOM_MAP_DEBUG**", "(parse) " + expressionName + " => " + val.toString());
        }
        catch (Throwable ex)
        {
          AppLog.logSilentConcern (this, "parseLine", AppLog.describe (ex));
          // Any parse or bind failure is logged and rethrown as a ConfigException that names the
          // variable.
          throw new ConfigException ("Failed to parse line '" + expressionName + "': " + AppLog.describe (ex));
        }
      }
    }
  }

  @Override
  public void startTag (String tagName)
  {
    if (tagName.equals ("expression"))
    {
      // Cleared at the start of each expression element, so a new element does not inherit the
      // previous name and type.
      expressionName = null;
      expressionType = null;
    }
    else if (tagName.equals ("level") || tagName.equals ("zoom-level") || tagName.equals ("zoom-levels") || tagName.equals ("source"))
    {
      // Layers are built as soon as such a tag starts, using the spec gathered up to this point.
      buildZoomLevels();
    }
  }


  // Converts the common tile URL placeholders into the internal {$...} tokens.
  private String fixTileTemplate (String urlSpec)
  {
    if (!StringUtils.isEmpty (urlSpec))
    {
      // For example, "/{z}/{x}/{-y}.png" becomes "/{$z}/{$x}/{$y!}.png"; {zoom} also maps to {$z},
      // and both {u} and {q} map to {$q}.
      urlSpec = StringUtils.replaceAllRepeatedly (urlSpec, "{x}", "{$x}");
      urlSpec = StringUtils.replaceAllRepeatedly (urlSpec, "{y}", "{$y}");

      urlSpec = StringUtils.replaceAllRepeatedly (urlSpec, "{z}", "{$z}");
      urlSpec = StringUtils.replaceAllRepeatedly (urlSpec, "{zoom}", "{$z}");

      urlSpec = StringUtils.replaceAllRepeatedly (urlSpec, "{u}", "{$q}");
      urlSpec = StringUtils.replaceAllRepeatedly (urlSpec, "{q}", "{$q}");

      urlSpec = StringUtils.replaceAllRepeatedly (urlSpec, "{-y}", "{$y!}");
      urlSpec = StringUtils.replaceAllRepeatedly (urlSpec, "{ty}", "{$y!}");
    }
    return urlSpec;
  }

  /**
   * Sets x, y and z to NaN so that expressions referring to tile coordinates can be parsed before
   * any tile exists, and registers quadtree as an extra function.
   */
  private void initExpressionEngine()
  {
    expressionEngine = new ExpressionEngine();
    expressionEngine.initFunctions();
    expressionEngine.initConstants();
    expressionEngine.getVariables().addFunction (new QuadKeyFunction ("quadtree"));
    expressionEngine.getVariables().setVariable ("x", Double.NaN);
    expressionEngine.getVariables().setVariable ("y", Double.NaN);
    expressionEngine.getVariables().setVariable ("z", Double.NaN);
    expressionContext = new ExpressionContext (expressionEngine.getVariables());
    expressionContext.setDebug (ConfigParser.verbose, "**CUSTOM_MAP_DEBUG**");
  }

  private double evalDouble (String context)
    throws ConfigException
  {
    double rc = Double.NaN;
    // A null expression yields NaN, which evalInt turns into 0 because Math.round(NaN) is 0.
    if (context == null)
      return rc;
    try
    {
      Value vm = expressionEngine.parse (context);
      vm.evaluate();
      rc = vm.asDouble();
    }
    catch (Throwable ex)
    {
      AppLog.logSilentConcern (this, "_getExpressionValueDouble", AppLog.describe (ex));
      throw new ConfigException ("Failed to parse value '" + context + "' as double: " + AppLog.describe (ex));
    }
    return rc;
  }

  private int evalInt (String context)
    throws ConfigException
  {
    int rc = 0;
    try
    {
      // Rounds half up; for example, "255.6" gives 256 and "-2.5" gives -2.
      rc = (int) Math.round (evalDouble (context));
    }
    catch (Throwable ex)
    {
      AppLog.logSilentConcern (this, "_getExpressionValueInteger", AppLog.describe (ex));
      throw new ConfigException ("Failed to parse value '" + context + "' as integer: " + AppLog.describe (ex));
    }
    return rc;
  }

  private void buildZoomLevels()
  {
    if (!StringUtils.isEmpty (mapSpec.zoomValues))
    {
      // "1,2,3" builds three layers. An entry that Integer.parseInt rejects, such as one with a
      // space after the comma, is logged and skipped, as is any level whose build throws, while
      // the rest continue.
      String [] identifiers = mapSpec.zoomValues.split (",");
      for (String zoomStr : identifiers)
      {
        try
        {
          buildZoomLevel (Integer.parseInt (zoomStr));
        }
        catch (Throwable ex)
        {
          AppLog.logConcern (this, "_parseZoom", "Failed to load map level '" + zoomStr + "': " + AppLog.describe (ex));
        }
      }
    }
    // Because these are cleared here, later expression elements start a fresh engine, and later
    // builds fall back to static parsing unless new expressions are bound.
    expressionContext = null;
    expressionEngine = null;
  }

  private void buildZoomLevel (int zoom)
    throws FormatException, ConfigException, WktParseException
  {
    ZoomLevelParams params;
    // Once any expression has been bound, every value of this level is evaluated as an expression.
    if (expressionContext != null)
    {
      params = evaluateZoomParams (mapSpec, expressionContext, zoom);
    }
    else
    {
      params = parseStaticParams (mapSpec);
    }
    // The projection is built first because the bbox URL builders take it as their source CRS.
    CoordinateOperation projection = buildTileSource (mapSpec, params, zoom);
    TileUrlBuilder generator = buildTileUrlGen (mapSpec, params, zoom, projection);
    TileLayer newMap = new TileLayer (zoom, generator);
    newMap.setProjection (projection);
    newMap.setIdFilter (mapSpec.ignoreErrors);
    newMap.setTileSize (params.tileSize.x, params.tileSize.y);
    newMap.setBounds (params.tileBounds.left, params.tileBounds.top, params.tileBounds.right, params.tileBounds.bottom);
    newMap.setCopyrightUrl (mapSpec.keyUrl);
    newMap.setOverlay (mapSpec.chinaOffset);
    newMap.setTransparent (mapSpec.insecure);
    // A clear color that failed to parse reaches setPalette as null.
    if (ArrayUtils.safeLength (mapSpec.clearColor) >= 3)
      newMap.setPalette (parseClearColor (mapSpec.clearColor));
    newMap.setCopyright (mapSpec.userAgent);
    newMap.setThreadCount (params.threadCount);
    newMap.setUpdateDelay (mapSpec.updateDelay);
    // Every server template is added to each layer, and each header string is passed to
    // addSubdomain.
    for (String tmplUrl : mapSpec.servers)
      newMap.addUrlTemplate (tmplUrl);
    for (String header : mapSpec.headers)
      newMap.addSubdomain (header);
    mapSink.addLayer (newMap);
  }
 
  /**
   * Computes all params for a single zoom level using the current state of an expression context.
   * 
   * @param spec The map spec.
   * @param exprCtx The expression context with current state.
   * @param zoom The zoom level to build.
   * @return A compact instance of zoom level params, computed in this very method.
   */
  private ZoomLevelParams evaluateZoomParams (MapSpec spec, ExpressionContext exprCtx, int zoom)
    throws ConfigException
  {
    ZoomLevelParams params = new ZoomLevelParams();
    if (ConfigParser.verbose)
      AppLog.logValue ("**CUSTOM_MAP_DEBUG**", "compiling zoom level " + zoom);
    // x and y are fixed at 0 and z is set to this zoom before evaluateAll, so bound expressions
    // and the values below see this level.
    exprCtx.getVariables().setVariable ("x", 0L);
    exprCtx.getVariables().setVariable ("y", 0L);
    exprCtx.getVariables().setVariable ("z", zoom);
    exprCtx.evaluateAll();

    // Bounds need four comma-separated expressions in left, top, right, bottom order. Fewer
    // throws, and buildZoomLevels then skips this zoom.
    if (spec.tilesBounds != null)
    {
      String[] bounds = spec.tilesBounds.split (",");
      params.tileBounds.left = evalInt (bounds [0]);
      params.tileBounds.top = evalInt (bounds [1]);
      params.tileBounds.right = evalInt (bounds [2]);
      params.tileBounds.bottom = evalInt (bounds [3]);
    }

    if (spec.tilesSizeX != null)
      params.tileSize.x = evalInt (spec.tilesSizeX);
    if (spec.tilesSizeY != null)
      params.tileSize.y = evalInt (spec.tilesSizeY);
    if (spec.maxThreads != null)
    	params.threadCount = evalInt (spec.maxThreads);

    // Resolution takes priority over the scale denominator, which takes priority over the factors;
    // whichever values are not chosen stay at their defaults.
    if (spec.scaleSet)
    {
      if (spec.resolution != null)
        params.resolution = evalDouble (spec.resolution);
      else if (spec.scaleDenominator != null)
        params.scaleDenominator = evalDouble (spec.scaleDenominator);
      else
      {
        if (spec.factorX != null)
          params.factor.x = evalDouble (spec.factorX);
        if (spec.factorY != null)
          params.factor.y = evalDouble (spec.factorY);
      }
    }

    // The spec's true-origin values fill pixelOffset, its false-origin values fill trueOrigin, and
    // its offset values fill falseOrigin; buildTileSource reads them under those names.
    if (spec.trueOriginX != null)
      params.pixelOffset.x = evalDouble (spec.trueOriginX);
    if (spec.trueOriginY != null)
      params.pixelOffset.y = evalDouble (spec.trueOriginY);
    if (spec.falseOriginX != null)
      params.trueOrigin.x = evalDouble (spec.falseOriginX);
    if (spec.falseOriginY != null)
      params.trueOrigin.y = evalDouble (spec.falseOriginY);
    if (spec.trueOriginY != null)
      params.pixelOffset.y = evalDouble (spec.trueOriginY);
    if (spec.offsetX != null)
      params.falseOrigin.x = evalDouble (spec.offsetX);
    if (spec.offsetY != null)
      params.falseOrigin.y = evalDouble (spec.offsetY);
    return params;
  }

  /**
   * Computes all params for a single zoom level from fixed values; resolution takes priority over
   * the scale denominator, which takes priority over the factors.
   * 
   * @param spec The map spec.
   * @return A compact instance of zoom level params.
   */
  private ZoomLevelParams parseStaticParams (MapSpec spec)
  {
    ZoomLevelParams params = new ZoomLevelParams();

    // Uses the same layout as the expression path but accepts plain numbers only, so a
    // NumberFormatException propagates and skips this zoom.
    if (spec.tilesBounds != null)
    {
      String[] bounds = spec.tilesBounds.split (",");
      params.tileBounds.left = Integer.parseInt (bounds [0]);
      params.tileBounds.top = Integer.parseInt (bounds [1]);
      params.tileBounds.right = Integer.parseInt (bounds [2]);
      params.tileBounds.bottom = Integer.parseInt (bounds [3]);
    }

    if (spec.tilesSizeX != null)
      params.tileSize.x = Integer.parseInt (spec.tilesSizeX);
    if (spec.tilesSizeY != null)
      params.tileSize.y = Integer.parseInt (spec.tilesSizeY);
    if (spec.maxThreads != null)
       params.threadCount = Integer.parseInt (spec.maxThreads);

    if (spec.scaleSet)
    {
      if (spec.resolution != null)
        params.resolution = Double.parseDouble (spec.resolution);
      else if (spec.scaleDenominator != null)
        params.scaleDenominator = Double.parseDouble (spec.scaleDenominator);
      else
      {
        if (spec.factorX != null)
          params.factor.x = Double.parseDouble (spec.factorX);
        if (spec.factorY != null)
          params.factor.y = Double.parseDouble (spec.factorY);
      }
    }

    if (spec.trueOriginX != null)
      params.pixelOffset.x = Double.parseDouble (spec.trueOriginX);
    if (spec.trueOriginY != null)
      params.pixelOffset.y = Double.parseDouble (spec.trueOriginY);

    if (spec.falseOriginX != null)
      params.trueOrigin.x = Double.parseDouble (spec.falseOriginX);
    if (spec.falseOriginY != null)
      params.trueOrigin.y = Double.parseDouble (spec.falseOriginY);

    if (spec.offsetX != null)
      params.falseOrigin.x = Double.parseDouble (spec.offsetX);
    if (spec.offsetY != null)
      params.falseOrigin.y = Double.parseDouble (spec.offsetY);
    return params;
  }

  /**
   * Builds the layer's coordinate operation in stages: a base CRS, then an optional true-origin
   * shift, then a scale-and-offset shift, each wrapping the one before.
   */
  private CoordinateOperation buildTileSource (MapSpec spec, ZoomLevelParams params, int zoom)
    throws FormatException, WktParseException
  {
    CoordinateOperation grid;
    if (spec.projectionCode != null)
    {
      grid = CrsRegistry.getCrs (spec.projectionCode);
      // If the code is not a projected CRS, a LatLong grid is built that keeps the code and the
      // ellipsoid.
      if (!grid.isProjected())
      {
        grid = new LatLong (spec.projectionCode, grid.getCode(), grid.getEllipsoid());
        ((LatLong) grid).setFalseOrigin (params.pixelOffset.x, params.pixelOffset.y);
      }
    }
    else if (spec.projectionWkt != null)
    {
      // The WKT CRS is named from the sink id and the zoom, such as "AQX_<id>_3" at zoom 3, so
      // each level gets a distinct name.
      grid = CrsRegistry.createFromWkt ("AQX_" + mapSink.getId() + "_" + zoom, spec.projectionWkt);
    }
    else
    {
      // Without a code or WKT, the CRS comes from the name and geoid, and the cast below requires
      // it to be a ProjectedCrs.
      grid = CrsRegistry.createProjectedCrs (spec.projectionName, spec.projectionGeoid);
      ((ProjectedCrs) grid).setFalseOrigin (params.pixelOffset.x, params.pixelOffset.y);
    }
    // A non-zero true origin is removed by shifting by its negation at unit scale.
    if ((params.trueOrigin.x != 0) || (params.trueOrigin.y != 0))
      grid = ShiftTransform.create (grid, 1, 1, -params.trueOrigin.x, -params.trueOrigin.y);
    // Compute the factor if needed:
    if (mapSpec.scaleSet)
    {
      if (params.scaleDenominator != 0.0)
      {
        // For example, a denominator of 1000 gives a resolution of 0.28.
        params.resolution = params.scaleDenominator * 0.00028;
      }
      if (params.resolution != 0.0)
      {
        // A resolution of 0.28 with 256-pixel tiles gives a factor of 1/0.28/256, about 0.01395.
        params.factor.x = 1 / params.resolution / params.tileSize.x;
        params.factor.y = 1 / params.resolution / params.tileSize.y;
      }
    }
    else
    {
      // Factor for the original map:
      double degreesPerMeter = GeoUtils.RAD_TO_DEG / grid.getEllipsoid().getSemiMajorAxis();
      // Zoom 2 with 256-pixel tiles gives 4 tiles per side, a false origin of 2 and -2, and
      // default bounds from 0 to 3.
      double offset = 256.0 * Math.pow (2, zoom) / (double) params.tileSize.x;
      params.factor.x = offset * degreesPerMeter / 360d;
      params.factor.y = params.factor.x;
      // This overwrites any offset values parsed earlier, since this branch runs only without
      // explicit scale attributes.
      params.falseOrigin.x = offset / 2;
      params.falseOrigin.y = -params.falseOrigin.x;
      if (spec.tilesBounds == null)
      {
        // Calculating the max number of tiles:
        int maxNumberTiles = (int) Math.round (offset) - 1;
        params.tileBounds.left = 0;
        params.tileBounds.top = 0;
        params.tileBounds.right = maxNumberTiles;
        params.tileBounds.bottom = maxNumberTiles;
      }
    }
    // Shift if needed:
    if ((params.factor.x != 1d) || (params.factor.y != 1d) || (params.falseOrigin.x != 0) || (params.falseOrigin.y != 0))
    {
    	// The y scale and y offset are negated. The shift is skipped only when both factors are 1
    	// and the false origin is 0.
    	grid = ShiftTransform.create (grid, params.factor.x, -params.factor.y, params.falseOrigin.x, -params.falseOrigin.y);
    }
    return grid;
  }

  private TileUrlBuilder buildTileUrlGen (MapSpec spec, ZoomLevelParams params, int zoom, CoordinateOperation sourceMap) 
    throws FormatException, WktParseException
  {
    // Flags gathered from all server templates together pick one base builder and then wrap it.
    // Each wrapper calls its inner builder first, so the base substitutions run before the outer
    // ones.
    for (String tmplUrl : spec.servers)
      applyFeatureFlags (StringUtils.lowerCase (tmplUrl), params);
    TileUrlBuilder tileUrl;
    // An inverted-y token beats plain x/y/z tokens, and templates with neither get the builder
    // that returns them unchanged.
    if (params.useInvertedY)
      tileUrl = new InvertedYTileUrl (zoom);
    else if (params.useXYZ)
      tileUrl = new StandardTileUrl();
    else
      tileUrl = new PlainTileUrl();
    if (params.usePtc)
      tileUrl = new TileCodeUrlBuilder (tileUrl);
    if (params.useBbox)
      tileUrl = new BoundingBoxUrlBuilder (tileUrl, sourceMap, CrsRegistry.getCrs (bboxCrs));
    if (params.useIntBbox)
      tileUrl = new IntegerBoundingBoxUrlBuilder (tileUrl, sourceMap, CrsRegistry.getCrs (bboxCrs));
    if (params.useQuadKey)
      tileUrl = new QuadKeyUrlBuilder (tileUrl);
    if (params.useGmvTokens)
      tileUrl = new VersionedUrlBuilder (tileUrl);
    if (params.useOgTokens)
      tileUrl = new KeyedUrlBuilder (tileUrl);
    if (params.useSpeedTokens)
      tileUrl = new GalileoTileUrl (tileUrl);
    if (params.useAppCode)
      tileUrl = new AppCodeTileUrl (tileUrl, config);
    if (params.useParam)
      tileUrl = new ParamTileUrl (tileUrl, spec.servers);
    // The layer's builder keeps this context after buildZoomLevels drops the parser's reference,
    // and evaluates it for every tile.
    return (expressionContext != null) ? new ExpressionTileUrl (tileUrl, expressionContext) : tileUrl;
  }

  private void applyFeatureFlags (String tmplUrl, ZoomLevelParams params)
  {
    if ((tmplUrl.indexOf ("{$x}") > 0) || (tmplUrl.indexOf ("{$y}") > 0) || (tmplUrl.indexOf ("{$z}") > 0))
      params.useXYZ = true;
    if (tmplUrl.indexOf ("{$y!}") > 0)
      params.useInvertedY = true;
    if (tmplUrl.indexOf ("{$ptc}") > 0)
      params.usePtc = true;
    if (tmplUrl.indexOf ("{$q}") > 0)
      params.useQuadKey = true;
    if (tmplUrl.indexOf ("{$bbox}") > 0)
      params.useBbox = true;
    if (tmplUrl.indexOf ("{$ibbox}") > 0)
      params.useIntBbox = true;
    if ((tmplUrl.indexOf ("{$s}") > 0) || (tmplUrl.indexOf ("{$ms}") > 0))
      params.useSpeedTokens = true;
    if ((tmplUrl.indexOf ("{$gmv}") > 0) || (tmplUrl.indexOf ("{$gtv}") > 0) || (tmplUrl.indexOf ("{$gev}") > 0))
      params.useGmvTokens = true;
    if ((tmplUrl.indexOf ("{$og}") > 0) || (tmplUrl.indexOf ("{$g}") > 0))
      params.useOgTokens = true;
    if ((tmplUrl.indexOf ("{$param:") > 0))
        params.useParam = true;
    if (tmplUrl.indexOf ("{$app-c}") > 0)
        params.useAppCode = true;
  }

  /**
   * Turns three channel specs into [rLow, rHigh, gLow, gHigh, bLow, bHigh], where each channel is
   * a single value or a low-high range clamped to 0..255.
   */
  private int [] parseClearColor (String[] specs)
  {
    int[] rc = null;
    try
    {
      rc = new int [6];
      for (int i = 0; i < 3; i++)
      {
        // Commas, semicolons and spaces all act as the range separator; for example, "10,300"
        // gives 10 and 255.
        String spec = specs [i].replace (',', '-').replace (';', '-').replace (' ', '-');
        int endl = spec.indexOf ('-');
        // A leading minus sits at index 0 and is not taken as a separator, so "-5" parses as -5
        // and is clamped to 0.
        if (endl > 0)
        {
          int left = Math.min (Math.max (Integer.parseInt (spec.substring (0, endl)), 0), 255);
          int right = Math.min (Math.max (Integer.parseInt (spec.substring (endl + 1)), 0), 255);
          rc [i * 2] = left;
          rc [(i * 2) + 1] = right;
        }
        else
        {
          int result = Math.min (Math.max (Integer.parseInt (spec), 0), 255);
          rc [i * 2] = result;
          rc [(i * 2) + 1] = result;
        }
      }
    }
    catch (Throwable ex)
    {
      // Any failure, such as a non-numeric or null channel, gives null instead of a partly filled
      // array.
      AppLog.logSilentConcern (this, "_doParseClearColorSpec", "failed to parse clear color spec data '" + ArrayUtils.quotedArrayString (specs) + "'...");
      rc = null;
    }
    return rc;
  }

}
