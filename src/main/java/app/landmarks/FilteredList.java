/*
 * Index list of the source rows that contain every query term, ignoring case, plus highlighting of
 * those terms. create scans the TextSource and keeps the matching row numbers in order; highlight
 * marks the terms in a row's text.
 */
package app.landmarks;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;

public class FilteredList extends IntIndexArray implements HighlightableList {
  private final FilterQuery query;

  protected FilteredList(final FilterQuery query, final int[] indexes) {
    super(indexes);
    this.query = query;
  }

  public static FilteredList create(final TextSource source, final FilterQuery query) {
    final ArrayList result = new ArrayList();
    for (int i = 0; i < source.size(); i++) {
      final String item = StringUtils.lowerCase(source.getText(i));
      boolean matches = true;
      final String[] terms = query.getTerms();
      for (final String term : terms) {
        // An empty term always matches, since indexOf of an empty string is 0. Example: terms "ab"
        // and "x" keep "abxy" but drop "aby".
        if (item.indexOf(term) < 0) {
          matches = false;
          break;
        }
      }
      if (matches) {
        result.add(Integer.valueOf(i));
      }
    }
    final int[] idx = new int[result.size()];
    for (int i = 0; i < idx.length; i++) {
      idx[i] = ((Integer) result.get(i)).intValue();
    }
    return new FilteredList(query, idx);
  }

  @Override
  public CharSequence highlight(final CharSequence text) {
    try {
      if (text.length() > 0) {
        // A SpannableString argument gets its spans added in place; other text is wrapped in a new
        // one.
        final SpannableString newText = text instanceof SpannableString ? (SpannableString) text : new SpannableString(text);
        final String[] terms = query.getTerms();
        for (final String term : terms) {
          if (term.length() > 0) {
            applyHighlight(newText, term);
          }
        }
        return newText;
      }
    } catch (final Throwable e) {
      AppLog.logSilentException(this, e, "format");
    }
    // Empty text, or any exception (which is logged), returns the input unchanged.
    return text;
  }

  private void applyHighlight(final SpannableString text, final String term) {
    final String lowerText = StringUtils.lowerCase(text);
    // Only the first occurrence of each term is marked.
    final int offset = lowerText.indexOf(term);
    if (offset >= 0) {
      final BackgroundColorSpan span = new BackgroundColorSpan(Color.YELLOW);
      final int l = term.length();
      text.setSpan(span, offset, offset + l, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
  }
}
