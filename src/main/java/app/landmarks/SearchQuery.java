/*
 * Turns user text into either an exact quoted phrase or a list of words, and tests other text
 * against it, ignoring case and surrounding spaces.
 */
package app.landmarks;

import java.util.ArrayList;

public class SearchQuery
{
  private final String phrase;

  private final String[] words;

  /**
   * Lowercases and trims the text. Text in single or double quotes with something inside becomes a
   * phrase, so '"old mill"' gives old mill. Otherwise _ - / , ; become spaces, double spaces
   * collapse and the rest splits into words, so 'Lake-Side/North' gives lake, side, north. Blank
   * input leaves both fields null.
   */
  public SearchQuery( String text )
  {
    String s = StringUtils.trimToNull( StringUtils.lowerCase( text ) );
    if( s != null ) {
      if( (s.startsWith( "'" ) && s.endsWith( "'" ) && s.length() > 2) ||
        (s.startsWith( "\"" ) && s.endsWith( "\"" ) && s.length() > 2) ) {
        this.phrase = s.substring( 1, s.length() - 1 );
        this.words = null;
      }
      else {
        s = StringUtils.trimToNull(
          StringUtils.replaceAllRepeatedly(
            StringUtils.replaceText( StringUtils.replaceText(
              StringUtils.replaceText( StringUtils.replaceText(
                StringUtils.replaceText( s, "_", " " ),
                "-", " " ),
                "/", " " ),
                ",", " " ),
                ";", " " ),
                "  ", " " )
        );

        if( s != null ) {
          ArrayList words = new ArrayList();
          for( String w : s.split( " " ) ) {
            w = StringUtils.trimToNull( w );
            if( w != null )
              words.add( w );
          }

          if( words.size() > 0 ) {
            this.phrase = null;
            this.words = (String[])words.toArray( new String[words.size()] );
          }
          else {
            this.phrase = null;
            this.words = null;
          }
        }
        else {
          this.phrase = null;
          this.words = null;
        }
      }
    }
    else {
      this.phrase = null;
      this.words = null;
    }
  }


  public boolean hasTerms()
  {
    return this.phrase != null || this.words != null;
  }


  public boolean isPhrase()
  {
    return this.phrase != null;
  }


  /**
   * A phrase must equal the whole normalized text. Each word must occur somewhere in the text as a
   * substring, so the words lake and side match 'Side of the Lake'. Text that normalizes to null
   * never matches.
   */
  public boolean matches( String text )
  {
    boolean res = false;

    String s = this.normalize( text );
    if( s != null ) {
      if( phrase != null )
        res = s.equals( phrase );
      else if( words != null ) {
        for( String word : this.words ) {
          if( s.indexOf( word ) < 0 )
            return res;
        }

        res = true;
      }
    }

    return res;
  }


  private String normalize( String text )
  {
    return StringUtils.lowerCase( StringUtils.trimToNull( text ) );
  }
}
