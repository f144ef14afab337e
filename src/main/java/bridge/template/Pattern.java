package bridge.template;

import bridge.common.CodeGenerator;

import com.seldevo.utility.diagnostic.Note;

/**
 * Parent pattern for generic subtype behavior
 *
 * generate() runs initialize, prefix, body, suffix and commit in turn.
 *
 * Pattern types defined here: None, Skip and Hand(-crafted).
 *
 */
public abstract class Pattern
{
	public CodeGenerator my;

	public String Template,
				  template;

	/**
	 * extension defines the output filetype extension
	 *
	 */
	protected String extension;

	/**
	 * Name of the generated output file (defaults to Name plus extension)
	 */
	 String filename;

	/**
	 * The source lines being generated
	 */
	public String[] source;

	/**
	 * Initialize functionality and defaults that are common to derived class hierarchy
	 */
	protected void initialize()
	{
		// Defaults apply only to names not already set; subclasses call this first and then
		// overwrite them.
		if (Template == null) Template = getClass().getName();
		if (template == null) template = Template.toLowerCase();
 	
		// Computed once from extension, so extension must be set before generate(); a filename
		// assigned earlier is kept.
		if (filename == null) {
			filename = my.Name + extension;
		}
	}

	/**
	 * Allocator (convenient for derivation chaining)
	 */
	protected Pattern() {}

	/**
	 * Allocator
	 */
	Pattern(CodeGenerator generator) {
		my = generator;
		// Default output extension; subclasses replace it after calling this constructor.
		extension = ".out";
	}

	/**
	 * Generate the code file defined by this pattern initializing
	 * base and own derived classes,
	 * prefix, collect body data structure and
	 * shared suffix processing.
	 */
	public void generate()
	{
		// stop once the delegate has reported more than one error
		if ( my.getDelegate().error_total > 1 )
		{
			return;
		}
		// initialize() must come first because prefix() reads filename through outputFileName();
		// commit() runs only after the whole file has been emitted.
		initialize();
		prefix();
		body();
		suffix();
		commit();
	}

	/**
	 * Specific pattern dependent code generation
	 */
	protected abstract void body();


	/**
	 * Abort abnormally per specific pattern.  No actual implementation in
	 * parent.
	 */
	public void backout() { }

	/**
	 * Commit processing per specific pattern type.  No actual implementation
	 * in parent.
	 */
	public void commit() { }

	/**
	 * Produce file prefix following generic conventions
	 */
	protected abstract void prefix();

	/**
	 * Shared suffix processing
	 */
	protected abstract void suffix();

	/**
	 * Produce derived class specific filename
	 */
	protected String outputFileName()
	{
		return filename;
	}

	/**
	 * The unimplemented, empty pattern
	 */
	public static class None extends Pattern
	{ public None(CodeGenerator generator) { super(generator); }

		/**
		 * Do not implement or even skip, merely report
		 */
		public void generate()
		{ my.report(new com.seldevo.utility.diagnostic.Error("generation pattern not implemented")); }

		/**
		 * Do nothing in here
		 */
		protected void body() { }

		/**
		 * Do nothing here
		 */
		protected void prefix() { }

		/**
		 * Do nothing here
		 */
		protected void suffix() { }
	};

	/**
	 * Pattern that only reports it is skipped
	 */
	public static final class Skip extends None
	{ public Skip(CodeGenerator generator) { super(generator); }

		/**
		 * Skip elements that are not implemented by the generator, log message
		 */
		public void generate()
		{ my.report(new Note("skipping")); }
	};

	/**
	 * Pattern for hand-written files that are not generated
	 */
	public static final class Hand extends None
	{ public Hand(CodeGenerator generator) { super(generator); }

		/**
		 * Skip elements that IPG does not implement, but by policy
		 * hand-crafts and maintains.
		 */
		public void generate()
		{ my.report(new Note("hand-crafted text")); }

	};

}
