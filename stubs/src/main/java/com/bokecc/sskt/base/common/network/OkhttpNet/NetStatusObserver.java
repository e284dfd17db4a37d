// Stand-in for the Bokecc cloud-class SDK's NetStatusObserver (com.bokecc.sskt, vendor AAR, not served): told when
// the network status changes.
package com.bokecc.sskt.base.common.network.OkhttpNet;

public interface NetStatusObserver {
    void update();
}
