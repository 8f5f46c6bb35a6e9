/*
 * Decodes a plus code into a point or a rectangle in degrees. After separators are stripped, the
 * text is read as character pairs, each narrowing the cell by a factor of 20. After five pairs it
 * is read as single characters that split the last cell into a 4 by 5 grid. lng1/lat1 track the
 * cell's lower corner and lng2/lat2 its upper corner, offset by +180/+90 until the end. With
 * enough digits the result is the centre point; otherwise it is the whole cell.
 */
package app.landmarks;

public class PlusCodeParser extends GridFormatBase
{
    public PlusCodeParser(BaseCoordinateSystem sys)
    {
        super(sys);
    }

    @Override
    public synchronized Entity parseLocation(String text)
    {
        try
        {
            String s = StringUtils.stripSeparators(text);
            if(s == null || s.length() < 2) return null;

            double lng1 = 0.0, lat1 = 0.0, lng2 = 0.0, lat2 = 0.0;
            double w = 20.0, h = 0.0;
            int ndigits = 0;
            int pos = 0, n = 0, stop = 0;
            stop = n = s.length();

            while(pos < n)
            {
                // After exactly four pairs a '+' is skipped, and stop is reset to the number of
                // characters left.
                if(ndigits == 4 && s.charAt(pos) == '+') { pos++; stop = n - pos; continue; }

                if(ndigits >= 5)
                {
                    // the refinement grid starts from the size of the last digit pair
                    if(ndigits == 5) w = h = w * 20;
                    char c = s.charAt(pos);

                    int pos2 = "23456789CFGHJMPQRVWX".indexOf(c);
                    if(pos2 < 0)
                    {
                        AppLog.logSilentConcern(this, "fromLocationStringOpt", "invalid character: '" + c + "'");
                        return null;
                    }

                    // For example, 'C' at index 8 gives column 0 and row 2, so lat1 grows by two
                    // cells of the new h/5 size and lng1 is unchanged.
                    int col = pos2 % 4;
                    int row = pos2 / 4;

                    w = w / 4.0;
                    h = h / 5.0;

                    lng1 += col * w;
                    lat1 += row * h;

                    lng2 = lng1 + w;
                    lat2 = lat1 + h;

                    pos++;
                    ndigits++;
                    stop = n - pos;
                    continue;
                }

                // A pair needs two characters left, so a lone trailing character yields null.
                if(stop < 2)
                {
                    AppLog.logSilentConcern(this, "fromLocationStringOpt", "invalid length: " + n);
                    return null;
                }

                // check for an embedded '0' digit
                char c1 = s.charAt(pos);
                char c2 = s.charAt(pos + 1);

                // A "00" pair ends decoding and keeps the cell reached so far.
                if(c1 == '0' && c2 == '0') break;

                int pos1 = "23456789CFGHJMPQRVWX".indexOf(c2);
                int pos0 = "23456789CFGHJMPQRVWX".indexOf(c1);

                if(pos1 < 0 || pos0 < 0)
                {
                    AppLog.logSilentConcern(this, "fromLocationStringOpt",  "invalid character: '" + c2 + "' or '" + c1 + "'");
                    return null;
                }

                // The first character of a pair moves latitude and the second moves longitude.
                // From w 20, "8F" gives lat1 6*20 = 120 and lng1 9*20 = 180, which after the shift
                // is latitude 30..50 and longitude 0..20.
                lng1 += pos1 * w;
                lat1 += pos0 * w;

                lng2 = lng1 + w;
                lat2 = lat1 + w;

                pos += 2;

                ndigits++;
                w /= 20.0;
                stop = n - pos;
                continue;
            }

            // Codes with at least maxDigits steps return the cell centre; shorter codes return the
            // cell itself.
            if(ndigits >= PlusCodeLimits.maxDigits)
            {
                GeoPoint pt = new GeoPoint(((lng1 + lng2) / 2.0) - 180.0, ((lat1 + lat2) / 2.0) - 90.0);
                return pt.isValid() ? new Feature(pt, new Extensions(text)) : null;
            }

            if(ndigits <= 0) return null;
            AltitudePoint p0 = new AltitudePoint(lng1 - 180.0, lat1 - 90.0);
            AltitudePoint p1 = new AltitudePoint(lng2 - 180.0, lat2 - 90.0);
            if(p0.isValid() && p1.isValid())
            {
                return buildRectangle(p0, p1, text);
            }
            return null;
        }
        catch(Throwable t)
        {
            AppLog.logSilentConcern(this, "fromLocationStringOpt", AppLog.describe(t));
            return null;
        }
    }
}
