/*
 * Writes generated source text to a PrintWriter and decides at the end whether to keep the output
 * file. generate runs initialize, opens the file named by outputFileName, then calls prefix, body
 * and suffix, and commits or backs out according to the delegate's error_total. p, pNoNL and
 * newline all write to the shared output, so they need setOutputFile or setOutput to have set it
 * first.
 */
package bridge.template;

import bridge.common.CodeGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public abstract class SourceWriter extends Pattern 
{

    protected String outputFile;
    public PrintWriter output;

    protected void setOutput(PrintWriter out)
    {
        if (output != null) output.flush();
        output = out;
        // Cleared because a caller-supplied writer has no file behind it, so backout will neither
        // close nor delete anything.
        outputFile = null;
    }

    protected SourceWriter(CodeGenerator delegate)
    {
        super(delegate);
    }

    public void generate()
    {
        // Returns at once only when more than one error is counted. With exactly one, the output
        // is still produced and then settled by the error_total check at the end.
        if (my.getDelegate().error_total > 1) return;

        initialize();
        setOutputFile(outputFileName());

        prefix();
        body();
        suffix();

        if (my.getDelegate().error_total == 0)
            commit();
        else
            backout();
    }

    public void pNoNL(String s)
    {
        output.print(s);
    }

    public void backout()
    {
        // Only a file opened by setOutputFile is closed and deleted; a writer from setOutput, or
        // the null writer from a failed open, is left as is.
        if (outputFile != null)
        {
            output.close();
            new File(outputFile).delete(); 
        }
    }

    public void p(String s)
    {
        output.println(s);
    }

    public void p(String s[])
    {
        for(int i=0; i<s.length; i++) p(s[i]);
    }

    public void commit()
    {
        // Repeats the error check, so a direct call to commit also backs out when errors were
        // counted.
        if (my.getDelegate().error_total < 1)
        {
            flushOutputFile();
            output.close();
        }
        else 
            backout();
    }

    public void newline()
    {
        output.println();
    }

    protected void setOutputFile(String fname)
    {
        if (output != null)
        {
            output.flush();
            output.close();
        }
        
        try
        {
            output = new PrintWriter(new FileOutputStream(fname));
            outputFile = fname;
        }
        catch (IOException e)
        {
            // On failure there is no file to back out, and the text is written nowhere.
            output = new PrintWriter(java.io.Writer.nullWriter());
            outputFile = null;
            my.report(new com.seldevo.utility.diagnostic.Error("Could not open \"" + fname + "\""));
        }
    }

    protected void flushOutputFile()
    {
        output.flush();
    }

}
