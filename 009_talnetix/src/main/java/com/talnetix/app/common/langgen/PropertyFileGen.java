/*
 * Reads the first sheet of a spreadsheet workbook and writes one key=value file per language and
 * per output directory from it. The constructor loads the workbook, keeps its first sheet in a
 * field, runs every write, then closes the workbook, so the sheet is ready before any write
 * starts. Each write walks the sheet rows, taking the key from column 0 and the value from one
 * language column. Each value goes through the escaping routine, which turns non-printable and
 * non-ASCII characters into backslash-u escapes. The same sixteen language files are produced for
 * each of five directories.
 */
package com.talnetix.app.common.langgen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class PropertyFileGen {

    /**
     * Most sheet rows read for every language. Rows past this are never written, so the sheet must
     * keep all keys within rows 0 to 2299.
     */
    private final int MAX_ROW = 2300;

    /**
     * The first sheet of the workbook, assigned once in the constructor and read by every
     * writePropertyFile call; it must be set before writePropertyFiles runs.
     */
    Sheet sheet;

    /**
     * All the work happens here, so constructing the object is the whole run. A BiffException or
     * IOException from opening the workbook is thrown to the caller, while write failures are
     * caught per directory group inside writePropertyFiles.
     */
    public PropertyFileGen() throws BiffException, IOException {

        // The backslash-separated relative path is resolved against the working directory, which
        // must be the project root.
        Workbook workbook = Workbook.getWorkbook(localFile(
                "src\\com\\arunta\\app\\common\\langgen\\languageLinuxNew.xls"));

        // Only sheet 0 is read; any other sheets in the workbook are ignored.
        this.sheet = workbook.getSheet(0);
        writePropertyFiles();
        // The workbook is closed only after all five groups of files have been written, because
        // every write reads cells through the sheet.
        workbook.close();
    }

    /**
     * The paths below are written with Windows separators; this turns one into a file of this
     * platform.
     */
    private static File localFile(String path) {
        // Only the separator character changes, so on Windows the path is left as it is.
        return new File(path.replace('\\', File.separatorChar));
    }

    /**
     * Builds the escaped form of one cell value. A character is copied unchanged only when
     * bIgnoreASCII is false and its code is printable ASCII (32 to 126). Every other character
     * becomes a backslash-u escape of at least four uppercase hex digits.
     */
    static String escapeUnicodeString(String str, boolean bIgnoreASCII) {
        // Leading and trailing whitespace is dropped, so a cell holding " Save " is written as
        // "Save".
        String tStr = str.trim();
        String ostr = new String();
        for (int i = 0; i < tStr.length(); i++) {
            int cp = tStr.codePointAt(i);
            if (bIgnoreASCII == false && cp >= 32 && cp <= 126) { // simple
                                                                  // ASCII
                ostr = ostr + tStr.charAt(i);
            } else {
                ostr = ostr + "\\u";
                String hex = Integer.toHexString(cp);
                if (hex.length() == 1) {
                    ostr = ostr + "000";
                }
                if (hex.length() == 2) {
                    ostr = ostr + "00";
                }
                if (hex.length() == 3) {
                    ostr = ostr + "0";
                }
                // Locale.ENGLISH keeps the uppercasing of the hex letters a to f independent of
                // the default locale.
                ostr = ostr + hex.toUpperCase(Locale.ENGLISH);
            }

        }
        // An empty or all-whitespace input gives an empty string.
        return ostr;
    }

    /**
     * Writes one file from key column col and value column langCol; language is used only for the
     * progress message. Any existing file at the path is replaced.
     */
    public void writePropertyFile(String fileName, int col, int langCol, String language) throws IOException {
        System.out.println("Writing " + language);
        File file = localFile(fileName);
        // Creates any missing directories of the output path, so a first run into an empty tree
        // still succeeds.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        BufferedWriter bWriter = new BufferedWriter(writer);

        // Stops at the smaller of MAX_ROW and the sheet's row count, so a short sheet is never
        // read past its end.
        for (int row = 0; row < Math.min(MAX_ROW, sheet.getRows()); row++) {
            String name = sheet.getCell(col, row).getContents();

            if (name != null) {
                // A row with an empty key becomes a blank line in the output, and its value column
                // is not read.
                if (name.equals("")) {
                    bWriter.write("\n");
                    continue;
                }
                String val = sheet.getCell(langCol, row).getContents();
                // Only the value is escaped. The key is written exactly as it appears in the
                // sheet.
                String cVal = PropertyFileGen.escapeUnicodeString(val, false);
                bWriter.write(name + "=" + cVal + "\n");
            }
        }

        // Flushing and closing here finishes the file before the next language file is opened.
        bWriter.flush();
        bWriter.close();

    }

    /**
     * Produces five directory groups of sixteen files each. Every call reads keys from column 0.
     * Default and English share column 1, and the pt_BR and br_BR files share column 5, so each
     * pair gets the same content.
     */
    public void writePropertyFiles() throws IOException {

// FOR APP PROPERTY FILES
        System.out.println("src\\com\\arunta\\app\\embeddedui");

        // One try block per directory group. An IOException stops the remaining files of that
        // group, but the later groups are still written.
        try {
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language.properties", 0, 1, "Default");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_en.properties", 0, 1, "English");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_it_IT.properties", 0, 2, "Italian");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_es_ES.properties", 0, 3, "Spanish");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_pt_PT.properties", 0, 4, "Portuguese");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_pt_BR.properties", 0, 5,
                    "Brazilian Portuguese");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_br_BR.properties", 0, 5, "Brazillian");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_zh_CN.properties", 0, 6,
                    "Simplified Chinese");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_ko_KR.properties", 0, 7, "Korean");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_ja_JP.properties", 0, 8, "Japanese");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_ar_SA.properties", 0, 9, "Arabic Islamic");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_ar_EG.properties", 0, 10,
                    "Arabic Gregorian");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_fr_FR.properties", 0, 11, "French");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_id_ID.properties", 0, 12, "Indonesian");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_af_ZA.properties", 0, 13, "Africaans");
            writePropertyFile("src\\com\\talnetix\\app\\embeddedui\\language_zh_TW.properties", 0, 14,
                    "Traditional Chinese");

        }
        catch (IOException e) {
            // The failure is only printed, so writePropertyFiles still returns normally and the
            // constructor goes on to close the workbook.
            e.printStackTrace();
        }

