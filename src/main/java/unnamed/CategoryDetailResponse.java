/*
 * A PagedResult page carrying software items plus a sub-category list.
 */
package unnamed;

import java.util.ArrayList;

public final class CategoryDetailResponse extends PagedResult {

    @JsonKey(value = "softs")
    public ArrayList<SoftwareItem> softs;

    @JsonKey(value = "subcatelist")
    public ArrayList<SubCategory> subCateList;

}
