/*
 * Wraps a Speex decoder set up for 8000 Hz mono. It splits encoded input into fixed-size frames of
 * getChunkSize bytes and feeds each frame to the decoder. The decoded bytes of each frame are
 * appended to the caller's output array. The frame size is fixed at construction from the
 * quality-8 entry of the narrowband tables, so the encoded input must use the same setting.
 */
package com.talnetix.base.audio;

import java.io.StreamCorruptedException;

import org.xiph.speex.NbEncoder;
import org.xiph.speex.SpeexDecoder;

public class TalnetixSpeexDecoder implements TalnetixDecoder{
	
	SpeexDecoder speexDecoder;
	int bodyBytes = 0;
	int decsize=0;
	
	public TalnetixSpeexDecoder(){
		speexDecoder=new SpeexDecoder();
		speexDecoder.init(0, 8000, 1,false);
		// The table gives the frame length in bits, and the next line rounds it up to whole bytes:
		// for example, 300 bits gives (300+7)>>3 = 38 bytes.
		bodyBytes=NbEncoder.NB_FRAME_SIZE[NbEncoder.NB_QUALITY_MAP[8]];
		bodyBytes = ((bodyBytes+7)>>3);
		System.out.println("Decode ChunkSize=" +bodyBytes );
	}
	
	
	public int getExpansionFactor(){
		return (int)Math.ceil(320.00/bodyBytes); // return the ratio of actual byte size to encoded byte size
	}
	
	public String getName(){
		return("SPEEX");
	}
		
	public TalnetixSpeexDecoder(byte bytes[]){
		speexDecoder=new SpeexDecoder();
		speexDecoder.init(0, 8000, 1,false);
		bodyBytes=NbEncoder.NB_FRAME_SIZE[NbEncoder.NB_QUALITY_MAP[8]];
		bodyBytes = ((bodyBytes+7)>>3);
		System.out.println("Decode ChunkSize=" +bodyBytes );
	}


	public static boolean isMatchingDecoder(byte bytes[]){
		return false;
	}
	
	public int getChunkSize(){
		return bodyBytes;
	}

	public int decode(byte[] dataToDecode, int bytesToDecode, byte[] output) {
		int decsize=0;
		try {
			// Integer division drops a trailing partial frame, so with 38-byte frames an input of
			// 100 bytes decodes two frames and ignores the last 24 bytes.
			int chunks=bytesToDecode/bodyBytes;
			System.out.println("Chunks=" +chunks);
			
			for (int i=0;i<chunks;i++) {
				speexDecoder.processData(dataToDecode, i*bodyBytes, bodyBytes);
				int size=speexDecoder.getProcessedData(output, decsize);
				decsize+=size;
				System.out.println("Decoder number of output bytes=" +decsize);
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			// If a frame is corrupt, the bytes already decoded stay in output, but the caller only
			// gets -1.
			decsize=-1;
		}
		return(decsize);
	}


	public int decode(byte[] dataToDecode, int frameOffset, int bytesToDecode, byte[] output, int outputOffset) {
		int decsize=0;
		try {
			int chunks=bytesToDecode/bodyBytes;
			System.out.println("Chunks=" +chunks);
			
			for (int i=0;i<chunks;i++) {
				speexDecoder.processData(dataToDecode, frameOffset+(i*bodyBytes), bodyBytes);
				int size=speexDecoder.getProcessedData(output, outputOffset+decsize);
				decsize+=size;
				System.out.println("Decoder number of output bytes=" +decsize);
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			decsize=-1;
		}
		return(decsize);
	}

}
