/*
 * Sends three red-packet requests to the LivingRestApi service at ApiUrls.apiRPURL() and passes
 * each result to the caller's LivingMVPModelCallbacks: a record's detail list, one room's status,
 * and claiming a packet. Each method builds its own service and applies RxSchedulers.compose() to
 * the call. It then subscribes a LivingBaseObserver whose onSuccess, onError and onException
 * forward to the callback. The class holds no state, so the methods can be called in any order.
 */
package duia.living.sdk.core.presenter

import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import duia.living.sdk.core.model.IRedPacketModel
import duia.living.sdk.core.model.RedpacketReceiveEntity
import duia.living.sdk.core.model.RedpacketRecordDetailEntity
import duia.living.sdk.core.model.RedpacketStatusEntity
import duia.living.sdk.core.net.LivingBaseModel
import duia.living.sdk.core.net.LivingBaseObserver
import duia.living.sdk.core.net.LivingMVPModelCallbacks
import duia.living.sdk.core.net.LivingRestApi
import unnamed.ApiUrls

class RedpacketPresenter : IRedPacketModel {
    /**
     * Loads the entries of one record. extra may be null and is sent to the endpoint unchanged.
     * The list handed to onSuccess may also be null, because the observer forwards its nullable
     * argument as it is.
     */
    override fun getRecordDetail(redpacketRecordId: String, extra: String?, mMVPModelCallbacks: LivingMVPModelCallbacks<ArrayList<RedpacketRecordDetailEntity>>) {
        ServiceGenerator
                .getCustomService(ApiUrls.apiRPURL(), LivingRestApi::class.java)
                .getRecordDetail(redpacketRecordId, extra)
                .compose(RxSchedulers.compose())
                .subscribe(object : LivingBaseObserver<ArrayList<RedpacketRecordDetailEntity>>() {
                    override fun onSuccess(entity: ArrayList<RedpacketRecordDetailEntity>?) {
                        mMVPModelCallbacks.onSuccess(entity)
                    }

                    override fun onError(e: Throwable) {
                        // The base observer's onError runs before the caller's callback, so its
                        // own handling of the failure happens first.
                        super.onError(e)
                        mMVPModelCallbacks.onError(e)
                    }

                    override fun onException(model: LivingBaseModel<*>?) {
                        // onException uses the same order: the base handling runs first, then the
                        // possibly null LivingBaseModel is passed on.
                        super.onException(model)
                        mMVPModelCallbacks.onException(model)
                    }
                })
    }

    /**
     * Asks for the red-packet status of one room and hands the single entity to mvpModelCallbacks.
     */
    override fun getRedpacketStatus(roomId: String, mvpModelCallbacks: LivingMVPModelCallbacks<RedpacketStatusEntity>) {
        ServiceGenerator
                .getCustomService(ApiUrls.apiRPURL(), LivingRestApi::class.java)
                .getRedpacketStatus(roomId)
                .compose(RxSchedulers.compose())
                .subscribe(object : LivingBaseObserver<RedpacketStatusEntity>() {
                    override fun onSuccess(entity: RedpacketStatusEntity?) {
                        mvpModelCallbacks.onSuccess(entity)
                    }

                    // Unlike the other two requests, this onError and the onException below skip
                    // the base observer's handlers and only notify the callback.
                    override fun onError(e: Throwable) {
                        mvpModelCallbacks.onError(e)
                    }

                    override fun onException(model: LivingBaseModel<*>?) {
                        mvpModelCallbacks.onException(model)
                    }
                })
    }

    /**
     * Claims a red packet. The seven request arguments go to getReceiveRedpack in the same order,
     * and roomId, token and deviceId may be null.
     */
    override fun receiveRedpack(userName: String, id: Long, roomId: String?, type: Int, sourceType: Int, token: String?, deviceId: String?, mMVPModelCallbacks: LivingMVPModelCallbacks<RedpacketReceiveEntity>) {
        ServiceGenerator
                .getCustomService(ApiUrls.apiRPURL(), LivingRestApi::class.java)
                .getReceiveRedpack(userName, id, roomId, type, sourceType, token, deviceId)
                .compose(RxSchedulers.compose())
                .subscribe(object : LivingBaseObserver<RedpacketReceiveEntity>() {
                    override fun onSuccess(entity: RedpacketReceiveEntity?) {
                        mMVPModelCallbacks.onSuccess(entity)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mMVPModelCallbacks.onError(e)
                    }

                    override fun onException(model: LivingBaseModel<*>?) {
                        super.onException(model)
                        mMVPModelCallbacks.onException(model)
                    }
                })
    }
}