// FOR APP PROPERTY FILES - END

// FOR TOTALRECALL PROPERTY FILES
        System.out.println("TotalRecall\\linuxRTEnv\\home\\totalrecall");
        // The second group repeats the same sixteen language-to-column mappings under a different
        // directory.
        try {
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language.properties", 0, 1, "Default");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_en.properties", 0, 1, "English");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_it_IT.properties", 0, 2, "Italian");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_es_ES.properties", 0, 3, "Spanish");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_pt_PT.properties", 0, 4,
                    "Portuguese");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_pt_BR.properties", 0, 5,
                    "Brazilian Portuguese");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_br_BR.properties", 0, 5, "Brazillian");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_zh_CN.properties", 0, 6,
                    "Simplified Chinese");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_ko_KR.properties", 0, 7, "Korean");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_ja_JP.properties", 0, 8, "Japanese");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_ar_SA.properties", 0, 9,
                    "Arabic Islamic");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_ar_EG.properties", 0, 10,
                    "Arabic Gregorian");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_fr_FR.properties", 0, 11, "French");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_id_ID.properties", 0, 12,
                    "Indonesian");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_af_ZA.properties", 0, 13,
                    "Africaans");
            writePropertyFile("TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_zh_TW.properties", 0, 14,
                    "Traditional Chinese");

        }
        catch (IOException e) {
            e.printStackTrace();
        }
// FOR TOTALRECALL PROPERTY FILES - END

// FOR TR WinRTEnv PROPERTY FILES
        System.out.println("TotalRecall\\winRTEnv\\languages");
        // The third group, again with the same column mapping.
        try {
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language.properties", 0, 1, "Default");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_en.properties", 0, 1, "English");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_it_IT.properties", 0, 2, "Italian");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_es_ES.properties", 0, 3, "Spanish");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_pt_PT.properties", 0, 4, "Portuguese");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_pt_BR.properties", 0, 5,
                    "Brazilian Portuguese");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_br_BR.properties", 0, 5, "Brazillian");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_zh_CN.properties", 0, 6, "Simplified Chinese");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_ko_KR.properties", 0, 7, "Korean");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_ja_JP.properties", 0, 8, "Japanese");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_ar_SA.properties", 0, 9, "Arabic Islamic");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_ar_EG.properties", 0, 10, "Arabic Gregorian");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_fr_FR.properties", 0, 11, "French");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_id_ID.properties", 0, 12, "Indonesian");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_af_ZA.properties", 0, 13, "Africaans");
            writePropertyFile("TotalRecall\\winRTEnv\\languages\\language_zh_TW.properties", 0, 14, "Traditional Chinese");

        }
        catch (IOException e) {
            e.printStackTrace();
        }
