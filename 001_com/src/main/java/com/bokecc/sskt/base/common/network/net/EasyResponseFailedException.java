/*
 * An IOException that carries an EasyResponse and takes its message from that response.
 */
package com.bokecc.sskt.base.common.network.net;

import java.io.IOException;

public class EasyResponseFailedException  extends IOException{

    private EasyResponse mResponse;

    public EasyResponseFailedException(EasyResponse response) {
        this.mResponse = response;
    }

    public EasyResponse getResponse (){
        return mResponse;
    }

    @Override
    public String getMessage() {
        // The response must be non-null, because each call dereferences it.
        return mResponse.message();
    }
}
