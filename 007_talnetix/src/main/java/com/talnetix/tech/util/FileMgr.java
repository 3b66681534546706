package com.talnetix.tech.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility to manage files.
 */
public class FileMgr
{
    /**
     * Matches a single backslash. Used by escapeBackslash.
     */
    static Pattern escaper = Pattern.compile("(\\\\)");

    /**
     * Get the size of a file.
     */
    public static long getFileSize(String fullPathName)
    {
        File f = new File(fullPathName);
        return f.length();
    }
    /*
    * Get the extension of a file.
    */
    public static String getExtension(File f)
    {
        // Returns the text after the last dot, lower-cased, so Report.TXT gives "txt". Returns
        // null when there is no dot, when the name starts with its only dot (.bashrc), or when it
        // ends with a dot (a.).
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1)
        {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }


    /**
     * Check if the file exists.
     *
     * @param fullPathName The name of the file to check for
     *
     * @return True if the file exists
     */
    public static boolean fileExists(String fullPathName)
    {
        File file = new File(fullPathName);
        return file.exists();
    }


    /**
     * Create a new, empty file
     *
     * @param fullPathName The name of the file to create
     *
     * @return True if the file was created
     */
    public static boolean createFile(String fullPathName) throws IOException
    {
        File file = new File(fullPathName);
        return file.createNewFile();
    }


    /**
     * Delete the specified file.
     *
     * @param fullPathName the name of the file to delete
     *
     * @return true if the file was deleted, false otherwise
     */
    public static boolean deleteFile(String fullPathName)
    {
        File file = new File(fullPathName);
        return file.delete();
    }


