/*
 * Edits one line's VOX trigger, monitoring and beep level, with Apply, Apply All and Cancel
 * buttons. The caller passes display strings, and each SwTextField selects its matching entry from
 * an EmbedConstants option table. Selecting a button only sets the isOk and isApplyAll flags and
 * hides the dialog. The caller then reads those flags and the getters, which still see the field
 * text because the dialog is hidden, not disposed. While VOX equals the OFF trigger, the monitor
 * and beep fields and their labels are disabled; updateEnabling applies this at construction and
 * after each VOX change.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwField;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

/**
 * Line Settings Edit Dialog.
 */
public class LineSettingEditDlg extends SwDlg implements TRKeyListener, TextFieldListener
{
    /**
     * Shows the line label passed in; it is left out of the tab sequence, so navigation never
     * lands on it.
     */
    private SwField valLine;
    private SwTextField txtVox, txtMonitor, txtBeep;
    private JLabel lblLine, lblVox, lblMonitor, lblBeep;
    private SwButton btnOk, btnApplyAll, btnCancel;
    /**
     * Stays false unless Apply is selected.
     */
    private boolean isOk;
    /**
     * Set only by Apply All, which also clears isOk.
     */
    private boolean isApplyAll = false;

    private TabSequence tabSequence;

      public LineSettingEditDlg(Frame owner, String line, String vox, String monitor, String beep )
      {
          super(owner, Messages.getTitleString("LineSettingEditDlg.Line_Configuration_1"));
          setSize( 310, 180 );

          JPanel formPanel = new JPanel();
          formPanel.setLayout(new SpringLayout());

          lblLine = LabelGenerator.createJHeading(Messages.getString("LineSettingEditDlg.Line____2"));
          lblVox = LabelGenerator.createJHeading(Messages.getString("LineSettingEditDlg.Vox____3"));
          lblMonitor = LabelGenerator.createJHeading(Messages.getString("LineSettingEditDlg.Monitor____4"));
          lblBeep = LabelGenerator.createJHeading(Messages.getString("LineSettingEditDlg.Beep____5"));
          
          valLine = new SwField(line);
          txtVox = new SwTextField( EmbedConstants.getTRIGGER_TYPE());
          // The initial option is chosen by matching the caller's display text.
          txtVox.setTextByText(vox);
          // Only the VOX field is listened to, because only it drives the enabling of the other
          // fields.
          txtVox.addTextFieldListener(this);

          txtMonitor = new SwTextField( EmbedConstants.getMONITOR_TYPE());
          txtMonitor.setTextByText(monitor);
          txtBeep = new SwTextField( EmbedConstants.getBEEP_TYPE());
          txtBeep.setTextByText(beep);

          formPanel.add(lblLine);
          formPanel.add(valLine);
          formPanel.add(lblVox);
          formPanel.add(txtVox);
          formPanel.add(lblMonitor);
          formPanel.add(txtMonitor);
          formPanel.add(lblBeep);
          formPanel.add(txtBeep);

          // Four label/field rows in two columns, matching the eight components added in pairs
          // above.
          SpringUtilities.makeCompactGrid(formPanel,
                                   4, 2,        //rows, cols
                                   45, 10,        //initX, initY
                                   10, 3);       //xPad, yPad

          Container pane = getContentPane();
          pane.setLayout(new BorderLayout());
   		  //add the panel to my dialog and center it
          pane.add(formPanel, BorderLayout.CENTER );

         // Passing null constraints makes makeButton skip grid registration, since these buttons
         // sit in a FlowLayout.
         btnOk = makeButton(Messages.getString("BaseView.Apply_3"), null, null);
         btnOk.setOkButton(true);

          btnCancel = makeButton(Messages.getString("LineSettingEditDlg.Cancel_7"), null, null);
          btnCancel.setCancelButton(true);

          btnApplyAll = makeButton(Messages.getString("LineSettingEditDlg.Apply_All_1"), null, null);

          Panel buttonPanel = new Panel();
          buttonPanel.setLayout(new FlowLayout());
          buttonPanel.add(btnOk);
          buttonPanel.add(btnApplyAll);
          buttonPanel.add(btnCancel);

          pane.add(buttonPanel, BorderLayout.SOUTH);

          //setup TRKeyEvent navigation
         addNavigateListener( this );
          tabSequence = new TabSequence();

          tabSequence.add(txtVox);
          tabSequence.add(txtMonitor);
          tabSequence.add(txtBeep);
          tabSequence.add(btnOk);
          tabSequence.add(btnApplyAll);
          tabSequence.add(btnCancel);
         
          // Sets the initial enabled state from the VOX value passed in.
          updateEnabling();
      }


    public void trKeyPressed(TRKeyEvent ne) {
        // Select on a text field falls through all three checks and does nothing.
        if (ne.isSelectKey()) {
            if (btnOk.hasFocus()) {
                isOk = true;
                // Hidden rather than disposed so the caller can still read the fields.
                setVisible(false);
            } else if (btnCancel.hasFocus()) {
                isOk = false;
                this.setVisible(false);
            } else if (btnApplyAll.hasFocus()) {
                // Both flags are set so the caller skips the single-row update and runs only the
                // apply-all path.
                isApplyAll = true;
                isOk = false;
                this.setVisible(false);
            }
        } else if (ne.isUpKey()) {
            tabSequence.tabUp();
        } else if (ne.isDownKey()) {
            tabSequence.tabDown();
        }

    }


    public boolean isOkPressed()
    {   return isOk;    }

    public boolean isApplyAllPressed()
    {   return isApplyAll;      }

    /**
     * Converts the VOX field's current display text back into a TriggerType.
     */
    public TriggerType getTriggerType()
    { return TriggerType.lookup(txtVox.getText());     }

    public boolean getMonitorEnable()
    {
        // Monitoring counts as on only when the text equals the second column of the first
        // MONITOR_TYPE entry; any other text gives false.
        return txtMonitor.getText().equals(EmbedConstants.getMONITOR_TYPE()[0][1]);     }

    public BeepType getBeepType()
    { return BeepType.lookup(txtBeep.getText());   }

    /**
     * Called for VOX changes, the only field this listener is registered on.
     */
    public void handleFieldChange(TextFieldEvent tfe)
    {
        System.out.println(txtVox.getActualValue() + "=" + TriggerType.OFF.toString());

        updateEnabling();
    }

    /**
     * enables or disables other input items related to VOX value.
     */
    private void updateEnabling()
    {
        // Compares the field's numeric value with the OFF trigger's type code, not its text.
        if(txtVox.getActualIntValue() == TriggerType.OFF.getType())
        {
            lblMonitor.setEnabled(false);
            txtMonitor.setEnabled(false);
            lblBeep.setEnabled(false);
            txtBeep.setEnabled(false);
        }
        else
        {
            lblMonitor.setEnabled(true);
            txtMonitor.setEnabled(true);
            lblBeep.setEnabled(true);
            txtBeep.setEnabled(true);
        }

    }

    /**
     * gridbag is used only when c is non-null.
     */
    protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c){
        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(90, 25));
        //No layout constraints if not using gridLayout
        if (c != null) {
            gridbag.setConstraints(button, c);
        }
        return button;
    }
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");

}
