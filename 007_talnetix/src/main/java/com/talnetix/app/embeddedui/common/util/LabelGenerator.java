/*
 * Provides shared font constants and small factories that build AWT Labels, Swing JLabels and a
 * read-only wrapping text area with those fonts. It also loads image icons as class resources.
 * Every font uses the logical Dialog family, which Java maps to a platform font. Constants with
 * the same style and size, such as VALUE, TEXT, SIZE10 and FONT_HELVETICA_14 (all plain 14), are
 * equal Font values. Each factory call returns a new component, so callers can restyle one without
 * affecting others.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SwTextArea;

import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Creates labels for the display
 */
public class LabelGenerator
{
    public static final Font BUTTON_FONT = new Font("Dialog", Font.BOLD, 14);
    public static final Font TABLE_HEADING_FONT = new Font("Dialog", Font.PLAIN, 17);
    public static final Font TABLE_TEXT_FONT = new Font("Dialog", Font.PLAIN, 16);
    public static final Font SIZE10 = new Font("Dialog", Font.PLAIN, 14);
    public static final Font SIZE10BOLD = new Font("Dialog", Font.BOLD, 14);
    public static final Font SIZE11 = new Font("Dialog", Font.PLAIN, 15);
    public static final Font SIZE11BOLD = new Font("Dialog", Font.BOLD, 15);


    public static final Font FONT_HELVETICA_14 = new Font("Dialog", Font.PLAIN, 14);
        
    public static final Font HEADING = new Font("Dialog", Font.BOLD , 15);
    public static final Font VALUE = new Font("Dialog", Font.PLAIN , 14);
    public static final Font LARGE_VALUE = new Font("Dialog", Font.PLAIN , 16);
        
    public static final Font DISABLE_VALUE = new Font("Dialog", Font.ITALIC, 14);
    public static final Font TEXT = new Font("Dialog", Font.PLAIN,14);
    public static final Font SMALL_TEXT = new Font("Dialog", Font.PLAIN, 11);
    
    /**
     * Returns an AWT Label, not a Swing component; use createJHeading for Swing containers.
     */
    public static Label createHeading(String msg)
    {
        return createLabel(HEADING, msg);
    }
    
    public static Label createValue(String msg)
    {
        return createLabel(VALUE, msg);
    }
    
    /**
     * Shared by createHeading and createValue, which differ only in the font passed in.
     */
    private static Label createLabel(Font type, String msg)
    {
        Label lbl = new Label(msg);                
        lbl.setFont(type);
        return lbl;
    }
    
    
    
    /**
     * Swing counterpart of createHeading with the same HEADING font.
     */
    public static JLabel createJHeading(String msg)
    {
        return createJLabel(HEADING, msg);
    }
    
    public static JLabel createJValue(String msg)
    {
        return createJLabel(VALUE, msg);
    }
    
    private static JLabel createJLabel(Font type, String msg)
    {
        JLabel lbl = new JLabel(msg);                
        lbl.setFont(type);
        return lbl;
    }
    
    /**
     * Builds a non-editable area in the VALUE font that wraps at word boundaries. The caller
     * supplies the background so the area blends into its panel.
     */
    public static SwTextArea createJTextArea(String msg, Color backGround)
    {
        final SwTextArea text = new SwTextArea();
        text.setText(msg);
        text.setFont(VALUE);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setBackground(backGround);
        return text;        
    }
    
    /** Returns an ImageIcon, or null if the path was invalid. */
    public static ImageIcon createImageIcon(String path) 
    {
        // The client class is looked up by name on the first call and kept in
        // trLanEmbeddedClientClass; later calls reuse it. Class.getResource resolves a path
        // without a leading slash relative to that class's package, and a path with one from the
        // classpath root. A missing resource is reported on stderr and gives null, so callers must
        // check the result.
        Class clientClass;
        if (trLanEmbeddedClientClass == null) {
            trLanEmbeddedClientClass = clientClass = classForName("com.talnetix.app.embeddedui.TRLanEmbeddedClient");
        } else {
            clientClass = trLanEmbeddedClientClass;
        }
        URL imgURL = clientClass.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        }
        System.err.println("Couldn't find file: " + path);
        return null;
    }

    
    /**
     * Null until createImageIcon first runs; it then holds the class used to resolve icon paths.
     */
    static Class trLanEmbeddedClientClass;
    
    
    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * catch block and a missing class surfaces as an Error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
