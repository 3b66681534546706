/*
 * Adapts a LineConfiguration to a four-column Swing table. Rows are counted and read straight from
 * the configuration, and each cell is turned into display text. Column titles and the on/off text
 * come from Messages by key. updateRecording writes back to the same configuration and fires no
 * table event itself.
 */
package com.talnetix.app.embeddedui.common.table;

import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.tech.util.Messages;

import javax.swing.table.AbstractTableModel;

/**
 * The lines of a LineConfiguration, one a row: line number, trigger (VOX), monitoring and beep.
 * Edits are made on the configuration itself.
 */
public class SwLineSettingTableModel extends AbstractTableModel {
    public static final int LINE = 0;
    public static final int TRIGGER = 1;
    public static final int MONITOR = 2;
    public static final int BEEP = 3;

    /**
     * Indexed by the column constants above, so its order must stay LINE, TRIGGER, MONITOR, BEEP.
     */
    private static final String[] COLUMN_KEYS = {
        "SwLineSettingTableModel.Line", "SwLineSettingTableModel.Vox",
        "SwLineSettingTableModel.Monitor", "SwLineSettingTableModel.Beep"};

    private LineConfiguration configuration;

    public SwLineSettingTableModel(LineConfiguration configuration) {
        this.configuration = configuration;
    }

    public LineConfiguration getLineConfiguration() {
        return configuration;
    }

    public LineSettings getLineSetting(int row) {
        // The row index is passed straight through as the configuration's line index.
        return configuration.getLines(row);
    }

    /**
     * Puts the settings in the given row's line.
     */
    public void updateRecording(int row, LineSettings settings) {
        configuration.setLines(row, settings);
    }

    public int getRowCount() {
        return configuration.getNumberOfLines();
    }

    public int getColumnCount() {
        return COLUMN_KEYS.length;
    }

    public String getColumnName(int column) {
        return Messages.getString(COLUMN_KEYS[column]);
    }

    public Object getValueAt(int row, int column) {
        LineSettings line = getLineSetting(row);
        switch (column) {
            case LINE:
                return String.valueOf(line.getId() + 1);
            case TRIGGER:
                return line.getTrigger().toString();
            case MONITOR:
                return Messages.getString(line.isMonitoringEnabled() ? "LineSettingDlg.On_4" : "LineSettingDlg.Off_5");
            // Any column past MONITOR gives the beep level.
            default:
                return line.getBeepLevel().toString();
        }
    }
}
