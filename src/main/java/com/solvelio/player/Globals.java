/*
 * Lower-case extensions, without dots, of the supported video formats.
 */
package com.solvelio.player;

public class Globals {

	public static final String[] supportedVideoFileFormats = {
		"mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov", "flv", "ts"
	};
}
