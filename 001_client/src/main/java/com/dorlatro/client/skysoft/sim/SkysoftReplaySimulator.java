package com.dorlatro.client.skysoft.sim;

import com.dorlatro.client.skysoft.api.SkysoftUtility;
import com.dorlatro.client.skysoft.api.message.Skysoft0x01Payload;
import com.dorlatro.client.skysoft.api.message.SkysoftPacket;
import com.dorlatro.client.skysoft.api.message.SkysoftPacketHeader;
import com.dorlatro.debug.HexDumpUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SkysoftReplaySimulator {
	private InetSocketAddress connectorAddress;
	private DatagramChannel dc;
	private ScheduledThreadPoolExecutor executor;

	public SkysoftReplaySimulator(InetSocketAddress connectorAddress) {
		this.connectorAddress = connectorAddress;
		this.dc = null;
		this.executor = new ScheduledThreadPoolExecutor(1);
		// With both policies false, no delayed or periodic run starts after shutdown, so the
		// receive loop stops once close() begins.
		this.executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		this.executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
	}
	
	/**
	 * Open/setup socket and threads
	 */
	public void open() throws IOException {
		this.dc = DatagramChannel.open();
		// Non-blocking mode makes receive return null when nothing is queued, so the task can
		// return instead of holding the only executor thread.
		this.dc.configureBlocking(false);
		
		// start input processing thread
		this.executor.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				InetSocketAddress replayAddress;
				byte[] packetBytes;
				
				if(dc == null) {
					return;
				}
				
				// A datagram longer than 2048 bytes is cut to the buffer size, and the rest is
				// dropped by receive.
				ByteBuffer rcvBuffer = ByteBuffer.allocate(2048);
				while(true) {
					rcvBuffer.clear();
					replayAddress = null;
					try {
						replayAddress = (InetSocketAddress) dc.receive(rcvBuffer);
					} catch(Exception e) {
						e.printStackTrace();
						return;
					}
					if(replayAddress == null) { // nothing queued, so stop until next run
						return;
					}
					
					// capacity minus remaining equals the bytes received: a 40-byte datagram
					// leaves 2008 remaining, so 2048 - 2008 = 40 bytes are copied.
					packetBytes = Arrays.copyOf(rcvBuffer.array(), rcvBuffer.capacity() - rcvBuffer.remaining());
					System.out.println("AUDIO DATA response:");
					HexDumpUtility.print(packetBytes, System.out);
					System.out.println("\n");
				}
			}
		}, 500, 100, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Cleanup and close
	 */
	public void close() {
		// The executor gets up to one second to finish a run before it is forced to stop, and an
		// interrupt also forces it.
		this.executor.shutdown();
		try {
			if(!this.executor.awaitTermination(1, TimeUnit.SECONDS)) {
				this.executor.shutdownNow();
			}
		} catch (InterruptedException e) {
			this.executor.shutdownNow();
		}
		this.executor = null;
		
		if(this.dc != null) {
			try {
				this.dc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the payload, wraps it in a packet with the AUDIO_DATA_REQUEST header, dumps it and
	 * sends it. open() must have set dc first, and a send error is only printed.
	 */
	public void sendRequest(int recorderId, int beginTime, int endTime, int[] channelIds) {
		Skysoft0x01Payload reqPayload = new Skysoft0x01Payload(recorderId, beginTime, endTime, channelIds);
		SkysoftPacket request = new SkysoftPacket(SkysoftPacketHeader.AUDIO_DATA_REQUEST, reqPayload.asBytes());
		byte[] reqestBytes = request.asBytes();
		
		System.out.println("AUDIO DATA request [recorderID=" + recorderId + ", beginTime=" + beginTime + ", endTime=" + endTime + ", channels=" + Arrays.toString(channelIds) + "]");
		HexDumpUtility.print(reqestBytes, System.out);
		System.out.println("\n");
		
		try {
			this.dc.send(ByteBuffer.wrap(reqestBytes), connectorAddress);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Oops\n");
			return;
		}
		System.out.println("Done\n");
	}

	public static void main(String[] args) {
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		SkysoftReplaySimulator sim = new SkysoftReplaySimulator(new InetSocketAddress("127.0.0.1", 5611));
		try {
			sim.open();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		try {
			String input;
			// These keep the last request for the "l" command. Before any full request, "l" sends
			// zeros and an empty channel list.
			int recorderId = 0;
			int beginTime = 0;
			int endTime = 0;
			int[] channelIds = new int[0];
			while (true) {
				System.out.print("Send request? > ");
				try {
					input = br.readLine();
					
					// At end of input, readLine returns null and this comparison throws, so the
					// catch below ends the session.
					if("".compareTo(input) == 0) {
						continue;
					}
					else if("q".compareTo(input) == 0) {
						break;
					}
					else if("l".compareTo(input) == 0) { // send last request again
						sim.sendRequest(recorderId, beginTime, endTime, channelIds);
					}
					else { // requests
						Date bt;
						Date et;
						
						System.out.print("Recorder ID? > ");
						input = br.readLine();
						recorderId = Integer.parseInt(input.trim());
						System.out.print("Got Recorder ID: " + recorderId + "\n");
						
						System.out.print("Begin time (dd/mm/YYYY HH:mm:ss)? > ");
						input = br.readLine();
						bt = sdf.parse(input.trim());
						System.out.print("Got begin time: " + bt.toString() + "\n");
						beginTime = SkysoftUtility.getBeginTimeT(bt);
						
						System.out.print("End time (dd/mm/YYYY HH:mm:ss)? > ");
						input = br.readLine();
						et = sdf.parse(input.trim());
						System.out.print("Got end time: " + et.toString() + "\n");
						endTime = SkysoftUtility.getBeginTimeT(et);
						
						System.out.print("Channels (, separated)? > ");
						input = br.readLine();
						// For "3, 5,7" the trimmed tokens give [3, 5, 7]. StringTokenizer skips
						// empty fields, so "3,,5" yields two channels.
						StringTokenizer st = new StringTokenizer(input, ",");
						channelIds = new int[st.countTokens()];
						for(int idx = 0; st.hasMoreTokens(); ++idx) {
							channelIds[idx] = Integer.parseInt(st.nextToken().trim());
						}
						System.out.print("Got channels: " + Arrays.toString(channelIds) + "\n");
						
						sim.sendRequest(recorderId, beginTime, endTime, channelIds);
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		} finally {
			// Runs however the loop ended, so the reader and the simulator are always closed.
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			sim.close();
		}
	}
}
