package app.landmarks;

import java.util.List;

/**
 * A bag of package-visible fields with no accessors. list is a raw List.
 */
final class Holder
{
  LoaderStore loader;
  List list;
  Object value;
}
