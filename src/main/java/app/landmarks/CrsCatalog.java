/*
 * Builds an in-memory catalog of coordinate reference systems and answers lookups by code or name.
 * A private constructor fills two lists, geographic systems first and projected ones second, and
 * the two static factories decide whether the projected half is loaded. Systems registered through
 * addEntry become CsDefinition objects searched by findEntry. Systems registered through addAlias
 * become string arrays of normalized keys ending in a WKT text, searched only by findCode. Both
 * lookups pass the candidate through CrsRegistry.normalizeKey, scan in insertion order and return
 * the first hit or null, so registration order decides which record wins when keys collide. The
 * lists are filled only during construction; nothing here adds or removes records later.
 */
package app.landmarks;

import java.util.ArrayList;

/**
 * Instances can only come from createFull and createBasic, because the constructor is private.
 * After construction no method here changes entries or aliases, so a built catalog's contents stay
 * fixed. ArrayList itself adds no synchronization.
 */
public class CrsCatalog
{
    /**
     * Holds the structured definitions added by addEntry, geographic ones first and projected ones
     * after, because the constructor calls the two fill methods in that order. findEntry walks it
     * front to back, so for a key that two entries both match, the earlier one is returned. In a
     * full catalog a geographic entry therefore shadows a projected one that accepts the same key.
     */
    private final ArrayList<CsDefinition> entries = new ArrayList<>();
    /**
     * Each element is one addAlias call. Positions 0 to length−2 are normalized lookup keys, and
     * the last position is the WKT text that findCode returns. Keeping keys and text in one array
     * ties them together without a map, at the cost of a linear scan over every array and key on
     * each lookup. This list is separate from entries, so a system stored here is invisible to
     * findEntry.
     */
    private final ArrayList<String[]> aliases = new ArrayList<>();

    /**
     * Fills the lists once; the flags only skip whole groups. Projected entries name their
     * geographic base by code through setGeogCrsName, and each such code used in
     * addProjectedSystems is created in addGeographicSystems. A catalog with projected systems but
     * no geographic ones would therefore hold projected records whose base is absent. Neither
     * factory asks for that combination.
     */
    private CrsCatalog(boolean includeGeographic, boolean includeProjected)
    {
        // Geographic systems go in first so that, in both lists, they sit ahead of everything
        // added by addProjectedSystems. A lookup that could match both kinds returns the
        // geographic record.
        if (includeGeographic) addGeographicSystems();
        // Skipped by createBasic. In that case every projected addEntry and every PROJCS alias is
        // missing, and lookups for projected codes such as EPSG:27700 or EPSG:3857 return null.
        if (includeProjected) addProjectedSystems();
    }

    /**
     * Each call builds a new catalog and creates every definition object and alias array again.
     * Callers that look up often should keep the returned instance rather than build one per
     * lookup.
     */
    public static CrsCatalog createFull()
    {
        return new CrsCatalog(true, true);
    }

    /**
     * Loads only the geographic half, that is the entries and aliases from addGeographicSystems.
     * findEntry for EPSG:4326 is still searched among the geographic entries.
     * findCode("EPSG:27700") returns null, because the British National Grid alias is only added
     * with the projected set.
     */
    public static CrsCatalog createBasic()
    {
        return new CrsCatalog(true, false);
    }

    // Returns the last element (the WKT definition) of the first alias array with a matching key.
    public String findCode(String candidate)
    {
        // The stored alias keys went through the same normalizeKey call in addAlias, so whatever
        // normalizeKey changes is applied identically to the stored keys and to this candidate.
        // The comparison below therefore sees both sides in one form.
        String key = CrsRegistry.normalizeKey(candidate);
        // A null from normalizeKey ends the lookup at once, so a null key is never compared
        // against stored key slots.
        if (key == null) return null;
        // Arrays are scanned in the order addAlias stored them. Geographic aliases are checked
        // before projected ones, and for a key registered twice the first registration wins.
        for (String[] pair : aliases)
        {
            // The bound pair.length − 1 stops before the WKT text, so the definition itself is
            // never treated as a key. For a three-element array {code key, name key, WKT} the loop
            // checks indices 0 and 1 only. An array of one or zero elements checks nothing and can
            // never match.
            for (int i = 0; i < pair.length - 1; i++)
            {
                // Case is ignored on top of normalization, so a candidate that differs from a
                // stored key only in letter case still matches. A null-safe comparison matters
                // here because a stored key slot holds whatever normalizeKey returned at
                // registration, and normalizeKey can return null.
                if (StringUtils.equalsIgnoreCaseNullSafe(key, pair[i]))
                {
                    // The result is the stored string itself, not a parsed object. For EPSG:27700
                    // that is the whole PROJCS text for the British National Grid, whose GEOGCS
                    // part carries only the name OSGB 1936 and AUTHORITY 4277. A caller that needs
                    // the datum must resolve that code separately, for example through
                    // findCode("EPSG:4277").
                    return pair[pair.length - 1];
                }
            }
        }
        // Reached when no key of any alias array matches. The candidate may still name a system
        // registered through addEntry, which only findEntry searches.
        return null;
    }

    /**
     * Looks up structured definitions. Unlike findCode, it returns the CsDefinition object, and
     * what counts as a match (code, name or both) is decided by CsDefinition.matches, not here.
     * With createBasic only geographic entries are searched.
     */
    public CsDefinition findEntry(String candidate)
    {
        // Uses the same normalization as findCode, but entries were not normalized on insertion.
        // matches receives the normalized candidate and must compare it against however the
        // definition holds its own code and name.
        String key = CrsRegistry.normalizeKey(candidate);
        // A null from normalizeKey yields null without calling matches, so matches is never handed
        // a null key from here.
        if (key == null) return null;
        // Linear scan in insertion order: the first entry whose matches accepts the key is
        // returned and later ones are not consulted. On duplicates, the record added earlier wins.
        for (CsDefinition definition : entries)
        {
            if (definition.matches(key))
            {
                // Returns the object held in entries without copying it, so every findEntry call
                // for the same key on this catalog yields the same instance.
                return definition;
            }
        }
        // No entry accepted the key. The same candidate may still be stored in aliases: EPSG:27700
        // exists only as an alias, so findEntry returns null for it even in a full catalog, while
        // findCode returns its WKT.
        return null;
    }

    // All elements but the last are lookup keys and get normalized; the last one is stored as given.
    private void addAlias(String... aliasesAndCode)
    {
        // Only indices 0 to length−2 are normalized. The final element, the WKT text, is left as
        // given so that findCode returns it verbatim.
        for (int i = 0; i < aliasesAndCode.length - 1; i++)
        {
            // Normalizing once at registration lets findCode compare normalized forms directly.
            // The result overwrites the caller's array slot. With varargs called on literal
            // arguments each call gets a fresh array, so nothing outside sees the change, but a
            // caller passing an existing String[] would have its key slots rewritten.
            aliasesAndCode[i] = CrsRegistry.normalizeKey(aliasesAndCode[i]);
        }
        // The array itself becomes the stored record; no copy is taken. No check looks for an
        // alias key already used by an earlier array, and in that case findCode keeps returning
        // the earlier one.
        aliases.add(aliasesAndCode);
    }

    /**
     * Appends without looking for an existing definition with the same code. findEntry returns
     * whichever matching entry was added first.
     */
    private void addEntry(CsDefinition definition)
    {
        entries.add(definition);
    }

