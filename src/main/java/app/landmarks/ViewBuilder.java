/*
 * Builds and configures views for the app through one shared instance that install stores together
 * with a new ThemeStyle. Most public methods are alias wrappers that forward to a small set of
 * core methods, such as setPaddingEdges, setStartDrawable, addChildWithParams, newLinearLayout and
 * newTextResWithText. The core methods mirror left and right when Compat.isRtl reports a
 * right-to-left context, and they convert unscaled sizes to pixels with DisplayScale.scaleRound.
 * Subclasses supply the themed widgets: buttons, input containers, checkboxes, radio buttons,
 * spinners, seek bars and header texts. install must run before getTheme, get or any call that
 * depends on DisplayScale.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ViewBuilder {

   /**
    * Stays null until install runs, so get and getInstance return null before then.
    */
   private static ViewBuilder instance=null;

   // intialize the variables

   public static void install(Context context, ViewBuilder builder) {
     // The context and the display scale are set first; after that the theme is created and the
     // builder is published.
     ResourceHelper.setContext(context);
     DisplayScale.init(context);
     theme=new ThemeStyle();
     instance=builder; }

   /**
    * get and getInstance return the same stored instance.
    */
   public static ViewBuilder getInstance() { return instance; }

   public static ViewBuilder get() { return instance; }

   //----------------- ThemeStyle access ------------------------------------------------

   @NonNull
   public static ThemeStyle getTheme() { return theme; }
   /**
    * Replaced by each install call; getTheme returns null until the first one.
    */
   private static ThemeStyle theme=null;

   //----------------- display a toast --------------------------------------------------------

   public void showToast(View anchorview, @NonNull View view, @NonNull CharSequence text) {
     // The haptic feedback uses anchorview, which may differ from the view the toast is placed
     // against.
     HapticFeedback.performLongPressFeedback(anchorview);
     Toast t=Toast.makeText(view.getContext(),text,Toast.LENGTH_LONG);
     int loc[]=new int[2];
     view.getLocationOnScreen(loc);
     int centerx=view.getRootView().getWidth()/2;
     // With CENTER_HORIZONTAL the x offset is measured from the screen centre. E.g. a root 1080
     // wide and a view at x=100 with width 200 give 100+100-540 = -340, which puts the toast over
     // the view's centre.
     t.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,
                  loc[0]+view.getWidth()/2-centerx,
                  loc[1]-DisplayScale.scaleRound(75.0f));
     t.show(); }

   //----------------- basic properties on views ----------------------------------------------

   public @NonNull View setPaddingAll(@NonNull View view, int pad) {
     // All four edges get the same unscaled value before scaling.
     return setPaddingEdges(view,pad,pad,pad,pad); }

   /**
    * Edges are given in unscaled units. In a right-to-left context left and right swap, e.g. left
    * 8, right 0 at scale 2 give a left padding of 0 and a right padding of 16 pixels.
    */
   public @NonNull View setPaddingEdges(@NonNull View view, int left, int top, int right, int bottom) {
     if (Compat.isRtl(view.getContext()))
       view.setPadding(DisplayScale.scaleRound(right),DisplayScale.scaleRound(top),
                       DisplayScale.scaleRound(left),DisplayScale.scaleRound(bottom));
     else view.setPadding(DisplayScale.scaleRound(left),DisplayScale.scaleRound(top),
                          DisplayScale.scaleRound(right),DisplayScale.scaleRound(bottom));
     // Returns the same view it was given, which lets the frame and detach helpers cast the result
     // back to their own type.
     return view; }

   public @NonNull View setPadding(@NonNull View view, int left, int top, int right, int bottom) {
     return setPaddingEdges(view,left,top,right,bottom); }

   public @NonNull View pad(@NonNull View view, int left, int top, int right, int bottom) {
     return setPaddingEdges(view,left,top,right,bottom); }

   public @NonNull View pad(@NonNull View view, int pad) {
     return setPaddingAll(view,pad); }

   public @NonNull View withPadding(@NonNull View view, int left, int top, int right, int bottom) {
     return setPaddingEdges(view,left,top,right,bottom); }

   public @NonNull View padView(@NonNull View view, int left, int top, int right, int bottom) {
     return setPaddingEdges(view,left,top,right,bottom); }

   public @NonNull View padSides(@NonNull View view, int left, int top, int right, int bottom) {
     return setPaddingEdges(view,left,top,right,bottom); }

   public @NonNull View padding(@NonNull View view, int left, int top, int right, int bottom) {
     return setPaddingEdges(view,left,top,right,bottom); }

   public @NonNull View applyPadding(@NonNull View view, int left, int top, int right, int bottom) {
     return setPaddingEdges(view,left,top,right,bottom); }

   public @NonNull View addPadding(@NonNull View view, int left, int top, int right, int bottom) {
     return setPaddingEdges(view,left,top,right,bottom); }

   public @NonNull View applyPadding(@NonNull View view, int pad) {
     return setPaddingAll(view,pad); }

   public @NonNull View withUniformPadding(@NonNull View view, int pad) {
     return setPaddingAll(view,pad); }

   public @NonNull View setUniformPadding(@NonNull View view, int pad) {
     return setPaddingAll(view,pad); }

   public @NonNull View padAll(@NonNull View view, int pad) {
     return setPaddingAll(view,pad); }

   // Generic View wrapper for alignment and padding purposes
   public @NonNull FrameLayout wrapInFrame(@NonNull final View view, int left, int top, int right, int bottom) {
     // The container comes from newFrameLayout, so its clipping is off and the child may draw into
     // the padding.
     FrameLayout container=newFrameLayout(view.getContext());
     FrameLayout padframe=(FrameLayout) setPaddingEdges(container,left,top,right,bottom);
     // The child fills the padded area, so the padding alone sets where it sits.
     padframe.addView(view, FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
     return padframe; }

   public @NonNull FrameLayout wrapWithPadding(@NonNull final View view, int left, int top, int right, int bottom) {
     return wrapInFrame(view,left,top,right,bottom); }

   public @NonNull FrameLayout wrapInFrameGravity(@NonNull final View view, int left, int top, int right, int bottom, int gravity) {
     FrameLayout container=newFrameLayout(view.getContext());
     FrameLayout padframe=(FrameLayout) setPaddingEdges(container,left,top,right,bottom);
     // Unlike wrapInFrame, the child keeps its wrap_content size and is placed by the given
     // gravity inside the padding.
     padframe.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                         FrameLayout.LayoutParams.WRAP_CONTENT,gravity));
     return padframe; }

   public @NonNull FrameLayout wrapInFrameWithGravity(@NonNull final View view, int pad, int gravity) {
     FrameLayout container=newFrameLayout(view.getContext());
     // The same single value pads all four sides.
     FrameLayout padframe=(FrameLayout) setPaddingEdges(container,pad,pad,pad,pad);
     padframe.addView(view,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                        FrameLayout.LayoutParams.WRAP_CONTENT,gravity));
     return padframe; }

   // Setting drawables
   public @NonNull TextView setStartDrawable(@NonNull TextView container, @Nullable Drawable drawable, int gap) {
     // In a right-to-left context the start drawable goes on the right. The other three slots are
     // cleared either way, so any drawable already on a text view is replaced.
     if (Compat.isRtl(container.getContext())) {
       container.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
       // The gap between the icon and the text is in unscaled units, like the padding helpers.
       container.setCompoundDrawablePadding(DisplayScale.scaleRound(gap)); }
     else { container.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            container.setCompoundDrawablePadding(DisplayScale.scaleRound(gap)); }
     return container; }

   public @NonNull TextView setIcon(@NonNull TextView container, @Nullable Drawable drawable, int gap) {
     return setStartDrawable(container,drawable,gap); }

   public @NonNull TextView setTextIcon(@NonNull TextView container, @Nullable Drawable drawable, int gap) {
     return setStartDrawable(container,drawable,gap); }

   public @NonNull TextView setCompoundIcon(@NonNull TextView container, @Nullable Drawable drawable, int gap) {
     return setStartDrawable(container,drawable,gap); }

   public @NonNull TextView withIcon(@NonNull TextView container, @Nullable Drawable drawable, int gap) {
     return setStartDrawable(container,drawable,gap); }

   public @NonNull TextView setCompoundDrawable(@NonNull TextView container, @Nullable Drawable drawable, int gap) {
     return setStartDrawable(container,drawable,gap); }

   public @NonNull TextView setButtonIconDrawable(@NonNull TextView container, @Nullable Drawable drawable, int gap) {
     return setStartDrawable(container,drawable,gap); }

   /**
    * Takes a drawable resource id instead of a Drawable; the 0 ids in the other slots leave them
    * empty, as the Android API defines.
    */
   public @NonNull TextView setDrawableResPadding(@NonNull TextView container, int resource, int gap) {
     if (Compat.isRtl(container.getContext())) {
       container.setCompoundDrawablesWithIntrinsicBounds(0,0,resource,0);
       container.setCompoundDrawablePadding(DisplayScale.scaleRound(gap)); }
     else { container.setCompoundDrawablesWithIntrinsicBounds(resource,0,0,0);
            container.setCompoundDrawablePadding(DisplayScale.scaleRound(gap)); }
     return container; }

   public @NonNull TextView setButtonIcon(@NonNull TextView container, int resource, int gap) {
     return setDrawableResPadding(container,resource,gap); }

   public @NonNull TextView setIconResource(@NonNull TextView container, int resource, int gap) {
     return setDrawableResPadding(container,resource,gap); }

   public @NonNull TextView setDrawables(@NonNull TextView container, @Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom, int gap) {
     if (Compat.isRtl(container.getContext())) {
       // In a right-to-left context start and end swap, while top and bottom stay where they are.
       container.setCompoundDrawablesWithIntrinsicBounds(end,top,start,bottom);
       container.setCompoundDrawablePadding(DisplayScale.scaleRound(gap)); }
     else { container.setCompoundDrawablesWithIntrinsicBounds(start,top,end,bottom);
            container.setCompoundDrawablePadding(DisplayScale.scaleRound(gap)); }
     return container; }

   public @NonNull TextView setCompoundDrawables(@NonNull TextView container, @Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom, int gap) {
     return setDrawables(container,start,top,end,bottom,gap); }

   //----------------- basic layout routines --------------------------------------------------

   // Automatical mirroring
   public @NonNull LinearLayout addChildView(@NonNull LinearLayout layout, @NonNull View view) {
     // In a right-to-left horizontal layout each child is put at index 0, so adding A, B, C gives
     // the order C, B, A. Vertical layouts always append.
     if (Compat.isRtl(layout.getContext()) && (layout.getOrientation()==LinearLayout.HORIZONTAL))
       layout.addView(view,0);
     else layout.addView(view);
     return layout; }

   public @NonNull LinearLayout addChildWithParams(@NonNull LinearLayout layout, @NonNull View view, @NonNull ViewGroup.LayoutParams layoutparams) {
     if (Compat.isRtl(layout.getContext()) && (layout.getOrientation()==LinearLayout.HORIZONTAL))
       layout.addView(view,0,layoutparams);
     else layout.addView(view,layoutparams);
     return layout; }

   public @NonNull LinearLayout addChild(@NonNull LinearLayout layout, @NonNull View view, @NonNull ViewGroup.LayoutParams layoutparams) {
     return addChildWithParams(layout,view,layoutparams); }

   public @NonNull LinearLayout addChild(@NonNull LinearLayout layout, @NonNull View view) {
     return addChildView(layout,view); }

   public @NonNull LinearLayout addView(@NonNull LinearLayout layout, @NonNull View view, @NonNull ViewGroup.LayoutParams layoutparams) {
     return addChildWithParams(layout,view,layoutparams); }

   public @NonNull LinearLayout addToLayout(@NonNull LinearLayout layout, @NonNull View view, @NonNull ViewGroup.LayoutParams layoutparams) {
     return addChildWithParams(layout,view,layoutparams); }

   public @NonNull LinearLayout attachView(@NonNull LinearLayout layout, @NonNull View view, @NonNull ViewGroup.LayoutParams layoutparams) {
     return addChildWithParams(layout,view,layoutparams); }

   public @NonNull LinearLayout placeChild(@NonNull LinearLayout layout, @NonNull View view, @NonNull ViewGroup.LayoutParams layoutparams) {
     return addChildWithParams(layout,view,layoutparams); }

   /**
    * This is the reverse of addChildWithParams: it prepends in left-to-right layouts and appends
    * in right-to-left horizontal ones.
    */
   public @NonNull LinearLayout addChildAtEnd(@NonNull LinearLayout layout, @NonNull View view, @NonNull ViewGroup.LayoutParams layoutparams) {
     if (Compat.isRtl(layout.getContext()) && (layout.getOrientation()==LinearLayout.HORIZONTAL))
       layout.addView(view,layoutparams);
     else layout.addView(view,0,layoutparams);
     return layout; }


   /** Wraps the view in a DestroyableFrameLayout that it fills completely.
     */
   public @NonNull View wrapInPadded(@NonNull View view) {
     DestroyableFrameLayout frame=new DestroyableFrameLayout(view.getContext());
     frame.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
     return frame; }

   public @NonNull ViewGroup disableClipping(@NonNull ViewGroup viewgroup) {
     // Turning off both flags lets children draw outside their own bounds and over the padding.
     // Every layout and frame constructor in this class calls it.
     viewgroup.setClipChildren(false);
     viewgroup.setClipToPadding(false);
     return viewgroup; }

   public @NonNull ViewGroup enableClipping(@NonNull ViewGroup viewgroup) {
     viewgroup.setClipChildren(true);
     viewgroup.setClipToPadding(true);
     return viewgroup; }

   public @NonNull View clearBackground(@NonNull View view) {
     // Resource id 0 removes the background.
     view.setBackgroundResource(0); return view; }

   /**
    * Subclasses decide what detaching does; the detachAnd helpers call it first and then apply
    * padding.
    */
   protected abstract void detachView(@NonNull View view);

   /** Applies detachView and returns the view, so this function can be used inside addView
     */
   public @NonNull View detachAndReturn(@NonNull View view) {
     detachView(view); return view; }

   public @NonNull View detachAndPad(@NonNull View view, int pad) {
     detachView(view); return setPaddingAll(view,pad); }

   public @NonNull View detachAndPadXY(@NonNull View view, int x, int y) {
     // x pads the left and right edges, and y pads the top and bottom edges.
     detachView(view); return setPaddingEdges(view,x,y,x,y); }

   public @NonNull View detachAndPadEdges(@NonNull View view, int left, int top, int right, int bottom) {
     detachView(view); return setPaddingEdges(view,left,top,right,bottom); }

   // Text views

