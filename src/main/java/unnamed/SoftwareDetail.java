/*
 * Full record for one software entry: name, id, package, size, icon, ratings, download count,
 * download link, category, description and image URLs.
 */
package unnamed;

public final class SoftwareDetail {

    @JsonKey(value = "softname")
    public String softName;

    @JsonKey(value = "softid")
    public int softId;

    @JsonKey(value = "packagename")
    public String packageName;

    @JsonKey(value = "size")
    public int size;

    @JsonKey(value = "icon")
    public String icon;

    @JsonKey(value = "good")
    public int good;

    /**
     * downCount is a long, unlike the int good and bad counts.
     */
    @JsonKey(value = "downcnt")
    public long downCount;

    @JsonKey(value = "bad")
    public int bad;

    @JsonKey(value = "downloadurl")
    public String downloadUrl;

    @JsonKey(value = "category")
    public String category;

    @JsonKey(value = "introdesc")
    public String introDesc;

    @JsonKey(value = "images")
    public String[] images;
}
