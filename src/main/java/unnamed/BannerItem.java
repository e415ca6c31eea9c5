/*
 * A banner entry with title, image, target and detail URLs, each bound through JsonKey.
 */
package unnamed;

public final class BannerItem {

    @JsonKey(value = "title")
    public String title;

    @JsonKey(value = "imgurl")
    public String imgUrl;

    @JsonKey(value = "targeturl")
    public String targetUrl;

    @JsonKey(value = "detailurl")
    public String detailUrl;
}
