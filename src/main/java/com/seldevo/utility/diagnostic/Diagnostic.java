/*
 * Base for diagnostics: a multi-line message plus a source location, printed either as indented
 * plain text or as a small XML element. Subclasses supply the category name and route themselves
 * to the matching listener overload through report. They may also override tags to name the XML
 * child element used for each message line.
 */
package com.seldevo.utility.diagnostic;

import com.seldevo.utility.location.Location;

import java.io.PrintStream;

public abstract class Diagnostic {
	protected static String[] xmlTags = { "text" };
	String[] message;
	public Location location;

	public void printXml(PrintStream stream) {
		printXml(stream, "");
	}

	public void printXml(PrintStream stream, String indent) {
		stream.print(indent + "<" + category());
		if (location.line > 0) {
			stream.print(" line=\"" + location.line + "\" ");
		}
		stream.println(">");

		String[] tgs = tags();
		for (int i = 0; i < message.length; i++) {
			// Message lines past the end of tags() fall back to a "text" element, so with the
			// default single tag every line prints as <text>.
			String tag = i < tgs.length ? tgs[i] : "text";
			stream.println(indent+"    <"+tag+">"+message[i]+"</"+tag+">");
		}

		stream.println(indent + "</" + category() + ">");

	}

	public String toString() {
		String header = category() + (location.line > 0 ? ": " + location.line : "") + ": ";
		String quoting = "";
		for (int i = 0; i < header.length(); i++)
			quoting = quoting.concat(" ");
		String val = "";
		String cr = "";
		for (int i = 0; i < message.length; i++) {
			val = val + cr + (i == 0 ? header : quoting) + message[i];
			cr = "\n";
		}
		return val;
	}

	Diagnostic(String[] message) {
		this(message, Location.unknown);
	}

	Diagnostic(String[] message, Location location) {
		this.message = message;
		location(location);
	}

	public abstract void report(DiagnosticListener listener);

	protected abstract String category();

	protected String[] tags() {
		return xmlTags;
	}

	public void location(Location location) {
		this.location = location;
	}
}
