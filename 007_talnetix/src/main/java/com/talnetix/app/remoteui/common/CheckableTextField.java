/*
 * Pairs a titled checkbox with a text field that occupies the panel's second grid cell only while
 * the box is ticked. itemStateChanged adds or removes the padded holder panel, then revalidates
 * this panel and, when one was given, the parent. The field's text is read and written through
 * getText and setValue whether or not it is shown.
 */
package com.talnetix.app.remoteui.common;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CheckableTextField extends JPanel implements ItemListener {

    private JCheckBox check; 
    private JTextField text;
    private JPanel parent, textPanel;
    
    public CheckableTextField(String title, int textSize) {
        super();
        
        setLayout(new GridLayout(1, 2));
        setBackground(ApplicationColor.getBackground());

        check = new JCheckBox(title);
        check.addItemListener(this);
        check.setBackground(ApplicationColor.getBackground());
        
        text = new JTextField(textSize);
        text.setColumns(textSize);
        
        textPanel = new JPanel();
        textPanel.setBackground(ApplicationColor.getBackground());
        textPanel.setLayout(new BorderLayout());
        textPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,18));
        textPanel.add(text);
        
        this.add(check);
        
    }
    
    public CheckableTextField(String title, int textSize, JPanel parent) {
        this(title, textSize);
        this.parent = parent;
        
    }
    
    public void itemStateChanged(ItemEvent e) {

        if (e.getStateChange() == ItemEvent.SELECTED){
            add(textPanel);
        } else {
            remove(textPanel);
        }
        validate();
        if (parent != null) {
            parent.validate();
        }
        
    }
    
    public String getText() {
        return text.getText();
    }
    public void setValue(String s) {
        text.setText(s);
    }
    
    /**
     * setSelected fires an ItemEvent when the value changes, so this also shows or hides the text
     * field through itemStateChanged; passing the current value does nothing.
     */
    public void setCheck(boolean c) {
        check.setSelected(c);
    }
    
    public boolean isChecked() {
        return check.isSelected();
    }
    
}
