/*
 * Applies an entity's tags to a marker style: color, icon, area flag, dashes, dynamic coloration
 * and scale. The public draw methods pass different flag pairs to one routine. Every method except
 * drawAllArrows skips the work when the tag revision equals the last one applied. That revision
 * lives in one field shared by all calls on an instance, so reset forces the next pass. Parse
 * failures are logged at most once per five seconds.
 */
package app.landmarks;

public class TrackArrowPainter {
    /**
     * Render arrowheads on tracks.
     */
    public final static boolean tracksArrows = AppEnvironment.registry.getBoolean("landmarks.painter.tracks_arrows", true);
    private long lastErrorTime = 0L;
    /**
     * A value of -1 means no revision has been applied yet, so the next checked draw runs unless
     * the revision itself is -1.
     */
    private int lastArrowId = -1;

    //region Utilities
    public void reset() {
        lastArrowId = -1;
    }

    public void drawArrows(Entity include, MarkerStyle s) {
        if (include != null) {
            Extensions tags = include.getTagMap();
            // Only the revision number is compared, so a different entity with an equal revision
            // is skipped as well.
            if (tags != null && tags.getRevision() != lastArrowId)
                applyTrackStyle(include, tags, s, true, true);
        }
    }

    public void drawAllArrows(Entity include, MarkerStyle s) {
        if (include != null) {
            Extensions tags = include.getTagMap();
            // There is no revision check here, so the style is reapplied on every call.
            if (tags != null)
                applyTrackStyle(include, tags, s, true, true);
        }
    }

    public void drawStartArrows(Entity include, MarkerStyle s) {
        if (include != null) {
            Extensions tags = include.getTagMap();
            if (tags != null && tags.getRevision() != lastArrowId)
                applyTrackStyle(include, tags, s, false, true);
        }
    }

    public void drawEndArrows(Entity include, MarkerStyle s) {
        if (include != null) {
            Extensions tags = include.getTagMap();
            if (tags != null && tags.getRevision() != lastArrowId)
                applyTrackStyle(include, tags, s, true, false);
        }
    }
    //endregion

    //region Implementation
    private void applyTrackStyle(Entity include, Extensions tags, MarkerStyle s, boolean arrowEnd, boolean arrowStart) {
        // The revision is recorded before applying, so a pass whose parsing fails is not retried
        // for the same revision.
        lastArrowId = tags.getRevision();
        applyColor(s, tags, arrowStart);
        if (include instanceof LabelSet) {
            s.setBitmapSource(IconRegistry.getIconSource(tags.getStringTag("icon")));
        }
        if (arrowEnd) {
            // Scale starts at 1 and open tracks drop to 0.75; a style:line:w tag then overrides
            // the scale through setScale, with 0.0 when the value is unreadable.
            s.setScaleDirect(1f);
            if (include instanceof AreData) {
                applyAreaStyle(s, tags, arrowStart);
            } else {
                if (include instanceof Track) {
                    applyDashes(s, tags, arrowStart);
                    applyColoration(s, tags, (Track) include, arrowStart);
                    // Closed loops keep scale 1 and, when arrows are enabled and the style has no
                    // extras yet, get the extras {-3}. Dashes parsed just above count as extras.
                    if (!((Track) include).isLoop()) {
                        s.setScaleDirect(0.75f);
                    } else if (tracksArrows && s.getExtras() == null) {
                        s.setExtras(new int[]{-3});
                    }
                }
            }
            if (tags.hasTag("style:line:w")) {
                s.setScale((float) tags.getDouble("style:line:w", 0.0));
            }
        }
    }

    private void applyColor(MarkerStyle s, Extensions tags, boolean reset) {
        String colorS = tags.getStringTag("color");
        // Strings of length 0 or 1 are ignored; for example, "7" falls through to the reset path.
        if (colorS != null && colorS.length() > 1) {
            try {
                s.setColor(ColorUtils.parseColor(colorS));
                return;
            } catch (Throwable t) {
                logError(t, "_applyColor", "failed to parse color '" + colorS + "'");
            }
        }
        if (reset) {
            s.resetColor();
        }
    }

    public void applyAreaStyle(MarkerStyle s, Extensions tags, boolean reset) {
        if (TagUtil.isSpecialTag(tags.getStringTag("style:area"))) {
            s.addFlags(16);
        } else if (reset) {
            s.removeFlags(16);
        }
    }

    public void applyDashes(MarkerStyle s, Extensions tags, boolean reset) {
        String dashes = tags.getStringTag("dashes");
        if (dashes != null) {
            try {
                s.setExtras(DashStyles.parseDashes(dashes));
                return;
            } catch (Throwable t) {
                logError(t, "_applyDashes", "failed to parse dashes '" + dashes + "'");
            }
        }
        if (reset) {
            s.setExtras((int[]) null);
        }
    }

    public void applyColoration(MarkerStyle s, Extensions tags, Track2 feature, boolean reset) {
        String dynamicColorName = tags.getStringTag("dyncolor");
        // Only two-character names are tried, so a three-letter name goes to the reset path.
        if (dynamicColorName != null && dynamicColorName.length() == 2) {
            try {
                // The callback is rebuilt only when its name differs, so an unchanged name keeps
                // the existing callback.
                if (s.getCallback() == null || !dynamicColorName.equals(s.getCallback().getName())) {
                    s.setCallback(DashStyles.createLayer(dynamicColorName, feature));
                }
                return;
            } catch (Throwable t) {
                logError(t, "_applyColoration", "failed to parse dynamic coloration '" + dynamicColorName + "'");
            }
        }
        if (reset) {
            s.setCallback((SegmentTrack) null);
        }
    }

    private void logError(Throwable t, String method, String description) {
        long now = System.currentTimeMillis();
        // At most one entry is logged per 5000 ms per painter, and errors within that window are
        // dropped rather than queued.
        if (now - lastErrorTime > 5000) {
            lastErrorTime = now;
            AppLog.logSilentConcern(this, method, description + ": " + AppLog.describe(t));
        }
    }
    //endregion

}
