package com.talnetix.tech.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SaveAsFileChooserFilter extends FileFilter
{
    private String  description;

    private String  ext;

    public SaveAsFileChooserFilter(final String extension, final String description)
    {
        super();
        this.ext = extension;
        this.description = description;
    }

    public String getExtension()
    {
        return ext;
    }
    
    /**
     * "accept" required for FileFilter
     */
    public boolean accept(final File pathName)
    {
        boolean result = false;
        // Directories always pass, so the user can still browse into them.
        if (pathName.isDirectory()) { return true; }
        String filename = pathName.getName();

        // This is a plain, case-sensitive suffix match. ext is compared exactly as given, dot
        // included if supplied.
        result = filename.endsWith(ext);

        return result;
    }

    /**
     * Returns the file with this filter's extension, replacing any other extension.
     */
    public File getFileWithExtension(final File chosenFile)
    {
        File aFile = chosenFile;
        String fileName = chosenFile.getName();
        

        if (!fileName.endsWith(ext))
        {
            // Has it got a dot ?
            if (fileName.indexOf(".") >= 0){
                // Only the last extension is dropped: with ext ".wav", "my.song.mp3"
                // becomes "my.song.wav".
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }

            // add the extension
            fileName += ext;
            
            // and save the file with the new extension
            String parent = chosenFile.getParent();
            // The new file stays in the chosen file's directory; only the name changes.
            aFile = new File(parent, fileName);
        }
        return aFile;
    }

    public String getDescription()
    {
        return description;
    }
}
