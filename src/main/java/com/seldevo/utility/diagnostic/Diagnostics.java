/*
 * Collects reported diagnostics in one list in arrival order and in a list per kind, with running
 * totals. Each kind-specific report appends to both lists and drops the cached arrays it affects.
 * The getters therefore rebuild snapshots lazily on their next call, and otherwise hand back the
 * same array each time.
 */
package com.seldevo.utility.diagnostic;

import java.util.Vector;

public class Diagnostics implements DiagnosticListener {
	/**
	 * Every report lands here as well as in its kind's list; total counts the same entries.
	 */
	protected Vector diagnostics = new Vector();
	protected Vector internals = new Vector();
	protected Vector errors = new Vector();
	protected Vector warnings = new Vector();
	protected Vector notes = new Vector();

	public long total = 0;
	public long internal_total = 0;
	public long error_total = 0;
	public long warning_total = 0;
	public long note_total = 0;

	protected Diagnostic[] diagnosticsArray;
	protected Internal[] internalsArray;
	protected Error[] errorsArray;
	protected Warning[] warningsArray;
	protected Note[] notesArray;

	/**
	 * Double dispatch: the diagnostic calls back the overload for its own class, landing in one of
	 * the kind-specific methods below.
	 */
	public void report(Diagnostic diagnostic) {
		diagnostic.report(this);
	}

	public void report(Internal internal) {
		diagnosticsArray = null;
		internalsArray = null;
		internals.addElement(internal);
		diagnostics.addElement(internal);
		this.internal_total++;
		this.total++;
	}

	public void report(Error error) {
		diagnosticsArray = null;
		errorsArray = null;
		errors.addElement(error);
		diagnostics.addElement(error);
		this.error_total++;
		this.total++;
	}

	public void report(Warning warning) {
		diagnosticsArray = null;
		warningsArray = null;
		warnings.addElement(warning);
		diagnostics.addElement(warning);
		this.warning_total++;
		this.total++;
	}

	public void report(Note note) {
		diagnosticsArray = null;
		notesArray = null;
		notes.addElement(note);
		diagnostics.addElement(note);
		this.note_total++;
		this.total++;
	}

	/**
	 * Re-reports the other collection kind by kind, so appended entries are grouped as internals,
	 * errors, warnings, then notes rather than in their original interleaved order; totals grow
	 * accordingly.
	 */
	public void add(Diagnostics diagnostics) {

		for (int i = 0; i < diagnostics.internals.size(); i++) {
			report((Internal) diagnostics.internals.elementAt(i));
		}

		for (int i = 0; i < diagnostics.errors.size(); i++) {
			report((Error) diagnostics.errors.elementAt(i));
		}

		for (int i = 0; i < diagnostics.warnings.size(); i++) {
			report((Warning) diagnostics.warnings.elementAt(i));
		}
		for (int i = 0; i < diagnostics.notes.size(); i++) {
			report((Note) diagnostics.notes.elementAt(i));
		}
	}

	/**
	 * The returned array is cached and shared between callers until the next note is reported.
	 */
	public Note[] getNotes() {
		if (notesArray == null) {
			notesArray = new Note[notes.size()];
			notes.copyInto(notesArray);
		}
		return notesArray;
	}

	public Diagnostics getDelegate() {
		return this;
	}

	public Error[] getErrors() {
		if (errorsArray == null) {
			errorsArray = new Error[errors.size()];
			errors.copyInto(errorsArray);
		}
		return errorsArray;
	}

	public Diagnostic[] getDiagnostics() {
		if (diagnosticsArray == null) {
			diagnosticsArray = new Diagnostic[diagnostics.size()];
			diagnostics.copyInto(diagnosticsArray);
		}
		return diagnosticsArray;
	}

	/**
	 * Entries are stored as they arrive, so finishing needs no work here.
	 */
	public void finish() {
	}

	public Warning[] getWarnings() {
		if (warningsArray == null) {
			warningsArray = new Warning[warnings.size()];
			warnings.copyInto(warningsArray);
		}
		return warningsArray;
	}
}
