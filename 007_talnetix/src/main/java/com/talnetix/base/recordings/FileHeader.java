package com.talnetix.base.recordings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamConstants;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;

import jtux.UErrorException;
import jtux.UFile;

import org.apache.log4j.Logger;

/**
 * Reads and writes recording file headers. An old-style file (version 1) has audio from offset
 * 300. A new-style file has two version bytes, then a serialized header string, then audio from
 * offset 601.
 */
public class FileHeader
{
	private static final int RECORDING_OBJECT_SIZE = 490;

	/**
	 * This is the number of bytes read after the version field. The serialized header must end by
	 * offset 601: after 2 version bytes and 7 bytes of stream header, tag and length, that leaves
	 * room for 592 UTF bytes.
	 */
	public static final int MAX_HEADER_SIZE = 600;

	public static final int OLD_STYLE_HEADER = 1;

	private static Logger logger = Logger.getLogger("recordings");

	/*
	 * A 2 bytes array for the version field.
	 */
	private static byte[] versionBuffer = new byte[2];

	private ByteArrayOutputStream bOut = new ByteArrayOutputStream();

	private int headerSize;

	/**
	 * Read old or new style Recording header from a FileInputStream.
	 * For old style headers the path of file, if given, is set as the original file name.
	 */
	public Recording readRecording(FileInputStream fis, File file) throws IOException
	{
		TRCFileHeader fh = new TRCFileHeader();
		Recording recording;

		int ver = fh.readVersion(fis);
		if(ver == OLD_STYLE_HEADER)
		{
			fh.read(fis);
			recording = new Recording(fh, "");
			if(file != null)
			{
				recording.setOriginalFileName(file.getAbsolutePath());
			}
		}
		else
		{
			DataInputStream dIn = new DataInputStream(fis);
			String header = readHeaderString(dIn);
			String[] headerItems = header.split("\n");
			recording = new Recording(headerItems);
			// Closing the DataInputStream also closes fis.
			dIn.close();
		}

		return recording;
	}

	/**
	 * Read new style Recording header from a FileInputStream.
	 */
	public Recording readNewRecording(FileInputStream fis) throws IOException
	{
		Recording recording;
		// The two version bytes are consumed without being checked, so only new-style files parse
		// here.
		fis.read(versionBuffer);
		DataInputStream dIn = new DataInputStream(fis);
		String header = readHeaderString(dIn);
		String[] headerItems = header.split("\n");
		recording = new Recording(headerItems);
		dIn.close();

		return recording;
	}

	/**
	 * Read the version field from the header of a recording
	 * file.
	 * 
	 * @param rec Random access file to read.
	 * @return true if old style TRC file.
	 * @throws IOException
	 */
	public boolean isOLDStyleFile(RandomAccessFile rec) throws IOException
	{
		// Seeking to 0 first means the caller's file position does not matter.
		rec.seek(0);
		TRCFileHeader fh = new TRCFileHeader();
		int ver = fh.readVersion(rec);
		return (ver == OLD_STYLE_HEADER);
	}

	/*
	 * Should push file ptr after header length (offset 601 for new style 
	 * recording, offset 300 for old style). Read version to decide which 
	 * kind of file and position the file pointer appropriately 
	 */
	public void skipHeader(RandomAccessFile rec) throws IOException
	{
		rec.seek(0);
		Recording recording = null;
		TRCFileHeader fh = new TRCFileHeader();
		int verValue = fh.readVersion(rec);
		if(verValue == OLD_STYLE_HEADER)
		{
			rec.seek(300);
		}
		else
		{
			rec.seek(601);
		}
	}

	/**
	 * Read recording header from random access file.
	 * 
	 * @param rec Recording file to read.
	 * @param filename Name of recording file, used to check its archived flag.
	 * @param linux Indicates if os is linux or windows. 
	 * @return Recording
	 * @throws IOException
	 */
	public Recording readRecording(RandomAccessFile rec, String filename, boolean linux) throws IOException
	{
		rec.seek(0);
		Recording recording = null;
		TRCFileHeader fh = new TRCFileHeader();
		int version = fh.readVersion(rec);
		if(version == OLD_STYLE_HEADER)
		{
			fh.read(rec);
			recording = new Recording(fh, "");
		}
		else
		{
			byte[] header = new byte[MAX_HEADER_SIZE];
			int nbBytesRead = rec.read(header, 0, MAX_HEADER_SIZE);
			// A short read still parses, because unread bytes stay zero. readUTF throws
			// EOFException if the string runs past the buffer.
			if(nbBytesRead == -1)
				throw new EOFException();
			DataInputStream dIn = new DataInputStream(new ByteArrayInputStream(header, 0, MAX_HEADER_SIZE));
			String newHeader = readHeaderString(dIn);
			String[] headerItems = newHeader.split("\n");
			recording = new Recording(headerItems);
			if(linux)
			{
				UFile.s_stat stat = new UFile.s_stat();
				try
				{
					// A stat failure is only printed, and the archived flag is then left unset.
					UFile.stat(filename, stat);
					// owner execute bit marks an archived recording
					if(((stat.st_mode) & 0x40) > 0)
						recording.setArchived(true);
				}
				catch(UErrorException e1)
				{
					e1.printStackTrace();
				}
			}
			// This closes only the in-memory stream; rec stays open.
			dIn.close();
		}

		return recording;
	}

