/*
 * Extends the MeiQia conversation screen to report consultation events through XnTongjiCall. Once
 * an agent is assigned, the first outgoing message reports 'econsult', whether it comes from a
 * send-button touch, a camera or photo result, or a finished voice recording. Destroying the
 * screen reports 'oconsult'. The consultSent flag, shared by all of these paths, limits 'econsult'
 * to one report per screen instance. Every report takes its fields from PrefsHelper, with fixed
 * defaults.
 */
package com.evdanix.xn;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.evdanix.xntongji.XnTongjiCall;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.xiaoneng.xnchatui.R;

public class MeiQiaActivity extends MQConversationActivity {
    ImageButton sendButton;
    private boolean consultSent = false;//是否发送了consult统计
    /**
     * Returns before setting the flag while no agent is current, so an attempt made before an
     * agent joins does not use up the single report.
     */
    private void sendMessageBroadcast() {
        if(consultSent){
            return;
        }
            if (MQConfig.getController(this.getBaseContext()).getCurrentAgent() == null) {
                return;
            }
            // The flag is set before reporting, so repeated touches or results cannot report
            // twice.
            consultSent = true;
            Log.e("CustomizedMQConv","MeiQiaActivity:imageButton");
            XnTongjiCall.consultation(getBaseContext(), PrefsHelper.getIntegerData(getBaseContext(), "skuId", 1), PrefsHelper.getStrData(getBaseContext(), "scene", ""), PrefsHelper.getStrData(getBaseContext(), "position", ""), "econsult", PrefsHelper.getStrData(getBaseContext(), "time", ""), PrefsHelper.getStrData(getBaseContext(), "userId", "-1"), PrefsHelper.getStrData(getBaseContext(), "mobile", "-1"), PrefsHelper.getStrData(getBaseContext(), "wx", "-1"), PrefsHelper.getIntegerData(getBaseContext(), "xnType", 1));
            }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes 0 and 1 report as camera and photo results, as the log tags show.
            // Cancelled results and any other code report nothing.
            if (requestCode == 0) {
                Log.e("CustomizedMQConv","MeiQiaActivity:REQUEST_CODE_CAMERA");
                sendMessageBroadcast();
            } else if (requestCode == 1) {
                Log.e("CustomizedMQConv","MeiQiaActivity:REQUEST_CODE_PHOTO");
                sendMessageBroadcast();
            }
        }
    }
    @Override
    public void onAudioRecorderFinish(int seconds, String audioPath) {
        super.onAudioRecorderFinish(seconds, audioPath);
        Log.e("CustomizedMQConv","MeiQiaActivity:onAudioRecorderFinish");
        sendMessageBroadcast();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendButton = (ImageButton) this.findViewById(R.id.send_text_btn);
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN reports. Returning false leaves the touch unconsumed, so the
                // button still gets its normal click handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sendMessageBroadcast();
                }
                return false;
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        consultSent = false;
        // 'oconsult' is reported on every destroy, whether or not 'econsult' was ever sent.
        XnTongjiCall.consultation(getBaseContext(), PrefsHelper.getIntegerData(getBaseContext(), "skuId", 1),PrefsHelper.getStrData(getBaseContext(), "scene", ""),PrefsHelper.getStrData(getBaseContext(), "position", ""), "oconsult", PrefsHelper.getStrData(getBaseContext(), "time", ""),PrefsHelper.getStrData(getBaseContext(), "userId", "-1"), PrefsHelper.getStrData(getBaseContext(), "mobile", "-1"), PrefsHelper.getStrData(getBaseContext(), "wx", "-1"), PrefsHelper.getIntegerData(getBaseContext(), "xnType", 1));
    }
}
