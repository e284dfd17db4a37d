// Stand-in for the iFlytek MSC recognition result (com.iflytek.cloud, not served): the result text as given.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }

    public int describeContents() {
        return 0;
    }
}
