package com.evdanix.kj.kjb.view.tiku;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * List tags of a question's HTML, which Html.fromHtml leaves out: each li starts a new line with a
 * bullet ("• ") in ul and its number ("1. ") in ol.
 */
public class ListTagHandler implements Html.TagHandler {
    private final Context context;
    private boolean ordered;
    private int index;

    public ListTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag)) {
            ordered = false;
        } else if ("ol".equalsIgnoreCase(tag)) {
            ordered = true;
            index = 0;
        } else if ("li".equalsIgnoreCase(tag) && opening) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
            output.append(ordered ? (++index) + ". " : "• ");
        }
    }
}
