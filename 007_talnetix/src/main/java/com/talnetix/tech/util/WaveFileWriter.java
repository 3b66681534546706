package com.talnetix.tech.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * Writes a 44-byte PCM WAVE header followed by raw sample bytes. Call the setters and writeHeader
 * right after open and before any write, because updateForFileSize expects the header at the start
 * of the file.
 */
public class WaveFileWriter
{
   
    public synchronized void open(final String fileName) throws IOException
    {
        file = new RandomAccessFile(fileName, "rw");
        this.fileName = fileName;
    }
    
    public synchronized void write(final byte[] bytes) throws IOException
    {
        file.write(bytes);
    }
    
    /**
     * 
     *  The updating of the file size info is done when the file is closed. 
     *  This just seeks to the appropriate places in the open file and overwrites
     *  the header area before it is closed.
     * @throws IOException
     */
    public synchronized void close() throws IOException {
        
        // Make sure the file is open
        check (file != null, "Shouldn't close a non open file");
        
        // Update what we know
        updateForFileSize(file);

        // Close
        file.close();
        // Clearing file makes isOpen false, so a second close fails the check.
        file = null;

    }

    public boolean isOpen()
    {
    	return file != null;
    }
    
    public String getFileName()
    {
        return fileName;
    }

    /**
     * Update the header of the file passed in for the data now in the file
     * @param fileName
     * @throws IOException
     */
    public static void updateForFileSize(String fileName) throws IOException
    {
        RandomAccessFile aFile = new RandomAccessFile(fileName, "rw");
        updateForFileSize(aFile);
        aFile.close();
    }
    
    // Setters
    public void setSampleRate(long hertz)
    {

        this.samplesPerSecond = hertz;
        // Each setter recomputes both derived fields, so setters may run in any order. For 8000
        // Hz, 16-bit mono that gives blockAlign 2 and 16,000 bytes per second.
        calcBlockAlign();
        calcBytesPerSecond();
    }

    public void setBitsPerSample(short bitsPerS) 
    {
        this.bitsPerSample = bitsPerS; 
        calcBlockAlign();
        calcBytesPerSecond();
    }

    public void setNumberOfChannels(short numberOfChannels) { 
        this.channels = numberOfChannels;
        calcBlockAlign();
        calcBytesPerSecond();
    }
    

    /**
     * Values are captured when the header is built, so setters called later do not reach the file.
     * Both size fields are written as 0 here and patched by close.
     */
    public synchronized void writeHeader() throws IOException
    {
        
        // Riff Header
        int location = 0;
        addToHeader(headerBuffer,location, riffChunkID); location +=4;
        addToHeader(headerBuffer,location, riffChunkSize); location += 4;
        addToHeader(headerBuffer,location, riffFormat); location += 4;
        
        // Format
        addToHeader(headerBuffer,location, chunkID); location += 4;
        addToHeader(headerBuffer,location, chunkSize); location += 4;
        addToHeader(headerBuffer,location, formatTab); location += 2;
        addToHeader(headerBuffer,location, channels); location += 2;
        addToHeader(headerBuffer,location, samplesPerSecond); location += 4;
        addToHeader(headerBuffer,location, averageBytesPerSecond); location += 4;
        addToHeader(headerBuffer,location, blockAlign); location += 2;
        addToHeader(headerBuffer,location, bitsPerSample); location += 2;
        
        // Data Chunk
        addToHeader(headerBuffer,location, dataChunkID); location +=4;
        // This field lands at byte 40, where updateForFileSize later seeks.
        addToHeader(headerBuffer,location, dataChunkSize); location += 4;

        hexDumper.writeBytes(headerBuffer);
        hexDumper.flush();
        
        // Actually write the data to the open file
        check (file != null, "write header should only be called on open file");
        file.write(headerBuffer);
    }
    
