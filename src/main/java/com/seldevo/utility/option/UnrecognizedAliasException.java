/*
 * Checked exception thrown by getopt for an unknown short switch; toString names it as in
 * "Unrecognized switch `-x'".
 */
package com.seldevo.utility.option;

public class UnrecognizedAliasException extends Exception {
	protected char alias;

	public String toString() {
		return new String("Unrecognized switch `-" + alias + "'");
	}

	UnrecognizedAliasException(char alias) {
		this.alias = alias;
	}
}
