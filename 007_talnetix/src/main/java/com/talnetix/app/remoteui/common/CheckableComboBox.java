/*
 * Pairs a titled checkbox with a combo box that appears in the panel's second grid cell only while
 * the box is ticked. The panel listens to its own checkbox: ticking adds the combo's padded holder
 * panel, unticking removes it, and each change revalidates this panel and, when one was given, the
 * parent so the surrounding layout reflows. Items are loaded with setSelection or setList and read
 * back by getSelection.
 */
package com.talnetix.app.remoteui.common;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CheckableComboBox extends JPanel implements ItemListener {

    private JCheckBox check; 
    private JComboBox combo;
    private JPanel parent, panel;
    
    public CheckableComboBox(String title) {
        super();
        
        // One row, two columns: the checkbox fills the first cell, and the combo holder takes the
        // second while it is shown.
        setLayout(new GridLayout(1, 2));
        setBackground(ApplicationColor.getBackground());

        check = new JCheckBox(title);
        check.addItemListener(this);
        check.setBackground(ApplicationColor.getBackground());
        
        combo = new JComboBox();
        
        panel = new JPanel();
        panel.setBackground(ApplicationColor.getBackground());
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0,0,0,18));
        panel.add(combo);
        
        this.add(check);
    }

    public CheckableComboBox(String title, JPanel parent) {
        this(title);
        this.parent = parent;
        
    }

    public void setSelection(Vector list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            combo.addItem(it.next());
        }
    }

    public String getSelection() {
        // The selected item is cast to String, so every item added must be a String for this to
        // succeed; with nothing selected it returns null.
        return (String)combo.getSelectedItem();
    }
    
    public void setList(String s[]) {
      for (int i=0; i<s.length; i++) {
        combo.addItem(s[i]);
      }
    }
    
    public void itemStateChanged(ItemEvent e) {

        if (e.getStateChange() == ItemEvent.SELECTED){
            add(panel);
        } else {
            remove(panel);
        }
        validate();
        if (parent != null) {
            parent.validate();
        }
    }
    
    public boolean isChecked() {
        return check.isSelected();
    }

}