    /**
     * Delete a directory (and all its files and subdirectories).
     *
     * @param dir the directory to delete
     *
     * @return true if the directory was deleted, false otherwise
     */
    public static boolean deleteDir(File dir)
    {
        // Deletes depth-first and stops at the first failure, so false may leave the tree partly
        // deleted. A plain file is simply deleted.
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            if (children == null)
            {
                return false;
            }
            for (int i=0; i<children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }


    /**
     * Change the name of a directory or file.
     *
     * @param currentName the current name of the file or directory
     * @param newName the new name of the file or directory
     *
     * @return true if the name was changed, false otherwise.
     */
    public static boolean moveFile(String currentName, String newName)
    {
        File f1 = new File(currentName);
        File f2 = new File(newName);
        return f1.renameTo(f2);
    }


    public static void appendFile(String originalFile, String fileToAppend) throws IOException
    {
        // Opened in append mode, so originalFile is created if absent. Copying line by line
        // rewrites line endings as the platform separator and adds a final newline.
        BufferedWriter out = new BufferedWriter(new FileWriter(originalFile, true));
        BufferedReader in = new BufferedReader(new FileReader(fileToAppend));

        String line;
        while ((line = in.readLine()) != null)
        {
            out.write(line);
            out.newLine();
        }

        in.close();
        out.close();
    }


    /**
     * Read the last <maxLines> number of lines from the specified file that
     * match the specified regexp pattern. If pattern is null no lines are returned
     *
     * @param fullPathName The name of the file to read from
     * @param maxLines Number of lines to get
     * @param matchPattern The regexp pattern to filter lines with
     *
     * @return a vector of matched Strings
     */
    public static Vector readLastLines(String fullPathName, int maxLines, Pattern matchPattern) throws IOException
    {
        Matcher matcher = null;
        if (matchPattern != null)
            matcher = matchPattern.matcher("");

        // Read in all lines that match the existing filter
        String line;
        Vector strings = new Vector(maxLines);
        BufferedReader in = new BufferedReader(new FileReader(fullPathName));
        while ((line = in.readLine()) != null)
        {
            if (matchPattern != null)
            {
                matcher.reset(line);
                // matches() requires the whole line to match. Removing index 0 when full keeps the
                // newest maxLines matches, oldest first. With maxLines 3 and matches a, b, c, d,
                // the result is b, c, d.
                if (matcher.matches())
                {
                    // We've got a matching line
                    if (strings.size() == maxLines)
                    {
                        // We've got maxLines, remove the first
                        strings.remove(0);
                    }
                    strings.add(line);
                }
            }

        }
        in.close();

        return strings;
    }


    /**
     * Read in a text file to a maximum number of lines specified.
     *
     * @param pathName The name of the file to read from
     * @param maxSize The maximum number of lines to read from the file
     *
     * @return An array with one element for each line read from the file
     *
     * @exception IOException
     */
    public static String[] readTextFile(String pathName, int maxSize) throws IOException
    {
        String line;
        Vector strings = new Vector(maxSize);
        BufferedReader in = new BufferedReader(new FileReader(pathName));
        int count = 0;
        // readLine runs before the count check, so one extra line is read but not kept once the
        // limit is reached. A maxSize of 0 returns an empty array.
        while ((line = in.readLine()) != null && count < maxSize)
        {
            strings.add(line);
            count++;
        }
        in.close();

        // Convert the vector to a String array and return
        String[] result = new String[strings.size()];
        strings.copyInto(result);
        return result;
    }


    /**
     * Copy a binary file.
     *
     * @param fromFile the source file
     * @param toFile the destination file
     *
     * @exception IOException
     */
    public static void copyBinaryFile(String fromFile, String toFile) throws IOException
    {
        FileInputStream from = null;
        FileOutputStream to = null;
        // The destination is overwritten. Close errors are ignored so that any exception from the
        // copy itself is the one that propagates.
        try
        {
            from = new FileInputStream(fromFile);
            to = new FileOutputStream(toFile);
            byte[] buffer = new byte[4096];
            int bytes_read;
            // Only bytes_read bytes are written, because the final read usually fills less than
            // the 4096-byte buffer.
            while ((bytes_read = from.read(buffer)) != -1)
                to.write(buffer, 0, bytes_read); // write
        }
        finally
        {
            if (from != null)
            {
                try
                {
                    from.close();
                }
                catch (IOException e)
                {
                }
            }
            if (to != null)
            {
                try
                {
                    to.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }


    /**
     * Make new directory(s)
     *
     * @param fullPathName The name of the directory, can include subdirectories
     *
     * @return True if the directories were created, false if not.
     */
    public static boolean makeDirs(String fullPathName)
    {
        File newDirs = new File(fullPathName);
        // mkdirs returns false when the directory already exists as well as on failure. A false
        // from initTemporaryPath therefore does not mean the path is unusable.
        return newDirs.mkdirs();
    }


    public static String getCurrentWorkingDirectory()
    {
        String wdir = System.getProperty("user.dir");
        return wdir;
    }


    public static String makeFullPath(String fileName)
    {
        // Resolves against user.dir, the directory the JVM started in. fileName is appended
        // unchanged.
        String filePath = System.getProperty("user.dir")+File.separator+fileName;
        return filePath;
    }

    /**
     * Create the temporary directory if it doesn't already exist
     *
     * @return true if the directory was created
     */
    public static boolean initTemporaryPath()
    {
        System.out.println("Initializing path " + getTemporaryPath());
        return makeDirs(getTemporaryPath());
    }


    /**
     * Get the temporary directory
     *
     * @return Return the temporary path
     */
    public static String getTemporaryPath()
    {
        //TODO: Get the user's settings directory automagically
        String os = Environment.getInstance().getProperty("os", "linux");
        // Any value other than exactly "linux" takes the Windows branch. The default is "linux"
        // when no os key is set. The linux path is relative to the working directory.
        if (os.equals("linux"))
        {
            return "./tmp";
        }
        else
        {
            String defaultDir = "C:\\Documents and Settings\\" + System.getProperty("user.name") + "\\Application Data\\TotalRecall";
            // A data_dir setting, when present, overrides the per-user default.
            String userPath = SetupEnv.getInstance().getProperty("data_dir", defaultDir);
            System.out.println("Using user path " + userPath);
            return userPath;
        }
    }

    /**
     * Get the full path to a temp file
     *
     * @return Return the full path to the temp file
     */
    public static String getFullTempPath(String fileName)
    {
        return getTemporaryPath()+File.separator+fileName;
    }

    /**
     * Check if the temp file exists.
     *
     * @param fileName The name of the temporary file check
     *
     * @return True if the file exists
     */
    public static boolean tmpFileExists(String fileName)
    {
        File file = new File(getFullTempPath(fileName));
        return file.exists();
    }


    /**
     * Delete the specified temporary file.
     *
     * @param fileName the name of the temporary file to delete
     *
     * @return true if the file was deleted, false otherwise
     */
    public static boolean deleteTmpFile(String fileName)
    {
        File file = new File(getFullTempPath(fileName));
        return file.delete();
    }

    /**
     * Replace each backslash with a double backslash. Needed to escape for regex parser
     */
    public static String escapeBackslash(String s)
    {
        // The replacement string treats backslash as an escape too. The eight backslashes in the
        // literal become four in the string and two in the output, so a\b becomes a\\b.
        return escaper.matcher(s).replaceAll("\\\\\\\\"); // needs quadruple backslash
    }

    public static void main(String[] args)
    {
        System.out.println("PAth="+FileMgr.makeFullPath("/mnt/tr/TR Lan"));
    }
}
