/*
 * Callbacks every e-cheque page supplies: the two bottom button labels and their click handlers.
 */
package com.brilalix.com.fragment.ewallet;

public interface EChequePage {

    public String getLeftButtonText();

    public String getRightButtonText();

    public void onLeftButtonClick();

    public void onRightButtonClick();

}
