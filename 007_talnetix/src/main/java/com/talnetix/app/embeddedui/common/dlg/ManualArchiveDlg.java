/*
 * Lets the user choose which calls to archive and to which device, shows the count and size of
 * those calls, and reports the decision. The constructor builds a two-column form and fires a
 * change event for the archive option so the estimates fill in at once. Each option change marks
 * the value labels as calculating and starts a SwingWorker: its construct step runs
 * handleEstimates, which queries the recording table into the shared size and numberOfCalls
 * fields, and its finished step copies those fields into the labels. After the dialog is disposed,
 * callers read isOkPressed, getCallsType and getArchiveDeviceType.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.dom.archiver.ArchiveCallsType;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

public class ManualArchiveDlg
    extends SwDlg implements TRKeyListener, TextFieldListener
{
  private SwTextField txtArchiveOption;
  private SwTextField txtArchiveDevice;
  private JLabel lblNetworkShareValue;
  /**
   * These package-visible value labels show a calculating text while an estimate runs and are
   * overwritten when the worker finishes.
   */
  JLabel lblCallSizeValue;
  JLabel lblEstimateTimeValue;
  JLabel lblCallCountValue;
  private SwButton btnOk;
  private SwButton btnCancel;

  private SearchCriteria searchCriteria;
  private boolean isOk;
  private ManualArchiveSettings setting;
  private TabSequence tabSequence;

  /**
   * The number pattern comes from the message bundle, so its shape can differ between languages.
   */
  DecimalFormat decimalFormat =
      new DecimalFormat(Messages.getString("ManualArchiveDlg._#_#_#._#_#_#_1")); //$NON-NLS-1$
  /**
   * Written by handleEstimates and read by the worker's finished step; size is displayed with an
   * MB suffix next to it.
   */
  float size;
  int numberOfCalls;

  /**
   * @param owner    Frame
   * @param set      ManualArchiveSettings
   * @param searchCriteria SearchCriteria
   */
  public ManualArchiveDlg(Frame owner, ManualArchiveSettings set,
                          SearchCriteria searchCriteria)
  {
    super(owner,
          Messages.getTitleString("ManualArchiveDlg.Manual_Archive_2")); //$NON-NLS-1$
    setting =
        set;
    this.searchCriteria = searchCriteria;
    JLabel lblArchiveOption =
        LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Archive_Calls___3")); //$NON-NLS-1$

    JLabel lblArchiveDevice =
        LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Archive_Device___4")); //$NON-NLS-1$

    JLabel lblNetworkShare =
        LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Network_Share___5")); //$NON-NLS-1$
    JLabel lblCallCount =
        LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Number_of_Calls__1")); //$NON-NLS-1$
    JLabel lblCallSize =
        LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Call_Size(MB)___6")); //$NON-NLS-1$
    LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.Est._Time(Min)___7")); //$NON-NLS-1$

    btnOk = new SwButton(Messages.getString("ManualArchiveDlg.OK_8")); //$NON-NLS-1$
    btnOk.setPreferredSize(new Dimension(90, 25));
    btnOk.setOkButton(true);

    btnCancel = new SwButton(Messages.getString("ManualArchiveDlg.Cancel_9")); //$NON-NLS-1$
    btnCancel.setPreferredSize(new Dimension(90, 25));
    btnCancel.setCancelButton(true);

    // A null searchCriteria selects the option list made for the case where there are no found
    // calls.
    if (searchCriteria != null)
    {
      txtArchiveOption = new SwTextField(EmbedConstants.
                                         getARCHIVE_OPTIONS());
    }
    else
    {
      txtArchiveOption =
          new SwTextField(EmbedConstants.
                          getARCHIVE_OPTIONS_NO_FOUND_CALLS());
    }

    txtArchiveOption.addTextFieldListener(this);

    // Remote replay offers only the basic device types.
    if (Environment.isRemoteReplay())
      txtArchiveDevice =
          new SwTextField(EmbedConstants.getBASIC_ARCHIVE_DEVICE_TYPES());
    else
      txtArchiveDevice = new SwTextField(EmbedConstants.getARCHIVE_DEVICE_TYPES());
    txtArchiveDevice.addTextFieldListener(this);
    lblNetworkShareValue = LabelGenerator.createJValue("");
    lblCallCountValue = LabelGenerator.createJValue("");
    lblCallSizeValue = LabelGenerator.createJValue("");
    lblEstimateTimeValue = LabelGenerator.createJValue("");
    // Preselects the saved device and shows the saved network share, so setting must not be null
    // or these lines throw NullPointerException.
    txtArchiveDevice.setTextByValue(setting.getDeviceType().getType());
    lblNetworkShareValue.setText(setting.getNetworkShare());

    JPanel formPanel = new JPanel();
    formPanel.setLayout(new SpringLayout());
    formPanel.add(lblArchiveOption);
    formPanel.add(txtArchiveOption);
    formPanel.add(lblArchiveDevice);
    formPanel.add(txtArchiveDevice);
    formPanel.add(lblNetworkShare);
    formPanel.add(lblNetworkShareValue);
    formPanel.add(lblCallCount);
    formPanel.add(lblCallCountValue);
    formPanel.add(lblCallSize);
    formPanel.add(lblCallSizeValue);
    // Ten components make five rows of two, so adding a form row means changing the row count
    // passed here as well.
    SpringUtilities.makeCompactGrid(formPanel, 5, 2, 45, 20, 10, 10);

    getContentPane().add(formPanel, "Center");

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(btnOk);
    buttonPanel.add(btnCancel);
    getContentPane().add(buttonPanel, "South");
    addNavigateListener(this);

    tabSequence = new TabSequence();
    tabSequence.add(txtArchiveOption);
    tabSequence.add(txtArchiveDevice);
    tabSequence.add(btnOk);
    tabSequence.add(btnCancel);

    // Uses a synthetic event for the option field so the estimates start while the dialog is
    // built, without waiting for user input.
    this.handleFieldChange(new TextFieldEvent(txtArchiveOption, null, null));
  }

  public void show()
  {
    // Focus starts on the first field, and the size is set before super.show so the dialog opens
    // at that size.
    tabSequence.tabToFirst();

    //wider dialog for languages other than English and Korean
    if (LanguageBundle.getInstance().
        isEnglish() ||
        LanguageBundle.getInstance().
        isKorean())
      setSize(350, 260);
    else
      setSize(420, 260);

    super.show();
  }

  public ArchiveCallsType getCallsType()
  {
    // Looks the option up by the field's underlying int value, whereas getArchiveDeviceType looks
    // the device up by its displayed text.
    return ArchiveCallsType.lookup(txtArchiveOption.getActualIntValue());
  }

  public ArchiveDeviceType getArchiveDeviceType()
  {
    String device = txtArchiveDevice.getText();
    return ArchiveDeviceType.lookup(device);
  }

