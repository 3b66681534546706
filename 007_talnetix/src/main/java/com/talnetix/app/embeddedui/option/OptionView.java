/*
 * Hosts the options screen by installing a SpringButtonPanel as its content pane and handing out
 * that panel's seven buttons, which OptionControl uses for focus checks and key navigation.
 */
package com.talnetix.app.embeddedui.option;

import com.talnetix.app.embeddedui.common.BaseView;
import com.talnetix.app.embeddedui.common.SwButton;

public class OptionView extends BaseView
{
    /**
     * The panel, and with it every button, exists once this constructor returns, so the getters do
     * not return null afterwards.
     */
    public OptionView(OptionControl control, String text)
    {
        super("OptionView", text);
        this.control = control;

        buttonPanel = new SpringButtonPanel();
        setContentPane(buttonPanel);
    }

    public SwButton getBtnGeneral()
    {
        return buttonPanel.btnGeneral;
    }

    public SwButton getBtnLine()
    {
        return buttonPanel.btnLine;
    }

    public SwButton getBtnArchive()
    {
        return buttonPanel.btnArchive;
    }

    public SwButton getBtnCall()
    {
        return buttonPanel.btnCall;
    }

    public SwButton getBtnNetwork() {
        return buttonPanel.btnNetwork;
    }

    public SwButton getBtnSystemMaintenance()
    {
        return buttonPanel.btnSystemMaintenance;
    }

    public SwButton getBtnShutDown()
    {
        return buttonPanel.btnShutDown;
    }

    /**
     * Focus starts on the first button in the layout, General Settings.
     */
    public void setDefaultFocus()
    {
        getBtnGeneral().requestFocus();
    }

    private OptionControl control;
    private SpringButtonPanel buttonPanel;
}
