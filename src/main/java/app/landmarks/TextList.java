package app.landmarks;

import java.util.ArrayList;

/** A list of items with a text description
 */
public class TextList extends ArrayList<Object>
{
  /**
   * Set at construction and never changed afterwards.
   */
  final protected CharSequence text;
  
  public TextList(CharSequence text)
  { super();
       
    this.text = text;
  }
  
  public CharSequence getText()
  { return text; }
}