    /**
     * Registers geographic systems in two styles. The first is addEntry with a GeogCrs built from
     * a code, a name and a SpheroidDef, optionally followed by prime meridian and unit setters.
     * The second is addAlias with a code, a name and a complete GEOGCS text. The style decides
     * which lookup finds the system: findEntry for the first, findCode for the second. Order
     * inside the method matters only where two registrations share a key.
     */
    private void addGeographicSystems()
    {
        // WGS 84 is added first. Pseudo-Mercator, World Mercator, both Gabon grids and UTM zone
        // 33N name EPSG:4326 through setGeogCrsName. Both factories pass true for the geographic
        // set, so this base is present whenever those entries are.
        addEntry(GeogCrs.create("EPSG:4326", "WGS 84", new SpheroidDef("EPSG:6326", "WGS 1984").setSpheroidName("EPSG:7030")));
        // Each GeogCrs line follows one pattern. GeogCrs.create takes the system's code and name
        // plus a SpheroidDef built from its own code and long name, and setSpheroidName attaches a
        // further code to that SpheroidDef before it is passed in. MGI here is the base for MGI /
        // Austria Lambert (EPSG:31287), which refers back to EPSG:4312.
        addEntry(GeogCrs.create("EPSG:4312", "MGI", new SpheroidDef("EPSG:6312", "Militar Geographische Institute").setSpheroidName("EPSG:7004")));
        // Base for Belge 1972 / Belgian Lambert 72 (EPSG:31370). The Belgian Lambert 2008 grid
        // uses ETRS89 (EPSG:4258) instead.
        addEntry(GeogCrs.create("EPSG:4313", "Belge 1972", new SpheroidDef("EPSG:6313", "Reseau National Belge 1972").setSpheroidName("EPSG:7022")));
        // No projected entry or alias in this catalog names EPSG:5354, so MARGEN is reachable only
        // as a geographic system through findEntry.
        addEntry(GeogCrs.create("EPSG:5354", "MARGEN", new SpheroidDef("EPSG:1063", "Marco Geodesico Nacional de Bolivia").setSpheroidName("EPSG:7019")));
        // Base for SIRGAS 2000 / Brazil Mercator (EPSG:5641), the only projected entry on a SIRGAS
        // system. Its SpheroidDef code EPSG:6674 follows the GeogCrs code, as most entries here
        // do.
        addEntry(GeogCrs.create("EPSG:4674", "SIRGAS 2000", new SpheroidDef("EPSG:6674",
                "Sistema de Referencia Geocentrico para las AmericaS 2000").setSpheroidName("EPSG:7019")));
        // Nothing in addProjectedSystems names EPSG:4974, so this record serves geographic lookups
        // only.
        addEntry(GeogCrs.create("EPSG:4974", "SIRGAS 1995", new SpheroidDef("EPSG:6170",
                "Sistema de Referencia Geocentrico para America del Sur 1995").setSpheroidName("EPSG:7019")));

        // South America legacy datums
        addEntry(GeogCrs.create("EPSG:4208", "Aratu", new SpheroidDef("EPSG:6208", "Aratu").setSpheroidName("EPSG:7022")));
        // Base for the single Chua / UTM zone 23S entry (EPSG:4071), whose central meridian −45
        // follows the UTM rule 6 × 23 − 183 = −45.
        addEntry(GeogCrs.create("EPSG:4224", "Chua", new SpheroidDef("EPSG:6224", "Chua").setSpheroidName("EPSG:7022")));
        // Base for Corrego Alegre 1970-72 / UTM zones 21S to 25S (EPSG:22521–22525). These are
        // five entries naming EPSG:4225, with central meridians −57, −51, −45, −39 and −33, six
        // degrees apart.
        addEntry(GeogCrs.create("EPSG:4225", "Corrego Alegre 1970-72", new SpheroidDef("EPSG:6225", "Corrego Alegre 1970-72").setSpheroidName("EPSG:7022")));
        // No projected entry uses EPSG:4618. The SAD69-based grids in this catalog reference
        // EPSG:5527, added on the next line.
        addEntry(GeogCrs.create("EPSG:4618", "SAD69 -- Brazil", new SpheroidDef("EPSG:6618", "South American Datum 1969").setSpheroidName("EPSG:7050")));
        // Base for eight UTM south zones, 18S to 25S. Their codes are not consecutive (5875–5877,
        // 5531, 5858, 5533–5535), so a zone's code cannot be computed from its number and each
        // must be registered explicitly.
        addEntry(GeogCrs.create("EPSG:5527", "SAD69(96)", new SpheroidDef("EPSG:1075", "South American Datum 1969(96)").setSpheroidName("EPSG:7050")));
        // PSAD56 backs more projected entries than any other South American base here: 15 in all,
        // namely UTM 17S–22S, UTM 17N–21N, three Peru zones and ICN Regional (EPSG:2317), each
        // naming EPSG:4248.
        addEntry(GeogCrs.create("EPSG:4248", "PSAD56", new SpheroidDef("EPSG:6248", "Provisional South American Datum 1956").setSpheroidName("EPSG:7022")));

        // Bulgaria
        addEntry(GeogCrs.create("EPSG:7798", "BGS2005", new SpheroidDef("EPSG:1167", "Bulgaria Geodetic System 2005").setSpheroidName("EPSG:7019")));

        // Central/Mesoamerica
        addAlias("EPSG:5451", "Ocotepeque 1935", "GEOGCS[\"Ocotepeque 1935\",DATUM[\"Ocotepeque_1935\",SPHEROID[\"Clarke 1866\",6378206.4,294.9786982139006,AUTHORITY[\"EPSG\",\"7008\"]],AUTHORITY[\"EPSG\",\"1070\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433],AUTHORITY[\"EPSG\",\"5451\"]]");
        // Ocotepeque 1935 and CR05 use addAlias, so they sit in aliases as code, name and GEOGCS
        // text: findCode returns the text and findEntry returns null for them. The Costa Rica, El
        // Salvador, Guatemala and Nicaragua projected aliases cite Ocotepeque 1935 by AUTHORITY
        // 5451, and CRTM05 cites CR05 by 5365, without repeating the datum.
        addAlias("EPSG:5365", "CR05", "GEOGCS[\"CR05\",DATUM[\"Costa_Rica_2005\",SPHEROID[\"WGS 84\",6378137,298.257223563,AUTHORITY[\"EPSG\",\"7030\"]],AUTHORITY[\"EPSG\",\"1065\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433],AUTHORITY[\"EPSG\",\"5365\"]]");

        // Central Europe / Balkans
        addAlias("EPSG:4761", "HTRS96", "GEOGCS[\"HTRS96\",DATUM[\"Croatian_Terrestrial_Reference_System\",SPHEROID[\"GRS 1980\",6378137,298.257222101,AUTHORITY[\"EPSG\",\"7019\"]],AUTHORITY[\"EPSG\",\"6761\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433],AUTHORITY[\"EPSG\",\"4761\"]]");

        // Egypt
        addEntry(GeogCrs.create("EPSG:4229", "Egypt 1907", new SpheroidDef("EPSG:6229", "Egypt_1907").setSpheroidName("EPSG:7020")));
        // The Red Belt grid on this base (EPSG:3355) repeats the Egypt 1907 Red Belt numbers
        // exactly: 30, 31, 1, 615000 and 810000. Only the base code EPSG:4706 differs.
        addEntry(GeogCrs.create("EPSG:4706", "Egypt Gulf of Suez S-650 TL", new SpheroidDef("EPSG:6706", "Egypt_Gulf_of_Suez_S_650_TL").setSpheroidName("EPSG:7020")));

        // Europe
        addEntry(GeogCrs.create("EPSG:4258", "ETRS89", new SpheroidDef("EPSG:6258", "European Terrestrial Reference System 1989").setSpheroidName("EPSG:7019")));
        // Base for ED50 / UTM zones 28N to 38N (EPSG:23028–23038). Their codes are 23000 + zone,
        // e.g. zone 31 → 23031 with central meridian 6 × 31 − 183 = 3.
        addEntry(GeogCrs.create("EPSG:4230", "ED50", new SpheroidDef("EPSG:6230", "European Datum 1950").setSpheroidName("EPSG:7022")));
        // ED79 and ED87 are geographic only; no projected entry names EPSG:4668 or EPSG:4231.
        addEntry(GeogCrs.create("EPSG:4668", "ED79", new SpheroidDef("EPSG:6668", "European Datum 1979").setSpheroidName("EPSG:7022")));
        addEntry(GeogCrs.create("EPSG:4231", "ED87", new SpheroidDef("EPSG:6231", "European Datum 1987").setSpheroidName("EPSG:7022")));
        // The UNIT factor in these GEOGCS strings is not written uniformly: most use
        // 0.01745329251994328, five use 0.0174532925199433, and PZ-90 uses 0.017453292519943295.
        // Because addAlias keeps the text verbatim, findCode hands back each string with its own
        // digits, and whatever parses it sees the difference.
        addAlias("EPSG:4123", "KKJ", "GEOGCS[\"KKJ\",DATUM[\"Kartastokoordinaattijarjestelma_1966\",SPHEROID[\"International 1924\",6378388,297,AUTHORITY[\"EPSG\",\"7022\"]],AUTHORITY[\"EPSG\",\"6123\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4123\"]]");

        // France/Africa
        addEntry(GeogCrs.create("EPSG:4901", "ATF (Paris)", new SpheroidDef("EPSG:6901", "Ancienne Triangulation Francaise (Paris)").setSpheroidName("EPSG:7027"))
                .setPrimeMeridianName("EPSG:8914").setUnitName("EPSG:9105"));
        // ATF (Paris) and NTF (Paris) are the only entries that chain setUnitName as well as
        // setPrimeMeridianName, both with EPSG:9105. The projected entries on them are BFEM, Nord
        // de Guerre and Lambert zones I–IV; the NTF zones pass central_meridian 0 and Nord de
        // Guerre passes 5.999999999999998.
        addEntry(GeogCrs.create("EPSG:4807", "NTF (Paris)", new SpheroidDef("EPSG:6807", "Nouvelle Triangulation Francaise (Paris)").setSpheroidName("EPSG:7011"))
                .setPrimeMeridianName("EPSG:8903").setUnitName("EPSG:9105"));
        // Base for RGF93 / Lambert-93 (EPSG:2154) and the nine conic zones CC42 to CC50
        // (EPSG:3942–3950).
        addEntry(GeogCrs.create("EPSG:4171", "RGF93", new SpheroidDef("EPSG:6171", "Reseau Geodesique Francais 1993").setSpheroidName("EPSG:7019")));
        // Base for RGR92 / UTM zone 40S (EPSG:2975), with central meridian 6 × 40 − 183 = 57 and
        // false northing 10000000 as for the other south zones.
        addEntry(GeogCrs.create("EPSG:4627", "RGR92", new SpheroidDef("EPSG:6627", "Reseau Geodesique de la Reunion 1992").setSpheroidName("EPSG:7019")));
        // Base for UTM 32N (EPSG:26632) and 32S (EPSG:26692). Both share central meridian 9 and
        // differ only in false northing, 0 against 10000000. The name keeps its apostrophe, so a
        // name lookup depends on how normalizeKey and matches treat it.
        addEntry(GeogCrs.create("EPSG:4266", "M'poraloko", new SpheroidDef("EPSG:6266", "M'poraloko").setSpheroidName("EPSG:7011")));

        // West Africa
        addEntry(GeogCrs.create("EPSG:4168", "Accra", new SpheroidDef("EPSG:6168", "Accra").setSpheroidName("EPSG:7029")));
        // Accra (previous line) and Leigon each back Ghana grids: Ghana National Grid and TM 1 NW
        // on EPSG:4168, and Ghana Metre Grid on EPSG:4250.
        addEntry(GeogCrs.create("EPSG:4250", "Leigon", new SpheroidDef("EPSG:6250", "Leigon").setSpheroidName("EPSG:7012")));

        // Greece
        addEntry(GeogCrs.create("EPSG:4121", "GGRS87", new SpheroidDef("EPSG:6121", "Greek Geodetic Reference System 1987").setSpheroidName("EPSG:7019")));

        // Iceland
        addEntry(GeogCrs.create("EPSG:4659", "ISN93", new SpheroidDef("EPSG:6659", "Islands Net 1993").setSpheroidName("EPSG:7019")));
        // ISN93, ISN2004 and ISN2016 each have their own SpheroidDef code but the same spheroid
        // code EPSG:7019. Each has one Lambert grid in addProjectedSystems, and ISN2004 also backs
        // LCC Europe.
        addEntry(GeogCrs.create("EPSG:5324", "ISN2004", new SpheroidDef("EPSG:1060", "Islands Net 2004").setSpheroidName("EPSG:7019")));
        addEntry(GeogCrs.create("EPSG:8086", "ISN2016", new SpheroidDef("EPSG:1187", "Islands Net 2016").setSpheroidName("EPSG:7019")));
        // Reykjavik 1900 and Hjorsey 1955 each back one west-orientated Lambert grid, EPSG:3052
        // and EPSG:3053 respectively.
        addEntry(GeogCrs.create("EPSG:4657", "Reykjavik 1900", new SpheroidDef("EPSG:6657", "Reykjavik 1900").setSpheroidName("EPSG:7051")));
        addEntry(GeogCrs.create("EPSG:4658", "Hjorsey 1955", new SpheroidDef("EPSG:6658", "Hjorsey 1955").setSpheroidName("EPSG:7022")));

        // India / Indonesia
        addEntry(GeogCrs.create("EPSG:4243", "Kalianpur 1880", new SpheroidDef("EPSG:6243", "Kalianpur 1880").setSpheroidName("EPSG:7042")));
        addEntry(GeogCrs.create("EPSG:4144", "Kalianpur 1937", new SpheroidDef("EPSG:6144", "Kalianpur 1937").setSpheroidName("EPSG:7015")));
        addEntry(GeogCrs.create("EPSG:4145", "Kalianpur 1962", new SpheroidDef("EPSG:6145", "Kalianpur 1962").setSpheroidName("EPSG:7044")));
        addEntry(GeogCrs.create("EPSG:4146", "Kalianpur 1975", new SpheroidDef("EPSG:6146", "Kalianpur 1975").setSpheroidName("EPSG:7045")));
        // Indian 1954 backs UTM 46N–48N; Indian 1975 on the next line backs 47N and 48N.
        addEntry(GeogCrs.create("EPSG:4239", "Indian 1954", new SpheroidDef("EPSG:6239", "Indian 1954").setSpheroidName("EPSG:7015")));
        addEntry(GeogCrs.create("EPSG:4240", "Indian 1975", new SpheroidDef("EPSG:6240", "Indian 1975").setSpheroidName("EPSG:7015")));
        // Base for ID74 / UTM zones 46N–53N and 46S–54S, seventeen entries in all. The S zones
        // reuse the N central meridians and add false northing 10000000.
        addEntry(GeogCrs.create("EPSG:4238", "ID74", new SpheroidDef("EPSG:6238", "Indonesian Datum 1974").setSpheroidName("EPSG:7021")));

        // Indonesia
        addEntry(GeogCrs.create("EPSG:4211", "Batavia", new SpheroidDef("EPSG:6211", "Batavia").setSpheroidName("EPSG:7004")));
        // Batavia (Jakarta) and Segara (Jakarta) repeat Batavia and Segara with a
        // setPrimeMeridianName call added. Their NEIEZ grids (EPSG:5330 and 5329) give
        // central_meridian 3.192280555555556 where those on Batavia and Segara give 110, a
        // difference of 110 − 3.192280555555556 ≈ 106.8077194.
        addEntry(GeogCrs.create("EPSG:4813", "Batavia (Jakarta)", new SpheroidDef("EPSG:6813", "Batavia (Jakarta)").setSpheroidName("EPSG:7004"))
                .setPrimeMeridianName("EPSG:8908")); // Jakarta
        // Segara backs Segara / UTM zone 50S (EPSG:2933) and Segara / NEIEZ (EPSG:3000).
        addEntry(GeogCrs.create("EPSG:4613", "Segara", new SpheroidDef("EPSG:6613", "Gunung Segara").setSpheroidName("EPSG:7004")));
        addEntry(GeogCrs.create("EPSG:4820", "Segara (Jakarta)", new SpheroidDef("EPSG:6820", "Gunung Segara (Jakarta)").setSpheroidName("EPSG:7004"))
                .setPrimeMeridianName("EPSG:8908")); // Jakarta
        // Makassar backs only Makassar / NEIEZ (EPSG:3002).
        addEntry(GeogCrs.create("EPSG:4257", "Makassar", new SpheroidDef("EPSG:6257", "Makassar").setSpheroidName("EPSG:7004")));

        // Sits under no region heading, and no projected entry names EPSG:4154, so it serves
        // geographic lookups only.
        addEntry(GeogCrs.create("EPSG:4154", "ED50(ED77)", new SpheroidDef("EPSG:6154", "European Datum 1950(1977)").setSpheroidName("EPSG:7022")));
        // Iraq
        addEntry(GeogCrs.create("EPSG:4132", "FD58", new SpheroidDef("EPSG:6132", "Final Datum 1958").setSpheroidName("EPSG:7012")));

        // Israel / Palestine
        addAlias("EPSG:4300", "TM75", "GEOGCS[\"TM75\",DATUM[\"Geodetic_Datum_of_1965\",SPHEROID[\"Airy Modified 1849\",6377340.189,299.3249646,AUTHORITY[\"EPSG\",\"7002\"]],AUTHORITY[\"EPSG\",\"6300\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4300\"]]");
        // Israel (EPSG:4141) and Palestine 1923 back the Israeli TM Grid and Israeli CS Grid
        // aliases. The name key Israel is a different string from the projected key Israel /
        // Israeli TM Grid, so findCode("Israel") yields this GEOGCS, not the grid.
        addAlias("EPSG:4141", "Israel", "GEOGCS[\"Israel\",DATUM[\"Israel\",SPHEROID[\"GRS 1980\",6378137,298.257222101,AUTHORITY[\"EPSG\",\"7019\"]],AUTHORITY[\"EPSG\",\"6141\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4141\"]]");
        // The projected Palestine 1923 / Israeli CS Grid alias cites this system by AUTHORITY 4281
        // and uses Cassini_Soldner without a scale_factor parameter.
        addAlias("EPSG:4281", "Palestine 1923", "GEOGCS[\"Palestine 1923\",DATUM[\"Palestine_1923\",SPHEROID[\"Clarke 1880 (Benoit)\",6378300.789,293.4663155389811,AUTHORITY[\"EPSG\",\"7010\"]],AUTHORITY[\"EPSG\",\"6281\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4281\"]]");

        // Italy
        addEntry(GeogCrs.create("EPSG:4265", "Monte Mario", new SpheroidDef("EPSG:6265", "Monte Mario").setSpheroidName("EPSG:7022")));
        // Apart from its own codes and names, this entry differs from Monte Mario only by the
        // setPrimeMeridianName call. Its Italy zone grids (EPSG:26591 and 26592) restate
        // central_meridian accordingly.
        addEntry(GeogCrs.create("EPSG:4806", "Monte Mario (Rome)", new SpheroidDef("EPSG:6806", "Monte Mario (Rome)").setSpheroidName("EPSG:7022"))
                .setPrimeMeridianName("EPSG:8906")); // Rome
        // IGM95 backs UTM 32N and 33N. RDN2008 on the next line backs Italy zone, Zone 12 and UTM
        // 32N–34N.
        addEntry(GeogCrs.create("EPSG:4670", "IGM95", new SpheroidDef("EPSG:6670", "Istituto Geografico Militaire 1995").setSpheroidName("EPSG:7030")));
        // The GeogCrs code EPSG:6706 is also the SpheroidDef code passed for Egypt Gulf of Suez
        // S-650 TL. The two uses sit in different objects, and which one findEntry("EPSG:6706")
        // can hit depends on what CsDefinition.matches compares.
        addEntry(GeogCrs.create("EPSG:6706", "RDN2008", new SpheroidDef("EPSG:1132", "Rete Dinamica Nazionale 2008").setSpheroidName("EPSG:7019")));

        // Jamaica
        addAlias("EPSG:4242", "JAD69", "GEOGCS[\"JAD69\",DATUM[\"Jamaica_1969\",SPHEROID[\"Clarke 1866\",6378206.4,294.9786982138982,AUTHORITY[\"EPSG\",\"7008\"]],AUTHORITY[\"EPSG\",\"6242\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4242\"]]");
        // JAD69 and JAD2001 back the two Jamaica grids. These share origin 18/−77 and scale 1 and
        // differ in false origin, 250000/150000 against 750000/650000.
        addAlias("EPSG:4758", "JAD2001", "GEOGCS[\"JAD2001\",DATUM[\"Jamaica_2001\",SPHEROID[\"WGS 84\",6378137,298.257223563,AUTHORITY[\"EPSG\",\"7030\"]],AUTHORITY[\"EPSG\",\"6758\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4758\"]]");

        // Kuwait
        addEntry(GeogCrs.create("EPSG:4246", "KOC", new SpheroidDef("EPSG:6246", "Kuwait Oil Company").setSpheroidName("EPSG:7012")));
        // NGN backs UTM 38N and 39N. KOC (previous line) backs KOC Lambert, and KUDAMS (next line)
        // backs KTM.
        addEntry(GeogCrs.create("EPSG:4318", "NGN", new SpheroidDef("EPSG:6318", "National Geodetic Network").setSpheroidName("EPSG:7030")));
        addEntry(GeogCrs.create("EPSG:4319", "KUDAMS", new SpheroidDef("EPSG:6319", "Kuwait Utility").setSpheroidName("EPSG:7019")));

        // Lebanon/Syria
        addAlias("EPSG:4227", "Deir ez Zor", "GEOGCS[\"Deir ez Zor\",DATUM[\"Deir_ez_Zor\",SPHEROID[\"Clarke 1880 (IGN)\",6378249.2,293.4660212936269,AUTHORITY[\"EPSG\",\"7011\"]],AUTHORITY[\"EPSG\",\"6227\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4227\"]]");

        // Lithuania
        addAlias("EPSG:4669", "LKS94", "GEOGCS[\"LKS94\",DATUM[\"Lithuania_1994_ETRS89\",SPHEROID[\"GRS 1980\",6378137,298.257222101,AUTHORITY[\"EPSG\",\"7019\"]],AUTHORITY[\"EPSG\",\"6126\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4669\"]]");

        // Madagascar
        addAlias("EPSG:4810", "Tananarive (Paris)", "GEOGCS[\"Tananarive (Paris)\",DATUM[\"Tananarive_1925_Paris\",SPHEROID[\"International 1924\",6378388,297,AUTHORITY[\"EPSG\",\"7022\"]],AUTHORITY[\"EPSG\",\"6810\"]],PRIMEM[\"Paris\",2.33722917],UNIT[\"grad\",0.01570796326794897],AUTHORITY[\"EPSG\",\"4810\"]]");

        // Malaysia
        addEntry(GeogCrs.create("EPSG:4751", "Kertau (RSO)", new SpheroidDef("EPSG:6751", "Kertau (RSO)").setSpheroidName("EPSG:7056")));
        // Timbalai 1948 backs four Borneo grids: RSO Borneo (m) and (ch), and UTM 49N and 50N.
        addEntry(GeogCrs.create("EPSG:4298", "Timbalai 1948", new SpheroidDef("EPSG:6298", "Timbalai 1948").setSpheroidName("EPSG:7016")));
        // GDM2000 backs Peninsula RSO and East Malaysia BRSO. GDBD2009 on the next line backs
        // Brunei BRSO, with the same azimuth 53.31580995 and grid angle as East Malaysia BRSO.
        addEntry(GeogCrs.create("EPSG:4742", "GDM2000", new SpheroidDef("EPSG:6742", "Geodetic Datum of Malaysia 2000").setSpheroidName("EPSG:7019")));
        addEntry(GeogCrs.create("EPSG:5246", "GDBD2009", new SpheroidDef("EPSG:1056", "Geocentric Datum Brunei Darussalam 2009").setSpheroidName("EPSG:7019")));

        // Morocco
        addAlias("EPSG:4261", "Merchich", "GEOGCS[\"Merchich\",DATUM[\"Merchich\",SPHEROID[\"Clarke 1880 (IGN)\",6378249.2,293.4660212936269,AUTHORITY[\"EPSG\",\"7011\"]],AUTHORITY[\"EPSG\",\"6261\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4261\"]]");

        // Nepal
        addEntry(GeogCrs.create("EPSG:6207", "Nepal 1981", new SpheroidDef("EPSG:1111", "Nepal 1981").setSpheroidName("EPSG:7015")));

        // Netherlands
        addAlias("EPSG:4289", "Amersfoort", "GEOGCS[\"Amersfoort\",DATUM[\"Amersfoort\",SPHEROID[\"Bessel 1841\",6377397.155,299.1528128,AUTHORITY[\"EPSG\",\"7004\"]],AUTHORITY[\"EPSG\",\"6289\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4289\"]]");

        // Philippines
        addEntry(GeogCrs.create("EPSG:4683", "PRS92", new SpheroidDef("EPSG:6683", "Philippine Reference System 1992").setSpheroidName("EPSG:7008")));
        // Luzon 1911 and PRS92 (previous line) each back five Philippines zones, with central
        // meridians 117 to 125 in steps of 2 and scale 0.99995.
        addEntry(GeogCrs.create("EPSG:4253", "Luzon 1911", new SpheroidDef("EPSG:6253", "Luzon 1911").setSpheroidName("EPSG:7008")));

        // Portugal
        addEntry(GeogCrs.create("EPSG:4904", "Lisbon 1890 (Lisbon)", new SpheroidDef("EPSG:6904", "Lisbon 1890 Lisbon").setSpheroidName("EPSG:7004"))
                .setPrimeMeridianName("EPSG:8902")); // Lisbon
        // Lisbon 1890 and Lisbon 1890 (Lisbon) back the two Portugal Bonne grids. Lisbon
        // (EPSG:4207) on the next line backs Portuguese Grid New.
        addEntry(GeogCrs.create("EPSG:4666", "Lisbon 1890", new SpheroidDef("EPSG:6666", "Lisbon 1890").setSpheroidName("EPSG:7004")));
        addEntry(GeogCrs.create("EPSG:4207", "Lisbon", new SpheroidDef("EPSG:6207", "Lisbon 1937").setSpheroidName("EPSG:7022")));

        // Romania
        addAlias("EPSG:4316", "Dealul Piscului 1933", "GEOGCS[\"Dealul Piscului 1933\",DATUM[\"Dealul_Piscului_1933\",SPHEROID[\"International 1924\",6378388,297,AUTHORITY[\"EPSG\",\"7022\"]],AUTHORITY[\"EPSG\",\"6316\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4316\"]]");

        // Russia
        addAlias("EPSG:4179", "Pulkovo 1942(58)", "GEOGCS[\"Pulkovo 1942(58)\",DATUM[\"Pulkovo 1942(58)\",SPHEROID[\"Krassowsky 1940\",6378245,298.3,AUTHORITY[\"EPSG\",\"7024\"]],AUTHORITY[\"EPSG\",\"6179\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4179\"]]");
        // Pulkovo 1942 is registered twice: as this alias and again as a GeogCrs entry further
        // down under the same code EPSG:4284. The two land in different lists, so
        // findCode("EPSG:4284") returns this WKT text while findEntry can return the entry.
        // Pulkovo 1942 / Caspian Sea Mercator names EPSG:4284 through setGeogCrsName.
        addAlias("EPSG:4284", "Pulkovo 1942", "GEOGCS[\"Pulkovo 1942\",DATUM[\"Pulkovo_1942\",SPHEROID[\"Krassowsky 1940\",6378245,298.3,AUTHORITY[\"EPSG\",\"7024\"]],AUTHORITY[\"EPSG\",\"6284\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4284\"]]");
        // Pulkovo 1942(58) above backs the Stereo 70 alias. Pulkovo 1995 and PZ-90 are cited by no
        // projected system here.
        addAlias("EPSG:4200", "Pulkovo 1995", "GEOGCS[\"Pulkovo 1995\",DATUM[\"Pulkovo_1995\",SPHEROID[\"Krassowsky 1940\",6378245,298.3,AUTHORITY[\"EPSG\",\"7024\"]],AUTHORITY[\"EPSG\",\"6200\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4200\"]]");
        // The PZ-90 text writes its semi-major axis as 6378136.0 and its UNIT as
        // 0.017453292519943295, unlike the other strings. findCode returns it exactly as stored.
        addAlias("EPSG:4923", "PZ-90", "GEOGCS[\"PZ-90\",DATUM[\"Parametrop Zemp 1990\",SPHEROID[\"PZ-90\",6378136.0,298.257839303,AUTHORITY[\"EPSG\",\"7054\"]],AUTHORITY[\"EPSG\",\"6740\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.017453292519943295],AUTHORITY[\"EPSG\",\"4923\"]]");

        // Russia/Eastern Europe
        addEntry(GeogCrs.create("EPSG:4284", "Pulkovo 1942", new SpheroidDef("EPSG:6284", "Pulkovo 1942").setSpheroidName("EPSG:7024")));

        // Saudi Arabia
        addEntry(GeogCrs.create("EPSG:4204", "Ain el Abd", new SpheroidDef("EPSG:6204", "Ain el Abd 1970").setSpheroidName("EPSG:7022")));

        // Singapore
        addAlias("EPSG:4245", "Kertau 1968", "GEOGCS[\"Kertau 1968\",DATUM[\"Kertau_1968\",SPHEROID[\"Everest 1830 Modified\",6377304.063,300.8017,AUTHORITY[\"EPSG\",\"7018\"]],AUTHORITY[\"EPSG\",\"6245\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4245\"]]");

        // Slovenia/Balkans
        addAlias("EPSG:3906", "MGI 1901", "GEOGCS[\"MGI 1901\",DATUM[\"MGI_1901\",SPHEROID[\"Bessel 1841\",6377397.155,299.1528128,AUTHORITY[\"EPSG\",\"7004\"]],AUTHORITY[\"EPSG\",\"1031\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433],AUTHORITY[\"EPSG\",\"3906\"]]");
        // Slovenia 1996 and MGI 1901 back the Slovene National Grid aliases EPSG:3794 and
        // EPSG:3912. These share every projection number and differ in base system and axis
        // labels.
        addAlias("EPSG:4765", "Slovenia 1996", "GEOGCS[\"Slovenia 1996\",DATUM[\"Slovenia_Geodetic_Datum_1996\",SPHEROID[\"GRS 1980\",6378137,298.257222101,AUTHORITY[\"EPSG\",\"7019\"]],AUTHORITY[\"EPSG\",\"6765\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4765\"]]");

        // Sweden / Switzerland
        addAlias("EPSG:4124", "RT90", "GEOGCS[\"RT90\",DATUM[\"Rikets_koordinatsystem_1990\",SPHEROID[\"Bessel 1841\",6377397.155,299.1528128,AUTHORITY[\"EPSG\",\"7004\"]],AUTHORITY[\"EPSG\",\"6124\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4124\"]]");
        // SWEREF99 backs thirteen projected aliases: SWEREF99 TM and twelve local zones. RT90
        // above backs six.
        addAlias("EPSG:4619", "SWEREF99", "GEOGCS[\"SWEREF99\",DATUM[\"SWEREF99\",SPHEROID[\"GRS 1980\",6378137,298.257222101,AUTHORITY[\"EPSG\",\"7019\"]],AUTHORITY[\"EPSG\",\"6619\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433],AUTHORITY[\"EPSG\",\"4619\"]]");
        // CH1903 backs LV03 (EPSG:21781). CH1903+ on the next line backs LV95 (EPSG:2056).
        addAlias("EPSG:4149", "CH1903", "GEOGCS[\"CH1903\",DATUM[\"CH1903\",SPHEROID[\"Bessel 1841\",6377397.155,299.1528128,AUTHORITY[\"EPSG\",\"7004\"]],AUTHORITY[\"EPSG\",\"6149\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4149\"]]");
        // CH1903+ reuses the datum name CH1903 inside DATUM but carries AUTHORITY 6150 instead of
        // 6149, so the two texts are told apart by code, not by datum name.
        addAlias("EPSG:4150", "CH1903+", "GEOGCS[\"CH1903+\",DATUM[\"CH1903\",SPHEROID[\"Bessel 1841\",6377397.155,299.1528128,AUTHORITY[\"EPSG\",\"7004\"]],AUTHORITY[\"EPSG\",\"6150\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4150\"]]");

        // Taiwan
        addEntry(GeogCrs.create("EPSG:3821", "TWD67", new SpheroidDef("EPSG:1025", "Taiwan Datum 1967").setSpheroidName("EPSG:7050")));
        // TWD97 and TWD67 (previous line) each back TM2 zones 119 and 121 with identical
        // projection numbers; only the base code differs.
        addEntry(GeogCrs.create("EPSG:3824", "TWD97", new SpheroidDef("EPSG:1026", "Taiwan Datum 1997").setSpheroidName("EPSG:7019")));
        // Hu Tzu Shan 1950 backs UTM zone 51N (EPSG:3829), whose central meridian is 6 × 51 − 183
        // = 123.
        addEntry(GeogCrs.create("EPSG:4236", "Hu Tzu Shan 1950", new SpheroidDef("EPSG:6236", "Hu_Tzu_Shan_1950").setSpheroidName("EPSG:7022")));

        // Trinidad/Tobago
        addEntry(GeogCrs.create("EPSG:4302", "Trinidad 1903", new SpheroidDef("EPSG:6302", "Trinidad 1903").setSpheroidName("EPSG:7007")));

        // Turkey
        addEntry(GeogCrs.create("EPSG:5252", "TUREF", new SpheroidDef("EPSG:1057", "Turkish National Reference Frame").setSpheroidName("EPSG:7019")));

        // UK
        addAlias("EPSG:4277", "OSGB 1936", "GEOGCS[\"OSGB 1936\",DATUM[\"OSGB_1936\",SPHEROID[\"Airy 1830\",6377563.396,299.3249646,AUTHORITY[\"EPSG\",\"7001\"]],AUTHORITY[\"EPSG\",\"6277\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4277\"]]");

        // North America
        addAlias("EPSG:4267", "NAD27", "GEOGCS[\"NAD27\",DATUM[\"North_American_Datum_1927\",SPHEROID[\"Clarke 1866\",6378206.4,294.9786982138982,AUTHORITY[\"EPSG\",\"7008\"]],AUTHORITY[\"EPSG\",\"6267\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4267\"]]");

    }

