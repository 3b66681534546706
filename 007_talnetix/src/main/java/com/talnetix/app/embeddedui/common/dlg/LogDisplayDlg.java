/*
 * Shows log lines in a scrolling list that is moved through with Up and Down buttons rather than
 * the arrow keys. Lines of 90 characters or more are split into two list entries before the list
 * is built, and listSize counts the resulting entries. Up and down keys move focus among the Down,
 * Up and Cancel buttons through a TabSequence. Select on Up or Down moves the list selection by
 * one and scrolls to it; select on anything else hides the dialog.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Dialog box used to show logs to the user.
 *
 */
public class LogDisplayDlg extends SwDlg implements TRKeyListener
{
    TabSequence tabSequence;
    JList logList;
    SwButton btnUp;
    SwButton btnDown;
    SwButton btnCancel;
    /**
     * Counts wrapped entries, not input lines, and bounds the Down button.
     */
    int listSize = 0;

   public LogDisplayDlg(Frame owner, String[] data)
   {
       super(owner, Messages.getTitleString("LogDisplayDlg.Log_1"));

       //this ArrayList holds the list data
       ArrayList wrappedData = new ArrayList(data.length);
       //break over 90 char strings into 2 parts with 4 char pad on 2nd part.
       for( int i = 0; i < data.length; i++ )
       {
           // Example: a 100-character line becomes characters 0 to 88 (89 chars) and then four
           // spaces plus characters 89 to 99 (15 chars); lines over 178 characters still give only
           // two entries, with a second one longer than 90.
           if( data[i].length() < 90 )
               wrappedData.add(data[i]);
           else
           {
               wrappedData.add( data[i].substring(0, 89) );
               wrappedData.add( "    " + data[i].substring(89,  data[i].length() ) );
           }
       }
       logList = new JList( wrappedData.toArray() );
       logList.setFont( LabelGenerator.SMALL_TEXT );
         //this stops the list's default handling of the up and down arrow keys
         disableListArrows();
        // Taken after wrapping so it matches the number of list entries.
        listSize = wrappedData.size();

       JScrollPane sPane = new JScrollPane();
       sPane.getViewport().setView(logList);

       JLabel lbl = new JLabel(Messages.getString("LogDisplayDlg.[Select]_to_close_log._2"));
       lbl.setAlignmentX(JLabel.RIGHT_ALIGNMENT);

       btnUp = makeButton(Messages.getString("LogDisplayDlg.Up_3"));
       btnDown = makeButton(Messages.getString("LogDisplayDlg.Down_4"));
       btnCancel = makeButton(Messages.getString("LogDisplayDlg.Cancel_5"));

       SwPanel buttonPanel = new SwPanel();
       buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
       buttonPanel.add(btnDown);
       buttonPanel.add(btnUp);
       buttonPanel.add(btnCancel);
       Container pane = getContentPane();
       pane.setLayout(new BorderLayout());
       pane.add(buttonPanel, BorderLayout.SOUTH);
       pane.add(sPane, BorderLayout.CENTER);
       addNavigateListener(this);

       // data.length is zero exactly when there are no wrapped entries, so this matches the list
       // size.
       if(data.length > 0)         //do not preselect a row when the list is empty
           logList.setSelectedIndex( 0 );
       tabSequence = new TabSequence();
       tabSequence.add( btnDown );
       tabSequence.add( btnUp);
       tabSequence.add( btnCancel );
       // Down gets focus first.
       tabSequence.tabToFirst();
       btnDown.grabFocus();

       setSize(600,350);
   }

   public void trKeyPressed( TRKeyEvent ne )
   {
       if( ne.isSelectKey() )
       {
           if( btnUp.hasFocus() )
           {
                int selectedIndex = logList.getSelectedIndex();
                // Stops at the top, and also when nothing is selected (index -1).
                if(selectedIndex <= 0 )
                    return;
                logList.setSelectedIndex( selectedIndex - 1 );
                logList.ensureIndexIsVisible( selectedIndex - 1 );
           }
           else if( btnDown.hasFocus() )
           {
               int selectedIndex = logList.getSelectedIndex();
               // With an empty list listSize - 1 is -1, so the -1 selection returns here instead
               // of selecting row 0.
               if(selectedIndex >= listSize - 1 )
                   return;
               logList.setSelectedIndex( selectedIndex + 1 );
               logList.ensureIndexIsVisible( selectedIndex + 1 );
           }
           else      //select for cancel button is an automatic close
           {
               // Reached when any component other than Up or Down has focus.
               setVisible(false);
           }
       } //end selectKey event
       else if ( ne.isUpKey() )
      {   tabSequence.tabUp();
      }
      else if ( ne.isDownKey() )
      {   tabSequence.tabDown();
      }
   }

    /**
     * Resets focus to the first button each time the dialog is shown, not only at construction.
     */
    public void show()
    {
        tabSequence.tabToFirst();
        super.show();
    }
    
    //this stops the list's default handling of the up and down arrow keys
  private void disableListArrows()
  {          //set to do nothing
         // Binds up and down to an action name the list has no action for, so those keys no longer
         // move its selection.
         logList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
         logList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
  }

    /**
     * Fixed 100x28 preferred size for each of the three buttons.
     */
    protected SwButton makeButton(String name)
    {
        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(100, 28));
        return button;
    }
}