    // Private
    /**
     * Update the size fields in the file for the current size of the file
     * @param aFile
     */
    private static void updateForFileSize(RandomAccessFile aFile) throws IOException
    {
        byte[] buffer = new byte[4]; // only update 4 bytes at a time.

        // Make sure the file is open
        check (aFile != null, "Should only be called on an open file");

        // Update RiffChunkSize field (located at 4 bytes from start of file)
        aFile.seek(4);
        final long fileLength = aFile.length();
        // The RIFF size leaves out the 8 bytes of the "RIFF" tag and the size field itself.
        // Example: 44 header bytes plus 6 data bytes make a 50-byte file, giving a RIFF size of 42
        // and a data size of 6.
        final long riffChunkSize = fileLength - 8; // 8 for header size fields at the start

        Code.debug("Updating RiffChunkSize = " + riffChunkSize);
        addToHeader(buffer,0,riffChunkSize);
        aFile.write(buffer, 0, 4); // 4 bytes

        // Now update DataChunkSize field (located at 40 bytes from start of file)
        aFile.seek(40);
        final long dataChunkSize = fileLength - 44; // 44 bytes for header info
        Code.debug("Updating DataChunkSize=" + dataChunkSize);
        addToHeader(buffer,0,dataChunkSize);
        aFile.write(buffer, 0, 4); // 4 bytes

    }

    private static void addToHeader(final byte[] buffer, final int location, final String data) {
        try {
            final byte[] dataBytes = data.getBytes("US-ASCII");
            // US-ASCII gives one byte per char. The chunk tags are all four chars, matching the 4
            // bytes writeHeader advances.
            for(int i = 0; i < data.length(); i++) {
                buffer[location + i] = dataBytes[i];
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            check(false,"Cannot add String using encoding US-ASCII");
        }
    }

    private static void addToHeader(final byte[] buffer, final int location, final long data) {
        // Little-endian, low byte first: 16,000 (0x3E80) is stored as 80 3E 00 00. Only the low 32
        // bits are kept.
        buffer[location] = (byte)(data & 0xff);
        buffer[location + 1] = (byte)((data & 0xff00) >> 8);
        buffer[location + 2] = (byte)((data & 0xff0000) >> 16);
        // 0xff000000 is a negative int that widens to a long mask of bits 24 to 63; the byte cast
        // keeps only bits 24 to 31.
        buffer[location + 3] = (byte)((data & 0xff000000) >> 24);
    }

    private static void addToHeader(byte[] buffer, int location, short data) {
        buffer[location]= (byte)(data & 0xff);
        // The shift sign-extends, but the byte cast keeps only bits 8 to 15.
        buffer[location + 1]= (byte)(data >> 8);
    }

    private void calcBytesPerSecond() {
        // averageBytesPerSecond stays 0 until a setter runs, since only the setters call this.
        averageBytesPerSecond = samplesPerSecond * channels * bitsPerSample / 8;
    }

    private void calcBlockAlign() {
        blockAlign = (short)((channels*bitsPerSample)/8);
    }

    private static void check(boolean condition, String errorMessage) {
        if (!condition)
        {
            throw new RuntimeException(errorMessage);
        }
    }

    private String riffChunkID = "RIFF";
    private long riffChunkSize=0;
    private String riffFormat = "WAVE";
    private String chunkID = "fmt ";
    private long chunkSize=16;
    private short formatTab=1;
    private short channels=1;
    private long samplesPerSecond=8000;
    private long averageBytesPerSecond=0;
    /**
     * The defaults describe 8000 Hz, 8-bit mono.
     */
    private short blockAlign=1;
    private short bitsPerSample=8;
    private HexDumper hexDumper = new HexDumper(System.out);

    private String dataChunkID = "data";
    private long dataChunkSize;
    private byte[] headerBuffer = new byte[44];
    private RandomAccessFile file = null;
    private String fileName = null;
    
    public static void main(String[] args) throws IOException
    {
        
        WaveFileWriter w = new WaveFileWriter();
        w.open("Test1.wav");
        w.setSampleRate(8000);
        w.setBitsPerSample((short) 16);
        w.setNumberOfChannels((short) 1);
        w.writeHeader();
        w.write(new byte[] {0x00,0x00,0x01,0x00,0x00,0x00} );
        
        w.close();
        
        // Update it for the file Size
        WaveFileWriter.updateForFileSize("Test1.wav");
        
    }
    

}
