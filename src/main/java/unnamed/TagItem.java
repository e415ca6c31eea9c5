/*
 * A tag with title, font color and background color strings.
 */
package unnamed;

public final class TagItem {

    @JsonKey(value = "title")
    public String title;

    @JsonKey(value = "fcolor")
    public String fontColor;

    @JsonKey(value = "bgcolor")
    public String bgColor;

}
