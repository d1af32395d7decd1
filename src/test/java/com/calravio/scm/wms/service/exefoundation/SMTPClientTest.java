/*
 * Tests SMTPClient.sendMessage against a Listener that plays one SMTP server session on loopback
 * in the pool thread. The test submits the listener, sends, then reads through the Future the
 * commands and message text the listener heard. The listener's replies decide the path, so a
 * recipient containing "unknown" gets 550 and ends the send with EXEGenericException.
 */
package com.calravio.scm.wms.service.exefoundation;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.TextData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SMTPClientTest
{
	/**
	 * One thread for each test instance runs the listener; stopListener shuts it after each test,
	 * so a listener still waiting on accept does not linger.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();

	/** One SMTP session on 127.0.0.1 (10 s at most): keeps the commands and the message; refuses recipients named unknown. */
	private static final class Listener implements Callable<List<String>>
	{
		final ServerSocket server;

		Listener() throws Exception
		{
			server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			server.setSoTimeout(10000);
		}

		public List<String> call() throws Exception
		{
			List<String> heard = new ArrayList<>();
			try (ServerSocket theServer = server; Socket client = theServer.accept())
			{
				client.setSoTimeout(10000);
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
				Writer out = new OutputStreamWriter(client.getOutputStream(), UTF_8);
				String reply = "220 h9 ready", line;
				while (true)
				{
					out.write(reply + "\r\n");
					out.flush();
					// Each reply is written before the next command is read; the session ends
					// after 221 or when the client closes the connection.
					if (reply.startsWith("221") || (line = in.readLine()) == null)
						return heard;
					heard.add(line);
					reply = line.startsWith("HELO") ? "250-h9 greets you\r\n250 SIZE 10000" : line.equals("QUIT") ? "221 bye"
							: line.contains("unknown") ? "550 no such user" : line.equals("DATA") ? "354 go ahead" : "250 ok";
					if (line.equals("DATA"))
					{
						out.write(reply + "\r\n");
						out.flush();
						StringBuilder message = new StringBuilder();
						// The message runs up to the line holding only "."; a leading dot on other
						// lines is dropped, undoing SMTP dot-stuffing, and "250 queued" is written
						// at the top of the loop.
						while (!(line = in.readLine()).equals("."))
							message.append(line.startsWith(".") ? line.substring(1) : line).append("\n");
						heard.add(message.toString());
						reply = "250 queued";
					}
				}
			}
		}
	}

	@AfterEach
	void stopListener()
	{
		pool.shutdownNow();
	}

	@Test
	void aMessageArrivesWithSenderRecipientsSubjectAndBody() throws Exception
	{
		Listener listener = new Listener();
		Future<List<String>> heard = pool.submit(listener);
		// The arguments are from, to, cc, a fourth address, subject and body; the To text holds
		// two comma-separated addresses.
		new SMTPClient().sendMessage("127.0.0.1", listener.server.getLocalPort(), new TextData("Stock <stock@wh.test>"), new TextData("a@wh.test, b@wh.test"),
				new TextData("c@wh.test"), new TextData("d@wh.test"), new TextData("Cycle count"), new TextData("Count done.\n.5 left"));

		List<String> session = heard.get(10, SECONDS);
		assertTrue(session.get(0).startsWith("HELO "), session.get(0));
		assertEquals(List.of("MAIL FROM:<stock@wh.test>", "RCPT TO:<a@wh.test>", "RCPT TO:<b@wh.test>", "RCPT TO:<c@wh.test>", "RCPT TO:<d@wh.test>", "DATA",
				"From: Stock <stock@wh.test>\nTo: a@wh.test, b@wh.test\nSubject: Cycle count\ncc: c@wh.test\n\nCount done.\n.5 left\n", "QUIT"),
				session.subList(1, session.size()));
	}

	@Test
	void aRefusedRecipientStopsTheMessage() throws Exception
	{
		Listener listener = new Listener();
		Future<List<String>> heard = pool.submit(listener);
		EXEGenericException e = assertThrows(EXEGenericException.class, () -> new SMTPClient().sendMessage("127.0.0.1", listener.server.getLocalPort(),
				new TextData("stock@wh.test"), new TextData("unknown@wh.test"), null, null, new TextData("Cycle count"), new TextData("Count done.")));
		assertTrue(e.getMessage().contains("550"), e.getMessage());
		// The two commands after HELO are MAIL FROM and the refused RCPT TO.
		assertEquals(List.of("MAIL FROM:<stock@wh.test>", "RCPT TO:<unknown@wh.test>"), heard.get(10, SECONDS).subList(1, 3));
	}
}
