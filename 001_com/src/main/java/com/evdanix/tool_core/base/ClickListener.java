package com.evdanix.tool_core.base;

/**
 * A tap on a dialog's button.
 */
public interface ClickListener extends OnViewClickListener {
}
