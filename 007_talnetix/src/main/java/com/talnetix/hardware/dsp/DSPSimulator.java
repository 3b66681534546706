/*
 * Simulated audio source that DSP starts on non-Linux hosts. Its thread reads successive 300-byte
 * blocks from a trace file and hands each to the DSP listener as recorded audio about every 20 ms.
 * Separate methods send fake call start and end events to the same listener. It can also run alone
 * through main with a command-line driver.
 */
package com.talnetix.hardware.dsp;

import com.talnetix.hardware.dsp.cppint.RecordedDataPacket;
import com.talnetix.tech.util.CmdLine;
import com.talnetix.tech.util.HexDumper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

public class DSPSimulator extends Thread
{
	public DSPSimulator()
	{
		super("DSPSimulator");
		initBuffer();
		try
		{
			file = new RandomAccessFile("00000730.TRC", "r");
			file.seek(300);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void fillDataBuffer()
	{
		try
		{
			// A fresh array on each call, so each packet built from it keeps its own bytes instead
			// of sharing one buffer.
			data = new byte[300];
			file.read(data);
		}
		catch (IOException e)
		{
			// After a read error the file is closed and reopened at the same starting offset so
			// later reads can continue.
			e.printStackTrace();
			// Reopen the trace file at the same starting offset
			try
			{
				file.close();
				file = new RandomAccessFile("00000730.TRC", "r");
				file.seek(300);
			}
			catch (FileNotFoundException e1)
			{
				e1.printStackTrace();
			}
			catch (IOException e2)
			{
				e2.printStackTrace();
			}
		}
	}

	public void run()
	{
		try
		{
			sleep(300);
		}
		catch (InterruptedException e)
		{

		}
		while (!done)
		{
			if (!pause)
			{
				fillDataBuffer();
				// Both checks matter because this thread can run before the DSP singleton is
				// assigned or before any listener is registered.
				if (DSP.getInstance() != null && DSP.getInstance().getListener() != null)
					DSP.getInstance().getListener().handleRecordedAudio(
							new Date(), new RecordedDataPacket(data, 16));
			}
			try
			{
				sleep(20);
			}
			catch (InterruptedException e)
			{

			}
		}

		// Once stopSim ends the loop, this exits the whole JVM, not just this thread.
		System.exit(0);
	}

	public void startCalls()
	{
		for (int i = 0; i < 16; i++)
			DSP.getInstance().getListener().handleNewCall(new Date(), i, false);
	}

	public void startCall(int channel)
	{
		// Pausing holds back audio delivery from run while the new-call event is sent.
		pause = true;
		DSP.getInstance().getListener().handleNewCall(new Date(), channel, false);
		pause = false;
	}

	public void endCall(int channel)
	{
		DSP.getInstance().getListener().handleCallComplete(new Date(), channel);
	}

	public void stopSim()
	{
		done = true;
	}
	
	private void initBuffer()
	{
		// Replaces all 16 channel slots of the buffer with 300-byte arrays.
		for (int i=0; i<16; i++)
			buffer.setAudioData(i, new byte[300]);
	}

	public static void main(String[] args) throws IOException
	{
		DSPSimulator sim = new DSPSimulator();

		new CmdLine(sim);
	}

	private boolean pause = false;
	private byte[] data = new byte[300];
	private RandomAccessFile file;
	private boolean done = false;
	private AudioBuffer buffer = new AudioBuffer();
	private HexDumper dumper = new HexDumper(System.out);
}
