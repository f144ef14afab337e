/*
 * Diagnostic of category "warning", routed to the listener's Warning overload. Constructors wrap a
 * single string into a one-line message and default the location to Location.unknown.
 */
package com.seldevo.utility.diagnostic;

import com.seldevo.utility.location.Filepath;
import com.seldevo.utility.location.Location;

public class Warning extends Diagnostic {
	public Warning(String message) {
		this(new String[] { message });
	}

	public Warning(String[] message) {
		this(message, Location.unknown);
	}

	public Warning(String message, Location location) {
		this(new String[] { message }, location);
	}

	public Warning(String[] message, Location location) {
		super(message, location);
	}

	public Warning(String[] message, Filepath filepath, long line) {
		super(message, new Location(filepath, line));
	}

	public void report(DiagnosticListener listener) {
		listener.report(this);
	}

	public String category() {
		return "warning";
	}
}
