/*
 * Walks a directory tree depth-first and writes the absolute path of each file ending in a given
 * suffix to an output file, one per CRLF line, encoded as UTF-16. findFiles resets count, opens
 * the writer into the out field, recurses through visitAllFiles and returns the match count.
 * Because out and count are instance state, one FileFinder runs one search at a time.
 */
package com.talnetix.tech.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Finds the files with a given extension under a directory and writes their paths to a file
 */
public class FileFinder
{
	private BufferedWriter out;
	private int count = 0;

	public FileFinder()
	{
	}
	
	/**
	 * Strips one leading and one trailing double quote if present, so "\"C:\\tmp\"" becomes
	 * "C:\\tmp". s must be non-empty, since charAt(0) is read first.
	 */
	private String stripQuotes(String s)
	{
		String retval = s;
		if (s.charAt(0) == '\"')
		{
			retval = s.substring(1);
		}
		if (retval.charAt(retval.length()-1) == '\"')
		{
			retval = retval.substring(0, retval.length()-1);
		}
		return retval;
	}
	
	public int findFiles(String dirName, String ext,  String outName) throws IOException
	{
	    count = 0;
	    String theDirName = stripQuotes(dirName);
		File root = new File(theDirName);
		System.out.println("Find Files for " + theDirName);
		System.out.println("Find Files for " + root.getAbsolutePath());

		// false truncates any existing output file rather than appending.
		FileOutputStream fos = new FileOutputStream(outName, false);
		OutputStreamWriter osw = new OutputStreamWriter(fos,  "UTF-16");
		out = new BufferedWriter(osw);
		visitAllFiles(root, ext);
		out.close();
		return count;
	}
	
	private void visitAllFiles(File dir, String ext) throws IOException 
	{
	    if (dir.isDirectory()) 
	    {
	        String[] children = dir.list();
	        // list returns null when the directory cannot be read, and that subtree is skipped.
	        if (children == null)
	        {
	            return;
	        }
	        for (int i=0; i<children.length; i++) 
	        {
	            visitAllFiles(new File(dir, children[i]), ext);
	        }
	    } 
	    else 
	    {
			// The suffix match is case-sensitive, so ".TRC" does not match "a.trc".
			if (dir.getAbsolutePath().endsWith(ext))
			{
				out.write(dir.getAbsolutePath()+"\r\n");
				count++;
			}						
	    }
	}
	
	public static void main(String[] args) throws IOException
	{
		FileFinder ff = new FileFinder();
		
		System.out.println(ff.findFiles("c:\\tmp", ".TRC", "c:\\tmp\\trcFiles.txt"));
	}
}
