/*
 * Builds a right-aligned Swing toolbar of playback buttons, a progress slider and a clock button,
 * and hands their clicks to the listener given at construction. The constructor creates every
 * control. It wires STOP, START, PAUSE, the volume button and the clock to that listener, and
 * places a subset of the controls in a JToolBar. Monitor mode then hides the seek and table
 * controls. A volume palette and a large clock dialog are static, so all toolbars share them, and
 * actionPerformed positions them above their buttons. Callers reach individual controls through
 * the getters and switch most of them together with setEnable.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;

/**
 * Toolbar with the playback controls for a recording.
 */
public class PlayControlToolbar
	extends JPanel

{

	/**
	 * Passed to the two-argument constructor; any value other than MODE_MONITOR builds the full
	 * playback layout.
	 */
	public static final int MODE_PLAYBACK = 0;

	public static final int MODE_MONITOR = 1;

	/**
	 * Action command of the customise table button.
	 */
	public static final String ACTION_CUSTOMISE_TABLE = "ACTION_CUSTOMISE_TABLE";

	private JButton btnStop;
	private JButton btnStart;
	private JButton btnFastForward;
	private JButton btnRewind;
	private JButton btnPause;
	private JButton btnStepForward;
	private JButton btnStepBack;

	private JButton btnVolume;
	private JButton btnNote;
	private JButton btnSave;
	private JButton btnDeleteCall;
	private JButton btnMore;
	private JSlider sldProgress;
	/**
	 * Both dialogs are created once when the class loads and are shared by every toolbar instance;
	 * actionPerformed recreates either one only if it has been set to null.
	 */
	private static JDialog dlgVolume = createVolumePalette();
	private static JDialog dlgClock = createBigClock();

	private JButton btnEmail;
	private JButton btnClock;
	private JButton btnCustomiseTable;

	private Object[] tableColumnSelectionList;

	private ActionListener actionListener;

	public PlayControlToolbar(ActionListener al)
	{
		// Defaults to MODE_PLAYBACK, which leaves every control in the toolbar visible.
		this(MODE_PLAYBACK, al);
	}
	/**
	 * Creates an instance.
	 * @param mode MODE_PLAYBACK or MODE_MONITOR; monitor mode hides the seek controls
	 */
	public PlayControlToolbar(int mode, ActionListener al)
	{
		super();
		// Right alignment keeps the fixed-width toolbar against the panel's right edge when the
		// panel is wider than 470 px.
		FlowLayout l = new FlowLayout(FlowLayout.RIGHT);

		setLayout(l);

		JToolBar ctlBar = new JToolBar();
		actionListener = al;

		btnStop = new TalnetixButton(ImageLoader.getIcon("Stop16.gif"));

		btnStart = new TalnetixButton(ImageLoader.getIcon("Play16.gif"));

		btnFastForward = new TalnetixButton(ImageLoader.getIcon("FastForward16.gif"));

		btnRewind = new TalnetixButton(ImageLoader.getIcon("Rewind16.gif"));

		btnStepForward = new TalnetixButton(ImageLoader.getIcon("StepForward16.gif"));

		btnStepBack = new TalnetixButton(ImageLoader.getIcon("StepBack16.gif"));

		btnVolume = new TalnetixButton(ImageLoader.getIcon("Volume16.gif"));

		btnCustomiseTable = new TalnetixButton(ImageLoader.getIcon("table.gif"));

		btnPause = new TalnetixButton(ImageLoader.getIcon("pause.gif"));

		btnEmail = new TalnetixButton(ImageLoader.getIcon("email.gif"));

		// Unlike the other icons, the note and save icons come from ImageIcon's file-name
		// constructor, so "images/..." is resolved against the process's working directory rather
		// than through ImageLoader.
		btnNote = new TalnetixButton(new ImageIcon("images/tag.gif"));

		// The clock is a plain JButton with text and gets no action command, so its action events
		// carry that text as their command.
		btnClock = new JButton(Messages.getString("PlayControlToolbar.0.00.00_am_13"));

		btnSave = new TalnetixButton(new ImageIcon("images/save.gif"));

		btnDeleteCall = new TalnetixButton(ImageLoader.getIcon("door.gif"));

		btnMore = new TalnetixButton(ImageLoader.getIcon("more.gif"));

		// The slider keeps JSlider's default 0 to 100 range, so a spacing of 10 and 1 gives 11
		// major and 101 tick positions in all if tick painting is turned on.
		sldProgress = new JSlider(JSlider.HORIZONTAL);
		sldProgress.setMajorTickSpacing(10);
		sldProgress.setMinorTickSpacing(1);

		sldProgress.setPreferredSize(new Dimension(300, 16));

		String txtStop = LanguageBundle.getInstance().getText("stop");
		btnStop.setToolTipText(txtStop);
		btnStop.setBorderPainted(false);
		// STOP, START, PAUSE and MORE are the string commands a listener can switch on; only stop,
		// start and pause, plus volume and clock, are registered with the constructor's listener.
		btnStop.setActionCommand("STOP");
		btnStop.addActionListener(actionListener);

		btnNote.setToolTipText(Messages.getString("PlayControlToolbar.Add_or_modify_a_note_about_the_recording_16")); //$NON-NLS-1$

		btnSave.setToolTipText(Messages.getString("PlayControlToolbar.Save_the_recording_as_a_.TRC_or_.WAV_file_17")); //$NON-NLS-1$

		btnMore.setToolTipText(Messages.getString("PlayControlToolbar.Show_next_matching_records_2")); //$NON-NLS-1$
		// No listener is added for btnMore here, so its clicks reach only listeners attached
		// through getBtnMore.
		btnMore.setActionCommand("MORE");
		btnMore.setBorderPainted(false);

		String txtStart = LanguageBundle.getInstance().getText("start");
		btnStart.setToolTipText(txtStart);
		btnStart.setBorderPainted(false);
		btnStart.setActionCommand("START");
		btnStart.addActionListener(actionListener);

		String txtFastForward = LanguageBundle.getInstance().getText("fast_forward");
		btnFastForward.setToolTipText(txtFastForward);
		btnFastForward.setBorderPainted(false);

		btnPause.setToolTipText(Messages.getString("PlayControlToolbar.Pause_19")); //$NON-NLS-1$
		btnPause.setActionCommand("PAUSE");
		btnPause.addActionListener(actionListener);

		String txtRewind = LanguageBundle.getInstance().getText("rewind");
		btnRewind.setToolTipText(txtRewind);
		btnRewind.setBorderPainted(false);

		String txtStepForward = LanguageBundle.getInstance().getText("step_forward");
		btnStepForward.setToolTipText(txtStepForward);
		btnStepForward.setBorderPainted(false);

		String txtStepBack = LanguageBundle.getInstance().getText("step_back");
		btnStepBack.setToolTipText(txtStepBack);
		btnStepBack.setBorderPainted(false);

		String txtVolume = LanguageBundle.getInstance().getText("volume");
		btnVolume.setToolTipText(txtVolume);
		btnVolume.setBorderPainted(false);
		btnVolume.addActionListener(actionListener);

		btnEmail.setToolTipText(Messages.getString("PlayControlToolbar.Email_selected_recording._21")); //$NON-NLS-1$
		btnEmail.setBorderPainted(false);

		btnClock.setToolTipText(Messages.getString("PlayControlToolbar.Current_Playback_Time_2")); //$NON-NLS-1$
		btnClock.addActionListener(actionListener);

		btnDeleteCall.setToolTipText(Messages.getString("PlayControlToolbar.Delete_the_call(s)_3")); //$NON-NLS-1$

		btnCustomiseTable.setToolTipText(Messages.getString("PlayControlToolbar.Customise_Table_Columns_22")); //$NON-NLS-1$
		btnCustomiseTable.setBorderPainted(false);
		// Clicks on the customise button go to listeners added by addCustomTableButtonListener,
		// not to the constructor's listener.
		btnCustomiseTable.setActionCommand(ACTION_CUSTOMISE_TABLE);

		// Adds run left to right on screen: the slider first, then the transport buttons, the
		// clock, the file actions and finally the more button.
		ctlBar.add(sldProgress);
		ctlBar.add(btnStop);
		ctlBar.add(btnStart);
		ctlBar.add(btnPause);
		ctlBar.add(btnClock);
		ctlBar.add(btnSave);
		ctlBar.add(btnEmail);
		ctlBar.add(btnNote);
		ctlBar.add(btnDeleteCall);
		ctlBar.add(btnCustomiseTable);
		ctlBar.add(btnMore);

		// The bar is held at a preferred 470 by 25 px; the slider takes 300 px of that width,
		// which leaves 170 px for the buttons.
		ctlBar.setPreferredSize(new Dimension(470, 25));

		// btnMore starts disabled and setEnable never touches it, so only code holding getBtnMore
		// can enable it.
		btnMore.setEnabled(false);

		// Monitor mode leaves only stop, start, pause, save, note and delete visible in the bar.
		if (mode == MODE_MONITOR)
		{
			btnStepBack.setVisible(false);
			btnRewind.setVisible(false);
			btnFastForward.setVisible(false);
			btnStepForward.setVisible(false);
			sldProgress.setVisible(false);
			btnClock.setVisible(false);
			btnEmail.setVisible(false);
			btnCustomiseTable.setVisible(false);
			btnMore.setVisible(false);
		}

		add(ctlBar);
	}

	/**
	 * Shows the volume palette or the big clock for the matching button.
	 * @param e
	 */
	public void actionPerformed(ActionEvent e)
	{

		// Sources are compared by identity with this toolbar's own buttons, so events from another
		// toolbar's buttons fall through every branch.
		if (e.getSource() == btnVolume)
		{
			Point p = btnVolume.getLocationOnScreen();

			// Moves the palette 10 px right of and 125 px above the button's top-left corner;
			// because the palette is 130 px tall, it overlaps the button's top by 5 px.
			p.translate(10, -125);

			if (dlgVolume == null)
			{
				dlgVolume = createVolumePalette();
			}

			dlgVolume.setLocation(p);
			// Each click toggles the palette, so a second click hides it; it is moved to the
			// button first either way.
			dlgVolume.setVisible(!dlgVolume.isVisible());
		}
		else if (e.getSource() == btnClock)
		{
			// The clock is positioned from btnClock, 168 px up, which clears its
			// 160 px height.
			Point p = btnClock.getLocationOnScreen();

			p.translate(10, -168);

			if (dlgClock == null)
			{
				dlgClock = createBigClock();
			}

			dlgClock.setLocation(p);
			// Unlike the volume palette, the clock is only ever shown here, never hidden by a
			// second click.
			dlgClock.setVisible(true);
		}
		else if ((e.getSource() == btnStart) || (e.getSource() == btnStop) || (e.getSource() == btnPause))
		{

		}
	}

	/**
	 * Adds a listener for the customise button only; calling it again adds another, and each one
	 * receives every click.
	 */
	public void addCustomTableButtonListener(ActionListener al)
	{
		btnCustomiseTable.addActionListener(al);
	}

	/**
	* @param selList
	*/
	public void setSelectionList(Object[] selList)
	{
		tableColumnSelectionList = selList;
	}

	/**
	 * Builds a non-modal 280 by 160 px dialog whose black content pane holds one empty centred
	 * label; nothing in this class puts text into that label.
	 */
	static public JDialog createBigClock()
	{
		JDialog dlg = new JDialog();
		dlg.setTitle(Messages.getString("PlayControlToolbar.Call_Time_23")); //$NON-NLS-1$
		dlg.setSize(280, 160);
		dlg.setModal(false);

		JPanel p = (JPanel) dlg.getContentPane();
		p.setBackground(Color.black);
		p.setForeground(Color.white);
		p.setLayout(new BorderLayout());
		p.add(new JLabel(""), BorderLayout.CENTER);

		return dlg;
	}

	/**
	 * Builds a non-resizable palette around a vertical slider running from 0 to 10 and starting at
	 * 10, with labels at 0, 5 and 10 and a tick at every step.
	 */
	static public JDialog createVolumePalette()
	{
		JDialog palette = new JDialog();

		JSlider slider = new JSlider(JSlider.VERTICAL, 0, 10, 10);
		slider.setPaintTicks(true);
		slider.setMinorTickSpacing(1);
		slider.setMajorTickSpacing(5);
		slider.setPaintLabels(true);
		palette.setTitle(Messages.getString("PlayControlToolbar.Volume_25")); //$NON-NLS-1$
		palette.setSize(20, 130);
		palette.setResizable(false);
		// hide the palette as soon as it loses focus
		palette.addWindowFocusListener(
			new WindowFocusListener()
			{
				public void windowLostFocus(WindowEvent e)
				{
					dlgVolume.setVisible(false);
				}
				public void windowGainedFocus(WindowEvent e)
				{
				}
			});
		palette.getContentPane().add(slider);
		return palette;
	}

	//-----------------------------------------------------------------------
	// Public Access
	//-----------------------------------------------------------------------
	/**
	 * Enables or disables the playback controls.
	 * @param flag the enable flag
	 */
	public void setEnable(boolean flag)
	{
		// Sets the same flag on most controls; fast forward, rewind, the customise button and
		// btnMore keep their own enabled state.
		sldProgress.setEnabled(flag);

		btnStop.setEnabled(flag);
		btnStepBack.setEnabled(flag);
		btnStart.setEnabled(flag);
		btnStepForward.setEnabled(flag);

		btnVolume.setEnabled(flag);
		btnClock.setEnabled(flag);

		btnNote.setEnabled(flag);
		btnSave.setEnabled(flag);

		btnPause.setEnabled(flag);
		btnDeleteCall.setEnabled(flag);
		btnEmail.setEnabled(flag);
	}

	//-----------------------------------------------------------------------
	// Access
	//-----------------------------------------------------------------------

	public JButton getBtnSave()
	{
		return btnSave;
	}

	/**
	 * Each getter returns the live component, so any listener, visibility or enabled state a
	 * caller sets on it acts on the toolbar itself.
	 */
	public JButton getBtnCustomiseTable()
	{
		return btnCustomiseTable;
	}

	public JButton getBtnEmail()
	{
		return btnEmail;
	}

	public JButton getBtnNote()
	{
		return btnNote;
	}

	public JButton getBtnMore()
	{
		return btnMore;
	}

	public JButton getBtnDeleteCall()
	{
		return btnDeleteCall;
	}

	public JButton getBtnFastForward()
	{
		return btnFastForward;
	}

	public JButton getBtnStart()
	{
		return btnStart;
	}

	public JButton getBtnStepForward()
	{
		return btnStepForward;
	}

	public JButton getBtnStop()
	{
		return btnStop;
	}

	public JButton getBtnPause()
	{
		return btnPause;
	}

	public JSlider getSldProgress()
	{
		return sldProgress;
	}

	public JButton getBtnStepBack()
	{
		return btnStepBack;
	}

	public JButton getBtnClock()
	{
		return btnClock;
	}
}
