// Stand-in for the iFlytek MSC parameter names (com.iflytek.cloud, not served): the keys the app sets on a
// recognizer, as plain names of this stand-in.
package com.iflytek.cloud;

public final class SpeechConstant {
    public static final String CLOUD_GRAMMAR = "cloud_grammar";
    public static final String SUBJECT = "subject";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String RESULT_TYPE = "result_type";
    public static final String VAD_EOS = "vad_eos";
    public static final String LANGUAGE = "language";
    public static final String ASR_PTT = "asr_ptt";
    public static final String ENGINE_MODE = "engine_mode";

    private SpeechConstant() {
    }
}
