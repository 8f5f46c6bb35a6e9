/*
 * Picks tab for names ending in .tsv, in any letter case, and comma otherwise.
 */
package app.landmarks;

public class DelimiterUtil {

  public static char delimiterOf(StorageFile sourceFile) {
    return StringUtils.lowerCase(sourceFile.getName()).endsWith(".tsv") ? '\t' : ',';
  }
}
