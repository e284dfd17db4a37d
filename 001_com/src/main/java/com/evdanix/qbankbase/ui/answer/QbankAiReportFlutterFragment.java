package com.evdanix.qbankbase.ui.answer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.idlefish.flutterboost.BoostFlutterView;

/**
 * Hosts the Flutter page of the AI report. Once its Flutter view exists the listener gets it, to
 * register the channels the page talks through.
 */
public class QbankAiReportFlutterFragment extends Fragment {

    /** The Flutter view is ready for channels. */
    public interface OnRegisterListener {
        void onRegister(BoostFlutterView flutterView);
    }

    private OnRegisterListener onRegisterListener;
    private BoostFlutterView flutterView;

    public void setOnRegister(OnRegisterListener listener) {
        this.onRegisterListener = listener;
        if (flutterView != null && listener != null) {
            listener.onRegister(flutterView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flutterView = new BoostFlutterView(inflater.getContext());
        if (onRegisterListener != null) {
            onRegisterListener.onRegister(flutterView);
        }
        return flutterView;
    }

    public BoostFlutterView getFlutterView() {
        return flutterView;
    }
}
