package unnamed;

/**
 * Operator, SIM and active network as read from the phone.
 */
public final class NetworkState {

    public String operator;

    public String operatorName;

    public String simType;

    public String netType;

    public boolean connected;
}
