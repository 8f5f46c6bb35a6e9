/*
 * Callback that receives a picked color string, or null on reset.
 */
package app.landmarks;

public interface ColorListener {
    void onColorSelected(String color);
}
