/*
 * Diagnostic of category "note", routed to the listener's Note overload. Constructors wrap a
 * single string into a one-line message and default the location to Location.unknown.
 */
package com.seldevo.utility.diagnostic;

import com.seldevo.utility.location.Filepath;
import com.seldevo.utility.location.Location;

public class Note extends Diagnostic {
	public Note(String message) {
		this(new String[] { message });
	}

	public Note(String[] message) {
		this(message, Location.unknown);
	}

	public Note(String message, Location location) {
		this(new String[] { message }, location);
	}

	public Note(String[] message, Location location) {
		super(message, location);
	}

	public Note(String[] message, Filepath filepath, long line) {
		super(message, new Location(filepath, line));
	}

	public void report(DiagnosticListener listener) {
		listener.report(this);
	}

	public String category() {
		return "note";
	}
}
