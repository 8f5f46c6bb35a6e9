/*
 * Builds lists of metadata types; OverlayBuilder passes defaultPaints together with an item's
 * metadata when it adds details. Each method returns a new raw ArrayList, so a caller may change
 * its list without affecting later calls.
 */
package app.landmarks;

import java.util.ArrayList;

public class OverlayPaints extends MetadataTypes {

   /**
    * Fifteen entries in a fixed order, the same for every item.
    */
   public static ArrayList defaultPaints() {
      ArrayList paints = new ArrayList();

      paints.add(commentType);
      paints.add(keywordsType);
      paints.add(urlType);
      paints.add(emailType);

      paints.add(copyrightType);
      paints.add(authorType);
      paints.add(phoneType);
      paints.add(addressType);

      paints.add(idType);
      paints.add(sourceType);
      paints.add(typeType);
      paints.add(versionType);

      paints.add(temperatureType);
      paints.add(dateType);
      paints.add(weightType);

      return paints;
   }

   /**
    * Every list starts with name, ends with url, keywords and description, and contains comment;
    * the middle depends on the first matching type test. The color is used only to build
    * ColorMetadata, and for AreData also AreaStyleMetadata, and the final else branch ignores it.
    * For example, a Track2 gives nine entries: name, icon, color, comment, style, dyncolor, url,
    * keywords, description.
    */
   public static ArrayList paintsFor(Entity item, int color) {
      ArrayList paints = new ArrayList();

      paints.add(nameType);

      if (item instanceof Feature) {
         paints.add(iconType);
         paints.add(new ColorMetadata(color));
         paints.add(commentType);
         paints.add(pictureType);
         paints.add(new MetadataType(StringResourceIds.atk_metadata_style, "style:wpt"));
      }
      else if (item instanceof Track2) {
         paints.add(iconType);
         paints.add(new ColorMetadata(color));
         paints.add(commentType);
         paints.add(styleType);
         paints.add(dyncolorType);
      }
      else if (item instanceof AreaSet) {
         paints.add(new ColorMetadata(color));
         paints.add(commentType);
         paints.add(styleType);
         paints.add(dyncolorType);
         paints.add(weightType);
      }
      else if (item instanceof AreData) {
         paints.add(new ColorMetadata(color));
         paints.add(commentType);
         paints.add(new AreaStyleMetadata(color));
      }
      else if (item instanceof LabelSet) {
         paints.add(iconType);
         paints.add(new ColorMetadata(color));
         paints.add(commentType);
      }
      else {
         paints.add(commentType);
      }

      paints.add(urlType);
      paints.add(keywordsType);
      paints.add(descriptionType);

      return paints;
   }

   public static ArrayList selectionPaints() {
      ArrayList paints = new ArrayList();

      paints.add(nameType);
      paints.add(descriptionType);

      return paints;
   }
}
