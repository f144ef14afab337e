package solnetix.parser;

import java.io.InputStream;
import java.io.Reader;

/**
 * The character stream the parser reads: JavaCC's SimpleCharStream under the name that IDL uses.
 */
public class ASCII_CharStream extends SimpleCharStream
{
  public ASCII_CharStream(InputStream stream, int startline, int startcolumn)
  {
    super(stream, startline, startcolumn);
  }

  public ASCII_CharStream(Reader stream, int startline, int startcolumn)
  {
    super(stream, startline, startcolumn);
  }
}
