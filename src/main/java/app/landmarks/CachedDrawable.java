/*
 * Caches the output of a subclass's render call in an ARGB_4444 bitmap the size of the bounds, and
 * redraws it only when the cache is new, resized or marked dirty. drawOverlay then runs on the
 * real canvas each frame. Every cache access holds one lock, so setEnabledState and markDirty may
 * be called from other threads while draw runs. When caching is disabled, render draws straight
 * onto the canvas on each frame.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public abstract class CachedDrawable extends Drawable implements Closeable2 {

 public CachedDrawable(float scale) {
   this.scale=scale; }

 @Override
 public void close() {
   // Disabling the cache frees its bitmap, so a closed drawable keeps no pixel memory.
   AppLog.debugDestructor(this);
   setEnabledState(false); }

 /**
  * The lock is the instance itself, so outside code that synchronizes on this object contends with
  * draw.
  */
 private final Object lock=this;
 private boolean enabled=true;
 private boolean dirty=false;
 private Bitmap cacheBitmap=null;
 private Canvas cacheCanvas=null;

 protected final float scale;

 /**
  * Multiplies by the constructor's scale, e.g. scale 2.0 turns 8 into 16.
  */
 protected float scaleValue(float value) { return value*scale; }

 public void setEnabledState(boolean do_enable) {
   synchronized(lock) {
     if (this.enabled!=do_enable) {
       // The bitmap is freed only when switching from enabled to disabled. dirty is set on every
       // change, and enabling again starts from a null cache.
       if (this.enabled) {
         cacheBitmap=ResourceHelper.recycleBitmap(cacheBitmap);
         cacheCanvas=null; }
       this.enabled=do_enable;
       this.dirty=true; } } }

 public void markDirty() { synchronized (lock) { dirty=true; } }

 public float getScale() { return scale; }

 protected abstract void render(@NonNull Canvas c, @NonNull Rect rect);
 protected abstract void drawOverlay(@NonNull Canvas c, @NonNull Rect rect);

 @Override
 public void draw(Canvas canvas) {
  try{ // do not kill the UI thread:
  Rect bounds=getBounds();
  int w=bounds.width();
  // An empty width or height skips everything, including the overlay.
  if ((bounds.height()>0)&&(w>0)) {
   boolean cached;
   synchronized(lock) {
    cached=enabled;
    if (cached) {
    // The cache is rendered at the origin, e.g. bounds (10,20,110,60) give a 100x40 bitmap with
    // rect (0,0,100,40), which is then drawn at (10,20).
    if (ensureCache(bounds))
      render(cacheCanvas,new Rect(0,0,bounds.width(),bounds.height()));
    MenuDrawables.drawBitmapAt(canvas,cacheBitmap,bounds.left,bounds.top,null); } }
  // The uncached path renders outside the lock, into the real bounds.
  if (!cached) render(canvas,bounds);
  // The overlay is always drawn last, over the cached or direct content.
  drawOverlay(canvas,bounds); } }
 catch (Throwable exc) { AppLog.logSilentException(this,exc,"draw"); } }

 /**
  * Returns true when the cache must be re-rendered: it was just allocated, it was reallocated at a
  * new size, or it was erased because it was dirty.
  */
 private boolean ensureCache(Rect bounds) {
   if (cacheBitmap==null) {
     AppLog.debugValue(this,"allocating new graphic bitmap ("+bounds.width()+"/"+bounds.height()+")...");
     cacheBitmap=Bitmap.createBitmap(bounds.width(),bounds.height(),Bitmap.Config.ARGB_4444);
     cacheCanvas=new Canvas(cacheBitmap);
     dirty=false;
     return true; }
   if ((cacheBitmap.getWidth()!=bounds.width())||(cacheBitmap.getHeight()!=bounds.height())) {
     AppLog.debugValue(this,"re-allocating graphic bitmap ("+bounds.width()+"/"+bounds.height()+")...");
     cacheBitmap.recycle();
     cacheBitmap=Bitmap.createBitmap(bounds.width(),bounds.height(),Bitmap.Config.ARGB_4444);
     cacheCanvas=new Canvas(cacheBitmap);
     dirty=false;
     return true; }
   if (dirty) {
     AppLog.debugValue(this,"re-drawing invalidated cache...");
     cacheBitmap.eraseColor(0);   // fully transparent
     cacheCanvas=new Canvas(cacheBitmap);
     dirty=false;
     return true; }
   return false; }

 @Override
 public int getOpacity() { return 0; }

 @Override
 public void setAlpha(int alpha) { }

 @Override
 public void setColorFilter(ColorFilter cf) { }

}
