/*
 * Builds one row per run stop from seven parallel string lists, all indexed by the row position,
 * and fills the address, reservation details, airline, vehicle icon and three status markers.
 * getCount takes the row count from addressList alone, so every other list needs an entry at each
 * position or that row's field stays at its layout default. The vehicle icon comes from a bundled
 * drawable when the locality setting is "1" and the path names a known file; otherwise LoadImage
 * downloads it in the background and sets it on the row's ImageView when done.
 */
package com.d.rrshuttle.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class RunDetailsListAdapter extends BaseAdapter{
	
	/**
	 * The seven lists are parallel: entry i of each describes row i.
	 */
	ArrayList<String> addressList = new ArrayList<String>();
	ArrayList<String> airlineList = new ArrayList<String>();
	ArrayList<String> resDetailsList = new ArrayList<String>();
	ArrayList<String> vehicleImageList = new ArrayList<String>();
	ArrayList<String> BillToStatusList = new ArrayList<String>();
	ArrayList<String> runDetailsIsCompleteList = new ArrayList<String>();
	ArrayList<String> meetAndGreetList = new ArrayList<String>();
	
	/**
	 * The caller's lists are kept as given, not copied, so later changes to them show up the next
	 * time rows are built.
	 */
	public RunDetailsListAdapter(ArrayList<String> addressList, ArrayList<String> airlineList,ArrayList<String> resDetailsList,ArrayList<String> vehicleImageList, ArrayList<String> BillToStatus, ArrayList<String> runDetailsIsComplete, ArrayList<String> meetAndGreetList){
		this.addressList = addressList;
		this.airlineList = airlineList;
		this.resDetailsList = resDetailsList;
		this.vehicleImageList = vehicleImageList;
		this.BillToStatusList = BillToStatus;
		this.runDetailsIsCompleteList = runDetailsIsComplete;
		this.meetAndGreetList = meetAndGreetList;
	}
	

	@Override
	public int getCount() {
		// A null address list becomes an empty one, so the list shows no rows instead of throwing.
		if(addressList == null){
			addressList = new ArrayList<>();
		}
		return addressList.size();
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's data; callers must read the lists by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is never reused, so a late bitmap from
		// LoadImage only lands on the row view it was started for.
		LayoutInflater inflater = (LayoutInflater)App.getContext().getSystemService(App.getContext().LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.run_details_list_item_layout, null);
		
		TextView addressTxt = (TextView)vi.findViewById(R.id.address_txt);
		TextView resDetailsTxt = (TextView)vi.findViewById(R.id.res_details_txt);
		TextView airlineTxt = (TextView)vi.findViewById(R.id.airline_txt);
		ImageView paid_unpaid_img = (ImageView)vi.findViewById(R.id.paid_unpaid_img);
		ImageView is_complete_img = (ImageView)vi.findViewById(R.id.is_complete_img);
		ImageView meet_and_greet_img = (ImageView)vi.findViewById(R.id.meet_and_greet_img);
		
		try{
			// The replace turns the two-character sequence backslash-n into a real line break, so
			// "12 Main St\nSuite 4" shows on two lines.
			addressTxt.setText(addressList.get(position).replace("\\n", System.getProperty("line.separator")));
			}catch(Exception e){
				e.printStackTrace();
			}
		try{
			resDetailsTxt.setText(resDetailsList.get(position));
			}catch(Exception e){
				e.printStackTrace();
			}
		
		try{
			
			// A null or empty airline hides the view, but setText still runs afterwards with the
			// same value.
			if(airlineList.get(position)==null || airlineList.get(position).equalsIgnoreCase("")){
				
				airlineTxt.setVisibility(View.GONE);
			}
			airlineTxt.setText(airlineList.get(position));
			
			
			}catch(Exception e){
				e.printStackTrace();
			}
		
		
		ImageView vehicle_img = (ImageView)vi.findViewById(R.id.vehicle_img);
		// This one try covers the icon, paid, complete and meet-and-greet steps, so a throw while
		// choosing the icon or reading the paid status skips every marker after it for this row.
		try{
			if(CommonUtilities.loadIsServiceIconLocality().equalsIgnoreCase("1")){ // if Service Icon from Locality
				// The checks use contains, so longer names come before their single-digit
				// suffixes: "img/12.png" fails the tests for 8, 9, 10, 11, 15, 16, 120 and 130,
				// then matches "12.png" before it could reach "2.png".
				if(vehicleImageList.get(position).contains("8.png")){
					vehicle_img.setImageResource(R.drawable.image8);
				 }else if(vehicleImageList.get(position).contains("9.png")){
					 vehicle_img.setImageResource(R.drawable.image9);
				 }else if(vehicleImageList.get(position).contains("10.png")){
					 vehicle_img.setImageResource(R.drawable.image10);
				 }else if(vehicleImageList.get(position).contains("11.png")){
					 vehicle_img.setImageResource(R.drawable.image11);
				 }else if(vehicleImageList.get(position).contains("15.png")){
					 vehicle_img.setImageResource(R.drawable.image15);
				 }else if(vehicleImageList.get(position).contains("16.png")){
					 vehicle_img.setImageResource(R.drawable.image16);
				 }else if(vehicleImageList.get(position).contains("120.png")){
					 vehicle_img.setImageResource(R.drawable.image120);
				 }else if(vehicleImageList.get(position).contains("130.png")){
					 vehicle_img.setImageResource(R.drawable.image130);
				 }else if(vehicleImageList.get(position).contains("12.png")){
					 vehicle_img.setImageResource(R.drawable.image12);
				 }else if(vehicleImageList.get(position).contains("13.png")){
					 vehicle_img.setImageResource(R.drawable.image13);
				 }else if(vehicleImageList.get(position).contains("1.png")){
					 vehicle_img.setImageResource(R.drawable.image1);
				 }else if(vehicleImageList.get(position).contains("2.png")){
					 vehicle_img.setImageResource(R.drawable.image2);
				 }else if(vehicleImageList.get(position).contains("3.png")){
					 vehicle_img.setImageResource(R.drawable.image3);
				 }else if(vehicleImageList.get(position).contains("4.png")){
					 vehicle_img.setImageResource(R.drawable.image4);
				 }else if(vehicleImageList.get(position).contains("5.png")){
					 vehicle_img.setImageResource(R.drawable.image5);
				 }else if(vehicleImageList.get(position).contains("6.png")){
					 vehicle_img.setImageResource(R.drawable.image6);
				 }else if(vehicleImageList.get(position).contains("7.png")){
					 vehicle_img.setImageResource(R.drawable.image7);
				 }else if(vehicleImageList.get(position).contains("0.png")){
					 vehicle_img.setImageResource(R.drawable.image0);
				 }else if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
					 new LoadImage(vehicle_img,vehicleImageList.get(position)).execute();
				 }
			}else{
				// When icons don't come from locality, every row's image is fetched from its path
				// over the network.
				if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
					 new LoadImage(vehicle_img,vehicleImageList.get(position)).execute();
				 }
			}
			
			
			// The status is trimmed and compared without case, so " Paid " counts as paid and
			// keeps the layout's default visibility; any other value shows the unpaid image.
			if(! BillToStatusList.get(position).trim().toLowerCase().equalsIgnoreCase("paid")){
				paid_unpaid_img.setImageResource(R.drawable.unpaid);
				paid_unpaid_img.setVisibility(View.VISIBLE);
			}
			try{
				// Only "1" shows the complete marker; any other value, or a missing entry, leaves
				// the layout default.
				if(runDetailsIsCompleteList.get(position).equalsIgnoreCase("1")){
					is_complete_img.setVisibility(View.VISIBLE);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			try{
				if(meetAndGreetList.get(position).equalsIgnoreCase("1")){
					meet_and_greet_img.setVisibility(View.VISIBLE);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return vi;
	}
	
	
	/**
	 * Fetches the bitmap at path off the UI thread, then hands it to the ImageView captured at
	 * construction.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		private ImageView imv;
		private String path;
		
		public LoadImage(ImageView imv, String path) {
			this.imv = imv;
			this.path = path;
		}
		
		@Override
		protected Bitmap doInBackground(Object... params) {
			// The stream is closed by try-with-resources; any failure, including a malformed URL,
			// ends in a null result.
			try (InputStream in = new URL(path).openConnection().getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			try{
				// A null result from a failed download clears the image view instead of keeping
				// the earlier drawable.
				imv.setImageBitmap(result);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
   }

}
