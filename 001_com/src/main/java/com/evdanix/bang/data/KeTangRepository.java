package com.evdanix.bang.data;

import com.evdanix.bang.entity.bean.MockState;
import com.evdanix.bangcore.http.BaseResponse;

import io.reactivex.Observable;
import unnamed.AppContextHolder;
import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;

/**
 * The course (ketang) server calls of the bang modules.
 */
public class KeTangRepository {

    /**
     * The user's text mock exam state for the current SKU (mock 1: an exam can be booked).
     */
    public Observable<BaseResponse<MockState>> getMockState() {
        return BangRetrofit.api().getMockState((int) MemberLevelUtils.getSkuId(AppContextHolder.getContext()),
                (int) LoginStateHelper.getUserId());
    }
}
