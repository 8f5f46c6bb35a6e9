/*
 * Builds a tile key string: a zoom letter, a sign marker (1 for negative x only, 2 for negative y
 * only, 3 for both, none otherwise), a salt letter from (|x| + |y|) mod 5, then the x digits
 * shifted and reversed followed by the y digits shifted in order, both zero-padded to equal
 * length.
 */
package app.landmarks;

public class TileKeyEncoder {

    public static String encodeTileKey(int x, int y, int z) {
        int ax = Math.abs(x);
        int ay = Math.abs(y);
        String sx = Integer.toString(ax);
        String sy = Integer.toString(ay);
        int keyLen = Math.max(sx.length(), sy.length());
        int salt = (ax + ay) % 5;
        sx = padLeft(sx, keyLen);
        sy = padLeft(sy, keyLen);
        String key = "";
        // E.g. (12, 5, 2): salt 2, digits "12" and "05" give "FD" then "DJ", and the key is
        // "CMFDDJ".
        for (int ix = 0; ix < keyLen; ++ix) {
            key = ((char) (17 + (sx.charAt(ix) + ix) + salt)) + key;
        }
        for (int ix = 0; ix < keyLen; ++ix) {
            key = key + ( (char) (17 + (sy.charAt(ix) + 1) + ix + salt));
        }
        String key2 = "";
        key2 += (char) (z + 65);
        if (x < 0 && y < 0) {
            key2 += "3";
        } else if (y < 0) {
            key2 += "2";
        } else if (x < 0) {
            key2 += "1";
        } else {
            key2 += "";
        }
        key2 += (char) (salt + 75);
        key2 += key;
        return key2;
    }

    private static String padLeft(String in, int size) {
        String out = in;
        while (out.length() < size) {
            out = "0" + out;
        }
        return out;
    }

}
