/*
 * Builds one row per run summary from three parallel lists, showing a summary text, a vehicle icon
 * and a completion marker. getCount uses runSummaryList alone, so the image and completion lists
 * need an entry at every position. The icon is a bundled drawable when the locality setting is "1"
 * and the path names a known file; otherwise LoadImage downloads it and sets it on the row's
 * ImageView once it finishes.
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

public class RunSummaryListAdapter extends BaseAdapter {

	/**
	 * The lists are parallel: entry i of each belongs to row i.
	 */
	ArrayList<String> runSummaryList = new ArrayList<String>();
	ArrayList<String> vehicleImageList = new ArrayList<String>();
	ArrayList<String> runSummaryIsCompleteList = new ArrayList<String>();

	/**
	 * The caller's lists are kept by reference, so rows rebuilt later reflect any changes made to
	 * them.
	 */
	public RunSummaryListAdapter(ArrayList<String> runSummaryList,ArrayList<String> vehicleImageList, ArrayList<String> runSummaryIsComplete) {
		this.runSummaryList = runSummaryList;
		this.vehicleImageList = vehicleImageList;
		this.runSummaryIsCompleteList = runSummaryIsComplete;
	}

	@Override
	public int getCount() {
		// A null summary list is swapped for an empty one, giving zero rows.
		if (runSummaryList == null) {
			runSummaryList = new ArrayList<>();
		}
		return runSummaryList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the summary text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated per call and convertView is ignored, so async image results never reach
		// a recycled row.
		LayoutInflater inflater = (LayoutInflater) App.getContext().getSystemService(App.getContext().LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.run_summary_list_item_layout, null);

		TextView addressTxt = (TextView) vi.findViewById(R.id.vechicle_address_txt);

		try {
			// A missing or failing entry leaves the summary text blank, and the rest of the row
			// still gets built.
			addressTxt.setText(runSummaryList.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageView vehicle_img = (ImageView) vi.findViewById(R.id.vehicle_img);
		// The outer try spans the icon and the completion marker, so an exception from the
		// locality check or the image list skips both.
		try {
			if(CommonUtilities.loadIsServiceIconLocality().equalsIgnoreCase("1")){ // if Service Icon from Locality
				 // The order of these contains checks matters: "16.png" must be tested before
				 // "6.png", because a path like "v/16.png" also contains "6.png".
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
					 // This inner try keeps a failure to start the download from reaching the
					 // outer catch, so the completion marker below is still set.
					 try{
						 new LoadImage(vehicle_img,vehicleImageList.get(position)).execute();
						 }catch(Exception e){
							 e.printStackTrace();
						 }
					 
				 }
			}else{
				 // With icons not taken from locality, each row's image is downloaded whenever the
				 // network is on and reachable.
				 if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
					 try{
						 new LoadImage(vehicle_img,vehicleImageList.get(position)).execute();
						 }catch(Exception e){
							 e.printStackTrace();
						 }
					 
				 }
			}
			
			ImageView is_complete_img = (ImageView)vi.findViewById(R.id.is_complete_img);
			try{
				// Only the value "1", in any case, shows the completion marker.
				if(runSummaryIsCompleteList.get(position).equalsIgnoreCase("1")){
					is_complete_img.setVisibility(View.VISIBLE);
				}
				}catch(Exception e){
					e.printStackTrace();
				}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}
	
	
	/**
	 * Downloads the icon on a background thread and sets it on the ImageView it was built with.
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
			// Any error opening or decoding the stream returns null; the stream is closed either
			// way.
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
				// A null bitmap clears the image view.
				imv.setImageBitmap(result);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
   }

}
