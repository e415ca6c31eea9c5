/*
 * A PagedResult page of SoftwareItem entries under the items key.
 */
package unnamed;

import java.util.ArrayList;

public final class SoftwareListResponse extends PagedResult {

    @JsonKey(value = "items")
    public ArrayList<SoftwareItem> items;

}
