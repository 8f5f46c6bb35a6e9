/*
 * Builds the app's catalogue of landmark symbols, installs it in IconRegistry, and keeps a cached
 * picture symbol for callers that need one directly. When the class is initialized, thirteen group
 * colors are read from AppEnvironment.registry, each with a built-in color literal as its default,
 * and they later feed the category-level withLevel calls. registerSymbols assembles one IconGroup2
 * of IconCategory objects. Their ResourceIcon entries pair a numeric id, an optional drawable and
 * a set of lowercase names. It installs the group with setProvider and then hands the registry the
 * user icons folder. getPictureSymbol asks the registry for "picture" once and remembers the
 * answer.
 */
package app.landmarks;

/**
 * The class keeps only static state and static methods. Its color fields are computed once, when
 * Java first initializes the class, which happens on the first call to either public method.
 * AppEnvironment.registry must therefore be usable before that call. If it is null, the first
 * getString dereference throws and class initialization fails, and Java then refuses every later
 * use of the class in the same run. The fields are initialized in the order written, but none
 * reads another, so reordering them changes no value.
 */
public class LandmarkSymbols {

    /**
     * Color for the tourism category, id 12, applied to the whole category through withLevel
     * rather than icon by icon. Every color field follows this pattern. getString is given null as
     * its own default, and parseColorOrDefault receives the registry text together with the
     * literal to fall back on. Because the field is static final, the value is captured once, so
     * editing the setting afterwards does not reach the icons while the class stays loaded.
     * Tourism entries borrow drawables from other groups: icon_nat_indication for guidepost,
     * icon_man_ruins for historical ruins and icon_tour_castle for fort.
     */
    private static final int tourismColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.tourism", null), 0xFFAF17A6);
    /**
     * Color for the natural category, id 16. Several of its entries, among them beach, danger
     * area, glacier, sinkhole, stone and volcano, use the constructor without a drawable. Its
     * "source" entry reuses icon_water_spring, the same drawable as "spring" in the water
     * category. Between those two entries the drawable is identical, and only the category, the id
     * and the color set from this field or waterColor differ. "beach" is also a name in the
     * tourism category, where it has id 6 instead of 7.
     */
    private static final int naturalColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.natural", null), 0xFF5D7C00);
    /**
     * Color for the man made category, id 8. Three of its entries share icon_man_military: bunker
     * (id 9), checkpoint (id 10) and military (id 3). Within this group only their ids and names
     * separate them, and swapping that drawable changes all three. Reservoir, reservoir covered,
     * storage tank, monitoring station, tower and water well carry no drawable. The ruins entry
     * (id 17) uses the same icon_man_ruins drawable as historical ruins in the tourism category,
     * which takes tourismColor instead of this one.
     */
    private static final int manMadeColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.man_made", null), 0xFF5B6872);
    /**
     * Color for the accommodation category, id 2, whose entries run from id 0 to 8 in array order.
     * Several entries list alternative wordings as extra names, so more than one text is attached
     * to the same icon. For example, "bnb" sits next to "bed and breakfast", "rv park" next to
     * "caravan park" and "alpinehut staffed" next to "alpinehut". Like most groups, its id 0 entry
     * has no drawable and is named after the group, with the spelling exactly as written in the
     * array.
     */
    private static final int accommodationColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.accommodation", null), 0xFF348AC6);
    /**
     * Color for the food category, id 5. icon_food_restaurant backs three entries: restaurant (id
     * 9), bbq (id 10) and food court (id 11). Those three share one drawable and differ only by id
     * and names. After the id 0 entry the array is ordered by name, not by id, so bbq sits second
     * although its id is 10. The position of an entry says nothing about its id, and a new entry's
     * id has to be chosen by reading the numbers already used.
     */
    private static final int foodColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.food", null), 0xFF734A08);
    /**
     * Color used three times: for the visible amenity category, id 3, and for the hidden money (id
     * 7) and education (id 4) categories. Those hidden groups repeat names from the amenity group,
     * such as atm, bank, currency exchange, college, kindergarten, school and university. They
     * keep the same drawables but use their own ids. Changing this one setting therefore recolors
     * all three groups together. A color meant only for the hidden groups would need a field of
     * its own.
     */
    private static final int amenitiesColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.amenities", null), 0xFF9B550A);
    /**
     * Color for the sport category, id 11. Two entries share icon_sport_swimmingoutdoor: swimming
     * (id 25, also named "swimming outdoor") and scuba diving (id 28). Plain diving (id 5) has its
     * own icon_sport_diving. Ids do not rise with array position here. Scuba diving (28) sits
     * between sailing (17) and shooting (18), and skiing crosscountry has 29 while skiing
     * downhill, listed right after it, has 20.
     */
    private static final int sportColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.sport", null), 0xFF39AC39);
    /**
     * Color for the transportation category, id 13. Several drawables serve two entries each:
     * icon_transp_airport for airplane and airport, icon_transp_port for boat and port,
     * icon_transp_train for train and train station, and icon_transp_tram for tram and tram stop.
     * Emergency phone borrows icon_amen_telephone from the amenity set. The names bicycle, car and
     * motorcycle also appear in the shopping category under other ids, so a name alone can match
     * entries in two groups that carry different colors.
     */
    private static final int transportationColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.transportation", null), 0xFF11B6E5);
    /**
     * Color for the water category, id 14, which holds six entries with ids 0 to 5. Its spring
     * entry (id 5) and the natural group's source entry share icon_water_spring, so that drawable
     * appears under two colors. The waterfall entry also lists the shorter name "fall". The water
     * tower is named "tower water", with the words in that order as written in the array.
     */
    private static final int waterColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.water", null), 0xFF005CDA);
    /**
     * Color for the power category, id 9. The transformer entry has id 8 but sits before ids 6 and
     * 7 in the array, another case where order and id differ. The high power tower entry (id 6)
     * carries three names, "high power tower", "tower power" and "power tower", while the low
     * power tower entry (id 7) has only one. The station entries, ids 1 to 5, each have their own
     * drawable, and only the id 0 "power" entry lacks one.
     */
    private static final int powerColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.power", null), 0xFFFF8F21);
    /**
     * Color for the shopping category, id 10, the largest group, with one entry for each id from 0
     * to 39. It borrows transportation drawables for bicycle, car and motorcycle. Those drawables
     * are therefore paired with shoppingColor here and with transportationColor in the
     * transportation group. Ids follow array order except that tackle (36) comes before tobacco
     * (35). The tobacco and laundrette entries each list a second spelling as an extra name.
     */
    private static final int shoppingColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.shopping", null), 0xFFAC39AC);
    /**
     * Color for the worship category, id 15, with a black default; the hidden black dot entry is
     * given the same black as its level. Unlike most groups, its id 0 entry has a drawable,
     * icon_worship, and two names, "worship" and "workship". Ids 1 to 9 follow array order, one
     * per listed faith, each with its own drawable.
     */
    private static final int worshipColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.worship", null), 0xff000000);
    /**
     * Color for the health category, id 6, the last color read at class initialization. Every
     * entry except id 0 has its own icon_health drawable. Ambulance has id 8 yet sits between ids
     * 4 and 5, so the highest id is not at the end of the list. Hospital emergency (id 4) is a
     * separate entry from hospital (id 3), and the doctor drawable is listed under the plural name
     * "doctors".
     */
    private static final int healthColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("landmarks.symbols.color.health", null), 0xFFDA0092);

    /**
     * Cache behind getPictureSymbol. null means the lookup has not happened yet. Once set, the
     * field is never reset in this class, so the first result is kept for the rest of the run,
     * even if registerSymbols later installs a different provider.
     */
    private static Icon pictureSymbol = null;

    /**
     * Returns the icon for the "picture" name, resolving it on the first call only. The result is
     * never null, because the first call stores either the registry's answer or a newly built
     * fallback, and later calls return that stored object. Since the answer is fixed at the first
     * call, calling this before registerSymbols has installed its provider pins whatever the
     * registry returned at that moment.
     */
    public static Icon getPictureSymbol() {
        // Both branches below leave the field non-null, so the lookup runs once and every later
        // call skips straight to the return.
        if (pictureSymbol == null) {
            // Looks the name up in whatever provider IconRegistry holds. After registerSymbols,
            // the name belongs to the id 5 entry of the first landmark category, which also
            // carries the name "camera".
            pictureSymbol = IconRegistry.getIconSource("picture");
            // Without this branch a null answer would reach the caller, and since the cache would
            // still be empty, the next call would repeat the lookup.
            if (pictureSymbol == null) {
                // The fallback uses id 0 and the single name "picture", unlike the registered
                // entry, which has id 5 and also "camera"; both use icon_sym_picture. It is only
                // stored in the field and is not added to the registry, so name lookups elsewhere
                // do not find it.
                pictureSymbol = new ResourceIcon(0, IconResources.icon_sym_picture, new String[]{"picture"});
            }
        }
        // Every call after the first returns this same object, so callers may compare results by
        // reference.
        return pictureSymbol;
    }

    /**
     * Replaces the registry's symbol provider with a freshly built tree and then sets the user
     * icons folder, in that order. Every call constructs new IconCategory and ResourceIcon
     * objects, so calling it again swaps in an equal but separate tree. Calling it triggers class
     * initialization if nothing else has, so the color fields are read before the tree is built
     * and hold the values from that first initialization. The picture cache is not touched here
     * and keeps whatever it already holds.
     */
    public static void registerSymbols() {
        // IconGroup2 receives eighteen categories in a fixed order that does not follow their ids;
        // the first fifteen are visible, and the last three call hide(). Id 1 belongs to both the
        // first category and the hidden dot category. They share one title string and keep their
        // icon ids apart: 1 to 5 for flags and picture, 6 to 12 for dots. Colored flags and all
        // dots get their color from per-icon withLevel calls. Neither those categories nor the
        // geocaching category, whose drawables come from DrawableRes, sets a category-level color.
        IconRegistry.setProvider(new IconGroup2(
                new IconCategory(1, StringResourceIds.landmarks_explorer_name_landmark,
                        new ResourceIcon(1, IconResources.icon_sym_flag,
                                new String[]{"waypoint", "black waypoint", "white waypoint",
                                "flag", "black flag", "white flag", "flag, black"}
                        ),
                        new ResourceIcon(4, IconResources.icon_sym_flag,
                                new String[]{"blue waypoint", "blue flag", "flag, blue"}
                        ).withLevel(0xFF0000FF),
                        new ResourceIcon(3, IconResources.icon_sym_flag,
                                new String[]{"green waypoint", "green flag", "flag, green"}
                        ).withLevel(0xFF008000),
                        new ResourceIcon(2, IconResources.icon_sym_flag,
                                new String[]{"red waypoint", "red flag", "flag, red"}
                        ).withLevel(0xFFFF0000),
                        new ResourceIcon(2, IconResources.icon_sym_flag,
                                new String[]{"yellow waypoint", "yellow flag", "flag, yellow"}
                        ).withLevel(0xFFFFD700),
                        new ResourceIcon(5, IconResources.icon_sym_picture,
                                new String[]{"picture", "camera"}
                        )
                ),
                new IconCategory(12, StringResourceIds.landmarks_sym_group_tourism,
                        new ResourceIcon(0,
                                new String[]{"tourism"}
                        ),
                        new ResourceIcon(1, IconResources.icon_tour_archeological,
                                new String[]{"archeological"}
                        ),
                        new ResourceIcon(2, IconResources.icon_tour_art,
                                new String[]{"art"}
                        ),
                        new ResourceIcon(3, IconResources.icon_tour_artgallery,
                                new String[]{"art gallery"}
                        ),
                        new ResourceIcon(4, IconResources.icon_tour_attraction,
                                new String[]{"attraction"}
                        ),
                        new ResourceIcon(5, IconResources.icon_tour_battlefield,
                                new String[]{"battlefield"}
                        ),
                        new ResourceIcon(6, IconResources.icon_tour_beach,
                                new String[]{"beach"}
                        ),
                        new ResourceIcon(31, IconResources.icon_tour_boundarystone,
                                new String[]{"boundary stone"}
                        ),
                        new ResourceIcon(7, IconResources.icon_tour_casino,
                                new String[]{"casino"}
                        ),
                        new ResourceIcon(8, IconResources.icon_tour_castle,
                                new String[]{"castle"}
                        ),
                        new ResourceIcon(9, IconResources.icon_tour_cinema,
                                new String[]{"cinema"}
                        ),
                        new ResourceIcon(10, IconResources.icon_tour_clock,
                                new String[]{"clock"}
                        ),
                        new ResourceIcon(30, IconResources.icon_tour_castle,
                                new String[]{"fort"}
                        ),
                        new ResourceIcon(11, IconResources.icon_tour_fountain,
                                new String[]{"fountain"}
                        ),
                        new ResourceIcon(12, IconResources.icon_nat_indication,
                                new String[]{"guidepost"}
                        ),
                        new ResourceIcon(32,
                                new String[]{"historical", "historical farm"}
                        ),
                        new ResourceIcon(33, IconResources.icon_tour_citygate,
                                new String[]{"historical city gate"}
                        ),
                        new ResourceIcon(19, IconResources.icon_man_ruins,
                                new String[]{"historical ruins"}
                        ),
                        new ResourceIcon(13, IconResources.icon_tour_information,
                                new String[]{"information"}
                        ),
                        new ResourceIcon(14, IconResources.icon_tour_map,
                                new String[]{"map"}
                        ),
                        new ResourceIcon(15, IconResources.icon_tour_memorial,
                                new String[]{"memorial"}
                        ),
                        new ResourceIcon(16, IconResources.icon_tour_monument,
                                new String[]{"monument"}
                        ),
                        new ResourceIcon(17, IconResources.icon_tour_museum,
                                new String[]{"museum"}
                        ),
                        new ResourceIcon(18, IconResources.icon_tour_picnic,
                                new String[]{"picnic"}
                        ),
                        new ResourceIcon(34, IconResources.icon_tour_runestone,
                                new String[]{"rune stone"}
                        ),
                        new ResourceIcon(20, IconResources.icon_tour_steamtrain,
                                new String[]{"steam train"}
                        ),
                        new ResourceIcon(21, IconResources.icon_tour_theatre,
                                new String[]{"theatre"}
                        ),
                        new ResourceIcon(22, IconResources.icon_tour_themepark,
                                new String[]{"theme park"}
                        ),
                        new ResourceIcon(22, IconResources.icon_tour_guidepost,
                                new String[]{"trail head", "trailhead"}
                        ),
                        new ResourceIcon(23, IconResources.icon_tour_viewpoint,
                                new String[]{"view point"}
                        ),
                        new ResourceIcon(24, IconResources.icon_tour_waterwheel,
                                new String[]{"waterwheel"}
                        ),
                        new ResourceIcon(25, IconResources.icon_tour_waysidecross,
                                new String[]{"wayside cross"}
                        ),
                        new ResourceIcon(26, IconResources.icon_tour_waysideshrine,
                                new String[]{"wayside shrine"}
                        ),
                        new ResourceIcon(27, IconResources.icon_tour_windmill,
                                new String[]{"windmill"}
                        ),
                        new ResourceIcon(28, IconResources.icon_tour_wreck,
                                new String[]{"wreck", "shipwreck"}
                        ),
                        new ResourceIcon(29, IconResources.icon_tour_zoo,
                                new String[]{"zoo"}
                        )
                ).withLevel(tourismColor),
                new IconCategory(2, StringResourceIds.landmarks_sym_group_accommodation,
                        new ResourceIcon(0,
                                new String[]{"accomodation"}
                        ),
                        new ResourceIcon(1, IconResources.icon_acco_alpinehut,
                                new String[]{"alpinehut", "alpinehut staffed"}
                        ),
                        new ResourceIcon(2, IconResources.icon_acco_bnb,
                                new String[]{"bed and breakfast", "bnb"}
                        ),
                        new ResourceIcon(3, IconResources.icon_acco_camping,
                                new String[]{"camping"}
                        ),
                        new ResourceIcon(4, IconResources.icon_acco_caravan,
                                new String[]{"caravan park", "rv park"}
                        ),
                        new ResourceIcon(5, IconResources.icon_acco_hostel,
                                new String[]{"hostel"}
                        ),
                        new ResourceIcon(6, IconResources.icon_acco_hotel,
                                new String[]{"hotel"}
                        ),
                        new ResourceIcon(7, IconResources.icon_acco_motel,
                                new String[]{"motel"}
                        ),
                        new ResourceIcon(8, IconResources.icon_acco_shelter,
                                new String[]{"shelter"}
                        )
                ).withLevel(accommodationColor),
                new IconCategory(13, StringResourceIds.landmarks_sym_group_transport,
                        new ResourceIcon(0,
                                new String[]{"transportation"}
                        ),
                        new ResourceIcon(1, IconResources.icon_transp_aerodrome,
                                new String[]{"aerodrome"}
                        ),
                        new ResourceIcon(30, IconResources.icon_transp_airport,
                                new String[]{"airplane"}
                        ),
                        new ResourceIcon(2, IconResources.icon_transp_airport,
                                new String[]{"airport"}
                        ),
                        new ResourceIcon(29, IconResources.icon_transp_bicycle,
                                new String[]{"bicycle"}
                        ),
                        new ResourceIcon(18, IconResources.icon_transp_bicyclerental,
                                new String[]{"bicycle rental", "rental bicycle"}
                        ),
                        new ResourceIcon(27, IconResources.icon_transp_port,
                                new String[]{"boat"}
                        ),
                        new ResourceIcon(3, IconResources.icon_transp_busstation,
                                new String[]{"bus station"}
                        ),
                        new ResourceIcon(4, IconResources.icon_transp_busstop,
                                new String[]{"bus stop"}
                        ),
                        new ResourceIcon(28, IconResources.icon_transp_car,
                                new String[]{"car"}
                        ),
                        new ResourceIcon(19, IconResources.icon_transp_carrental,
                                new String[]{"car rental", "rental car"}
                        ),
                        new ResourceIcon(5, IconResources.icon_transp_carshare,
                                new String[]{"car share", "share car"}
                        ),
                        new ResourceIcon(6, IconResources.icon_amen_telephone,
                                new String[]{"emergency phone"}
                        ),
                        new ResourceIcon(7, IconResources.icon_transp_fuel,
                                new String[]{"fuel"}
                        ),
                        new ResourceIcon(8, IconResources.icon_transp_fuellpg,
                                new String[]{"fuel lpg", "lpg fuel"}
                        ),
                        new ResourceIcon(9, IconResources.icon_transp_helicopter,
                                new String[]{"helicopter"}
                        ),
                        new ResourceIcon(10, IconResources.icon_transp_helicopterpad,
                                new String[]{"helicopter pad"}
                        ),
                        new ResourceIcon(11, IconResources.icon_transp_lighthouse,
                                new String[]{"lighthouse"}
                        ),
                        new ResourceIcon(12, IconResources.icon_transp_marina,
                                new String[]{"marina"}
                        ),
                        new ResourceIcon(33, IconResources.icon_transp_motorcycle,
                                new String[]{"motorcycle"}
                        ),
                        new ResourceIcon(13, IconResources.icon_transp_parking,
                                new String[]{"parking", "parking area"}
                        ),
                        new ResourceIcon(14, IconResources.icon_transp_parkingbicycle,
                                new String[]{"parking bicycle"}
                        ),
                        new ResourceIcon(15, IconResources.icon_transp_parkingcarpaid,
                                new String[]{"parking car paid"}
                        ),
                        new ResourceIcon(16, IconResources.icon_transp_parkingdisabled,
                                new String[]{"parking disabled"}
                        ),
                        new ResourceIcon(17, IconResources.icon_transp_port,
                                new String[]{"port"}
                        ),
                        new ResourceIcon(20, IconResources.icon_transp_slipway,
                                new String[]{"slipway"}
                        ),
                        new ResourceIcon(21, IconResources.icon_transp_subway,
                                new String[]{"subway"}
                        ),
                        new ResourceIcon(22, IconResources.icon_transp_taxi,
                                new String[]{"taxi"}
                        ),
                        new ResourceIcon(23, IconResources.icon_transp_train,
                                new String[]{"train"}
                        ),
                        new ResourceIcon(31, IconResources.icon_transp_train,
                                new String[]{"train station"}
                        ),
                        new ResourceIcon(24, IconResources.icon_transp_tram,
                                new String[]{"tram"}
                        ),
                        new ResourceIcon(32, IconResources.icon_transp_tram,
                                new String[]{"tram stop"}
                        ),
                        new ResourceIcon(25, IconResources.icon_transp_walking,
                                new String[]{"walking"}
                        ),
                        new ResourceIcon(26, IconResources.icon_transp_zebracrossing,
                                new String[]{"zebra", "zebra crossing", "crossing"}
                        )
                ).withLevel(transportationColor),
                new IconCategory(16, StringResourceIds.landmarks_sym_group_natural,
                        new ResourceIcon(0,
                                new String[]{"natural"}
                        ),
                        new ResourceIcon(7,
                                new String[]{"beach"}
                        ),
                        new ResourceIcon(1, IconResources.icon_nat_cave,
                                new String[]{"cave"}
                        ),
                        new ResourceIcon(15,
                                new String[]{"danger area"}
                        ),
                        new ResourceIcon(8,
                                new String[]{"glacier"}
                        ),
                        new ResourceIcon(2, IconResources.icon_nat_indication,
                                new String[]{"indication"}
                        ),
                        new ResourceIcon(4, IconResources.icon_nat_mountainpass,
                                new String[]{"mountain pass"}
                        ),
                        new ResourceIcon(3, IconResources.icon_nat_peak,
                                new String[]{"peak", "summit"}
                        ),
                        new ResourceIcon(5, IconResources.icon_nat_poi,
                                new String[]{"poi"}
                        ),
                        new ResourceIcon(9,
                                new String[]{"sinkhole"}
                        ),
                        new ResourceIcon(6, IconResources.icon_water_spring,
                                new String[]{"source"}
                        ),
                        new ResourceIcon(10,
                                new String[]{"stone"}
                        ),
                        new ResourceIcon(11, IconResources.icon_nat_tree,
                                new String[]{"tree"}
                        ),
                        new ResourceIcon(12,
                                new String[]{"volcano"}
                        ),
                        new ResourceIcon(13, IconResources.icon_nat_wood,
                                new String[]{"wood"}
                        )
                ).withLevel(naturalColor),
                new IconCategory(14, StringResourceIds.landmarks_sym_group_water,
                        new ResourceIcon(0,
                                new String[]{"water"}
                        ),
                        new ResourceIcon(1, IconResources.icon_water_dam,
                                new String[]{"dam"}
                        ),
                        new ResourceIcon(5, IconResources.icon_water_spring,
                                new String[]{"spring"}
                        ),
                        new ResourceIcon(2, IconResources.icon_water_tower,
                                new String[]{"tower water"}
                        ),
                        new ResourceIcon(4, IconResources.icon_water_waterfall,
                                new String[]{"waterfall", "fall"}
                        ),
                        new ResourceIcon(3, IconResources.icon_water_weir,
                                new String[]{"weir"}
                        )
                ).withLevel(waterColor),
                new IconCategory(8, StringResourceIds.landmarks_sym_group_manmade,
                        new ResourceIcon(0,
                                new String[]{"man made"}
                        ),
                        new ResourceIcon(9, IconResources.icon_man_military,
                                new String[]{"bunker"}
                        ),
                        new ResourceIcon(10, IconResources.icon_man_military,
                                new String[]{"checkpoint"}
                        ),
                        new ResourceIcon(12, IconResources.icon_man_chimney,
                                new String[]{"chimney"}
                        ),
                        new ResourceIcon(1, IconResources.icon_man_crane,
                                new String[]{"crane"}
                        ),
                        new ResourceIcon(3, IconResources.icon_man_military,
                                new String[]{"military"}
                        ),
                        new ResourceIcon(4, IconResources.icon_man_mine,
                                new String[]{"mine"}
                        ),
                        new ResourceIcon(5, IconResources.icon_man_mineabandoned,
                                new String[]{"mine abandoned"}
                        ),
                        new ResourceIcon(13,
                                new String[]{"monitoring station"}
                        ),
                        new ResourceIcon(14, IconResources.icon_man_petroleumwell,
                                new String[]{"petroleum well"}
                        ),
                        new ResourceIcon(8,
                                new String[]{"reservoir"}
                        ),
                        new ResourceIcon(11,
                                new String[]{"reservoir covered"}
                        ),
                        new ResourceIcon(17, IconResources.icon_man_ruins,
                                new String[]{"ruins"}
                        ),
                        new ResourceIcon(19,
                                new String[]{"storage tank"}
                        ),
                        new ResourceIcon(18, IconResources.icon_man_surveillance,
                                new String[]{"surveillance"}
                        ),
                        new ResourceIcon(2, IconResources.icon_man_survey,
                                new String[]{"survey point"}
                        ),
                        new ResourceIcon(15,
                                new String[]{"tower"}
                        ),
                        new ResourceIcon(6, IconResources.icon_man_towercommunication,
                                new String[]{"tower communication", "communication tower"}
                        ),
                        new ResourceIcon(7, IconResources.icon_man_towerlookout,
                                new String[]{"tower lookout", "lookout tower"}
                        ),
                        new ResourceIcon(16,
                                new String[]{"water well"}
                        )
                ).withLevel(manMadeColor),
                new IconCategory(9, StringResourceIds.landmarks_sym_group_power,
                        new ResourceIcon(0,
                                new String[]{"power"}
                        ),
                        new ResourceIcon(1, IconResources.icon_power_stationcoal,
                                new String[]{"station coal"}
                        ),
                        new ResourceIcon(2, IconResources.icon_power_stationgas,
                                new String[]{"station gas"}
                        ),
                        new ResourceIcon(3, IconResources.icon_power_stationsolar,
                                new String[]{"station solar"}
                        ),
                        new ResourceIcon(4, IconResources.icon_power_stationwater,
                                new String[]{"station water"}
                        ),
                        new ResourceIcon(5, IconResources.icon_power_stationwind,
                                new String[]{"station wind"}
                        ),
                        new ResourceIcon(8, IconResources.icon_power_transformer,
                                new String[]{"transformer"}
                        ),
                        new ResourceIcon(6, IconResources.icon_power_towerhigh,
                                new String[]{"high power tower", "tower power", "power tower"}
                        ),
                        new ResourceIcon(7, IconResources.icon_power_towerlow,
                                new String[]{"low power tower"}
                        )
                ).withLevel(powerColor),
                new IconCategory(3, StringResourceIds.landmarks_sym_group_amenity,
                        new ResourceIcon(0,
                                new String[]{"amenity"}
                        ),
                        new ResourceIcon(21, IconResources.icon_amen_atm,
                                new String[]{"atm"}
                        ),
                        new ResourceIcon(22, IconResources.icon_amen_bank,
                                new String[]{"bank"}
                        ),
                        new ResourceIcon(1, IconResources.icon_amen_bench,
                                new String[]{"bench"}
                        ),
                        new ResourceIcon(24, IconResources.icon_amen_college,
                                new String[]{"college"}
                        ),
                        new ResourceIcon(2, IconResources.icon_amen_court,
                                new String[]{"court"}
                        ),
                        new ResourceIcon(23, IconResources.icon_amen_currencyexchange,
                                new String[]{"currency exchange"}
                        ),
                        new ResourceIcon(19, IconResources.icon_amen_embassy,
                                new String[]{"embassy"}
                        ),
                        new ResourceIcon(20, IconResources.icon_amen_firehydrant,
                                new String[]{"fire hydrant"}
                        ),
                        new ResourceIcon(3, IconResources.icon_amen_firestation,
                                new String[]{"fire station"}
                        ),
                        new ResourceIcon(25, IconResources.icon_amen_nursery,
                                new String[]{"nursery", "kindergarten"}
                        ),
                        new ResourceIcon(4, IconResources.icon_amen_library,
                                new String[]{"library"}
                        ),
                        new ResourceIcon(5, IconResources.icon_amen_playground,
                                new String[]{"playground"}
                        ),
                        new ResourceIcon(6, IconResources.icon_amen_police,
                                new String[]{"police"}
                        ),
                        new ResourceIcon(7, IconResources.icon_amen_postbox,
                                new String[]{"postbox"}
                        ),
                        new ResourceIcon(8, IconResources.icon_amen_postoffice,
                                new String[]{"postoffice"}
                        ),
                        new ResourceIcon(9, IconResources.icon_amen_prison,
                                new String[]{"prison"}
                        ),
                        new ResourceIcon(10, IconResources.icon_amen_recycling,
                                new String[]{"recycling"}
                        ),
                        new ResourceIcon(26, IconResources.icon_amen_school,
                                new String[]{"school"}
                        ),
                        new ResourceIcon(11, IconResources.icon_amen_telephone,
                                new String[]{"telephone"}
                        ),
                        new ResourceIcon(12, IconResources.icon_amen_toilets,
                                new String[]{"toilets"}
                        ),
                        new ResourceIcon(13, IconResources.icon_amen_toiletsdisabled,
                                new String[]{"toilets disabled"}
                        ),
                        new ResourceIcon(14, IconResources.icon_amen_toiletsmen,
                                new String[]{"toilets men"}
                        ),
                        new ResourceIcon(15, IconResources.icon_amen_toiletswomen,
                                new String[]{"toilets women"}
                        ),
                        new ResourceIcon(16, IconResources.icon_amen_townhall,
                                new String[]{"town hall"}
                        ),
                        new ResourceIcon(27, IconResources.icon_amen_university,
                                new String[]{"university"}
                        ),
                        new ResourceIcon(17, IconResources.icon_amen_wastebin,
                                new String[]{"waste bin"}
                        ),
                        new ResourceIcon(18, IconResources.icon_amen_wastedisposal,
                                new String[]{"waste disposal"}
                        )
                ).withLevel(amenitiesColor),
                new IconCategory(5, StringResourceIds.landmarks_sym_group_food,
                        new ResourceIcon(0,
                                new String[]{"food"}
                        ),
                        new ResourceIcon(1, IconResources.icon_food_bar,
                                new String[]{"bar"}
                        ),
                        new ResourceIcon(10, IconResources.icon_food_restaurant,
                                new String[]{"bbq"}
                        ),
                        new ResourceIcon(2, IconResources.icon_food_biergarten,
                                new String[]{"biergarten"}
                        ),
                        new ResourceIcon(3, IconResources.icon_food_cafe,
                                new String[]{"cafe"}
                        ),
                        new ResourceIcon(4, IconResources.icon_food_drinkingwater,
                                new String[]{"drinking water"}
                        ),
                        new ResourceIcon(5, IconResources.icon_food_fastfood,
                                new String[]{"fast food"}
                        ),
                        new ResourceIcon(11, IconResources.icon_food_restaurant,
                                new String[]{"food court"}
                        ),
                        new ResourceIcon(6, IconResources.icon_food_icecream,
                                new String[]{"ice cream"}
                        ),
                        new ResourceIcon(7, IconResources.icon_food_pizza,
                                new String[]{"pizza"}
                        ),
                        new ResourceIcon(8, IconResources.icon_food_pub,
                                new String[]{"pub"}
                        ),
                        new ResourceIcon(9, IconResources.icon_food_restaurant,
                                new String[]{"restaurant"}
                        )
                ).withLevel(foodColor),
                new IconCategory(6, StringResourceIds.landmarks_sym_group_health,
                        new ResourceIcon(0,
                                new String[]{"health"}
                        ),
                        new ResourceIcon(1, IconResources.icon_health_dentist,
                                new String[]{"dentist"}
                        ),
                        new ResourceIcon(2, IconResources.icon_health_doctor,
                                new String[]{"doctors"}
                        ),
                        new ResourceIcon(3, IconResources.icon_health_hospital,
                                new String[]{"hospital"}
                        ),
                        new ResourceIcon(4, IconResources.icon_health_hospitalemergency,
                                new String[]{"hospital emergency"}
                        ),
                        new ResourceIcon(8, IconResources.icon_health_ambulance,
                                new String[]{"ambulance"}
                        ),
                        new ResourceIcon(5, IconResources.icon_health_optician,
                                new String[]{"optician"}
                        ),
                        new ResourceIcon(6, IconResources.icon_health_pharmacy,
                                new String[]{"pharmacy"}
                        ),
                        new ResourceIcon(7, IconResources.icon_health_veterinary,
                                new String[]{"veterinary"}
                        )
                ).withLevel(healthColor),
                new IconCategory(15, StringResourceIds.landmarks_sym_group_worship,
                        new ResourceIcon(0, IconResources.icon_worship,
                                new String[]{"worship", "workship"}
                        ),
                        new ResourceIcon(1, IconResources.icon_worship_bahai,
                                new String[]{"bahai"}
                        ),
                        new ResourceIcon(2, IconResources.icon_worship_buddhist,
                                new String[]{"buddhist"}
                        ),
                        new ResourceIcon(3, IconResources.icon_worship_christian,
                                new String[]{"christian"}
                        ),
                        new ResourceIcon(4, IconResources.icon_worship_hindu,
                                new String[]{"hindu"}
                        ),
                        new ResourceIcon(5, IconResources.icon_worship_islamic,
                                new String[]{"islamic"}
                        ),
                        new ResourceIcon(6, IconResources.icon_worship_jain,
                                new String[]{"jain"}
                        ),
                        new ResourceIcon(7, IconResources.icon_worship_jewish,
                                new String[]{"jewish"}
                        ),
                        new ResourceIcon(8, IconResources.icon_worship_shinto,
                                new String[]{"shinto"}
                        ),
                        new ResourceIcon(9, IconResources.icon_worship_sikh,
                                new String[]{"sikh"}
                        )
                ).withLevel(worshipColor),
                new IconCategory(10, StringResourceIds.landmarks_sym_group_shopping,
                        new ResourceIcon(0,
                                new String[]{"shopping"}
                        ),
                        new ResourceIcon(1, IconResources.icon_shop_alcohol,
                                new String[]{"alcohol"}
                        ),
                        new ResourceIcon(2, IconResources.icon_shop_bakery,
                                new String[]{"bakery"}
                        ),
                        new ResourceIcon(3, IconResources.icon_transp_bicycle,
                                new String[]{"bicycle"}
                        ),
                        new ResourceIcon(4, IconResources.icon_shop_book,
                                new String[]{"book"}
                        ),
                        new ResourceIcon(5, IconResources.icon_shop_butcher,
                                new String[]{"butcher"}
                        ),
                        new ResourceIcon(6, IconResources.icon_transp_car,
                                new String[]{"car"}
                        ),
                        new ResourceIcon(7, IconResources.icon_shop_carrepair,
                                new String[]{"car repair"}
                        ),
                        new ResourceIcon(8, IconResources.icon_shop_clothes,
                                new String[]{"clothes"}
                        ),
                        new ResourceIcon(9, IconResources.icon_shop_computer,
                                new String[]{"computer"}
                        ),
                        new ResourceIcon(10, IconResources.icon_shop_confectionery,
                                new String[]{"confectionery"}
                        ),
                        new ResourceIcon(11, IconResources.icon_shop_convenience,
                                new String[]{"convenience"}
                        ),
                        new ResourceIcon(12, IconResources.icon_shop_copyshop,
                                new String[]{"copyshop"}
                        ),
                        new ResourceIcon(13, IconResources.icon_shop_departmentstore,
                                new String[]{"department store"}
                        ),
                        new ResourceIcon(14, IconResources.icon_shop_diy,
                                new String[]{"diy"}
                        ),
                        new ResourceIcon(15, IconResources.icon_shop_estate,
                                new String[]{"estate agent"}
                        ),
                        new ResourceIcon(16, IconResources.icon_shop_fish,
                                new String[]{"fish"}
                        ),
                        new ResourceIcon(17, IconResources.icon_shop_florist,
                                new String[]{"florist"}
                        ),
                        new ResourceIcon(18, IconResources.icon_shop_gardencentre,
                                new String[]{"garden centre"}
                        ),
                        new ResourceIcon(19, IconResources.icon_shop_gift,
                                new String[]{"gift"}
                        ),
                        new ResourceIcon(20, IconResources.icon_shop_greengrocer,
                                new String[]{"greengrocer"}
                        ),
                        new ResourceIcon(21, IconResources.icon_shop_hairdresser,
                                new String[]{"hairdresser"}
                        ),
                        new ResourceIcon(22, IconResources.icon_shop_hearingaids,
                                new String[]{"hearing aid"}
                        ),
                        new ResourceIcon(23, IconResources.icon_shop_hifi,
                                new String[]{"hifi"}
                        ),
                        new ResourceIcon(24, IconResources.icon_shop_jewelry,
                                new String[]{"jewelry"}
                        ),
                        new ResourceIcon(25, IconResources.icon_shop_kiosk,
                                new String[]{"kiosk"}
                        ),
                        new ResourceIcon(26, IconResources.icon_shop_laundrette,
                                new String[]{"laundrette", "loundrette"}
                        ),
                        new ResourceIcon(27, IconResources.icon_shop_marketplace,
                                new String[]{"marketplace"}
                        ),
                        new ResourceIcon(28, IconResources.icon_shop_mobilephone,
                                new String[]{"mobile phone"}
                        ),
                        new ResourceIcon(29, IconResources.icon_transp_motorcycle,
                                new String[]{"motorcycle"}
                        ),
                        new ResourceIcon(30, IconResources.icon_shop_music,
                                new String[]{"music"}
                        ),
                        new ResourceIcon(31, IconResources.icon_shop_newspaper,
                                new String[]{"newspaper"}
                        ),
                        new ResourceIcon(32, IconResources.icon_shop_pet,
                                new String[]{"pet"}
                        ),
                        new ResourceIcon(33, IconResources.icon_shop_photo,
                                new String[]{"photo"}
                        ),
                        new ResourceIcon(34, IconResources.icon_shop_supermarket,
                                new String[]{"supermarket"}
                        ),
                        new ResourceIcon(36, IconResources.icon_shop_tackle,
                                new String[]{"tackle"}
                        ),
                        new ResourceIcon(35, IconResources.icon_shop_tobacco,
                                new String[]{"tobacco", "tabacco"}
                        ),
                        new ResourceIcon(37, IconResources.icon_shop_toys,
                                new String[]{"toys"}
                        ),
                        new ResourceIcon(38, IconResources.icon_shop_vendingmachine,
                                new String[]{"vending machine"}
                        ),
                        new ResourceIcon(39, IconResources.icon_shop_videorental,
                                new String[]{"video rental"}
                        )
                ).withLevel(shoppingColor),
                new IconCategory(11, StringResourceIds.landmarks_sym_group_sport,
                        new ResourceIcon(0, new String[]{"sport"}),
                        new ResourceIcon(1, IconResources.icon_sport_archery,
                                new String[]{"archery"}
                        ),
                        new ResourceIcon(2, IconResources.icon_sport_baseball,
                                new String[]{"baseball"}
                        ),
                        new ResourceIcon(3, IconResources.icon_sport_canoe,
                                new String[]{"canoe"}
                        ),
                        new ResourceIcon(4, IconResources.icon_sport_cricket,
                                new String[]{"cricket"}
                        ),
                        new ResourceIcon(5, IconResources.icon_sport_diving,
                                new String[]{"diving"}
                        ),
                        new ResourceIcon(7, IconResources.icon_sport_golf,
                                new String[]{"golf"}
                        ),
                        new ResourceIcon(8, IconResources.icon_sport_golfmini,
                                new String[]{"golf miniature"}
                        ),
                        new ResourceIcon(9, IconResources.icon_sport_gym,
                                new String[]{"gym"}
                        ),
                        new ResourceIcon(10, IconResources.icon_sport_gymnasium,
                                new String[]{"gymnasium"}
                        ),
                        new ResourceIcon(11, IconResources.icon_sport_hillclimbing,
                                new String[]{"hillclimbing"}
                        ),
                        new ResourceIcon(12, IconResources.icon_sport_horseracing,
                                new String[]{"horse racing"}
                        ),
                        new ResourceIcon(13, IconResources.icon_sport_iceskating,
                                new String[]{"iceskating"}
                        ),
                        new ResourceIcon(14, IconResources.icon_sport_jetski,
                                new String[]{"jetski"}
                        ),
                        new ResourceIcon(15, IconResources.icon_sport_leisurecentre,
                                new String[]{"leisure centre"}
                        ),
                        new ResourceIcon(16, IconResources.icon_sport_motorracing,
                                new String[]{"motorracing"}
                        ),
                        new ResourceIcon(17, IconResources.icon_sport_sailing,
                                new String[]{"sailing"}
                        ),
                        new ResourceIcon(28, IconResources.icon_sport_swimmingoutdoor,
                                new String[]{"scuba diving"}
                        ),
                        new ResourceIcon(18, IconResources.icon_sport_shooting,
                                new String[]{"shooting"}
                        ),
                        new ResourceIcon(29, IconResources.icon_sport_skiingcrosscountry,
                                new String[]{"skiing crosscountry"}
                        ),
                        new ResourceIcon(20, IconResources.icon_sport_skiingdownhill,
                                new String[]{"skiing downhill"}
                        ),
                        new ResourceIcon(21, IconResources.icon_sport_snooker,
                                new String[]{"snooker"}
                        ),
                        new ResourceIcon(22, IconResources.icon_sport_soccer,
                                new String[]{"soccer"}
                        ),
                        new ResourceIcon(23, IconResources.icon_sport_stadium,
                                new String[]{"stadium"}
                        ),
                        new ResourceIcon(24, IconResources.icon_sport_swimmingindoor,
                                new String[]{"swimming indoor"}
                        ),
                        new ResourceIcon(25, IconResources.icon_sport_swimmingoutdoor,
                                new String[]{"swimming", "swimming outdoor"}
                        ),
                        new ResourceIcon(26, IconResources.icon_sport_tennis,
                                new String[]{"tennis"}
                        ),
                        new ResourceIcon(27, IconResources.icon_sport_windsurfing,
                                new String[]{"windsurfing"}
                        )
                ).withLevel(sportColor),
                new IconCategory(17, StringResourceIds.core_details_category_geocaching,
                        new ResourceIcon(0, DrawableRes.landmarks_sym_geo_simple,
                                new String[]{"geocaching", "geocache"}
                        ),
                        new ResourceIcon(1, DrawableRes.landmarks_sym_geo_simple,
                                new String[]{"traditional cache"}
                        ),
                        new ResourceIcon(2, DrawableRes.landmarks_sym_geo_multi,
                                new String[]{"multi-cache"}
                        ),
                        new ResourceIcon(3, DrawableRes.landmarks_sym_geo_virtual,
                                new String[]{"virtual cache"}
                        ),
                        new ResourceIcon(5, DrawableRes.landmarks_sym_geo_mystery,
                                new String[]{"mystery cache", "unknown cache"}
                        ),
                        new ResourceIcon(6, DrawableRes.landmarks_sym_geo_webcam,
                                new String[]{"webcam cache"}
                        ),
                        new ResourceIcon(7, DrawableRes.landmarks_sym_geo_earth,
                                new String[]{"earthcache"}
                        ),
                        new ResourceIcon(10, DrawableRes.landmarks_sym_geo_wpt_ref,
                                new String[]{"reference point"}
                        ),
                        new ResourceIcon(11, DrawableRes.landmarks_sym_geo_wpt_virtual,
                                new String[]{"virtual stage"}
                        ),
                        new ResourceIcon(12, DrawableRes.landmarks_sym_geo_wpt_physical,
                                new String[]{"physical stage"}
                        ),
                        new ResourceIcon(13, DrawableRes.landmarks_sym_geo_wpt_final,
                                new String[]{"final location"}
                        ),
                        new ResourceIcon(14, DrawableRes.landmarks_sym_geo_found_it,
                                new String[]{"found it", "geocache found"}
                        )
                ),
                new IconCategory(1, StringResourceIds.landmarks_explorer_name_landmark,
                        new ResourceIcon(6,
                                new String[]{"dot", "black dot"}
                        ).withLevel(0xFF000000),
                        new ResourceIcon(7,
                                new String[]{"blue dot"}
                        ).withLevel(0xFF0000FF),
                        new ResourceIcon(8,
                                new String[]{"brown dot"}
                        ).withLevel(0xFFA52A2A),
                        new ResourceIcon(9,
                                new String[]{"green dot"}
                        ).withLevel(0xFF008000),
                        new ResourceIcon(10,
                                new String[]{"grey dot"}
                        ).withLevel(0xFF888888),
                        new ResourceIcon(11,
                                new String[]{"purple dot"}
                        ).withLevel(0xFF800080),
                        new ResourceIcon(12,
                                new String[]{"red dot"}
                        ).withLevel(0xFFFF0000)
                ).hide(),
                new IconCategory(7, StringResourceIds.landmarks_explorer_name_landmark,
                        new ResourceIcon(0,
                                new String[]{"money"}
                        ),
                        new ResourceIcon(1, IconResources.icon_amen_atm,
                                new String[]{"atm"}
                        ),
                        new ResourceIcon(2, IconResources.icon_amen_bank,
                                new String[]{"bank"}
                        ),
                        new ResourceIcon(3, IconResources.icon_amen_currencyexchange,
                                new String[]{"currency exchange"}
                        )
                ).withLevel(amenitiesColor).hide(),
                new IconCategory(4, StringResourceIds.landmarks_explorer_name_landmark,
                        new ResourceIcon(0,
                                new String[]{"education"}
                        ),
                        new ResourceIcon(1, IconResources.icon_amen_college,
                                new String[]{"college"}
                        ),
                        new ResourceIcon(2, IconResources.icon_amen_nursery,
                                new String[]{"kindergarten"}
                        ),
                        new ResourceIcon(3, IconResources.icon_amen_school,
                                new String[]{"school"}
                        ),
                        new ResourceIcon(4, IconResources.icon_amen_university,
                                new String[]{"university"}
                        )
                ).withLevel(amenitiesColor).hide()
        ));
        // icons placed by the user in the "icons" folder form the custom group
        FileEntry folder = new FileEntry(AppEnvironment.paths.getSubPath("icons", true));
        // The group title is looked up here, so the registry receives finished text rather than a
        // string id, as it read at this call. The folder is the "icons" sub path from
        // AppEnvironment.paths, wrapped in a new FileEntry on every call. Because this runs after
        // setProvider, the custom group is set up only once the built-in tree is already
        // installed.
        IconRegistry.setUserIconsFolder(folder, ResourceStrings.getString(StringResourceIds.landmarks_sym_group_custom));
    }
}
