/*
 * A category with its id, its name and its list of software items.
 */
package unnamed;

import java.util.ArrayList;

public final class CategoryItem {

    @JsonKey(value = "cateid")
    public int cateId;

    @JsonKey(value = "catename")
    public String cateName;

    @JsonKey(value = "softs")
    public ArrayList<SoftwareItem> softs;

}
