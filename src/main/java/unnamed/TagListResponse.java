/*
 * Wraps the array of TagItem entries under the items key.
 */
package unnamed;

public final class TagListResponse {

    @JsonKey(value = "items")
    public TagItem[] items;

}
