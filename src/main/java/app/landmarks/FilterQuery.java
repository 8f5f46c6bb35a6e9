/*
 * Holds a search text and its lower-cased terms.
 */
package app.landmarks;

public class FilterQuery {
  private String   query = null;
  private String[] terms = null;

  public void setQuery(final String text) {
    AppLog.debugValue(this, "new filter: " + text);
    if (text != null && text.length() > 0) {
      this.query = text;
      // Splitting on single spaces keeps empty terms between repeated spaces: "a  b" gives "a",
      // "", "b".
      this.terms = text.split(" ");
      for (int i = 0; i < this.terms.length; i++) {
        this.terms[i] = StringUtils.lowerCase(this.terms[i]);
      }
    } else {
      // Null or empty text clears the query, so hasQuery returns false and getTerms null.
      this.query = null;
      this.terms = null;
    }
  }

  public String[] getTerms() {
    return this.terms;
  }

  public boolean hasQuery() {
    return this.query != null;
  }
}
