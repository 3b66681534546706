/*
 * Sounds the system beep through AWT's default toolkit, on the calling thread.
 */
package com.talnetix.tech.util;

import java.awt.Toolkit;

/**
 * The key click and alarm sound of the front panel.
 */
public class Beep
{
    public static void beep()
    {
        Toolkit.getDefaultToolkit().beep();
    }
}
