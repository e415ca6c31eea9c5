/*
 * Wraps the array of BannerItem entries found under the items key.
 */
package unnamed;

public final class BannerResponse {

    @JsonKey(value = "items")
    public BannerItem[] items;

}
