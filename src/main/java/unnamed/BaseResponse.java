/*
 * Generic envelope pairing an integer status and an error message with a typed result; toString
 * renders it through JsonConverter.
 */
package unnamed;

public class BaseResponse<T> {

    @JsonKey(value = "stat")
    public int stat;

    @JsonKey(value = "errmsg")
    public String errorMsg;

    @JsonKey(value = "result")
    public T result;

    @Override
    public String toString() {
        return new JsonConverter().toJson(this);
    }
}
