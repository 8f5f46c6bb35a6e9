/*
 * Maps CSS/SVG color keywords to opaque ARGB ints for lookup by name. The static initializer fills
 * one HashMap once when the class loads, through put, and colorOf only reads it afterwards. Names
 * are matched after trimming and lowercasing, so the keys are stored in lower case.
 */
package app.landmarks;

import java.util.HashMap;
import java.util.Locale;

/**
 * The named colors (the CSS/SVG color keywords, e.g. "red", "lightblue", "darkgray"), as opaque
 * ARGB values.
 */
public class NamedColors {

	/**
	 * Keys are lower-case keyword names; values are ARGB ints boxed as Integer, so colorOf can
	 * return null for a miss.
	 */
	private static final HashMap<String, Integer> colors = new HashMap<String, Integer>();

	/**
	 * A repeated name would replace the earlier value, because HashMap.put overwrites.
	 */
	private static void put(String name, int argb) {
		colors.put(name, argb);
	}

	static {
		// Each value is 0xAARRGGBB with the alpha byte 0xff, so every color is fully opaque;
		// callers that want transparency must change the alpha themselves.
		put("aliceblue", 0xfff0f8ff);
		put("antiquewhite", 0xfffaebd7);
		// Aqua and cyan share a value, as do fuchsia and magenta further down, so a name lookup
		// cannot tell which keyword was written.
		put("aqua", 0xff00ffff);
		put("aquamarine", 0xff7fffd4);
		put("azure", 0xfff0ffff);
		put("beige", 0xfff5f5dc);
		put("bisque", 0xffffe4c4);
		put("black", 0xff000000);
		put("blanchedalmond", 0xffffebcd);
		put("blue", 0xff0000ff);
		put("blueviolet", 0xff8a2be2);
		put("brown", 0xffa52a2a);
		put("burlywood", 0xffdeb887);
		put("cadetblue", 0xff5f9ea0);
		put("chartreuse", 0xff7fff00);
		put("chocolate", 0xffd2691e);
		put("coral", 0xffff7f50);
		put("cornflowerblue", 0xff6495ed);
		put("cornsilk", 0xfffff8dc);
		put("crimson", 0xffdc143c);
		put("cyan", 0xff00ffff);
		put("darkblue", 0xff00008b);
		put("darkcyan", 0xff008b8b);
		put("darkgoldenrod", 0xffb8860b);
		put("darkgray", 0xffa9a9a9);
		put("darkgreen", 0xff006400);
		// Both spellings, gray and grey, are listed for each gray shade and map to the same value,
		// so either spelling in input resolves.
		put("darkgrey", 0xffa9a9a9);
		put("darkkhaki", 0xffbdb76b);
		put("darkmagenta", 0xff8b008b);
		put("darkolivegreen", 0xff556b2f);
		put("darkorange", 0xffff8c00);
		put("darkorchid", 0xff9932cc);
		put("darkred", 0xff8b0000);
		put("darksalmon", 0xffe9967a);
		put("darkseagreen", 0xff8fbc8f);
		put("darkslateblue", 0xff483d8b);
		put("darkslategray", 0xff2f4f4f);
		put("darkslategrey", 0xff2f4f4f);
		put("darkturquoise", 0xff00ced1);
		put("darkviolet", 0xff9400d3);
		put("deeppink", 0xffff1493);
		put("deepskyblue", 0xff00bfff);
		put("dimgray", 0xff696969);
		put("dimgrey", 0xff696969);
		put("dodgerblue", 0xff1e90ff);
		put("firebrick", 0xffb22222);
		put("floralwhite", 0xfffffaf0);
		put("forestgreen", 0xff228b22);
		put("fuchsia", 0xffff00ff);
		put("gainsboro", 0xffdcdcdc);
		put("ghostwhite", 0xfff8f8ff);
		put("gold", 0xffffd700);
		put("goldenrod", 0xffdaa520);
		put("gray", 0xff808080);
		put("green", 0xff008000);
		put("greenyellow", 0xffadff2f);
		put("grey", 0xff808080);
		put("honeydew", 0xfff0fff0);
		put("hotpink", 0xffff69b4);
		put("indianred", 0xffcd5c5c);
		put("indigo", 0xff4b0082);
		put("ivory", 0xfffffff0);
		put("khaki", 0xfff0e68c);
		put("lavender", 0xffe6e6fa);
		put("lavenderblush", 0xfffff0f5);
		put("lawngreen", 0xff7cfc00);
		put("lemonchiffon", 0xfffffacd);
		put("lightblue", 0xffadd8e6);
		put("lightcoral", 0xfff08080);
		put("lightcyan", 0xffe0ffff);
		put("lightgoldenrodyellow", 0xfffafad2);
		put("lightgray", 0xffd3d3d3);
		put("lightgreen", 0xff90ee90);
		put("lightgrey", 0xffd3d3d3);
		put("lightpink", 0xffffb6c1);
		put("lightsalmon", 0xffffa07a);
		put("lightseagreen", 0xff20b2aa);
		put("lightskyblue", 0xff87cefa);
		put("lightslategray", 0xff778899);
		put("lightslategrey", 0xff778899);
		put("lightsteelblue", 0xffb0c4de);
		put("lightyellow", 0xffffffe0);
		put("lime", 0xff00ff00);
		put("limegreen", 0xff32cd32);
		put("linen", 0xfffaf0e6);
		put("magenta", 0xffff00ff);
		put("maroon", 0xff800000);
		put("mediumaquamarine", 0xff66cdaa);
		put("mediumblue", 0xff0000cd);
		put("mediumorchid", 0xffba55d3);
		put("mediumpurple", 0xff9370db);
		put("mediumseagreen", 0xff3cb371);
		put("mediumslateblue", 0xff7b68ee);
		put("mediumspringgreen", 0xff00fa9a);
		put("mediumturquoise", 0xff48d1cc);
		put("mediumvioletred", 0xffc71585);
		put("midnightblue", 0xff191970);
		put("mintcream", 0xfff5fffa);
		put("mistyrose", 0xffffe4e1);
		put("moccasin", 0xffffe4b5);
		put("navajowhite", 0xffffdead);
		put("navy", 0xff000080);
		put("oldlace", 0xfffdf5e6);
		put("olive", 0xff808000);
		put("olivedrab", 0xff6b8e23);
		put("orange", 0xffffa500);
		put("orangered", 0xffff4500);
		put("orchid", 0xffda70d6);
		put("palegoldenrod", 0xffeee8aa);
		put("palegreen", 0xff98fb98);
		put("paleturquoise", 0xffafeeee);
		put("palevioletred", 0xffdb7093);
		put("papayawhip", 0xffffefd5);
		put("peachpuff", 0xffffdab9);
		put("peru", 0xffcd853f);
		put("pink", 0xffffc0cb);
		put("plum", 0xffdda0dd);
		put("powderblue", 0xffb0e0e6);
		put("purple", 0xff800080);
		// rebeccapurple is included alongside the older keywords.
		put("rebeccapurple", 0xff663399);
		put("red", 0xffff0000);
		put("rosybrown", 0xffbc8f8f);
		put("royalblue", 0xff4169e1);
		put("saddlebrown", 0xff8b4513);
		put("salmon", 0xfffa8072);
		put("sandybrown", 0xfff4a460);
		put("seagreen", 0xff2e8b57);
		put("seashell", 0xfffff5ee);
		put("sienna", 0xffa0522d);
		put("silver", 0xffc0c0c0);
		put("skyblue", 0xff87ceeb);
		put("slateblue", 0xff6a5acd);
		put("slategray", 0xff708090);
		put("slategrey", 0xff708090);
		put("snow", 0xfffffafa);
		put("springgreen", 0xff00ff7f);
		put("steelblue", 0xff4682b4);
		put("tan", 0xffd2b48c);
		put("teal", 0xff008080);
		put("thistle", 0xffd8bfd8);
		put("tomato", 0xffff6347);
		put("turquoise", 0xff40e0d0);
		put("violet", 0xffee82ee);
		put("wheat", 0xfff5deb3);
		put("white", 0xffffffff);
		put("whitesmoke", 0xfff5f5f5);
		put("yellow", 0xffffff00);
		put("yellowgreen", 0xff9acd32);
	}

	/**
	 * @return the ARGB value of the named color (the case is ignored), or null if the name is
	 *         not a known color.
	 */
	public static Integer colorOf(String name) {
		// Lower-casing uses Locale.US so that a default locale with special casing rules, such as
		// Turkish dotless i, cannot change the key; for example " LightBlue " becomes "lightblue"
		// and yields 0xffadd8e6, while a null or unknown name yields null.
		return name != null ? colors.get(name.trim().toLowerCase(Locale.US)) : null;
	}

}
