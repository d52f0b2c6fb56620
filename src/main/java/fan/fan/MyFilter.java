package fan.fan;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that end with the given ending, such as ".mp3".
 */
public class MyFilter implements FilenameFilter {
	private String type;

	public MyFilter(String type) {
		this.type = type;
	}

	public boolean accept(File dir, String name) {
		// The match is case-sensitive: "SONG.MP3" does not end with ".mp3".
		return name.endsWith(type);
	}
}
