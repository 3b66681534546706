/*
 * Decodes recorded audio into PCM. Callers size output buffers with the expansion factor and feed
 * whole chunks; decode reports either the PCM bytes it produced or -1 for corrupt input.
 */
package com.talnetix.base.audio;

/**
 * A decoder of recorded audio: it turns chunks of encoded bytes into 8 kHz PCM samples.
 */
public interface TalnetixDecoder {

	/**
	 * @return how many bytes of PCM one byte of encoded audio yields, rounded up
	 */
	public int getExpansionFactor();

	public String getName();

	/**
	 * @return the size of one encoded chunk in bytes; only whole chunks are decoded
	 */
	public int getChunkSize();

	/**
	 * @return the number of PCM bytes written to output, or -1 if the data is corrupt
	 */
	public int decode(byte[] dataToDecode, int bytesToDecode, byte[] output);

	/**
	 * Like the shorter decode, but it reads from frameOffset in the input and writes from
	 * outputOffset in the output.
	 */
	public int decode(byte[] dataToDecode, int frameOffset, int bytesToDecode, byte[] output, int outputOffset);
}
