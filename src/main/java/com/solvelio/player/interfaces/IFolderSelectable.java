/*
 * Implemented by AVPlayerMain, which opens FolderSelectActivity for a result.
 */
package com.solvelio.player.interfaces;

public interface IFolderSelectable {
	void runFolderSelectActivity();
}
