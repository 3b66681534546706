/*
 * Panel that shows log lines in a list with a severity icon per line, above a row of three filter
 * toggles and a refresh button. Every button sends its clicks to the LogControl passed to the
 * constructor. The panel keeps no filter state: the control builds the filtered Vector and hands
 * it over through setData.
 */
package com.talnetix.app.remoteui.log;

import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.TalnetixToggleButton;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

public class LogEventView extends JPanel {
    private JList lstEvents = new JList();

    /**
     * Static, so all instances share these icons; they are loaded once, when the class
     * initialises.
     */
    final static ImageIcon imgFail = ImageLoader.getIcon("fail.gif");
    final static ImageIcon imgSmallFail = ImageLoader.getIcon("small_fail.gif");
    final static ImageIcon imgOk = ImageLoader.getIcon("link.gif");
    final static ImageIcon imgWarn = ImageLoader.getIcon("warn.gif");
    final static ImageIcon imgRefresh = ImageLoader.getIcon("refresh.gif");
    final static ImageIcon imgHiphen = ImageLoader.getIcon("up.gif");

    /**
     * Package-visible so LogControl can match event sources against them and read the toggle
     * states.
     */
    TalnetixToggleButton btnWarn;
    TalnetixToggleButton btnOk;
    TalnetixToggleButton btnFail;
    TalnetixButton btnRefresh;
    JLabel lblShow;

    /**
     * The control is used only as the action listener for the four buttons.
     */
    public LogEventView(LogControl control) {
        lstEvents.setBackground(new Color(0xFF, 0xFF, 0xBC));
        lstEvents.setCellRenderer(new MyCellRenderer(this));

        btnWarn = new TalnetixToggleButton(imgWarn);
        btnWarn.setToolTipText(Messages.getString(
                "LogEventView.Click_here_to_filter/filter_out_warning_messages._7"));
        btnOk = new TalnetixToggleButton(imgOk);
        btnOk.setToolTipText(Messages.getString(
                "LogEventView.Click_here_to_filter/filter_out_successful_messages._8"));
        btnFail = new TalnetixToggleButton(imgFail);
        btnFail.setToolTipText(Messages.getString(
                "LogEventView.Click_here_to_filter/filter_out_failed_messages._9"));

        btnRefresh = new TalnetixButton(imgRefresh);
        btnRefresh.setToolTipText(Messages.getString("LogEventView.Click_here_to_refresh_events_log._10"));

        JPanel p = new JPanel();
        p.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        p.add(btnOk);
        p.add(btnWarn);
        p.add(btnFail);
        p.add(btnRefresh);

        btnOk.addActionListener(control);
        btnWarn.addActionListener(control);
        btnFail.addActionListener(control);
        btnRefresh.addActionListener(control);

        this.setLayout(new BorderLayout());
        // The button row sits below the scrolling event list.
        this.add(p, "South");
        this.add(new JScrollPane(lstEvents), "Center");

        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    /**
     * One label is reused for every cell, so each call must reset text, icon, colours, font and
     * opacity. Otherwise values from the previous cell would carry over.
     */
    static class MyCellRenderer extends JLabel implements ListCellRenderer {
        private final LogEventView owner;
        MyCellRenderer(LogEventView owner) {
            this.owner = owner;
        }

        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
            String s = value.toString();
            setText(s);

            // Tags are checked in the order INFO, ERROR, WARN, each only after the first
            // character. A line with several tags gets the first match's icon, and a line with
            // none gets the fallback icon.
            if (s.indexOf("INFO") > 0) {
                setIcon(imgOk);
            } else if (s.indexOf("ERROR") > 0) {
                setIcon(imgSmallFail);
            } else if (s.indexOf("WARN") > 0) {
                setIcon(imgWarn);
            } else {
                setIcon(imgHiphen);
            }

            if (isSelected) {
                setBackground(Color.black);
                setForeground(Color.white);
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // A JLabel paints its background only when opaque, so the selection colours need this.
            setOpaque(true);

            return this;
        }
    }

    /**
     * Replaces the whole list with lines that LogControl has already filtered.
     */
    public void setData(Vector v) {
        lstEvents.setListData(v);
    }

}
