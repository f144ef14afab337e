/*
 * Reads an IDL-style specification from a character stream, builds a tree of modules, interfaces,
 * structs, unions, enums, constants, typedefs, exceptions and operations, and runs semantic checks
 * on each construct as it is completed. Problems are reported as diagnostics against the
 * Specification held in the static spec field. specification() creates spec and must run before
 * any other production, because report(), location(), global() and the constructs built with
 * spec.path and spec.line all read it. Each production peeks one token through jj_ntk and advances
 * with jj_consume_token. Constant expressions are evaluated during the parse by casting literals
 * to Arithmetic or Expression. The recovery points definition, export, member and case_def report
 * a failure, skip to the next semicolon and let the enclosing loop go on.
 */
package solnetix.parser;

import com.seldevo.utility.diagnostic.Diagnostic;
import com.seldevo.utility.location.Location;

import java.io.InputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import solnetix.construct.Array;
import solnetix.construct.Attribute;
import solnetix.construct.Case;
import solnetix.construct.Constant;
import solnetix.construct.Contained;
import solnetix.construct.Enumerator;
import solnetix.construct.Indexed;
import solnetix.construct.Interface;
import solnetix.construct.Member;
import solnetix.construct.Mode;
import solnetix.construct.Module;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.construct.Scoped;
import solnetix.construct.Sequence;
import solnetix.construct.Specification;
import solnetix.construct.Structure;
import solnetix.construct.Typedef;
import solnetix.construct.Union;
import solnetix.diagnostic.AlreadyDefined;
import solnetix.diagnostic.AmbiguousReference;
import solnetix.diagnostic.ExpectingSemicolon;
import solnetix.diagnostic.ExpressionError;
import solnetix.diagnostic.InterfaceDefined;
import solnetix.diagnostic.ModuleReopened;
import solnetix.diagnostic.ParseError;
import solnetix.diagnostic.ReferenceNotAScope;
import solnetix.diagnostic.ReferenceNotFound;
import solnetix.literal.Arithmetic;
import solnetix.literal.Char;
import solnetix.literal.Default;
import solnetix.literal.Expression;
import solnetix.literal.Literal;
import solnetix.reference.AmbiguousReferenceException;
import solnetix.reference.ComponentMissingException;
import solnetix.reference.NotScopeException;
import solnetix.reference.Reference;
import solnetix.semantic.Collision;
import solnetix.semantic.ConstantCoercion;
import solnetix.semantic.ConstantTypeConstraint;
import solnetix.semantic.ContextString;
import solnetix.semantic.ExceptionReference;
import solnetix.semantic.InParameterOnly;
import solnetix.semantic.InheritanceConstraint;
import solnetix.semantic.Keyword;
import solnetix.semantic.LabelCoercion;
import solnetix.semantic.LiteralReference;
import solnetix.semantic.MemberRequired;
import solnetix.semantic.NoRaises;
import solnetix.semantic.OnewayReturnsVoid;
import solnetix.semantic.PositiveInteger;
import solnetix.semantic.Redefinition;
import solnetix.semantic.StructRecursion;
import solnetix.semantic.TypeReference;
import solnetix.semantic.UnambiguousInheritance;
import solnetix.semantic.UnionRecursion;
import solnetix.semantic.UnionTypeConstraint;
import solnetix.semantic.UniqueException;
import solnetix.semantic.UniqueLabel;
import solnetix.type.Any;
import solnetix.type.Octet;
import solnetix.type.SignedLong;
import solnetix.type.SignedShort;
import solnetix.type.Type;
import solnetix.type.UnsignedLong;
import solnetix.type.UnsignedShort;

public class IDL implements IDLConstants {

  /**
   * A leading underscore is stripped and also turns off the keyword check, so "_module" declares
   * the name "module". The name then goes through the Collision and Redefinition checks before
   * identity binds it to decl at the current location.
   */
  public final static void identifier(Contained decl) throws ParseException {
    Token t;
    String id = null;

    jj_consume_token(IDENTIFIER);
    t = token;
    if (t.image.startsWith("_"))
      id = t.image.substring(1);
    else {
      id = t.image;
      Keyword.check(id);
    }
    Collision.check(decl, id);
    Redefinition.check(decl, id);
    decl.identity(id, location());
  }

/** 
 * If a definition that already exists is a Module, return it.
 * Otherwise, create a new one and return it.
 */

  public final static Module reopen(Scoped scope) throws ParseException {
    Token t;
    String id = null;

    // The token is read here rather than through identifier(), so an existing module can be found
    // by name first. The Collision and Redefinition checks run only when a new module is created.
    jj_consume_token(IDENTIFIER);
    t = token;
    if (t.image.startsWith("_"))
      id = t.image.substring(1);
    else id = t.image;

    Contained decl = null;
    // A null result means the scope holds nothing under the stripped name, which selects the
    // branch that creates a new module.
    decl = scope.safeFind(id);

    Module mod = null;
    if (decl != null) {  // it is a definition that already exists
      try {
        mod = (Module) decl;
        // Reopening is reported, but the existing module is still returned, so module_def parses
        // the new body's definitions into it.
        report(new ModuleReopened(mod, location()));
      }
      catch (ClassCastException e) {
        // The earlier definition's location is passed along with the current one, so the
        // diagnostic can point at both places.
        report(new AlreadyDefined(id, decl.location,
                         "Not previously defined as a module",
                         location()));

        mod = new Module(null); // detached, so it is ignored
      }
    }
    else {  // mod is a new kind of definition
      mod = new Module(scope);
      // As in identifier(), only names written without the underscore prefix are checked against
      // keywords. Here the Redefinition check runs before the Collision check.
      if (!t.image.startsWith("_")) Keyword.check(id);
      Redefinition.check(mod, id);
      Collision.check(mod, id);
      mod.identity(id, location());
    }
    return mod;
  }

  /**
   * Null until specification() assigns it. location() dereferences it, so any production that
   * reports or builds a located construct needs it set first.
   */
  public static Specification spec = null;

  /**
   * Reports a diagnostic against the current specification.
   */
  static void report(Diagnostic diag) throws ParseException {
    diag.report(spec);
  }

  /**
   * Return the current location in the file for error reporting purposes.
   */
  static Location location() throws ParseException {
    return spec.location();
  }

  /**
   * Called when a constant expression can't be evaluated
   */
  static void expression_error(Exception e) throws ParseException {
    // The exception is not inspected. Only the current location is reported, and then the rest of
    // the statement is discarded.
    report(new ExpressionError(location()));
    skip_to_semicolon();
  }

  /**
   * Called for parser issued exceptions
   */
  static void parse_error(ParseException e) throws ParseException {
    // Every expected-token sequence is flattened into one comma-separated string. For sequences
    // [[a], [b, c]] the text is image(a), image(b), image(c). The separator is set only after the
    // first token is written, so there is no leading comma, and sequence boundaries are not
    // marked.
    int[][] seqs = e.expectedTokenSequences;
    String s = new String();
    String sep = "";
    for (int i = 0; i < seqs.length; i++) {
      for (int j = 0; j < seqs[i].length; j++) {
        s = s.concat(sep + e.tokenImage[seqs[i][j]]);
        sep = ", ";
      }
    }

    // currentToken is whatever token held when generateParseException ran, which is the last token
    // consumed before the failing one.
    report(new ParseError(e.currentToken.image, s, location()));
    // After the report, the input is advanced past the next semicolon, so the caller's loop
    // resumes at a fresh statement.
    skip_to_semicolon();
  }

  /**
   * Always consumes at least one token and stops after the first SEMICOLON, or after EOF. Parsing
   * resumes with whatever follows that token.
   */
  static void skip_to_semicolon() throws ParseException {
    Token t;

    do {
      // getNextToken advances without checking the kind and clears jj_ntk, so the next peek reads
      // past the skipped tokens.
      t = getNextToken();
    } while (t.kind != SEMICOLON && t.kind != EOF);
  }

