/*
 * Diagnostic delivered through the listener's Internal overload, so Diagnostics counts it under
 * internals; its printed and XML category is "error". Constructors wrap a single string into a
 * one-line message and default to Location.unknown.
 */
package com.seldevo.utility.diagnostic;

import com.seldevo.utility.location.Filepath;
import com.seldevo.utility.location.Location;

public class Internal extends Diagnostic {
	public Internal(String message) {
		this(new String[] { message });
	}

	public Internal(String[] message) {
		this(message, Location.unknown);
	}

	public Internal(String message, Location location) {
		this(new String[] { message }, location);
	}

	public Internal(String[] message, Location location) {
		super(message, location);
	}

	public Internal(String[] message, Filepath filepath, long line) {
		super(message, new Location(filepath, line));
	}

	public void report(DiagnosticListener listener) {
		listener.report(this);
	}

	protected String category() {
		return "error";
	}
}
