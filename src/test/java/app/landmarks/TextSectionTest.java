/*
 * Builds a Track section with a padded name row, a Size detail whose value is empty, and a plain
 * line. It then writes the section twice into one writer, checking the padded output and that the
 * second write adds nothing.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;

import java.io.BufferedWriter;
import java.io.StringWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Details written as text: rows added through the builder API end up as padded lines. */
@RunWith(RobolectricTestRunner.class)
public class TextSectionTest {

  @Test
  public void writesRowsAndSkipsEmptyOptionalOnes() throws Exception {
    TextSection section = new TextSection("Track");
    LevelBuilder level = section.setLevelOne();
    level.addRow("Name", "Walk");
    // The empty-valued detail is left out of the expected text.
    section.addDetail("Size", "", null, null, 1);
    level.addText("plain");
    StringWriter out = new StringWriter();
    BufferedWriter writer = new BufferedWriter(out);
    section.writeTo(writer);
    assertEquals("\n-Track:\nName:             Walk\nplain\n", out.toString());
    section.writeTo(writer);
    assertEquals("lines are written once", "\n-Track:\nName:             Walk\nplain\n", out.toString());
  }
}
