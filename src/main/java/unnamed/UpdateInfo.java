/*
 * Update record with version code, version name, content text and file URL, all kept as strings.
 */
package unnamed;

public final class UpdateInfo {

    @JsonKey(value = "versioncode")
    public String versionCode;

    @JsonKey(value = "versionname")
    public String versionName;

    @JsonKey(value = "content")
    public String content;

    @JsonKey(value = "fileurl")
    public String fileUrl;
}
