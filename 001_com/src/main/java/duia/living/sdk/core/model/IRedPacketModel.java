/*
 * Declares the red-packet requests. Each delivers its result through LivingMVPModelCallbacks
 * instead of returning it.
 */
package duia.living.sdk.core.model;

import java.util.ArrayList;

import duia.living.sdk.core.net.LivingMVPModelCallbacks;

/**
 * The live room's red packets.
 */
public interface IRedPacketModel {
    void getRecordDetail(String redpacketRecordId, String extra,
                         LivingMVPModelCallbacks<ArrayList<RedpacketRecordDetailEntity>> callbacks);

    void getRedpacketStatus(String roomId, LivingMVPModelCallbacks<RedpacketStatusEntity> callbacks);

    /**
     * Opening a packet reports a RedpacketReceiveEntity, while getRecordDetail lists every
     * receiver as a RedpacketRecordDetailEntity.
     */
    void receiveRedpack(String userName, long id, String roomId, int type, int sourceType, String token, String deviceId,
                        LivingMVPModelCallbacks<RedpacketReceiveEntity> callbacks);
}
