package com.seldevo.utility.location;

public class Location {
	public Filepath path;
	public long line;
	public long column;

	/**
	 * Line 0 makes diagnostics leave out the line number.
	 */
	public static Location unknown = new Location(Filepath.unknown, 0);

	public String toString() {
		return path.toString() + ": " + Long.toString(line);
	}

	/**
	 * Column defaults to 0.
	 */
	public Location(Filepath path, long line) {
		this(path, line, 0);
	}

	public Location(Filepath path, long line, long column) {
		this.path = path;
		this.line = line;
		this.column = column;
	}
}