  /*
   * Production: simplex_declarator ( ',' declarator )*
   */
  public final static void compound_declarator(Contained obj) throws ParseException {
    // The type from the first declarator is reused for every later comma-separated name, and each
    // of those names is passed to the same obj. In "long a, b[3]", b receives an array built over
    // long.
    Type type = null;

    type = simplex_declarator(obj);
    label_1:
    while (true) {
      // jj_ntk holds the kind of the next unconsumed token, or -1 when it must be peeked again.
      // Every consume resets it, so each token is peeked at most once.
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case COMMA:
          ;
          break;
        default:
          // Storing jj_gen here marks this choice point as having fallen to its default at the
          // current token. generateParseException later lists that choice point's alternatives if
          // the next consume fails.
          jj_la1[1] = jj_gen;
        break label_1;
      }
      jj_consume_token(COMMA);
      declarator(obj, type);
    }
  }

  /*
   * Production: scoped_name naming a type
   */
  public final static Type typeref(Scoped scope) throws ParseException {
    // Lookup failures are reported here rather than thrown, and the method then returns null. It
    // also returns null when TypeReference.check rejects the type, so callers must accept a null
    // type.
    Reference ref = null;
    Type type = null;

    ref = reference(scope);
    try {
      type = ref.lookup();
      if (!TypeReference.check(type))
        type = null;
    }
    catch (NotScopeException e) { report(new ReferenceNotAScope(e, location())); }
    catch (ComponentMissingException e1) { report(new ReferenceNotFound(e1, location())); }
    catch (AmbiguousReferenceException e2) { report(new AmbiguousReference(e2, location())); }
    return type;
  }

  /*
   * Production: mult_expr ( add_op )*
   */
  public final static Literal add_expr(Scoped scope) throws ParseException {
    // Terms are folded left to right as each add_op combines lit with the next mult_expr. For "1 -
    // 2 - 3" this gives (1 - 2) - 3 = -4.
    Literal lit;
    lit = mult_expr(scope);
    label_20:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case PLUS:
        case MINUS:
          ;
          break;
        default:
          jj_la1[49] = jj_gen;
        break label_20;
      }
      lit = add_op(scope, lit);
    }
    return lit;
  }

  /*
   * Production: identifier [ array ]
   */
  public final static void declarator(Contained obj, Type type) throws ParseException {
    // The name is bound first. If brackets follow, the base type becomes an Array built over type;
    // otherwise type is used unchanged. setBaseType runs in both cases, even when type is null
    // after a failed typeref.
    identifier(obj);
    {
      Type type1 = type;
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case LEFT_BRACKET:
          // Every bracket pair in "x[2][3]" is read by this single array() call, which returns one
          // Array holding both bounds.
          type1 = array(obj, type);
        break;
        default:
          jj_la1[0] = jj_gen;
      }
      obj.setBaseType(type1);
    }
  }

  /*
   * Production: long_type | short_type
   */
  public final static Type integer_type() throws ParseException {
    Type type;
    // A two-token syntactic lookahead is needed because UNSIGNED can start both long_type and
    // short_type. Only the token after it decides which production applies.
    if (jj_2_1(2)) {
      type = long_type();
    }
    else {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case UNSIGNED:
        case SHORT:
          type = short_type();
        break;
        default:
          jj_la1[11] = jj_gen;
          // A real token never has kind -1, so this consume always fails. It throws the detailed
          // ParseException that lists the alternatives recorded by the choice points.
          jj_consume_token(-1);
          throw new ParseException();
      }
    }
    return type;
  }

  /*
   * Production: typeref | base_type | template_type
   */
  public final static Type simple_type(Scoped scope) throws ParseException {
    // The first token picks the branch. A name or a leading SCOPE means a named type, a built-in
    // keyword means base_type, and SEQUENCE or STRING means template_type.
    Type type;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case SCOPE:
      case IDENTIFIER:
        type = typeref(scope);
      break;
      case FLOAT:
      case DOUBLE:
      case LONG:
      case UNSIGNED:
      case SHORT:
      case CHAR:
      case BOOLEAN:
      case OCTET:
      case ANY:
      case OBJECT:
        type = base_type();
      break;
      case SEQUENCE:
      case STRING:
        type = template_type(scope);
      break;
      default:
        jj_la1[6] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    return type;
  }

  /*
   * Production: sequence_type | string_type
   */
  public final static Indexed template_type(Scoped scope) throws ParseException {
    Indexed obj;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case SEQUENCE:
        obj = sequence_type(scope);
      break;
      case STRING:
        obj = string_type(scope);
      break;
      default:
        jj_la1[8] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    return obj;
  }

  public final static Sequence sequence_type(Scoped scope) throws ParseException {
    // The Sequence records spec.path and spec.line before SEQUENCE is consumed. Its element type
    // is parsed in seq.parent and attached only after the closing GREATER.
    Sequence seq = new Sequence(scope, spec.path, spec.line);
    Type type = null;

    jj_consume_token(SEQUENCE);
    jj_consume_token(LESS);
    type = simple_type(seq.parent);
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case COMMA:
        // A comma after the element type introduces an optional bound. Without one, the sequence
        // gets no index from this production.
        sequence_limit(seq);
      break;
      default:
        jj_la1[41] = jj_gen;
    }
    jj_consume_token(GREATER);
    seq.setBaseType(type);
    return seq;
  }

  public final static void sequence_limit(Sequence seq) throws ParseException {
    jj_consume_token(COMMA);
    // The bound is evaluated as a constant expression in the sequence's parent scope and is
    // accepted only if PositiveInteger.check passes.
    index(seq);
  }

  /*
   * Production: FLOAT | DOUBLE
   */
  public final static Type floating_pt_type() throws ParseException {
    Type type;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case FLOAT:
        jj_consume_token(FLOAT);
        // Floating types return shared builtin instances rather than new objects, as every other
        // base type here does.
        type = solnetix.type.Float.builtin ;
      break;
      case DOUBLE:
        jj_consume_token(DOUBLE);
        type = solnetix.type.Double.builtin ;
      break;
      default:
        jj_la1[10] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    return type;
  }

