/*
 * A serializable bean with no fields; the public no-argument constructor lets it be created empty.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The remote UI's display settings, stored by RemoteUIDB in UIDisplaySettings.xml. The remote UI
 * keeps no display setting of its own yet, so the bean is empty.
 */
public class UIDisplaySettings implements Serializable
{
    public UIDisplaySettings()
    {
        super();
    }
}
