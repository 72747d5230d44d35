/*
 * Runs a local HTTP server that records each request's ApplicationContext header and answers a
 * small JSON body, with status 401 for the /401 path, and installs a session handler that counts
 * its calls. The tests check that the web client sends the signed-in context in base64 and returns
 * the body, that a 401 throws JHException and calls the handler only from the validating client,
 * and that no client is handed out before AppSystem has a context.
 */
package com.jh.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.exception.JHException;
import com.jh.util.Base64Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JHHttpClientTest {
	private HttpServer server;
	private final List<String> contexts = new ArrayList<String>();
	private int sessionCalls;

	@Before
	public void setUp() throws Exception {
		AppSystem.getInstance().setContext(RuntimeEnvironment.getApplication());
		// Port 0 lets the system choose a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				contexts.add(ex.getRequestHeaders().getFirst("ApplicationContext"));
				byte[] body = "{\"ok\":true}".getBytes("UTF-8");
				// Status 401 only for that exact path; every other path gets 200 with the same
				// body.
				ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/401") ? 401 : 200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		JHHttpClient.setSessionHandler(new JHHttpClient.SessionInvalideHandler() {
			@Override
			public void process() {
				sessionCalls++;
			}
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
		// The session handler is static on JHHttpClient, so clearing it stops it counting calls
		// from other tests.
		JHHttpClient.setSessionHandler(null);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void postsWithTheSignedInContextAndAnswersTheBody() throws Exception {
		ILoginService.getIntance().login("u1", "13800000000", "Name", "s1");
		assertEquals("{\"ok\":true}", ContextDTO.getWebClient().request(url("/ok"), "{}"));
		// The header decodes from base64 into UTF-8 JSON holding the user id and session id given
		// at login.
		String context = new String(Base64Util.decode(contexts.get(0)), "UTF-8");
		assertTrue(context, context.contains("\"UserId\":\"u1\"") && context.contains("\"SessionId\":\"s1\""));
	}

	@Test
	public void unauthorizedCallsTheSessionHandlerUnlessNotValidatingAndFails() throws Exception {
		try {
			ContextDTO.getWebClient().request(url("/401"), "{}");
			fail();
		} catch (JHException expected) {
		}
		assertEquals(1, sessionCalls);
		try {
			ContextDTO.getNoValidateClient().request(url("/401"), "{}");
			fail();
		} catch (JHException expected) {
		}
		// The no-validate client also fails but leaves the count at 1.
		assertEquals(1, sessionCalls);
	}

	@Test(expected = ContextDTO.UnInitiateException.class)
	public void noClientBeforeTheContextIsSet() throws Exception {
		AppSystem.getInstance().setContext(null);
		ContextDTO.getWebClient();
	}
}
