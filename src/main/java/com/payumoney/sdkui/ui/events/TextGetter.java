/*
 * Lets a caller fetch an adapter's text at a given position.
 */
package com.payumoney.sdkui.ui.events;

public interface TextGetter {
	public String getTextFromAdapter(int position);
}
