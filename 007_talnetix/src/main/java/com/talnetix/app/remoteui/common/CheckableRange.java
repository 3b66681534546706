/*
 * Lets the user tick a call-length filter and, while it is ticked, open a CallLengthDlg from a
 * button to pick a minimum and a maximum. The chosen bounds live in min and max, which both start
 * at CallLengthDlg.NOT_APPLY. The button's label is rebuilt from them after each confirmed dialog,
 * and getMinRange and getMaxRange expose them with NOT_APPLY mapped to null. Ticking the checkbox
 * only shows or hides the button's panel, so the stored bounds survive unticking.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.dlg.CallLengthDlg;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class CheckableRange extends JPanel implements ItemListener, ActionListener {

    private JCheckBox check; 
	private TalnetixButton btnRange;
	private ImageIcon imgLength = ImageLoader.getIcon("length.gif"); //$NON-NLS-1$

	private JPanel togglePanel;
	private JFrame parent;
	private JPanel ownerPanel;
	
	private String min = CallLengthDlg.NOT_APPLY;
	private String max = CallLengthDlg.NOT_APPLY;
	                                    
    public CheckableRange(JFrame parent, JPanel ownerPanel) {
        super();
        this.parent = parent;
        this.ownerPanel = ownerPanel;
        
        String lbl = LanguageBundle.getInstance().getText("call_length"); //$NON-NLS-1$
        check = new JCheckBox(lbl);
        check.addItemListener(this);
        
        btnRange = new TalnetixButton(imgLength);
        btnRange.addActionListener(this);

        togglePanel = new JPanel();
        togglePanel.setLayout(new GridLayout(1, 2));
        togglePanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,18));

        LanguageBundle.getInstance().getText("from"); //$NON-NLS-1$
        
        togglePanel.add(btnRange);
        
        setLayout(new GridLayout(1, 2));
        setBackground(ApplicationColor.getBackground());

        add(check);
        add(togglePanel);
        
        // Starts hidden, and itemStateChanged shows it when the box is ticked; unlike the other
        // checkable panels, this one stays in the layout and only toggles visibility.
        togglePanel.setVisible(false);
    }

    public void setIcon(ImageIcon icon) {    	
    	btnRange.setIcon(icon);
    }

    public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == btnRange) {
			CallLengthDlg dlg;
			
			// The dialog opens with the current bounds, so the user edits them rather than
			// starting over; new values are kept only when okPressed reports true, so a cancelled
			// dialog changes nothing.
			dlg = new CallLengthDlg(parent, min, max);
			dlg.show();
			if (dlg.okPressed()) {
				min = dlg.getMinTime();
				max = dlg.getMaxTime();
				
				// Label choice: when both bounds are unset, the icon is restored and the text
				// cleared. When only max is set, e.g. min NOT_APPLY and max 30, the under message
				// is formatted with 30 and UNIT. When only min is set, the over message is used,
				// and when both are set, min and max are each formatted with UNIT.
				if (CallLengthDlg.NOT_APPLY.equals(min) && CallLengthDlg.NOT_APPLY.equals(max)) {
					btnRange.setIcon(imgLength);
					btnRange.setText(""); //$NON-NLS-1$
				} else {
					btnRange.setIcon(null);
					if (CallLengthDlg.NOT_APPLY.equals(min)) {
						btnRange.setText(StringUtils.printf(Messages.getString("CheckableRange.under_%s%s_3"), max, CallLengthDlg.UNIT)); //$NON-NLS-1$
					} else if (CallLengthDlg.NOT_APPLY.equals(max)) {
						btnRange.setText(StringUtils.printf(Messages.getString("CheckableRange.over_%s%s_4"), min, CallLengthDlg.UNIT)); //$NON-NLS-1$
					} else {
						btnRange.setText(StringUtils.printf(Messages.getString("CheckableRange.%s%s_-_%s%s_5"), min, CallLengthDlg.UNIT, max, CallLengthDlg.UNIT)); //$NON-NLS-1$
					}
				}
			}
		}
    }

    public String getMinRange() {
    	if (CallLengthDlg.NOT_APPLY.equals(min)) {
    		return null;
    	} else {
    		return min;
    	}
    }

    public String getMaxRange() {
    	if (CallLengthDlg.NOT_APPLY.equals(max)) {
    		return null;
    	} else {
    		return max;
    	}
    }

	public void itemStateChanged(ItemEvent e) {

        if (e.getStateChange() == ItemEvent.SELECTED){
            togglePanel.setVisible(true);
        } else {
        	togglePanel.setVisible(false);
        }
        validate();
    }

    public boolean isChecked() {
        return check.isSelected();
    }



}
