package com.talnetix.app.remoteui.search;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.ApplicationColor;
import com.talnetix.app.remoteui.common.CheckableComboBox;
import com.talnetix.app.remoteui.common.CheckableRange;
import com.talnetix.app.remoteui.common.CheckableTextField;
import com.talnetix.app.remoteui.common.DateFromToPane;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.CallDirection;
import com.talnetix.tech.util.DBCodec;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Panel which holds search criteria fields. There are two sorts of search
 * criteria: quick (displayed on the left) which are usually set by date time;
 * and fine grained (displayed to the right).
 */
public class SearchPanel extends JPanel {

    /**
     * Panel used to set quick criteria: date and time range constraints.
     */
    private DateFromToPane pnlDateTime;

    private JButton btnSearch;

    private CheckableTextField fieldChannel;

    private CheckableTextField fieldDialledNumber;

    private CheckableRange fieldCallLengthRange;

    private CheckableTextField fieldNotes;

    private CheckableComboBox fieldCallDirection;

    private CheckableTextField fieldLocalFolder;

    /**
     * One instance is built when the class is first loaded. createSearchPanel replaces it, so
     * getInstance returns whichever panel was built last. The constructor is public, so other
     * instances can also exist.
     */
    private static SearchPanel sInstance = new SearchPanel();

    /**
     * Output pattern for convertToShortForm, e.g. "2002.02.17". A SimpleDateFormat keeps state
     * while parsing and formatting, so each instance should be used from one thread at a time.
     */
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Input pattern for convertToShortForm. For text months SimpleDateFormat accepts both short
     * and full names when parsing, so "17 Feb 2002" and "17 February 2002" both parse.
     */
    private SimpleDateFormat longDateFormat = new SimpleDateFormat("d MMM yyyy");

    private ImageIcon lengthIcon = ImageLoader.getIcon("ruler.gif");

