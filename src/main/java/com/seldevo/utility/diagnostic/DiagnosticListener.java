/*
 * Receiver of diagnostics with one overload per kind; a Diagnostic's own report method picks the
 * overload, getDelegate exposes the collecting Diagnostics, and finish ends reporting.
 */
package com.seldevo.utility.diagnostic;

public interface DiagnosticListener {
	public void report(Diagnostic diagnostic);

	public void report(Internal internalDiagnostic);

	public void report(Error errorDiagnostic);

	public void report(Warning warningDiagnostic);

	public void report(Note noteDiagnostic);

	public Diagnostics getDelegate();

	public void finish();
}
