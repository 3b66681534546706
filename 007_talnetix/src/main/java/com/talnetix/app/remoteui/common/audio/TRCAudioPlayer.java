package com.talnetix.app.remoteui.common.audio;

import com.talnetix.base.audio.HQVQDecode;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.apache.log4j.Logger;

/**
 * This is a class that plays audio on the client side.
 * It could be PCM or compressed audio (HQVQ type).
 */
public class TRCAudioPlayer
{
	// Size for buffer
	private static final int EXTERNAL_BUFFER_SIZE = 128000;

	// Define an audio format for PC play (here CD format)
	public static final AudioFormat WAV_FORMAT = new AudioFormat(
		AudioFormat.Encoding.PCM_SIGNED,
		44100,
		16,
		2,
		4,
		44100,
		false);

	// Define an audio format for the compressed format here we want mono at 8kHz
	public static final AudioFormat HQVQ_FORMAT = new AudioFormat(
		AudioFormat.Encoding.PCM_SIGNED,
		8000,
		16,
		1,
		2,
		8000,
		false);

	// Is the player paused ?
	private boolean paused;
	// Is the player started ?
	private boolean playing;
	// a byte buffer to put the uncompressed data into
	private byte playBuffer[];
	// States whether HQVQ was initialized successfully
	private static boolean hqvqInitialized = false;

	// The Line used in playback
	private SourceDataLine line;
	
	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.common.audio");
	
	/**
	 * Constructor for TRCAudioPlayer
	 * @param format indicates the audio format
	 */
	public TRCAudioPlayer(AudioFormat format)
	{
		hqvqInitialized = HQVQDecode.initialize();
		if (!hqvqInitialized)
			logger.error("Couldn't initialize HQVQ");
		
		paused = false;
		playing = false;
		// Holds 12800 bytes, and each compressed byte decodes to 16 bytes, so playCompressedData
		// can take at most 800 compressed bytes per call.
		playBuffer = new byte[12800];		// buffer for decompressed audio data
		line = null;
		// Open the line used for audio playback
		System.out.println(format);
		try
		{
			// The line buffer is 3 * 8192 = 24576 bytes. In WAV_FORMAT (4-byte frames) that is
			// 6144 frames, about 139 ms. In HQVQ_FORMAT (2-byte frames) it is 12288 frames, about
			// 1.5 s.
			DataLine.Info info = new DataLine.Info(SourceDataLine.class, format, 3 * 8192);
			line = (SourceDataLine) AudioSystem.getLine(info);
			line.open(format, 3 * 8192);
			System.out.println("LineBufferSize=" + line.getBufferSize());
			//Register a Line Listener
			line.addLineListener(new LineListener()
			{
				public void update(LineEvent le)
				{
					System.out.println("LineEvent=" + le.getType());
				}
			});
		}
		catch (LineUnavailableException ex)
		{
			// When opening fails, line stays null, and every other method uses line unchecked.
			logger.error("Cannot get sound line", ex);
		}
	}
	
	/**
	 * This method passes the data to the line and thus to the speakers
	 * @param buffer byte[] to be played
	 * @param bytesToPlay the number of bytes in buffer to be played
	 */
	public int playData(byte[] buffer, int bytesToPlay)
    {
		int nBytesWritten = 0;
		// Data is only written after start(). Otherwise it is dropped and 0 is returned. The
		// paused flag is not checked here.
		if (playing)
		{
			System.out.println("LineBufferSize=" + line.getBufferSize());
			System.out.println("Was inBuffer=" + (line.getBufferSize() - line.available()));
			// write blocks until every byte is queued, and bytesToPlay must be a whole number of
			// frames for the line's format.
			nBytesWritten = line.write(buffer, 0, bytesToPlay);
			System.out.println("Now inBuffer=" + (line.getBufferSize() - line.available()));
		}
		return nBytesWritten;
	}

	public void start()
	{
		// Starting is skipped while the line already runs. Flushing first drops stale queued
		// audio.
		if (!line.isRunning())
		{
			line.flush();
			line.start();
			playing = true;
			paused = false;
		}
	}

	public void stop()
	{
		playing = false;
		line.flush();
		line.stop();
		paused = false;
	}

	/**
	 * Queued audio is discarded, but the line keeps running and playData still accepts data.
	 */
	public void pause()
	{
		paused = true;
		line.flush();
	}

	public void unPause()
	{
		paused = false;
	}

	public void drain()
	{
		line.drain();
	}

	public void flush()
	{
		line.flush();
	}

	/**
	 * The line is not reopened afterwards, so this player cannot be used again.
	 */
	public void close()
	{
		line.close();
	}

	public boolean isPaused()
	{
		return paused;
	}

	/**
	 * Testing method form playing a wav file from disk
	 */
	public void wavFileTest()
	{
		String audioFilePath = "16bit.wav";
		
		try
		{
			AudioInputStream audioInputStream = null;
			AudioInputStream fileInputStream = null;
			File audioFile = new File(audioFilePath);
			// open the file as Audio Stream (header included)
			fileInputStream = AudioSystem.getAudioInputStream(audioFile);
			audioInputStream = fileInputStream;

			// Set it all up
			start();
			int nBytesRead = 0;
			byte[] abData = new byte[EXTERNAL_BUFFER_SIZE];

			// As long as there are data in the file, copy it to the sound card
			while (nBytesRead != -1)
			{
				try
				{
					nBytesRead = audioInputStream.read(abData, 0, abData.length);
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
				// The final -1 from read is skipped. Zero-length reads are passed through.
				if (nBytesRead >= 0)
				{
					playData(abData, nBytesRead);
				}
			}
			// This will play out what is still in the queue
			drain();
			close();
		}
		catch (UnsupportedAudioFileException ue)
		{
			logger.error("UnsupportedAudioFileException", ue);
		}
		catch (IOException ioe)
		{
			logger.error("IOException", ioe);
		}
	}

	/**
	 * plays compressed Audio data
	 * @param buffer byte[] containing compressed data in HQVQ format
	 * @param dataLen the number of bytes in buffer to be used
	 */
	public void playCompressedData( byte[] buffer, int dataLen)
	{
		System.out.println("CompressedDataLen=" + dataLen);
		// Compressed frames are 20 bytes, so dataLen should be a multiple of 20. Each frame
		// decodes to 320 bytes, which is 160 mono samples or 20 ms at 8 kHz.
		for (int i = 0; i < dataLen; i += 20)
		{
			HQVQDecode.decode(buffer, i, playBuffer, i * 16);
		}
		playData(playBuffer, dataLen * 16);
	}

	public static void main(String abAllArguments[])
	{
		TRCAudioPlayer player = new TRCAudioPlayer(WAV_FORMAT);
		player.wavFileTest();
	}
}