//-----------------------------------------
// tr key listener methods

  public void trKeyPressed(TRKeyEvent ne)
  {
    if (ne.isSelectKey())
    {
      // Only a focused OK or Cancel button closes the dialog. Because isOk starts false, closing
      // in any other way reports not OK.
      if (btnOk.hasFocus())
      {
        isOk = true;
        this.dispose();
      }
      else if (btnCancel.hasFocus())
      {
        isOk = false;
        this.dispose();
      }
    }
    else if (ne.isUpKey())
    {
      tabSequence.tabUp();
    }
    else if (ne.isDownKey())
    {
      tabSequence.tabDown();
    }
    else if (ne.isMenuKey())
    {
      // The menu key sends focus straight to the OK/Cancel buttons from anywhere in the form.
      tabSequence.tabToOkCancel();
    }
  }

  public boolean isOkPressed()
  {
    return isOk;
  }

  public void handleFieldChange(TextFieldEvent e)
  {
    if (e.getSource() == txtArchiveOption)
    {
      // The option is copied to a field before the worker starts, so handleEstimates reads the
      // value chosen at this change.
      option = txtArchiveOption.getActualIntValue();

      lblCallCountValue.
          setText(Messages.getString("ManualArchiveDlg.Calculating..._16")); //$NON-NLS-1$
      lblCallSizeValue.
          setText(Messages.getString("ManualArchiveDlg.Calculating..._16")); //$NON-NLS-1$
      lblEstimateTimeValue.
          setText(Messages.getString("ManualArchiveDlg.Calculating..._17")); //$NON-NLS-1$

      // Every option change starts its own worker. Each one's finished step writes whatever the
      // shared fields hold at that moment, so the labels show the results of the last worker to
      // finish.
      SwingWorker worker = new SwingWorker(null)
      {

        public Object construct()
        {
          handleEstimates();
          return null;
        }

        public void finished()
        {
          lblCallCountValue.setText(Integer.toString(numberOfCalls));
          lblCallSizeValue.setText(decimalFormat.format(size) +
                                   Messages.getString("ManualArchiveDlg._MB_15")); //$NON-NLS-1$

          // The estimated time is worked out by Archiver from the size alone, and that size is -1
          // after a failed query.
          lblEstimateTimeValue.setText(Archiver.getInstance().
                                       estimatedArchiveTime(size));
        }
      };
      worker.start();
    }
    else if (e.getSource() == txtArchiveDevice)
    {
      ArchiveDeviceType adt = ArchiveDeviceType.lookup(txtArchiveDevice.
          getText());
      // Only the CD device disables the network share label; every other device type enables it.
      if (adt.equals(ArchiveDeviceType.CD))
        lblNetworkShareValue.setEnabled(false);
      else
        lblNetworkShareValue.setEnabled(true);
    }
  }

  /**
   * Adds each recording's size onto the current size field rather than onto zero, then divides the
   * total by one million. For example, a size of 0 and two recordings of 1,250,000 give 2.5. A
   * null list returns size unchanged and undivided.
   */
  private float getSpaceForRecordings(ArrayList list)
  {
    if (list == null)
      return size;

    for (int i = 0; i < list.size(); i++)
    {
      size += (float) ( (Recording) list.get(i)).getSize();
    }
    return (size / (1000 * 1000));
  }

  /**
   * Each branch asks the recording table, as user EmbeddedUIUser, for a total size and a count. An
   * option matching no case leaves both fields at their previous values.
   */
  final void handleEstimates()
  {
    try
    {
      switch (option)
      {
        case EmbedConstants.ARCHIVE_ALL_CALLS: //all calls
          size = DBManager.getMainDB().getRecordingTable().
              getSizeOfAllRecordings("EmbeddedUIUser");
          numberOfCalls = DBManager.getMainDB().getRecordingTable().
              getRowCount("EmbeddedUIUser");
          break;

        case EmbedConstants.ARCHIVE_FOUND_CALLS: //calls found by the search
          size = DBManager.getMainDB().getRecordingTable().
              getSizeOfMatchingRecordings("EmbeddedUIUser",
                                          searchCriteria);
          numberOfCalls = DBManager.getMainDB().getRecordingTable().
              getMatchingRecordingsCount("EmbeddedUIUser",
                                         searchCriteria);
          break;

        case EmbedConstants.ARCHIVE_UNARCHIVED_CALLS: //unarchived calls
          size = DBManager.getMainDB().getRecordingTable().
              getSizeOfUnarchivedRecordings("EmbeddedUIUser");
          numberOfCalls = DBManager.getMainDB().getRecordingTable().
              getNumberOfUnarchivedRecordings("EmbeddedUIUser");
          break;

        case EmbedConstants.ARCHIVE_TAGGED_CALLS:
          //tagged calls
          size = DBManager.getMainDB().getRecordingTable().
              getSizeOfTaggedRecordings("EmbeddedUIUser");
          numberOfCalls = DBManager.getMainDB().getRecordingTable().
              getNumberOfTaggedRecordings("EmbeddedUIUser");
          break;
      }
    }
    catch (Exception e)
    {
      logger.error(Messages.getString("ManualArchiveDlg.Couldn__t_get_estimates_22"), e); //$NON-NLS-1$
      // On a failed query only size is marked with -1, and numberOfCalls keeps its previous value,
      // so finished shows the old count next to a -1 size.
      size = -1;
    }
  }

  /**
   * Set by handleFieldChange before each worker starts and read only by handleEstimates.
   */
  private int option;
  private static Logger logger =
      Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");
}
