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

    public void setDataSet(int titleTemplate, String titleDes) {
        String label = templateName(titleTemplate);
        String des = titleDes == null ? "" : Html.fromHtml(titleDes).toString();
        setText(label.isEmpty() ? des : "[" + label + "] " + des);
    }

    private static String templateName(int template) {
        switch (template) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "判断题";
            case 4:
                return "材料题";
            case 5:
                return "填空题";
            case 6:
                return "简答题";
            case 10:
                return "不定项选择题";
            default:
                return "";
        }
    }
}
