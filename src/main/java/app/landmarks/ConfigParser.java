/*
 * Streams an XML map-source document into a TileProvider by serving as the callback target of
 * XmlParser: writeElement handles element starts with their attributes, writeAttribute receives
 * named values, and startTag is handled as the end of an element that finishes pending state.
 * Plain and composite sources are built in currentLayer, zoom elements go to a CustomMapParser
 * delegate while one is open, and composites are linked to their referenced layers only at the
 * closing aqx tag, so a layer may be referenced before it is declared. A header-only read stops at
 * the first source and leaves the provider disabled, which reload then uses to finish it.
 */
package app.landmarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class ConfigParser implements DocumentSource, TagWriter {

    public static boolean verbose = false;

    private final CreatorInfo settings;
    private final File file;
    private final InputStream input;
    /**
     * True during readLayersOnly: writeElement ignores everything after the header and aborts at
     * the first source, and writeAttribute keeps only name and description.
     */
    private boolean skipping = false;
    /**
     * Provider filled by the current parseInto call; null until the first parse.
     */
    private TileProvider document = null;
    /**
     * Source whose elements are being read; set by beginSource or beginComposite and cleared by
     * finishLayer.
     */
    private AbstractTileSource currentLayer = null;
    /**
     * While non-null, every element, value and closing tag is forwarded to this delegate instead
     * of being handled here.
     */
    private CustomMapParser zoomValuesParser = null;
    /**
     * Name from the last param element's attributes, consumed by the matching param value and
     * cleared after use or at the closing tag; wktCode works the same way for import-ogc-wkt-def.
     */
    private String paramName = null;
    private String wktCode = null;
    /**
     * Composites waiting for their layer ids to be resolved at the closing aqx tag; created on
     * first need.
     */
    private ArrayList pendingComposites = null;
    /**
     * Collects layer ids for the composite-source currently open; null outside one.
     */
    private PendingComposite pendingLayerRef = null;

    public ConfigParser(CreatorInfo settings, File file, InputStream input) {
        this.settings = settings;
        this.file = file;
        this.input = input;
    }

    public ConfigParser(CreatorInfo settings, File file) throws FileNotFoundException {
        // Opens the file without buffering; every later parse reads from this one stream.
        this(settings, file, FileUtil2.openInputUnbuffered(file));
    }

    @Override
    public TileProvider readLayersOnly() throws IOException, ConfigException {
        // Parsing ends with ParseStopException at the first source, so the returned provider holds
        // header values but no sources and stays disabled.
        skipping = true;
        TileProvider out = new TileProvider(file);
        parseInto(out);
        return out;
    }

    @Override
    public TileProvider readAll() throws IOException, ConfigException {
        skipping = false;
        TileProvider out = new TileProvider(file);
        parseInto(out);
        return out;
    }

    @Override
    public void reload(TileProvider out) throws IOException, ConfigException {
        // Only a provider left disabled, by readLayersOnly or by a parse that threw, is parsed
        // again, this time fully, into the same object.
        if (!out.isEnabled()) {
            skipping = false;
            parseInto(out);
        }
    }

    private void parseInto(TileProvider out) throws IOException, ConfigException {
        try {
            document = out;
            // The provider is cleared and disabled before parsing and re-enabled only when the
            // parse completes, so an early stop or an exception leaves it disabled.
            document.clearSources();
            document.setEnabled(false);
            XmlParser parser = new XmlParser(this);
            parser.parse(input, "UTF-8", true);
            document.setEnabled(true);
        } catch (ParseStopException e) {
            // parsing was stopped on purpose at the first source
        }
    }

    @Override
    public void writeElement(String name, AttributeSet2 attributes) throws ParseStopException, VersionException {

        // The version attribute of the root aqx element is stored as the provider's priority; a
        // value above 10 raises VersionException and a non-numeric one makes parseInt throw
        // NumberFormatException.
        if (name.equals("aqx")) {
            String version = attributes.getValue("version");
            if (version != null) {
                int value = Integer.parseInt(version);
                if (value > 10) {
                    throw new VersionException(file.getAbsolutePath(), value, 10);
                } else {
                    document.setPriority(value);
                }
            }
        }

        // when only the document header is read, stop at the first source
        if (skipping) {
            if (name.equals("source") || name.equals("composite-source")) {
                throw new ParseStopException();
            } else {
                return;
            }
        }

        // An open zoom delegate takes precedence, so nested level elements go to it rather than
        // starting a new one.
        if (zoomValuesParser != null) {
            zoomValuesParser.writeElement(name, attributes);
        } else if (name.equals("level") || name.equals("zoom-level") || name.equals("zoom-levels")) {
            // Zoom elements are honoured only inside a plain source; inside a composite or outside
            // any source they are ignored.
            if (currentLayer instanceof SimpleTileSource) {
                zoomValuesParser = new CustomMapParser(settings, (SimpleTileSource) currentLayer);
                zoomValuesParser.writeElement(name, attributes);
            }
        } else if (name.equals("zoom-values")) {
            if (currentLayer instanceof SimpleTileSource) {
                zoomValuesParser = new CustomMapParser(settings, (SimpleTileSource) currentLayer);
                zoomValuesParser.writeElement(name, attributes);
            }
        } else if (name.equals("source")) {
            String value = attributes.getValue("id");
            // A source without an id is not begun, so with no open layer its name and description
            // values end up on the document itself.
            if (value != null) {
                beginSource(value, attributes);
            }
        } else if (name.equals("composite-source")) {
            String value = attributes.getValue("id");
            if (value != null) {
                beginComposite(value, attributes);
            }
        } else if (name.equals("param")) {
            // Only the name is remembered here; the parameter is set when its value arrives in
            // writeAttribute.
            paramName = attributes.getValue("name");
        } else if (name.equals("import-ogc-wkt-def")) {
            wktCode = attributes.getValue("code");
        } else {
            // A layer element with an id adds a reference only while a composite-source is open.
            if (pendingLayerRef != null && name.equals("layer")) {
                String value = attributes.getValue("id");
                if (value != null) {
                    pendingLayerRef.layerIds.add(value);
                }
            }
        }
    }

    @Override
    public void writeAttribute(String name, String value) throws ConfigException {
        // Values go to the zoom delegate first, then to the open layer, and otherwise to the
        // document itself.
        if (zoomValuesParser != null) {
            zoomValuesParser.writeAttribute(name, value);
        } else if (currentLayer != null) {
            if (name.equals("name")) {
                currentLayer.setName(HtmlUnescaper.unescape(value));
            } else if (name.equals("description")) {
                currentLayer.setShortName(HtmlUnescaper.unescape(value));
            } else if (name.equals("copyright")) {
                currentLayer.setKey(HtmlUnescaper.unescape(value));
            } else if (name.equals("data-source")) {
                currentLayer.setLegendUrl(value);
            } else if (name.equals("type")) {
                currentLayer.setMinZoom(LayerTypes.getTypeCode(value));
            } else if (name.equals("outline")) {
                currentLayer.addOverlay(Outline.parse(value));
            } else if (name.equals("default-location")) {
                currentLayer.getOverlays().setOrigin(GeoPoint.parse(value));
            } else if (name.equals("allow-export")) {
                // Boolean.parseBoolean treats only "true", in any case, as true, so "1" yields
                // false here, unlike the attribute form read in readLayerAttributes.
                currentLayer.setVisible(Boolean.parseBoolean(value));
            } else if (name.equals("allow-bulk-download")) {
                currentLayer.setEnabled(Boolean.parseBoolean(value));
            } else if (name.equals("preview-location")) {
                currentLayer.setPreviewLocation(value);
            } else if (name.equals("preview-url")) {
                currentLayer.setPreviewUrl(value);
            }
        } else if (document != null) {
            if (name.equals("name")) {
                document.setDisplayName(value);
            } else if (name.equals("description")) {
                document.setCopyright(value);
            } else {
                // In header-only mode only the document's name and description are kept.
                if (skipping) {
                    return;
                }
                if (name.equals("param")) {
                    // paramName is cleared after use so a value without a preceding named param
                    // element is dropped.
                    if (paramName != null) {
                        ParamTileUrl.setParam(paramName, value, false);
                    }
                    paramName = null;
                } else if (name.equals("import-ogc-wkt-def")) {
                    if (wktCode != null) {
                        AppLog.logValue(this, "importing OgcWkt definition '" + wktCode + "'...");
                        CrsRegistry.registerImported(wktCode, value);
                    }
                    wktCode = null;
                }
            }
        }
    }

    @Override
    public void startTag(String tag) {
        // The delegate sees the closing tag first, so a closing zoom element reaches it before it
        // is discarded.
        if (zoomValuesParser != null) {
            zoomValuesParser.startTag(tag);
        }
        // Closing a zoom element or a source ends the delegate; closing zoom-values does not, so
        // the delegate stays active until one of those closes.
        if (tag.equals("level") || tag.equals("zoom-level") || tag.equals("zoom-levels")) {
            zoomValuesParser = null;
        } else if (tag.equals("source")) {
            zoomValuesParser = null;
            finishLayer();
        } else if (tag.equals("composite-source")) {
            finishLayer();
        } else if (tag.equals("aqx")) {
            // Closing the root element links every pending composite to its layers.
            resolveComposites();
        } else if (tag.equals("param")) {
            // Clears a name whose element carried no value, so it cannot attach to a later value.
            paramName = null;
        } else if (tag.equals("import-ogc-wkt-def")) {
            wktCode = null;
        }
    }

    private void beginSource(String id, AttributeSet2 attributes) {
        AbstractTileSource layer = new SimpleTileSource(document, id);
        currentLayer = layer;
        readLayerAttributes(attributes);
    }

    private void beginComposite(String id, AttributeSet2 attributes) {
        CompositeTileSource layer = new CompositeTileSource(document, id);
        currentLayer = layer;
        pendingLayerRef = new PendingComposite(layer);
        readLayerAttributes(attributes);
    }

    private void readLayerAttributes(AttributeSet2 attributes) {
        Attribute attr;
        String value;

        attr = attributes.getAttribute("layer");
        if (attr != null) {
            value = attr.getValue();
            // A flag attribute counts as true when present without a value or when it equals
            // "true" or "1", ignoring case; for layer and islayer this hides the layer.
            if (value == null || StringUtils.equalsIgnoreCaseNullSafe(value, "true") || StringUtils.equalsIgnoreCaseNullSafe(value, "1")) {
                currentLayer.hide();
            }
        }
        attr = attributes.getAttribute("islayer");
        if (attr != null) {
            value = attr.getValue();
            if (value == null || StringUtils.equalsIgnoreCaseNullSafe(value, "true") || StringUtils.equalsIgnoreCaseNullSafe(value, "1")) {
                currentLayer.hide();
            }
        }
        attr = attributes.getAttribute("deprecated");
        if (attr != null) {
            value = attr.getValue();
            if (value == null || StringUtils.equalsIgnoreCaseNullSafe(value, "true") || StringUtils.equalsIgnoreCaseNullSafe(value, "1")) {
                // deprecated uses the same test and selects the layer instead.
                currentLayer.select();
            }
        }
        attr = attributes.getAttribute("allow-export");
        if (attr != null) {
            value = attr.getValue();
            // A present allow-export or allow-bulk-download attribute always sets its flag, to
            // false for any value other than the true forms above.
            currentLayer.setVisible(value == null || StringUtils.equalsIgnoreCaseNullSafe(value, "true") || StringUtils.equalsIgnoreCaseNullSafe(value, "1"));
        }
        attr = attributes.getAttribute("allow-bulk-download");
        if (attr != null) {
            value = attr.getValue();
            currentLayer.setEnabled(value == null || StringUtils.equalsIgnoreCaseNullSafe(value, "true") || StringUtils.equalsIgnoreCaseNullSafe(value, "1"));
        }
        value = attributes.getValue("opacity");
        if (value != null) {
            try {
                int opacity = Integer.parseInt(value);
                // from version 9 on, opacity is given in percent
                if (document.getPriority() >= 9) {
                    // Percent values are scaled to 0..255 and clamped, e.g. 50 gives round(127.5)
                    // = 128 and 120 gives 306, clamped to 255; older files are clamped raw, so 300
                    // becomes 255 and -5 becomes 0.
                    currentLayer.setMaxZoom(Math.max(Math.min(Math.round(opacity * 255.0f / 100.0f), 255), 0));
                } else {
                    currentLayer.setMaxZoom(Math.max(Math.min(opacity, 255), 0));
                }
            } catch (Throwable e) {
                // A non-numeric opacity or any other failure is logged and the value is ignored.
                AppLog.logSilentConcern(this, "setInitialOpacity", AppLog.describe(e));
            }
        }
        // A logo attribute of "google", in any case, sets sort order 1.
        if (StringUtils.equalsIgnoreCaseNullSafe(attributes.getValue("logo"), "google")) {
            currentLayer.setSortOrder(1);
        }
        value = attributes.getValue("type");
        if (value != null) {
            currentLayer.setMinZoom(LayerTypes.getTypeCode(value));
        }
    }

    private void finishLayer() {
        // Plain sources are added only when they hold at least one layer, composites only when
        // they listed at least one layer id; either way the open layer and pending reference are
        // reset so the next source starts clean.
        if (document != null && currentLayer != null) {
            if (currentLayer instanceof SimpleTileSource) {
                SimpleTileSource layer = (SimpleTileSource) currentLayer;
                if (layer.getLayerCount() > 0) {
                    document.addSource(layer);
                }
            } else if (currentLayer instanceof CompositeTileSource) {
                if (pendingLayerRef != null && pendingLayerRef.layerIds.size() > 0) {
                    if (pendingComposites == null) {
                        pendingComposites = new ArrayList();
                    }
                    // The composite is added now and queued; resolveComposites later fills it or
                    // removes it again.
                    document.addSource(currentLayer);
                    pendingComposites.add(pendingLayerRef);
                }
            }
        }
        currentLayer = null;
        pendingLayerRef = null;
    }

    private void resolveComposites() {
        if (document != null && pendingComposites != null) {
            Iterator layerIterator = pendingComposites.iterator();
            while (layerIterator.hasNext()) {
                PendingComposite pending = (PendingComposite) layerIterator.next();
                CompositeTileSource composite = pending.composite;

                Iterator idIterator = pending.layerIds.iterator();
                while (idIterator.hasNext()) {
                    String layerRef = (String) idIterator.next();
                    // References to the composite's own id, ignoring case, are skipped; ids that
                    // resolve to nothing or to a non-plain source add nothing.
                    if (!StringUtils.equalsIgnoreCaseNullSafe(composite.getId(), layerRef)) {
                        TileSource2 layer = document.findSource(layerRef);
                        if (layer instanceof SimpleTileSource) {
                            composite.addSource((SimpleTileSource) layer);
                        }
                    }
                }

                // A composite left without multiple sources is removed from the provider, e.g. one
                // whose two ids name itself and a missing source.
                if (!composite.hasMultipleSources()) {
                    document.removeSource(composite);
                }
            }
        }
    }

}
