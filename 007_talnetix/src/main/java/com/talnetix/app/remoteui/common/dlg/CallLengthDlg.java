/*
 * Modal dialog for picking a minimum and maximum call length with two sliders over a fixed table
 * of minute values whose last entry means not set. Each slider position is an index into that
 * table: stateChanged turns the index into label text and warns when from exceeds to, and OK
 * repeats that check before it closes the dialog. Callers read okPressed, then getMinTime and
 * getMaxTime, which return entries from the table.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CallLengthDlg extends TalnetixDlg implements ActionListener, ChangeListener
{
	private JSlider sldFrom;
	private JSlider sldTo;
	private JLabel lblFrom;
	private JLabel lblTo;
	private JLabel lblMessage;
	private JButton btnOk;
	private JButton btnCancel;
	private JButton btnReset;
	public static final String NOT_APPLY = Messages.getString("CallLengthDlg.not_set__1"); //$NON-NLS-1$
	public static final String UNIT = Messages.getString("CallLengthDlg._mins_2"); //$NON-NLS-1$

	private ImageIcon imgWarning;

	/**
	 * Number of slider steps; index MAX_TIME_INTERVAL-1, that is 17, is the not-set entry, and
	 * every check treats it as no limit.
	 */
	private static final int MAX_TIME_INTERVAL = 18;

	/**
	 * Minutes by slider index: 1-minute steps up to 5, then 5-minute steps up to 60 at index 16.
	 */
	private static String[] displayTime = new String[MAX_TIME_INTERVAL];

	static
	{
		displayTime[0] = "0"; //$NON-NLS-1$
		displayTime[1] = "1"; //$NON-NLS-1$
		displayTime[2] = "2"; //$NON-NLS-1$
		displayTime[3] = "3"; //$NON-NLS-1$
		displayTime[4] = "4"; //$NON-NLS-1$
		displayTime[5] = "5"; //$NON-NLS-1$
		displayTime[6] = "10"; //$NON-NLS-1$
		displayTime[7] = "15"; //$NON-NLS-1$
		displayTime[8] = "20"; //$NON-NLS-1$
		displayTime[9] = "25"; //$NON-NLS-1$
		displayTime[10] = "30"; //$NON-NLS-1$
		displayTime[11] = "35"; //$NON-NLS-1$
		displayTime[12] = "40"; //$NON-NLS-1$
		displayTime[13] = "45"; //$NON-NLS-1$
		displayTime[14] = "50"; //$NON-NLS-1$
		displayTime[15] = "55"; //$NON-NLS-1$
		displayTime[16] = "60"; //$NON-NLS-1$
		// NOT_APPLY is declared above this block, so it already holds its value when it is stored
		// here.
		displayTime[17] = NOT_APPLY;
	}

	private boolean ok;


	public CallLengthDlg(  JFrame root, String min, String max )
	{
		super( root, true );

		setTitle(Messages.getString("CallLengthDlg.Set_min_and_max_call_length_17")); //$NON-NLS-1$
		imgWarning = ImageLoader.getIcon("warn.gif"); //$NON-NLS-1$
		btnOk = new JButton(Messages.getString("CallLengthDlg.Ok_18")); //$NON-NLS-1$
		btnCancel = new JButton(Messages.getString("CallLengthDlg.Cancel_19")); //$NON-NLS-1$
		btnReset = new JButton(Messages.getString("CallLengthDlg.Reset_20")); //$NON-NLS-1$
		lblMessage = new JLabel(" "); //$NON-NLS-1$

		lblMessage.setForeground( Color.red );

		btnOk.addActionListener( this );
		btnCancel.addActionListener( this );
		btnReset.addActionListener( this );

		sldFrom = createTimeSlider();
		sldTo = createTimeSlider();
		// The labels start without the UNIT suffix; stateChanged adds it on the first change of
		// value.
		lblFrom = new JLabel( displayTime[sldFrom.getValue()] );
		lblTo = new JLabel( displayTime[sldTo.getValue()] );

		JPanel p1 = new JPanel();
		p1.setBorder( BorderFactory.createEmptyBorder( 5, 10, 5, 10) );
		p1.setLayout( new GridLayout(2,1) );
		p1.add( sldFrom );
		p1.add( sldTo );

		JPanel p2 = new JPanel();
		p2.setLayout( new GridLayout( 2, 1 ) );
		p2.add( new JLabel(Messages.getString("CallLengthDlg._b/w__22")) ); //$NON-NLS-1$
		p2.add( new JLabel(Messages.getString("CallLengthDlg._and___23")) ); //$NON-NLS-1$

		JPanel p3 = new JPanel();
		p3.setLayout( new GridLayout( 2, 1 ) );
		p3.add( lblFrom );
		p3.add( lblTo );

		JPanel pc = new JPanel();
		pc.setLayout( new BorderLayout() );
		pc.add( p1, BorderLayout.CENTER );
		pc.add( p2, BorderLayout.WEST );
		pc.add( p3, BorderLayout.EAST );

		Border b1 = BorderFactory.createEtchedBorder();
		Border b2 = BorderFactory.createEmptyBorder(5,5,5,5);
		pc.setBorder( BorderFactory.createCompoundBorder(b1, b2) );

		JPanel p4 = new JPanel();
		p4.setLayout( new FlowLayout( FlowLayout.RIGHT) );
		p4.add( btnReset );
		p4.add( btnOk );
		p4.add( btnCancel );

		JPanel p5 = new JPanel();
		p5.setLayout( new BorderLayout() );
		p5.add( p4, BorderLayout.SOUTH );
		p5.add( lblMessage, BorderLayout.NORTH );


		JPanel p = new JPanel();
		p.setBorder( BorderFactory.createEmptyBorder(10, 10, 10, 10) );
		p.setLayout( new BorderLayout() );
		p.add( pc, BorderLayout.CENTER );
		p.add( p5, BorderLayout.SOUTH );

		setSize( 260, 180 );
		setResizable( false );
		setContentPane(p);

		setModal(true);

		// Runs after the sliders and labels exist, because setValue fires stateChanged, which
		// updates them.
		setDefault( min, max );
	}

	private JSlider createTimeSlider()
	{
		// With no starting value given, the slider starts at the midpoint (0+17)/2 = 8, which is
		// 20 minutes, and stays there if setDefault finds no match.
		JSlider slider = new JSlider( 0, MAX_TIME_INTERVAL-1 );

		slider.addChangeListener(this);

		return slider;
	}

	/**
	 * Matches by exact text against the table, so callers must pass entries such as "15" or
	 * NOT_APPLY, without the unit.
	 */
	private void setDefault( String min, String max )
	{
		for(int i=0; i<displayTime.length; i++)
		{
			if( displayTime[i].equals(min) )
				sldFrom.setValue(i);

			if( displayTime[i].equals(max) )
				sldTo.setValue(i);
		}
	}

	public void stateChanged(ChangeEvent e)
	{
		JSlider source = (JSlider) e.getSource();

		int position = source.getValue();

		if( source == sldFrom )
		{
			if( position == MAX_TIME_INTERVAL-1 )
				lblFrom.setText( displayTime[position] );
			else
				lblFrom.setText( displayTime[position] + UNIT );
		}
		else if( source == sldTo )
		{
			if( position == MAX_TIME_INTERVAL-1 )
				lblTo.setText( displayTime[position] );
			else
				lblTo.setText( displayTime[position] + UNIT );
		}


		// give a warning if 'from' is greater than 'to' in the valid range.

		int interval = sldTo.getValue() - sldFrom.getValue();

		// A not-set from never warns, and a not-set to sits at index 17, the highest, so the
		// interval cannot be negative. Example: from 10 minutes (index 6) and to 5 minutes (index
		// 5) gives -1 and shows the warning.
		if( sldFrom.getValue() != MAX_TIME_INTERVAL-1 &&
			interval < 0 )
		{
			lblMessage.setIcon( imgWarning );
			lblMessage.setText(Messages.getString("CallLengthDlg.From_selection_is_greater_than_to_selection._24")); //$NON-NLS-1$
		}
		else
		{
			lblMessage.setText( " " ); //$NON-NLS-1$
			lblMessage.setIcon( null );
		}
	}

	public void actionPerformed( ActionEvent e )
	{
		if( e.getSource() == btnOk )
		{
			// check min and max.

			if( sldFrom.getValue() != MAX_TIME_INTERVAL-1 &&
				sldTo.getValue() < sldFrom.getValue() )
			{
				lblMessage.setText(Messages.getString("CallLengthDlg.Invalid_time_interval_26")); //$NON-NLS-1$
				// Returns with the dialog still open so the user can move the sliders; ok keeps
				// its previous value.
				return;
			}

			ok = true;
			setVisible(false);
		}
		else if( e.getSource() == btnCancel )
		{
			ok = false;
			setVisible(false);
		}
		else if( e.getSource() == btnReset )
		{
			ok = false;
			// Both sliders go to not set while the dialog stays open; the resulting change events
			// relabel them and clear any warning.
			sldFrom.setValue( MAX_TIME_INTERVAL-1 );
			sldTo.setValue( MAX_TIME_INTERVAL-1 );
		}
	}

	public String getMinTime()
	{
		// Returns the bare table entry, a count of minutes or NOT_APPLY, with no UNIT.
		return displayTime[sldFrom.getValue()];
	}

	public String getMaxTime()
	{
		return displayTime[sldTo.getValue()];
	}

	public boolean okPressed()
	{
		// False after Cancel or Reset, and also when no button has set it true.
		return ok;
	}
}
