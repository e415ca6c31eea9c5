/*
 * Paging fields shared by list responses; isLast is true only when last equals 1.
 */
package unnamed;

public class PagedResult {

    @JsonKey(value = "pi")
    public int pageIndex;

    @JsonKey(value = "last")
    public int last;

    public final boolean isLast() {
        return this.last == 1;
    }
}
