package com.evdanix.qbankbase.view.titleview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The question's type label and description, e.g. "[单选题] ...".
 */
public class QbankTiTitleDesTextView extends AppCompatTextView {

    public QbankTiTitleDesTextView(Context context) {
        super(context);
    }

    public QbankTiTitleDesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** typeName is the question type ("单选题"...), titleDes its description (HTML, may be empty). */
    public void setDataSet(String typeName, String titleDes) {
        String des = titleDes == null ? "" : Html.fromHtml(titleDes).toString();
        setText(typeName == null || typeName.isEmpty() ? des : "[" + typeName + "] " + des);
    }
}
