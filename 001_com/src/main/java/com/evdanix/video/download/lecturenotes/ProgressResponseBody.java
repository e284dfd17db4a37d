/*
 * Wraps an OkHttp response body so that each read of its content posts a FileLoadEvent on the
 * default RxBus, carrying the total length and the bytes read so far. Length and media type come
 * straight from the wrapped body.
 */
package com.evdanix.video.download.lecturenotes;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import unnamed.RxBus;

/**
 * 进度帮助类
 */
public class ProgressResponseBody extends ResponseBody {


    //BufferedSource 是okio库中的输入流，这里就当作inputStream来使用。
    private BufferedSource bufferedSource;

    /**
     * The body whose bytes and metadata are reported.
     */
    private ResponseBody responseBody;


    public ProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }


    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated calls share one stream and one running count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }


    private Source source(Source source) {


        return new ForwardingSource(source) {
            //当前读取字节数
            long bytesReaded = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // For reads returning 8192, then 4000, then -1, events carry 8192, 12192 and
                // 12192.
                long bytesRead = super.read(sink, byteCount);

                //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                bytesReaded += bytesRead == -1 ? 0 : bytesRead;

                //如果contentLength()不知道长度，会返回-1
                RxBus.getDefault().post(new FileLoadEvent(contentLength(), bytesReaded));
                return bytesRead;
            }
        };
    }


}
