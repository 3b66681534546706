/*
 * Copies one remote file to a local path over FTP, using a fresh FTPClient on each call. The steps
 * are: connect and check the reply, log in, switch to binary and passive mode, stream the file to
 * disk, then log out. The constructor only stores the host and credentials, so no connection lives
 * between calls. Every failure surfaces as an IOException, and the outer finally disconnects in
 * every case.
 */
package com.talnetix.tech.util;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * Fetches files from a TR's FTP server (its call directory) in binary mode. Each transfer logs in
 * and out again.
 */
public class TalnetixFTP
{
    public TalnetixFTP(String host, String user, String password)
    {
        this.host = host;
        this.user = user;
        this.password = password;
    }

    /**
     * Copies the remote file to the local path.
     * @param remoteFile path on the server
     * @param localFile path of the copy
     * @throws IOException when the server cannot be reached, refuses the login or the file
     */
    public void getFile(String remoteFile, String localFile) throws IOException
    {
        FTPClient ftp = new FTPClient();
        try
        {
            logger.debug("FTP " + host + ":" + remoteFile + " to " + localFile);
            ftp.connect(host);
            // connect can return while the server answers with a negative reply, so the reply code
            // is checked explicitly.
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()))
            {
                throw new IOException("FTP server " + host + " refused connection: " + ftp.getReplyString());
            }
            if (!ftp.login(user, password))
            {
                throw new IOException("FTP login to " + host + " failed: " + ftp.getReplyString());
            }
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            ftp.enterLocalPassiveMode();

            // Opening the stream creates or truncates the local file before the transfer. The
            // inner finally closes it whether retrieveFile returns or throws.
            OutputStream out = new BufferedOutputStream(new FileOutputStream(localFile));
            boolean done;
            try
            {
                done = ftp.retrieveFile(remoteFile, out);
            }
            finally
            {
                out.close();
            }
            if (!done)
            {
                // retrieveFile returned false, so the local file may hold a partial copy; it is
                // handed to FileMgr.deleteFile before the error is raised.
                FileMgr.deleteFile(localFile);
                throw new IOException("Cannot fetch " + remoteFile + " from " + host + ": " + ftp.getReplyString());
            }
            ftp.logout();
        }
        finally
        {
            // Also reached when an exception skipped logout.
            if (ftp.isConnected())
            {
                ftp.disconnect();
            }
        }
    }

    private String host;
    private String user;
    private String password;

    private static Logger logger = Logger.getLogger("com.talnetix.tech.util");
}
