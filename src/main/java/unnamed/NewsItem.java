/*
 * A news entry with title, image, target and detail URLs.
 */
package unnamed;

public final class NewsItem {

    @JsonKey(value = "title")
    public String title;

    @JsonKey(value = "imgurl")
    public String imgUrl;

    @JsonKey(value = "targeturl")
    public String targetUrl;

    @JsonKey(value = "detailurl")
    public String detailUrl;

}
