package unnamed;

/**
 * EventBus message: the network came or went (hasNet), with a note on the kind of network.
 */
public class NetStateEvent {

    private final boolean hasNet;
    private final String netType;

    public NetStateEvent(boolean hasNet, String netType) {
        this.hasNet = hasNet;
        this.netType = netType;
    }

    public boolean isHasNet() {
        return hasNet;
    }

    public String getNetType() {
        return netType;
    }
}
