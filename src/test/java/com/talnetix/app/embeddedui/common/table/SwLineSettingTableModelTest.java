/*
 * Edits a copy of one line's settings and hands it to SwLineSettingTableModel.updateRecording. It
 * then checks that the model's LineConfiguration holds that object and the table columns show its
 * values, while other rows stay as built.
 */
package com.talnetix.app.embeddedui.common.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.tech.util.Messages;

import org.junit.Test;

/**
 * An edit in the line settings dialog goes into the configuration that is saved, and the table
 * shows it.
 */
public class SwLineSettingTableModelTest {

    @Test
    public void editedLineIsShownAndKeptInTheConfiguration() {
        LineConfiguration config = new LineConfiguration();
        SwLineSettingTableModel model = new SwLineSettingTableModel(config);
        // There is one row per line, up to LineConfiguration.MAX_LINES.
        assertEquals(LineConfiguration.MAX_LINES, model.getRowCount());

        LineSettings line = new LineSettings(model.getLineSetting(1));
        line.setTrigger(TriggerType.OFF);
        line.setMonitoringEnabled(false);
        line.setBeepLevel(BeepType.HIGH);
        model.updateRecording(1, line);

        // The same object is stored, not a copy of it.
        assertSame(line, model.getLineConfiguration().getLines(1));
        assertEquals("2", model.getValueAt(1, SwLineSettingTableModel.LINE));
        assertEquals(TriggerType.OFF.toString(), model.getValueAt(1, SwLineSettingTableModel.TRIGGER));
        assertEquals(Messages.getString("LineSettingDlg.Off_5"), model.getValueAt(1, SwLineSettingTableModel.MONITOR));
        assertEquals(BeepType.HIGH.toString(), model.getValueAt(1, SwLineSettingTableModel.BEEP));
        // Row 0 keeps the VOX_4 trigger of a new configuration.
        assertEquals(TriggerType.VOX_4.toString(), model.getValueAt(0, SwLineSettingTableModel.TRIGGER));
    }
}
