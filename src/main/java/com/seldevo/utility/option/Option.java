/*
 * Named command-line option with the argument strings that followed it, frozen into an array on
 * the first getArgs call.
 */
package com.seldevo.utility.option;

import java.util.Vector;

public class Option {
	public String name;
	Vector arguments;
	String[] argumentsArray;

	void addArg(String arg) {
		arguments.addElement(arg);
	}

	Option(String name) {
		this.name = name;
		arguments = new Vector();
		argumentsArray = null;
	}

	public String[] getArgs() {
		if (argumentsArray == null) {
			argumentsArray = new String[arguments.size()];
			arguments.copyInto(argumentsArray);
		}

		return argumentsArray;
	}

	/**
	 * Strips the prefix only when present: "gen-out" with "gen-" gives "out", with "x-" gives
	 * "gen-out".
	 */
	public String getSuffix(String prefix) {
		return name.substring(name.startsWith(prefix) ? prefix.length() : 0);
	}
}
