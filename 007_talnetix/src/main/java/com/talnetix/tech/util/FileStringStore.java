package com.talnetix.tech.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Spools strings to a file one per line, then reads them back in the same order. A store is
 * written first and read only after resetForReading().
 */
public class FileStringStore
{

    private BufferedWriter out;
    private BufferedReader in;
    private String fileName;
    private int size;

    /**
     * Create a file string store with a file name. The file string store is
     * either in write mode or read mode. Initially, the store is in write mode.
     * Strings can be added to the store then the store can be reset for read
     * mode using resetForReading().
     * 
     * @param fileName
     *            the name of a file to use for this file string store. If the
     *            file already exists, it is deleted
     * @throws IOException
     */
    public FileStringStore(final String fileName) throws IOException 
    {
        File file = new File(fileName);
        if (file.exists()) {
            // Deleting first means a store never reads lines left by an earlier run.
            file.delete();
        }

        this.fileName = fileName;
        // false: overwrite rather than append
        this.out = new BufferedWriter (new FileWriter(fileName, false));
        size = 0;
    }
    
    /**
     * Add an item to the file string store.
     * @param item
     * @throws IOException
     */
    public void add(final String item) throws IOException
    {
        out.write(item);
        out.newLine();
        // size counts add() calls. An item that holds a line break comes back from get() as more
        // than one string.
        size++;
    }
    
    
    /**
     * Get the size of the file string store
     * @return the size of the store
     */
    public int getSize()
    {
        return size;
    }
    
    /**
     * Reset the store ready for reading. Attempts to add strings to the store
     * after calling this method will cause an exception
     */
    public void resetForReading() throws IOException
    {
        // Closing the writer flushes buffered lines to disk, so the reader sees every added item.
        // Each call opens a fresh reader at the start of the file, as the second pass in main
        // shows.
        out.close();
        this.in = new BufferedReader(new FileReader(fileName));
    }
    
    
    /**
     * Get the next String from the store
     * @return the string or null if at end of store
     * @throws IOException
     */
    public String get() throws IOException
    {
        // in is null until resetForReading() has run, so calling this first throws
        // NullPointerException.
        return in.readLine();
    }


    /**
     * close the store
     * @throws IOException
     */
    public void close() throws IOException
    {
        if (in != null) {
            in.close();
        }
        if (out != null) {
            out.close();
        }
    }
    
    /**
     * is the store empty ?
     * @return true if there is nothing left to read
     */
    public boolean isEmpty()
    {
        try {
            // For a file reader, ready() is false once every line has been read. A read error is
            // reported as empty.
            return !in.ready();
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    public static void main(String[] args) throws IOException
    {
        FileStringStore b = new FileStringStore("foo");
        b.add("Hello");
        b.add("World");
        b.resetForReading();
        String res;


        while ((res = b.get()) != null)
        {
            System.out.println(res);
        }
        
        b.resetForReading();

        System.out.println("Try second read!");
        
        if(b.isEmpty()) { System.out.println("Store Empty (Oh Dear!)"); }
        System.out.println(b.get());
        
        if(b.isEmpty()) { System.out.println("Store Empty (Oh Dear!)"); }
        System.out.println(b.get());
        
        if(b.isEmpty()) { System.out.println("Store Empty"); }
        
        b.close();

    }


}
