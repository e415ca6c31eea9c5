/*
 * One ad entry: image URL, target URL and an integer action code.
 */
package unnamed;

public final class BannerAd {

    @JsonKey(value = "imgurl")
    public String imgUrl;

    @JsonKey(value = "targeturl")
    public String targetUrl;

    @JsonKey(value = "action")
    public int action;

}
