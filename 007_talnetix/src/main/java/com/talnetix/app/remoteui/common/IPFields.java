/*
 * A Swing panel for entering a dotted address in four text fields, laid out in one row with dot
 * labels between them. Each field checks its contents on every key release. It warns on values
 * outside 0 to 255 and moves focus on after three digits. setAddress splits a dotted string into
 * the fields, and getAddress joins them back, parsing each part as an integer.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class IPFields extends JPanel implements KeyListener
{
	/**
	 * Public so callers can reach the fields directly; each field is also registered with this
	 * panel's key listener in the constructor.
	 */
	public JTextField field1 = new JTextField();
	public JTextField field2 = new JTextField();
	public JTextField field3 = new JTextField();
	public JTextField field4 = new JTextField();

	public IPFields() 
	{
		field1.setColumns(4);
		field2.setColumns(4);
		field3.setColumns(4);
		field4.setColumns(4);
		
		field1.addKeyListener(this);
		field2.addKeyListener(this);
		field3.addKeyListener(this);
		field4.addKeyListener(this);

		add(field1);
		add(new JLabel(".")); //$NON-NLS-1$
		add(field2);
		add(new JLabel(".")); //$NON-NLS-1$
		add(field3);
		add(new JLabel(".")); //$NON-NLS-1$
		add(field4);
		// The layout is set after all seven children are added, and makeCompactGrid arranges them
		// as 1 row by 7 columns: four fields and three dot labels.
		setLayout(new SpringLayout());
		SpringUtilities.makeCompactGrid(this, 1, 7, 10, 10, 5, 3);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	public void setEnabled(boolean flag)
	{
		// Pushes the enable state down to every child; text fields also get a white or light-gray
		// background so a disabled address looks greyed out.
		Component[] list = getComponents();
		
		for (int i=0; i < list.length; i++)
		{
			Component comp = list[i];
			comp.setEnabled(flag);
			if (comp instanceof JTextField)
				comp.setBackground(flag?Color.white:Color.lightGray);
		}
	}
	
	public void setAddress(String ip)
	{
		// Expects at least four dot-separated parts, or nextToken throws NoSuchElementException
		// partway through; parts after the fourth are ignored. StringTokenizer skips empty parts,
		// so "10..1.2.3" fills the fields with 10, 1, 2, 3.
		StringTokenizer st = new StringTokenizer(ip, "."); //$NON-NLS-1$
		field1.setText(st.nextToken());
		field2.setText(st.nextToken());
		field3.setText(st.nextToken());
		field4.setText(st.nextToken());
	}
	
	public void clear()
	{
		field1.setText(""); //$NON-NLS-1$
		field2.setText(""); //$NON-NLS-1$
		field3.setText(""); //$NON-NLS-1$
		field4.setText(""); //$NON-NLS-1$
	}
	
	public String getAddress()
	{
		StringBuffer buffer = new StringBuffer();
		// Each part goes through Integer.parseInt, so leading zeros are dropped ("010" becomes
		// 10), and an empty or non-numeric field throws NumberFormatException instead of returning
		// a partial address.
		buffer.append(Integer.parseInt(field1.getText()));
		buffer.append("."); //$NON-NLS-1$
		buffer.append(Integer.parseInt(field2.getText()));
		buffer.append("."); //$NON-NLS-1$
		buffer.append(Integer.parseInt(field3.getText()));
		buffer.append("."); //$NON-NLS-1$
		buffer.append(Integer.parseInt(field4.getText()));
		return buffer.toString();
	}
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) 
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) 
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) 
	{
		JTextField source = (JTextField) e.getSource();
		String str = source.getText();
		if (str.length() == 0)
			return;
		try
		{
			// Every key release re-parses the whole field; an empty field is left alone so that
			// erasing or tabbing into it shows no warning.
			int val = Integer.valueOf(str).intValue();
			// A leading minus sign parses, so "-1" lands here rather than in the catch; the whole
			// text is selected so the next keystroke replaces it.
			if (val < 0 || val > 255) 
			{
				JOptionPane.showMessageDialog(null, 
					StringUtils.printf(Messages.getString("IPFields.%s_is_not_a_valid_entry._Please_specify_a_value_between_0_and_255_12"), str), //$NON-NLS-1$
					Messages.getString("IPFields.Data_Entry_Warning_13"), //$NON-NLS-1$
					JOptionPane.WARNING_MESSAGE);
				source.selectAll();
			}
			else
			{
				// Three digits is the longest valid entry, so after "192" focus jumps to the next
				// component, while a shorter value such as "10" needs a manual tab.
				if (str.length() == 3)
				{
					source.transferFocus();
				}
			}
		}
		catch (NumberFormatException nfe)
		{
			// Text such as "1a" fails to parse and gets the numbers-only warning, with the same
			// select-all recovery.
			JOptionPane.showMessageDialog(null, 
				StringUtils.printf(Messages.getString("IPFields.Numbers_Only._n_%s_is_not_a_valid_entry._Please_specify_a_value_between_0_and_255_14"), str), //$NON-NLS-1$
				Messages.getString("IPFields.Data_Entry_Warning_15"), //$NON-NLS-1$
				JOptionPane.WARNING_MESSAGE);
			source.selectAll();
		}
	}
}
