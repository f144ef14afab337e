/*
 * Checks that XPG, run with command-line options, sends a GET or a POST to a URL and prints the
 * response body to standard output. A local HttpServer on a loopback port echoes the method, the
 * request URI and the body, so each printed result shows exactly what XPG sent. XPG keeps its
 * options, post flag and diagnostics in statics that persist between calls in one JVM, so the
 * helper resets them before every run.
 */
package com.seldevo.xml.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.seldevo.utility.diagnostic.Diagnostic;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;

import com.seldevo.utility.option.Options;

import org.junit.Test;

public class XPGTest
{
	/**
	 * Resets XPG's static options and post flag, parses argv, then captures all that
	 * processURLRequests writes to System.out; carriage returns are dropped so the comparisons
	 * hold on any line separator.
	 */
	private String request(String[] argv) throws Exception
	{
		XPG.options = new Options();
		XPG.post = null;
		XPG.processOptions(argv);
		PrintStream stdout = System.out;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		System.setOut(new PrintStream(body, true));
		try {
			XPG.processURLRequests();
		} finally {
			// Restored in finally so a failing request cannot leave System.out redirected for the
			// assertions and later tests.
			System.setOut(stdout);
		}
		return body.toString().replace("\r", "");
	}

	@Test
	public void getAndPostPrintTheResponseBody() throws Exception
	{
		// Port 0 lets the system pick a free port; the chosen one is read back from getAddress to
		// build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] in = exchange.getRequestBody().readAllBytes();
			byte[] out = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
				+ new String(in).replace("\r", "")).getBytes();
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
		try {
			// Without --url the request goes to the default on this machine, which is a URL.
			request(new String[0]);
			Diagnostic[] ds = XPG.diagnostic().getDiagnostics();
			for (int i = 0; i < ds.length; i++)
				assertFalse(ds[i].toString(), ds[i].toString().contains("MalformedURLException"));
			// Clearing the static diagnostics drops whatever the default-URL run recorded, so the
			// total checked at the end covers only the two requests below.
			XPG.diagnostics = null;

			assertEquals("GET /x\n", request(new String[] {"--url", url}));
			// --data a b puts two lines in the body, so the echo is the request line followed by a
			// and b each on its own line.
			assertEquals("POST /x\na\nb\n", request(new String[] {"--url", url, "--post", "--data", "a", "b"}));
			assertEquals(0, XPG.diagnostic().total);
		} finally {
			server.stop(0);
		}
	}
}
