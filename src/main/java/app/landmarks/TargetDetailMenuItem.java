/*
 * Builds a popup menu row that describes one map layer: a truncated title, a multi-line
 * description, the layer's icon, and up to two attached pictures. The description can add a date,
 * an elevation and a track segment name. The constructor wires click and long-click handling
 * through TargetMenuFactory and then fills in the text. Pictures load only if the row is built
 * within one second of the given start time, and loading them can rebuild the row's child views
 * around the pictures.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

public class TargetDetailMenuItem extends PopupComment
{
    public TargetDetailMenuItem(final UiContext uiContext, final LandmarksPlugin landmarks, final CellGroupList list, final MapLayer mapLayer, final int alternativeOffset, final int n, final boolean b, final long n2) {
        super(uiContext.getContext(), null);
        // alternativeOffset is the nesting depth passed by TargetMenuFactory. A value of zero or
        // less marks a top-level row, and only such rows may get the segment line in the
        // description.
        this.setAlternativeOffset(alternativeOffset);
        TargetMenuFactory.attachMenuListeners(this, uiContext, landmarks, list, mapLayer, n);
        this.setText(StringUtils.truncate(StringUtils.urlEncode(StringUtils.asString(mapLayer.getTitle3())), LandmarkPainter.labelsMaxLength));
        this.setDescription(this.buildDescription(mapLayer, alternativeOffset <= 0));
        this.setIconDrawable(mapLayer.getIcon());
        // n2 is the time menu building started. Pictures load only while less than 1000 ms have
        // passed. For example, a start of 10000 and a current time of 10950 loads pictures, while
        // 11000 skips them.
        if (System.currentTimeMillis() - n2 < 1000L) {
            this.addPictures(uiContext.getContext(), mapLayer, this, b);
        }
    }
    
    /**
     * Each extra line is placed before the text built so far, so the final order reads segment
     * name, date, altitude, then label. A part is left out when its condition fails. When nothing
     * applies, the result is just the encoded label.
     */
    private CharSequence buildDescription(final MapLayer mapLayer, final boolean b) {
        String s = StringUtils.urlEncode(StringUtils.asString(mapLayer.getLabel()));
        if (mapLayer.getTrackData() instanceof Feature) {
            final Feature feature = (Feature)mapLayer.getFeature(Feature.class);
            if (LandmarksPlugin.DISPLAY_ELEVATION && feature.getLocation().hasAltitude()) {
                final float altitudeWithGeoid = feature.getLocation().getAltitudeWithGeoid();
                // A positive altitude gets an explicit plus sign, while zero and negative values
                // get no added sign. For example, 250.0 yields "+" followed by the formatted 250.
                s = String.valueOf(altitudeWithGeoid > 0.0f ? "+" : "") + AppEnvironment.session.getUnits().formatAltitude(altitudeWithGeoid) + ((s == null) ? "" : ("\n" + s));
            }
            if (LandmarksPlugin.DISPLAY_DATE && feature.getLocation().hasTimestamp()) {
                s = String.valueOf(AppEnvironment.session.getDateFormat().formatDate(feature.getLocation().getTimestamp())) + ((s == null) ? "" : ("\n" + s));
            }
        }
        // Segment naming applies only to top-level rows of simple items whose feature has no
        // attributes and belongs to a track with more than one segment. A single-segment track
        // adds nothing.
        if (b && mapLayer instanceof SimpleItem) {
            final Feature feature2 = (Feature)((SimpleItem)mapLayer).getTrackData();
            if (!feature2.hasAttributes() && feature2.getParent() instanceof Track) {
                final Track track = (Track)feature2.getParent();
                if (track.getSegments().size() > 1) {
                    final CategorySegmentData category = track.getSegmentOf(feature2.getLocation());
                    if (category != null) {
                        // An unnamed segment falls back to the generic segment string resource.
                        s = String.valueOf(String.valueOf(String.valueOf(EntityUtil.getNameOr(category, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_segment))) + ((s == null) ? "" : ("\n" + s))));
                    }
                }
            }
        }
        return s;
    }
    
    /**
     * Acts only on features that carry picture attributes. At most the first two entries are
     * tried. An entry that fails to load is skipped but still counts toward that limit.
     */
    private void addPictures(final Context context, final MapLayer mapLayer, final PopupComment popupComment, final boolean b) {
        if (!(mapLayer.getTrackData() instanceof Feature)) {
            return;
        }
        final Feature feature = (Feature)mapLayer.getFeature(Feature.class);
        if (!feature.hasAttributes() || !feature.getAttributes().hasTag("picture")) {
            return;
        }
        final LinearLayout linearLayout = Services.getRegistry().withGravity(Services.getRegistry().newLinearLayout(context, 0), 17);
        final ArrayList<String> pictures = feature.getAttributes().getList("picture");
        // One picture on a single-node top-level leaf row is shown large, at 180 scaled units
        // instead of 100.
        final boolean b2 = b && pictures.size() == 1;
        final int scaleRound = DisplayScale.scaleRound(b2 ? 180 : 100);
        int n = 0;
        for (final String s : pictures) {
            final ImageView loadPicture = this.loadPicture(context, popupComment, s, scaleRound);
            if (loadPicture != null) {
                linearLayout.addView((View)loadPicture, loadPicture.getLayoutParams());
            }
            ++n;
            if (n >= 2) {
                break;
            }
        }
        // If any picture loaded, the row is rebuilt in one of three layouts. If none loaded, the
        // text layout set up by the constructor stays as it was.
        if (linearLayout.getChildCount() > 0) {
            final boolean b3 = mapLayer.getTrackData().getDescription() != null;
            // Single large picture: without a description on the track data, the picture replaces
            // all row content and fills the row. With a description, the text layout is stacked
            // above the picture.
            if (b2) {
                if (!b3) {
                    popupComment.removeAllViews();
                    this.setPaddingDp(0, 0, 0, 0);
                    Services.getRegistry().addView(this, linearLayout, LayoutRules.FILL);
                }
                else {
                    popupComment.removeAllViews();
                    popupComment.setOrientation(LinearLayout.VERTICAL);
                    popupComment.setGravity(Gravity.CENTER_VERTICAL);
                    this.setPaddingDp(0, 0, 0, 0);
                    Services.getRegistry().withPadding(this.layout, 2, 2, 8, 4);
                    Services.getRegistry().addView(popupComment, this.layout, LayoutRules.WRAP);
                    Services.getRegistry().addView(popupComment, linearLayout, LayoutRules.WRAP);
                }
            }
            else {
                // Otherwise a header of a 24x24 icon next to the weighted text layout is placed
                // above the strip of pictures.
                popupComment.removeAllViews();
                popupComment.setOrientation(LinearLayout.VERTICAL);
                popupComment.setGravity(Gravity.CENTER_VERTICAL);
                this.setPaddingDp(0, 0, 0, 0);
                final LinearLayout linearLayout2 = Services.getRegistry().withGravity((LinearLayout)Services.getRegistry().withPadding(Services.getRegistry().newLinearLayout(context, 0), 8, 6, 8, 6), 16);
                Services.getRegistry().addView(linearLayout2, this.icon, Services.getRegistry().sizeParams(24, 24));
                Services.getRegistry().addView(linearLayout2, this.layout, LayoutRules.WEIGHTED);
                Services.getRegistry().addView(popupComment, linearLayout2, LayoutRules.FILL);
                Services.getRegistry().addView(popupComment, linearLayout, LayoutRules.WRAP);
            }
        }
    }
    
    /**
     * Returns null when the resolved file is missing or cannot be decoded. The longer side gets n
     * and the shorter side is scaled by the aspect ratio. For example, with n = 100 a 400x300
     * bitmap gets 100 by 75, a 300x400 bitmap gets 75 by 100, and a square one gets 100 by 100.
     */
    private ImageView loadPicture(final Context context, final PopupComment popupComment, final String s, final int n) {
        final String resolvePath = CameraPicker.resolvePath(s);
        if (new File(resolvePath).exists()) {
            final Bitmap decodeSampledBitmap = BitmapUtils.decodeSampledBitmap(resolvePath, n);
            if (decodeSampledBitmap != null) {
                final ImageView c = Services.getRegistry().newPlainImage(context, new BitmapBackground(decodeSampledBitmap, true));
                if (decodeSampledBitmap.getWidth() > decodeSampledBitmap.getHeight()) {
                    final int round = Math.round(decodeSampledBitmap.getHeight() * 1.0f / decodeSampledBitmap.getWidth() * n);
                    c.setLayoutParams(new LinearLayout.LayoutParams(n, round));
                }
                else {
                    final int n2 = n;
                    final int round2 = Math.round(decodeSampledBitmap.getWidth() * 1.0f / decodeSampledBitmap.getHeight() * n2);
                    c.setLayoutParams(new LinearLayout.LayoutParams(round2, n2));
                }
                c.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                c.setAdjustViewBounds(true);
                return c;
            }
        }
        return null;
    }
}
