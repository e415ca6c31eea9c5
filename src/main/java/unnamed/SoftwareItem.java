/*
 * Summary record for one software entry, as carried in category and list responses.
 */
package unnamed;

public final class SoftwareItem {

    @JsonKey(value = "softname")
    public String softName;

    @JsonKey(value = "softid")
    public int softId;

    @JsonKey(value = "packagename")
    public String packageName;

    @JsonKey(value = "icon")
    public String icon;

    @JsonKey(value = "good")
    public int good;

    @JsonKey(value = "downcnt")
    public long downCount;

    @JsonKey(value = "bad")
    public int bad;

    @JsonKey(value = "downloadurl")
    public String downloadUrl;

    /**
     * Where SoftwareDetail has size, category, description and images, this record has a detail
     * URL instead.
     */
    @JsonKey(value = "detailurl")
    public String detailUrl;
}
