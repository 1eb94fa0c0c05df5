package com.d.rrshuttle.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.controllers.VehicleController;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.VehicleListActivity;
import com.d.rrshuttle.views.VehiclesActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


public class VehicleTest extends VehicleAreaTest {

	/** J30: Home's Vehicle tile opens the vehicle screen with the assigned vehicle and its times. */
	@Test
	public void homeShowsAssignedVehicle() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.vehicle_layout).performClick();
		VehiclesActivity vehicles = next(home, VehiclesActivity.class).get();
		waitFor(() -> text(vehicles, R.id.assigned_vehicle_txt).equals("Van 12"));

		// Van 12 came to the driver at midnight the day before the schedule date and is not back yet.
		Calendar in = Calendar.getInstance();
		in.setTime(new SimpleDateFormat("MM/dd/yyyy").parse(
				LoginController.getInstance(RuntimeEnvironment.getApplication()).getDriverScheduleDate()));
		in.add(Calendar.DATE, -1);
		assertEquals(" (" + new SimpleDateFormat("MM/dd").format(in.getTime()) + " 12:00 AM-)", text(vehicles, R.id.in_out_time_txt));
		assertEquals("Van 12", text(vehicles, R.id.title_txt));
		assertTrue(vehicles.findViewById(R.id.assigned_vehicle_layout).isShown());
	}

	/** J30: for a driver without vehicles the loader goes and the tiles unlock once the empty list has come. */
	@Test
	public void driverWithoutVehicles() {
		logIn("D2345678");
		VehicleController controller = VehicleController.getInstance(RuntimeEnvironment.getApplication());
		List<String> before = controller.vehicleIDList;
		VehiclesActivity vehicles = Robolectric.buildActivity(VehiclesActivity.class).setup().get();
		waitFor(() -> controller.vehicleIDList != before);
		requestsDone();
		assertTrue(controller.vehicleIDList.isEmpty());
		assertFalse(vehicles.findViewById(R.id.imageView1).isShown());
		assertTrue(vehicles.findViewById(R.id.events_layout).isEnabled());
	}

	/** J31: Change Vehicle lists the driver's vehicles, the search narrows them, the pick shows on the vehicle screen. */
	@Test
	public void changeVehicle() {
		ActivityController<VehiclesActivity> screen = Robolectric.buildActivity(VehiclesActivity.class).setup();
		VehiclesActivity vehicles = screen.get();
		waitFor(() -> text(vehicles, R.id.assigned_vehicle_txt).equals("Van 12"));
		vehicles.findViewById(R.id.assigned_vehicle_layout).performClick();

		VehicleListActivity list = next(vehicles, VehicleListActivity.class).get();
		ListView rows = list.findViewById(R.id.vehicle_list_view);
		assertEquals(2, rows.getAdapter().getCount());
		((EditText) list.findViewById(R.id.vehicle_search_edit_txt)).setText("bus");
		assertEquals(1, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		assertTrue(list.isFinishing());

		back(screen);
		assertEquals("Bus 14", text(vehicles, R.id.assigned_vehicle_txt));
		assertTrue(text(vehicles, R.id.in_out_time_txt).matches(" \\(\\d\\d/\\d\\d 06:00 AM-\\d\\d/\\d\\d 02:00 PM\\)"));
	}
}
