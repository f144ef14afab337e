/*
 * Error diagnostic with a fixed preprocessor-failure message, built without a location argument.
 */
package solnetix.diagnostic;

/**
  * Prepocessor failed.
  */

public class PreprocessorFailed extends com.seldevo.utility.diagnostic.Error {

public PreprocessorFailed () {
	super ("Preprocesser failed.");
    }

}
