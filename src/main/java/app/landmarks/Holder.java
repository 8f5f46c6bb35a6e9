/*
 * Plain container that bundles a map, a list and one value in package-private fields.
 */
package app.landmarks;

import android.support.v4.util.SimpleArrayMap;

import java.util.List;

final class Holder
{
  SimpleArrayMap loader;
  List list;
  Object value;
}
