/*
 * Converts a recording file to a 16-bit mono 8000 Hz WAV file: FileHeader positions the reader
 * past the recording header, then the encoded body is read in 400-byte blocks, each 20-byte frame
 * is decoded by HQVQDecode into a 320-byte slot of the play buffer, and the WaveFileWriter writes
 * the decoded audio.
 */
package com.talnetix.base.recordings;

import com.talnetix.base.audio.HQVQDecode;
import com.talnetix.tech.util.WaveFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class FileConverter
{
	public static final int BUFFER_SIZE = 20 * 20;
	private static boolean hqvqInitialized;

	public static void convert(String source, String destination) throws IOException
	{
		WaveFileWriter wfw = null;
		RandomAccessFile fis = null;

		try
		{
			hqvqInitialized = HQVQDecode.initialize();
			if(!hqvqInitialized)
			{
				throw new RuntimeException("Cannot init HQVQ");
			}

			fis = new RandomAccessFile(new File(source), "r");
			FileHeader fh = new FileHeader();
			fh.skipHeader(fis);

			wfw = new WaveFileWriter();
			wfw.open(destination);
			wfw.setSampleRate(8000);
			wfw.setBitsPerSample((short) 16);
			wfw.setNumberOfChannels((short) 1);
			wfw.writeHeader();

			byte[] codedBuffer = new byte[BUFFER_SIZE];
			byte[] playBuffer = new byte[BUFFER_SIZE * 16];

			boolean done = false;

			while(!done)
			{
				int bytesRead = fis.read(codedBuffer);
				if(bytesRead > 0)
				{
					// Output offset is input offset times 16, so frame at byte 20 fills playBuffer
					// bytes 320 to 639.
					for(int i = 0; i < bytesRead; i += 20)
					{
						HQVQDecode.decode(codedBuffer, i, playBuffer, i * 16);
					}
					// A short final read of 100 bytes writes only its 1600 decoded bytes instead
					// of the full 6400.
					wfw.write(bytesRead == BUFFER_SIZE ? playBuffer : Arrays.copyOf(playBuffer, bytesRead * 16));
				}
				else
				{
					done = true;
				}
			}

		}
		finally
		{
			if(wfw != null)
			{
				wfw.close();
			}

			if(fis != null)
			{
				fis.close();
			}
		}

		// Called only after the writer's finally block has closed it.
		WaveFileWriter.updateForFileSize(destination);

	}

	public static void main(String[] args) throws IOException
	{
		convert("00000730.TRC", "00000730.WAV");
	}
}