/**
 * Production: [ UNSIGNED ] SHORT
 */
  public final static Type short_type() throws ParseException {
    Type type = SignedShort.builtin ;  // signed unless UNSIGNED precedes
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case UNSIGNED:
        // unsigned_short consumes only UNSIGNED. SHORT is consumed afterwards in both the signed
        // and unsigned paths.
        type = unsigned_short();
      break;
      default:
        jj_la1[13] = jj_gen;
    }
    jj_consume_token(SHORT);
    return type;
  }

  public final static UnsignedShort unsigned_short() throws ParseException {
    jj_consume_token(UNSIGNED);
    return UnsignedShort.builtin;
  }

  /*
   * Production: [ UNSIGNED ] LONG
   */
  public final static Type long_type() throws ParseException {
    Type type = SignedLong.builtin;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case UNSIGNED:
        type = unsigned_long();
      break;
      default:
        jj_la1[12] = jj_gen;
    }
    // LONG is consumed in both paths, after the optional UNSIGNED prefix has chosen the builtin.
    jj_consume_token(LONG);
    return type;
  }

  public final static UnsignedLong unsigned_long() throws ParseException {
    jj_consume_token(UNSIGNED);
    return UnsignedLong.builtin;
  }

  public final static solnetix.type.Char char_type() throws ParseException {
    jj_consume_token(CHAR);
    return solnetix.type.Char.builtin;
  }

  public final static solnetix.type.Boolean boolean_type() throws ParseException {
    jj_consume_token(BOOLEAN);
    return solnetix.type.Boolean.builtin;
  }

  /*
   * Production: OCTET
   */
  public final static Octet octet_type() throws ParseException {
    Octet type;
    jj_consume_token(OCTET);
    type = Octet.builtin;
    return type;
  }

  /*
   * Production: ANY
   */
  public final static Any any_type() throws ParseException {
    Any type;
    jj_consume_token(ANY);
    type = Any.builtin;
    return type;
  }

  /*
   * Production: OBJECT_T
   */
  public final static solnetix.type.Object object_type() throws ParseException {
    solnetix.type.Object type;
    jj_consume_token(OBJECT);
    type = solnetix.type.Object.builtin;
    return type;
  }

  /**
   * The operand is a primary_expr, not another unary_expr, so only one prefix operator is
   * accepted. In "- -1" the second MINUS reaches the default branch of primary_expr and throws a
   * ParseException. "-5" negates the Integer 5.
   */
  public final static Literal unary_expr(Scoped scope) throws ParseException {
    Literal expr;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case SCOPE:
      case LEFT_PAREN:
      case TRUE:
      case FALSE:
      case IDENTIFIER:
      case OCTAL_LITERAL:
      case DECIMAL_LITERAL:
      case HEX_LITERAL:
      case FLOATING_POINT_LITERAL:
      case EXPONENT_LITERAL:
      case EMPTY_STRING:
      case CHARACTER_LITERAL:
      case STRING_LITERAL:
        expr = primary_expr(scope);
      break;
      // PLUS leaves the operand unchanged, MINUS negates it and TILDE complements it. An
      // operand without that operation fails the cast and becomes an expression error.
      case PLUS:
        jj_consume_token(PLUS);
        expr = primary_expr(scope);
      break;
      case MINUS:
        jj_consume_token(MINUS);
        expr = ((Arithmetic) primary_expr(scope)).negate();
      break;
      case TILDE:
        jj_consume_token(TILDE);
        expr = ((Expression) primary_expr(scope)).complement();
      break;
      default:
        jj_la1[53] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    return expr;
  }

  /**
   * Parentheses restart the whole chain at const_expr, which lets "(1 + 2) * 3" evaluate the sum
   * first and give 9. A name or leading SCOPE is read as a reference to a constant.
   */
  public final static Literal primary_expr(Scoped decl) throws ParseException {
    Literal lit;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case SCOPE:
      case IDENTIFIER:
        lit = litref(decl);
      break;
      case LEFT_PAREN:
        jj_consume_token(LEFT_PAREN);
        lit = const_expr(decl);
        jj_consume_token(RIGHT_PAREN);
      break;
      case TRUE:
      case FALSE:
      case OCTAL_LITERAL:
      case DECIMAL_LITERAL:
      case HEX_LITERAL:
      case FLOATING_POINT_LITERAL:
      case EXPONENT_LITERAL:
      case EMPTY_STRING:
      case CHARACTER_LITERAL:
      case STRING_LITERAL:
        lit = literal();
      break;
      default:
        jj_la1[54] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    return lit;
  }

  /**
   * Returns the literal held by a named constant. Lookup failures are reported and give null, as
   * does a reference that LiteralReference.check rejects. A null left operand later makes the
   * operator call throw NullPointerException.
   */
  public final static Literal litref(Scoped scope) throws ParseException {
    Reference ref = null;
    Literal lit = null;
    Type type = null;

    ref = reference(scope);
    try {
      type = ref.lookup();
      if (LiteralReference.check(type)) {
        // The cast follows a successful LiteralReference check, which is the condition that makes
        // the cast to the reference Literal type valid here.
        solnetix.reference.Literal l1 = (solnetix.reference.Literal) type;
        lit = l1.getLiteral();
      }
    }
    catch (NotScopeException e) { report(new ReferenceNotAScope(e, location())); }
    catch (ComponentMissingException e1) { report(new ReferenceNotFound(e1, location())); }
    catch (AmbiguousReferenceException e2) { report(new AmbiguousReference(e2, location())); }
    return lit;
  }

  public final static solnetix.literal.Boolean boolean_literal() throws ParseException {
    // Starts as true, so only the FALSE branch needs to change it.
    boolean flag = true;

    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case TRUE:
        jj_consume_token(TRUE);
      break;
      case FALSE:
        jj_consume_token(FALSE);
        flag = false;
      break;
      default:
        jj_la1[56] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    return new solnetix.literal.Boolean(flag);
  }

  /**
   * OCTAL_LITERAL drops its leading 0 and is parsed in base 8; HEX_LITERAL drops its 0x and is
   * parsed in base 16. A value outside the long range throws NumberFormatException, which none of the
   * recovery points catch.
   */
  public final static solnetix.literal.Integer integer_literal() throws ParseException {
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case OCTAL_LITERAL:
        jj_consume_token(OCTAL_LITERAL);
        // "017" loses its leading 0, and "17" parsed in base 8 gives 15.
        return new solnetix.literal.Integer(Long.parseLong(token.image.toString().substring(1), 8));
      case DECIMAL_LITERAL:
        jj_consume_token(DECIMAL_LITERAL);
        return new solnetix.literal.Integer(Long.parseLong(token.image.toString()));
      case HEX_LITERAL:
        jj_consume_token(HEX_LITERAL);
      break;
      default:
        jj_la1[57] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    // The HEX_LITERAL case breaks out of the switch, and token still holds the consumed token. For
    // "0x1F", "1F" parsed in base 16 gives 31.
    return new solnetix.literal.Integer(Long.parseLong(token.image.toString().substring(2), 16));
  }

  public final static solnetix.literal.Float floating_pt_literal() throws ParseException {
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case EXPONENT_LITERAL:
        jj_consume_token(EXPONENT_LITERAL);
      break;
      case FLOATING_POINT_LITERAL:
        jj_consume_token(FLOATING_POINT_LITERAL);
      break;
      default:
        jj_la1[60] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    // Both floating token kinds go through Double.valueOf. "1.5e3" gives 1500.0.
    return new solnetix.literal.Float(Double.valueOf(token.image.toString()));
  }

  /**
   * Adjacent string fragments are concatenated into one literal. Only STRING_LITERAL fragments
   * contribute text; EMPTY_STRING fragments are consumed without adding anything.
   */
  public final static solnetix.literal.String string_literal() throws ParseException {
    solnetix.literal.String str = new solnetix.literal.String();
    label_39:
    while (true) {
      // The first fragment is parsed unconditionally, so a string literal always has at least one
      // fragment. The switch only decides whether another fragment follows.
      string_fragment(str);
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case EMPTY_STRING:
        case STRING_LITERAL:
          ;
          break;
        default:
          jj_la1[58] = jj_gen;
        break label_39;
      }
    }
    return str;
  }

  public final static void string_fragment(solnetix.literal.String str) throws ParseException {
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case STRING_LITERAL:
        jj_consume_token(STRING_LITERAL);
        // The raw token image is appended as scanned, with no further processing here.
        str.append(token.image);
      break;
      case EMPTY_STRING:
        jj_consume_token(EMPTY_STRING);
      break;
      default:
        jj_la1[59] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  public final static Char character_literal() throws ParseException {
    jj_consume_token(CHARACTER_LITERAL);
    // The Char literal is built from the raw token image.
    return new Char(token.image);
  }

  public final static void positive_const(Indexed obj) throws ParseException {
    Literal lit = null;

    // The bound is evaluated in obj.parent, the scope that encloses the indexed construct, so
    // named constants resolve there.
    lit = const_expr(obj.parent);
    // index is called only when the check passes. The cast to Integer relies on that check; a
    // literal 4 gives index(4).
    if (PositiveInteger.check(lit, location()))
      obj.index(((solnetix.literal.Integer) lit).value);
  }

/*
 * Production: positive_const
 */ 
  public final static void index(Indexed obj) throws ParseException {
    positive_const(obj);
  }

  public final static solnetix.construct.String string_limit(Scoped scope) throws ParseException {
    // Each bounded string is a new construct recorded at the current path and line. The unbounded
    // form shares solnetix.construct.String.builtin instead.
    solnetix.construct.String str = new solnetix.construct.String(scope, spec.path, spec.line);

    jj_consume_token(LESS);
    index(str);
    jj_consume_token(GREATER);
    return str;
  }

  public final static Structure struct_def(Scoped scope) throws ParseException {
    // The member loop continues while the next token can start a type_spec. An empty body is
    // accepted by the grammar and left to MemberRequired to judge.
    Structure s = new Structure(scope);

    jj_consume_token(STRUCT);
    identifier(s);
    jj_consume_token(LEFT_BRACE);
    label_9:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case SCOPE:
        case FLOAT:
        case DOUBLE:
        case LONG:
        case UNSIGNED:
        case SHORT:
        case CHAR:
        case BOOLEAN:
        case OCTET:
        case ANY:
        case OBJECT:
        case STRUCT:
        case UNION:
        case ENUM:
        case SEQUENCE:
        case STRING:
        case IDENTIFIER:
          ;
        break;
        default:
          jj_la1[35] = jj_gen;
        break label_9;
      }
      // Each member recovers on its own, so an error inside one member skips to its semicolon and
      // the loop tries the next member.
      member(s);
    }
    jj_consume_token(RIGHT_BRACE);
    semicolon();

        // Both checks run after every member is attached and after semicolon(). A missing
        // semicolon is only reported and does not stop them.
        MemberRequired.check(s);
        StructRecursion.check(s);
    return s;
  }

  public final static void type_def(Scoped scope) throws ParseException {
    // One Typedef receives every declarator in the statement through compound_declarator.
    Typedef def = new Typedef(scope);

    jj_consume_token(TYPEDEF);
    compound_declarator(def);
    semicolon();
  }

  public final static Specification specification() throws ParseException {
    // spec is assigned before the first definition because location() and report() read it during
    // parsing.
    spec = new Specification();

    label_1:
    while (true) {
      // One definition is attempted before the loop tests anything, so even an empty input goes
      // through definition and is reported there as a parse error.
      definition(spec);
      // Parsing stops at the first token that cannot start a definition. The tokens after it are
      // not read, and no end-of-input check is made.
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case TYPEDEF:
        case MODULE:
        case INTERFACE:
        case EXCEPTION:
        case STRUCT:
        case UNION:
        case ENUM:
        case CONST:
          ;
        break;
        default:
          jj_la1[14] = jj_gen;
        break label_1;
      }
    }
    // finish runs only once, after the last top-level definition.
    spec.finish();
    return spec;
  }

  public final static Literal or_expr(Scoped scope) throws ParseException {
    Literal lit;
    // OR has the lowest precedence because each of its operands is an xor_expr. "1 | 2 ^ 3" is 1 |
    // (2 ^ 3) = 1 | 1 = 1.
    lit = xor_expr(scope);
    label_21:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case OR:
          ;
          break;
        default:
          jj_la1[44] = jj_gen;
        break label_21;
      }
      lit = or_op(scope, lit);
    }
    return lit;
  }

  public final static Literal xor_expr(Scoped scope) throws ParseException {
    Literal lit;
    lit = and_expr(scope);
    label_22:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case XOR:
          ;
          break;
        default:
          jj_la1[45] = jj_gen;
        break label_22;
      }
      lit = xor_op(scope, lit);
    }
    return lit;
  }

  public final static Literal and_expr(Scoped scope) throws ParseException {
    Literal lit;
    // The operands are shift expressions, so shifts bind tighter than AND. "6 & 1 << 1" is 6 & 2 =
    // 2.
    lit = shift_expr(scope);
    label_23:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case AND:
          ;
          break;
        default:
          jj_la1[46] = jj_gen;
        break label_23;
      }
      lit = and_op(scope, lit);
    }
    return lit;
  }

  public final static Literal shift_expr(Scoped scope) throws ParseException {
    Literal lit;
    // The shift count is a full add_expr, so "1 << 2 + 1" is 1 << 3 = 8.
    lit = add_expr(scope);
    label_24:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case SHIFT_RIGHT:
        case SHIFT_LEFT:
          ;
          break;
        default:
          jj_la1[47] = jj_gen;
        break label_24;
      }
      lit = shift_op(scope, lit);
    }
    return lit;
  }

  public final static Literal mult_expr(Scoped scope) throws ParseException {
    Literal lit;
    // A unary prefix is applied before multiplication, so "-2 * 3" multiplies the negated 2 by 3,
    // giving -6.
    lit = unary_expr(scope);
    label_25:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case TIMES:
        case DIVIDE:
        case MODULO:
          ;
          break;
        default:
          jj_la1[51] = jj_gen;
        break label_25;
      }
      lit = mult_op(scope, lit);
    }
    return lit;
  }

  /**
   * Precedence comes from the call chain, lowest first: |, ^, &, shifts, + and -, then *, / and %,
   * then unary prefixes, with parentheses restarting the chain here.
   */
  public final static Literal const_expr(Scoped scope) throws ParseException {
    Literal lit;
    lit = or_expr(scope);
    return lit;
  }

  public final static Literal add_op(Scoped scope, Literal lit) throws ParseException {
    Literal term;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case PLUS:
        jj_consume_token(PLUS);
        term = mult_expr(scope);
        // Both additive operators cast the left operand to Arithmetic. A left operand of any other
        // literal kind throws ClassCastException, which the recovery points report as an
        // expression error.
        return ((Arithmetic) lit).add(term);
      case MINUS:
        jj_consume_token(MINUS);
        term = mult_expr(scope);
        return ((Arithmetic) lit).subtract(term);
      default:
        jj_la1[50] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  public final static Literal mult_op(Scoped scope, Literal lit) throws ParseException {
    Literal term;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case TIMES:
        jj_consume_token(TIMES);
        term = unary_expr(scope);
        // The right operand is a unary_expr, so "6 / 2 * 3" folds to (6 / 2) * 3 = 9.
        return ((Arithmetic) lit).multiply(term);
      case DIVIDE:
        jj_consume_token(DIVIDE);
        term = unary_expr(scope);
        return ((Arithmetic) lit).divide(term);
      case MODULO:
        jj_consume_token(MODULO);
        term = unary_expr(scope);
        // Unlike * and /, % casts its left operand to Expression, the same type the bitwise and
        // shift operators use.
        return ((Expression) lit).modulo(term);
      default:
        jj_la1[52] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  public final static Literal or_op(Scoped scope, Literal lit) throws ParseException {
    Literal term;
    // The operator token is consumed here rather than in or_expr's loop. The right side is parsed
    // one level tighter, which keeps repeated | left-associative.
    jj_consume_token(OR);
    term = xor_expr(scope);
    return ((Expression) lit).or(term);
  }

  public final static Literal xor_op(Scoped scope, Literal lit) throws ParseException {
    Literal term;
    jj_consume_token(XOR);
    term = and_expr(scope);
    return ((Expression) lit).xor(term);
  }

  public final static Literal and_op(Scoped scope, Literal lit) throws ParseException {
    Literal term;
    jj_consume_token(AND);
    term = shift_expr(scope);
    return ((Expression) lit).and(term);
  }

  public final static Literal shift_op(Scoped scope, Literal lit) throws ParseException {
    Literal term;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case SHIFT_RIGHT:
        jj_consume_token(SHIFT_RIGHT);
        // Both shift directions cast the left operand to Expression and take a full add_expr as
        // the count.
        term = add_expr(scope);
        return ((Expression) lit).shift_right(term);
      case SHIFT_LEFT:
        jj_consume_token(SHIFT_LEFT);
        term = add_expr(scope);
        return ((Expression) lit).shift_left(term);
      default:
        jj_la1[48] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

/*
 * Production: struct_def | union_def | enum_def
 */
  public final static Type constr_type(Scoped scope) throws ParseException {
    Type type;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case ENUM:
        type = enum_def(scope);
      break;
      case STRUCT:
        type = struct_def(scope);
      break;
      case UNION:
        type = union_def(scope);
      break;
      default:
        jj_la1[7] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    return type;
  }

/*
 * Production: simple_type | constr_type
 */ 
  public final static Type type_spec(Scoped scope) throws ParseException {
    Type type;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case SCOPE:
      case FLOAT:
      case DOUBLE:
      case LONG:
      case UNSIGNED:
      case SHORT:
      case CHAR:
      case BOOLEAN:
      case OCTET:
      case ANY:
      case OBJECT:
      case SEQUENCE:
      case STRING:
      case IDENTIFIER:
        type = simple_type(scope);
      break;
      case STRUCT:
      case UNION:
      case ENUM:
        type = constr_type(scope);
      break;
      default:
        jj_la1[5] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    return type;
  }

/*
 * Production: floating_pt_type | integer_type | char_type |
 *             boolean_type | octet_type | any_type | object_type
 */ 
  public final static Type base_type() throws ParseException {
    Type type;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case FLOAT:
      case DOUBLE:
        type = floating_pt_type();
      break;
      case SHORT:
      case UNSIGNED:
      case LONG:
        type = integer_type();
      break;
      case CHAR:
        type = char_type();
      break;
      case BOOLEAN:
        type = boolean_type();
      break;
      case OCTET:
        type = octet_type();
      break;
      case ANY:
        type = any_type();
      break;
      case OBJECT:
        type = object_type();
      break;
      default:
        jj_la1[9] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    return type;
  }

  public final static void const_type(Constant constant) throws ParseException {
    Type type = null;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case SCOPE:
      case IDENTIFIER:
        type = typeref(constant.parent);
                  // A named type is kept only if ConstantTypeConstraint.check accepts it;
                  // otherwise the constant gets no base type. The keyword types below are set
                  // without any check. Octet, any, object and sequence are not valid constant
                  // types in this switch.
                  if (ConstantTypeConstraint.check(type)) constant.setBaseType(type);
      break;
      case STRING:
        type = string_type(constant.parent);
                 constant.setBaseType(type);
      break;
      case FLOAT:
      case DOUBLE:
        type = floating_pt_type();
                                 constant.setBaseType(type);
      break;
      case LONG:
      case UNSIGNED:
      case SHORT:
        type = integer_type();
                                 constant.setBaseType(type);
      break;
      case CHAR:
        type = char_type();
                                 constant.setBaseType(type);
      break;
      case BOOLEAN:
        type = boolean_type();
                                 constant.setBaseType(type);
      break;
      default:
        jj_la1[43] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  public final static void switch_type(Union union) throws ParseException {
    Type type = null;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case LONG:
      case UNSIGNED:
      case SHORT:
        type = integer_type();
                                  union.setBaseType(type);
      break;
      case CHAR:
        type = char_type();
                                  union.setBaseType(type);
      break;
      case BOOLEAN:
        type = boolean_type();
                                  union.setBaseType(type);
      break;
      case ENUM:
        // The enumeration is defined inline with the union as its scope. enum_type, not enum_def,
        // is used, so no semicolon is expected inside the parentheses.
        type = enum_type(union);
                                union.setBaseType(type);
      break;
      case SCOPE:
      case IDENTIFIER:
        // As in const_type, a named discriminator type is stored only if UnionTypeConstraint.check
        // accepts it.
        type = typeref(union);
                             if (UnionTypeConstraint.check(type)) union.setBaseType(type);
      break;
      default:
        jj_la1[37] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  public final static void readonly(Attribute attr) throws ParseException {
    jj_consume_token(READONLY);
    attr.setMode(Mode.readonly) ;
  }

  public final static void param_mode(Parameter param) throws ParseException {
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case IN:
        jj_consume_token(IN);
        param.setMode(Mode.in);
      break;
      case OUT:
        jj_consume_token(OUT);
        param.setMode(Mode.out);
      break;
      case INOUT:
        jj_consume_token(INOUT);
        param.setMode(Mode.inout);
      break;
      default:
        jj_la1[30] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  public final static void op_type(Operation oper) throws ParseException {
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case VOID:
        jj_consume_token(VOID);
        // VOID is valid only as a return type. param_type has no VOID case, so parameters and
        // attributes cannot use it.
        oper.setBaseType(solnetix.type.Void.builtin);
      break;
      case SCOPE:
      case FLOAT:
      case DOUBLE:
      case LONG:
      case UNSIGNED:
      case SHORT:
      case CHAR:
      case BOOLEAN:
      case OCTET:
      case ANY:
      case OBJECT:
      case STRING:
      case IDENTIFIER:
        // A non-void return type is parsed by the same rule as parameter types, which excludes
        // sequences and constructed types.
        param_type(oper);
      break;
      default:
        jj_la1[29] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  public final static Type simplex_declarator(Contained obj) throws ParseException {
    Type type = null;

    // The type is parsed in the scope that encloses obj and returned, so compound_declarator can
    // reuse it for later names.
    type = type_spec(obj.parent);
    declarator(obj, type);
    return type;
  }

  public final static Interface forward(Scoped scope) throws ParseException {
    Interface iface;
    Token t;
    String id = null;

    jj_consume_token(IDENTIFIER);
    t = token;
    if (t.image.startsWith("_"))
      id = t.image.substring(1);
    else id = t.image;

    Contained decl = null;
    // An interface that already exists under this name is returned as is, so a forward declaration
    // and a later full definition share one Interface object.
    decl = scope.safeFind(id);

    if (decl != null) {  // it is a definition that already exists
      try {
        iface = (Interface) decl;
        // Declaring again an interface whose body has already been parsed is reported, but that
        // interface is still returned to the caller.
        if (iface.defined)
          report(new InterfaceDefined(iface.id, location()));
      }
      catch (ClassCastException e) {
        report(new AlreadyDefined(id, decl.location,
                         "Not a forward declaration",
                         location()));

        // A name that already belongs to a construct of another kind produces a detached Interface
        // with a null scope, so the body that follows is parsed without being placed anywhere.
        iface = new Interface(null);
      }
    }
    else {  // iface is a new kind of definition
      // Only a new interface runs the keyword, Redefinition and Collision checks and receives an
      // identity.
      iface = new Interface(scope);
      if (!t.image.startsWith("_")) Keyword.check(id);
      Redefinition.check(iface, id);
      Collision.check(iface, id);
      iface.identity(id, location());
    }
    return iface;
  }

/**
 * Production: STRING [ string_limit ]
 */

  public final static solnetix.construct.String string_type(Scoped scope) throws ParseException {
    // Starts as the shared unbounded string and is replaced only when a LESS bound follows.
    solnetix.construct.String str = solnetix.construct.String.builtin;

    jj_consume_token(STRING);
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case LESS:
        str = string_limit(scope);
      break;
      default:
        jj_la1[42] = jj_gen;
    }
    return str;
  }

/*
 * Production: boolean_literal | integer_literal |
 *             floating_pt_literal | character_literal |
 *             string_literal
 */
  public final static Literal literal() throws ParseException {
    Literal lit;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case FALSE:
      case TRUE:
        lit = boolean_literal();
      break;
      case OCTAL_LITERAL:
      case DECIMAL_LITERAL:
      case HEX_LITERAL:
        lit = integer_literal();
      break;
      case FLOATING_POINT_LITERAL:
      case EXPONENT_LITERAL:
        lit = floating_pt_literal();
      break;
      case CHARACTER_LITERAL:
        lit = character_literal();
      break;
      case STRING_LITERAL:
      case EMPTY_STRING:
        lit = string_literal();
      break;
      default:
        jj_la1[55] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    return lit;
  }

  public final static solnetix.construct.Enumeration enum_type(Scoped scope) throws ParseException {
    // The grammar requires at least one enumerator. Each COMMA must be followed by another
    // enumerator, so a trailing comma is a parse error.
    solnetix.construct.Enumeration e = new solnetix.construct.Enumeration(scope);

    jj_consume_token(ENUM);
    identifier(e);
    jj_consume_token(LEFT_BRACE);
    enumerator(e);
    label_15:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case COMMA:
          ;
          break;
        default:
          jj_la1[40] = jj_gen;
        break label_15;
      }
      jj_consume_token(COMMA);
      enumerator(e);
    }
    jj_consume_token(RIGHT_BRACE);
    return e;
  }

  public final static void enumerator(solnetix.construct.Enumeration e) throws ParseException {
    // Each enumerator is a new Enumerator constructed with the enumeration and named through
    // identifier(), so it goes through the keyword, collision and redefinition checks.
    identifier(new Enumerator(e));
  }

  public final static void member(Structure obj) throws ParseException {
    // exception_def also passes its Exception here, so solnetix.construct.Exception must be
    // assignable to Structure.
    Member member = new Member(obj);

    // A ParseException is reported and skipped to the next semicolon, and a ClassCastException
    // becomes an expression error. A NullPointerException ends this member with no diagnostic and
    // no skipping.
    try {
      compound_declarator(member);
      semicolon();
    }
    catch (ParseException e1) { parse_error(e1); }
    catch (ClassCastException e2) { expression_error(e2); }
    catch (NullPointerException e) { return; }
  }

  public final static Union union_def(Scoped scope) throws ParseException {
    // At least one case_def is parsed before the loop checks for CASE or DEFAULT_LABEL. After the
    // closing brace, UniqueLabel and UnionRecursion see the complete set of cases.
    Union u = new Union(scope) ;

    jj_consume_token(UNION);
    identifier(u);
    jj_consume_token(SWITCH);
    jj_consume_token(LEFT_PAREN);
    switch_type(u);
    jj_consume_token(RIGHT_PAREN);
    jj_consume_token(LEFT_BRACE);
    label_10:
    while (true) {
      case_def(u);
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case CASE:
        case DEFAULT_LABEL:
          ;
          break;
        default:
          jj_la1[36] = jj_gen;
        break label_10;
      }
    }
    jj_consume_token(RIGHT_BRACE);
    semicolon();

    UniqueLabel.check(u);
    UnionRecursion.check(u);
    return u;
  }

  public final static void case_def(Union u) throws ParseException {
    // One Case collects every label that precedes a single declarator. "case 1: case 2: long x;"
    // gives one Case with two labels.
    Case union_case = new Case(u);

    try {
      case_label(union_case);
      label_8:
      while (true) {
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
          case CASE:
          case DEFAULT_LABEL:
            ;
            break;
          default:
            jj_la1[38] = jj_gen;
          break label_8;
        }
        case_label(union_case);
      }
      simplex_declarator(union_case);
      semicolon();
    }
    catch (ParseException e1) { parse_error(e1); }
    catch (ClassCastException e2) { expression_error(e2); }
    catch (NullPointerException e) { return; }
  }

  public final static void case_label(Case union_case) throws ParseException {
    Literal lit = null;
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case CASE:
        jj_consume_token(CASE);
        // The label expression is evaluated in the union's scope, which is the Case's parent.
        lit = const_expr(union_case.parent);
        jj_consume_token(COLON);
        // The literal is added whatever the coercion check decides. The check only reports.
        LabelCoercion.check(union_case, lit);
        union_case.add(lit);
      break;
      case DEFAULT_LABEL:
        jj_consume_token(DEFAULT_LABEL);
        jj_consume_token(COLON);
        // Every default label is stored as the shared Default.builtin instance.
        union_case.add(Default.builtin) ;
      break;
      default:
        jj_la1[39] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  public final static Array array(Contained decl, Type type) throws ParseException {
    // The Array records the declaring construct, the element type and the current path and line.
    // Each bracket pair adds one bound, so "m[2][3]" calls index with 2 and then with 3.
    Array array = new Array(decl, type, spec.path, spec.line);

    label_12:
    while (true) {
      jj_consume_token(LEFT_BRACKET);
      index(array);
      jj_consume_token(RIGHT_BRACKET);
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case LEFT_BRACKET:
          ;
          break;
        default:
          jj_la1[2] = jj_gen;
        break label_12;
      }
    }
    return array;
  }

  public final static void context(Operation oper) throws ParseException {
    solnetix.literal.String str = null;

    str = string_literal();
    // The string is added after the check whatever its outcome.
    ContextString.check(str);
    oper.add(str);
  }

  public final static void constant_def(Scoped scope) throws ParseException {
    Constant constant = new Constant(scope);
    Literal lit = null;

    jj_consume_token(CONST);
    const_type(constant);
    identifier(constant);
    jj_consume_token(EQUALS);
    // The order is type, name, '=', and then the expression evaluated in the enclosing scope. The
    // coercion check and setLiteral wait until after the semicolon, and setLiteral runs even if
    // the check fails.
    lit = const_expr(scope);
    semicolon();

            ConstantCoercion.check(constant, lit);
            constant.setLiteral(lit);
  }

  public final static void param_def(Operation oper) throws ParseException {
    // A parameter must begin with IN, OUT or INOUT. No default mode is assumed.
    Parameter param = new Parameter(oper);

    param_mode(param);
    param_type(param);
    identifier(param);
  }

  public final static void semicolon() throws ParseException {
    try {
      // A failed consume restores token, so a missing semicolon is reported without consuming
      // anything, and parsing goes on at the unexpected token.
      jj_consume_token(SEMICOLON);
    }
    catch (ParseException e) {
      report(new ExpectingSemicolon(location()));
    }
  }

  public final static void param_type(Contained obj) throws ParseException {
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case SCOPE:
      case IDENTIFIER:
        // A parameter or attribute type is resolved in the scope that encloses obj.
        obj.setBaseType(typeref(obj.parent));
      break;
      case STRING:
        obj.setBaseType(string_type(obj.parent));
      break;
      case FLOAT:
      case DOUBLE:
      case LONG:
      case UNSIGNED:
      case SHORT:
      case CHAR:
      case BOOLEAN:
      case OCTET:
      case ANY:
      case OBJECT:
        obj.setBaseType(base_type());
      break;
      default:
        jj_la1[31] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  public final static solnetix.construct.Enumeration enum_def(Scoped scope) throws ParseException {
    solnetix.construct.Enumeration e = null;

    // enum_def adds the statement's semicolon on top of enum_type, so the same enum_type also
    // serves inline use in switch_type.
    e = enum_type(scope);
    semicolon();
    return e;
  }

  /** Parses one top-level or module-level definition, recovering from errors. */
  public final static void definition(Scoped scope) throws ParseException {
    // Any definition, including those inside modules, recovers on its own. ParseException goes to
    // parse_error, ClassCastException to expression_error, and NullPointerException ends the
    // definition with no report.
    try {
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case MODULE:
        module_def(scope);
      break;
      case INTERFACE:
        interface_def(scope);
      break;
      case TYPEDEF:
        type_def(scope);
      break;
      case EXCEPTION:
        exception_def(scope);
      break;
      case CONST:
        constant_def(scope);
      break;
      case STRUCT:
        struct_def(scope);
      break;
      case UNION:
        union_def(scope);
      break;
      case ENUM:
        enum_def(scope);
      break;
      default:
        jj_la1[15] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    }
    catch (ParseException e1) { parse_error(e1); }
    catch (ClassCastException e2) { expression_error(e2); }
    catch (NullPointerException e) { return; }
  }

  public final static void interface_def(Scoped scope) throws ParseException {
    Interface iface = (Interface) null;

    jj_consume_token(INTERFACE);
    // forward either finds the existing interface of this name or creates one. "interface X;" with
    // no colon or brace stays a forward declaration.
    iface = forward(scope);
    // An inheritance list is accepted only before a body. A colon or brace both lead to full(),
    // which parses the body and marks the interface defined.
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case LEFT_BRACE:
      case COLON:
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
          case COLON:
            jj_consume_token(COLON);
            inherit(iface);
            label_13:
            while (true) {
              switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case COMMA:
                  ;
                  break;
                default:
                  jj_la1[17] = jj_gen;
                break label_13;
              }
              jj_consume_token(COMMA);
              inherit(iface);
            }
          break;
          default:
            jj_la1[18] = jj_gen;
        }
        full(iface);
      break;
      default:
        jj_la1[19] = jj_gen;
    }
    // The inheritance checks run after the semicolon, for forward declarations as well as full
    // definitions.
    semicolon();
    UnambiguousInheritance.check(iface);
    InheritanceConstraint.check(iface);
  }

  /**
   * A leading SCOPE makes the lookup global; further SCOPE tokens separate components. For
   * example, ::A::B gives a global reference with components A and B.
   */
  public final static Reference reference(Scoped scope) throws ParseException {
    // The Reference records the scope to search from and the location of its first token.
    Reference ref = new Reference(scope, location());

    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case SCOPE:
        global(ref);
      break;
      default:
        jj_la1[3] = jj_gen;
    }
    // At least one component is required, so a lone "::" is a parse error.
    component(ref);
    label_42:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case SCOPE:
          ;
          break;
        default:
          jj_la1[4] = jj_gen;
        break label_42;
      }
      jj_consume_token(SCOPE);
      component(ref);
    }
    return ref;
  }

  public final static void global(Reference ref) throws ParseException {
    jj_consume_token(SCOPE);
    // Marks the reference as resolved from the specification root rather than from the enclosing
    // scope.
    ref.setGlobalContext(spec);
  }

  public final static void exception_def(Scoped scope) throws ParseException {
    // Members are parsed as in struct_def, but no MemberRequired or StructRecursion check follows,
    // so an empty exception body passes this production.
    solnetix.construct.Exception e = new solnetix.construct.Exception(scope);

    jj_consume_token(EXCEPTION);
    identifier(e);
    jj_consume_token(LEFT_BRACE);
    label_36:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case SCOPE:
        case FLOAT:
        case DOUBLE:
        case LONG:
        case UNSIGNED:
        case SHORT:
        case CHAR:
        case BOOLEAN:
        case OCTET:
        case ANY:
        case OBJECT:
        case STRUCT:
        case UNION:
        case ENUM:
        case SEQUENCE:
        case STRING:
        case IDENTIFIER:
          ;
        break;
        default:
          jj_la1[34] = jj_gen;
        break label_36;
      }
      member(e);
    }
    jj_consume_token(RIGHT_BRACE);
    semicolon();
  }

  public final static void module_def(Scoped scope) throws ParseException {
    Module module = null;

    jj_consume_token(MODULE);
    // reopen may return an existing module or a detached one. Either way the body below is parsed
    // into whatever it returns.
    module = reopen(scope);
    jj_consume_token(LEFT_BRACE);
    label_3:
    while (true) {
      // Like specification(), the body parses one definition before testing for more, so "module M
      // { };" reports a parse error.
      definition(module);
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case TYPEDEF:
        case MODULE:
        case INTERFACE:
        case EXCEPTION:
        case STRUCT:
        case UNION:
        case ENUM:
        case CONST:
          ;
        break;
        default:
          jj_la1[16] = jj_gen;
        break label_3;
      }
    }
    jj_consume_token(RIGHT_BRACE);
    semicolon();
  }

  public final static void inherit(Interface iface) throws ParseException {
    Type type = null;
    Reference ref = null;

    // Base names are resolved from the interface's own scope, where its enclosing definitions are
    // visible.
    ref = reference(iface);
    try {
      type = ref.lookup();
      // A base that is not an Interface throws ClassCastException. interface_def runs only from
      // definition, which reports that as an expression error and skips to the next semicolon.
      iface.add((Interface) type);
    }
    catch (NotScopeException e) { report(new ReferenceNotAScope(e, location())); }
    catch (ComponentMissingException e1) { report(new ReferenceNotFound(e1, location())); }
    catch (AmbiguousReferenceException e2) { report(new AmbiguousReference(e2, location())); }
  }

  public final static void full(Interface iface) throws ParseException {
    // Exports are parsed until a token that cannot start one. Each export recovers on its own
    // through export().
    jj_consume_token(LEFT_BRACE);
    label_7:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case SCOPE:
        case FLOAT:
        case DOUBLE:
        case LONG:
        case UNSIGNED:
        case SHORT:
        case CHAR:
        case BOOLEAN:
        case OCTET:
        case ANY:
        case OBJECT:
        case TYPEDEF:
        case ONEWAY:
        case VOID:
        case ATTRIBUTE:
        case READONLY:
        case EXCEPTION:
        case STRUCT:
        case UNION:
        case ENUM:
        case STRING:
        case CONST:
        case IDENTIFIER:
          ;
        break;
        default:
          jj_la1[20] = jj_gen;
        break label_7;
      }
      export(iface);
    }
    jj_consume_token(RIGHT_BRACE);
    // Called only after the closing brace, so the defined flag that forward() tests is set once
    // the whole body is read.
    iface.define() ;
  }

  public final static void component(Reference ref) throws ParseException {
    Token t;
    String id = null;

    jj_consume_token(IDENTIFIER);
    t = token;
    if (t.image.startsWith("_"))
      id = t.image.substring(1);
    else id = t.image;

    // Components drop a leading underscore like identifiers do, but they are never checked against
    // keywords.
    ref.add(id);
  }

  public final static void attr_def(Interface iface) throws ParseException {
    // One Attribute receives the mode, the type and every comma-separated name. READONLY is
    // applied before the type is parsed.
    Attribute attr = new Attribute(iface);

    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case READONLY:
        readonly(attr);
      break;
      default:
        jj_la1[32] = jj_gen;
    }
    jj_consume_token(ATTRIBUTE);
    param_type(attr);
    identifier(attr);
    label_28:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
        case COMMA:
          ;
          break;
        default:
          jj_la1[33] = jj_gen;
        break label_28;
      }
      jj_consume_token(COMMA);
      identifier(attr);
    }
    semicolon();
  }

  public final static void raise(Operation oper) throws ParseException {
    Reference ref = null;
    Type type = null;

    ref = reference(oper);
    try {
      type = ref.lookup();
      // The exception is attached only when ExceptionReference.check accepts the resolved type.
      // Lookup failures are reported below.
      if (ExceptionReference.check(type)) oper.add((solnetix.construct.Exception) type);
    }
    catch (NotScopeException e) { report(new ReferenceNotAScope(e, location())); }
    catch (ComponentMissingException e1) { report(new ReferenceNotFound(e1, location())); }
    catch (AmbiguousReferenceException e2) { report(new AmbiguousReference(e2, location())); }
  }

