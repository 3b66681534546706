/*
 * Lists the icon sizes, each holding its edge length in pixels, which ResourcesUtility puts into
 * the image file name.
 */
package com.dorlatro.client.resources;

/**
 * The square sizes the icons come in.
 */
public enum ImageSize {
	X16(16), X22(22), X32(32), X48(48), X64(64), X128(128);

	private int pixels;

	private ImageSize(int pixels) {
		this.pixels = pixels;
	}

	public int getPixels() {
		return pixels;
	}
}
