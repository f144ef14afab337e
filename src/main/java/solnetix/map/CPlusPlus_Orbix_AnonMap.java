/*
 * Builds a C++ name for an IDL type by visiting it and appending fragments to the inherited map
 * string. The static map and name methods each create a fresh visitor, visit the type once and
 * read the accumulated string; name also flattens "::" separators to "_". Basic types append an
 * underscore-prefixed keyword. Typedefs, structures, unions and enumerations append "_" plus their
 * "_"-qualified name, while interfaces, modules, exceptions and enumerators append their
 * "::"-qualified name. Members, parameters, attributes, operations and indexed types defer to
 * their base type, and the generic overloads pass the visitor back to the object itself.
 */
package solnetix.map;

import solnetix.construct.Array;
import solnetix.construct.Attribute;
import solnetix.construct.Case;
import solnetix.construct.Constant;
import solnetix.construct.Contained;
import solnetix.construct.Container;
import solnetix.construct.Enumeration;
import solnetix.construct.Enumerator;
import solnetix.construct.Indexed;
import solnetix.construct.Interface;
import solnetix.construct.Member;
import solnetix.construct.Module;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.construct.Scoped;
import solnetix.construct.Sequence;
import solnetix.construct.Specification;
import solnetix.construct.Structure;
import solnetix.construct.Typedef;
import solnetix.construct.Union;
import solnetix.literal.Default;
import solnetix.literal.Literal;
import solnetix.type.Any;
import solnetix.type.Char;
import solnetix.type.Octet;
import solnetix.type.SignedLong;
import solnetix.type.SignedShort;
import solnetix.type.Type;
import solnetix.type.UnsignedLong;
import solnetix.type.UnsignedShort;

public class CPlusPlus_Orbix_AnonMap extends Map {
  /**
   * A new visitor is needed per call because map only ever grows, so a reused instance would
   * concatenate earlier results.
   */
  public static String map (Type t) {
    CPlusPlus_Orbix_AnonMap visitor = new CPlusPlus_Orbix_AnonMap();
    visitor.visit(t);
    return visitor.map;
  }

  public void visit(UnsignedShort type) {
    map += "_unsigned_short";
  }

  public void visit(solnetix.type.Void type) {
    map += "_void";
  }

  /**
   * Passes this visitor back to the object, which then selects the overload for its own class.
   */
  public void visit(Contained type) {
    type.visit(this);
  }

  /**
   * Cases, constants and most literals append nothing, so they contribute an empty fragment.
   */
  public void visit(Case type) {}

  public void visit(Constant type) {}

  public void visit(Enumerator type) {
    map += type.qualified("::");
  }

  public void visit(solnetix.construct.Exception type) {
    map += type.qualified("::");
  }

  public void visit(Member type) {
    type.base.visit(this);
  }

  public void visit(Parameter type) {
    type.base.visit(this);
  }

  public void visit(Typedef type) {
    map += "_" + type.qualified("_");
  }

  public void visit(Indexed type) {
    type.base.visit(this);
  }

  /**
   * The base name comes first, then one bracketed index per dimension; a short array with indices
   * 3 and 4 gives "_short[3][4]".
   */
  public void visit(Array type) {
    type.base.visit(this);
    for (int i = 0; i < type.getIndices().length; i ++)
      map += "[" + type.getIndices()[i].toString() + "]";
  }

  public void visit(Container type) {
    type.visit(this);
  }

  public void visit(Enumeration type) {
    map += "_" + type.qualified("_");
  }

  public void visit(Scoped type) {
    type.visit(this);
  }

  public void visit(Attribute type) {
    type.base.visit(this);
  }

  public void visit(Interface type) {
    map += type.qualified("::");
  }

  public void visit(Module type) {
    map += type.qualified("::");
  }

  public void visit(Operation type) {
    type.base.visit(this);
  }

  public void visit(Specification type) {
    map += "";
  }

  public void visit(Sequence type) {
    // The prefix is written before the element type, so a sequence of long yields
    // "_IDL_SEQUENCE_long".
    map += "_IDL_SEQUENCE";
    type.base.visit(this);
  }

  public void visit(solnetix.construct.String type) {
    map += "_string";
  }

  public void visit(Structure type) {
    map += "_" + type.qualified("_");
  }

  public void visit(Union type) {
    map += "_" + type.qualified("_"); 
  }

  public void visit(Literal type) {
    type.visit(this);
  }

  public void visit(solnetix.literal.Boolean type) {}

  public void visit(solnetix.literal.Char type) {}

  public void visit(Default type) {
    map += "_default";
  }

  public void visit(solnetix.literal.Enumerator type) {
    // C++ enumerators live in the enumeration's enclosing scope: RED of E in module M gives "M::RED".
    map += type.enumerator.qualified("::");
  }

  public void visit(solnetix.literal.Float type) {}

  public void visit(solnetix.literal.Integer type) {}

  public void visit(solnetix.literal.String type) {}

  public void visit(Type type) {
    type.visit(this);
  }

  public void visit(Any type) {
    map += "_any";
  }

  public void visit(solnetix.type.Boolean type) {
   map += "_boolean";
  }

  public void visit(Char type) {
  map += "_char";
  }

  public void visit(solnetix.type.Double type) {
  map += "_double";
  }

  public void visit(solnetix.type.Float type) {
  map += "_float";
  }

  /**
   * Object types append nothing, leaving the result empty when visited alone.
   */
  public void visit(solnetix.type.Object type) {}

  public void visit(Octet type) {
    map += "_octet";
  }

  public void visit(SignedLong type) {
  map += "_long";
  }

  public void visit(SignedShort type) {
  map += "_short";
  }

  public void visit(UnsignedLong type) {
  map += "_unsigned_long";
  }

  public void generate() {}

  public void help() {}

  /**
   * Reuses the visit result, then rewrites separators so the name is a single identifier.
   */
  public static String name(Type t) {
    CPlusPlus_Orbix_AnonMap tm = new CPlusPlus_Orbix_AnonMap();
    tm.visit(t);
    String s = new String();
    // Each "::" separator becomes a single underscore.
    for (int i = 0; i < tm.map.length(); i++)
      if (tm.map.charAt(i) == ':') {
        // The extra i++ skips the second colon of "::", so "M::I" becomes "M_I" rather than
        // "M__I".
        s += "_";
        i++;
      }
      else
        s += tm.map.charAt(i);
    return s;
  }

  /**
   * map starts as an empty string so the first += appends onto it instead of onto null.
   */
  public CPlusPlus_Orbix_AnonMap () {
    this.map = new String();
  }
}
