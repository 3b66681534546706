package com.talnetix.app.remoteui.common.util;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PanelGenerator {

    /**
     * Builds an about version panel.
     * @return the panel with logo, version and copyright text
     */
    public static JPanel createVersionPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(
                new JLabel(ImageLoader.getIcon("TRLogoSmall.jpg")), //$NON-NLS-1$
                BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createEmptyBorder(0,30,20,20));
        
        JTextArea area = new JTextArea();
        String text = Messages.getString("PanelGenerator._nVersion___2") + //$NON-NLS-1$
            Environment.getVersion()+"\n"; //$NON-NLS-1$
        text += LanguageBundle.getInstance().getCopyright()+"\n"; //$NON-NLS-1$
        text += Messages.getString("PanelGenerator.Visit_http_//www.talnetix.com_5"); //$NON-NLS-1$
        area.setText(text);
        area.setEditable(false);
        // Giving the text area the panel's background makes it look like a label rather than an
        // input field.
        area.setBackground(panel.getBackground());
        panel.add(area, BorderLayout.CENTER);
        
        return panel;
    }
    
    
}
