/*
 * Wraps the array of NewsItem entries under the items key.
 */
package unnamed;

public final class NewsListResponse {

    @JsonKey(value = "items")
    public NewsItem[] items;

}
