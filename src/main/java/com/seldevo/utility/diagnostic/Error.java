/*
 * Diagnostic of category "error". The constructors all funnel into the one taking a message array
 * and a Location, defaulting to Location.unknown, and report sends it to the listener's Error
 * overload.
 */
package com.seldevo.utility.diagnostic;

import com.seldevo.utility.location.Filepath;
import com.seldevo.utility.location.Location;

public class Error extends Diagnostic {
	public Error(String message) {
		this(new String[] { message });
	}

	public Error(String[] message) {
		this(message, Location.unknown);
	}

	public Error(String message, Location location) {
		this(new String[] { message }, location);
	}

	public Error(String[] message, Location location) {
		super(message, location);
	}

	public Error(String[] message, Filepath filepath, long line) {
		super(message, new Location(filepath, line));
	}

	public void report(DiagnosticListener listener) {
		listener.report(this);
	}

	protected String category() {
		return "error";
	}
}
