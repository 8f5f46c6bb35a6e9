/*
 * Entry activity that lets MapActivityBase complete its onCreate and only then builds an
 * OfflineMapsController around this activity. It keeps no reference to the controller.
 */
package net.zenvaro.offlinemapsplus;

import android.os.Bundle;

import app.landmarks.MapActivityBase;
import app.landmarks.OfflineMapsController;

public class OfflineMapsActivity extends MapActivityBase {

  @Override
  protected void onCreate(Bundle savedBundle) {
    super.onCreate(savedBundle);
    new OfflineMapsController(this);
  }

}
