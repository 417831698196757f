/*
 * Tests UpdateServlet with Mockito mocks for the config, context, request and response, and
 * collects the response body in a StringWriter. setUp writes MasterSidebar.xml into the upload
 * folder and calls init with the mocked config, so each test starts with the servlet initialised
 * and the sidebar loaded once. Requests go through service, which picks doGet or doPost from the
 * mocked getMethod.
 */
package org.braravio.addisonUpdate.core;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.braravio.Addison.Version;
import org.braravio.Addison.VersionInfo;
import org.braravio.wk.core.config.ApplicationState;
import org.junit.Before;
import org.junit.Test;

public class UpdateServletTest {
	private final Path sidebar = Paths.get(ApplicationState.getConfiguration().getUploadDirectory(), "MasterSidebar.xml");
	private final ServletContext context = mock(ServletContext.class);
	private final HttpServletResponse response = mock(HttpServletResponse.class);
	private final StringWriter out = new StringWriter();
	private final UpdateServlet servlet = new UpdateServlet();

	@Before
	public void setUp() throws Exception {
		Files.createDirectories(Paths.get(ApplicationState.getConfiguration().getHomeDirecotry()));
		Files.createDirectories(sidebar.getParent());
		Files.writeString(sidebar, "<sidebar/>");
		ServletConfig config = mock(ServletConfig.class);
		when(config.getServletContext()).thenReturn(context);
		when(response.getWriter()).thenReturn(new PrintWriter(out));
		// init(ServletConfig) keeps the config and then calls the no-argument init, so
		// getServletContext returns the mocked context there.
		servlet.init(config);
	}

	@Test
	public void startLoadsTheSidebarIntoTheContext() {
		verify(context).setAttribute("MasterSidebar", "<sidebar/>");
	}

	@Test
	public void getShowsVersionAndBothTimes() throws Exception {
		servlet.service(request("GET", null), response);

		// \R matches any line break, so the split works whatever separator println writes.
		String[] lines = out.toString().split("\\R");
		assertEquals(3, lines.length);
		assertEquals("Version: " + Version.VersionNumber + " (" + VersionInfo.ShortVersionTag + ")", lines[0]);
		assertEquals("Letzter Aufbau der Basis-Datenbank: " + LastUpdate.getLastInitUpdateTime(), lines[1]);
		assertEquals("Letztes Update: " + LastUpdate.getLastUpdateTime(), lines[2]);
	}

	@Test
	public void updateReloadsTheSidebar() throws Exception {
		Files.writeString(sidebar, "<neu/>");
		servlet.service(request("POST", "update"), response);

		// The earlier call with "<sidebar/>" from setUp does not match this verification, so this
		// checks the reload itself.
		verify(context).setAttribute("MasterSidebar", "<neu/>");
	}

	@Test
	public void unknownActionAnswers400() throws Exception {
		servlet.service(request("POST", "loeschen"), response);

		// "loeschen" matches neither init nor update, so the request must be rejected with 400.
		verify(response).sendError(eq(HttpServletResponse.SC_BAD_REQUEST), anyString());
	}

	private static HttpServletRequest request(String method, String action) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getMethod()).thenReturn(method);
		// For GET the action is null, just as getParameter returns for a parameter that is not
		// sent.
		when(request.getParameter("action")).thenReturn(action);
		return request;
	}
}
