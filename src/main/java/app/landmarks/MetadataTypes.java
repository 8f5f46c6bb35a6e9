/*
 * Shared, statically built registry of MetadataType descriptors, each configured once through
 * chained setters. Because the setters mutate and return the same instance, any later setter call
 * on one of these constants changes it for every user. Keys are distinct across the constants, but
 * label ids are not: urlType and creatorUrlType both use atk_metadata_url, and styleType shares
 * atk_metadata_style with AreaStyleMetadata, whose key is "style:area" instead of "dashes".
 */
package app.landmarks;

public class MetadataTypes
{
    /**
     * Flags B and D, but no action icon in flag A.
     */
    public static final MetadataType nameType = new MetadataType(StringResources.atk_metadata_name, "name")
            .setFlagD(true).setFlagB(true);

    public static final MetadataType commentType = new MetadataType(StringResources.atk_metadata_comment, "comment")
            .setFlagA(DrawableIds.app_action_comment_24).setFlagD(true).setFlagC(true);

    public static final MetadataType iconType = new MetadataType(StringResources.atk_metadata_icon, "icon")
            .setFlagA(DrawableIds.app_action_landmark_24).setFlagD(true);

    public static final MetadataType styleType = new MetadataType(StringResources.atk_metadata_style, "dashes")
            .setFlagA(DrawableIds.app_action_line_style_24);

    public static final MetadataType descriptionType = new MetadataType(StringResources.atk_metadata_description, "desc")
            .setFlagA(DrawableIds.app_action_description_24).setFlagC(true);

    /**
     * Label and key only, with default flags and no action icon, like the plain types from
     * addressType onward.
     */
    public static final MetadataType dyncolorType = new MetadataType(StringResources.atk_metadata_dyncolor, "dyncolor");

    public static final MetadataType keywordsType = new MetadataType(StringResources.atk_metadata_keywords, "keywords")
            .setFlagA(DrawableIds.app_action_keywords_24);

    /**
     * setIconRes swaps in the plural pictures label as the id returned by getId and sets flag E.
     */
    public static final MetadataType pictureType = new MetadataType(StringResources.atk_metadata_picture, "picture")
            .setFlagA(DrawableIds.app_action_camera_24).setIconRes(StringResources.atk_metadata_pictures);

    /**
     * Passing the type's own label to setIconRes leaves getId unchanged and only sets flag E;
     * phoneType does the same.
     */
    public static final MetadataType urlType = new MetadataType(StringResources.atk_metadata_url, "url")
            .setFlagA(DrawableIds.app_action_open_link_24).setIconRes(StringResources.atk_metadata_url);

    public static final MetadataType weightType = new MetadataType(StringResources.atk_metadata_weight, "weight")
            .setFlagA(DrawableIds.app_action_weight_24);

    public static final MetadataType addressType = new MetadataType(StringResources.atk_metadata_address, "address");
    public static final MetadataType authorType = new MetadataType(StringResources.atk_metadata_author, "author");
    public static final MetadataType copyrightType = new MetadataType(StringResources.atk_metadata_copyright, "copyright");
    public static final MetadataType creatorType = new MetadataType(StringResources.atk_metadata_creator, "creator");
    public static final MetadataType creatorUrlType = new MetadataType(StringResources.atk_metadata_url, "creator_url");
    public static final MetadataType dateType = new MetadataType(StringResources.atk_metadata_date, "date");
    public static final MetadataType emailType = new MetadataType(StringResources.atk_metadata_email, "email");
    public static final MetadataType idType = new MetadataType(StringResources.atk_metadata_id, "id");
    public static final MetadataType phoneType = new MetadataType(StringResources.atk_metadata_phonenumber, "phone")
            .setIconRes(StringResources.atk_metadata_phonenumber);
    public static final MetadataType sourceType = new MetadataType(StringResources.atk_metadata_source, "source");
    public static final MetadataType temperatureType = new MetadataType(StringResources.atk_metadata_temperature, "temp");
    public static final MetadataType typeType = new MetadataType(StringResources.atk_metadata_type, "type");
    public static final MetadataType versionType = new MetadataType(StringResources.atk_metadata_version, "version");
}