    /**
     * Creates new SearchPanel
     */
    public SearchPanel() {
        // create search label
        String lblSearchForCalls = LanguageBundle.getInstance().getText(
                "search_for_calls");
        JPanel p1 = PanelFactory.getLabelPanel("search.gif", lblSearchForCalls);

        // create space for button panel to layout properly (spring)
        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.CENTER));
        p2.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 10));

        // create button panel for search start
        String lblSearchNow = LanguageBundle.getInstance().getText(
                "search_now");
        btnSearch = new JButton(lblSearchNow);
        p2.add(btnSearch);

        // create date/time series panel
        JPanel quickSearchPanel = new JPanel();
        quickSearchPanel.setLayout(new BoxLayout(quickSearchPanel,
                BoxLayout.Y_AXIS));

        // The dialog owner is whatever BaseFrame.getFrame() returns when this constructor runs.
        // For sInstance that is when the class is first loaded.
        pnlDateTime = new DateFromToPane(BaseFrame.getFrame());
        quickSearchPanel.add(pnlDateTime);
        quickSearchPanel.add(p2);

        JPanel searchOptionsPanel = new JPanel();
        searchOptionsPanel.setLayout(new BorderLayout());
        // This call assigns all the field* members used by getCriteria, setCriteria and the
        // getters below. It must run inside the constructor, before any of them are used.
        searchOptionsPanel.add(createSearchOptionsPanel(), BorderLayout.CENTER);
        searchOptionsPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 0));

        JPanel combinedPanel = new JPanel();
        combinedPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 0));
        combinedPanel.setBackground(ApplicationColor.getBackground());
        combinedPanel.setLayout(new BoxLayout(combinedPanel, BoxLayout.X_AXIS));
        combinedPanel.add(quickSearchPanel);
        combinedPanel.add(searchOptionsPanel);

        setLayout(new BorderLayout());
        add(p1, BorderLayout.NORTH);
        add(combinedPanel, BorderLayout.CENTER);
    }

    public static void createSearchPanel() {
        sInstance = new SearchPanel();
    }

    public static SearchPanel getInstance() {
        return sInstance;
    }

    /**
     * Creates a SearchCriteria object holding the criteria which is set on the
     * SearchCriteria pane. This is needed so that we can pass the criteria to
     * the pmodel in a compact form.
     * 
     * @return The SearchCriteria holding which criteria is selected
     */
    public SearchCriteria getCriteria() {
        // Results are capped at SearchState.MAX_ROWS (1000) rows.
        SearchCriteria sc = new SearchCriteria(SearchState.MAX_ROWS);
        // put in the date time constraints
        sc.setDateTimeRange(isLocalTime(), isSearchByDate(), getDateFrom(),
                getDateTo(), isSearchByTime(), getTimeFrom(), getTimeTo());

        // put in the remaining field constraints
        sc.setChannel(isSearchByChannel(), getChannel());

        // encode notes when placing in search criteria which is to be sent over
        // to server
        String note = DBCodec.bareBonesEncode(getNotes());
        // dirty hack to remove FE FF M-byte junk which is placed at start of
        // string.
        note = note.replaceFirst("~FE~FF", "");
        sc.setNoteKeyword(isSearchByNotes(), note);

        // encode local folder when placing in search criteria which is to be
        // sent over to server
        String localFolder = DBCodec.bareBonesEncode(getLocalFolder());
        // The local folder is encoded the same way as notes, but no leading marker is stripped
        // from it.
        sc.setFileName(isSearchByLocalFolders(), localFolder);
        sc.setPhoneNumber(isSearchByDialledNumber(), getDialledNumber());
        // This is evaluated even when the direction box is unchecked. The selection must therefore
        // be one of the names loaded from CallDirection.getNames(). The numeric type is sent as a
        // string.
        sc.setCallDirection(isSearchByCallDirection(), String
                .valueOf(CallDirection.lookup(getCallDirection()).getType()));

        // change to seconds
        String min = null;
        String max = null;
        // The range fields are in minutes and the criteria are in seconds, e.g. "5" becomes "300".
        // A null bound stays null. The text is parsed whether or not the range is checked, so
        // non-numeric text throws NumberFormatException.
        if (getCallLengthMin() != null) {
            int minSeconds = Integer.parseInt(getCallLengthMin()) * 60;
            min = String.valueOf(minSeconds);
        }
        if (getCallLengthMax() != null) {
            int maxSeconds = Integer.parseInt(getCallLengthMax()) * 60;
            max = String.valueOf(maxSeconds);
        }
        sc.setCallLengthRange(isSearchByCallLength(), min, max);

        return sc;
    }

    /** Set the currently set criteria on the search panel */
    public void setCriteria(SearchCriteria sc) {
        // turn care, because the channel number is decremented one when sent
        // out to Global Recorder
        if (sc.isSearchByChannel()) {
            // Only channel, local folder and dates are restored. All other fields keep their
            // current state. The criteria hold the channel one lower than shown (see getChannel),
            // so a stored "4" is displayed as "5". The stored value must be numeric here, or
            // parseInt throws.
            fieldChannel.setCheck(sc.isSearchByChannel());
            int chan = Integer.parseInt(sc.getChannel()) + 1;
            fieldChannel.setValue(String.valueOf(chan));
        } else {
            // The channel text is left as it was, unlike the local folder text, which is cleared
            // below.
            fieldChannel.setCheck(false);
        }
        if (sc.isSearchByFileName()) {
            fieldLocalFolder.setCheck(true);
            fieldLocalFolder.setValue(sc.getLocalFolder());
        } else {
            fieldLocalFolder.setCheck(false);
            fieldLocalFolder.setValue("");
        }
        if (sc.isSearchByDates()) {
            pnlDateTime.setDefaultDates(sc.getDateFrom(), sc.getDateTo());
        } else {
            // Null dates are passed when the criteria carry no date range.
            pnlDateTime.setDefaultDates(null, null);
        }
    }

    public JButton getBtnSearch() {
        return btnSearch;
    }

    /**
     * Create the search criteria options panel (to the right of the search
     * criteria panel).
     */
    private JPanel createSearchOptionsPanel() {
        JPanel p = new JPanel();

        // base fine grained search fields off language text
        String lblDialledNumber = LanguageBundle.getInstance().getText(
                "dialled_number");
        String lblChannel = LanguageBundle.getInstance().getText(
                "channel_number");
        String lblNoteKeyword = LanguageBundle.getInstance().getText(
                "note_keyword");
        String lblCallDirection = LanguageBundle.getInstance().getText(
                "call_direction");
        String lblLocalFolder = LanguageBundle.getInstance().getText(
                "local_folder");

        fieldChannel = new CheckableTextField(lblChannel, 5, p);
        fieldDialledNumber = new CheckableTextField(lblDialledNumber, 5, p);
        fieldCallLengthRange = new CheckableRange(BaseFrame.getFrame(), p);
        fieldCallLengthRange.setIcon(lengthIcon);
        fieldNotes = new CheckableTextField(lblNoteKeyword, 5, p);
        fieldCallDirection = new CheckableComboBox(lblCallDirection, p);
        // getCriteria looks the chosen name up again through CallDirection.lookup, so the list and
        // the lookup must use the same names.
        fieldCallDirection.setList(com.talnetix.base.recordings.CallDirection
                .getNames());
        fieldLocalFolder = new CheckableTextField(lblLocalFolder, 5, p);

        // create box layout; with title
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

        String lblSearchOptions = LanguageBundle.getInstance().getText(
                "search_options");
        TitledBorder outBorder = BorderFactory
                .createTitledBorder(lblSearchOptions);
        Border inBorder = BorderFactory.createEmptyBorder(0, 15, 5, 0);
        p.setBorder(BorderFactory.createCompoundBorder(outBorder, inBorder));

        // add to panel
        p.add(fieldChannel);
        p.add(fieldDialledNumber);
        p.add(fieldCallLengthRange);
        p.add(fieldNotes);
        p.add(fieldCallDirection);
        p.add(fieldLocalFolder);
        return p;
    }

    /**
     * Indicate whether caller is to search using local server time
     * 
     * @return true if caller is to search using local server time, false if
     *         using server time
     */
    public boolean isLocalTime() {
        return pnlDateTime.isLocalTime();
    }

    /** True when to search by date. */
    public boolean isSearchByDate() {
        return pnlDateTime.isDateSet();
    }

    /** True when to search by time. */
    public boolean isSearchByTime() {
        return pnlDateTime.isTimeSet();
    }

    /** True when to search by dialled number. */
    public boolean isSearchByDialledNumber() {
        return fieldDialledNumber.isChecked();
    }

    /** True when to search by notes. */
    public boolean isSearchByNotes() {
        return fieldNotes.isChecked();
    }

    /** True when to search by local folder. */
    public boolean isSearchByLocalFolders() {
        return fieldLocalFolder.isChecked();
    }

    /** True when to search by channel. */
    public boolean isSearchByChannel() {
        return fieldChannel.isChecked();
    }

    /** True when to search by call length. */
    public boolean isSearchByCallLength() {
        return fieldCallLengthRange.isChecked();
    }

    /** True when to search by call direction. */
    public boolean isSearchByCallDirection() {
        return fieldCallDirection.isChecked();
    }

    /**
     * Converts a long form date to shortform - e.g. from "17 February 2002" to
     * "2002.02.17"
     */
    public String convertToShortForm(String longDate) {
        try {
            // A null date gives null. Text that does not match longDateFormat is returned
            // unchanged after the stack trace is printed.
            if (longDate == null)
                return null;
            Date date = longDateFormat.parse(longDate);
            return shortDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return longDate;
        }
    }

    /**
     * Returns some date like 2002.03.08
     */
    public String getDateFrom() {
        return pnlDateTime.getDateFrom();
    }

    /**
     * Returns some date like 2002.03.08
     */
    public String getDateTo() {
        return pnlDateTime.getDateTo();
    }

    /**
     * Returns some time like 09:15
     */
    public String getTimeFrom() {
        return pnlDateTime.getTimeFrom();
    }

    /**
     * Returns some time like 17:30
     */
    public String getTimeTo() {
        return pnlDateTime.getTimeTo();
    }

    /** Dialled number to search for */
    public String getDialledNumber() {
        return fieldDialledNumber.getText();
    }

    /**
     * Keyword to search for
     */
    public String getNotes() {
        return fieldNotes.getText();
    }

    /**
     * Local folder to search for
     */
    public String getLocalFolder() {
        return fieldLocalFolder.getText();
    }

    /**
     * Search for a specific channel number
     */
    public String getChannel() {
        // only searching for one channel is supported
        try {
            // Any text that is not an integer, including an empty field, falls to the "%" wildcard
            // below. For example, "5" gives "4".
            int ch = Integer.parseInt(fieldChannel.getText());
            // the channel field typically 1 larger than true value on Global
            // Recorder
            return String.valueOf(ch - 1);
        } catch (NumberFormatException ne) {
            // a poisoned search can result in all matches
            return "%";
        }
    }

    /**
     * Returns the call length range to search on in minutes
     */
    public String getCallLengthMin() {
        // This may be null. getCriteria treats null as no lower bound and converts any other value
        // from minutes to seconds.
        return fieldCallLengthRange.getMinRange();
    }

    /** Returns the call length range to search on in minutes */
    public String getCallLengthMax() {
        // This may be null. getCriteria treats null as no upper bound.
        return fieldCallLengthRange.getMaxRange();
    }

    /**
     * Returns the call direction
     */
    public String getCallDirection() {
        return fieldCallDirection.getSelection();
    }
}
