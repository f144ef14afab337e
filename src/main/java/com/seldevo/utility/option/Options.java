/*
 * Parses command-line arguments into named options, file names and single-character aliases. A
 * caller can then select options by name or prefix and copy them into public fields of an object
 * by reflection. getopt must run after the setAlias calls, since it resolves short switches as it
 * scans. Subsets made by getOptionSet and filterOptionSet share the same Option objects but start
 * with no aliases or files. setClassOptions reports problems to the object itself when it is a
 * DiagnosticListener, otherwise to a fresh Diagnostics that it returns.
 */
package com.seldevo.utility.option;

import com.seldevo.utility.diagnostic.DiagnosticListener;
import com.seldevo.utility.diagnostic.Diagnostics;
import com.seldevo.utility.diagnostic.Note;
import com.seldevo.utility.option.diagnostic.NoArguments;
import com.seldevo.utility.option.diagnostic.NoSuchOption;
import com.seldevo.utility.option.diagnostic.OptionAccess;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

public class Options {
	Vector aliases;
	Vector options;
	Vector files;
	Option[] optionsArray;
	String[] filesArray;

	public Options() {
		aliases = new Vector();
		options = new Vector();
		files = new Vector();

		optionsArray = null;
		filesArray = null;
	}

	/**
	 * Builds a subset view over the given vector; aliases and files stay empty.
	 */
	Options(Vector options) {
		this();
		this.options = options;
	}

	/**
	 * Linear scan where the first alias registered for a character wins; its long name is found or
	 * created, so repeated switches reuse one Option.
	 */
	Option alias(char alias) throws UnrecognizedAliasException {
		for (int i = 0; i < aliases.size(); i++) {
			Alias a = (Alias) aliases.elementAt(i);
			if (a.alias == alias)
				return findOrCreate(a.name);
		}
		throw new UnrecognizedAliasException(alias);
	}

	public Option[] getOptions() {
		if (optionsArray == null) {
			optionsArray = new Option[options.size()];
			options.copyInto(optionsArray);
		}
		return optionsArray;
	}

	/**
	 * Collects every option whose name matches exactly, returning an empty array when none does.
	 */
	public Option[] getOption(String name) {
		Vector result = new Vector();

		for (int i = 0; i < options.size(); i++) {
			Option o = (Option) options.elementAt(i);

			if (o.name.compareTo(name) == 0)
				result.addElement(o);
		}

		Option[] op = new Option[result.size()];
		result.copyInto(op);

		return op;
	}

	/**
	 * Keeps names unique within one Options: getopt reuses an existing entry, so "--out a --out b"
	 * gives one option with args a and b.
	 */
	protected Option findOrCreate(String name) {
		for (int i = 0; i < options.size(); i++) {
			Option no = (Option) options.elementAt(i);

			if (no.name.compareTo(name) == 0)
				return no;
		}

		Option newo = new Option(name);
		options.addElement(newo);

		return newo;
	}

	public Options getOptionSet(String prefix) {
		Vector result = new Vector();

		for (int i = 0; i < options.size(); i++) {
			Option o = (Option) options.elementAt(i);

			if (o.name.startsWith(prefix))
				result.addElement(o);
		}

		return new Options(result);
	}

	/**
	 * Keeps options matching none of the prefixes; an empty prefix array keeps them all, and an
	 * empty-string prefix drops them all.
	 */
	public Options filterOptionSet(String prefixes[]) {
		Vector result = new Vector();

		for (int i = 0; i < options.size(); i++) {
			Option o = (Option) options.elementAt(i);

			boolean skip = false;
			for (int j = 0; j < prefixes.length; j++) {
				if (o.name.startsWith(prefixes[j])) {
					skip = true;
					break;
				}
			}

			if (!skip)
				result.addElement(o);
		}

		return new Options(result);
	}

	public void setAlias(char alias, String name) {
		aliases.addElement(new Alias(alias, name));
	}

	class Alias {
		char alias;
		String name;

		Alias(char alias, String name) {
			this.alias = alias;
			this.name = name;
		}
	}

	public String[] getFiles() {
		if (filesArray == null) {
			filesArray = new String[files.size()];
			files.copyInto(filesArray);
		}
		return filesArray;
	}

