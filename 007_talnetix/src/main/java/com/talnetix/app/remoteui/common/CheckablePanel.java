/*
 * Heads a child panel with a checkbox that enables the child's direct components only while it is
 * ticked. The checkbox's ChangeListener and the check method both route to updateState, which
 * copies the checkbox state into each child's enabled flag; the constructor does not call it, so
 * children keep their own state until the box first changes.
 */
package com.talnetix.app.remoteui.common;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CheckablePanel extends JPanel
        implements ChangeListener {

    private JCheckBox check; 
    private JPanel childPanel;

    
    public CheckablePanel(String title, JPanel childPanel) {
        super();
        
        this.childPanel = childPanel;
        check = new JCheckBox(title);
        check.addChangeListener(this);
            
        childPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,20));
        setLayout(new BorderLayout());
        add(check, BorderLayout.NORTH);
        add(childPanel, BorderLayout.CENTER);
    }
    
    
    public boolean isChecked() {
        return check.isSelected();
    }

    /**
     * updateState is called directly because setSelected fires no change event when the value is
     * already c, which would leave the children unsynced.
     */
    public void check(boolean c) {
        check.setSelected(c);
        updateState();
    }
    
    public void stateChanged(ChangeEvent e) {
        updateState();
    }
    
    /**
     * Sets the checkbox and every direct child to the same value, whether or not the box is
     * ticked.
     */
    public void setEnabled(boolean enable) {
        check.setEnabled(enable);
        
        Component list[] = childPanel.getComponents();
        for (int i = 0; i < list.length; i++) {
            Component comp = list[i];
            comp.setEnabled(enable);
        }
    }

    private void updateState() {
        Component list[] = childPanel.getComponents();
        for (int i = 0; i < list.length; i++) {
            Component comp = list[i];
            comp.setEnabled(check.isSelected());
        }
    }

    
}
