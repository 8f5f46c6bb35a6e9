/*
 * Maps datum names and "D:"-prefixed codes to seven-element parameter arrays and turns a found
 * array into a HelmertParams transform against WGS84. The constructor fills a per-instance HashMap
 * once through loadDatums. loadDatums calls three registration helpers, each of which passes the
 * name through CrsRegistry.normalizeKey and stores a seven-element array, padding three-value
 * translations with four zeros or negating the rotation slots. createTransform normalizes the
 * requested name the same way and rewrites an "EPSG:" key into the "D:" form used by the code
 * entries. It returns null rather than throwing when nothing matches. Only the private helpers
 * write the map, and only during construction, so later lookups just read it.
 */
package app.landmarks;

import java.util.HashMap;

/**
 * Datum name and code lookup of the seven ToWGS84 (Helmert) parameters.
 */
public class DatumRegistry {

	/**
	 * Stored by addDatum and addInvertedDatum when they receive a null parameter array. Every such
	 * key refers to this one public instance rather than to a copy, so a change to its elements
	 * would show up under all of those keys at once.
	 */
	public static final double[] zeroParams = { 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Raw map from normalized key to a double[] of length seven. createTransform casts the values
	 * back to double[]. The registration helpers fill it during construction, and a later put for
	 * the same key replaces the earlier array, so the last registration of a repeated key wins.
	 */
	private final HashMap datums = new HashMap();

	public DatumRegistry ()
	{
		// The whole table is loaded before the constructor returns, so createTransform on any
		// constructed instance sees every entry. Each new instance repeats all the registration
		// calls and allocates its own arrays, apart from the shared zeroParams.
		loadDatums();
	}
	/**
	 * Looks up the datum by name ("D_" prefix ignored) or by "EPSG:" code
	 * and builds the transform against WGS84.
	 * @param name datum name or code
	 * @param sourceEllipsoid ellipsoid of the datum
	 * @return the transform, or null if the datum is unknown
	 * @throws WktParseException
	 */
	public HelmertParams createTransform ( String name, 
										   Ellipsoid sourceEllipsoid ) 
		throws WktParseException
	{
		String key;
		double ps[];
		// A null name yields null before normalizeKey is called, the same result as an unknown
		// datum rather than an exception.
		if ( name == null ) return null;
		// The "D_" test runs on the raw name before normalization and startsWith is
		// case-sensitive, so only an exact "D_" is stripped. For example, "D_OSGB_1936" is
		// normalized from "OSGB_1936", the same text the OSGB_1936 entry was registered with
		// through normalizeKey.
		key = ( name.startsWith("D_") ) ? CrsRegistry.normalizeKey(name.substring(2)) : 
			CrsRegistry.normalizeKey(name);
		// normalizeKey may return null, and that is treated as an unknown datum instead of being
		// passed on to the map.
		if( key == null ) return null;
		// Code lookups are tested on the normalized key. A key of EPSG:6284 drops its
		// five-character prefix and is looked up as D:6284, the form the code entries use in
		// loadDatums. This path only ever builds "D:" keys, and it does not call normalizeKey a
		// second time on the rewritten key.
		if( key.startsWith("EPSG:") ) ps = (double[]) datums.get("D:" + key.substring(5));
		else ps = (double[]) datums.get(key);
		// Unknown names and codes end here with null. A name whose registration call had an array
		// length other than three or seven was never stored, so it also ends here.
		if ( ps == null ) return null;
		// The stored array instance itself is handed over, together with Ellipsoids.WGS84 and the
		// caller's ellipsoid in that order. sourceEllipsoid is not checked for null in this
		// method.
		return HelmertParams.create(Ellipsoids.WGS84,sourceEllipsoid,ps);
	}
	/**
	 * Registers seven parameters, or three translations padded with zeros.
	 * @param name
	 * @param ps
	 */
	private void addDatum(String name, double...ps)
	{
		// Only an explicit null array reaches this branch, because a call with no trailing
		// arguments passes an empty array. The key then maps to the shared zeroParams instance.
		if ( ps == null ) { datums.put(CrsRegistry.normalizeKey(name),zeroParams); return; }
		// Any length other than seven or three, including zero, stores nothing and leaves any
		// earlier entry under the same key untouched.
		if ( ps.length == 7 )
		{
			// A seven-value array is stored as given, without copying. For a varargs call that is
			// the array the call created; for an explicit array argument it is the caller's
			// instance.
			datums.put(CrsRegistry.normalizeKey(name),ps);
		}
		else if ( ps.length == 3 )
		{
			// Three values fill the first three slots and are padded with four zeros. For example,
			// -48, 55, 52 is stored as -48, 55, 52, 0, 0, 0, 0.
			datums.put(CrsRegistry.normalizeKey(name),new double[] { ps[0], ps[1], ps[2], 0, 0, 0, 0 });
		}
	}
	/**
	 * Like addDatum, but with the signs of the three rotations reversed.
	 */
	private void addInvertedDatum(String name, double...ps)
	{
		// Same null handling as addDatum: the key maps to the shared zeroParams instance.
		if ( ps == null ) { datums.put(CrsRegistry.normalizeKey(name),zeroParams); return; }
		if ( ps.length == 7 )
		{
			// Slots 3 to 5 are negated while the three translations and the last value keep their
			// signs, and a fresh array is always built. Example: 23.57, -140.95, -79.8, 0, -0.35,
			// -0.79, -0.22 is stored as 23.57, -140.95, -79.8, -0.0, 0.35, 0.79, -0.22.
			datums.put(CrsRegistry.normalizeKey(name),new double[] { 
	    		ps[0], ps[1], ps[2], 
	    		-ps[3], -ps[4], -ps[5], 
	    		ps[6]});
		}
	    else if ( ps.length == 3 )
	    {
	    	// With only translations there are no rotations to reverse, so this branch stores the
	    	// same padded array as addDatum's three-value branch. Any other length again stores
	    	// nothing.
	    	datums.put(
	    		CrsRegistry.normalizeKey(name),
	    		new double[] { ps[0], ps[1], ps[2], 0, 0, 0, 0 });
	    }
	}
	/**
	 * @param name
	 * @param dx
	 * @param dy
	 * @param dz
	 */
	private void addTranslation(String name, double dx, double dy, double dz)
	{
		// The three translations are explicit parameters here rather than varargs, so the length
		// cannot vary. A fresh array with zeros in slots 3 to 6 is stored on every call.
		datums.put(
			CrsRegistry.normalizeKey(name),
			new double[] { dx, dy, dz, 0, 0, 0, 0 });
	}
	/**
	 * Picks one of three helpers per entry: seven values as written, seven values with reversed
	 * rotations, or three translations. Many datums are registered twice, once under a "D:" code
	 * key and once under a name, with identical values in separate arrays. A few keys use a "T:"
	 * prefix, which the "EPSG:" path in createTransform never builds. For a repeated key, the call
	 * that comes last decides the stored array.
	 */
	private void loadDatums () 
	{
		// Seven values go through addDatum's length-seven branch and are stored in the order
		// given, with no sign change. HUNGARIAN_DATUM_1909 further down gets the same numbers
		// under a name key.
		addDatum("D:1024",595.48,121.69,515.35,4.115,-2.9383,0.853,-3.408);
		// The rotation slots here hold values many orders of magnitude smaller than in the entry
		// above. None of the helpers rescales or range-checks, so magnitudes are stored exactly as
		// written.
		addDatum("D:1025",-752,-358,-179,-0.0000011698,0.0000018398,0.0000009822,0.00002329);
		// The name key receives its own array with the same contents as the D:1025 entry, so the
		// two entries are independent objects.
		addDatum("TAIWAN_DATUM_1967",-752,-358,-179,-0.0000011698,0.0000018398,0.0000009822,0.00002329);
		// addTranslation stores -637, -549, -203, 0, 0, 0, 0 under this code key.
		addTranslation("D:6236",-637.0,-549.0,-203.0);
		addTranslation("HU_TZU_SHAN_1950",-637.0,-549.0,-203.0);
		addDatum("D:1026");
		addDatum("D:1029");
		addDatum("D:1056");
		addDatum("GEOCENTRIC_DATUM_BRUNEI_DARUSSALAM_2009");
		addDatum("D:6312",577.326,90.129,463.919,5.137,1.474,5.297,2.4232);
		addDatum("MILITAR_GEOGRAPHISCHE_INSTITUT",577.326,90.129,463.919,5.137,1.474,5.297,2.4232);
		// Two spellings of the name are each registered with the same seven values, so a lookup by
		// either one gets the same parameters.
		addDatum("MILITAR_GEOGRAPHISCHE_INSTITUTE",577.326,90.129,463.919,5.137,1.474,5.297,2.4232);
		addDatum("D:1031",476.080,125.947,417.810,4.610862,2.388137,-11.942335,9.896638);
		addDatum("MGI_1901",476.080,125.947,417.810,4.610862,2.388137,-11.942335,9.896638);
		// A "T:" key is stored like any other. createTransform only reaches it when a name
		// normalizes to exactly this key, never through an "EPSG:" code.
		addDatum("T:3915",426.9,142.6,460.1,4.91,4.49,-12.42,17.1);
		addDatum("D:1033");
		addDatum("D:1034");
		addDatum("D:1035");
		addDatum("D:1036");
		// An explicit three-element array takes the padding branch, so this stores -381.788,
		// -57.501, -256.673 followed by four zeros.
		addDatum("D:1037",new double[] { -381.788000, -57.501000, -256.673000 });
		addDatum("D:1038");
		addDatum("D:1042");
		addDatum("D:1047");
		addDatum("D:1060");
		addDatum("ISLANDS_NETWORK_2004");
		addDatum("ISLANDS_NET_2004");
		addDatum("D:1187");
		addDatum("ISLANDS_NETWORK_2016");
		addDatum("ISLANDS_NET_2016");
		addDatum("D:6659");
		addDatum("ISLANDS_NETWORK_1993");
		addDatum("ISLANDS_NET_1993");
		// Translation-only entry. The name key on the next line repeats the same three offsets and
		// allocates its own array.
		addTranslation("D:6657",-28,199,5);
		addTranslation("REYKJAVIK_1900",-28,199,5);
		addTranslation("D:6658",-73,46,-86);
		addTranslation("HJORSEY_1955",-73,46,-86);
		// Seven explicit zeros build a fresh array instead of reusing zeroParams. The resulting
		// contents are the same.
		addDatum("COSTA_RICA_2005",0,0,0,0,0,0,0);
		addDatum("D:1065",0,0,0,0,0,0,0);
		addDatum("OCOTEPEQUE_1935",213.11,9.37,-74.95,0,0,0,0);
		addDatum("D:1070",213.11,9.37,-74.95,0,0,0,0);
		addTranslation("D:1111",293.17,726.18,245.36);
		addTranslation("NEPAL_1981",293.17,726.18,245.36);
		addTranslation("NEPAL_NAGARKOT",296.207,737.545,273.001);
		addDatum("D:6055",0,0,0,0,0,0,0);
		addDatum("D:6121",-199.87,74.79,246.62,0,0,0,0);
		addDatum("D:6123",-96.062,-82.428,-121.753,4.801,0.345,-1.376,1.496);
		addDatum("KARTASTOKOORDINAATTIJARJESTELMA_1966",-96.062,-82.428,-121.753,4.801,0.345,-1.376,1.496);
		// -.855 is an ordinary negative literal. addDatum stores the rotation signs exactly as
		// written here, unlike addInvertedDatum.
		addDatum("D:6124",414.1,41.3,603.1,-.855,2.141,-7.023,0.0);
		addDatum("RIKETS_KOORDINATSYSTEM_1990",414.1,41.3,603.1,-.855,2.141,-7.023,0.0);
		addDatum("D:6125",-404.78,685.68,45.47,0,0,0,0);
		addDatum("D:6126",0,0,0,0,0,0,0);
		addDatum("D:6127",219.315,168.975,-166.145,0.198,5.926,-2.356,-57.104);
		addDatum("D:6130",0,0,0,0,0,0,0);
		addDatum("D:6131",198,881,317,0,0,0,0);
		addDatum("D:6133",0.055,-0.541,-0.185,0.0183,-0.0003,-0.007,-0.014);
		addDatum("D:6134",-180.624,-225.516,173.919,-0.810,-1.898,8.336,16.7101);
		addDatum("D:6135",61,-285,-181,0,0,0,0);
		addDatum("D:6139",11,72,-101,0,0,0,0);
		addDatum("D:6140",0,0,0,0,0,0,0);
		// Both this key and ISRAEL get the padded array -48, 55, 52, 0, 0, 0, 0, each built from
		// its own literal array.
		addDatum("D:6141",new double[] { -48.0, 55.0, 52.0 });
		addDatum("ISRAEL",new double[] { -48.0, 55.0, 52.0 });
		addDatum("D:6142",new double[] { -125.0,   53.0,  467.0 });
		addDatum("D:6143",new double[] { -124.76000,   53.00000,  466.79000 });
		addTranslation("D:6239",217,823,299);
		addTranslation("INDIAN_1954",217,823,299);
		addDatum("D:6240",new double[] { 210.0, 814.0, 289.0 });
		addDatum("INDIAN_1975",new double[] { 210.0, 814.0, 289.0 });
		addTranslation("D:6243",246.632,784.833,276.923);
		addTranslation("KALIANPUR_1880",246.632,784.833,276.923);
		addTranslation("D:6144",282,726,254);
		addTranslation("KALIANPUR_1937",282,726,254);
		addTranslation("D:6145",283,682,231);
		addTranslation("KALIANPUR_1962",283,682,231);
		addTranslation("D:6146",295,736,257);
		addTranslation("KALIANPUR_1975",295,736,257);
		addDatum("D:6147",new double[] {  -17.51,  -108.32,   -62.39 });
		addDatum("D:6148");
		addDatum("D:6149",new double[] {  674.40,   15.10,  405.30 });
		addDatum("CH1903",new double[] {  674.40,   15.10,  405.30 });
		// Differs from D:6149 only in the three translations (674.374 against 674.400 in the first
		// slot). The stored arrays therefore stay distinct, although all four padded slots are
		// zero in both.
		addDatum("D:6150",new double[] {  674.374,   15.056,  405.346 });
		addDatum("CH1903+",new double[] {  674.374,   15.056,  405.346 });
		addDatum("D:6801",new double[] {  674.400,   15.100,  405.300 });
		addDatum("CH1903_BERN",new double[] {  674.400,   15.100,  405.300 });
		addDatum("D:6151",0,0,0,0,0,0,0);
		addDatum("D:6152",0,0,0,0,0,0,0);
		addDatum("D:6153",-133.63,-157.5,-158.62,0,0,0,0);
		addDatum("D:6155",-83,37,124,0,0,0,0);
		addDatum("D:6156",589,76,480,0,0,0,0);
		addDatum("D:6158",-0.465,372.095,171.736,0,0,0,0);
		addDatum("D:6159",-115.854,-99.0583,-152.462,0,0,0,0);
		addDatum("D:6161",27.5,14,186.4,0,0,0,0);
		addDatum("D:6162",-145.907,505.034,685.756,-1.162,2.347,1.592,6.342);
		addDatum("KOREAN_DATUM_1985",-145.907,505.034,685.756,-1.162,2.347,1.592,6.342);
		addDatum("D:6163",0,0,0,0,0,0,0);
		addDatum("D:6164",-76,-138,67,0,0,0,0);
		addDatum("D:6165",-173,253,27,0,0,0,0);
		addDatum("D:6166",0,0,0,0,0,0,0);
		addDatum("D:6167",0,0,0,0,0,0,0);
		addTranslation("ACCRA",-170,33,326);
		addTranslation("D:6168",-170,33,326);
		addTranslation("LEIGON",-130,29,364);
		addTranslation("D:6250",-130,29,364);
		addDatum("D:6169",-115,118,426,0,0,0,0);
		addDatum("D:6172",0,0,0,0,0,0,0);
		addDatum("D:6173",0,0,0,0,0,0,0);
		addDatum("D:6175",-88,4,101,0,0,0,0);
		addDatum("D:6176",0,0,0,0,0,0,0);
		// Reversed rotations: slots 3 to 5 hold 0, -0.35, -0.79 in the call and -0.0, 0.35, 0.79
		// in the map.
		addInvertedDatum("D:6284",23.57,-140.95,-79.8,0,-0.35,-0.79,-0.22);
		addInvertedDatum("PULKOVO_1942",23.57,-140.95,-79.8,0,-0.35,-0.79,-0.22);
		// The same inversion on a "T:" key: 0, -0.35, -0.82 become -0.0, 0.35, 0.82, and the last
		// value -0.12 keeps its sign.
		addInvertedDatum("T:1267",23.92,-141.27,-80.9,0,-0.35,-0.82,-0.12);
		addDatum("D:6178",new double[] {   26.0, -121.0,  -78.0 });
		addDatum("PULKOVO_1942_83",new double[] {   26.0, -121.0,  -78.0 });
		// Uses addDatum, so its rotations -0.359, -0.053, 0.844 are kept as written, unlike the
		// inverted entries just above and below.
		addDatum("D:6179",33.4,-146.6,-76.3,-0.359,-0.053,0.844,-0.84);
		addDatum("PULKOVO_1942_58",33.4,-146.6,-76.3,-0.359,-0.053,0.844,-0.84);
		// Inverted: 0, 0, -0.13 in slots 3 to 5 become -0.0, -0.0, 0.13, and -0.22 stays.
		addInvertedDatum("D:6200",24.47,-130.89,-81.56,0,0,-0.13,-0.22);
		addInvertedDatum("PULKOVO_1995",24.47,-130.89,-81.56,0,0,-0.13,-0.22);
		addDatum("D:6180",0,0,0,0,0,0,0);
		addDatum("D:6181",-193,13.7,-39.3,-0.41,-2.933,2.688,0.43);
		addDatum("D:6182",-425,-169,81,0,0,0,0);
		addDatum("D:6183",-104,167,-38,0,0,0,0);
		addDatum("D:6184",-203,141,53,0,0,0,0);
		addDatum("D:6188",482.5,-130.6,564.6,-1.042,-0.214,-0.631,8.15);
		addDatum("D:6189",0,0,0,0,0,0,0);
		addDatum("D:6190",0,0,0,0,0,0,0);
		addDatum("D:6192",-206.1,-174.7,-87.7,0,0,0,0);
		addDatum("D:6193",-70.9,-151.8,-41.4,0,0,0,0);
		// These three entries share 0, 0, 0.814, -0.6 in the last four slots and differ only in
		// the translations. Names registered further down reuse them: QORNOQ_1927,
		// SCORESBYSUND_1952 and AMMASSALIK_1958.
		addDatum("D:6194",163.511,127.533,-159.789,0,0,0.814,-0.6);
		addDatum("D:6195",105,326,-102.5,0,0,0.814,-0.6);
		addDatum("D:6196",-45,417,-3.5,0,0,0.814,-0.6);
		addDatum("D:6201",-166,-15,204,0,0,0,0);
		addDatum("D:6202",-117.808,-51.536,137.784,0.303,0.446,0.234,-0.29);
		addDatum("D:6203",-134,-48,149,0,0,0,0);
		addDatum("D:6205",-43,-163,45,0,0,0,0);
		addDatum("D:6209",-143,-90,-294,0,0,0,0);
		addDatum("D:6210",-160,-6,-302,0,0,0,0);
		addTranslation("D:6266",-80.7,-132.5,41.1);
		addTranslation("M_PORALOKO",-80.7,-132.5,41.1);
		addDatum("D:6755");
		addDatum("DATUM_GEODESI_NASIONAL_1995");
		// The code key and the name key below both invert -0.364, -0.254, -0.689 to 0.364, 0.254,
		// 0.689. The last value -1.037 keeps its sign.
		addInvertedDatum("D:6238",-1.977,-13.06,-9.993,-0.364,-0.254,-0.689,-1.037);
		addInvertedDatum("INDONESIAN_DATUM_1974",-1.977,-13.06,-9.993,-0.364,-0.254,-0.689,-1.037);
		addTranslation("D:6211",-377.7,675.1,-52.2);
		addTranslation("BATAVIA",-377.7,675.1,-52.2);
		addTranslation("D:6813",-377,681,-50);
		addTranslation("BATAVIA_JAKARTA",-377,681,-50);
		// The same three offsets appear under D:6125 and SAMBOJA through the seven-value branch,
		// and under this key through addTranslation. All three stored arrays have equal contents.
		addTranslation("D:6613",-404.78,685.68,45.47);
		addTranslation("GUNUNG_SEGARA",-404.78,685.68,45.47);
		addTranslation("D:6820",-403,684,41);
		addTranslation("GUNUNG_SEGARA_JAKARTA",-403,684,41);
		// D:6294 and SEGORA hold the same offsets as D:6820, each in a separate array.
		addTranslation("D:6294",-403,684,41);
		addTranslation("SEGORA",-403,684,41);
		// Four keys receive the same padded translation, each built from its own literal array.
		addDatum("D:6257",new double[] { -587.8,  519.75, 145.76 });
		addDatum("MAKASSAR",new double[] { -587.8,  519.75, 145.76 });
		addDatum("D:6804",new double[] { -587.8,  519.75, 145.76 });
		addDatum("MAKASSAR_JAKARTA",new double[] { -587.8,  519.75, 145.76 });
		addDatum("D:6212",31.95,300.99,419.19,0,0,0,0);
		addDatum("D:6213",-106,-87,188,0,0,0,0);
		addDatum("D:6214",15.8,-154.4,-82.3,0,0,0,0);
		addDatum("D:6216",-73,213,296,0,0,0,0);
		addDatum("D:6218",307,304,-318,0,0,0,0);
		addDatum("D:6219",-384,664,-48,0,0,0,0);
		addDatum("D:6220",-50.9,-347.6,-231,0,0,0,0);
		addDatum("D:6221",-148,136,90,0,0,0,0);
		addDatum("D:6222",-136,-108,-292,0,0,0,0);
		addDatum("D:6223",-263,6,431,0,0,0,0);
		addTranslation("D:6225",-206.05,168.28,-3.82);
		addTranslation("CORREGO_ALEGRE",-206.05,168.28,-3.82);
		addTranslation("CHUA",-134,229,-29);
		addTranslation("D:6224",-134,229,-29);
		// Zero translations through addTranslation also give a fresh all-zero array, not
		// zeroParams.
		addTranslation("SISTEMA_DE_REFERENCIA_GEOCENTRICO_PARA_AMERICA_DEL_SUR_2000",0,0,0);
		addTranslation("D:6674",0,0,0);
		addTranslation("SISTEMA_DE_REFERENCIA_GEOCENTRICO_PARA_AMERICA_DEL_SUR_1995",0,0,0);
		addTranslation("D:6170",0,0,0);
		// Five keys carry these offsets, registered in this order. None of them repeats a key, so
		// order does not change what is stored.
		addTranslation("SOUTH_AMERICAN_DATUM_1969",-67.35,3.88,-38.22);
		addTranslation("D:6618",-67.35,3.88,-38.22);
		addTranslation("D:6291",-67.35,3.88,-38.22);
		addTranslation("SOUTH_AMERICAN_DATUM_1969_96",-67.35,3.88,-38.22);
		addTranslation("D:1075",-67.35,3.88,-38.22);
		addTranslation("ARATU",-151.99,287.04,-147.45);
		addTranslation("D:6208",-151.99,287.04,-147.45);
		addTranslation("D:6248",-288,175,-376);
		addTranslation("PROVISIONAL_SOUTH_AMERICAN_DATUM_1956",-288,175,-376);
		addTranslation("MARCO_GEODESICO_NACIONAL_DE_BOLIVIA",0,0,0);
		addTranslation("D:1063",0,0,0);
		// Seven-value entry under a code key and a name key, stored without inversion.
		addDatum("D:6227",-83.58,-397.54,458.78,-17.595,-2.847,4.256,3.225);
		addDatum("DEIR_EZ_ZOR",-83.58,-397.54,458.78,-17.595,-2.847,4.256,3.225);
		addTranslation("D:6229",-130,110,-13);
		addTranslation("EGYPT_1907",-130,110,-13);
		addTranslation("D:6706",-146.21,112.63,4.05);
		addTranslation("EGYPT_GULF_OF_SUEZ_S_650_TL",-146.21,112.63,4.05);
		addDatum("D:6232",-346,-1,224,0,0,0,0);
		addDatum("D:6233",-133,-321,50,0,0,0,0);
		addDatum("D:6237",52.17,-71.82,-14.9,0,0,0,0);
		addDatum("JAMAICA_1969",new double[] { 70.0, 207.0, 389.5 });
		addDatum("D:6242",new double[] { 70.0, 207.0, 389.5 });
		addDatum("D:6244",new double[] {    -97.0,   787.0,    86.0 });
		addDatum("D:6245",new double[] {    -11.0,   851.0,     5.0 });
		addDatum("KERTAU_1968",new double[] {    -11.0,   851.0,     5.0 });
		addDatum("D:6247",new double[] {  -273.5,  110.6, -357.9 });
		addDatum("D:6251",-90,40,88,0,0,0,0);
		addDatum("D:6254",16,196,93,0,0,0,0);
		addDatum("D:6255",-333,-222,114,0,0,0,0);
		addDatum("D:6256",41,-220,-134,0,0,0,0);
		addTranslation("D:6230",-87,-98,-121);
		addTranslation("EUROPEAN_DATUM_1950",-87,-98,-121);
		// A "T:" key with nonzero values in slots 5 and 6 only, beyond the translations. It is
		// stored as written.
		addDatum("T:1784",-84.1,-101.8,-129.7,0,0,0.468,1.05);
		addTranslation("D:6668",-86,-98,-119);
		addTranslation("EUROPEAN_DATUM_1979",-86,-98,-119);
		addDatum("D:6231",-83.11,-97.38,-117.22,0.0276,-0.2167,0.2147,0.1218);
		addDatum("EUROPEAN_DATUM_1987",-83.11,-97.38,-117.22,0.0276,-0.2167,0.2147,0.1218);
		addDatum("D:6258");
		addDatum("EUROPEAN_TERRESTRIAL_REFERENCE_SYSTEM_1989");
		addTranslation("D:6154",-117,-132,-164);
		addTranslation("EUROPEAN_DATUM_1950_1977",-117,-132,-164);
		addTranslation("D:6132",-241.54,-163.64,396.06);
		addTranslation("FINAL_DATUM_1958",-241.54,-163.64,396.06);
		addDatum("D:6259",-254.1,-5.36,-100.29,0,0,0,0);
		addDatum("D:6260",-70.9,-151.8,-41.4,0,0,0,0);
		addDatum("D:6261",31,146,47,0,0,0,0);
		addDatum("D:6262",639,405,60,0,0,0,0);
		addDatum("D:6263",-92,-93,122,0,0,0,0);
		addDatum("D:6264",-252.95,-4.11,-96.38,0,0,0,0);
		addDatum("D:6265",-104.1,-49.1,-9.9,0.971,-2.917,0.714,-11.68);
		addDatum("MONTE_MARIO",-104.1,-49.1,-9.9,0.971,-2.917,0.714,-11.68);
		addDatum("D:6806",-104.1,-49.1,-9.9,0.971,-2.917,0.714,-11.68);
		addDatum("MONTE_MARIO_ROME",-104.1,-49.1,-9.9,0.971,-2.917,0.714,-11.68);
		addDatum("D:6670");
		addDatum("ISTITUTO_GEOGRAFICO_MILITAIRE_1995");
		addDatum("D:1132");
		addDatum("RETE_DINAMICA_NAZIONALE_2008");
		addDatum("D:6267",new double[] {   -8.0,  160.0,  176.0 });
		addDatum("NORTH_AMERICAN_DATUM_1927",new double[] {   -8.0,  160.0,  176.0 });
		addDatum("D:6269",0,0,0,0,0,0,0);
		addDatum("D:6270",-243,-192,477,0,0,0,0);
		addDatum("D:6271",-10,375,165,0,0,0,0);
		addDatum("D:6272",59.47,-5.04,187.44,0.47,-0.1,1.024,-4.5993);
		addDatum("D:6273",278.3,93,474.5,7.889,0.05,-6.61,6.21);
		addDatum("D:6274",-223.237,110.193,36.649,0,0,0,0);
		// Four names and codes share one translation. Each call allocates, so no two keys hold the
		// same array object.
		addTranslation("NOUVELLE_TRIANGULATION_FRANCAISE",-168,-60,320);
		addTranslation("NOUVELLE_TRIANGULATION_FRANCAISE_PARIS",-168,-60,320);
		addTranslation("D:6807",-168,-60,320);
		addTranslation("D:6275",-168,-60,320);
		addTranslation("RESEAU_GEODESIQUE_FRANCAIS_1993",0,0,0);
		addTranslation("D:6171",0,0,0);
		addTranslation("ANCIENNE_TRIANGULATION_FRANCAISE",1127,22,57);
		addTranslation("D:6901",1127,22,57);
		addTranslation("ANCIENNE_TRIANGULATION_DES_INGENIEURS",1127,22,57);
		// A "D:" key whose suffix is not numeric. The "EPSG:" path can still build it, because
		// createTransform appends whatever text follows the prefix.
		addTranslation("D:ATIG",1127,22,57);
		// All seven slots are nonzero. addDatum neither reorders nor rescales them, so the name
		// key on the next line ends up with an equal array.
		addDatum("D:6277",446.448,-125.157,542.060,0.1502,0.2470,0.8421,-20.4894);
		addDatum("OSGB_1936",446.448,-125.157,542.060,0.1502,0.2470,0.8421,-20.4894);
		addDatum("D:6281",-275.722,94.7824,340.894,-8.001,-4.42,-11.821,1.0);
		addDatum("PALESTINE_1923",-275.722,94.7824,340.894,-8.001,-4.42,-11.821,1.0);
		addDatum("D:6282",-148,51,-291,0,0,0,0);
		addDatum("D:6283",0,0,0,0,0,0,0);
		addDatum("D:6285",-128,-283,22,0,0,0,0);
		addDatum("D:6287",164,138,-189,0,0,0,0);
		addDatum("D:6289",565.417,50.3319,465.552,-0.398957,0.343988,-1.8774,4.0725);
		addDatum("AMERSFOORT",565.417,50.3319,465.552,-0.398957,0.343988,-1.8774,4.0725);
		addDatum("D:6292",-355,21,72,0,0,0,0);
		addDatum("D:6293",616,97,-251,0,0,0,0);
		addDatum("D:6297",-189,-242,-91,0,0,0,0);

		addDatum("TIMBALAI_1948",-533.4,669.2,-52.5,0,0,4.28,9.4);
		addDatum("D:6298",-533.4,669.2,-52.5,0,0,4.28,9.4);
		addDatum("D:6299",482.5,-130.6,564.6,-1.042,-0.214,-0.631,8.15);
		// Differs from D:6299 only in the first three slots (482.53, -130.596, 564.557). The
		// remaining four values are equal.
		addDatum("D:6300",482.53,-130.596,564.557,-1.042,-0.214,-0.631,8.15);
		addDatum("GEODETIC_DATUM_OF_1965",482.53,-130.596,564.557,-1.042,-0.214,-0.631,8.15);
		addDatum("D:6301",-148,507,685,0,0,0,0);
		addDatum("D:6302",new double[] {  -61.702,  284.488,  472.052 });
		addDatum("TRINIDAD_1903",new double[] {  -61.702,  284.488,  472.052 });
		addDatum("D:6304",-73,-247,227,0,0,0,0);
		addDatum("D:6307",-186,-93,310,0,0,0,0);
		addDatum("D:6309",-155,171,37,0,0,0,0);
		addDatum("D:6311",-265,120,-358,0,0,0,0);

		// Inverted: -0.336570, 0.456955, -1.842183 are stored as 0.336570, -0.456955, 1.842183,
		// and -1.2747 is kept.
		addInvertedDatum("D:6313",-106.868628,52.297783,-103.723893,-0.336570,0.456955,-1.842183,-1.2747);
		addInvertedDatum("RESEAU_NATIONAL_BELGE_1972",-106.868628,52.297783,-103.723893,-0.336570,0.456955,-1.842183,-1.2747);

		addDatum("D:6314",598.1,73.7,418.2,0.202,0.045,-2.455,6.7);
		addDatum("D:6315",-23,259,-9,0,0,0,0);

		addDatum("D:6316",new double[] {  103.25, -100.4,    -307.19 });
		addDatum("DEALUL_PISCULUI_1930",new double[] {  103.25, -100.4,    -307.19 });

		addDatum("D:6317",new double[] { 28.0, -121.0, -77.0 });
		addDatum("DEALUL_PISCULUI_1970",new double[] { 28.0, -121.0, -77.0 });

		addTranslation("D:6318",-3.2,-5.7,2.8);
		addTranslation("NATIONAL_GEODETIC_NETWORK",-3.2,-5.7,2.8);

		addTranslation("D:6319",-20.8,11.3,2.4);
		addTranslation("KUWAIT_UTILITY",-20.8,11.3,2.4);

		// The name key is registered before its code key. Because the keys differ, this order has
		// no effect on either lookup.
		addDatum("KUWAIT_OIL_COMPANY",new double[] {  -294.7, -200.1,    525.5 });
		addDatum("D:6246",new double[] {  -294.7, -200.1,    525.5 });

		// Zero first and second translations with nonzero slots 2, 5 and 6. addDatum stores the
		// array as is, and WGS_1972 and D:6720 get the same contents.
		addDatum("D:6322",0,0,4.5,0,0.0,0.554,0.2263);
		addDatum("D:6324",0,0,1.9,0,0.0,0.814,-0.38);
		addDatum("D:6601",-255,-15,71,0,0,0,0);
		addDatum("D:6602",725,685,536,0,0,0,0);
		addDatum("D:6603",72,213.7,93,0,0,0,0);
		addDatum("D:6604",174,359,365,0,0,0,0);
		addDatum("D:6605",9,183,236,0,0,0,0);
		addDatum("D:6606",-149,128,296,0,0,0,0);
		addDatum("D:6607",195.671,332.517,274.607,0,0,0,0);
		addDatum("D:6611",-162.619,-276.959,-161.764,0.067753,-2.24365,-1.15883,-1.09425);
		addDatum("D:6612",0,0,0,0,0,0,0);
		addDatum("D:6614",-119.425,-303.659,-11.0006,1.1643,0.174458,1.09626,3.65706);
		addDatum("D:6615",-499,-249,314,0,0,0,0);
		addDatum("D:6616",-289,-124,60,0,0,0,0);

		addDatum("D:6619",0,0,0,0,0,0,0);
		addDatum("D:6620",-106,-129,165,0,0,0,0);
		addDatum("D:6621",137,248,-430,0,0,0,0);
		addDatum("D:6622",-467,-16,-300,0,0,0,0);
		addDatum("D:6623",-186,230,110,0,0,0,0);
		addDatum("D:6624",2,2,-2,0,0,0,0);
		addDatum("D:6625",186,482,151,0,0,0,0);
		// Large magnitudes such as -1262 pass through unchanged; no helper validates ranges.
		// REUNION_1947 repeats these values.
		addDatum("D:6626",94,-948,-1262,0,0,0,0);
		addDatum("D:6627",0,0,0,0,0,0,0);
		addDatum("D:6628",162,117,154,0,0,0,0);
		addDatum("D:6629",72.438,345.918,79.486,1.6045,0.8823,0.5565,1.3746);
		addDatum("D:6630",84,274,65,0,0,0,0);
		addDatum("D:6631",145,-187,103,0,0,0,0);
		addDatum("D:6632",-382,-59,-262,0,0,0,0);
		addDatum("D:6633",335.47,222.58,-230.94,0,0,0,0);
		addDatum("D:6634",-11.64,-348.6,291.98,0,0,0,0);
		addDatum("IGN72_GRANDE_TERRE",-11.64,-348.6,291.98,0,0,0,0);
		addDatum("D:6635",-122.383,-188.696,103.344,3.5107,-4.9668,-5.7047,4.4798);
		addDatum("ST87_OUVEA",-122.383,-188.696,103.344,3.5107,-4.9668,-5.7047,4.4798);
		addDatum("D:6636",365,194,166,0,0,0,0);
		addDatum("D:6637",325,154,172,0,0,0,0);
		addDatum("D:6638",30,430,368,0,0,0,0);
		addDatum("D:6639",253,-132,-127,0,0,0,0);
		addDatum("D:6640",0,0,0,0,0,0,0);
		addDatum("D:6641",287.58,177.78,-135.41,0,0,0,0);
		addDatum("D:6642",-13,-348,292,0,0,0,0);
		addDatum("D:6643",-480.26,-438.32,-643.429,16.3119,20.1721,-4.0349,-111.7);
		addDatum("D:6644",-10.18,-350.43,291.37,0,0,0,0);
		addDatum("D:6645",0,0,0,0,0,0,0);
		addDatum("D:6660",982.609,552.753,-540.873,6.68163,-31.6115,-19.8482,16.805);
		addDatum("D:6661",0,0,0,0,0,0,0);
		addDatum("D:6663",-502.862,-247.438,312.724,0,0,0,0);
		addDatum("D:6664",-204.619,140.176,55.226,0,0,0,0);
		addDatum("D:6665",-106.226,166.366,-37.893,0,0,0,0);
		addDatum("D:6667",0,0,0,0,0,0,0);
		addDatum("D:6672",175,-38,113,0,0,0,0);
		addDatum("D:6673",174.05,-25.49,112.57,0,0,0.554,0.2263);
		addDatum("D:6675",-100,-248,259,0,0,0,0);
		addDatum("D:6678",44.585,-131.212,-39.544,0,0,0,0);
		addDatum("D:6679",-80.01,253.26,291.19,0,0,0,0);
		addDatum("D:6680",124.5,-63.5,-281,0,0,0,0);
		addDatum("D:6682",283.7,735.9,261.1,0,0,0,0);
		addDatum("PHILIPPINE_REFERENCE_SYSTEM_1992",-127.62,-67.24,-47.04,-3.068,4.903,1.578,-1.06);
		addDatum("D:6683",-127.62,-67.24,-47.04,-3.068,4.903,1.578,-1.06);
		addTranslation("LUZON_1911",-133,-77,-51);
		addTranslation("D:6253",-133,-77,-51);
		addDatum("D:6684",-133,-321,50,0,0,0,0);
		addDatum("D:6686",0,0,0,0,0,0,0);
		addDatum("D:6687",0.072,-0.507,-0.245,-0.0183,0.0003,-0.007,-0.0093);
		// Every slot holds a large value, including 186.074 in the last one. It is stored exactly,
		// with no scaling or checking.
		addDatum("D:6688",347.103,1078.12,2623.92,-33.8875,70.6773,-9.3943, 186.074);
		addDatum("D:6689",410.721,55.049,80.746,2.5779,2.3514, 0.6664,17.3311);
		addDatum("D:6691",215.525,149.593,176.229,-3.2624,-1.692,-1.1571,10.4773);
		addDatum("D:6692",217.037,86.959,23.956,0,0,0,0);
		addDatum("D:6693",0,-0.15,0.68,0,0,0,0);
		addDatum("D:6694",0,0,0,0,0,0,0);
		addDatum("D:6695",-103.746,-9.614,-255.95,0,0,0,0);
		addDatum("D:6698",145,-187,103,0,0,0,0);
		addDatum("D:6699",-770.1,158.4,-498.2,0,0,0,0);

		addDatum("D:6701",-79.9,-158,-168.9,0,0,0,0);
		addDatum("D:6702",0,0,0,0,0,0,0);
		addDatum("D:6707",114,-116,-333,0,0,0,0);
		addDatum("D:6708",-491,-22,435,0,0,0,0);
		addDatum("D:6709",145,75,-272,0,0,0,0);
		addDatum("D:6710",-320,550,-494,0,0,0,0);
		addDatum("D:6711",124,-234,-25,0,0,0,0);
		addDatum("D:6712",-205,107,53,0,0,0,0);
		addDatum("D:6713",-79,-129,145,0,0,0,0);

		addDatum("D:6714",-127,-769,472,0,0,0,0);
		addDatum("D:6715",-104,-129,239,0,0,0,0);
		addDatum("D:6716",298,-304,-375,0,0,0,0);
		addDatum("D:6717",-2,151,181,0,0,0,0);
		addDatum("D:6718",252,-209,-751,0,0,0,0);
		addDatum("D:6719",211,147,111,0,0,0,0);
		addDatum("D:6720",0,0,4.5,0,0,0.554,0.2263);
		addDatum("D:6721",265.025,384.929,-194.046,0,0,0,0);
		addDatum("D:6722",-794,119,-298,0,0,0,0);
		addDatum("D:6723",67.8,106.1,138.8,0,0,0,0);
		addDatum("D:6724",208,-435,-229,0,0,0,0);
		addDatum("D:6725",189,-79,-202,0,0,0,0);
		addDatum("D:6726",42,124,147,0,0,0,0);
		addDatum("D:6727",403,-81,277,0,0,0,0);
		addDatum("D:6728",-307,-92,127,0,0,0,0);
		addDatum("D:6729",185,165,42,0,0,0,0);
		addDatum("D:6730",170,42,84,0,0,0,0);
		addDatum("D:6731",51,391,-36,0,0,0,0);
		addDatum("D:6732",102,52,-38,0,0,0,0);
		addDatum("D:6733",276,-57,149,0,0,0,0);
		addDatum("D:6734",-632,438,-609,0,0,0,0);
		addDatum("D:6735",647,1777,-1124,0,0,0,0);
		addDatum("D:6736",260,12,-147,0,0,0,0);
		addDatum("D:6737",0,0,0,0,0,0,0);
		addDatum("D:6739",-156,-271,-189,0,0,0,0);
		addDatum("D:6740",0,0,1.5,0,0,0.076,0);
		addDatum("PARAMETROP_ZEMP_1990",0,0,1.5,0,0,0.076,0);
		addDatum("D:6742",0,0,0,0,0,0,0);
		addDatum("GEODETIC_DATUM_OF_MALAYSIA_2000",0,0,0,0,0,0,0);
		addDatum("D:6743",84.1,-320.1,218.7,0,0,0,0);
		addDatum("D:6747",0,0,0,0,0,0,0);
		addDatum("D:6748",51,391,-36,0,0,0,0);
		addDatum("D:6749",0,0,0,0,0,0,0);
		addDatum("D:6750",-56.263,16.136,-22.856,0,0,0,0);
		addDatum("D:6751",-11,851,5,0,0,0,0);
		addDatum("KERTAU_RSO",-11,851,5,0,0,0,0);
		addDatum("D:6752",51,391,-36,0,0,0,0);
		addDatum("D:6754",-208.406,-109.878,-2.5764,0,0,0,0);
		addDatum("D:6758",0,0,0,0,0,0,0);
		addDatum("D:6759",0,0,0,0,0,0,0);
		addDatum("CROATIAN_TERRESTRIAL_REFERENCE_SYSTEM",0,0,0,0,0,0,0);
		addDatum("D:6761",0,0,0,0,0,0,0);
		addDatum("D:6762",0,0,0,0,0,0,0);
		addDatum("D:6763",0,0,0,0,0,0,0);
		addDatum("D:6764",0,0,0,0,0,0,0);
		addDatum("D:6765");
		addDatum("SLOVENIA_GEODETIC_DATUM_1996");

		addDatum("D:6802",307,304,-318,0,0,0,0);

		addDatum("D:6805",682,-203,480,0,0,0,0);
		addDatum("MILITAR_GEOGRAPHISCHE_INSTITUT_FERRO",682,-203,480,0,0,0,0);

		addDatum("D:6810",-189,-242,-91,0,0,0,0);

		addDatum("D:6811",-73,-247,227,0,0,0,0);
		addDatum("D:6816",-263,6,431,0,0,0,0);
		addDatum("D:6817",278.3,93,474.5,7.889,0.05,-6.61,6.21);
		addDatum("D:6818",589,76,480,0,0,0,0);
		addDatum("D:6819",-186,-93,310,0,0,0,0);
		// All four Lisbon 1890 keys use addInvertedDatum: -1.090, 4.445, 4.487 are stored as
		// 1.090, -4.445, -4.487 while -4.43 stays.
		addInvertedDatum("D:6904",631.392,-66.551,481.442,-1.090,4.445,4.487,-4.43);
		addInvertedDatum("LISBON_1890_LISBON",631.392,-66.551,481.442,-1.090,4.445,4.487,-4.43);
		addInvertedDatum("D:6666",631.392,-66.551,481.442,-1.090,4.445,4.487,-4.43);
		addInvertedDatum("LISBON_1890",631.392,-66.551,481.442,-1.090,4.445,4.487,-4.43);
		// Translation-only "T:" key, so slots 3 to 6 are zero, unlike the inverted "T:" entries on
		// either side of it.
		addTranslation("T:1986",508.088,-191.042,565.223);
		addInvertedDatum("T:1990",631.392,-66.551,481.442,-1.090,4.445,4.487,-4.43);
		addTranslation("D:6207",-304.046,-60.576,103.640);
		addTranslation("LISBON_1937",-304.046,-60.576,103.640);
		addTranslation("D:6803",-304.046,-60.576,103.640);
		addTranslation("LISBON_1937_LISBON",-304.046,-60.576,103.640);
		// Same offsets as D:6207 and its aliases, under a "T:" key that only a matching normalized
		// name can reach.
		addTranslation("T:1984",-304.046,-60.576,103.640);
		addInvertedDatum("T:1988",631.392,-66.551,481.442,-1.090,4.445,4.487,-4.43);
		addDatum("D:1167",0,0,0,0,0,0,0);
		addDatum("BULGARIA_GEODETIC_SYSTEM_2005",0,0,0,0,0,0,0);
		// From here on, most entries are name keys alone. Each is normalized on its own,
		// independently of any code entry that carries the same numbers.
		addDatum("ABIDJAN_1987",-124.76,53,466.79,0,0,0,0);
		addDatum("ADINDAN",-166,-15,204,0,0,0,0);
		addDatum("AFGOOYE",-43,-163,45,0,0,0,0);
		addTranslation("D:6204",-143,-236,7);
		addTranslation("AIN_EL_ABD_1970",-143,-236,7);
		addDatum("AMERICAN_SAMOA_1962",-115,118,426,0,0,0,0);
		addDatum("AMMASSALIK_1958",-45,417,-3.5,0,0,0.814,-0.6);
		addDatum("ANTIGUA_1943",-255,-15,71,0,0,0,0);
		addDatum("ARC_1950",-143,-90,-294,0,0,0,0);
		addDatum("ARC_1960",-160,-6,-302,0,0,0,0);
		addDatum("ASCENSION_ISLAND_1958",-205,107,53,0,0,0,0);
		addDatum("AUSTRALIAN_ANTARCTIC_DATUM_1998",0,0,0,0,0,0,0);
		addDatum("AUSTRALIAN_GEODETIC_DATUM_1966",-117.808,-51.536,137.784,0.303,0.446,0.234,-0.29);
		addDatum("AUSTRALIAN_GEODETIC_DATUM_1984",-134,-48,149,0,0,0,0);
		addDatum("AYABELLE_LIGHTHOUSE",-79,-129,145,0,0,0,0);
		addDatum("AZORES_CENTRAL_ISLANDS_1948",-104,167,-38,0,0,0,0);
		addDatum("AZORES_CENTRAL_ISLANDS_1995",-106.226,166.366,-37.893,0,0,0,0);
		addDatum("AZORES_OCCIDENTAL_ISLANDS_1939",-425,-169,81,0,0,0,0);
		addDatum("AZORES_ORIENTAL_ISLANDS_1940",-203,141,53,0,0,0,0);
		addDatum("AZORES_ORIENTAL_ISLANDS_1995",-204.619,140.176,55.226,0,0,0,0);
		addDatum("BARBADOS_1938",31.95,300.99,419.19,0,0,0,0);
		addDatum("BEDUARAM",-106,-87,188,0,0,0,0);
		addDatum("BEIJING_1954",15.8,-154.4,-82.3,0,0,0,0);
		addDatum("BELLEVUE",-127,-769,472,0,0,0,0);
		addDatum("BERMUDA_1957",-73,213,296,0,0,0,0);
		addDatum("BERMUDA_2000",0,0,0,0,0,0,0);
		addDatum("BISSAU",-173,253,27,0,0,0,0);
		addDatum("BOGOTA_1975",307,304,-318,0,0,0,0);
		addDatum("BOGOTA_1975_BOGOTA",307,304,-318,0,0,0,0);
		addDatum("BUKIT_RIMPAH",-384,664,-48,0,0,0,0);
		// Repeats the D:1037 translation, but as seven explicit values, so it goes through the
		// length-seven branch. The stored contents equal the padded D:1037 array.
		addDatum("CADASTRE_1997",-381.788,-57.501,-256.673,0,0,0,0);
		addDatum("CAMACUPA",-50.9,-347.6,-231,0,0,0,0);
		addDatum("CAMPO_INCHAUSPE",-148,136,90,0,0,0,0);
		addDatum("CAMP_AREA_ASTRO",-104,-129,239,0,0,0,0);
		addDatum("CAPE",-136,-108,-292,0,0,0,0);
		addDatum("CAPE_CANAVERAL",-2,151,181,0,0,0,0);
		addDatum("CARTHAGE",-263,6,431,0,0,0,0);
		addDatum("CARTHAGE_PARIS",-263,6,431,0,0,0,0);
		addDatum("CENTRE_SPATIAL_GUYANAIS_1967",-186,230,110,0,0,0,0);
		addDatum("CHATHAM_ISLANDS_DATUM_1971",175,-38,113,0,0,0,0);
		addDatum("CHATHAM_ISLANDS_DATUM_1979",174.05,-25.49,112.57,0,0,0.554,0.2263);
		addDatum("COCOS_ISLANDS_1965",-491,-22,435,0,0,0,0);
		addDatum("COMBANI_1950",-382,-59,-262,0,0,0,0);
		addDatum("CONAKRY_1905",-23,259,-9,0,0,0,0);
		addDatum("CONGO_1960_POINTE_NOIRE",-148,51,-291,0,0,0,0);
		addDatum("DABOLA_1981",-83,37,124,0,0,0,0);
		addDatum("DATUM_73",-223.237,110.193,36.649,0,0,0,0);
		addDatum("DECEPTION_ISLAND",260,12,-147,0,0,0,0);
		addDatum("DEUTSCHES_HAUPTDREIECKSNETZ",598.1,73.7,418.2,0.202,0.045,-2.455,6.7);
		addDatum("DIEGO_GARCIA_1969",208,-435,-229,0,0,0,0);
		addDatum("DOMINICA_1945",725,685,536,0,0,0,0);
		addDatum("DOUALA_1948",-206.1,-174.7,-87.7,0,0,0,0);
		addDatum("EASTER_ISLAND_1967",211,147,111,0,0,0,0);
		addDatum("ESTONIA_1992",0.055,-0.541,-0.185,0.0183,-0.0003,-0.007,-0.014);
		addDatum("ESTONIA_1997",0,0,0,0,0,0,0);
		addDatum("EUROPEAN_LIBYAN_DATUM_1979",-115.854,-99.0583,-152.462,0,0,0,0);
		addDatum("FAHUD",-346,-1,224,0,0,0,0);
		addDatum("FATU_IVA_72",347.103,1078.12,2623.92,-33.8875,70.6773,-9.3943, 186.074);
		addDatum("FIJI_1956",265.025,384.929,-194.046,0,0,0,0);
		addDatum("FIJI_GEODETIC_DATUM_1986",0,0,4.5,0,0,0.554,0.2263);
		addDatum("FORT_MARIGOT",137,248,-430,0,0,0,0);
		addDatum("GANDAJIKA_1970",-133,-321,50,0,0,0,0);
		addDatum("GAN_1970",-133,-321,50,0,0,0,0);
		addDatum("GEOCENTRIC_DATUM_OF_AUSTRALIA_1994",0,0,0,0,0,0,0);
		addDatum("GEOCENTRIC_DATUM_OF_KOREA",0,0,0,0,0,0,0);
		addDatum("GRAND_CAYMAN_1959",67.8,106.1,138.8,0,0,0,0);
		addDatum("GREEK_GEODETIC_REFERENCE_SYSTEM_1987",-199.87,74.79,246.62,0,0,0,0);
		addDatum("GREENLAND_1996",0,0,0,0,0,0,0);
		addDatum("GRENADA_1953",72,213.7,93,0,0,0,0);
		addDatum("GUADELOUPE_1948",-467,-16,-300,0,0,0,0);
		addDatum("GUAM_1963",-100,-248,259,0,0,0,0);
		addDatum("GULSHAN_303",283.7,735.9,261.1,0,0,0,0);
		addDatum("HANOI_1972",-17.51,-108.32,-62.39,0,0,0,0);
		addDatum("HARTEBEESTHOEK94",0,0,0,0,0,0,0);
		addDatum("HELLE_1954",982.609,552.753,-540.873,6.68163,-31.6115,-19.8482,16.805);
		addDatum("HERAT_NORTH",-333,-222,114,0,0,0,0);
		addDatum("HITO_XVIII_1963",16,196,93,0,0,0,0);
		addDatum("HONG_KONG_1963_67",-156,-271,-189,0,0,0,0);
		addDatum("HONG_KONG_1980",-162.619,-276.959,-161.764,0.067753,-2.24365,-1.15883,-1.09425);
		// Same seven values as D:1024 at the top of the table, stored in a separate array.
		addDatum("HUNGARIAN_DATUM_1909",595.48,121.69,515.35,4.115,-2.9383,0.853,-3.408);
		addDatum("HUNGARIAN_DATUM_1972",52.17,-71.82,-14.9,0,0,0,0);
		addDatum("IGN53_MARE",287.58,177.78,-135.41,0,0,0,0);
		addDatum("IGN56_LIFOU",335.47,222.58,-230.94,0,0,0,0);
		addDatum("IGN63_HIVA_OA",410.721,55.049,80.746,2.5779,2.3514, 0.6664,17.3311);
		addDatum("IGN72_NUKU_HIVA",84,274,65,0,0,0,0);
		addDatum("IGN_1962_KERGUELEN",145,-187,103,0,0,0,0);
		addDatum("INDIAN_1960",198,881,317,0,0,0,0);
		addDatum("INSTITUT_GEOGRAPHIQUE_DU_CONGO_BELGE_1955",-79.9,-158,-168.9,0,0,0,0);
		addDatum("IRAQI_GEOSPATIAL_REFERENCE_SYSTEM",0,0,0,0,0,0,0);
		addDatum("IRAQ_KUWAIT_BOUNDARY_DATUM_1992",0,0,0,0,0,0,0);
		addDatum("IRENET95",0,0,0,0,0,0,0);
		addDatum("IWO_JIMA_1945",145,75,-272,0,0,0,0);
		addDatum("JAMAICA_2001",0,0,0,0,0,0,0);
		addDatum("JAPANESE_GEODETIC_DATUM_2000",0,0,0,0,0,0,0);
		addDatum("JEDNOTNE_TRIGONOMETRICKE_SITE_KATASTRALNI",589,76,480,0,0,0,0);
		addDatum("JOHNSTON_ISLAND_1961",189,-79,-202,0,0,0,0);
		addDatum("JOUIK_1961",-80.01,253.26,291.19,0,0,0,0);

		addDatum("K0_1949",145,-187,103,0,0,0,0);
		addDatum("KANDAWALA",-97,787,86,0,0,0,0);
		addDatum("KARBALA_1979",84.1,-320.1,218.7,0,0,0,0);
		addDatum("KATANGA_1955",-103.746,-9.614,-255.95,0,0,0,0);
		addDatum("KOREAN_DATUM_1995",0,0,0,0,0,0,0);
		addDatum("KUSAIE_1951",647,1777,-1124,0,0,0,0);
		addDatum("LAO_NATIONAL_DATUM_1997",44.585,-131.212,-39.544,0,0,0,0);
		addDatum("LATVIA_1992",0,0,0,0,0,0,0);
		addDatum("LA_CANOA",-273.5,110.6,-357.9,0,0,0,0);
		addDatum("LE_POUCE_1934",-770.1,158.4,-498.2,0,0,0,0);
		addDatum("LIBERIA_1964",-90,40,88,0,0,0,0);
		addDatum("LIBYAN_GEODETIC_DATUM_2006",-208.406,-109.878,-2.5764,0,0,0,0);
		addDatum("LITHUANIA_1994_ETRS89",0,0,0,0,0,0,0);
		addDatum("LITTLE_CAYMAN_1961",42,124,147,0,0,0,0);
		addDatum("LOCODJO_1965",-125,53,467,0,0,0,0);
		addDatum("LUXEMBOURG_1930",-193,13.7,-39.3,-0.41,-2.933,2.688,0.43);
		addDatum("MAHE_1971",41,-220,-134,0,0,0,0);
		addDatum("MALONGO_1987",-254.1,-5.36,-100.29,0,0,0,0);
		addDatum("MANOCA",-70.9,-151.8,-41.4,0,0,0,0);
		addDatum("MANOCA_1962",-70.9,-151.8,-41.4,0,0,0,0);
		addDatum("MARCO_GEOCENTRICO_NACIONAL_DE_REFERENCIA",0,0,0,0,0,0,0);
		addDatum("MARCUS_ISLAND_1952",124,-234,-25,0,0,0,0);
		addDatum("MARSHALL_ISLANDS_1960",102,52,-38,0,0,0,0);
		addDatum("MARTINIQUE_1938",186,482,151,0,0,0,0);
		addDatum("MASSAWA",639,405,60,0,0,0,0);
		addDatum("MAUPITI_83",217.037,86.959,23.956,0,0,0,0);
		addDatum("MAURITANIA_1999",0,0,0,0,0,0,0);
		addDatum("MERCHICH",31,146,47,0,0,0,0);

		addDatum("MEXICAN_DATUM_OF_1993",0,0,0,0,0,0,0);
		addDatum("MHAST",-252.95,-4.11,-96.38,0,0,0,0);
		addDatum("MIDWAY_1961",403,-81,277,0,0,0,0);
		addDatum("MINNA",-92,-93,122,0,0,0,0);
		addDatum("MONTSERRAT_1958",174,359,365,0,0,0,0);
		addDatum("MOOREA_87",215.525,149.593,176.229,-3.2624,-1.692,-1.1571,10.4773);
		addDatum("MOP78",253,-132,-127,0,0,0,0);
		addDatum("MOZNET_ITRF94",0,0,0,0,0,0,0);
		addDatum("NAD83_CANADIAN_SPATIAL_REFERENCE_SYSTEM",0,0,0,0,0,0,0);
		addDatum("NAD83_HIGH_ACCURACY_REGIONAL_NETWORK",0,0,0,0,0,0,0);
		addDatum("NAD83_NATIONAL_SPATIAL_REFERENCE_SYSTEM_2007",0,0,0,0,0,0,0);
		addDatum("NAHRWAN_1967",-243,-192,477,0,0,0,0);
		addDatum("NAKHL_E_GHANEM",0,-0.15,0.68,0,0,0,0);
		addDatum("NAPARIMA_1955",-0.465,372.095,171.736,0,0,0,0);
		addDatum("NAPARIMA_1972",-10,375,165,0,0,0,0);
		addDatum("NEA74_NOUMEA",-10.18,-350.43,291.37,0,0,0,0);
		addDatum("NEW_ZEALAND_GEODETIC_DATUM_1949",59.47,-5.04,187.44,0.47,-0.1,1.024,-4.5993);
		addDatum("NEW_ZEALAND_GEODETIC_DATUM_2000",0,0,0,0,0,0,0);
		addDatum("NGO_1948",278.3,93,474.5,7.889,0.05,-6.61,6.21);
		addDatum("NGO_1948_OSLO",278.3,93,474.5,7.889,0.05,-6.61,6.21);
		addDatum("NORD_SAHARA_1959",-186,-93,310,0,0,0,0);
		addDatum("NORD_SAHARA_1959_PARIS",-186,-93,310,0,0,0,0);
		addDatum("NORTH_AMERICAN_DATUM_1983",0,0,0,0,0,0,0);
		addDatum("NOUAKCHOTT_1965",124.5,-63.5,-281,0,0,0,0);
		addDatum("OLD_HAWAIIAN",61,-285,-181,0,0,0,0);
		// Same values as D:6188, D:6299 and TM65, so all four keys resolve to equal parameters.
		addDatum("OSNI_1952",482.5,-130.6,564.6,-1.042,-0.214,-0.631,8.15);
		addDatum("PAMPA_DEL_CASTILLO",27.5,14,186.4,0,0,0,0);
		addDatum("PDO_SURVEY_DATUM_1993",-180.624,-225.516,173.919,-0.81,-1.898,8.336,16.7101);
		addDatum("PETRELS_1972",365,194,166,0,0,0,0);
		addDatum("PHOENIX_ISLANDS_1966",298,-304,-375,0,0,0,0);
		addDatum("PICO_DE_LAS_NIEVES_1984",-307,-92,127,0,0,0,0);
		addDatum("PITCAIRN_1967",185,165,42,0,0,0,0);
		addDatum("PITCAIRN_2006",0,0,0,0,0,0,0);
		addDatum("POINTE_GEOLOGIE_PERROUD_1950",325,154,172,0,0,0,0);
		addDatum("POINT_58",-106,-129,165,0,0,0,0);
		addDatum("POPULAR_VISUALISATION_DATUM",0,0,0,0,0,0,0);
		addDatum("PORTO_SANTO_1936",-499,-249,314,0,0,0,0);
		addDatum("PORTO_SANTO_1995",-502.862,-247.438,312.724,0,0,0,0);
		addDatum("POSICIONES_GEODESICAS_ARGENTINAS",0,0,0,0,0,0,0);
		addDatum("POSICIONES_GEODESICAS_ARGENTINAS_1994",0,0,0,0,0,0,0);
		addDatum("POSICIONES_GEODESICAS_ARGENTINAS_1998",0,0,0,0,0,0,0);
		addDatum("PUERTO_RICO",11,72,-101,0,0,0,0);
		addDatum("QATAR_1974",-128,-283,22,0,0,0,0);
		addDatum("QATAR_NATIONAL_DATUM_1995",-119.425,-303.659,-11.0006,1.1643,0.174458,1.09626,3.65706);
		addDatum("QORNOQ",164,138,-189,0,0,0,0);
		addDatum("QORNOQ_1927",163.511,127.533,-159.789,0,0,0.814,-0.6);
		addDatum("RASSADIRAN",-133.63,-157.5,-158.62,0,0,0,0);
		addDatum("RED_GEODESICA_DE_CANARIAS_1995",0,0,0,0,0,0,0);
		addDatum("RED_GEODESICA_VENEZOLANA",0,0,0,0,0,0,0);
		addDatum("RESEAU_DE_REFERENCE_DES_ANTILLES_FRANCAISES_1991",0,0,0,0,0,0,0);

		addDatum("RESEAU_GEODESIQUE_DE_LA_POLYNESIE_FRANCAISE",0.072,-0.507,-0.245,-0.0183,0.0003,-0.007,-0.0093);
		addDatum("RESEAU_GEODESIQUE_DE_LA_RDC_2005",0,0,0,0,0,0,0);
		addDatum("RESEAU_GEODESIQUE_DE_LA_REUNION_1992",0,0,0,0,0,0,0);
		addDatum("RESEAU_GEODESIQUE_DE_MAYOTTE_2004",0,0,0,0,0,0,0);
		addDatum("RESEAU_GEODESIQUE_DE_NOUVELLE_CALEDONIE_91_93",0,0,0,0,0,0,0);
		addDatum("RESEAU_GEODESIQUE_DE_SAINT_PIERRE_ET_MIQUELON_2006",0,0,0,0,0,0,0);
		addDatum("RESEAU_GEODESIQUE_FRANCAIS_GUYANE_1995",2,2,-2,0,0,0,0);
		addDatum("RESEAU_GEODESIQUE_NOUVELLE_CALEDONIE_1991",0,0,0,0,0,0,0);
		addDatum("REUNION_1947",94,-948,-1262,0,0,0,0);
		addDatum("ROSS_SEA_REGION_GEODETIC_DATUM_2000",0,0,0,0,0,0,0);
		addDatum("SAINT_PIERRE_ET_MIQUELON_1950",30,430,368,0,0,0,0);
		// Matches D:6125 through the seven-value branch and GUNUNG_SEGARA through addTranslation;
		// the stored contents are equal.
		addDatum("SAMBOJA",-404.78,685.68,45.47,0,0,0,0);
		addDatum("SANTO_1965",170,42,84,0,0,0,0);
		addDatum("SAPPER_HILL_1943",-355,21,72,0,0,0,0);
		addDatum("SCHWARZECK",616,97,-251,0,0,0,0);
		addDatum("SCORESBYSUND_1952",105,326,-102.5,0,0,0.814,-0.6);
		addDatum("SELVAGEM_GRANDE",-289,-124,60,0,0,0,0);
		addDatum("SERBIAN_REFERENCE_NETWORK_1998",0,0,0,0,0,0,0);
		addDatum("SIERRA_LEONE_1968",-88,4,101,0,0,0,0);
		addDatum("SOLOMON_1968",252,-209,-751,0,0,0,0);
		addDatum("SOUTH_GEORGIA_1968",-794,119,-298,0,0,0,0);
		addDatum("SOUTH_YEMEN",-76,-138,67,0,0,0,0);
		addDatum("ST71_BELEP",-480.26,-438.32,-643.429,16.3119,20.1721,-4.0349,-111.7);
		addDatum("ST84_ILE_DES_PINS",-13,-348,292,0,0,0,0);
		addDatum("ST_HELENA_1971",-320,550,-494,0,0,0,0);
		addDatum("ST_KITTS_1955",9,183,236,0,0,0,0);
		addDatum("ST_LUCIA_1955",-149,128,296,0,0,0,0);
		addDatum("ST_VINCENT_1945",195.671,332.517,274.607,0,0,0,0);
		addDatum("SWEREF99",0,0,0,0,0,0,0);
		addDatum("SWISS_TERRESTRIAL_REFERENCE_FRAME_1995",0,0,0,0,0,0,0);
		// Same translation as D:6156 and JEDNOTNE_TRIGONOMETRICKE_SITE_KATASTRALNI, with zeros in
		// the last four slots.
		addDatum("S_JTSK_FERRO",589,76,480,0,0,0,0);
		addDatum("TAHAA_54",72.438,345.918,79.486,1.6045,0.8823,0.5565,1.3746);
		addDatum("TAHITI_52",162,117,154,0,0,0,0);
		addDatum("TAIWAN_DATUM_1997",0,0,0,0,0,0,0);
		addDatum("TANANARIVE_1925",-189,-242,-91,0,0,0,0);
		addDatum("TANANARIVE_1925_PARIS",-189,-242,-91,0,0,0,0);
		addDatum("TERN_ISLAND_1961",114,-116,-333,0,0,0,0);
		addDatum("TETE",219.315,168.975,-166.145,0.198,5.926,-2.356,-57.104);
		addDatum("TM65",482.5,-130.6,564.6,-1.042,-0.214,-0.631,8.15);
		addDatum("TOKYO",-148,507,685,0,0,0,0);
		addDatum("TRISTAN_1968",-632,438,-609,0,0,0,0);
		addDatum("VANUA_LEVU_1915",51,391,-36,0,0,0,0);
		addDatum("VITI_LEVU_1912",51,391,-36,0,0,0,0);
		addDatum("VITI_LEVU_1916",51,391,-36,0,0,0,0);
		addDatum("VOIROL_1875",-73,-247,227,0,0,0,0);
		addDatum("VOIROL_1875_PARIS",-73,-247,227,0,0,0,0);
		addDatum("WAKE_ISLAND_1952",276,-57,149,0,0,0,0);
		// Same seven values as D:6322, so this name and that code produce equal parameter arrays.
		addDatum("WGS_1972",0,0,4.5,0,0,0.554,0.2263);
		addDatum("WGS_1972_TRANSIT_BROADCAST_EPHEMERIS",0,0,1.9,0,0,0.814,-0.38);
		addDatum("YACARE",-155,171,37,0,0,0,0);
		addDatum("YEMEN_NATIONAL_GEODETIC_NETWORK_1996",0,0,0,0,0,0,0);
		// Last registration. After this the map is only read, by createTransform.
		addDatum("ZANDERIJ",-265,120,-358,0,0,0,0);
	}
}
