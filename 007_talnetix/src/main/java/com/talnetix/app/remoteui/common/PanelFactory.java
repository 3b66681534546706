package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

/**
 * Holds static builders for titled section headers.
 */
public class PanelFactory extends JPanel
{
	/*
	 * This method creates a panel, which is a gray line with just the given label and an image 
	 * on the left side, and additional comments (in a JTextArea) below. The label could be used to
	 * label a component or a group of components.
	 */
	public static JPanel getLabelPanel(ImageIcon icon, String label, String additionalNotes)
	{
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
        Border spacingBorder = BorderFactory.createEmptyBorder(0, 10, 10, 10);
        // Outer empty border for spacing, with a 2 px gray bottom line inside it that underlines
        // the title.
        MatteBorder underlineBorder = BorderFactory.createMatteBorder(0, 0, 2, 0, Color.gray);
        CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(spacingBorder, underlineBorder);
        p.setBorder(compoundBorder);
        
        JLabel title = new JLabel(label, icon, SwingConstants.LEFT);
        // The bold 13 pt Dialog font is applied only for English; other languages keep the default
        // label font.
        if (LanguageBundle.getInstance().isEnglish())
        	title.setFont(new Font("Dialog", Font.BOLD, 13)); //$NON-NLS-1$
		p.add(title);
		
		// With no notes the underlined header is returned directly; with notes it is wrapped, so
		// callers get a different panel.
		if (additionalNotes == null)
			return p;
		
		JPanel p1 = new JPanel();
		p1.setBorder(BorderFactory.createEmptyBorder(0, 15, 10, 10));
        p1.setLayout(new BorderLayout());
        p1.add(p, BorderLayout.NORTH);
        JTextArea note = new JTextArea(additionalNotes);
        note.setEditable(false);
        note.setWrapStyleWord(true);
        note.setLineWrap(true);
        // Read-only and transparent, so the note looks like wrapped label text on the parent's
        // background.
        note.setOpaque(false);
        note.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
        p1.add(note, BorderLayout.SOUTH);
        
        return p1;
	}

	/**
	 * The image name is resolved through ImageLoader.getIcon.
	 */
	public static JPanel getLabelPanel(String imageName, String label)
	{
		return getLabelPanel (ImageLoader.getIcon(imageName), label, null);
	}

	public static JPanel getLabelPanel(String imageName, String label, String additionalNotes)
	{
		return getLabelPanel (ImageLoader.getIcon(imageName), label, additionalNotes);
	}
}
