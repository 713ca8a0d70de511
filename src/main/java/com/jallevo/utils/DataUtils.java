/*
 * Marks section headers in a list of files for alphabetical display: each file whose first-letter
 * key, upper-cased, differs from the previous file's key becomes a header labelled with that
 * letter. The key comes from the audio title, artist or album for categories 1, 2 and 3, falling
 * back to the file name.
 */
package com.jallevo.utils;

import com.jallevo.library.model.PCFile;

import java.util.ArrayList;

public class DataUtils {
	public static ArrayList<PCFile> groupFilesAlphabetically(ArrayList<PCFile> files, int category) {
		String lastSavedLetter = "";
		String currentLetter = "";
		int size = files.size();
		for (int i = 0; i < size; i++) {
			switch (category) {
				// songs
				case 1:
					if (files.get(i).audioTitle != null) {
						currentLetter = firstLetter(files.get(i).audioTitle);
					} else {
						currentLetter = firstLetter(files.get(i).name);
					}
					break;
				// artists
				case 2:
					if (files.get(i).audioArtist != null) {
						currentLetter = firstLetter(files.get(i).audioArtist);
					} else {
						currentLetter = firstLetter(files.get(i).name);
					}
					break;
				// albums
				case 3:
					if (files.get(i).audioAlbum != null) {
						currentLetter = firstLetter(files.get(i).audioAlbum);
					} else {
						currentLetter = firstLetter(files.get(i).name);
					}
					break;
			}
			// Only flags are set, never cleared; with any other category or an empty first key the
			// key stays "", so no header is marked. Example keys "a", "A", "b" give headers on the
			// first and third files.
			if (!currentLetter.equals(lastSavedLetter)) {
				lastSavedLetter = currentLetter;
				files.get(i).isSectionHeader = true;
				files.get(i).sectionHeaderText = currentLetter;
			}
		}
		return files;
	}

	private static String firstLetter(String s) {
		return s.isEmpty() ? "" : s.substring(0, 1).toUpperCase();
	}
}
