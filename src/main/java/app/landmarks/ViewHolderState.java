/*
 * Holds a view with its own new StateBundle, empty item list and ViewHolder2, plus the PreDrawHost
 * owner fixed at construction.
 */
package app.landmarks;

import android.view.View;

import java.util.ArrayList;

public class ViewHolderState
{
    final PreDrawHost owner;
    public View view;
    public StateBundle state;
    public ArrayList items;
    public ViewHolder2 extras;

    public ViewHolderState(PreDrawHost owner)
    {
        this.owner = owner;
        state = new StateBundle();
        items = new ArrayList<>();
        extras = new ViewHolder2();
    }
}