/**
 * Production: type_def | constant_def | exception_def | struct_def |
 *             union_def | enum_def | op_def | attr_def
 */

  public final static void export(Interface iface) throws ParseException {
    // The same three catches as definition() apply to each member of an interface body. Tokens
    // that start a type go to op_def, because attributes start with ATTRIBUTE or READONLY.
    try {
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case TYPEDEF:
        type_def(iface);
      break;
      case CONST:
        constant_def(iface);
      break;
      case EXCEPTION:
        exception_def(iface);
      break;
      case STRUCT:
        struct_def(iface);
      break;
      case UNION:
        union_def(iface);
      break;
      case ENUM:
        enum_def(iface);
      break;
      case SCOPE:
      case FLOAT:
      case DOUBLE:
      case LONG:
      case UNSIGNED:
      case SHORT:
      case CHAR:
      case BOOLEAN:
      case OCTET:
      case ANY:
      case OBJECT:
      case ONEWAY:
      case STRING:
      case VOID:
      case IDENTIFIER:
        op_def(iface);
      break;
      case ATTRIBUTE:
      case READONLY:
        attr_def(iface);
      break;
      default:
        jj_la1[21] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    }
    catch (ParseException e1) { parse_error(e1); }
    catch (ClassCastException e2) { expression_error(e2); }
    catch (NullPointerException e) { return; }
  }

  public final static void op_def(Interface iface) throws ParseException {
    // The fixed order is optional ONEWAY, return type, name, parenthesized parameters, optional
    // RAISES list, optional CONTEXT list, then the semicolon. The parameter list may be empty.
    Operation op = new Operation(iface);

    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case ONEWAY:
        oneway(op);
      break;
      default:
        jj_la1[22] = jj_gen;
    }
    op_type(op);
    identifier(op);
    jj_consume_token(LEFT_PAREN);
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case IN:
      case OUT:
      case INOUT:
        param_def(op);
        label_14:
        while (true) {
          switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case COMMA:
              ;
              break;
            default:
              jj_la1[23] = jj_gen;
            break label_14;
          }
          jj_consume_token(COMMA);
          param_def(op);
        }
      break;
      default:
        jj_la1[24] = jj_gen;
    }
    jj_consume_token(RIGHT_PAREN);
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case RAISES:
        jj_consume_token(RAISES);
        jj_consume_token(LEFT_PAREN);
        raise(op);
        label_30:
        while (true) {
          switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case COMMA:
              ;
              break;
            default:
              jj_la1[25] = jj_gen;
            break label_30;
          }
          jj_consume_token(COMMA);
          raise(op);
        }
        jj_consume_token(RIGHT_PAREN);
      break;
      default:
        jj_la1[26] = jj_gen;
    }
    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
      case CONTEXT:
        jj_consume_token(CONTEXT);
        jj_consume_token(LEFT_PAREN);
        context(op);
        label_31:
        while (true) {
          switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case COMMA:
              ;
              break;
            default:
              jj_la1[27] = jj_gen;
            break label_31;
          }
          jj_consume_token(COMMA);
          context(op);
        }
        jj_consume_token(RIGHT_PAREN);
      break;
      default:
        jj_la1[28] = jj_gen;
    }
    semicolon();

      // The checks depend on the mode. A oneway operation must return void, take only in
      // parameters and raise nothing, while any other operation is checked for duplicate
      // exceptions.
      if (op.mode.isOneWay()) {
        OnewayReturnsVoid.check(op);
        InParameterOnly.check(op);
        NoRaises.check(op);
                   }
                   else UniqueException.check(op);
  }

  public final static void oneway(Operation oper) throws ParseException {
    jj_consume_token(ONEWAY);
    oper.setMode(Mode.oneway) ;
  }

  /**
   * All parser state is static, so a second construction prints a message and throws Error. ReInit
   * is the way to parse another input.
   */
  public IDL(InputStream stream) {
    if (jj_initialized_once) {
      System.out.println("ERROR: Second call to constructor of static parser.  You must");
      System.out.println("       either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    jj_initialized_once = true;
    // Line and column counting start at 1 and 1.
    jj_input_stream = new ASCII_CharStream(stream, 1, 1);
    token_source = new IDLTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // -1 never equals jj_gen, which starts at 0 and only grows, so every one of the 61 choice
    // points starts as untried.
    for (int i = 0; i < 61; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Resets the stream, the token manager and the lookahead bookkeeping without the once-only
   * check. spec is replaced when specification() runs again.
   */
  public static void ReInit(InputStream stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    IDLTokenManager.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 61; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  public IDL(Reader stream) {
    if (jj_initialized_once) {
      System.out.println("ERROR: Second call to constructor of static parser.  You must");
      System.out.println("       either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    jj_initialized_once = true;
    jj_input_stream = new ASCII_CharStream(stream, 1, 1);
    token_source = new IDLTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 61; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  public static void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    IDLTokenManager.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 61; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Same once-only rule, but the token manager is supplied instead of built from a stream.
   */
  public IDL(IDLTokenManager tm) {
    if (jj_initialized_once) {
      System.out.println("ERROR: Second call to constructor of static parser.  You must");
      System.out.println("       either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    jj_initialized_once = true;
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 61; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Unlike the stream variants, this reset is an instance method and leaves jj_input_stream
   * untouched.
   */
  public void ReInit(IDLTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 61; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Advances along the token chain, reusing tokens that lookahead already read. On a match it
   * bumps jj_gen. On a mismatch it restores token, so nothing is consumed, and throws with jj_kind
   * set to the expected kind.
   */
  private static final Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = IDLTokenManager.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      // After more than 100 successful consumes, saved lookahead records whose gen has fallen
      // behind jj_gen drop their first token. Stale token chains are then no longer referenced
      // from here.
      if (++jj_gc > 100) {
        jj_gc = 0;
        for (int i = 0; i < jj_2_rtns.length; i++) {
          JJCalls c = jj_2_rtns[i];
          while (c != null) {
            if (c.gen < jj_gen) c.first = null;
            c = c.next;
          }
        }
      }
      return token;
    }
    // Restoring token means that a caller which catches the exception, as semicolon() does, sees
    // the input unchanged.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Scans up to rtn tokens ahead without consuming any and returns true when they match UNSIGNED?
   * LONG. With rtn 2, "unsigned long" matches and "unsigned short" fails on SHORT. "short" fails
   * because the scan rewinds past the missing UNSIGNED and SHORT is not LONG.
   */
  static private boolean jj_2_1(int rtn) {
    jj_la = rtn;
    jj_lastpos = jj_scanpos = token;
    boolean retval = !jj_3_1();
    jj_save(0, rtn);
    return retval;
  }

  /**
   * Returns true when the scan failed. jj_2_1 negates it into a match result.
   */
  static private boolean jj_3_1() {
    if (jj_3R_24()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Tries an optional UNSIGNED followed by LONG. It returns true on failure, which jj_2_1 inverts
   * into a match result.
   */
  static private boolean jj_3R_24() {
    Token xsp;
    // The starting position is saved so a missing UNSIGNED can be rewound.
    xsp = jj_scanpos;
    // If the optional prefix does not match, the scan position is rewound so LONG is tested
    // against the same token.
    if (jj_3R_25()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(LONG)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  static private boolean jj_3R_25() {
    if (jj_3R_26()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  static private boolean jj_3R_26() {
    // Tests only the token kind. jj_scan_token also moves the scan position forward.
    if (jj_scan_token(UNSIGNED)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Moves the scan one token forward and reads a new token from the token manager once the
   * buffered chain ends. jj_la drops only when the scan reaches a token not scanned before.
   * Returns true on a mismatch.
   */
  static private boolean jj_scan_token(int kind) {
    if (jj_scanpos == jj_lastpos) {
      jj_la--;
      if (jj_scanpos.next == null) {
        jj_lastpos = jj_scanpos = jj_scanpos.next = IDLTokenManager.getNextToken();
      } else {
        jj_lastpos = jj_scanpos = jj_scanpos.next;
      }
    } else {
      jj_scanpos = jj_scanpos.next;
    }
    // During an error rescan, the token's distance from token is counted so jj_add_error_token can
    // place this kind in an expected sequence.
    if (jj_rescan) {
      int i = 0;
      Token tok = token;
      while (tok != null && tok != jj_scanpos) { i++; tok = tok.next; }
      if (tok != null) jj_add_error_token(kind, i);
    }
    return (jj_scanpos.kind != kind);
  }

  /**
   * Set by the first constructor and never cleared, which is what blocks a second construction.
   */
  static private boolean jj_initialized_once = false;
  static public IDLTokenManager token_source;
  static ASCII_CharStream jj_input_stream;
  /**
   * token is the last consumed token, and token.next chains tokens already read ahead. jj_nt is
   * the next token seen by the last peek.
   */
  static public Token token, jj_nt;
  /**
   * Kind of the next token, or -1 when the next peek must read it again.
   */
  static private int jj_ntk;
  /**
   * jj_scanpos is the current position during a syntactic lookahead, and jj_lastpos is the
   * furthest token that scan has reached.
   */
  static private Token jj_scanpos, jj_lastpos;
  /**
   * Remaining token budget for the current syntactic lookahead.
   */
  static private int jj_la;
  static public boolean lookingAhead = false;
  static private boolean jj_semLA;
  /**
   * Counts successful consumes and serves as the timestamp compared with jj_la1 entries and
   * JJCalls.gen.
   */
  static private int jj_gen;
  /**
   * For each of the 61 choice points, the jj_gen at which it last fell to its default branch.
   */
  static final private int[] jj_la1 = new int[61];
  /**
   * Each entry, together with the entry at the same position in jj_la1_1 and jj_la1_2, is a bit
   * set over token kinds 0–31, 32–63 and 64–95 for one choice point. generateParseException turns
   * it into expected kinds.
   */
  static final private int[] jj_la1_0 = new int[] {0x4,0x2,0x4,0x10,0x10,0x7ff0,0x7ff0,0x0,0x0,0x7fe0,0x60,0x300,0x100,0x100,0x98000,0x98000,0x98000,0x2,0x100000,0x120000,0xc600fff0,0xc600fff0,0x2000000,0x2,0x38000000,0x2,0x800000,0x2,0x1000000,0x4007ff0,0x38000000,0x7ff0,0x80000000,0x2,0x7ff0,0x7ff0,0x0,0xf90,0x0,0x0,0x2,0x2,0x0,0xff0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x200010,0x200010,0x0,0x0,0x0,0x0,0x0,0x0,};
  static final private int[] jj_la1_1 = new int[] {0x0,0x0,0x0,0x0,0x0,0x40004c6,0x4000480,0x46,0x480,0x0,0x0,0x0,0x0,0x0,0x847,0x847,0x847,0x0,0x0,0x0,0x4000c47,0x4000c47,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x4000400,0x0,0x4000400,0x0,0x0,0x40004c6,0x40004c6,0x30,0x4000040,0x30,0x30,0x0,0x0,0x100,0x4000400,0x2000,0x4000,0x8000,0x30000,0x30000,0xc0000,0xc0000,0x700000,0x700000,0xff8c0000,0xff000000,0xfb000000,0x3000000,0x38000000,0x0,0x0,0xc0000000,};
  static final private int[] jj_la1_2 = new int[] {0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x49,0x49,0x49,0x0,0x0,0x41,0x41,0x0,};
  /**
   * One record chain, matching the single syntactic lookahead jj_2_1.
   */
  static final private JJCalls[] jj_2_rtns = new JJCalls[1];
  /**
   * True only while jj_rescan_token replays lookaheads to collect expected sequences.
   */
  static private boolean jj_rescan = false;
  /**
   * Consumes since the last cleanup of saved lookahead records.
   */
  static private int jj_gc = 0;

  /**
   * Advances one token with no kind check and bumps jj_gen. skip_to_semicolon relies on it.
   */
  static public Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = IDLTokenManager.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Index 0 is the current token, and higher indices read ahead through the chain, fetching tokens
   * as needed without consuming them.
   */
  static public Token getToken(int index) {
    Token t = lookingAhead ? jj_scanpos : token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = IDLTokenManager.getNextToken();
    }
    return t;
  }

  /**
   * Peeks at token.next, reading it from the token manager if absent, and caches its kind in
   * jj_ntk.
   */
  static private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=IDLTokenManager.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Expected-token sequences gathered for the next ParseException. Duplicates are left out.
   */
  static private Vector jj_expentries = new Vector();
  static private int[] jj_expentry;
  static private int jj_kind = -1;
  /**
   * The sequence being built during a rescan. Positions of 100 or more are ignored.
   */
  static private int[] jj_lasttokens = new int[100];
  static private int jj_endpos;

  /**
   * While positions grow by one, kinds are appended to the buffered sequence. A jump stores the
   * buffered sequence if it is not already present and then truncates the buffer to pos.
   */
  static private void jj_add_error_token(int kind, int pos) {
    if (pos >= 100) return;
    if (pos == jj_endpos + 1) {
      jj_lasttokens[jj_endpos++] = kind;
    } else if (jj_endpos != 0) {
      jj_expentry = new int[jj_endpos];
      for (int i = 0; i < jj_endpos; i++) {
        jj_expentry[i] = jj_lasttokens[i];
      }
      boolean exists = false;
      for (Enumeration e = jj_expentries.elements(); e.hasMoreElements();) {
        int[] oldentry = (int[])(e.nextElement());
        if (oldentry.length == jj_expentry.length) {
          exists = true;
          for (int i = 0; i < jj_expentry.length; i++) {
            if (oldentry[i] != jj_expentry[i]) {
              exists = false;
              break;
            }
          }
          if (exists) break;
        }
      }
      // Sequences are compared element by element, so [a, b] and [a, c] are both kept.
      if (!exists) jj_expentries.addElement(jj_expentry);
      if (pos != 0) jj_lasttokens[(jj_endpos = pos) - 1] = kind;
    }
  }

  /**
   * Gathers every expected kind: jj_kind from the failed consume and each kind of every choice
   * point whose jj_la1 entry equals the current jj_gen. Each becomes a one-token sequence, and
   * rescanned lookaheads then add multi-token sequences.
   */
  static public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[83];
    for (int i = 0; i < 83; i++) {
      la1tokens[i] = false;
    }
    // Resetting jj_kind keeps a later exception from listing this kind again.
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 61; i++) {
      // An equal jj_gen means the choice point fell to its default after the last consume, so its
      // alternatives were valid at the failing token.
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
          if ((jj_la1_2[i] & (1<<j)) != 0) {
            la1tokens[64+j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 83; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    jj_endpos = 0;
    jj_rescan_token();
    // A position of 0 never extends the buffer, so this call stores any sequence left in it
    // without starting a new one.
    jj_add_error_token(0, 0);
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    // token is the last consumed token, which becomes currentToken and is what parse_error quotes.
    return new ParseException(token, exptokseq, tokenImage);
  }

  static final public void enable_tracing() {
  }

  static final public void disable_tracing() {
  }

  /**
   * Replays each saved lookahead that has not expired, from its saved first token and with its
   * saved budget, while jj_rescan makes jj_scan_token record what was expected.
   */
  static private void jj_rescan_token() {
    jj_rescan = true;
    for (int i = 0; i < 1; i++) {
      JJCalls p = jj_2_rtns[i];
      do {
        // A record is live while its gen exceeds jj_gen. Older records are skipped.
        if (p.gen > jj_gen) {
          jj_la = p.arg; jj_lastpos = jj_scanpos = p.first;
          switch (i) {
            case 0: jj_3_1(); break;
          }
        }
        p = p.next;
      } while (p != null);
    }
    jj_rescan = false;
  }

  /**
   * Reuses the first expired record in the chain, or appends a new one when every record is still
   * live.
   */
  static private void jj_save(int index, int xla) {
    JJCalls p = jj_2_rtns[index];
    while (p.gen > jj_gen) {
      if (p.next == null) { p = p.next = new JJCalls(); break; }
      p = p.next;
    }
    // gen is jj_gen plus the tokens the scan actually used. With xla 2, a scan that reached two
    // new tokens leaves jj_la at 0 and gives jj_gen + 2. A scan that failed on the first token
    // leaves jj_la at 1 and gives jj_gen + 1.
    p.gen = jj_gen + xla - jj_la; p.first = token; p.arg = xla;
  }

  /**
   * One saved lookahead attempt: its expiry in consume counts, the token it started after, its
   * token budget, and the next record in the chain.
   */
  static final class JJCalls {
    int gen;
    Token first;
    int arg;
    JJCalls next;
  }
}