public @NonNull TextView setMarquee(@NonNull TextView view) {
     // The marquee scrolls only on a single line and only while the view is selected, so both are
     // set before the ellipsize mode. A repeat limit of -1 repeats it without end.
     view.setSingleLine();
     view.setSelected(true);
     view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
     view.setMarqueeRepeatLimit(-1);
     return view; }

   // Horizontal alignment
   public @NonNull TextView setTextGravity(@NonNull TextView text, int gravity) {
     // Only the exact values Gravity.LEFT and Gravity.RIGHT are swapped in a right-to-left
     // context. Any other value, including LEFT combined with a vertical flag, is applied
     // unchanged.
     if (Compat.isRtl(text.getContext())) {
       if      (gravity==Gravity.LEFT)  text.setGravity(Gravity.RIGHT);
       else if (gravity==Gravity.RIGHT) text.setGravity(Gravity.LEFT);
       else                             text.setGravity(gravity); }
     else text.setGravity(gravity);
     return text; }

   public @NonNull TextView setGravity(@NonNull TextView text, int gravity) {
     return setTextGravity(text,gravity); }

   public @NonNull TextView withGravity(@NonNull TextView text, int gravity) {
     return setTextGravity(text,gravity); }

   /**
    * Follows the same swapping rule as setTextGravity, applied to a LineTextView.
    */
   public @NonNull LineTextView setLabelGravity(@NonNull LineTextView label, int gravity) {
     if (Compat.isRtl(label.getContext())) {
       if      (gravity==Gravity.LEFT)  label.setGravity(Gravity.RIGHT);
       else if (gravity==Gravity.RIGHT) label.setGravity(Gravity.LEFT);
       else                             label.setGravity(gravity); }
     else label.setGravity(gravity);
     return label; }

   /**
    * Follows the same swapping rule as setTextGravity, applied to a layout's gravity for its
    * children.
    */
   public @NonNull LinearLayout setLayoutGravity(@NonNull LinearLayout layout, int gravity) {
     if (Compat.isRtl(layout.getContext())) {
       if      (gravity==Gravity.LEFT)  layout.setGravity(Gravity.RIGHT);
       else if (gravity==Gravity.RIGHT) layout.setGravity(Gravity.LEFT);
       else                             layout.setGravity(gravity); }
     else layout.setGravity(gravity);
     return layout; }

   public @NonNull LinearLayout setGravity(@NonNull LinearLayout layout, int gravity) {
     return setLayoutGravity(layout,gravity); }

   public @NonNull LinearLayout withGravity(@NonNull LinearLayout layout, int gravity) {
     return setLayoutGravity(layout,gravity); }

   // General layout functions
   public @NonNull LinearLayout setVerticalLayout(@NonNull LinearLayout layout, int orientation) {
     // Applies the given orientation, whatever it is. Baseline alignment is turned off, so
     // children are not shifted to line up their text baselines.
     layout.setBaselineAligned(false);
     layout.setOrientation(orientation);
     return (LinearLayout) disableClipping(layout); }

   public @NonNull LinearLayout setLayoutWithGap(@NonNull LinearLayout layout, int orientation, int gravity) {
     layout.setBaselineAligned(false);
     layout.setOrientation(orientation);
     // Gravity goes through setLayoutGravity, so it is mirrored in a right-to-left context before
     // clipping is turned off.
     return (LinearLayout) disableClipping(setLayoutGravity(layout,gravity)); }

   // Generic linear layout constructors
   public @NonNull LinearLayout newLinearLayout(@NonNull Context context, int orientation) {
     // Every linear layout built here has baseline alignment off and clipping disabled, so callers
     // get the same behaviour from each constructor.
     LinearLayout layout=new LinearLayout(context);
     layout.setBaselineAligned(false);
     layout.setOrientation(orientation);
     return (LinearLayout) disableClipping(layout); }

   public @NonNull LinearLayout newLinearLayoutWithGap(@NonNull Context context, int orientation, int gravity) {
     LinearLayout layout=new LinearLayout(context);
     layout.setBaselineAligned(false);
     layout.setOrientation(orientation);
     return (LinearLayout) disableClipping(setLayoutGravity(layout,gravity)); }

   public @NonNull LinearLayout createLinearLayout(@NonNull Context context, int orientation) {
     return newLinearLayout(context,orientation); }

   public @NonNull LinearLayout createLayout(@NonNull Context context, int orientation) {
     return newLinearLayout(context,orientation); }

   public @NonNull LinearLayout createLinearLayout(@NonNull Context context, int orientation, int gravity) {
     return newLinearLayoutWithGap(context,orientation,gravity); }

   public @NonNull LinearLayout createLayout(@NonNull Context context, int orientation, int gravity) {
     return newLinearLayoutWithGap(context,orientation,gravity); }

   public @NonNull LinearLayout createLayoutWithGravity(@NonNull Context context, int orientation, int gravity) {
     return newLinearLayoutWithGap(context,orientation,gravity); }

   public @NonNull LinearLayout.LayoutParams squareParams(int size) {
     // Both sides are scaled, e.g. size 48 at scale 2.0 gives 96 by 96 pixels.
     return new LinearLayout.LayoutParams(DisplayScale.scaleRound(size),
                                          DisplayScale.scaleRound(size)); }
   public @NonNull LinearLayout.LayoutParams sizeParams(int width, int height) {
     // Width and height are scaled separately; unlike the padding helpers, no mirroring applies.
     return new LinearLayout.LayoutParams(DisplayScale.scaleRound(width),
                                          DisplayScale.scaleRound(height)); }

   public @NonNull LinearLayout.LayoutParams createLayoutParams(int size) {
     return squareParams(size); }

   public @NonNull LinearLayout.LayoutParams createLayoutParams(int width, int height) {
     return sizeParams(width,height); }

   public @NonNull LinearLayout.LayoutParams sizeLayout(int width, int height) {
     return sizeParams(width,height); }

   //----------------- scroll containers ------------------------------------------------------

   public @NonNull ScrollView newScrollView(@NonNull Context context) {
     return new ScrollView(context); }

   public @NonNull View newWrappedView(@NonNull View view) {
     // The view is wrapped in a ShadowContainer and that container is returned, not the original
     // view.
     return new ShadowContainer(view); }

   public @NonNull FrameLayout newFrameLayout(@NonNull Context context) {
     // A plain FrameLayout with clipping turned off, which is the base of each wrapInFrame
     // variant.
     return (FrameLayout) disableClipping(new FrameLayout(context)); }

   public @NonNull FrameLayout createFrameLayout(@NonNull Context context) {
     return newFrameLayout(context); }

   public @NonNull FrameLayout wrapFrame(@NonNull FrameLayout frame) {
     return (FrameLayout) disableClipping(frame); }

   public @NonNull ExpandedGridView newContainer(@NonNull Context context) {
     // The grid view is built with clipping turned off like the other containers.
     return (ExpandedGridView) disableClipping(new ExpandedGridView(context)); }

   //----------------- text views -------------------------------------------------------------

   public @NonNull LineTextView newLabel(@NonNull Context context) {
     return new LineTextView(context); }

   public @NonNull TextView newTextView(@NonNull Context context) {
     return new TextView(context); }

   public @NonNull TextView newTextWithText(@NonNull Context context, @Nullable CharSequence text) {
     TextView view=newTextView(context);
     // A null text leaves the view's own default text in place.
     if (text!=null) view.setText(text);
     return view; }

   public @NonNull TextView setBoldText(@NonNull TextView mytext) {
     mytext.setTypeface(Typeface.DEFAULT_BOLD); return mytext; }

   public @NonNull TextView setDefaultText(@NonNull TextView mytext) {
     // Switches to the italic style of the default typeface.
     mytext.setTypeface(Typeface.DEFAULT,Typeface.ITALIC); return mytext; }

   public @NonNull TextView applyGravity(@NonNull TextView mytext, int gravity) {
     // The int goes to Compat.setTextAppearance in the same way that newTextResWithText passes a
     // text appearance id.
     Compat.setTextAppearance(mytext,gravity); return mytext; }

   public @NonNull TextView setTextColorValue(@NonNull TextView mytext, int color) {
     mytext.setTextColor(color); return mytext; }

   public @NonNull LineTextView setBoldLabel(@NonNull LineTextView mylabel) {
     // LineTextView is styled through its own _UIT setters, not the TextView ones used above.
     mylabel.setTypeface_UIT(Typeface.DEFAULT_BOLD); return mylabel; }

   public @NonNull LineTextView setLabelStyle(@NonNull LineTextView mylabel, int resource) {
     mylabel.setTextAppearance_UIT(resource); return mylabel; }

   public @NonNull TextView newTextRes(@NonNull Context context, int textappearance) {
     // The cast to CharSequence picks the overload that takes text, with null so no text is set.
     return newTextResWithText(context,textappearance,(CharSequence) null); }

   public @NonNull TextView createTextView(@NonNull Context context, int textappearance) {
     return newTextRes(context,textappearance); }

   public @NonNull TextView createTextView(@NonNull Context context, int textappearance, @Nullable CharSequence text) {
     return newTextResWithText(context,textappearance,text); }

   public @NonNull TextView createTextView(@NonNull Context context, @Nullable CharSequence text) {
     return newTextWithText(context,text); }

   public @NonNull TextView createTextView(@NonNull Context context) {
     return newTextView(context); }

   /**
    * The id is a text appearance, as with newTextRes.
    */
   public @NonNull TextView inflate(@NonNull Context context, int textappearance) {
     return newTextRes(context,textappearance); }

   public @NonNull TextView createText(@NonNull Context context, int textappearance) {
     return newTextRes(context,textappearance); }

   public @NonNull TextView createText(@NonNull Context context, int textappearance, @Nullable CharSequence text) {
     return newTextResWithText(context,textappearance,text); }

   public @NonNull TextView createText(@NonNull Context context, @Nullable CharSequence text) {
     return newTextWithText(context,text); }

   public @NonNull TextView createLabel(@NonNull Context context, int textappearance) {
     return newTextRes(context,textappearance); }

   public @NonNull TextView createLabel(@NonNull Context context, int textappearance, @Nullable CharSequence text) {
     return newTextResWithText(context,textappearance,text); }

   public @NonNull TextView createLabel(@NonNull Context context, @Nullable CharSequence text) {
     return newTextWithText(context,text); }

   public @NonNull TextView createBlankTextView(@NonNull Context context, int textappearance) {
     return newTextRes(context,textappearance); }

   public @NonNull TextView newTextResWithText(@NonNull Context context, int textappearance, @Nullable CharSequence text) {
     TextView view=newTextView(context);
     // The appearance is applied before the text is set, and a null text is skipped.
     Compat.setTextAppearance(view,textappearance);
     if (text!=null) view.setText(text);
     return view; }

   public @NonNull LineTextView newLabelRes(@NonNull Context context, int textappearance) {
     return newLabelResWithText(context,textappearance,null); }

   public @NonNull LineTextView newLabelResWithText(@NonNull Context context, int textappearance, @Nullable CharSequence text) {
     LineTextView tv=newLabel(context);
     // Like newTextResWithText, but it uses the LineTextView setters.
     tv.setTextAppearance_UIT(textappearance);
     if (text!=null) tv.setText_UIT(text);
     return tv; }

   public abstract @NonNull TextView newHeaderText(@NonNull Context context, @Nullable CharSequence text);

   public abstract @NonNull TextView newSubheaderText(@NonNull Context context, @Nullable CharSequence text);

   public abstract @NonNull TextView newFooterText(@NonNull Context context, @Nullable CharSequence text);

   public @NonNull TextView newIconText(@NonNull Context context, int textappearance, @Nullable Drawable icon, @Nullable CharSequence text) {
     TextView tv=newTextResWithText(context,textappearance,text);
     // The padding is 8 unscaled units at the sides and 4 at the top and bottom, mirrored in a
     // right-to-left context.
     tv=  (TextView) setPaddingEdges(tv,8,4,8,4);
     // A null icon leaves the view without any compound drawable; otherwise the icon goes at the
     // start with a gap of 8.
     if (icon!=null) tv=setStartDrawable(tv,icon,8);
     return tv; }

   public Typeface typefaceFromName(@Nullable String name) {
     if (name!=null) {
       // Names are matched without regard to case, e.g. "BOLD" gives the bold default typeface.
       // Null or any other name falls through to Typeface.DEFAULT.
       if      (StringUtils.equalsIgnoreCaseNullSafe(name,"italic"))     return Typeface.defaultFromStyle(Typeface.ITALIC);
       else if (StringUtils.equalsIgnoreCaseNullSafe(name,"bold"))       return Typeface.defaultFromStyle(Typeface.BOLD);
       else if (StringUtils.equalsIgnoreCaseNullSafe(name,"bold_italic")) return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC); }
     return Typeface.DEFAULT; }

   //----------------- input widgets ----------------------------------------------------------

   public @NonNull EditText newEditText(@NonNull Context context) {
     return new EditText(context); }

   public @NonNull EditText createEditText(@NonNull Context context) {
     return newEditText(context); }

   public @NonNull EditText createEditText(@NonNull Context context, @Nullable CharSequence input, @Nullable CharSequence hint) {
     return newInputWithHint(context,input,hint); }

   /** Creates a single line input field without text and hint.
     */
   public @NonNull EditText newInputField(@NonNull Context context) {
     return newInputWithHint(context,null,null); }

   public @NonNull EditText newInputWithHint(@NonNull Context context, @Nullable CharSequence input, @Nullable CharSequence hint) {
     EditText entry=newEditText(context);
     // Single-line mode is set before the text and hint, and null text or hint is skipped.
     entry.setSingleLine(true);
     if (input!=null) entry.setText(input);
     if (hint!=null)  entry.setHint(hint);
     return entry; }

   public @NonNull EditText newMultiLineInput(@NonNull Context context, @Nullable CharSequence input, @Nullable CharSequence hint, int lines) {
     EditText entry=newEditText(context);
     // Top gravity makes the text start at the top of the box instead of the vertical middle.
     entry.setGravity(Gravity.TOP);
     entry.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
     entry.setSingleLine(false);
     // Setting both lines and maxLines fixes the height at the given number of lines.
     entry.setLines(lines);
     entry.setMaxLines(lines);
     if (input!=null) entry.setText(input);
     if (hint!=null)  entry.setHint(hint);
     return entry; }

   /** This function creates an input field inside a container.
     */
   public @NonNull InputField newBoxedInput(@NonNull Context context, @Nullable CharSequence input, @Nullable CharSequence hint) {
     EditText entry=newInputWithHint(context,input,hint);
     // The container comes from the subclass; the entry is added as its only child here.
     InputField wrapper=newInputContainer(context);
     wrapper.addView(entry); return wrapper; }

   /** This function creates a multi line input field inside a container.
     */
   public @NonNull InputField newBoxedMultiInput(@NonNull Context context, @Nullable CharSequence input, @Nullable CharSequence hint, int lines) {
     EditText entry=newMultiLineInput(context,input,hint,lines);
     InputField wrapper=newInputContainer(context);
     wrapper.addView(entry); return wrapper; }

   protected abstract @NonNull InputField newInputContainer(@NonNull Context context);

   //----------------- image views ------------------------------------------------------------

   public @NonNull ImageView newImageView(@NonNull Context context) {
     // Passing resource 0 gets the FIT_CENTER image view without any image.
     return newImageRes(context,0); }

   public @NonNull ImageView newImageRes(@NonNull Context context, int resource) {
     ImageView myimg=new ImageView(context);
     // FIT_CENTER with adjustViewBounds keeps the image's aspect ratio and lets the view shrink to
     // match it.
     myimg.setScaleType(ImageView.ScaleType.FIT_CENTER);
     myimg.setAdjustViewBounds(true);
     if (resource!=0) myimg.setImageResource(resource);
     return myimg; }

   public @NonNull ImageView newImageDrawable(@NonNull Context context, @Nullable Drawable drawable) {
     ImageView myimg=new ImageView(context);
     myimg.setScaleType(ImageView.ScaleType.FIT_CENTER);
     myimg.setAdjustViewBounds(true);
     if (drawable!=null) myimg.setImageDrawable(drawable);
     return myimg; }

   public @NonNull ImageView createImageView(@NonNull Context context, @Nullable Drawable drawable) {
     return newPlainImage(context,drawable); }

   public @NonNull ImageView createImageView(@NonNull Context context) {
     return newImageView(context); }

   public @NonNull ImageView createImageView(@NonNull Context context, int resource) {
     return newImageRes(context,resource); }

   public @NonNull ImageView newPlainImage(@NonNull Context context, @Nullable Drawable drawable) {
     ImageView myimg=new ImageView(context);
     // No scale type or bounds adjustment is set, so the ImageView defaults apply.
     if (drawable!=null) myimg.setImageDrawable(drawable);
     return myimg; }

   public @NonNull ImageView newRoundedImage(@NonNull Context context, @Nullable Drawable drawable) {
     // Uses DestroyableImageView instead of a plain ImageView; nothing else is set apart from the
     // optional drawable.
     ImageView myimg=new DestroyableImageView(context);
     if (drawable!=null) myimg.setImageDrawable(drawable);
     return myimg; }

   public @NonNull IconButton newActionButton(@NonNull Context context, int iconresource, @NonNull ClickListener newapi) {
     // Passes no drawable and 0 as the fourth argument; the keyboard variants pass 6 and also set
     // a tooltip resource.
     return new IconButton(context,iconresource,null,0,newapi); }

   // The drawable is not passed on to the button
   public @NonNull IconButton newActionButtonIcon(@NonNull Context context, int iconresource, @Nullable Drawable icon, @NonNull ClickListener newapi) {
     return new IconButton(context,iconresource,null,0,newapi); }

   public @NonNull IconButton newActionButtonRes(@NonNull Context context, int iconresource, int keyboard, @NonNull ClickListener newapi) {
     return new IconButton(context,iconresource,null,6,newapi).setTooltipResource(keyboard); }

   public @NonNull IconButton newActionButtonFull(@NonNull Context context, int iconresource, @Nullable Drawable icon, int keyboard, @NonNull ClickListener newapi) {
     return new IconButton(context,iconresource,icon,6,newapi).setTooltipResource(keyboard); }

   public @NonNull IconButton newActionButtonSized(@NonNull Context context, int iconresource, @Nullable Drawable icon, int keyboard, int type, @NonNull ClickListener newapi) {
     // The caller's type value replaces the fixed 0 or 6 used by the other variants.
     return new IconButton(context,iconresource,icon,type,newapi).setTooltipResource(keyboard); }

   public @NonNull IconButton createIconButton(@NonNull Context context, int iconresource, @NonNull ClickListener newapi) {
     return newActionButton(context,iconresource,newapi); }

   public @NonNull IconButton createIconButton(@NonNull Context context, int iconresource, int keyboard, @NonNull ClickListener newapi) {
     return newActionButtonRes(context,iconresource,keyboard,newapi); }

   public @NonNull IconButton createIconButton(@NonNull Context context, int iconresource, @Nullable Drawable icon, int keyboard, @NonNull ClickListener newapi) {
     return newActionButtonFull(context,iconresource,icon,keyboard,newapi); }

   public @NonNull IconButton createIconButton(@NonNull Context context, int iconresource, @Nullable Drawable icon, int keyboard, int type, @NonNull ClickListener newapi) {
     return newActionButtonSized(context,iconresource,icon,keyboard,type,newapi); }

   protected abstract @NonNull Button newButton(@NonNull Context context);

   public Button newStyledButton(@NonNull Context context) {
     // The subclass creates the button, and the shared button text appearance is applied
     // afterwards.
     Button button=newButton(context);
     Compat.setTextAppearance(button,StringIds2.atk_framework_input_button_text);
     return button; }

   public @NonNull Button newButtonWithText(@NonNull Context context, @Nullable CharSequence text) {
     Button mybutton=newStyledButton(context);
     // The label is upper-cased through StringUtils.upperCaseLocale before it is set; a null text
     // leaves the button without a label.
     if (text!=null) mybutton.setText(StringUtils.upperCaseLocale(text));
     return mybutton; }

   public @NonNull Button newButtonRes(@NonNull Context context, int resource) {
     // The resource id is resolved to its string, which then goes through the same upper-casing.
     return newButtonWithText(context,ResourceStrings.getString(resource)); }

   public @NonNull Button createButton(@NonNull Context context) {
     return newStyledButton(context); }

   public @NonNull Button createButton(@NonNull Context context, @Nullable CharSequence text) {
     return newButtonWithText(context,text); }

   public @NonNull Button createButton(@NonNull Context context, int resource) {
     return newButtonRes(context,resource); }

   public @NonNull Button createButtonView(@NonNull Context context, @Nullable CharSequence text) {
     return newButtonWithText(context,text); }

   public @NonNull DrawableButton newIconButton(@NonNull Context context, @Nullable Drawable resource) {
     return new DrawableButton(context,resource); }

   public @NonNull DrawableButton newIconButtonRes(@NonNull Context context, int resource) {
     return new DrawableButton(context,resource); }

   public @NonNull DrawableButton createDrawableButton(@NonNull Context context, @Nullable Drawable resource) {
     return newIconButton(context,resource); }

   public @NonNull DrawableButton createIconButton(@NonNull Context context, int resource) {
     return newIconButtonRes(context,resource); }

   public @NonNull BaseTextView newTextSwitch(@NonNull Context context, @Nullable CharSequence label) {
     return new FlatButton(context,label); }

   public @NonNull BaseTextView newTextCheckbox(@NonNull Context context, @Nullable CharSequence label) {
     return new MaterialButton(context,label); }

   public @NonNull BaseTextView newTextCheckboxRes(@NonNull Context context, int resource) {
     return new MaterialButton(context,resource); }

   public @NonNull View setClickCallback(@NonNull View view, @NonNull final ClickListener apiCallback) {
     // The callback is wrapped in an ApiViewClickListener, which replaces any click listener
     // already on the view.
     view.setOnClickListener(new ApiViewClickListener(apiCallback));
     return view; }

   protected abstract @NonNull AbstractCheckBox newCheckBoxView(@NonNull Context context);

   public @NonNull AbstractCheckBox newListContainer(@NonNull Context context) {
     return newCheckBoxView(context); }

   public @NonNull AbstractCheckBox createCheckBox(@NonNull Context context) {
     return newCheckBoxView(context); }

   public @NonNull CheckBoxRow createCheckBox(@NonNull Context context, int textid, @Nullable CheckedChangeListener listener, boolean checked) {
     return newCheckBoxRes(context,textid,listener,checked); }

   public @NonNull CheckBoxRow newCheckBox(@NonNull Context context, @NonNull CharSequence text) {
     return newCheckBoxChecked(context,text,null,false); }

   public @NonNull CheckBoxRow newCheckBoxRes(@NonNull Context context, int textid, @Nullable CheckedChangeListener listener, boolean checked) {
     return newCheckBoxChecked(context,ResourceStrings.getString(textid),listener,checked); }

   public @NonNull CheckBoxRow newCheckBoxChecked(@NonNull Context context, @Nullable CharSequence text, @Nullable CheckedChangeListener listener, boolean checked) {
     CheckBoxRow cb=new CheckBoxRow(context,text);
     // The checked state is set before the listener is attached, so the initial value does not
     // trigger the listener.
     cb.setChecked(checked);
     if (listener!=null) cb.setOnCheckedChangeListener(listener);
     return cb; }

   protected abstract @NonNull AbstractRadioButton newRadioButtonBase(@NonNull Context context);

   public @NonNull AbstractRadioButton newScrollContainer(@NonNull Context context) {
     // Takes a radio button from the subclass and sets all of its padding to 0.
     return (AbstractRadioButton) setPaddingEdges(newRadioButtonBase(context),0,0,0,0);
   }

   public @NonNull RadioButtonRow newSwitch(@NonNull Context context, @NonNull CharSequence text) {
     return newSwitchChecked(context,text,null,false); }

   public @NonNull RadioButtonRow newSwitchChecked(@NonNull Context context, @Nullable CharSequence text, @Nullable RadioCheckedListener listener, boolean checked) {
     RadioButtonRow sb=new RadioButtonRow(context,text);
     // As with checkboxes, the state is set before the listener, so creating the row does not fire
     // it.
     sb.setChecked(checked);
     if (listener!=null) sb.setOnCheckedChangeListener(listener);
     return sb; }

   protected abstract @NonNull Spinner newSpinnerView(@NonNull Context context);

   public @NonNull Spinner newSpinner(@NonNull Context context) {
     return newSpinnerView(context); }

   protected abstract @NonNull SeekBar newSeekBarView(@NonNull Context context);

   public @NonNull SeekBar newSeekBar(@NonNull Context context) {
     return newSeekBarView(context); }

   public @NonNull CheckableItem newSeekBarRow(@NonNull Context context) {
     return newCheckableItem(context); }

   protected abstract @NonNull CheckableItem newCheckableItem(@NonNull Context context);

   /** Creates a ListView without dividers, using the theme's background color.
     */
   public @NonNull ListView newListView(@NonNull Context context) {
     ListView lv=new ListView(context);
     // The cache colour hint and the background share the theme colour, so scrolling draws over
     // the same colour as the list.
     lv.setCacheColorHint(getTheme().backgroundColor);
     lv.setBackgroundColor(getTheme().backgroundColor);
     lv.setDivider(null);
     return lv; }

   public @NonNull ListView newPlainListView(@NonNull Context context) {
     ListView lv=new ListView(context);
     lv.setDivider(null);
     // Unlike newListView, it keeps the default background and forces the vertical scrollbar to
     // stay visible through Compat.
     Compat.setVerticalScrollbarAlwaysVisible(lv);
     return lv; }

   /** Lets the view take clicks and long clicks. */
   public @NonNull View makeClickable(@NonNull View view) {
     view.setClickable(true);
     // Both flags are set, so the view takes ordinary clicks and long clicks.
     view.setLongClickable(true);
     return view; }

   /** The body of a collapsible group: its rows on the theme's card colour. */
   public @NonNull LinearLayout styleGroupBody(@NonNull LinearLayout body) {
     // Reads cardColor from the theme that install created, so install must run first.
     body.setBackgroundColor(getTheme().cardColor);
     return body; }

}
