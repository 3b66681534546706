/*
 * Shows a table of per-line settings built from a LineConfiguration and lets the user edit one row
 * or all rows through LineSettingEditDlg. Selecting on the table opens the edit dialog with the
 * row's number, trigger, monitor state and beep level as display text; on Apply the values go back
 * into that row of the model. On Apply All, after a confirmation dialog, the same values go into
 * every row. Each accepted edit is saved at once through updateSettings, which writes the model's
 * configuration to EmbeddedDB and tells the DSP, so the OK button only hides the dialog. Up and
 * down move along a TabSequence and the menu key jumps to OK/Cancel.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.table.SwLineSettingTable;
import com.talnetix.app.embeddedui.common.table.SwLineSettingTableModel;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.hardware.dsp.DSP;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * dialog that displays line settings and allows the user to change them.
 *
 */
public class LineSettingDlg extends SwDlg implements TRKeyListener
{
   private SwButton btnOk, btnCancel;
   private TabSequence tabSequence;
   SwLineSettingTable table;
   SwLineSettingTableModel model;


   public LineSettingDlg(JFrame owner, LineConfiguration set )
   {
        super(owner, Messages.getTitleString("LineSettingDlg.Line_Settings_1"));
       setSize(370,350);

       table = new SwLineSettingTable();
       model = new SwLineSettingTableModel(set);
       table.setModel(model);
       table.setFont( LabelGenerator.TABLE_TEXT_FONT ) ;
       table.getTableHeader().setFont( LabelGenerator.TABLE_HEADING_FONT );
       // The table gets this listener directly as well as through addNavigateListener.
       table.addKeyListener( this );

       //make a scroll for the table
       JScrollPane scroller = new JScrollPane(table);
       scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

       SwPanel p2 = new SwPanel();
       p2.setBorder(BorderFactory.createEmptyBorder(15, 5, 5, 5));
       p2.setLayout(new BorderLayout());
       p2.add(scroller, BorderLayout.CENTER);
       
       btnOk = new SwButton( Messages.getString("LineSettingDlg.OK_2"));
       btnOk.setPreferredSize(new Dimension(90, 25));
       btnOk.setOkButton(true);

        btnCancel = new SwButton( Messages.getString("LineSettingDlg.Cancel_3"));
       btnCancel.setPreferredSize(new Dimension(90, 25));
       btnCancel.setCancelButton(true);

       SwPanel p = new SwPanel();
       p.setLayout(new FlowLayout(FlowLayout.RIGHT));
       p.add( btnOk );
       p.add( btnCancel );

       getContentPane().setLayout(new BorderLayout());
       // The scroller is added straight to the content pane.
       getContentPane().add( scroller, BorderLayout.CENTER );
       getContentPane().add( p, BorderLayout.SOUTH );

       addNavigateListener( this );
       tabSequence = new TabSequence();
       tabSequence.add( btnOk );
       tabSequence.add( btnCancel );
       // Focus order is OK, Cancel, then the table.
       tabSequence.add(table);
   }

    /**
     * Cancel takes focus first.
     */
    protected void setDefaultFocus() {
       btnCancel.requestFocusInWindow();
    }

    /**
     * Saves the whole configuration read back from the model, not just the edited row, then
     * notifies the DSP.
     */
    private void updateSettings()
    {
        LineConfiguration config = model.getLineConfiguration();
        EmbeddedDB.getInstance().setLineConfiguration(config);
        DSP.getInstance().lineConfigurationChanged();
    }

   public void trKeyPressed(TRKeyEvent ne) {
       // Nothing is saved here; each edit was already stored when it was applied.
       if (ne.isSelectKey() && btnOk.hasFocus()) {
           setVisible( false );
       }
       else if ( ne.isSelectKey() && table.hasFocus() )    //default action on table, this brings up edit dialog
       {
           // The selected row picks both the setting to edit and the row refreshed afterwards.
           int row = table.getSelectedRow();

           LineSettings set = model.getLineSetting(row);
           // The id is shown one-based, so a setting with id 0 appears as line "1"; the monitoring
           // flag is turned into On/Off text.
           LineSettingEditDlg dlg = new LineSettingEditDlg((JFrame)getOwner(), String.valueOf(set.getId()+1),
                                                           set.getTrigger().toString(), set.isMonitoringEnabled() ? Messages.getString("LineSettingDlg.On_4") : Messages.getString("LineSettingDlg.Off_5"), set.getBeepLevel().toString() );
           dlg.show();
           // The edit dialog's results are read as soon as show returns.
           if( dlg.isOkPressed() )      //update table
           {
               set.setTrigger( dlg.getTriggerType() );
               set.setMonitoringEnabled( dlg.getMonitorEnable() );
               set.setBeepLevel( dlg.getBeepType() );
               model.updateRecording(row, set);
               // Repaints only the edited row.
               model.fireTableRowsUpdated(row, row);
               updateSettings();
           }
           // Apply All clears the OK flag in the edit dialog, so at most one of these two branches
           // runs for a given edit.
           if( dlg.isApplyAllPressed() )  // ask user if they're sure
           {
              MessageOKCancelDlg dlg1 = new MessageOKCancelDlg(this);
              dlg1.setHeading(Messages.getString("LineSettingDlg.Confirm_1"));
              dlg1.setMessage(Messages.getString("LineSettingDlg.Are_your_sure_you_wish_to_change_all_line_settings__2"));

             dlg1.setVisible(true);
             if(dlg1.isOK())
             {
               // Every row receives the same trigger, monitor and beep values from the edit
               // dialog.
               for(int i = 0; i < model.getRowCount( ); i++)
               {
                   set= model.getLineSetting(i);
                   set.setTrigger(dlg.getTriggerType());
                   set.setMonitoringEnabled(dlg.getMonitorEnable());
                   set.setBeepLevel(dlg.getBeepType());
                   model.updateRecording(i, set);
               }
               // One refresh and one save after the loop, rather than one per row.
               model.fireTableDataChanged();
               updateSettings();
             }
           }
       }
       else if (ne.isSelectKey() && btnCancel.hasFocus()) {
           dispose();
       } else if (ne.isUpKey()) {
           tabSequence.tabUp();
       } else if (ne.isDownKey()) {
           tabSequence.tabDown();
       }  else if (ne.isMenuKey()) {
           // The menu key moves focus to the OK/Cancel buttons instead of closing.
           tabSequence.tabToOkCancel();
       }
   }
}
