/*
 * Holds a count and an array of BannerAd entries, bound by JsonKey names.
 */
package unnamed;

public final class AdResponse {

    @JsonKey(value = "cnt")
    public int count;

    @JsonKey(value = "items")
    public BannerAd[] items;
}