    /**
     * Registers projected systems in the same two ways. The first is addEntry with
     * ProjCrs.create(code, name) and chained setters for base, projection and parameters,
     * optionally followed by a linear unit name or unit code. The second is addAlias with a code,
     * a short name and a PROJCS text. Each setGeogCrsName code here names a GeogCrs from
     * addGeographicSystems, and each PROJCS alias cites a geographic alias from there by
     * AUTHORITY, except IRENET95, which embeds its own base.
     */
    private void addProjectedSystems()
    {
        // Pseudo-Mercator and World Mercator set base and projection name and call setParam not at
        // all, unlike every later entry.
        addEntry(ProjCrs.create("EPSG:3857", "WGS 84 / Pseudo-Mercator").setGeogCrsName("EPSG:4326").setProjectionName(
                "Popular Visualisation Pseudo Mercator"));
        addEntry(ProjCrs.create("EPSG:3395", "WGS 84 / World Mercator").setGeogCrsName("EPSG:4326").setProjectionName("Mercator 1SP"));

        // Albania TM and LCC and both Austria Lambert grids end with setUnitCode(4530). The unit
        // code is an integer, separate from setLinearUnitName, which other entries use; an entry
        // may call either, both (Timbalai RSO Borneo (ch)) or neither.
        addEntry(ProjCrs.create("EPSG:6870", "ETRS89 / Albania TM 2010").setGeogCrsName("EPSG:4258").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", 20d).setParam("scale_factor", 1d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d).setUnitCode(4530));
        // This entry spells the method Lambert Conic Conformal (2SP). Other entries use
        // Lambert_Conformal_Conic_2SP or Lambert Conformal Conic 2SP. The names pass to ProjCrs
        // unchanged, so anything comparing projection names sees three spellings of the
        // two-parallel Lambert method.
        addEntry(ProjCrs.create("EPSG:6962", "ETRS89 / Albania LCC 2010").setGeogCrsName("EPSG:4258").setProjectionName(
                "Lambert Conic Conformal (2SP)").setParam("central_meridian", 20d).setParam("latitude_of_origin", 41d).setParam(
                "standard_parallel_1", 39d).setParam("standard_parallel_2", 43d).setParam("false_easting", 0d).setParam(
                "false_northing", 0d).setUnitCode(4530));

        // The central meridian 13.33333333333333 is 13 + 20/60 written as a decimal. The MGI entry
        // and the ETRS89 entry that follows share every parameter and differ only in base code,
        // EPSG:4312 against EPSG:4258.
        addEntry(ProjCrs.create("EPSG:31287", "MGI / Austria Lambert").setGeogCrsName("EPSG:4312").setProjectionName(
                "Lambert Conic Conformal (2SP)").setParam("central_meridian", 13.33333333333333).setParam("latitude_of_origin", 47.5d).setParam(
                "standard_parallel_1", 49d).setParam("standard_parallel_2", 46d).setParam("false_easting", 400000d).setParam(
                "false_northing", 400000d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:3416", "ETRS89 / Austria Lambert").setGeogCrsName("EPSG:4258").setProjectionName(
                "Lambert Conic Conformal (2SP)").setParam("central_meridian", 13.33333333333333).setParam("latitude_of_origin", 47.5d).setParam(
                "standard_parallel_1", 49d).setParam("standard_parallel_2", 46d).setParam("false_easting", 400000d).setParam(
                "false_northing", 400000d).setUnitCode(4530));

        // Bahrain Grid has UTM-style numbers: central meridian 51 = 6 × 39 − 183, scale 0.9996 and
        // false easting 500000. Ain el Abd / UTM zone 39N (EPSG:20439), further down, passes the
        // same values under a different code and name.
        addEntry(ProjCrs.create("EPSG:20499", "Ain el Abd / Bahrain Grid").setGeogCrsName("EPSG:4204").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 51d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // Belgian Lambert 72 puts latitude_of_origin at 90, with standard parallels
        // 51.16666723333333 and 49.8333339 listed north first. The 2008 grid below lists the
        // southern one first, so the order of standard_parallel_1 and _2 varies between entries
        // and is passed as given.
        addEntry(ProjCrs.create("EPSG:31370", "Belge 1972 / Belgian Lambert 72").setGeogCrsName("EPSG:4313").setProjectionName(
                "Lambert Conic Conformal (2SP)").setParam("central_meridian", 4.367486666666666)
                .setParam("latitude_of_origin", 90d).setParam("standard_parallel_1",
                                                              51.16666723333333).setParam(
                "standard_parallel_2", 49.8333339).setParam("false_easting", 150000.013).setParam(
                "false_northing", 5400088.438).setUnitCode(4499));
        // Both Belgian grids end with setUnitCode(4499). So do Brazil Mercator, the Gabon grids,
        // the NEIEZ grids except Makassar's, the Peru zones and ICN Regional.
        addEntry(ProjCrs.create("EPSG:3812", "ETRS89 / Belgian Lambert 2008").setGeogCrsName("EPSG:4258").setProjectionName(
                "Lambert Conic Conformal (2SP)").setParam("central_meridian",
                                                          4.359215833333335).setParam(
                "latitude_of_origin", 50.797815).setParam("standard_parallel_1", 49.833333333333336).setParam("standard_parallel_2",
                                                                                                         51.16666666666666).setParam(
                "false_easting", 649328d).setParam("false_northing", 665262d).setUnitCode(4499));

        // Mercator 2SP here takes standard_parallel_1 −2 and also a scale_factor. Caspian Sea
        // Mercator, later, uses the spelling Mercator_2SP and passes only standard_parallel_1 and
        // central_meridian.
        addEntry(ProjCrs.create("EPSG:5641", "SIRGAS 2000 / Brazil Mercator").setGeogCrsName("EPSG:4674").setProjectionName(
                "Mercator 2SP").setParam("standard_parallel_1", -2d).setParam("central_meridian", -43d).setParam("scale_factor",
                                                                                                                 0.9996d).setParam(
                "false_easting", 5000000d).setParam("false_northing", 10000000d).setUnitCode(4499));
        // For UTM 21S the central meridian is 6 × 21 − 183 = −57, with false northing 10000000 for
        // a south zone. The following four entries step the zone by one and the meridian by 6: 22S
        // → −51, 23S → −45, 24S → −39, 25S → −33.
        addEntry(ProjCrs.create("EPSG:22521", "Corrego Alegre 1970-72 / UTM zone 21S").setGeogCrsName("EPSG:4225").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -57d).setParam("scale_factor",
                                                                                                                       0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:22522", "Corrego Alegre 1970-72 / UTM zone 22S").setGeogCrsName("EPSG:4225").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -51d).setParam("scale_factor",
                                                                                                                       0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:22523", "Corrego Alegre 1970-72 / UTM zone 23S").setGeogCrsName("EPSG:4225").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -45d).setParam("scale_factor",
                                                                                                                       0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:22524", "Corrego Alegre 1970-72 / UTM zone 24S").setGeogCrsName("EPSG:4225").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -39d).setParam("scale_factor",
                                                                                                                       0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:22525", "Corrego Alegre 1970-72 / UTM zone 25S").setGeogCrsName("EPSG:4225").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -33d).setParam("scale_factor",
                                                                                                                       0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));

        // Aratu repeats the pattern for zones 22S–25S on EPSG:4208, with codes 20800 + zone, e.g.
        // 22S → 20822.
        addEntry(ProjCrs.create("EPSG:20822", "Aratu / UTM zone 22S").setGeogCrsName("EPSG:4208").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", -51d).setParam("scale_factor", 0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:20823", "Aratu / UTM zone 23S").setGeogCrsName("EPSG:4208").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", -45d).setParam("scale_factor", 0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:20824", "Aratu / UTM zone 24S").setGeogCrsName("EPSG:4208").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", -39d).setParam("scale_factor", 0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:20825", "Aratu / UTM zone 25S").setGeogCrsName("EPSG:4208").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", -33d).setParam("scale_factor", 0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));

