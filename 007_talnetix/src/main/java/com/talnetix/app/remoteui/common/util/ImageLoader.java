package com.talnetix.app.remoteui.common.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Used to load an image from the jar.
 *
 */
public class ImageLoader {
    
    /**
     * Get the image the user is requesting.
     * @param imgName the name of the image under "images/"
     * @return the loaded icon
     */
    public static ImageIcon getIcon(String imgName) {
        
        // A name without a leading slash resolves relative to TRLanFrame's package, so images must
        // sit in an images folder beside that class. The Class is looked up once, then cached.
        URL url = (trLanFrameClass == null
                ? (trLanFrameClass = classForName("com.talnetix.app.remoteui.TRLanFrame"))
                : trLanFrameClass).getResource("images/"+imgName); //$NON-NLS-1$
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Image im = toolkit.getImage(url);    
        
        return new ImageIcon(im);
    }
    
    // class the images are resolved against
    static Class trLanFrameClass;
    
    /**
     * Class.forName() that turns a missing class into a NoClassDefFoundError.
     * 
     * @param className the name of the class to look for
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    
}
