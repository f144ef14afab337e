/*
 * A File that keeps its original path string for printing, lazily caches its name parts, and
 * records whether it was imported or primary. It also carries its own Diagnostics collection. Name
 * parts split at the last dot, so "dir/a.b.txt" gives body "a.b" and extension ".txt".
 */
package com.seldevo.utility.location;

import com.seldevo.utility.diagnostic.Diagnostics;

import java.io.File;

public class Filepath extends File {
	/**
	 * Files count as imported until setPrimary is called.
	 */
	protected boolean imported = true;
	protected String path;
	protected String directory;
	protected String filename;
	protected String body;
	protected String extension;

	public Diagnostics diagnostics = new Diagnostics();

	public String getBody() {
		if (body == null)
			body = getFileName().substring(0, getFileName().lastIndexOf("."));
		return body;
	}

	public String toString() {
		return path;
	}

	public Filepath(String path) {
		super(path);
		this.path = path;
	}

	public String getDirectory() {
		if (directory == null)
			directory = getParent();
		return directory;
	}

	public void setPrimary() {
		imported = false;
	}

	public String getExtension() {
		if (extension == null)
			extension = getFileName().substring(getFileName().lastIndexOf("."));
		return extension;
	}

	public boolean isImported() {
		return imported;
	}

	public String getFileName() {
		if (filename == null)
			filename = getName();
		return filename;
	}

	/**
	 * Shared placeholder used by Location.unknown.
	 */
	public static Filepath unknown = new Filepath("<unknown>");
}
