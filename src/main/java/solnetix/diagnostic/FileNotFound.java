package solnetix.diagnostic;

import java.io.FileNotFoundException;

/**
  * File not found.
  */

public class FileNotFound extends com.seldevo.utility.diagnostic.Error {

    /**
     * Could not find file.
     */

    public FileNotFound (FileNotFoundException e) {
        // Fixed message with no location attached.
        super("File not found.");
    }

}
