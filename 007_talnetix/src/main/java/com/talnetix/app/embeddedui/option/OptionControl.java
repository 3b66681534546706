/*
 * Runs the options screen of the embedded recorder UI. The constructor builds an OptionView and a
 * TabSequence over its seven buttons. handleTRKeyPress then turns hardware key events into focus
 * moves, settings dialogs or a system shutdown. On the select key, the focused button decides
 * which dialog opens, and most dialogs are given their current settings object from the EmbeddedDB
 * singleton. handleEnterScreen and handleLeaveScreen belong together as a pair: the first switches
 * automatic archiving off and only the second switches it back on.
 */
package com.talnetix.app.embeddedui.option;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.TRLanEmbeddedControl;
import com.talnetix.app.embeddedui.common.BaseControl;
import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwDlgMgr;
import com.talnetix.app.embeddedui.common.dlg.AutomaticArchiveDlg;
import com.talnetix.app.embeddedui.common.dlg.CallSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.GeneralSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.LineSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageYesNoDlg;
import com.talnetix.app.embeddedui.common.dlg.NetworkSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.SystemMaintenanceDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.remote.RecorderApp;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.tech.util.Messages;

import org.apache.log4j.Logger;

public class OptionControl extends BaseControl
{
    public OptionControl(TRLanEmbeddedControl appControl)
    {
        super(appControl);
        logger.debug("Initialise option control.");
        // The view title comes from the LanguageBundle entry "option_view", so it follows the
        // active language.
        String text = LanguageBundle.getInstance().getText("option_view");
        this.view = new OptionView(this, text);
        // Buttons are added in the same top-to-bottom order that SpringButtonPanel lays them out,
        // so up and down move focus one row at a time in screen order. A new button must be added
        // here too, or the keys can never reach it.
        tabSequence = new TabSequence();
        tabSequence.add(this.view.getBtnGeneral());
        tabSequence.add(this.view.getBtnLine());
        tabSequence.add(this.view.getBtnArchive());
        tabSequence.add(this.view.getBtnCall());
        tabSequence.add(this.view.getBtnNetwork());
        tabSequence.add(this.view.getBtnSystemMaintenance());
        tabSequence.add(this.view.getBtnShutDown());
    }

    /**
     * Only select, up, down and stop are handled, and every other key falls through with no
     * effect. Select acts on whichever button holds focus, checked in a fixed order, and does
     * nothing if none of the seven has focus.
     */
    public void handleTRKeyPress(TRKeyEvent e)
    {
        if (e.isSelectKey())
        {
            if (view.getBtnLine().hasFocus())
            {
                // Settings are fetched from EmbeddedDB again on every press and handed to the
                // dialog, rather than cached in this control.
                LineConfiguration set = EmbeddedDB.getInstance().getLineConfiguration();
                LineSettingDlg dlg = new LineSettingDlg(appControl.getFrame(), set);
                dlg.setVisible(true);
            }
            else if (view.getBtnGeneral().hasFocus())
            {
                GeneralSettings set = EmbeddedDB.getInstance().getGeneralSettings();
                GeneralSettingDlg dlg = new GeneralSettingDlg(appControl.getFrame(),set);
                dlg.setVisible(true);
            }
            else if (view.getBtnArchive().hasFocus())
            {
                AutoArchiveSettings set = EmbeddedDB.getInstance().getAutoArchiveSettings();
                AutomaticArchiveDlg dlg = new AutomaticArchiveDlg(appControl.getFrame(),set);
                dlg.setVisible(true);
            }
            else if (view.getBtnCall().hasFocus())
            {
                // Unlike the line, general, archive and network dialogs, the call and maintenance
                // dialogs receive only the frame and no settings object.
                CallSettingDlg dlg = new CallSettingDlg(appControl.getFrame());
                dlg.setVisible(true);
            }
            else if (view.getBtnSystemMaintenance().hasFocus())
            {
                SystemMaintenanceDlg dlg = new SystemMaintenanceDlg(appControl.getFrame());
                dlg.setVisible(true);
            }
            else if (view.getBtnNetwork().hasFocus())
            {
                NetworkSettings set = EmbeddedDB.getInstance().getNetworkSettings();
                NetworkSettingDlg dlg = new NetworkSettingDlg(appControl.getFrame(), set);
                dlg.setVisible(true);
            }
            else if (view.getBtnShutDown().hasFocus())
            {
                // Ask for confirmation before shutting the recorder down
                MessageYesNoDlg msgDlg = new MessageYesNoDlg(appControl.getFrame());
                msgDlg.setTitle(Messages.getTitleString("OptionControl.Shutdown_2"));
                msgDlg.setHeading(Messages.getString("OptionControl.SYSTEM_SHUTDOWN_-_Please_confirm._3"));
                msgDlg.setMessage(Messages.getString("OptionControl.Are_you_sure_you_want_to_do_this__4"));
                // Focus starts on No, so an accidental second select press declines the shutdown.
                msgDlg.setFocusOnNO();

                // isOk is read directly after setVisible, so the answer counts only if that call
                // returns once the user has chosen.
                msgDlg.setVisible(true);
                if (msgDlg.isOk())
                {
                    // The recorder is shut down before System.exit(0) ends the JVM, and no code
                    // after exit runs.
                    RecorderApp.getInstance().shutdown();
                    System.exit(0);
                }
            }
        }
        else if (e.isUpKey())
        {
            tabSequence.tabUp();
        }
        else if (e.isDownKey())
        {
            tabSequence.tabDown();
        }
        else if (e.isStopKey())
        {
            // Pressing stop on this screen times out the whole session through SessionManager.
            SessionManager.getInstance().timeOut();
        }
    }

    public OptionView getView()
    {
        return this.view;
    }

    /**
     * Automatic archiving stays held off for as long as the options screen is shown, until
     * handleLeaveScreen clears it.
     */
    public void handleEnterScreen()
    {
        AutoArchiver.getInstance().setTemporaryDisable(true);
        view.getBtnCall().hideCursor();
    }

    public void handleLeaveScreen()
    {
        // Open dialogs are closed first, so none is still showing when the archiver is enabled
        // again.
        SwDlgMgr.getInstance().closeOpenDlgs();
        AutoArchiver.getInstance().setTemporaryDisable(false);
    }

    /**
     * Created once in the constructor and never replaced.
     */
    private OptionView view;
    /**
     * Holds the seven option buttons in navigation order and is built in the constructor.
     */
    private TabSequence tabSequence;
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.option");
}
