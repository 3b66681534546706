package com.talnetix.tech.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WaveFileWriterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writtenWaveFileReadsBackWithJavaSound() throws Exception {
		String fileName = new File(folder.getRoot(), "call.wav").getPath();
		WaveFileWriter writer = new WaveFileWriter();
		writer.open(fileName);
		writer.setSampleRate(8000);
		writer.setBitsPerSample((short) 16);
		writer.setNumberOfChannels((short) 1);
		writer.writeHeader();
		writer.write(new byte[1600]);
		writer.write(new byte[800]);
		writer.close();
		WaveFileWriter.updateForFileSize(fileName);

		AudioInputStream in = AudioSystem.getAudioInputStream(new File(fileName));
		AudioFormat format = in.getFormat();
		assertEquals(8000f, format.getSampleRate(), 0f);
		assertEquals(16, format.getSampleSizeInBits());
		assertEquals(1, format.getChannels());
		assertEquals(1200, in.getFrameLength());
		in.close();
	}
}
