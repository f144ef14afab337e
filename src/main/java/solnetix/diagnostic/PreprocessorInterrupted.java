/*
 * Internal diagnostic, not an ordinary error, with a fixed interruption message and no location
 * argument.
 */
package solnetix.diagnostic;

import com.seldevo.utility.diagnostic.Internal;

/**
  * Prepocessor interrupted.
  */

public class PreprocessorInterrupted extends Internal {

public PreprocessorInterrupted () {
	super ("Preprocessor interrupted.");
    }

}
