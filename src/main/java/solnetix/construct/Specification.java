package solnetix.construct;

import com.seldevo.utility.diagnostic.Diagnostic;
import com.seldevo.utility.diagnostic.DiagnosticListener;
import com.seldevo.utility.diagnostic.Diagnostics;
import com.seldevo.utility.diagnostic.Internal;
import com.seldevo.utility.diagnostic.Note;
import com.seldevo.utility.diagnostic.Warning;
import com.seldevo.utility.location.Filepath;
import com.seldevo.utility.location.Location;

import java.util.Vector;

import solnetix.plugin.Visitor;
import solnetix.semantic.Semantic;

/**
  * A specification.
  */

public class Specification
    extends Scoped
    implements DiagnosticListener
{

    /**
     * The filepath of this file. If set to null, no file has yet been
     * opened for reading.
     */
    public Filepath path = null;

    /**
     * Current line.
     */
    public long line = 0;

    // filepaths

    protected Vector filepaths;
    /**
     * Built from filepaths on the first getPaths call.
     */
    protected Filepath[] filepathArray;

    // diagnostics

    public Diagnostics diagnostics;

    // constructor

    /**
     * Construct an empty specification.
     */

    public Specification () {
        // The root has no enclosing scope and sits at level 0.
        super(null);
        level = 0;
        filepaths = new Vector();
        diagnostics = new Diagnostics();
        // Semantic checks send their diagnostics to this specification.
        Semantic.setDiagnosticListener(this);
    }

    // report

    /**
     * Called by solnetix.semantic.Semantic.
     */

    public void report (Diagnostic d) {
        // Passes this listener to the diagnostic, so it can call back one of the typed overloads
        // below.
        d.report(this);
    }

    /**
     * Report an internal error d.
     */

    public void report (Internal d) {
        // The location comes from path and line at report time. The diagnostic goes to the overall
        // list and, once a file is open, to that file's list as well.
        d.location(location());
        diagnostics.report(d);
        if (path != null)
            path.diagnostics.report(d);
    }

    /**
     * Report an error d.
     */

    public void report (com.seldevo.utility.diagnostic.Error d) {
        // Same steps as for internal errors: stamp, record overall, then record per file.
        d.location(location());
        diagnostics.report(d);
        if (path != null)
            path.diagnostics.report(d);
    }

    /**
     * Report a warning w.
     */

    public void report (Warning w) {
        w.location(location());
        diagnostics.report(w);
        if (path != null)
            path.diagnostics.report(w);
    }

    /**
     * Report a note n.
     */

    public void report (Note n) {
        n.location(location());
        diagnostics.report(n);
        if (path != null)
            path.diagnostics.report(n);
    }

    // filepath

    /**
     * Get array of filepaths.
     */

    public Filepath[] getPaths () {
        if ( filepathArray == null ) {
            filepathArray = new Filepath[filepaths.size()];
            filepaths.copyInto(filepathArray);
        }
        return filepathArray;
    }

    /**
     * Get delgated diagnostics.
     */

    public Diagnostics getDelegate () {
        return diagnostics;
    }

    /**
     * Find or create path of file named s.
     */

    public Filepath findOrCreate (java.lang.String s) {
        Filepath filepath     = null;
        boolean  isMember     = false;

        // Linear scan by exact file name that stops at the first match.
        for (int i = 0; i < filepaths.size() && isMember == false; ++i) {
            filepath = (Filepath) filepaths.elementAt(i);
            // Clearing filepath on a mismatch leaves it null after the loop exactly when no name
            // matched.
            if (s.compareTo(filepath.toString()) == 0)
                isMember = true;
            else
                filepath = null;
        }

        if (filepath == null) {
            filepath = new Filepath(s);
            filepaths.addElement(filepath);
            filepathArray = null;

            // Only the first file ever opened sets the specification's empty-named identity at
            // line 1 and becomes primary.
            if (path == null) {
                this.identity("", new Location(filepath, 1));
                filepath.setPrimary();
            }
        }

        // Every call, whether the file was found or created, makes that file current for later
        // reports and location().
        path = filepath;

        return path;
    }

    // predicates

    /**
     * True if specifications is empty.
     */

    public boolean isEmpty () {
        // Counts only declared contents, not files opened.
        return contents.isEmpty();
    }

    // visitation

    /**
     * Accept visitor v.
     */

    public void visit (Visitor v) {
	v.visit (this);
    }

    // finish

    /**
     * Finish scope so it can be checked for consistency.
     */

    public void finish () {}

    // location

    /**
     * Get location of current filepath and line.
     */

    public Location location () {
        // Before any file is opened, path is null and the location carries a null filepath.
        return new Location (path, line);
    }

}
