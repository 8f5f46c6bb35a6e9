/*
 * Tracks one nesting level of canvas drawing state: the matrices pushed with applyMatrix, and
 * shaders registered by key, with a link to a parent level. find and findShader look in this
 * level's map first and then walk up the parent chain, so a nearer entry hides a parent's entry
 * with the same key. restoreToParent undoes this level's saves and returns the level to continue
 * with.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;

import java.util.HashMap;

public class CanvasStateStack {
    private final Canvas canvas;
    private boolean interrupted = false;
    private final CanvasStateStack parent;
    private int saveCount = 0;
    private final HashMap shaders;

    public CanvasStateStack(Canvas canvas, CanvasStateStack parent) {
        this.shaders = new HashMap();
        this.canvas = canvas;
        this.parent = parent;
    }

    public CanvasStateStack(Canvas canvas) {
        this(canvas, null);
    }

    public void setInterrupted() {
        this.interrupted = true;
    }

    public boolean isInterrupted() {
        return this.interrupted;
    }

    public CanvasStateStack restoreToParent() {
        restoreSaves();
        return this.parent;
    }

    public void register(GraphicState shader) {
        this.shaders.put(shader.key, shader);
    }

    public GraphicState find(String tag) {
        GraphicState shader = (GraphicState) this.shaders.get(tag);
        if (shader == null) {
            shader = this.parent != null ? this.parent.find(tag) : null;
        }
        return shader;
    }

    public Shader findShader(String tag) {
        GraphicState shader = (GraphicState) this.shaders.get(tag);
        return shader != null ? shader.shader : this.parent != null ? this.parent.findShader(tag) : null;
    }

    public void applyMatrix(Matrix matrix) {
        this.canvas.save();
        this.canvas.concat(matrix);
        // Counting the saves lets restoreSaves undo only this level's saves. For example, two
        // applyMatrix calls followed by restoreSaves call restore twice and reset the count to 0.
        this.saveCount++;
    }

    public void restoreSaves() {
        for (int i = 0; i < this.saveCount; i++) {
            this.canvas.restore();
        }
        this.saveCount = 0;
    }
}
