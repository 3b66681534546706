/*
 * Exposes the native mailFiles method from SendMailDLL, which the static block loads when the
 * class initializes.
 */
package com.talnetix.tech.util;

public class TRMailer 
{
    private static TRMailer sInstance = new TRMailer();

    static
    {
        // If the library cannot be found, this throws UnsatisfiedLinkError.
        System.loadLibrary("SendMailDLL");
    }

    public static TRMailer getInstance()
    {
        return sInstance;
    }
    
    public native int mailFiles(String[] fileNames);

    public static void main(String[] args)   
    {
        TRMailer mailer = new TRMailer();
        String[] fileNames = new String[2];
        fileNames[0] = "c:\\tmp\\test1.txt";
        fileNames[1] = "c:\\tmp\\test2.txt";
        int errcode = mailer.mailFiles(fileNames);
        System.out.println("errorcode" + errcode);
    }
}
