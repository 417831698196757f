/*
 * Exposes the update process over HTTP at /update and shares one Controller between all requests.
 * At startup, ahead of the first request, the servlet creates the Controller and has it load the
 * sidebar into the servlet context. GET answers a three-line plain-text status: the version, then
 * the last base build time, then the last update time. POST runs the base build or the update,
 * chosen by the action parameter. After either action the same status is written back by calling
 * doGet.
 */
package org.braravio.addisonUpdate.core;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.braravio.Addison.Version;
import org.braravio.Addison.VersionInfo;

/**
 * Startet den Controller beim Start des Servers, zeigt per GET den Status und fuehrt per POST
 * mit action=init den Aufbau der Basis-Datenbank oder mit action=update das Update aus.
 */
@WebServlet(urlPatterns = "/update", loadOnStartup = 1)
public class UpdateServlet extends HttpServlet {
	private Controller controller;

	@Override
	public void init() {
		controller = new Controller();
		// Loading here, during init, means the context holds the sidebar before any request
		// arrives.
		controller.loadSidebar(getServletContext());
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.println("Version: " + Version.VersionNumber + " (" + VersionInfo.ShortVersionTag + ")");
		out.println("Letzter Aufbau der Basis-Datenbank: " + LastUpdate.getLastInitUpdateTime());
		out.println("Letztes Update: " + LastUpdate.getLastUpdateTime());
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String action = request.getParameter("action");
		if ("init".equals(action)) {
			controller.startDBInit();
		} else if ("update".equals(action)) {
			controller.update();
			// The sidebar is loaded again after an update, and the servlet test expects the
			// context to get the rewritten MasterSidebar.xml content.
			controller.loadSidebar(getServletContext());
		} else {
			// A request without an action parameter also ends here, with the message "Unbekannte
			// action: null".
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unbekannte action: " + action);
			// Returning here keeps the status text from being written after the error has been
			// sent.
			return;
		}
		doGet(request, response);
	}
}