	/**
	 * Read recording from random access file. Appropriate position in header file is first skipped over.
	 * 
	 * @param rec Recording file to read.
	 * @return Recording
	 * @throws IOException
	 */
	public Recording readNewRecording(RandomAccessFile rec) throws IOException
	{
		rec.seek(0);
		Recording recording = null;

		rec.read(versionBuffer);
		byte[] header = new byte[MAX_HEADER_SIZE];
		int nbBytesRead = rec.read(header, 0, MAX_HEADER_SIZE);
		if(nbBytesRead == -1)
			throw new EOFException();
		DataInputStream dIn = new DataInputStream(new ByteArrayInputStream(header, 0, MAX_HEADER_SIZE));
		String newHeader = readHeaderString(dIn);
		String[] headerItems = newHeader.split("\n");
		recording = new Recording(headerItems);
		dIn.close();

		return recording;
	}

	/**
	 * Write recording header to file.
	 * 
	 * @param record Recording object containing header info.
	 * @param fos Output stream to write the header along with two bytes (0x2 0x0) to, which are used to specify the version.
	 * @throws IOException
	 */
	public void writeRecording(Recording record, FileOutputStream fos) throws IOException
	{
		byte[] version = { 0x2, 0x0 };
		fos.write(version);
		ObjectOutput singleOut = new ObjectOutputStream(fos);
		singleOut.writeObject(record.getStringHeader());
		// Closing the object stream also closes fos, so nothing can be written after the header
		// through it.
		singleOut.close();
	}

	public void writeRecording(Recording record, RandomAccessFile file) throws IOException
	{
		// The buffer is reset so that bytes from an earlier call are not written again.
		bOut.reset();
		file.seek(0);
		byte[] version = { 0x2, 0x0 };
		file.write(version);
		ObjectOutputStream bufOut = new ObjectOutputStream(bOut);
		bufOut.writeObject(record.getStringHeader());
		headerSize = bOut.size();
		file.write(bOut.toByteArray(), 0, bOut.size());
		bufOut.close();
		// This leaves the pointer at the start of the audio data, the same offset skipHeader uses.
		file.seek(601);
	}

	/**
	 * Read the header string written by writeRecording() from its serialization stream.
	 */
	private static String readHeaderString(DataInputStream in) throws IOException
	{
		// Parses what ObjectOutputStream.writeObject emits for a String: magic, stream version,
		// TC_STRING, a 2-byte length, then modified UTF-8. A string of 65536 UTF bytes or more is
		// written as TC_LONGSTRING and is rejected here.
		if(in.readShort() != ObjectStreamConstants.STREAM_MAGIC || in.readShort() != ObjectStreamConstants.STREAM_VERSION)
		{
			throw new StreamCorruptedException("Invalid stream header");
		}
		if(in.readByte() != ObjectStreamConstants.TC_STRING)
		{
			throw new InvalidClassException("Recording header is not a String");
		}
		return in.readUTF();
	}

	int getHeaderSize()
	{
		return MAX_HEADER_SIZE;
	}

	public static void main(String[] args) throws Exception
	{
		FileHeader fh = new FileHeader();
		System.out.println("Read old Header");
		RandomAccessFile file = new RandomAccessFile("00000730.TRC", "r");
		Recording rec = fh.readRecording(file, "00000730.TRC", true);
		System.out.println(rec);
		file.close();
		
		System.out.println("\n** Write & Read new Header");
		file = new RandomAccessFile("Test.TRC", "rw");
		fh.writeRecording(rec, file);
		System.out.println("HeaderSize=" + fh.getHeaderSize());
		file.close();
		file = new RandomAccessFile("Test.TRC", "r");
		rec = fh.readRecording(file, "Test.TRC", true);
		System.out.println(rec);
		file.close();
		
		System.out.println("\n** Read new Header");
		RandomAccessFile file2 = new RandomAccessFile("Test.TRC", "r");
		Recording newRec = fh.readNewRecording(file2);
		System.out.println(newRec);
		file2.close();
		
	}
}
