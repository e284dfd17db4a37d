package com.evdanix.tool_core.base;

/**
 * The text of a watched view changed (ViewUtils.setTextChangesListener).
 */
public interface TextChangesCallback {
    void onTextViewChanges(CharSequence text);
}
