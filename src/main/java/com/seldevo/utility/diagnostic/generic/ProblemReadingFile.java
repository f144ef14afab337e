/*
 * Error with one fixed message line for a failed file read.
 */
package com.seldevo.utility.diagnostic.generic;

import java.io.IOException;

public class ProblemReadingFile extends com.seldevo.utility.diagnostic.Error {
  public ProblemReadingFile(IOException exception) {
    super("Problem reading from file");
  }
}