// FOR TR WinRTEnv PROPERTY FILES - END

// FOR ROD WinRTEnv PROPERTY FILES
        System.out.println("RecordOnDemand\\winRTEnv\\languages");
        // The fourth group, with the same sixteen files and columns.
        try {
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language.properties", 0, 1, "Default");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_en.properties", 0, 1, "English");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_it_IT.properties", 0, 2, "Italian");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_es_ES.properties", 0, 3, "Spanish");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_pt_PT.properties", 0, 4, "Portuguese");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_pt_BR.properties", 0, 5,
                    "Brazilian Portuguese");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_br_BR.properties", 0, 5, "Brazillian");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_zh_CN.properties", 0, 6, "Simplified Chinese");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_ko_KR.properties", 0, 7, "Korean");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_ja_JP.properties", 0, 8, "Japanese");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_ar_SA.properties", 0, 9, "Arabic Islamic");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_ar_EG.properties", 0, 10, "Arabic Gregorian");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_fr_FR.properties", 0, 11, "French");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_id_ID.properties", 0, 12, "Indonesian");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_af_ZA.properties", 0, 13, "Africaans");
            writePropertyFile("RecordOnDemand\\winRTEnv\\languages\\language_zh_TW.properties", 0, 14, "Traditional Chinese");

        }
        catch (IOException e) {
            e.printStackTrace();
        }
// FOR ROD WinRTEnv PROPERTY FILES - END

// FOR SUPERVISOR CLIENT WinRTEnv PROPERTY FILES
        System.out.println("SupervisorClient\\winRTEnv\\languages");
        // The fifth and last group; after it returns, the constructor closes the workbook.
        try {
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language.properties", 0, 1, "Default");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_en.properties", 0, 1, "English");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_it_IT.properties", 0, 2, "Italian");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_es_ES.properties", 0, 3, "Spanish");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_pt_PT.properties", 0, 4, "Portuguese");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_pt_BR.properties", 0, 5,
                    "Brazilian Portuguese");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_br_BR.properties", 0, 5, "Brazillian");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_zh_CN.properties", 0, 6,
                    "Simplified Chinese");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_ko_KR.properties", 0, 7, "Korean");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_ja_JP.properties", 0, 8, "Japanese");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_ar_SA.properties", 0, 9, "Arabic Islamic");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_ar_EG.properties", 0, 10,
                    "Arabic Gregorian");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_fr_FR.properties", 0, 11, "French");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_id_ID.properties", 0, 12, "Indonesian");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_af_ZA.properties", 0, 13, "Africaans");
            writePropertyFile("SupervisorClient\\winRTEnv\\languages\\language_zh_TW.properties", 0, 14, "Traditional Chinese");

        }
        catch (IOException e) {
            e.printStackTrace();
        }
// FOR SUPERVISOR CLIENT WinRTEnv PROPERTY FILES - END

    }

    /**
     * Counts the non-overlapping occurrences of strSmall in str. Each match cuts the string just
     * past the match, so "aa" in "aaaa" gives 2, not 3.
     */
    public static int countOccurances(String strSmall, String str) {
        String myString = new String(str);
        int count = 0;
        // The loop re-searches the shortened copy from its start. strSmall must not be empty:
        // indexOf of an empty string returns 0 every time and the substring never shrinks, so the
        // loop would not end.
        for (int i = myString.indexOf(strSmall); i >= 0; i = myString.indexOf(strSmall)) {
            count++;
            // Skipping the full match length is what keeps matches from overlapping. For "abab"
            // searched for "ab", the string becomes "ab" and then "", giving a count of 2.
            myString = myString.substring(i + strSmall.length());
        }
        return count;
    }

    public static void main(String[] args) throws BiffException, IOException {
        // The instance is not kept, because the constructor has already read the sheet and written
        // every file.
        new PropertyFileGen();
    }

}
