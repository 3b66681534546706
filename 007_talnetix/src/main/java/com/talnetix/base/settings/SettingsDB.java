/*
 * Saves and restores settings objects as java.beans XML in the temporary path's xml directory, one
 * file per name passed in, with a .xml extension. writeSettings registers custom persistence
 * delegates for four settings types before encoding, and it logs all errors without rethrowing
 * them. loadSettings decodes the first object in the file and reports any failure as an
 * IOException. The caller must cast the result and choose its own fallback.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.FileMgr;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This class provides methods to read/write settings to xml/&lt;name&gt;.xml under the temporary path.
 * 
 *  
 */
public class SettingsDB {
    private static Logger logger = Logger.getLogger("com.talnetix.base.settings");

    protected void writeSettings(String objName, Object o) {
        try {
            // For objName "UIDisplaySettings" this yields the temporary path, then xml, then
            // UIDisplaySettings.xml. The xml directory must already exist, because
            // FileOutputStream does not create parent directories.
            String fullPathName = new StringBuffer().append(FileMgr.getTemporaryPath()).append(File.separator).append(
                    "xml").append(File.separator).append(objName).append(".xml").toString();
            System.out.println(new StringBuffer().append("Writing settings to ").append(fullPathName).toString());
            FileOutputStream fileOut = new FileOutputStream(fullPathName);
            XMLEncoder e = new XMLEncoder(new BufferedOutputStream(fileOut));
            // These registrations must come before writeObject so the encoder uses each type's
            // PERSISTENCE delegate instead of its default bean handling for those values.
            e.setPersistenceDelegate(BeepType.class, BeepType.PERSISTENCE);
            e.setPersistenceDelegate(TriggerType.class, TriggerType.PERSISTENCE);
            e.setPersistenceDelegate(ArchiveDeviceType.class, ArchiveDeviceType.PERSISTENCE);
            e.setPersistenceDelegate(ArchivePeriodType.class, ArchivePeriodType.PERSISTENCE);
            System.out.println("****** WriteObject using XMLEncoder");
            e.writeObject(o);
            // close flushes the buffered output and writes the closing document tags; without it
            // the file can be left incomplete.
            e.close();
            System.out.println("****** WriteObject using XMLEncoder DONE!");
        } catch (IOException ice) {
            ice.printStackTrace();
            logger.debug(new StringBuffer().append("IOException: Unable to write settings ").append(objName).toString(), ice);

        } catch (Exception e) {
            e.printStackTrace();
            logger.debug(new StringBuffer().append("Exception: Unable to write settings ").append(objName).toString(), e);
        }
    }

    protected Object loadSettings(String objName, Class objClass) throws IOException {
        Object result = null;
        String fullPathName = new StringBuffer().append(FileMgr.getTemporaryPath()).append(File.separator).append("xml")
                .append(File.separator).append(objName).append(".xml").toString();
        try {
            System.out.println(new StringBuffer().append("Loading settings from ").append(fullPathName).toString());
            FileInputStream in = new FileInputStream(fullPathName);
            XMLDecoder d = new XMLDecoder(new BufferedInputStream(in));

            result = d.readObject();
            d.close();
        }

        catch (Exception e) {
            // Only the original exception's toString text is kept in the message along with the
            // path; it is not attached as a cause.
            throw new IOException(new StringBuffer().append("Problem reading from ").append(fullPathName).append(": ")
                    .append(e.toString()).toString());
        }

        return result;

    }
}
