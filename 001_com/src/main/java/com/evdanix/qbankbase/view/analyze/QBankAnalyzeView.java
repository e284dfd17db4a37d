package com.evdanix.qbankbase.view.analyze;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The analysis block under a question: answer, analysis text, audio/video analysis and the
 * knowledge points (any bean that is an AnalyzePoint).
 */
public class QBankAnalyzeView<T> extends LinearLayout {

    /** A knowledge point shown in the analysis. */
    public interface AnalyzePoint {
        String getPointName();

        int getPointType();
    }

    public QBankAnalyzeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public QBankAnalyzeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
