/*
 * A sub-category's id and name, bound through JsonKey names.
 */
package unnamed;

public final class SubCategory {

    @JsonKey(value = "subcateid")
    public int subCateId;

    @JsonKey(value = "subcatename")
    public String subCateName;
}
