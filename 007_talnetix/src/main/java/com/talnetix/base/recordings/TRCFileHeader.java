/*
 * Parses the fixed header at the start of a TRC recording file, from either a FileInputStream or a
 * RandomAccessFile. Callers first call readVersion to take the format code from the stream, then
 * call read to decode the rest of the header from the bytes that follow, as main shows. Both steps
 * start at the stream's current position, so the order matters. Each call replaces the buffer
 * field, and the parsed values stay in fields for toString and the getters.
 */
package com.talnetix.base.recordings;

import com.talnetix.tech.util.ByteBuffer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TRCFileHeader { 

	private ByteBuffer buffer;

	private int formatCode;

	private int headerSize;

	private String fileTitle;

	private TRCCallInfo callInfo = new TRCCallInfo();

	private int blockSize;

	private int recorderID;

	/**
	 * A long can hold any unsigned 32-bit value without turning it negative.
	 */
	private long machineID;

	public int readVersion(FileInputStream fis) throws IOException {
		buffer = new ByteBuffer(2);

		buffer.read(fis);
		formatCode = buffer.getUShort();
		return formatCode;
	}

	public int readVersion(RandomAccessFile file) throws IOException {
		buffer = new ByteBuffer(2);

		buffer.read(file);
		formatCode = buffer.getUShort();
		return formatCode;
	}

	/**
	 * Fields are decoded in file order from one buffer: header size, the title via
	 * readPascalString with 31, the call info block, then block size, recorder ID and machine ID.
	 * The RandomAccessFile overload must keep exactly the same order, or every later field shifts.
	 */
	public void read(FileInputStream fis) throws IOException {
		buffer = new ByteBuffer(298);
		int totalRead = buffer.read(fis);
		System.out.println("TRCFileHeader: read " + totalRead + "bytes");

		headerSize = buffer.getUShort();
		fileTitle = TRCCallInfo.readPascalString(buffer, 31);
		callInfo.read(buffer);

		blockSize = buffer.getUShort();
		recorderID = buffer.getUShort();
		machineID = buffer.getUInt();
	}

	public void read(RandomAccessFile file) throws IOException {
		buffer = new ByteBuffer(298);
		int totalRead = buffer.read(file);
		System.out.println("TRCFileHeader: read " + totalRead + "bytes");

		headerSize = buffer.getUShort();
		fileTitle = TRCCallInfo.readPascalString(buffer, 31);
		callInfo.read(buffer);

		blockSize = buffer.getUShort();
		recorderID = buffer.getUShort();
		machineID = buffer.getUInt();
	}

	/**
	 * Returns the ID as decimal text; for example, a recorderID of 12 gives "12".
	 */
	public String getRecorderID() {
		return new Integer(recorderID).toString();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("formatCode=");
		buf.append(formatCode);
		buf.append("\nheaderSize=");
		buf.append(headerSize);
		buf.append("\nfileTitle=");
		buf.append(fileTitle);
		buf.append("\n");
		buf.append(callInfo);
		buf.append("\nblockSize=");
		buf.append(blockSize);
		buf.append("\nrecorderID=");
		buf.append(recorderID);
		buf.append("\nmachineID=");
		buf.append(machineID);
		return buf.toString();
	}

	public TRCCallInfo getCallInfo() {
		return callInfo;
	}

	public static void main(String[] args) throws IOException {
		FileInputStream fis = new FileInputStream("00000730.TRC");
		TRCFileHeader header = new TRCFileHeader();
		System.out.println("Version=" + header.readVersion(fis));
		header.read(fis);
		System.out.println(header);
	}
}
