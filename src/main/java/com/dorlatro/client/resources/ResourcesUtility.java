/*
 * Loads the client's icons as class-path resources. Each public getter passes a fixed base name to
 * getIcon, which adds the size and looks the file up next to this class.
 */
package com.dorlatro.client.resources;

import java.net.URL;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Icons of the client suite, loaded from images/NAME_SIZE.png beside this class.
 */
public class ResourcesUtility {

	private static Logger logger = LoggerFactory.getLogger(ResourcesUtility.class);

	/**
	 * Class.getResource resolves a relative name against this class's package, so
	 * getAddIcon(ImageSize.X32) looks for images/add_32.png in the resources package. A new icon
	 * is built on every call.
	 */
	private static ImageIcon getIcon(String name, ImageSize size) {
		String resource = "images/" + name + "_" + size.getPixels() + ".png";
		URL url = ResourcesUtility.class.getResource(resource);
		if(url == null) {
			logger.error("Missing image: " + resource);
			// A missing file is logged and gives an empty icon, so callers never receive null.
			return new ImageIcon();
		}
		return new ImageIcon(url);
	}

	public static ImageIcon getSkysoftConnectorIcon(ImageSize size) {
		return getIcon("skysoft_connector", size);
	}

	public static ImageIcon getArchiverIcon(ImageSize size) {
		return getIcon("archiver", size);
	}

	public static ImageIcon getRecorderSystemIcon(ImageSize size) {
		return getIcon("recorder_system", size);
	}

	public static ImageIcon getSkysoftReplayIcon(ImageSize size) {
		return getIcon("skysoft_replay", size);
	}

	public static ImageIcon getDbIcon(ImageSize size) {
		return getIcon("db", size);
	}

	public static ImageIcon getStreamingIcon(ImageSize size) {
		return getIcon("streaming", size);
	}

	public static ImageIcon getPreferencesIcon(ImageSize size) {
		return getIcon("preferences", size);
	}

	public static ImageIcon getRebuildIcon(ImageSize size) {
		return getIcon("rebuild", size);
	}

	public static ImageIcon getAddIcon(ImageSize size) {
		return getIcon("add", size);
	}

	public static ImageIcon getEditIcon(ImageSize size) {
		return getIcon("edit", size);
	}

	public static ImageIcon getRemoveIcon(ImageSize size) {
		return getIcon("remove", size);
	}
}
