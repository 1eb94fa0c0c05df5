/*
 * Covers the run summary and a run's details screen, both pull-to-refresh lists. TripFlow's rows
 * and row helpers skip the header and footer of these lists. Tests open screens through
 * openRunSummary and openRun, act on the drawer with tapDrawer and confirm popups with popup.
 * After each toast, state changes are awaited on the row texts. The map test also fetches the map
 * page over HTTP to check the navigation links it holds, and that the web view client hands such a
 * link to another app.
 */
package com.d.rrshuttle.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.views.RunDetailsActivity;
import com.d.rrshuttle.views.RunDetailsOnMapWebviewActivity;
import com.d.rrshuttle.views.RunSummaryActivity;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J5-J9: the run summary, a run's reservation legs and the run drawer's actions. */
public class RunTest extends TripFlow {

	@Test
	public void tripsTileOpensTheRunSummaryAndRefreshReloadsIt() {
		// openRunSummary logs in and taps the trips tile on Home.
		RunSummaryActivity summary = openRunSummary();
		ListView runs = list(summary, R.id.runsummary_list_view);
		waitFor(() -> rows(runs) == 2);
		// A summary row joins trip, run, date and time, reservation count and the final address.
		assertEquals("Trip 501 Run 1 - " + scheduleDate() + " 06:00 AM - 2 reservation(s) - LAX Terminal 4, 600 World Way, Los Angeles",
				rowText(runs, 0, R.id.vechicle_address_txt));
		assertTrue(rowText(runs, 1, R.id.vechicle_address_txt).startsWith("Trip 502 Run 1 - " + scheduleDate() + " 10:00 AM - 3 reservation(s)"));

		// The adapter is kept to tell a reload apart: refresh sets a new adapter with the same two
		// rows.
		ListAdapter before = runs.getAdapter();
		summary.findViewById(R.id.refresh_layout).performClick();
		waitFor(() -> runs.getAdapter() != before && rows(runs) == 2);
		// The progress image hides once the reload has finished.
		waitFor(() -> summary.findViewById(R.id.imageView1).getVisibility() == View.GONE);
	}

	@Test
	public void aRunOpensWithOneRowPerReservationLeg() {
		ListView legs = list(openRun(0), R.id.rundetails_list_view);
		assertEquals(2, rows(legs));
		// Address and unit sit on two lines, joined by the platform line separator.
		assertEquals("12 Main St" + System.getProperty("line.separator") + "Unit 4B", rowText(legs, 0, R.id.address_txt));
		assertEquals("9001 DOE, JANE (2 pax) - SCHEDULED", rowText(legs, 0, R.id.res_details_txt));
		assertEquals("AA 100", rowText(legs, 0, R.id.airline_txt));
		assertEquals("9002 SMITH, ADAM (1 pax) - SCHEDULED", rowText(legs, 1, R.id.res_details_txt));
		// Only the second leg shows the meet and greet and payment marks; the first hides its
		// payment mark.
		assertEquals(View.VISIBLE, row(legs, 1).findViewById(R.id.meet_and_greet_img).getVisibility());
		assertEquals(View.VISIBLE, row(legs, 1).findViewById(R.id.paid_unpaid_img).getVisibility());
		assertEquals(View.GONE, row(legs, 0).findViewById(R.id.paid_unpaid_img).getVisibility());
	}

	@Test
	public void onBoardAllAndOffBoardAllAreConfirmedAndTheRowsShowTheNewState() {
		RunDetailsActivity run = openRun(0);
		ListView legs = list(run, R.id.rundetails_list_view);
		tapDrawer(run, 0);
		// Both bulk actions ask first; Yes sends the change for every leg of the run.
		popup().findViewById(R.id.yes_click).performClick();
		toasted("2 passenger(s) on board");
		// Both rows must update, so they are checked together in one wait.
		waitFor(() -> rowText(legs, 0, R.id.res_details_txt).endsWith("ON BOARD") && rowText(legs, 1, R.id.res_details_txt).endsWith("ON BOARD"));

		tapDrawer(run, 1);
		popup().findViewById(R.id.yes_click).performClick();
		toasted("2 passenger(s) off board");
		waitFor(() -> rowText(legs, 1, R.id.res_details_txt).endsWith("COMPLETE"));
		// Completed legs show the complete mark.
		assertEquals(View.VISIBLE, row(legs, 0).findViewById(R.id.is_complete_img).getVisibility());
	}

	@Test
	public void onBoardAllIsIgnoredOnARunWithDarReservations() {
		RunDetailsActivity run = openRun(1);
		assertEquals("On Board All", drawerItem(run, 0));
		tapDrawer(run, 0);
		// Idling gives any popup the chance to show; on a run with DAR reservations none appears.
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void showRunOnMapOpensTheMapPageAndHandsNavigationLinksToTheNavigationApp() throws Exception {
		tapDrawer(openRun(0), 2);
		RunDetailsOnMapWebviewActivity map = opened(RunDetailsOnMapWebviewActivity.class);
		// The URL carries trip 501, run 1 and the schedule date; the other query values are as the
		// activity sends them.
		String url = "http://localhost:8089/dr/RunDetailsOnMap.aspx?tripno=501&runno=1&resno=-1&arvdep=-1&Scheduledate="
				+ scheduleDate() + "&issmartfind=0";
		assertEquals(url, map.getIntent().getStringExtra("webUrl"));
		WebView web = map.findViewById(R.id.web_view);
		// The activity hands that same URL to its web view unchanged.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Proxy.NO_PROXY sends the request straight to localhost so the page can be read as
		// served.
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		assertEquals(200, page.getResponseCode());
		String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The page links each address as a navigation URI with + for spaces, unlike the %20 the
		// details screen uses.
		assertTrue(html, html.contains("9001 <a href=\"google.navigation:q=12+Main+St\">12 Main St</a> <a href=\"google.navigation:q=LAX+Terminal+4\">"));
		assertTrue(html, html.contains("9002 <a href=\"google.navigation:q=LAX+Terminal+7\">LAX Terminal 7</a> <a href=\"google.navigation:q=200+Ocean+Ave%2C+Santa+Monica\">"));

		// Calling the client's onPageStarted with a navigation link acts as following it, and the
		// client starts a view intent for that link.
		shadowOf(web).getWebViewClient().onPageStarted(web, "google.navigation:q=12+Main+St", null);
		Intent navigation = nextStarted();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		assertEquals("google.navigation:q=12+Main+St", navigation.getDataString());
	}

	@Test
	public void theDestinationRowStartsNavigationToTheRunsFinalAddress() {
		RunDetailsActivity run = openRun(1);
		// Entry 3 of the DAR run's drawer is the destination, titled with the run's final address.
		assertEquals("Valley Medical Center, 14445 Olive View Dr, Sylmar", drawerItem(run, 3));
		tapDrawer(run, 3);
		Intent navigation = nextStarted();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		// Navigation here targets coordinates rather than the address text.
		assertEquals("google.navigation:q=34.3250,-118.4480", navigation.getDataString());
	}
}
