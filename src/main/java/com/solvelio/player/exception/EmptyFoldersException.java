/*
 * Thrown by DeviceMediaDataProvider.getVideos when no folders are saved.
 */
package com.solvelio.player.exception;

public class EmptyFoldersException extends Exception {

	private static final long serialVersionUID = 1L;
}
