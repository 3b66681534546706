/*
 * Checks FileHeader on TRC call files: reading a hand-built version-1 header and rewriting it in
 * the newer layout, reading the archived flag from file permissions, and FileConverter turning a
 * bundled call into a WAV file. oldStyleTrc writes the little-endian header field by field with
 * pascal. Each test reads and writes through one RandomAccessFile, whose position moves with every
 * call.
 */
package com.talnetix.base.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHeaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes a length byte, the string's bytes and zero padding up to size, so each field takes
	 * size + 1 bytes; a string longer than size makes the padding length negative, and the call
	 * then throws.
	 */
	private static void pascal(ByteBuffer b, String s, int size) {
		b.put((byte) s.length()).put(s.getBytes()).put(new byte[size - s.length()]);
	}

	/** An old-style (version 1) header of a 1000-unit inbound call on channel 3, flagged for halving */
	private File oldStyleTrc() throws Exception {
		// The buffer is 300 bytes in all; the fields written fill the first 108 and the rest stay
		// zero.
		ByteBuffer b = ByteBuffer.allocate(300).order(ByteOrder.LITTLE_ENDIAN);
		// The leading short 1 is the version-1 layout this method is named for, and the second
		// short matches the buffer size.
		b.putShort((short) 1).putShort((short) 300);
		pascal(b, "TRC", 31);
		pascal(b, "00000730", 8);
		// The third byte is channel 3 with 128 added as the flag bit, so the channel reads back as
		// 3 while the length is halved.
		b.put((byte) 1).put((byte) 0).put((byte) (3 + 128));
		b.putShort((short) 2004).putShort((short) 3).putShort((short) 8).put(new byte[6]);
		b.putShort((short) 10).putShort((short) 20).putShort((short) 30).putShort((short) 0).put(new byte[8]);
		// A call length of 1000 is halved to 500, then 500 * 0.6 = 300, which is what
		// readRecording is expected to return.
		b.putInt(1000);
		// The number is stored with punctuation, and readRecording gives back only its digits.
		pascal(b, "(555) 123-4567", 17);
		b.putShort((short) (TRCAttribute.ATTR_TAGGED));
		// The short 7 here is what readRecording returns as recorder ID "7".
		b.putShort((short) 512).putShort((short) 7).putInt(0);
		File file = folder.newFile("00000730.TRC");
		Files.write(file.toPath(), b.array());
		return file;
	}

	@Test
	public void oldStyleHeaderIsReadAndRewrittenInTheNewStyle() throws Exception {
		File file = oldStyleTrc();
		FileHeader header = new FileHeader();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			assertTrue(header.isOLDStyleFile(raf));
			Recording rec = header.readRecording(raf, file.getPath(), false);
			assertEquals(3, rec.getChannelNumber());
			assertTrue(rec.isIncoming());
			assertEquals("2004.03.08", rec.getStartDate());
			assertEquals("10:20:30", rec.getStartTime());
			// halved for the channel flag, then scaled by 0.6
			assertEquals(300, rec.getCallLength());
			assertEquals("5551234567", rec.getPhoneNumber());
			assertTrue(rec.isTagged());
			assertEquals("7", rec.getRecorderID());

			rec.setOriginalFileName(file.getPath());
			rec.setNotes("first note");
			header.writeRecording(rec, raf);
			// Writing leaves the file pointer at 601, the end of the new-style header, and after
			// that isOLDStyleFile no longer matches.
			assertEquals(601, raf.getFilePointer());
			assertFalse(header.isOLDStyleFile(raf));
			Recording reread = header.readRecording(raf, file.getPath(), false);
			assertEquals(rec.getStringHeader(), reread.getStringHeader());
		} finally {
			raf.close();
		}
	}

	@Test
	public void ownerExecuteBitMarksANewStyleFileArchived() throws Exception {
		File file = folder.newFile("archived.TRC");
		FileHeader header = new FileHeader();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			// A new Recording on channel 5 gives a minimal new-style header; passing true makes
			// readRecording consult the file's permissions.
			header.writeRecording(new Recording(5), raf);
			assertFalse(header.readRecording(raf, file.getPath(), true).isArchived());
			// Setting POSIX permissions needs a POSIX file system; on others, Files throws
			// UnsupportedOperationException.
			Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rwxr--r--"));
			assertTrue(header.readRecording(raf, file.getPath(), true).isArchived());
		} finally {
			raf.close();
		}
	}

	/** The simulator's call: a 601-byte header and 3000 bytes of audio, each decoded to 16 bytes. */
	@Test
	public void convertedCallHoldsItsAudioAndNoMore() throws Exception {
		File trc = folder.newFile("call.TRC");
		// newFile already created an empty call.TRC, so the copy must replace it.
		Files.copy(getClass().getResourceAsStream("/00000730.TRC"), trc.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		File wav = new File(folder.getRoot(), "call.wav");
		FileConverter.convert(trc.getPath(), wav.getPath());
		// The expected size is 44 bytes of WAV header plus 3000 * 16 = 48000 bytes of decoded
		// audio, 48044 bytes in all; any header bytes decoded as audio would change it.
		assertEquals(44 + 3000 * 16, wav.length());
	}
}
