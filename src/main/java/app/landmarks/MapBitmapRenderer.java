package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MapBitmapRenderer extends ViewSaver {
	/**
	 * Space in pixels around the map image; the bottom grows to 65 when a title is given, to hold
	 * it.
	 */
	private final Rect margins = new Rect(25,25,25,25);
	private final MapCanvasView map;
	private final Paint textPaint;
	private final DecimalFormat format;
	private final String copyright;
	private final String title;
	private final double scale;
	private final float mapScale;
	private final Paint borderPaint;
	
	public MapBitmapRenderer(MapCanvasView map, String title) {
		super();
		this.map=map;
		// English symbols keep the decimal point a dot, and the high maximum lets a label keep
		// every fraction digit the step needs.
		this.format = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.ENGLISH));
		this.format.setMaximumFractionDigits(340);
		// Output pixels per view pixel; e.g. a scale value of 2 gives 0.5 and halves the image.
		this.scale = 1.0/map.getScaleValue();
		this.title = title;
		if(this.title!=null) this.margins.bottom=65;
		copyright = map.getMainMap()!=null? map.getMainMap().getCopyright() : null;
		// Tick marks are drawn only when this is 0 or NaN.
		mapScale = this.map.getMapState().getPitch();
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	protected Bitmap captureBitmap(View view) {
		int waH=view.getMeasuredWidth(), waV=view.getMeasuredHeight();
		int sx=margins.left, sy=margins.top;
		int fx=margins.left+margins.right, fy=margins.top+margins.bottom;
		// Example: an 800x600 view at scale 0.5 gives rw 400 and rh 300. With a title and margins
		// of 25+25 across and 25+65 down, that makes a 450x390 bitmap.
		int rw=(int)Math.round(waH*scale), rh=(int)Math.round(waV*scale);
		Bitmap bitmap = Bitmap.createBitmap(fx+rw,fy+rh,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.save();
		canvas.translate(sx,sy);
		// The scale comes after the translate, so the shrunk view lands inside the margins; the
		// clip is in view units.
		canvas.scale(rw*1.0f/waH,rh*1.0f/waV);
		canvas.clipRect(0,0,waH,waV);
		view.draw(canvas);
		// Restore drops the transform, so the text and border below use bitmap pixels.
		canvas.restore();
		drawTitleAndCopyright(canvas,rw,rh);
		PerspectiveMapView renderer = map.getRenderer();
		if(Float.isNaN(mapScale) || mapScale==0) drawScaleBars(canvas,renderer,rw,rh,waH,waV);
		return bitmap;
	}

	private void drawTitleAndCopyright(Canvas canvas, int rw, int rh) {
		textPaint.setTextSize(13);
		textPaint.setTypeface(Typeface.DEFAULT);
		if(copyright != null) drawSkewedText(canvas, "Map data \u00A9"+copyright, margins.left+5, margins.top+rh-6-15);
		drawSkewedText(canvas,AppEnvironment.agent.getAppName(),margins.left+5,margins.top+rh-6);
		if(title!=null){
			textPaint.setTextSize(30);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTypeface(Typeface.SERIF);
			// The baseline is 40 px below the map, inside the enlarged bottom margin.
			canvas.drawText(title,margins.left+rw/2.0f,margins.top+rh+40,textPaint);
		}
		canvas.drawRect(margins.left,margins.top,margins.left+rw,margins.top+rh, borderPaint);
	}

	private void drawScaleBars(Canvas canvas, MapProjection projection, int rw, int rh, int waH, int waV) {
		textPaint.setTextSize(12);
		textPaint.setTypeface(Typeface.SERIF);
		PointRect bbox = new PointRect();
		GeoPoint t = new GeoPoint();
		// Corners of the view in degrees: left and top come from (0,0), right from the top-right
		// corner, bottom from the bottom-left one.
		projection.unprojectTo(0,0,t);
		bbox.left=t.getLongitude();
		bbox.top=t.getLatitude();
		projection.unprojectTo(waH,0,t);
		bbox.right=t.getLongitude();
		projection.unprojectTo(0,waV,t);
		bbox.bottom=t.getLatitude();
		if(bbox.getHeight()>0 && bbox.getWidth()>0){
			drawXTicks(canvas,projection,bbox,rw,rh);
			drawYTicks(canvas,projection,bbox,rw,rh);
		}
	}

	private void drawXTicks(Canvas canvas, MapProjection projection, PointRect bbox, int rw, int rh) {
		int xS, xE;
		DoublePoint pnt = new DoublePoint();
		float ty = margins.top;
		double step = 10;
		do{
			// Example: a view from 2.34 to 3.86 degrees first gets step 1 with ticks 3..3, which
			// is too few. Step 0.1 then gives indexes 24..38, and 14 intervals end the loop. The
			// loop also stops once the step falls to about a thousandth of a degree.
			step*=0.1;
			xS = (int)Math.ceil(bbox.left/step);
			xE = (int)Math.floor(bbox.right/step);
		}
		while(xE-xS<10 && step>0.001);
		for(int i=xS; i<=xE; i++){
			projection.projectTo(i*step,bbox.top,pnt);
			float x = (float)(pnt.getX()*scale);
			// Indexes divisible by 10 get the thicker tick; e.g. index 30 at step 0.1 marks 3
			// degrees.
			if(i%10==0) drawMajorTick(canvas,x,ty);
			else drawMinorTick(canvas,x,ty);
			// Only the first and last ticks are labeled, e.g. 2.4°E and 3.8°E in the example
			// above.
			if(i==xS) drawLeftLabel(canvas, formatCoordinate(i,step,'E','W'), x, ty);
			else if(i==xE) drawRightLabel(canvas, formatCoordinate(i,step,'E','W'), x, ty,rw);
		}
	}

	private void drawYTicks(Canvas canvas, MapProjection projection, PointRect bbox, int rw, int rh) {
		int yS, yE;
		DoublePoint pnt = new DoublePoint();
		float tx = margins.top+rh;
		double step = 10;
		do{
			step*=0.1;
			yS = (int)Math.ceil(bbox.bottom/step);
			yE = (int)Math.floor(bbox.top/step);
		}
		while(yE-yS<10 && step>0.001);
		canvas.save();
		// Rotating by -90 degrees about the bottom-left map corner turns the x axis upward along
		// the left edge, so the tick and label code for the top edge also draws here.
		canvas.rotate(-90,margins.left,margins.top+rh);
		for(int i=yS; i<=yE; i++){
			projection.projectTo(bbox.left,i*step,pnt);
			// Distance up from the bottom edge, which is now the rotated x axis.
			float y = (float)(rh-pnt.getY()*scale);
			if(i%10==0) drawMajorTick(canvas, y, tx);
			else drawMinorTick(canvas, y, tx);
			if(i==yS) drawLeftLabel(canvas, formatCoordinate(i,step,'N','S'), y, tx);
			else if(i==yE) drawRightLabel(canvas, formatCoordinate(i,step,'N','S'), y, tx, rh);
		}
		canvas.restore();
	}

	private void drawLeftLabel(Canvas canvas, String ps, float x, float ty) {
		textPaint.setTextAlign(Paint.Align.CENTER);
		float pw = textPaint.measureText(ps);
		// The center is pushed right so the label never starts left of the map's left edge.
		canvas.drawText(ps,margins.left+Math.max(pw/2.0f,x),ty-8,textPaint);
	}

	private void drawRightLabel(Canvas canvas, String ps, float x, float ty, float rl) {
		textPaint.setTextAlign(Paint.Align.CENTER);
		float pw = textPaint.measureText(ps);
		// The center is pulled back so the label ends at rl at most, which is rw or rh.
		canvas.drawText(ps,margins.left+Math.min(rl-pw/2.0f,x),ty-8,textPaint);
	}

	private void drawMinorTick(Canvas canvas, float px, float py) {
		canvas.drawLine(margins.left+px,py-3,margins.left+px,py,borderPaint);
	}

	private void drawMajorTick(Canvas canvas, float px, float py) {
		// The border paint is shared, so the width is put back to 1 for later ticks.
		borderPaint.setStrokeWidth(3);
		canvas.drawLine(margins.left+px,py-5,margins.left+px,py,borderPaint);
		borderPaint.setStrokeWidth(1);
	}
	
	private void drawSkewedText(Canvas canvas, String text, float x, float y){
		textPaint.setTextSkewX(-0.25f);
		textPaint.setTextAlign(Paint.Align.LEFT);
		// A white 3 px outline is drawn first and black fill over it, so the text stays readable
		// on any map color.
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(3);
		textPaint.setColor(Color.WHITE);
		canvas.drawText(text,x,y,textPaint);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.BLACK);
		canvas.drawText(text,x,y,textPaint);
		// The skew is reset, but the alignment stays LEFT; later callers set their own.
		textPaint.setTextSkewX(0);
	}

	private String formatCoordinate(int index, double step, char fullTurn, char inverse) {
		// round(1/step) gives steps per degree; e.g. index -24 at step 0.1 gives -2.4 and prints
		// as 2.4°S on the vertical axis, with the sign turned into the inverse letter.
		double v = (double)index/Math.round(1.0/step);
		return index<0 ? this.format.format(-v)+'\u00B0'+inverse : this.format.format(v)+'\u00B0'+fullTurn;
	}
}