        // This is Chua's only grid. Its code 4071 does not follow the zone-number pattern used by
        // Aratu or ED50.
        addEntry(ProjCrs.create("EPSG:4071", "Chua / UTM zone 23S").setGeogCrsName("EPSG:4224").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", -45d).setParam("scale_factor", 0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));

        // SAD69(96) zones 18S to 25S follow the UTM rule, e.g. 18S → 6 × 18 − 183 = −75 and 20S →
        // −63. The codes jump from 5877 to 5531 and from 5858 to 5533, so the order of entries,
        // not the order of codes, follows the zones.
        addEntry(ProjCrs.create("EPSG:5875", "SAD69(96) / UTM zone 18S").setGeogCrsName("EPSG:5527").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -75d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:5876", "SAD69(96) / UTM zone 19S").setGeogCrsName("EPSG:5527").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -69d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:5877", "SAD69(96) / UTM zone 20S").setGeogCrsName("EPSG:5527").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -63d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:5531", "SAD69(96) / UTM zone 21S").setGeogCrsName("EPSG:5527").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -57d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:5858", "SAD69(96) / UTM zone 22S").setGeogCrsName("EPSG:5527").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -51d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:5533", "SAD69(96) / UTM zone 23S").setGeogCrsName("EPSG:5527").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -45d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:5534", "SAD69(96) / UTM zone 24S").setGeogCrsName("EPSG:5527").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -39d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:5535", "SAD69(96) / UTM zone 25S").setGeogCrsName("EPSG:5527").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -33d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));

        // PSAD56 south zones 17S–22S have codes 24860 + zone. For example, 17S → 24877 with
        // central meridian 6 × 17 − 183 = −81.
        addEntry(ProjCrs.create("EPSG:24877", "PSAD56 / UTM zone 17S").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -81d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:24878", "PSAD56 / UTM zone 18S").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -75d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:24879", "PSAD56 / UTM zone 19S").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -69d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:24880", "PSAD56 / UTM zone 20S").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -63d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:24881", "PSAD56 / UTM zone 21S").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -57d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:24882", "PSAD56 / UTM zone 22S").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -51d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));

        // PSAD56 north zones 17N–21N reuse the south-zone meridians but take codes 24800 + zone
        // and false northing 0. Thus 17N → 24817 with −81, against 17S → 24877 with the same
        // meridian and false northing 10000000.
        addEntry(ProjCrs.create("EPSG:24817", "PSAD56 / UTM zone 17N").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -81d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:24818", "PSAD56 / UTM zone 18N").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -75d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:24819", "PSAD56 / UTM zone 19N").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -69d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:24820", "PSAD56 / UTM zone 20N").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -63d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:24821", "PSAD56 / UTM zone 21N").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -57d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // BGS2005 / CCS2005 places latitude_of_origin 42.667875683333 between its standard
        // parallels 42.0 and 43.333333333333, with false easting 500000.0 and false northing
        // 4725824.3591.
        addEntry(ProjCrs.create("EPSG:7801", "BGS2005 / CCS2005").setGeogCrsName("EPSG:7798").setProjectionName(
                "Lambert Conic Conformal (2SP)").setParam("central_meridian", 25.5).setParam("latitude_of_origin", 42.667875683333)
                .setParam("standard_parallel_1", 42.0).setParam("standard_parallel_2", 43.333333333333).setParam("false_easting", 500000.0)
                .setParam("false_northing", 4725824.3591));
        // UTM 34N and 35N on BGS2005: 6 × 34 − 183 = 21 and 6 × 35 − 183 = 27, matching the values
        // passed.
        addEntry(ProjCrs.create("EPSG:7803", "BGS2005 / UTM zone 34N").setGeogCrsName("EPSG:7798").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 21d).setParam("latitude_of_origin", 0.0).setParam("scale_factor", 0.9996)
                .setParam("false_easting", 500000.0).setParam("false_northing", 0.0));
        addEntry(ProjCrs.create("EPSG:7804", "BGS2005 / UTM zone 35N").setGeogCrsName("EPSG:7798").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 27d).setParam("latitude_of_origin", 0.0).setParam("scale_factor", 0.9996)
                .setParam("false_easting", 500000.0).setParam("false_northing", 0.0));

        // The Central American Lambert aliases use as lookup keys the code and a short name such
        // as Costa Rica Norte, while the WKT title reads Ocotepeque 1935 / Costa Rica Norte.
        // findCode matches only the two stored keys, so the full title finds this alias only if
        // normalizeKey turns it into one of them.
        addAlias("EPSG:5456", "Costa Rica Norte",
                 "PROJCS[\"Ocotepeque 1935 / Costa Rica Norte\",GEOGCS[\"Ocotepeque 1935\",AUTHORITY[\"EPSG\",\"5451\"]],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",10.46666666666667],PARAMETER[\"central_meridian\",-84.33333333333333],PARAMETER[\"scale_factor\",0.99995696],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",271820.522],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"5456\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");
        // Costa Rica Sur shares scale 0.99995696 and false easting 500000 with Norte. It differs
        // in origin (9, −83.66666666666667) and in false northing, 327987.436.
        addAlias("EPSG:5457", "Costa Rica Sur",
                 "PROJCS[\"Ocotepeque 1935 / Costa Rica Sur\",GEOGCS[\"Ocotepeque 1935\",AUTHORITY[\"EPSG\",\"5451\"]],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",9],PARAMETER[\"central_meridian\",-83.66666666666667],PARAMETER[\"scale_factor\",0.99995696],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",327987.436],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"5457\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");
        // CRTM05 is a Transverse Mercator on CR05 with scale 0.9999 and central meridian −84. It
        // cites its base by AUTHORITY 5365 only.
        addAlias("EPSG:5367", "CRTM05",
                 "PROJCS[\"CR05 / CRTM05\",GEOGCS[\"CR05\",AUTHORITY[\"EPSG\",\"5365\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",-84],PARAMETER[\"scale_factor\",0.9999],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"5367\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");
        // The HTRS96 Croatia TM and LCC texts share central meridian 16.5. The LCC text lists
        // standard parallels 45.91666666666666 then 43.08333333333334, with latitude_of_origin 0
        // and a zero false origin.
        addAlias("EPSG:3765", "HTRS96 / Croatia TM",
                 "PROJCS[\"HTRS96 / Croatia TM\",GEOGCS[\"HTRS96\",AUTHORITY[\"EPSG\",\"4761\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",16.5],PARAMETER[\"scale_factor\",0.9999],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3765\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3766", "HTRS96 / Croatia LCC",
                 "PROJCS[\"HTRS96 / Croatia LCC\",GEOGCS[\"HTRS96\",AUTHORITY[\"EPSG\",\"4761\"]],PROJECTION[\"Lambert_Conformal_Conic_2SP\"],PARAMETER[\"standard_parallel_1\",45.91666666666666],PARAMETER[\"standard_parallel_2\",43.08333333333334],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",16.5],PARAMETER[\"false_easting\",0],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3766\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");

        // The Egypt 1907 belts share latitude_of_origin 30 and scale 1, and differ in central
        // meridian (35, 31, 27, 27) and false origin. Extended Purple Belt equals Purple Belt
        // except for false northing: 1200000 = 200000 + 1000000.
        addEntry(ProjCrs.create("EPSG:22991", "Egypt 1907 / Blue Belt").setGeogCrsName("EPSG:4229").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 30d).setParam("central_meridian", 35d).setParam("scale_factor", 1d)
                .setParam("false_easting", 300000d).setParam("false_northing", 1100000d));
        addEntry(ProjCrs.create("EPSG:22992", "Egypt 1907 / Red Belt").setGeogCrsName("EPSG:4229").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 30d).setParam("central_meridian", 31d).setParam("scale_factor", 1d)
                .setParam("false_easting", 615000d).setParam("false_northing", 810000d));
        addEntry(ProjCrs.create("EPSG:22993", "Egypt 1907 / Purple Belt").setGeogCrsName("EPSG:4229").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 30d).setParam("central_meridian", 27d).setParam("scale_factor", 1d)
                .setParam("false_easting", 700000d).setParam("false_northing", 200000d));
        addEntry(ProjCrs.create("EPSG:22994", "Egypt 1907 / Extended Purple Belt").setGeogCrsName("EPSG:4229").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 30d).setParam("central_meridian", 27d).setParam("scale_factor", 1d)
                .setParam("false_easting", 700000d).setParam("false_northing", 1200000d));

        addEntry(ProjCrs.create("EPSG:3355", "Egypt Gulf of Suez S-650 TL / Red Belt").setGeogCrsName("EPSG:4706").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 30).setParam("central_meridian", 31).setParam("scale_factor", 1)
                .setParam("false_easting", 615000d).setParam("false_northing", 810000d));

        // El Salvador Lambert on Ocotepeque 1935 uses origin 13.78333333333333/−89, scale
        // 0.99996704 and false northing 295809.184.
        addAlias("EPSG:5460", "El Salvador Lambert",
                 "PROJCS[\"Ocotepeque 1935 / El Salvador Lambert\",GEOGCS[\"Ocotepeque 1935\",AUTHORITY[\"EPSG\",\"5451\"]],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",13.78333333333333],PARAMETER[\"central_meridian\",-89],PARAMETER[\"scale_factor\",0.99996704],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",295809.184],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"5460\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");

        // ED50 UTM 28N gives 6 × 28 − 183 = −15. The next ten entries step up to 38N, where 6 × 38
        // − 183 = 45, all with scale 0.9996, false easting 500000 and false northing 0.
        addEntry(ProjCrs.create("EPSG:23028", "ED50 / UTM zone 28N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -15d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23029", "ED50 / UTM zone 29N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -9d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23030", "ED50 / UTM zone 30N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", -3d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23031", "ED50 / UTM zone 31N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 3d).setParam("scale_factor",
                                                                                                                    0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23032", "ED50 / UTM zone 32N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 9d).setParam("scale_factor",
                                                                                                                    0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23033", "ED50 / UTM zone 33N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 15d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23034", "ED50 / UTM zone 34N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 21d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23035", "ED50 / UTM zone 35N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 27d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23036", "ED50 / UTM zone 36N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 33d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23037", "ED50 / UTM zone 37N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 39d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23038", "ED50 / UTM zone 38N").setGeogCrsName("EPSG:4230").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 45d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // The KKJ Finland zones put false easting at zone × 1000000 + 500000 and central meridian
        // at 18 + 3 × zone. Zone 1 → 21 and 1500000, zone 2 → 24 and 2500000, the Uniform
        // Coordinate System (zone 3 by these numbers) → 27 and 3500000, zone 4 → 30 and 4500000.
        addAlias("EPSG:2391", "KKJ / Finland zone 1",
                 "PROJCS[\"KKJ / Finland zone 1\",GEOGCS[\"KKJ\",AUTHORITY[\"EPSG\",\"4123\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",21],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",1500000],PARAMETER[\"false_northing\",0],AUTHORITY[\"EPSG\",\"2391\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        // In these KKJ texts UNIT precedes PROJECTION, and the axes are labelled Y for east and X
        // for north, unlike the E/N labels in other strings. The text is returned unchanged.
        addAlias("EPSG:2392", "KKJ / Finland zone 2",
                 "PROJCS[\"KKJ / Finland zone 2\",GEOGCS[\"KKJ\",AUTHORITY[\"EPSG\",\"4123\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",24],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",2500000],PARAMETER[\"false_northing\",0],AUTHORITY[\"EPSG\",\"2392\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        // The key here is the full name KKJ / Finland Uniform Coordinate System, not a zone
        // number. A candidate such as KKJ / Finland zone 3 matches nothing unless normalizeKey
        // produces the same key.
        addAlias("EPSG:2393", "KKJ / Finland Uniform Coordinate System",
                 "PROJCS[\"KKJ / Finland Uniform Coordinate System\",GEOGCS[\"KKJ\",AUTHORITY[\"EPSG\",\"4123\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",27],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",3500000],PARAMETER[\"false_northing\",0],AUTHORITY[\"EPSG\",\"2393\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:2394", "KKJ / Finland zone 4",
                 "PROJCS[\"KKJ / Finland zone 4\",GEOGCS[\"KKJ\",AUTHORITY[\"EPSG\",\"4123\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",30],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",4500000],PARAMETER[\"false_northing\",0],AUTHORITY[\"EPSG\",\"2394\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");

        // BFEM uses a PROJ: prefix rather than EPSG: and sets only latitude_of_origin 50 and
        // central_meridian 0 for a Bonne projection, with no false origin, on base EPSG:4901.
        addEntry(ProjCrs.create("PROJ:BFEM", "ATIG (Paris) / Bonne France - Etat Major").setGeogCrsName("EPSG:4901").setProjectionName(
                "Bonne").setParam("latitude_of_origin", 50d).setParam("central_meridian", 0d));

        // Nord de Guerre passes central_meridian 5.999999999999998, within 2e-15 of 6, and scale
        // 0.999509082 on ATF (Paris).
        addEntry(
                ProjCrs.create("EPSG:27500", "ATF (Paris) / Nord de Guerre").setGeogCrsName("EPSG:4901").setProjectionName(
                        "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 55d).setParam("central_meridian",
                                                                                                    5.999999999999998).setParam(
                        "scale_factor", 0.999509082).setParam("false_easting", 600000d).setParam(
                        "false_northing", 300000d));
        addEntry(
                ProjCrs.create("EPSG:27571", "NTF (Paris) / Lambert zone I").setGeogCrsName("EPSG:4807").setProjectionName(
                        "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 55d).setParam("central_meridian", 0).setParam(
                        "scale_factor", 0.999877341).setParam("false_easting", 600000d).setParam(
                        "false_northing", 1200000d));
        addEntry(
                ProjCrs.create("EPSG:27572", "NTF (Paris) / Lambert zone II").setGeogCrsName("EPSG:4807").setProjectionName(
                        "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 52d).setParam("central_meridian", 0).setParam(
                        "scale_factor", 0.99987742).setParam("false_easting", 600000d).setParam("false_northing", 2200000d));
        addEntry(
                ProjCrs.create("EPSG:27573", "NTF (Paris) / Lambert zone III").setGeogCrsName("EPSG:4807").setProjectionName(
                        "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 49d).setParam("central_meridian", 0).setParam(
                        "scale_factor", 0.999877499).setParam("false_easting", 600000d).setParam(
                        "false_northing", 3200000d));
        // Zone IV does not follow that pattern: latitude_of_origin 46.85, false easting 234.358
        // and false northing 4185861.369.
        addEntry(
                ProjCrs.create("EPSG:27574", "NTF (Paris) / Lambert zone IV").setGeogCrsName("EPSG:4807").setProjectionName(
                        "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 46.85d).setParam("central_meridian", 0).setParam(
                        "scale_factor", 0.99994471).setParam("false_easting", 234.358).setParam(
                        "false_northing", 4185861.369));

        // Lambert-93 lists standard parallels 49 then 44 around latitude_of_origin 46.5, with
        // false origin 700000/6600000.
        addEntry(
                ProjCrs.create("EPSG:2154", "RGF93 / Lambert-93").setGeogCrsName("EPSG:4171").setProjectionName(
                        "Lambert_Conformal_Conic_2SP").setParam("standard_parallel_1", 49d).setParam("standard_parallel_2", 44d).setParam(
                        "latitude_of_origin", 46.5d).setParam("central_meridian", 3d).setParam("false_easting", 700000d).setParam(
                        "false_northing", 6600000d));
        // The CC zones compute the second parallel as 42d + 45 / 60d. Because 60d is a double, 45
        // / 60d is 0.75 and the sum is 42.75; written as 45 / 60, both operands would be int, the
        // quotient 0 and the parallel 42.0. For zone CCnn the parallels are nn − 0.75 and nn +
        // 0.75, e.g. CC42 → 41.25 and 42.75.
        addEntry(
                ProjCrs.create("EPSG:3942", "RGF93 / CC42").setGeogCrsName("EPSG:4171").setProjectionName("Lambert_Conformal_Conic_2SP")
                        .setParam("standard_parallel_1", 41.25).setParam("standard_parallel_2", 42d + 45 / 60d)
                        .setParam("latitude_of_origin", 42d).setParam("central_meridian", 3d).setParam("false_easting", 1700000d)
                        .setParam("false_northing", 1200000d));
        // False northing grows by 1000000 per zone: CCnn → (nn − 42) × 1000000 + 1200000, so CC43
        // → 2200000 and CC50 → 9200000. False easting stays 1700000 and central meridian 3
        // throughout.
        addEntry(
                ProjCrs.create("EPSG:3943", "RGF93 / CC43").setGeogCrsName("EPSG:4171").setProjectionName("Lambert_Conformal_Conic_2SP")
                        .setParam("standard_parallel_1", 42.25).setParam("standard_parallel_2", 43d + 45 / 60d)
                        .setParam("latitude_of_origin", 43d).setParam("central_meridian", 3d).setParam("false_easting", 1700000d)
                        .setParam("false_northing", 2200000d));
        addEntry(
                ProjCrs.create("EPSG:3944", "RGF93 / CC44").setGeogCrsName("EPSG:4171").setProjectionName("Lambert_Conformal_Conic_2SP")
                        .setParam("standard_parallel_1", 43.25).setParam("standard_parallel_2", 44d + 45 / 60d)
                        .setParam("latitude_of_origin", 44d).setParam("central_meridian", 3d).setParam("false_easting", 1700000d)
                        .setParam("false_northing", 3200000d));
        addEntry(
                ProjCrs.create("EPSG:3945", "RGF93 / CC45").setGeogCrsName("EPSG:4171").setProjectionName("Lambert_Conformal_Conic_2SP")
                        .setParam("standard_parallel_1", 44.25).setParam("standard_parallel_2", 45d + 45 / 60d)
                        .setParam("latitude_of_origin", 45d).setParam("central_meridian", 3d).setParam("false_easting", 1700000d)
                        .setParam("false_northing", 4200000d));
        addEntry(
                ProjCrs.create("EPSG:3946", "RGF93 / CC46").setGeogCrsName("EPSG:4171").setProjectionName("Lambert_Conformal_Conic_2SP")
                        .setParam("standard_parallel_1", 45.25).setParam("standard_parallel_2", 46d + 45 / 60d)
                        .setParam("latitude_of_origin", 46d).setParam("central_meridian", 3d).setParam("false_easting", 1700000d)
                        .setParam("false_northing", 5200000d));
        addEntry(
                ProjCrs.create("EPSG:3947", "RGF93 / CC47").setGeogCrsName("EPSG:4171").setProjectionName("Lambert_Conformal_Conic_2SP")
                        .setParam("standard_parallel_1", 46.25).setParam("standard_parallel_2", 47d + 45 / 60d)
                        .setParam("latitude_of_origin", 47d).setParam("central_meridian", 3d).setParam("false_easting", 1700000d)
                        .setParam("false_northing", 6200000d));
        addEntry(
                ProjCrs.create("EPSG:3948", "RGF93 / CC48").setGeogCrsName("EPSG:4171").setProjectionName("Lambert_Conformal_Conic_2SP")
                        .setParam("standard_parallel_1", 47.25).setParam("standard_parallel_2", 48d + 45 / 60d)
                        .setParam("latitude_of_origin", 48d).setParam("central_meridian", 3d).setParam("false_easting", 1700000d)
                        .setParam("false_northing", 7200000d));
        addEntry(
                ProjCrs.create("EPSG:3949", "RGF93 / CC49").setGeogCrsName("EPSG:4171").setProjectionName("Lambert_Conformal_Conic_2SP")
                        .setParam("standard_parallel_1", 48.25).setParam("standard_parallel_2", 49d + 45 / 60d)
                        .setParam("latitude_of_origin", 49d).setParam("central_meridian", 3d).setParam("false_easting", 1700000d)
                        .setParam("false_northing", 8200000d));
        addEntry(
                ProjCrs.create("EPSG:3950", "RGF93 / CC50").setGeogCrsName("EPSG:4171").setProjectionName("Lambert_Conformal_Conic_2SP")
                        .setParam("standard_parallel_1", 49.25).setParam("standard_parallel_2", 50d + 45 / 60d)
                        .setParam("latitude_of_origin", 50d).setParam("central_meridian", 3d).setParam("false_easting", 1700000d)
                        .setParam("false_northing", 9200000d));

        addEntry(
                ProjCrs.create("EPSG:2975", "RGR92 / UTM zone 40S").setGeogCrsName("EPSG:4627").setProjectionName("Transverse Mercator")
                        .setParam("central_meridian", 57d).setParam("latitude_of_origin", 0d).setParam("scale_factor", 0.9996)
                        .setParam("false_easting", 500000d).setParam("false_northing", 10000000d));

        // Gabon TM uses false northing 500000, rather than the 0 or 10000000 of the UTM entries,
        // on WGS 84 with central meridian 12 and scale 0.9996.
        addEntry(
                ProjCrs.create("EPSG:5223", "WGS 84 / Gabon TM").setGeogCrsName("EPSG:4326").setProjectionName("Transverse Mercator")
                        .setParam("central_meridian", 12d).setParam("latitude_of_origin", 0d).setParam("scale_factor", 0.9996)
                        .setParam("false_easting", 500000d).setParam("false_northing", 500000d).setUnitCode(4499));

        // Gabon TM 2011 moves to central meridian 11.5 and false origin 1500000/5500000, keeping
        // scale 0.9996.
        addEntry(
                ProjCrs.create("EPSG:5523", "WGS 84 / Gabon TM 2011").setGeogCrsName("EPSG:4326").setProjectionName(
                        "Transverse Mercator").setParam("central_meridian", 11.5).setParam("latitude_of_origin", 0d).setParam(
                        "scale_factor", 0.9996).setParam("false_easting", 1500000d).setParam("false_northing", 5500000d).setUnitCode(4499));

        // Both M'poraloko zones end with setUnitCode(4400), as do the RSO and BRSO grids further
        // down.
        addEntry(ProjCrs.create("EPSG:26632", "M'poraloko / UTM zone 32N").setGeogCrsName("EPSG:4266").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 9d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d).setUnitCode(4400));
        addEntry(ProjCrs.create("EPSG:26692", "M'poraloko / UTM zone 32S").setGeogCrsName("EPSG:4266").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 9d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d).setUnitCode(4400));

        // Ghana National Grid and Ghana Metre Grid share origin 4.666666666666667/−1 and scale
        // .99975 but differ in false easting, 900000 against 274319.51. Only the Accra grid sets a
        // linear unit name, EPSG:9094.
        addEntry(ProjCrs.create("EPSG:2136", "Accra / Ghana National Grid").setGeogCrsName("EPSG:4168").setLinearUnitName("EPSG:9094")
                .setProjectionName("Transverse Mercator").setParam("latitude_of_origin", 4.666666666666667).setParam(
                "central_meridian", -1).setParam("scale_factor", .99975).setParam("false_easting", 900000d).setParam(
                "false_northing", 0d));
        // TM 1 NW keeps central meridian −1 but uses scale 0.9996, an equator origin and false
        // easting 500000.
        addEntry(ProjCrs.create("EPSG:2137", "Accra / TM 1 NW").setGeogCrsName("EPSG:4168").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", -1).setParam("scale_factor", 0.9996).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        addEntry(
                ProjCrs.create("EPSG:25000", "Leigon / Ghana Metre Grid").setGeogCrsName("EPSG:4250").setProjectionName(
                        "Transverse Mercator").setParam("latitude_of_origin", 4.666666666666667).setParam("central_meridian", -1)
                        .setParam("scale_factor", .99975).setParam("false_easting", 274319.51).setParam("false_northing", 0));

        // Greek Grid is a Transverse Mercator at central meridian 24, scale 0.9996 and false
        // easting 500000 on GGRS87.
        addEntry(ProjCrs.create("EPSG:2100", "GGRS87 / Greek Grid").setGeogCrsName("EPSG:4121").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 24d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // Guatemala Norte and Sur share central meridian −90.33333333333333 and false easting
        // 500000. Their latitude_of_origin values are 16.81666666666667 and 14.9, with different
        // scale factors and false northings.
        addAlias("EPSG:5559", "Guatemala Norte",
                 "PROJCS[\"Ocotepeque 1935 / Guatemala Norte\",GEOGCS[\"Ocotepeque 1935\",AUTHORITY[\"EPSG\",\"5451\"]],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",16.81666666666667],PARAMETER[\"central_meridian\",-90.33333333333333],PARAMETER[\"scale_factor\",0.99992226],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",292209.579],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"5559\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");
        addAlias("EPSG:5459", "Guatemala Sur",
                 "PROJCS[\"Ocotepeque 1935 / Guatemala Sur\",GEOGCS[\"Ocotepeque 1935\",AUTHORITY[\"EPSG\",\"5451\"]],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",14.9],PARAMETER[\"central_meridian\",-90.33333333333333],PARAMETER[\"scale_factor\",0.99989906],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",325992.681],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"5459\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");

        // The Reykjavik and Hjorsey grids use Lambert_Conformal_Conic_West_Orientated with scale 1
        // and origin latitude 65. Reykjavik's central meridian −19.022125 and zero false origin
        // differ from Hjorsey's −18 and 500000/500000.
        addEntry(ProjCrs.create("EPSG:3052", "Reykjavik 1900 / Lambert 1900").setGeogCrsName("EPSG:4657").setProjectionName(
                "Lambert_Conformal_Conic_West_Orientated").setParam("latitude_of_origin", 65d).setParam("central_meridian",
                                                                                                        -19.022125)
                .setParam("scale_factor", 1).setParam("false_easting", 0d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:3053", "Hjorsey 1955 / Lambert 1955").setGeogCrsName("EPSG:4658").setProjectionName(
                "Lambert_Conformal_Conic_West_Orientated").setParam("latitude_of_origin", 65d).setParam("central_meridian", -18)
                .setParam("scale_factor", 1).setParam("false_easting", 500000d).setParam("false_northing", 500000d));
        // ISN93, ISN2004 and ISN2016 Lambert share parallels 64.25 and 65.75 and origin 65/−19.
        // Their false easting is 500000, 1700000 and 2700000, and false northing 500000, 300000
        // and 300000, in that order.
        addEntry(ProjCrs.create("EPSG:3057", "ISN93 / Lambert 1993").setGeogCrsName("EPSG:4659").setProjectionName(
                "Lambert_Conformal_Conic_2SP").setParam("standard_parallel_1", 64.25).setParam("standard_parallel_2", 65.75)
                .setParam("latitude_of_origin", 65d).setParam("central_meridian", -19).setParam("false_easting", 500000).setParam(
                "false_northing", 500000));
        addEntry(ProjCrs.create("EPSG:5325", "ISN2004 / Lambert 2004").setGeogCrsName("EPSG:5324").setProjectionName(
                "Lambert_Conformal_Conic_2SP").setParam("standard_parallel_1", 64.25).setParam("standard_parallel_2", 65.75)
                .setParam("latitude_of_origin", 65d).setParam("central_meridian", -19).setParam("false_easting", 1700000d).setParam(
                "false_northing", 300000));
        addEntry(ProjCrs.create("EPSG:8088", "ISN2016 / Lambert 2016").setGeogCrsName("EPSG:8086").setProjectionName(
                "Lambert_Conformal_Conic_2SP").setParam("standard_parallel_1", 64.25).setParam("standard_parallel_2", 65.75)
                .setParam("latitude_of_origin", 65d).setParam("central_meridian", -19).setParam("false_easting", 2700000d).setParam(
                "false_northing", 300000));
        // ISN2004 / LCC Europe repeats the numbers of TUREF / LCC Europe further down (35, 65, 52,
        // 10, 4000000, 2800000). Only the base code and TUREF's setUnitCode(4500) differ.
        addEntry(
                ProjCrs.create("EPSG:5639", "ISN2004 / LCC Europe").setGeogCrsName("EPSG:5324").setProjectionName(
                        "Lambert_Conformal_Conic_2SP").setParam("standard_parallel_1", 35d).setParam("standard_parallel_2", 65d)
                        .setParam("latitude_of_origin", 52d).setParam("central_meridian", 10d).setParam("false_easting", 4000000d)
                        .setParam("false_northing", 2800000d));

        // The Kalianpur 1880 India zones all set linear unit name EPSG:9084 and scale 0.99846154.
        // Zone 0 has false origin 2355500/2590000, while every other 1880 zone uses
        // 3000000/1000000 and differs only in origin latitude and meridian.
        addEntry(ProjCrs.create("EPSG:24370", "Kalianpur 1880 / India zone 0").setGeogCrsName("EPSG:4243").setLinearUnitName(
                "EPSG:9084").setProjectionName("Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 39.5).setParam(
                "central_meridian", 68).setParam("scale_factor", 0.99846154).setParam("false_easting", 2355500d).setParam(
                "false_northing", 2590000));
        // The origins are: zone I 32.5/68; IIa and IIb latitude 26 with meridians 74 and 90; IIIa
        // and IIIb latitude 19 with meridians 80 and 100; IVa and IVb latitude 12 with meridians
        // 80 and 100.
        addEntry(ProjCrs.create("EPSG:24371", "Kalianpur 1880 / India zone I").setGeogCrsName("EPSG:4243").setLinearUnitName(
                "EPSG:9084").setProjectionName("Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 32.5).setParam(
                "central_meridian", 68).setParam("scale_factor", 0.99846154).setParam("false_easting", 3000000d).setParam(
                "false_northing", 1000000));
        addEntry(ProjCrs.create("EPSG:24372", "Kalianpur 1880 / India zone IIa").setGeogCrsName("EPSG:4243").setLinearUnitName(
                "EPSG:9084").setProjectionName("Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 26).setParam(
                "central_meridian", 74).setParam("scale_factor", 0.99846154).setParam("false_easting", 3000000d).setParam(
                "false_northing", 1000000));
        addEntry(ProjCrs.create("EPSG:24382", "Kalianpur 1880 / India zone IIb").setGeogCrsName("EPSG:4243").setLinearUnitName(
                "EPSG:9084").setProjectionName("Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 26).setParam(
                "central_meridian", 90).setParam("scale_factor", 0.99846154).setParam("false_easting", 3000000d).setParam(
                "false_northing", 1000000));
        addEntry(ProjCrs.create("EPSG:24373", "Kalianpur 1880 / India zone IIIa").setGeogCrsName("EPSG:4243").setLinearUnitName(
                "EPSG:9084").setProjectionName("Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 19).setParam(
                "central_meridian", 80).setParam("scale_factor", 0.99846154).setParam("false_easting", 3000000d).setParam(
                "false_northing", 1000000));
        // Codes do not follow zone order: IIIb and IVb are 18115 and 18117, while the other 1880
        // zones lie in 24370–24382.
        addEntry(ProjCrs.create("EPSG:18115", "Kalianpur 1880 / India zone IIIb").setGeogCrsName("EPSG:4243").setLinearUnitName(
                "EPSG:9084").setProjectionName("Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 19).setParam(
                "central_meridian", 100).setParam("scale_factor", 0.99846154).setParam("false_easting", 3000000d).setParam(
                "false_northing", 1000000));
        addEntry(ProjCrs.create("EPSG:24374", "Kalianpur 1880 / India zone IVa").setGeogCrsName("EPSG:4243").setLinearUnitName(
                "EPSG:9084").setProjectionName("Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 12).setParam(
                "central_meridian", 80).setParam("scale_factor", 0.99846154).setParam("false_easting", 3000000d).setParam(
                "false_northing", 1000000));
        addEntry(ProjCrs.create("EPSG:18117", "Kalianpur 1880 / India zone IVb").setGeogCrsName("EPSG:4243").setLinearUnitName(
                "EPSG:9084").setProjectionName("Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 12).setParam(
                "central_meridian", 100).setParam("scale_factor", 0.99846154).setParam("false_easting", 3000000d).setParam(
                "false_northing", 1000000));
        // The Kalianpur 1975 zones switch to scale .99878641 and false origin 2743195.5/914398.5,
        // with no linear unit name. The 1937 and 1962 entries use the same scale with nearby false
        // origins, 2743185.69/914395.23 and 2743196.4/914398.8.
        addEntry(ProjCrs.create("EPSG:24378", "Kalianpur 1975 / India zone I").setGeogCrsName("EPSG:4146").setProjectionName(
                "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 32.5).setParam("central_meridian", 68).setParam(
                "scale_factor", .99878641).setParam("false_easting", 2743195.5).setParam("false_northing", 914398.5));
        addEntry(ProjCrs.create("EPSG:24379", "Kalianpur 1975 / India zone IIa").setGeogCrsName("EPSG:4146").setProjectionName(
                "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 26).setParam("central_meridian", 74).setParam(
                "scale_factor", .99878641).setParam("false_easting", 2743195.5).setParam("false_northing", 914398.5));
        addEntry(ProjCrs.create("EPSG:24380", "Kalianpur 1975 / India zone IIb").setGeogCrsName("EPSG:4146").setProjectionName(
                "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 26).setParam("central_meridian", 90).setParam(
                "scale_factor", .99878641).setParam("false_easting", 2743195.5).setParam("false_northing", 914398.5));
        addEntry(ProjCrs.create("EPSG:24381", "Kalianpur 1975 / India zone IIIa").setGeogCrsName("EPSG:4146").setProjectionName(
                "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 19).setParam("central_meridian", 80).setParam(
                "scale_factor", .99878641).setParam("false_easting", 2743195.5).setParam("false_northing", 914398.5));
        addEntry(ProjCrs.create("EPSG:24383", "Kalianpur 1975 / India zone IVa").setGeogCrsName("EPSG:4146").setProjectionName(
                "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 12).setParam("central_meridian", 80).setParam(
                "scale_factor", .99878641).setParam("false_easting", 2743195.5).setParam("false_northing", 914398.5));
        addEntry(ProjCrs.create("EPSG:24375", "Kalianpur 1937 / India zone IIb").setGeogCrsName("EPSG:4144").setProjectionName(
                "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 26).setParam("central_meridian", 90).setParam(
                "scale_factor", .99878641).setParam("false_easting", 2743185.69).setParam("false_northing", 914395.23));
        addEntry(ProjCrs.create("EPSG:24376", "Kalianpur 1962 / India zone I").setGeogCrsName("EPSG:4145").setProjectionName(
                "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 32.5).setParam("central_meridian", 68).setParam(
                "scale_factor", .99878641).setParam("false_easting", 2743196.4000).setParam("false_northing", 914398.8));
        addEntry(ProjCrs.create("EPSG:24377", "Kalianpur 1962 / India zone IIa").setGeogCrsName("EPSG:4145").setProjectionName(
                "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 26).setParam("central_meridian", 74).setParam(
                "scale_factor", .99878641).setParam("false_easting", 2743196.4000).setParam("false_northing", 914398.8));

        // ID74 north zones 46N–53N have codes 23800 + zone and central meridian 6 × zone − 183, so
        // 46 → 23846 and 93, and 53 → 23853 and 135.
        addEntry(ProjCrs.create("EPSG:23846", "ID74 / UTM zone 46N").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 93d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23847", "ID74 / UTM zone 47N").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 99d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23848", "ID74 / UTM zone 48N").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 105d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23849", "ID74 / UTM zone 49N").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 111d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23850", "ID74 / UTM zone 50N").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 117d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23851", "ID74 / UTM zone 51N").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 123d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23852", "ID74 / UTM zone 52N").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 129d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:23853", "ID74 / UTM zone 53N").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 135d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // ID74 south zones 46S–54S have codes 23840 + zone, so 46S → 23886 and 54S → 23894, with
        // meridian 6 × 54 − 183 = 141. 54S is the only ID74 zone with no north counterpart here.
        addEntry(ProjCrs.create("EPSG:23886", "ID74 / UTM zone 46S").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 93d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:23887", "ID74 / UTM zone 47S").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 99d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:23888", "ID74 / UTM zone 48S").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 105d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:23889", "ID74 / UTM zone 49S").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 111d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:23890", "ID74 / UTM zone 50S").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 117d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:23891", "ID74 / UTM zone 51S").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 123d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:23892", "ID74 / UTM zone 52S").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 129d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:23893", "ID74 / UTM zone 53S").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 135d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:23894", "ID74 / UTM zone 54S").setGeogCrsName("EPSG:4238").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 141d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));

        // Batavia UTM 48S–50S have codes 21100 + zone and meridians 105, 111 and 117.
        addEntry(ProjCrs.create("EPSG:21148", "Batavia / UTM zone 48S").setGeogCrsName("EPSG:4211").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 105d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:21149", "Batavia / UTM zone 49S").setGeogCrsName("EPSG:4211").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 111d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:21150", "Batavia / UTM zone 50S").setGeogCrsName("EPSG:4211").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 117d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));

        // TM 109 SE uses central meridian 109, between the UTM meridians 105 and 111, with
        // otherwise UTM south-zone numbers.
        addEntry(ProjCrs.create("EPSG:2308", "Batavia / TM 109 SE").setGeogCrsName("EPSG:4211").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 109d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 10000000d));
        // The NEIEZ grids on Batavia, Segara and Makassar share Mercator with central meridian
        // 110, scale 0.997 and false origin 3900000/900000. Only Makassar's spells the method
        // Mercator_1SP and omits setUnitCode.
        addEntry(ProjCrs.create("EPSG:3001", "Batavia / NEIEZ").setGeogCrsName("EPSG:4211").setProjectionName("Mercator 1SP").setParam(
                "central_meridian", 110d).setParam("scale_factor", 0.997).setParam("false_easting", 3900000d).setParam("false_northing",
                                                                                                                        900000).setUnitCode(
                4499));
        // Its base EPSG:4813 carries setPrimeMeridianName, and its central meridian is
        // 3.192280555555556 instead of 110; 110 − 3.192280555555556 = 106.807719444444444. The
        // Segara (Jakarta) NEIEZ grid below uses the same pair of numbers.
        addEntry(ProjCrs.create("EPSG:5330", "Batavia (Jakarta) / NEIEZ").setGeogCrsName("EPSG:4813").setProjectionName("Mercator 1SP")
                .setParam("central_meridian", 3.192280555555556).setParam("scale_factor", 0.997).setParam("false_easting", 3900000d)
                .setParam("false_northing", 900000).setUnitCode(4499));

        addEntry(
                ProjCrs.create("EPSG:2933", "Segara / UTM zone 50S").setGeogCrsName("EPSG:4613").setProjectionName("Transverse Mercator")
                        .setParam("latitude_of_origin", 0d).setParam("central_meridian", 117d).setParam("scale_factor", 0.9996d).setParam(
                        "false_easting", 500000d).setParam("false_northing", 10000000d));
        addEntry(ProjCrs.create("EPSG:3000", "Segara / NEIEZ").setGeogCrsName("EPSG:4613").setProjectionName("Mercator 1SP").setParam(
                "central_meridian", 110d).setParam("scale_factor", 0.997).setParam("false_easting", 3900000d).setParam("false_northing",
                                                                                                                        900000).setUnitCode(
                4499));
        addEntry(ProjCrs.create("EPSG:5329", "Segara (Jakarta) / NEIEZ").setGeogCrsName("EPSG:4820").setProjectionName("Mercator 1SP")
                .setParam("central_meridian", 3.192280555555556).setParam("scale_factor", 0.997).setParam("false_easting", 3900000d)
                .setParam("false_northing", 900000).setUnitCode(4499));
        addEntry(ProjCrs.create("EPSG:3002", "Makassar / NEIEZ").setGeogCrsName("EPSG:4257").setProjectionName("Mercator_1SP").setParam(
                "central_meridian", 110d).setParam("scale_factor", .997).setParam("false_easting", 3900000d).setParam(
                "false_northing", 900000));

        // FD58 / Iraq zone and KOC Lambert (EPSG:24600) pass the same five numbers (32.5, 45,
        // .9987864078, 1500000, 1166200) on different bases and under different spellings of the
        // Lambert method.
        addEntry(ProjCrs.create("EPSG:3200", "FD58 / Iraq zone").setGeogCrsName("EPSG:4132").setProjectionName(
                "Lambert_Conformal_Conic_1SP").setParam("latitude_of_origin", 32.5).setParam("central_meridian", 45).setParam(
                "scale_factor", .9987864078).setParam("false_easting", 1500000).setParam("false_northing", 1166200));

        // TM75 / Irish Grid has a scale above 1, 1.000035, with origin 53.5/−8 and false origin
        // 200000/250000.
        addAlias("EPSG:29903", "TM75 / Irish Grid",
                 "PROJCS[\"TM75 / Irish Grid\",GEOGCS[\"TM75\",AUTHORITY[\"EPSG\",\"4300\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",53.5],PARAMETER[\"central_meridian\",-8],PARAMETER[\"scale_factor\",1.000035],PARAMETER[\"false_easting\",200000],PARAMETER[\"false_northing\",250000],AUTHORITY[\"EPSG\",\"29903\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        // IRENET95 / Irish Transverse Mercator is the one projected alias whose GEOGCS is written
        // out in full, with DATUM, SPHEROID, TOWGS84, PRIMEM and UNIT. No geographic alias for
        // EPSG:4173 exists, so this text is the catalog's only definition of that base. It shares
        // origin 53.5/−8 with the Irish Grid but uses scale 0.99982 and false origin
        // 600000/750000.
        addAlias("EPSG:2157", "IRENET95 / Irish Transverse Mercator",
                 "PROJCS[\"IRENET95 / Irish Transverse Mercator\",GEOGCS[\"IRENET95\",DATUM[\"IRENET95\",SPHEROID[\"GRS 1980\",6378137,298.257222101,AUTHORITY[\"EPSG\",\"7019\"]],TOWGS84[0,0,0,0,0,0,0],AUTHORITY[\"EPSG\",\"6173\"]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.01745329251994328],AUTHORITY[\"EPSG\",\"4173\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",53.5],PARAMETER[\"central_meridian\",-8],PARAMETER[\"scale_factor\",0.99982],PARAMETER[\"false_easting\",600000],PARAMETER[\"false_northing\",750000],AUTHORITY[\"EPSG\",\"2157\"],AXIS[\"Easting\",EAST],AXIS[\"Northing\",NORTH]]");

        // Israeli TM Grid uses origin 31.73439361111111/35.20451694444445, scale 1.0000067 and
        // false origin 219529.584/626907.39, citing Israel as AUTHORITY 4141.
        addAlias("EPSG:2039", "Israel / Israeli TM Grid",
                 "PROJCS[\"Israel / Israeli TM Grid\",GEOGCS[\"Israel\",AUTHORITY[\"EPSG\",\"4141\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",31.73439361111111],PARAMETER[\"central_meridian\",35.20451694444445],PARAMETER[\"scale_factor\",1.0000067],PARAMETER[\"false_easting\",219529.584],PARAMETER[\"false_northing\",626907.39],AUTHORITY[\"EPSG\",\"2039\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        // Cassini_Soldner here takes no scale_factor parameter. Singapore Grid, further down, uses
        // the same method and also has none.
        addAlias("EPSG:28193", "Palestine 1923 / Israeli CS Grid",
                 "PROJCS[\"Palestine 1923 / Israeli CS Grid\",GEOGCS[\"Palestine 1923\",AUTHORITY[\"EPSG\",\"4281\"]],UNIT[\"metre\",1],PROJECTION[\"Cassini_Soldner\"],PARAMETER[\"latitude_of_origin\",31.73409694444445],PARAMETER[\"central_meridian\",35.21208055555556],PARAMETER[\"false_easting\",170251.555],PARAMETER[\"false_northing\",1126867.909],AUTHORITY[\"EPSG\",\"28193\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");

        // Monte Mario Italy zones 1 and 2 use meridians 9 and 15 and false eastings 1500000 and
        // 2520000.
        addEntry(ProjCrs.create("EPSG:3003", "Monte Mario / Italy zone 1").setGeogCrsName("EPSG:4265").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 9d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                    0.9996d).setParam(
                "false_easting", 1500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:3004", "Monte Mario / Italy zone 2").setGeogCrsName("EPSG:4265").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 15d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 2520000d).setParam("false_northing", 0d));

        // The Rome-based zones shift both meridians by the same amount: 9 − 12.45233333333333 =
        // −3.45233333333333 and 15 − 12.45233333333333 = 2.54766666666667. The zone 2 entry passes
        // 2.54766666666666, and the false eastings stay 1500000 and 2520000.
        addEntry(ProjCrs.create("EPSG:26591", "Monte Mario (Rome) / Italy zone 1").setGeogCrsName("EPSG:4806").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", -3.45233333333333).setParam("latitude_of_origin",
                                                                                                                     0d).setParam(
                "scale_factor", 0.9996d).setParam("false_easting", 1500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:26592", "Monte Mario (Rome) / Italy zone 2").setGeogCrsName("EPSG:4806").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 2.54766666666666).setParam("latitude_of_origin", 0d)
                .setParam("scale_factor", 0.9996d).setParam("false_easting", 2520000d).setParam("false_northing", 0d));

        // IGM95 UTM 32N and 33N follow 6 × 32 − 183 = 9 and 6 × 33 − 183 = 15.
        addEntry(ProjCrs.create("EPSG:3064", "IGM95 / UTM zone 32N").setGeogCrsName("EPSG:4670").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 9d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                    0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:3065", "IGM95 / UTM zone 33N").setGeogCrsName("EPSG:4670").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 15d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // RDN2008 / Italy zone uses scale 0.9985 and false easting 7000000 at meridian 12. Zone
        // 12, the next entry, keeps meridian 12 with scale 1 and false easting 3000000.
        addEntry(ProjCrs.create("EPSG:6875", "RDN2008 / Italy zone").setGeogCrsName("EPSG:6706").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 12d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                     0.9985d).setParam(
                "false_easting", 7000000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:6876", "RDN2008 / Zone 12").setGeogCrsName("EPSG:6706").setProjectionName("Transverse Mercator")
                .setParam("central_meridian", 12d).setParam("latitude_of_origin", 0d).setParam("scale_factor", 1d).setParam(
                "false_easting", 3000000d).setParam("false_northing", 0d));
        // RDN2008 UTM 32N–34N have codes 6707–6709 in zone order, with meridians 9, 15 and 21.
        addEntry(ProjCrs.create("EPSG:6707", "RDN2008 / UTM zone 32N").setGeogCrsName("EPSG:6706").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 9d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                    0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:6708", "RDN2008 / UTM zone 33N").setGeogCrsName("EPSG:6706").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 15d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:6709", "RDN2008 / UTM zone 34N").setGeogCrsName("EPSG:6706").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 21d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // WGS 84 / UTM zone 33N is the only WGS 84 UTM zone registered, so other WGS 84 UTM codes
        // resolve to null here.
        addEntry(ProjCrs.create("EPSG:32633", "WGS 84 / UTM zone 33N").setGeogCrsName("EPSG:4326").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", 15d).setParam("latitude_of_origin", 0d).setParam("scale_factor",
                                                                                                                     0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // Jamaica National Grid and Metric Grid are Lambert_Conformal_Conic_1SP at origin 18/−77
        // with scale 1, citing JAD69 and JAD2001 by AUTHORITY 4242 and 4758.
        addAlias("EPSG:24200", "JAD69 / Jamaica National Grid",
                 "PROJCS[\"JAD69 / Jamaica National Grid\",GEOGCS[\"JAD69\",AUTHORITY[\"EPSG\",\"4242\"]],UNIT[\"metre\",1],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",18],PARAMETER[\"central_meridian\",-77],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",250000],PARAMETER[\"false_northing\",150000],AUTHORITY[\"EPSG\",\"24200\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3448", "JAD2001 / Jamaica Metric Grid",
                 "PROJCS[\"JAD2001 / Jamaica Metric Grid\",GEOGCS[\"JAD2001\",AUTHORITY[\"EPSG\",\"4758\"]],UNIT[\"metre\",1],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",18],PARAMETER[\"central_meridian\",-77],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",750000],PARAMETER[\"false_northing\",650000],AUTHORITY[\"EPSG\",\"3448\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");

        // KOC Lambert spells the method Lambert Conformal Conic 1SP, with spaces, and repeats the
        // numbers of FD58 / Iraq zone.
        addEntry(
                ProjCrs.create("EPSG:24600", "KOC Lambert").setGeogCrsName("EPSG:4246").setProjectionName("Lambert Conformal Conic 1SP")
                        .setParam("latitude_of_origin", 32.5).setParam("central_meridian", 45).setParam("scale_factor",
                                                                                                        .9987864078)
                        .setParam("false_easting", 1500000).setParam("false_northing", 1166200));

        // NGN UTM 38N and 39N use meridians 45 and 51 and codes 31800 + zone.
        addEntry(ProjCrs.create("EPSG:31838", "NGN / UTM zone 38N").setGeogCrsName("EPSG:4318").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0).setParam("central_meridian", 45).setParam("scale_factor", 0.9996).setParam(
                "false_easting", 500000.0).setParam("false_northing", 0));
        addEntry(ProjCrs.create("EPSG:31839", "NGN / UTM zone 39N").setGeogCrsName("EPSG:4318").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0).setParam("central_meridian", 51).setParam("scale_factor", 0.9996).setParam(
                "false_easting", 500000.0).setParam("false_northing", 0));

        // KUDAMS / KTM is a Transverse Mercator with scale 1 at meridian 48 and false easting
        // 500000.
        addEntry(
                ProjCrs.create("EPSG:31901", "KUDAMS / KTM").setGeogCrsName("EPSG:4319").setProjectionName("Transverse Mercator").setParam(
                        "latitude_of_origin", 0).setParam("central_meridian", 48).setParam("scale_factor", 1).setParam("false_easting",
                                                                                                                       500000.0).setParam(
                        "false_northing", 0));

        // Levant Zone and Syria Lambert, further down, carry identical projection numbers (34.65,
        // 37.35, 0.9996256, 300000, 300000) on Deir ez Zor. Their texts differ only in title and
        // AUTHORITY, 22700 against 22770.
        addAlias("EPSG:22700", "Deir ez Zor / Levant Zone",
                 "PROJCS[\"Deir ez Zor / Levant Zone\",GEOGCS[\"Deir ez Zor\",AUTHORITY[\"EPSG\",\"4227\"]],UNIT[\"metre\",1],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",34.65],PARAMETER[\"central_meridian\",37.35],PARAMETER[\"scale_factor\",0.9996256],PARAMETER[\"false_easting\",300000],PARAMETER[\"false_northing\",300000],AUTHORITY[\"EPSG\",\"22700\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");

        // LKS94 / Lithuania TM uses meridian 24 and scale 0.9998, with axis labels Y for east and
        // X for north.
        addAlias("EPSG:3346", "LKS94 / Lithuania TM",
                 "PROJCS[\"LKS94 / Lithuania TM\",GEOGCS[\"LKS94\",AUTHORITY[\"EPSG\",\"4669\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",24],PARAMETER[\"scale_factor\",0.9998],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",0],AUTHORITY[\"EPSG\",\"3346\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");

        // The Laborde approximation uses Oblique_Mercator with latitude_of_center −21,
        // longitude_of_center 49, and azimuth equal to rectified_grid_angle at 21. Its base
        // Tananarive (Paris) has a grad UNIT and a non-zero PRIMEM in its own text.
        addAlias("EPSG:29702", "Tananarive (Paris) / Laborde Grid approximation",
                 "PROJCS[\"Tananarive (Paris) / Laborde Grid approximation\",GEOGCS[\"Tananarive (Paris)\",AUTHORITY[\"EPSG\",\"4810\"]],UNIT[\"metre\",1],PROJECTION[\"Oblique_Mercator\"],PARAMETER[\"latitude_of_center\",-21],PARAMETER[\"longitude_of_center\",49],PARAMETER[\"azimuth\",21],PARAMETER[\"rectified_grid_angle\",21],PARAMETER[\"scale_factor\",0.9995],PARAMETER[\"false_easting\",400000],PARAMETER[\"false_northing\",800000],AUTHORITY[\"EPSG\",\"29702\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");

        // RSO Malaya (m) passes azimuth 323.0257905 and rectified_grid_angle 323.1301023611111
        // under the name Hotine Oblique Mercator. GDM2000 / Peninsula RSO, further down, differs
        // in azimuth (323.0257964666666) and false easting (804671.0 against 804670.24).
        addEntry(ProjCrs.create("EPSG:3168", "Kertau (RSO) / RSO Malaya (m)").setGeogCrsName("EPSG:4751").setProjectionName(
                "Hotine Oblique Mercator").setParam("latitude_of_origin", 4).setParam("central_meridian", 102.25).setParam("azimuth",
                                                                                                                           323.0257905)
                .setParam("rectified_grid_angle", 323.1301023611111)
                .setParam("scale_factor", 0.99984).setParam("false_easting", 804670.24).setParam("false_northing", 0).setUnitCode(4400));

        // RSO Borneo (m) and (ch) share all angles and the scale. The (ch) false origin is the (m)
        // one divided by about 20.11677: 590476.87 / 29352.4763 ≈ 20.11677 and 442857.65 /
        // 22014.3572 ≈ 20.11677. Only (ch) sets linear unit name EPSG:9042.
        addEntry(ProjCrs.create("EPSG:29873", "Timbalai 1948 / RSO Borneo (m)").setGeogCrsName("EPSG:4298").setProjectionName(
                "Oblique Mercator").setParam("latitude_of_origin", 4).setParam("central_meridian", 115).setParam("azimuth",
                                                                                                                 53.31582047222222)
                .setParam("rectified_grid_angle", 53.13010236111111).setParam("scale_factor", 0.99984).setParam("false_easting",
                                                                                                                        590476.87).setParam(
                "false_northing", 442857.65).setUnitCode(4400));

        addEntry(ProjCrs.create("EPSG:29871", "Timbalai 1948 / RSO Borneo (ch)").setGeogCrsName("EPSG:4298").setProjectionName(
                "Oblique Mercator").setParam("latitude_of_origin", 4).setParam("central_meridian", 115).setParam("azimuth",
                                                                                                                 53.31582047222222)
                .setParam("rectified_grid_angle", 53.13010236111111).setParam("scale_factor", 0.99984).setParam("false_easting",
                                                                                                                        29352.4763).setParam(
                "false_northing", 22014.3572).setLinearUnitName("EPSG:9042").setUnitCode(4400));

        // Timbalai UTM 49N and 50N use meridians 111 and 117 and codes 29800 + zone.
        addEntry(ProjCrs.create("EPSG:29849", "Timbalai 1948 / UTM zone 49N").setGeogCrsName("EPSG:4298").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 111d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:29850", "Timbalai 1948 / UTM zone 50N").setGeogCrsName("EPSG:4298").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 117d).setParam("scale_factor",
                                                                                                                      0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        addEntry(ProjCrs.create("EPSG:3375", "GDM2000 / Peninsula RSO").setGeogCrsName("EPSG:4742").setProjectionName(
                "Hotine Oblique Mercator").setParam("latitude_of_origin", 4).setParam("central_meridian", 102.25).setParam("azimuth",
                                                                                                                           323.0257964666666)
                .setParam("rectified_grid_angle", 323.1301023611111).setParam("scale_factor", 0.99984).setParam("false_easting",
                                                                                                                804671.0).setParam(
                "false_northing", 0.0).setUnitCode(4400));
        // East Malaysia BRSO and Brunei BRSO pass identical numbers, including a zero false
        // origin, and differ only in base, GDM2000 against GDBD2009.
        addEntry(ProjCrs.create("EPSG:3376", "GDM2000 / East Malaysia BRSO").setGeogCrsName("EPSG:4742").setProjectionName(
                "Hotine Oblique Mercator").setParam("latitude_of_origin", 4).setParam("central_meridian", 115).setParam("azimuth",
                                                                                                                         53.31580995)
                .setParam("rectified_grid_angle", 53.13010236111111).setParam("scale_factor", 0.99984).setParam("false_easting", 0.0)
                .setParam("false_northing", 0.0).setUnitCode(4400));
        addEntry(ProjCrs.create("EPSG:5247", "GDBD2009 / Brunei BRSO").setGeogCrsName("EPSG:5246").setProjectionName(
                "Hotine Oblique Mercator").setParam("latitude_of_origin", 4).setParam("central_meridian", 115).setParam("azimuth",
                                                                                                                         53.31580995)
                .setParam("rectified_grid_angle", 53.13010236111111).setParam("scale_factor", 0.99984).setParam("false_easting", 0.0)
                .setParam("false_northing", 0.0).setUnitCode(4400));

        // Nord Maroc and Sud Maroc share meridian −5.4 and false origin 500000/300000. They differ
        // in latitude_of_origin (33.3 and 29.7) and in scale (0.999625769 and 0.999615596).
        addAlias("EPSG:26191", "Merchich / Nord Maroc",
                 "PROJCS[\"Merchich / Nord Maroc\",GEOGCS[\"Merchich\",AUTHORITY[\"EPSG\",\"4261\"]],UNIT[\"metre\",1],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",33.3],PARAMETER[\"central_meridian\",-5.4],PARAMETER[\"scale_factor\",0.999625769],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",300000],AUTHORITY[\"EPSG\",\"26191\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");
        addAlias("EPSG:26192", "Merchich / Sud Maroc",
                 "PROJCS[\"Merchich / Sud Maroc\",GEOGCS[\"Merchich\",AUTHORITY[\"EPSG\",\"4261\"]],UNIT[\"metre\",1],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",29.7],PARAMETER[\"central_meridian\",-5.4],PARAMETER[\"scale_factor\",0.999615596],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",300000],AUTHORITY[\"EPSG\",\"26192\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");

        // The Nepal zones use PROJ: codes and names containing a degree sign. Their meridians step
        // by 3 (81, 84, 87) with scale 0.9999 and false easting 500000. The ° is part of the
        // stored name, so matching by name depends on how normalizeKey and matches treat it.
        addEntry(ProjCrs.create("PROJ:NEP81Z81", "Nepal 1981 / Zone 81°").setGeogCrsName("EPSG:6207").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 81d).setParam("scale_factor",
                                                                                                                     0.9999d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("PROJ:NEP81Z84", "Nepal 1981 / Zone 84°").setGeogCrsName("EPSG:6207").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 84d).setParam("scale_factor",
                                                                                                                     0.9999d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("PROJ:NEP81Z87", "Nepal 1981 / Zone 87°").setGeogCrsName("EPSG:6207").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 87d).setParam("scale_factor",
                                                                                                                     0.9999d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // RD Old and RD New share the stereographic origin 52.15616055555555/5.38763888888889 and
        // scale 0.9999079. RD New adds false origin 155000/463000 where RD Old has 0/0.
        addAlias("EPSG:28991", "Amersfoort / RD Old",
                 "PROJCS[\"Amersfoort / RD Old\",GEOGCS[\"Amersfoort\",AUTHORITY[\"EPSG\",\"4289\"]],UNIT[\"metre\",1],PROJECTION[\"Oblique_Stereographic\"],PARAMETER[\"latitude_of_origin\",52.15616055555555],PARAMETER[\"central_meridian\",5.38763888888889],PARAMETER[\"scale_factor\",0.9999079],PARAMETER[\"false_easting\",0],PARAMETER[\"false_northing\",0],AUTHORITY[\"EPSG\",\"28991\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");
        addAlias("EPSG:28992", "Amersfoort / RD New",
                 "PROJCS[\"Amersfoort / RD New\",GEOGCS[\"Amersfoort\",AUTHORITY[\"EPSG\",\"4289\"]],UNIT[\"metre\",1],PROJECTION[\"Oblique_Stereographic\"],PARAMETER[\"latitude_of_origin\",52.15616055555555],PARAMETER[\"central_meridian\",5.38763888888889],PARAMETER[\"scale_factor\",0.9999079],PARAMETER[\"false_easting\",155000],PARAMETER[\"false_northing\",463000],AUTHORITY[\"EPSG\",\"28992\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");

        // Nicaragua Norte and Sur share meridian −85.5. Their origin latitudes are
        // 13.86666666666667 and 11.73333333333333, with distinct scales and false northings.
        addAlias("EPSG:5461", "Nicaragua Norte",
                 "PROJCS[\"Ocotepeque 1935 / Nicaragua Norte\",GEOGCS[\"Ocotepeque 1935\",AUTHORITY[\"EPSG\",\"5451\"]],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",13.86666666666667],PARAMETER[\"central_meridian\",-85.5],PARAMETER[\"scale_factor\",0.99990314],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",359891.816],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"5461\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");
        addAlias("EPSG:5462", "Nicaragua Sur",
                 "PROJCS[\"Ocotepeque 1935 / Nicaragua Sur\",GEOGCS[\"Ocotepeque 1935\",AUTHORITY[\"EPSG\",\"5451\"]],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",11.73333333333333],PARAMETER[\"central_meridian\",-85.5],PARAMETER[\"scale_factor\",0.99992228],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",288876.327],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"5462\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");

        // The Peru zones move latitude_of_origin off the equator (−6, −9.5, −9.5) and use
        // non-round false northings. False easting rises 222000, 720000, 1324000 as the meridian
        // moves east through −80.5, −76, −70.5. The trailing dot in 222000. makes it a double
        // literal.
        addEntry(ProjCrs.create("EPSG:24891", "PSAD56 / Peru west zone").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", -6).setParam("central_meridian", -80.5).setParam("scale_factor",
                                                                                                                       0.99983008).setParam(
                "false_easting", 222000.).setParam("false_northing", 1426834.74300).setUnitCode(4499));
        addEntry(ProjCrs.create("EPSG:24892", "PSAD56 / Peru central zone").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", -9.5).setParam("central_meridian", -76).setParam("scale_factor",
                                                                                                                       0.99932994).setParam(
                "false_easting", 720000.).setParam("false_northing", 1039979.15900).setUnitCode(4499));
        addEntry(ProjCrs.create("EPSG:24893", "PSAD56 / Peru east zone").setGeogCrsName("EPSG:4248").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", -9.5).setParam("central_meridian", -70.5).setParam("scale_factor",
                                                                                                                         0.99952992).setParam(
                "false_easting", 1324000.).setParam("false_northing", 1040084.55800).setUnitCode(4499));

        // Luzon 1911 zones I–V have codes 25390 + zone and meridians 117 + 2 × (zone − 1), so zone
        // III → 25393 and 121.
        addEntry(ProjCrs.create("EPSG:25391", "Luzon 1911 / Philippines zone I").setGeogCrsName("EPSG:4253").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 117d).setParam("scale_factor",
                                                                                                                      0.99995d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:25392", "Luzon 1911 / Philippines zone II").setGeogCrsName("EPSG:4253").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 119d).setParam("scale_factor",
                                                                                                                      0.99995d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:25393", "Luzon 1911 / Philippines zone III").setGeogCrsName("EPSG:4253").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 121d).setParam("scale_factor",
                                                                                                                      0.99995d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:25394", "Luzon 1911 / Philippines zone IV").setGeogCrsName("EPSG:4253").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 123d).setParam("scale_factor",
                                                                                                                      0.99995d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:25395", "Luzon 1911 / Philippines zone V").setGeogCrsName("EPSG:4253").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 125d).setParam("scale_factor",
                                                                                                                      0.99995d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // PRS92 zones 1–5 repeat the Luzon numbers exactly on base EPSG:4683, with codes 3120 +
        // zone.
        addEntry(ProjCrs.create("EPSG:3121", "PRS92 / Philippines zone 1").setGeogCrsName("EPSG:4683").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 117d).setParam("scale_factor",
                                                                                                                      0.99995d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:3122", "PRS92 / Philippines zone 2").setGeogCrsName("EPSG:4683").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 119d).setParam("scale_factor",
                                                                                                                      0.99995d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:3123", "PRS92 / Philippines zone 3").setGeogCrsName("EPSG:4683").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 121d).setParam("scale_factor",
                                                                                                                      0.99995d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:3124", "PRS92 / Philippines zone 4").setGeogCrsName("EPSG:4683").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 123d).setParam("scale_factor",
                                                                                                                      0.99995d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:3125", "PRS92 / Philippines zone 5").setGeogCrsName("EPSG:4683").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 125d).setParam("scale_factor",
                                                                                                                      0.99995d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // Poland CS92 sets false northing −5300000 and scale .9993 at meridian 19. It and the
        // CS2000 zones all end with setUnitCode(4531).
        addEntry(ProjCrs.create("EPSG:2180", "ETRS89 / Poland CS92").setGeogCrsName("EPSG:4258").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0).setParam("central_meridian", 19).setParam("scale_factor",
                                                                                                                    .9993).setParam(
                "false_easting", 500000).setParam("false_northing", -5300000).setUnitCode(4531));

        // CS2000 zone n uses meridian 3 × n and false easting n × 1000000 + 500000: zone 5 → 15
        // and 5500000, zone 8 → 24 and 8500000. Scale is .999923 throughout.
        addEntry(ProjCrs.create("EPSG:2176", "ETRS89 / Poland CS2000 zone 5").setGeogCrsName("EPSG:4258").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0).setParam("central_meridian", 15).setParam("scale_factor",
                                                                                                                    .999923).setParam(
                "false_easting", 5500000).setParam("false_northing", 0).setUnitCode(4531));
        addEntry(ProjCrs.create("EPSG:2177", "ETRS89 / Poland CS2000 zone 6").setGeogCrsName("EPSG:4258").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0).setParam("central_meridian", 18).setParam("scale_factor",
                                                                                                                    .999923).setParam(
                "false_easting", 6500000).setParam("false_northing", 0).setUnitCode(4531));
        addEntry(ProjCrs.create("EPSG:2178", "ETRS89 / Poland CS2000 zone 7").setGeogCrsName("EPSG:4258").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0).setParam("central_meridian", 21).setParam("scale_factor",
                                                                                                                    .999923).setParam(
                "false_easting", 7500000).setParam("false_northing", 0).setUnitCode(4531));
        addEntry(ProjCrs.create("EPSG:2179", "ETRS89 / Poland CS2000 zone 8").setGeogCrsName("EPSG:4258").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0).setParam("central_meridian", 24).setParam("scale_factor",
                                                                                                                    .999923).setParam(
                "false_easting", 8500000).setParam("false_northing", 0).setUnitCode(4531));

        // The south-orientated Bonne on Lisbon 1890 (Lisbon) sets only central_meridian 1.0 and
        // latitude_of_origin 39.666666666667. The New variant that follows uses −8.131906111111 on
        // Lisbon 1890, and neither passes a false origin.
        addEntry(ProjCrs.create("EPSG:2963", "Lisbon 1890 (Lisbon) / Portugal Bonne").setGeogCrsName("EPSG:4904").setProjectionName(
                "Bonne (South Orientated)").setParam("central_meridian", 1.0).setParam("latitude_of_origin",
                                                                                       39.666666666667));

        addEntry(ProjCrs.create("EPSG:5017", "Lisbon 1890 / Portugal Bonne New").setGeogCrsName("EPSG:4666").setProjectionName(
                "Bonne (South Orientated)").setParam("central_meridian", -8.131906111111).setParam("latitude_of_origin",
                                                                                                   39.666666666667));

        // Portuguese Grid New passes only central_meridian and latitude_of_origin, with no
        // scale_factor or false origin, unlike every other Transverse Mercator entry here.
        addEntry(ProjCrs.create("EPSG:5018", "Lisbon / Portuguese Grid New").setGeogCrsName("EPSG:4207").setProjectionName(
                "Transverse Mercator").setParam("central_meridian", -8.131906111111112).setParam("latitude_of_origin",
                                                                                                 39.66666666666666));

        // Stereo 33's lookup keys are its code and Stereo 33, while its WKT title reads Dealul
        // Piscului 1933/ Stereo 33. findCode matches the stored keys only.
        addAlias("EPSG:31600", "Stereo 33",
                 "PROJCS[\"Dealul Piscului 1933/ Stereo 33\",GEOGCS[\"Dealul Piscului 1933\",AUTHORITY[\"EPSG\",\"4316\"]],UNIT[\"metre\",1],PROJECTION[\"Oblique_Stereographic\"],PARAMETER[\"latitude_of_origin\",45.9],PARAMETER[\"central_meridian\",25.39246588888889],PARAMETER[\"scale_factor\",0.9996667],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",500000],AUTHORITY[\"EPSG\",\"31600\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");
        // Stereo 70's text is laid out differently from the rest: PROJECTION carries its own
        // AUTHORITY, UNIT is named m, and AXIS lists NORTH before EAST. It is returned as stored.
        addAlias("EPSG:3844", "Stereo 70",
                 "PROJCS[\"Pulkovo 1942(58) / Stereo70\",GEOGCS[\"Pulkovo 1942(58)\",AUTHORITY[\"EPSG\",\"4179\"]],PROJECTION[\"Oblique Stereographic\",AUTHORITY[\"EPSG\",\"9809\"]],PARAMETER[\"central_meridian\",25.0],PARAMETER[\"latitude_of_origin\",46.0],PARAMETER[\"scale_factor\",0.99975],PARAMETER[\"false_easting\",500000.0],PARAMETER[\"false_northing\",500000.0],UNIT[\"m\",1.0],AUTHORITY[\"EPSG\",\"3844\"],AXIS[\"N\",NORTH],AXIS[\"E\",EAST]]");

        // Caspian Sea Mercator sets only standard_parallel_1 42.0 and central_meridian 51.0, with
        // no false origin or scale.
        addEntry(ProjCrs.create("EPSG:3388", "Pulkovo 1942 / Caspian Sea Mercator").setGeogCrsName("EPSG:4284").setProjectionName(
                "Mercator_2SP").setParam("standard_parallel_1", 42.0).setParam("central_meridian", 51.0));

        // Aramco Lambert puts latitude_of_origin 25.08951 between standard parallels 17 and 33, at
        // meridian 48 with a zero false origin.
        addEntry(
                ProjCrs.create("EPSG:2318", "Ain el Abd / Aramco Lambert").setGeogCrsName("EPSG:4204").setProjectionName(
                        "Lambert Conformal Conic 2SP").setParam("standard_parallel_1", 17.0).setParam("standard_parallel_2", 33.0)
                        .setParam("latitude_of_origin", 25.08951).setParam("central_meridian", 48).setParam("false_easting", 0)
                        .setParam("false_northing", 0));
        // Ain el Abd UTM 36N–40N have codes 20400 + zone and meridians 33 to 57 in steps of 6. 39N
        // repeats Bahrain Grid's numbers.
        addEntry(ProjCrs.create("EPSG:20436", "Ain el Abd / UTM zone 36N").setGeogCrsName("EPSG:4204").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 33).setParam("scale_factor",
                                                                                                                    0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:20437", "Ain el Abd / UTM zone 37N").setGeogCrsName("EPSG:4204").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 39).setParam("scale_factor",
                                                                                                                    0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:20438", "Ain el Abd / UTM zone 38N").setGeogCrsName("EPSG:4204").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 45).setParam("scale_factor",
                                                                                                                    0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:20439", "Ain el Abd / UTM zone 39N").setGeogCrsName("EPSG:4204").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 51).setParam("scale_factor",
                                                                                                                    0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));
        addEntry(ProjCrs.create("EPSG:20440", "Ain el Abd / UTM zone 40N").setGeogCrsName("EPSG:4204").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 57).setParam("scale_factor",
                                                                                                                    0.9996d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d));

        // Singapore Grid is Cassini_Soldner at 1.287646666666667/103.8530022222222 with false
        // origin 30000/30000, citing Kertau 1968 by AUTHORITY 4245.
        addAlias("EPSG:24500", "Kertau 1968 / Singapore Grid",
                 "PROJCS[\"Kertau 1968 / Singapore Grid\",GEOGCS[\"Kertau 1968\",AUTHORITY[\"EPSG\",\"4245\"]],UNIT[\"metre\",1],PROJECTION[\"Cassini_Soldner\"],PARAMETER[\"latitude_of_origin\",1.287646666666667],PARAMETER[\"central_meridian\",103.8530022222222],PARAMETER[\"false_easting\",30000],PARAMETER[\"false_northing\",30000],AUTHORITY[\"EPSG\",\"24500\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");

        // MGI 1901 Balkans zone n uses meridian 3 × n and false easting n × 1000000 + 500000, from
        // zone 5 → 15 and 5500000 to zone 8 → 24 and 8500000, all at scale 0.9999.
        addAlias("EPSG:3907", "MGI 1901 / Balkans zone 5",
                 "PROJCS[\"MGI 1901 / Balkans zone 5\",GEOGCS[\"MGI 1901\",AUTHORITY[\"EPSG\",\"3906\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",15],PARAMETER[\"scale_factor\",0.9999],PARAMETER[\"false_easting\",5500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3907\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:3908", "MGI 1901 / Balkans zone 6",
                 "PROJCS[\"MGI 1901 / Balkans zone 6\",GEOGCS[\"MGI 1901\",AUTHORITY[\"EPSG\",\"3906\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",18],PARAMETER[\"scale_factor\",0.9999],PARAMETER[\"false_easting\",6500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3908\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:3909", "MGI 1901 / Balkans zone 7",
                 "PROJCS[\"MGI 1901 / Balkans zone 7\",GEOGCS[\"MGI 1901\",AUTHORITY[\"EPSG\",\"3906\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",21],PARAMETER[\"scale_factor\",0.9999],PARAMETER[\"false_easting\",7500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3909\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:3910", "MGI 1901 / Balkans zone 8",
                 "PROJCS[\"MGI 1901 / Balkans zone 8\",GEOGCS[\"MGI 1901\",AUTHORITY[\"EPSG\",\"3906\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",24],PARAMETER[\"scale_factor\",0.9999],PARAMETER[\"false_easting\",8500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3910\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        // Slovenia Grid keeps zone 5's meridian 15 but uses false easting 500000. Slovene National
        // Grid, the next alias, also adds false northing −5000000.
        addAlias("EPSG:3911", "MGI 1901 / Slovenia Grid",
                 "PROJCS[\"MGI 1901 / Slovenia Grid\",GEOGCS[\"MGI 1901\",AUTHORITY[\"EPSG\",\"3906\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",15],PARAMETER[\"scale_factor\",0.9999],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3911\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:3912", "MGI 1901 / Slovene National Grid",
                 "PROJCS[\"MGI 1901 / Slovene National Grid\",GEOGCS[\"MGI 1901\",AUTHORITY[\"EPSG\",\"3906\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",15],PARAMETER[\"scale_factor\",0.9999],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",-5000000],AUTHORITY[\"EPSG\",\"3912\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");

        // Same projection numbers as MGI 1901 / Slovene National Grid, with axis labels E and N
        // instead of Y and X, and based on Slovenia 1996 (AUTHORITY 4765).
        addAlias("EPSG:3794", "Slovenia 1996 / Slovene National Grid",
                 "PROJCS[\"Slovenia 1996 / Slovene National Grid\",GEOGCS[\"Slovenia 1996\",AUTHORITY[\"EPSG\",\"4765\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",15],PARAMETER[\"scale_factor\",0.9999],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",-5000000],AUTHORITY[\"EPSG\",\"3794\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");

        // LV03 and LV95 share the oblique Mercator centre 46.95240555555556/7.439583333333333,
        // with azimuth and grid angle 90 and scale 1. LV95's false origin adds 2000000 east and
        // 1000000 north: 600000 → 2600000 and 200000 → 1200000.
        addAlias("EPSG:21781", "CH1903 / LV03",
                 "PROJCS[\"CH1903 / LV03\",GEOGCS[\"CH1903\",AUTHORITY[\"EPSG\",\"4149\"]],UNIT[\"metre\",1],PROJECTION[\"Oblique_Mercator\"],PARAMETER[\"latitude_of_center\",46.95240555555556],PARAMETER[\"longitude_of_center\",7.439583333333333],PARAMETER[\"azimuth\",90],PARAMETER[\"rectified_grid_angle\",90],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",600000],PARAMETER[\"false_northing\",200000],AUTHORITY[\"EPSG\",\"21781\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:2056", "CH1903+ / LV95",
                 "PROJCS[\"CH1903+ / LV95\",GEOGCS[\"CH1903+\",AUTHORITY[\"EPSG\",\"4150\"]],UNIT[\"metre\",1],PROJECTION[\"Oblique_Mercator\"],PARAMETER[\"latitude_of_center\",46.95240555555556],PARAMETER[\"longitude_of_center\",7.439583333333333],PARAMETER[\"azimuth\",90],PARAMETER[\"rectified_grid_angle\",90],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",2600000],PARAMETER[\"false_northing\",1200000],AUTHORITY[\"EPSG\",\"2056\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");

        // The RT90 zones step the meridian by 2.25 degrees: 11.30827777777778, 13.55827777777778,
        // 15.80827777777778, 18.05827777777778, 20.30827777777778 and 22.55827777777778, all at
        // scale 1 with false easting 1500000.
        addAlias("EPSG:3019", "RT90 7.5 gon V",
                 "PROJCS[\"RT90 7.5 gon V\",GEOGCS[\"RT90\",AUTHORITY[\"EPSG\",\"4124\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",11.30827777777778],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",1500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3019\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:3020", "RT90 5 gon V",
                 "PROJCS[\"RT90 5 gon V\",GEOGCS[\"RT90\",AUTHORITY[\"EPSG\",\"4124\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",13.55827777777778],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",1500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3020\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:3021", "RT90 2.5 gon V",
                 "PROJCS[\"RT90 2.5 gon V\",GEOGCS[\"RT90\",AUTHORITY[\"EPSG\",\"4124\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",15.80827777777778],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",1500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3021\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:3022", "RT90 0 gon",
                 "PROJCS[\"RT90 0 gon\",GEOGCS[\"RT90\",AUTHORITY[\"EPSG\",\"4124\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",18.05827777777778],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",1500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3022\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:3023", "RT90 2.5 gon O",
                 "PROJCS[\"RT90 2.5 gon O\",GEOGCS[\"RT90\",AUTHORITY[\"EPSG\",\"4124\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",20.30827777777778],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",1500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3023\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");
        addAlias("EPSG:3024", "RT90 5 gon O",
                 "PROJCS[\"RT90 5 gon O\",GEOGCS[\"RT90\",AUTHORITY[\"EPSG\",\"4124\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",22.55827777777778],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",1500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3024\"],AXIS[\"Y\",EAST],AXIS[\"X\",NORTH]]");

        // SWEREF99 TM uses scale 0.9996 and false easting 500000. The local zones that follow use
        // scale 1 and false easting 150000.
        addAlias("EPSG:3006", "SWEREF99 TM",
                 "PROJCS[\"SWEREF99 TM\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",15],PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3006\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        // Each local zone's name gives its meridian in degrees and minutes: 12 00 → 12, 13 30 →
        // 13.5, 14 15 → 14.25, 18 45 → 18.75. The aliases are registered in code order 3007–3018,
        // not meridian order.
        addAlias("EPSG:3007", "SWEREF99 12 00",
                 "PROJCS[\"SWEREF99 12 00\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",12],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3007\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3008", "SWEREF99 13 30",
                 "PROJCS[\"SWEREF99 13 30\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",13.5],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3008\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3009", "SWEREF99 15 00",
                 "PROJCS[\"SWEREF99 15 00\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",15],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3009\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3010", "SWEREF99 16 30",
                 "PROJCS[\"SWEREF99 16 30\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",16.5],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3010\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3011", "SWEREF99 18 00",
                 "PROJCS[\"SWEREF99 18 00\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",18],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3011\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3012", "SWEREF99 14 15",
                 "PROJCS[\"SWEREF99 14 15\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",14.25],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3012\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3013", "SWEREF99 15 45",
                 "PROJCS[\"SWEREF99 15 45\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",15.75],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3013\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3014", "SWEREF99 17 15",
                 "PROJCS[\"SWEREF99 17 15\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",17.25],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3014\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3015", "SWEREF99 18 45",
                 "PROJCS[\"SWEREF99 18 45\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",18.75],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3015\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3016", "SWEREF99 20 15",
                 "PROJCS[\"SWEREF99 20 15\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",20.25],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3016\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3017", "SWEREF99 21 45",
                 "PROJCS[\"SWEREF99 21 45\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",21.75],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3017\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");
        addAlias("EPSG:3018", "SWEREF99 23 15",
                 "PROJCS[\"SWEREF99 23 15\",GEOGCS[\"SWEREF99\",AUTHORITY[\"EPSG\",\"4619\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",23.25],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",150000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1],AUTHORITY[\"EPSG\",\"3018\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");

        // Identical projection numbers to Deir ez Zor / Levant Zone. findCode returns a different
        // text for each key only because the titles and AUTHORITY codes differ.
        addAlias("EPSG:22770", "Deir ez Zor / Syria Lambert",
                 "PROJCS[\"Deir ez Zor / Syria Lambert\",GEOGCS[\"Deir ez Zor\",AUTHORITY[\"EPSG\",\"4227\"]],UNIT[\"metre\",1],PROJECTION[\"Lambert_Conformal_Conic_1SP\"],PARAMETER[\"latitude_of_origin\",34.65],PARAMETER[\"central_meridian\",37.35],PARAMETER[\"scale_factor\",0.9996256],PARAMETER[\"false_easting\",300000],PARAMETER[\"false_northing\",300000],AUTHORITY[\"EPSG\",\"22770\"],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]");

        // Taiwan
        addEntry(
                ProjCrs.create("EPSG:3825", "TWD97 / TM2 zone 119").setGeogCrsName("EPSG:3824").setProjectionName("Transverse Mercator")
                        .setParam("central_meridian", 119).setParam("latitude_of_origin", 0).setParam("scale_factor", 0.9999)
                        .setParam("false_easting", 250000d).setParam("false_northing", 0));
        // The TM2 zones on TWD97 and TWD67 all use scale 0.9999 and false easting 250000, with
        // meridian 119 or 121 as named.
        addEntry(
                ProjCrs.create("EPSG:3826", "TWD97 / TM2 zone 121").setGeogCrsName("EPSG:3824").setProjectionName("Transverse Mercator")
                        .setParam("central_meridian", 121).setParam("latitude_of_origin", 0).setParam("scale_factor", 0.9999)
                        .setParam("false_easting", 250000d).setParam("false_northing", 0));
        addEntry(
                ProjCrs.create("EPSG:3827", "TWD67 / TM2 zone 119").setGeogCrsName("EPSG:3821").setProjectionName("Transverse Mercator")
                        .setParam("central_meridian", 119).setParam("latitude_of_origin", 0).setParam("scale_factor", 0.9999)
                        .setParam("false_easting", 250000d).setParam("false_northing", 0));
        addEntry(
                ProjCrs.create("EPSG:3828", "TWD67 / TM2 zone 121").setGeogCrsName("EPSG:3821").setProjectionName("Transverse Mercator")
                        .setParam("central_meridian", 121).setParam("latitude_of_origin", 0).setParam("scale_factor", 0.9999)
                        .setParam("false_easting", 250000d).setParam("false_northing", 0));

        addEntry(
                ProjCrs.create("EPSG:3829", "Hu Tzu Shan 1950 / UTM zone 51N").setGeogCrsName("EPSG:4236").setProjectionName(
                        "Transverse Mercator").setParam("central_meridian", 123).setParam("latitude_of_origin", 0).setParam("scale_factor",
                                                                                                                            0.9996)
                        .setParam("false_easting", 500000d).setParam("false_northing", 0));

        // Indian 1954 UTM 46N–48N have codes 23900 + zone. Indian 1975 covers 47N and 48N with
        // codes 24000 + zone.
        addEntry(ProjCrs.create("EPSG:23946", "Indian 1954 / UTM zone 46N").setGeogCrsName("EPSG:4239").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0).setParam("central_meridian", 93).setParam("scale_factor",
                                                                                                                   0.9996)
                .setParam("false_easting", 500000d).setParam("false_northing", 0));
        addEntry(ProjCrs.create("EPSG:23947", "Indian 1954 / UTM zone 47N").setGeogCrsName("EPSG:4239").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0).setParam("central_meridian", 99).setParam("scale_factor",
                                                                                                                   0.9996)
                .setParam("false_easting", 500000d).setParam("false_northing", 0));
        addEntry(ProjCrs.create("EPSG:23948", "Indian 1954 / UTM zone 48N").setGeogCrsName("EPSG:4239").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0).setParam("central_meridian", 105).setParam("scale_factor",
                                                                                                                    0.9996)
                .setParam("false_easting", 500000d).setParam("false_northing", 0));

        addEntry(ProjCrs.create("EPSG:24047", "Indian 1975 / UTM zone 47N").setGeogCrsName("EPSG:4240").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0).setParam("central_meridian", 99).setParam("scale_factor",
                                                                                                                   0.9996)
                .setParam("false_easting", 500000d).setParam("false_northing", 0));
        addEntry(ProjCrs.create("EPSG:24048", "Indian 1975 / UTM zone 48N").setGeogCrsName("EPSG:4240").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0).setParam("central_meridian", 105).setParam("scale_factor",
                                                                                                                    0.9996)
                .setParam("false_easting", 500000d).setParam("false_northing", 0));

        // Trinidad Grid uses Cassini_Soldner with linear unit name EPSG:9039 and false origin
        // 430000/325000, with the false northing passed as the int literal 325000.
        addEntry(ProjCrs.create("EPSG:30200", "Trinidad 1903 / Trinidad Grid").setGeogCrsName("EPSG:4302").setLinearUnitName("EPSG:9039")
                .setProjectionName("Cassini_Soldner").setParam("latitude_of_origin", 10.44166666666667).setParam(
                "central_meridian", -61.33333333333334).setParam("false_easting", 430000d).setParam("false_northing", 325000));

        // TUREF / LCC Europe is the only entry that calls setUnitCode(4500).
        addEntry(
                ProjCrs.create("EPSG:5637", "TUREF / LCC Europe").setGeogCrsName("EPSG:5252").setProjectionName("Lambert Conformal Conic 2SP")
                        .setParam("standard_parallel_1", 35d).setParam("standard_parallel_2", 65d).setParam("latitude_of_origin", 52d)
                        .setParam("central_meridian", 10d).setParam("false_easting", 4000000d).setParam("false_northing", 2800000d)
                        .setUnitCode(4500));

        // The TUREF TM zones TM27–TM45 carry the central meridian in their names and use scale 1
        // and false easting 500000. Their codes are 5244 + meridian / 3, e.g. TM27 → 5253 and TM45
        // → 5259.
        addEntry(ProjCrs.create("EPSG:5253", "TUREF / TM27").setGeogCrsName("EPSG:5252").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", 27d).setParam("scale_factor", 1d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5254", "TUREF / TM30").setGeogCrsName("EPSG:5252").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", 30d).setParam("scale_factor", 1d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5255", "TUREF / TM33").setGeogCrsName("EPSG:5252").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", 33d).setParam("scale_factor", 1d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5256", "TUREF / TM36").setGeogCrsName("EPSG:5252").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", 36d).setParam("scale_factor", 1d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5257", "TUREF / TM39").setGeogCrsName("EPSG:5252").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", 39d).setParam("scale_factor", 1d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5258", "TUREF / TM42").setGeogCrsName("EPSG:5252").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", 42d).setParam("scale_factor", 1d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5259", "TUREF / TM45").setGeogCrsName("EPSG:5252").setProjectionName("Transverse Mercator")
                .setParam("latitude_of_origin", 0d).setParam("central_meridian", 45d).setParam("scale_factor", 1d).setParam(
                "false_easting", 500000d).setParam("false_northing", 0d).setUnitCode(4530));

        // TUREF Gauss-Kruger zone n uses meridian 3 × n and false easting n × 1000000 + 500000:
        // zone 9 → 27 and 9500000, zone 15 → 45 and 15500000. These are the TM27–TM45 meridians,
        // with the zone number prefixed to the easting.
        addEntry(ProjCrs.create("EPSG:5269", "TUREF / 3-degree Gauss-Kruger zone 9").setGeogCrsName("EPSG:5252").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 27d).setParam("scale_factor",
                                                                                                                     1d).setParam(
                "false_easting", 9500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5270", "TUREF / 3-degree Gauss-Kruger zone 10").setGeogCrsName("EPSG:5252").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 30d).setParam("scale_factor",
                                                                                                                     1d).setParam(
                "false_easting", 10500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5271", "TUREF / 3-degree Gauss-Kruger zone 11").setGeogCrsName("EPSG:5252").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 33d).setParam("scale_factor",
                                                                                                                     1d).setParam(
                "false_easting", 11500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5272", "TUREF / 3-degree Gauss-Kruger zone 12").setGeogCrsName("EPSG:5252").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 36d).setParam("scale_factor",
                                                                                                                     1d).setParam(
                "false_easting", 12500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5273", "TUREF / 3-degree Gauss-Kruger zone 13").setGeogCrsName("EPSG:5252").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 39d).setParam("scale_factor",
                                                                                                                     1d).setParam(
                "false_easting", 13500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5274", "TUREF / 3-degree Gauss-Kruger zone 14").setGeogCrsName("EPSG:5252").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 42d).setParam("scale_factor",
                                                                                                                     1d).setParam(
                "false_easting", 14500000d).setParam("false_northing", 0d).setUnitCode(4530));
        addEntry(ProjCrs.create("EPSG:5275", "TUREF / 3-degree Gauss-Kruger zone 15").setGeogCrsName("EPSG:5252").setProjectionName(
                "Transverse Mercator").setParam("latitude_of_origin", 0d).setParam("central_meridian", 45d).setParam("scale_factor",
                                                                                                                     1d).setParam(
                "false_easting", 15500000d).setParam("false_northing", 0d).setUnitCode(4530));

        // British National Grid uses latitude_of_origin 49, meridian −2, scale 0.9996012717 and
        // false origin 400000/−100000, citing OSGB 1936 by AUTHORITY 4277. Only findCode returns
        // it.
        addAlias("EPSG:27700", "OSGB 1936 / British National Grid",
                 "PROJCS[\"OSGB 1936 / British National Grid\",GEOGCS[\"OSGB 1936\",AUTHORITY[\"EPSG\",\"4277\"]],UNIT[\"metre\",1],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",49],PARAMETER[\"central_meridian\",-2],PARAMETER[\"scale_factor\",0.9996012717],PARAMETER[\"false_easting\",400000],PARAMETER[\"false_northing\",-100000],AUTHORITY[\"EPSG\",\"27700\"],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]");

        // PSAD56 / ICN Regional lists standard parallels 9 then 3 around origin 6/−66, with false
        // origin 1000000/1000000 and setUnitCode(4499).
        addEntry(ProjCrs.create("EPSG:2317", "PSAD56 / ICN Regional").setGeogCrsName("EPSG:4248").setProjectionName(
                "Lambert Conic Conformal (2SP)").setParam("standard_parallel_1", 9d).setParam("standard_parallel_2", 3d).setParam(
                "central_meridian", -66d).setParam("latitude_of_origin", 6d).setParam("false_easting", 1000000d).setParam(
                "false_northing", 1000000d).setUnitCode(4499));
    }
}