	public String[] getFilesByExtension(String extension) {
		Vector matches = new Vector();

		for (int i = 0; i < files.size(); i++) {
			String filename = (String) files.elementAt(i);
			if (filename.endsWith(extension)) {
				matches.addElement(filename);
			}
		}

		String result[] = new String[matches.size()];
		matches.copyInto(result);
		return result;
	}

	public DiagnosticListener setClassOptions(Object object) {
		boolean tell = false;

		DiagnosticListener listener;
		if (object instanceof DiagnosticListener)
			listener = (DiagnosticListener) object;
		else
			listener = new Diagnostics();

		if (tell)
			listener.report(new Note("processing options"));

		Class cl;

		// Passing a Class targets its static fields, since target stays null for those.
		if (object instanceof Class)
			cl = (Class) object;
		else
			cl = object.getClass();

		// For class com.x.My_Tool, toString gives "class com.x.My_Tool", which becomes "My-Tool-"
		// after the dash swap and the cut at the last dot; the "class " strip matters only for a
		// class with no package, where no dot is found.
		String base = cl.toString().replace('_', '-');

		base = base.substring(base.lastIndexOf('.') + 1) + "-";

		if (base.startsWith("class "))
			base = base.substring(6);
		if (tell)
			listener.report(new Note(new String[] { "base", base }));

		Option options[] = getOptions();

		for (int i = 0; i < options.length; i++) {
			Object value = null;
			String field = null;

			try {
				// Option "My-Tool-out-dir" yields field out_dir; a name without the prefix is used
				// whole, so it must match a field name directly.
				field = options[i].getSuffix(base).replace('-', '_');

				if (tell) {
					listener.report(new Note(new String[] { "raw field",
							options[i].name }));
					listener.report(new Note(new String[] { "field", field }));
				}

				// getField only finds public fields, including inherited ones; a missing one is
				// reported as NoSuchOption rather than thrown.
				Field f = cl.getField(field);

				// Final fields are skipped silently.
				if (Modifier.isFinal(f.getModifiers()))
					continue;

				Object target = null;

				if (Modifier.isStatic(f.getModifiers()))
					target = null;
				else
					target = object;

				String args[] = options[i].getArgs();

				Class fieldClass = f.getType();

				// Only the Boolean wrapper type matches here, not primitive boolean; fields of any
				// other type are left untouched without a report.
				if (fieldClass.equals(Boolean.class)) {

					if (tell)
						listener.report(new Note("Getting boolean option"));
					// A flag takes no arguments: given alone it sets true, while with values it
					// reports NoArguments and leaves the field unchanged.
					if (args.length == 0)
						f.set(target, new Boolean(true));
					else
						listener.report(new NoArguments(field));
				} else if (fieldClass
						.equals(String.class)) {
					if (tell)
						listener.report(new Note("Getting string option"));
					// Only the first argument is used; an option given with no arguments sets the
					// empty string.
					if (args.length > 0)
						f.set(target, args[0]);
					else
						f.set(target, "");
				} else if (fieldClass
						.equals(String[].class)) {
					if (tell)
						listener.report(new Note("Getting strings option"));
					// The field receives the option's cached args array itself.
					f.set(target, args);
				}
			} catch (NoSuchFieldException ex) {
				listener.report(new NoSuchOption(field));
			} catch (IllegalAccessException ex) {
				listener.report(new OptionAccess(field));
			}
		}

		// Always called, so a listener object learns that option processing has ended.
		listener.finish();
		return listener;
	}

	/**
	 * Long form "--name" selects a named option, and short form "-abc" resolves each letter
	 * through its alias so the last letter becomes current. Any later bare word is added to the
	 * current option, and only words before the first switch go to files. For example, "x.c -o out
	 * y.c" with alias o puts x.c in files, and out and y.c both become arguments of o.
	 */
	public void getopt(String[] args) throws UnrecognizedAliasException {
		Option currentOption = null;

		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-")) {
				if (args[i].startsWith("--")) {
					currentOption = findOrCreate(args[i].substring(2));
				} else {
					// A lone "-" leaves this loop empty and keeps the current option; an unknown
					// letter throws UnrecognizedAliasException and stops parsing.
					for (int j = 1; j < args[i].length(); j++)
						currentOption = alias(args[i].charAt(j));
				}
			} else {
				if (currentOption == null)
					files.addElement(args[i]);
				else
					currentOption.addArg(args[i]);
			}
		}
	}
}
