/*
 * Shows an order screen where the user picks sabji items from four checkboxes, sets a tiffin count
 * and then chooses side quantities in a pop-up before moving to the next screen. Menu labels,
 * calorie values and extras come from the "temp" shared preferences, and the calorie total arrives
 * as an intent extra and follows the checked boxes. The four checkbox listeners share globalInc
 * and latestSabjiSelection to keep at most two boxes checked: when a third is picked, one of the
 * other checked boxes is dropped. A GET request fills the pop-up's side labels and prices and
 * stores them in the same preferences. The first button saves the chosen sabjis and opens the
 * pop-up, whose submit saves the side counts and goes on to login or the address screen, while the
 * second button saves a fixed subscription plan instead.
 */
package com.garrevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class Order extends Activity {

	/**
	 * The four sabji choices; their labels and calorie keys share a number, so ch1 pairs with
	 * sabji1 and sabji1callory.
	 */
	CheckBox ch1, ch2, ch3, ch4;
	Button btn1, btn2;
	TextView tv1, tv2, tv3,counttiffin,mealplan,mealprice,callorycount;
	/**
	 * globalInc counts the sabji boxes that are checked, moved by one in each checkbox listener;
	 * tiffincount is the number of tiffins, kept between 1 and 10 by the plus and minus buttons.
	 */
	int globalInc = 0,tiffincount=1;
	/**
	 * Index (1 to 4) of the box most recently checked, or of the box whose check made a third; the
	 * listeners use it to choose which other box to uncheck.
	 */
	int latestSabjiSelection = 1;
	/**
	 * Meal the order is for, read from the intent, compared with "lunch" and "dinner" below and
	 * passed on to the next screen.
	 */
	String orderingfor="";
	/**
	 * Running calorie total shown in callorycount; it starts from the intent value, and each sabji
	 * check adds or subtracts that sabji's stored calories.
	 */
	int tempcallorycount;
	ProgressBar calloryprogress;
	Dialog dialog;
	SharedPreferences preferences;
	/**
	 * Request for the side items, kept as a field so its listeners can send it again and onDestroy
	 * can cancel it.
	 */
	NewCustomJsonRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// Menu text, calorie values and the final order choices are all read from and written to
		// this one "temp" preferences file, which the following screens also open.
		preferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
		String sabji1 = preferences.getString("sabji1", null);
		String sabji2 = preferences.getString("sabji2", null);
		String sabji3 = preferences.getString("sabji3", null);
		String sabji4 = preferences.getString("sabji4", null);
		final String roti = preferences.getString("roti", null);
		ch1 = (CheckBox) findViewById(R.id.checkBox1);
		ch2 = (CheckBox) findViewById(R.id.checkBox2);
		ch3 = (CheckBox) findViewById(R.id.checkBox3);
		ch4 = (CheckBox) findViewById(R.id.checkBox4);
		btn1 = (Button) findViewById(R.id.update1);
		btn2 = (Button) findViewById(R.id.update2);
		tv3 = (TextView)findViewById(R.id.textView121);
		tv3.setText(roti);
		ch1.setText(sabji1);
		ch2.setText(sabji2);
		ch3.setText(sabji3);
		ch4.setText(sabji4);
		callorycount = (TextView)findViewById(R.id.callorycount);
		calloryprogress = (ProgressBar)findViewById(R.id.calloryprogress);
		// A missing or non-numeric "calorie" extra makes parseInt throw, so the total falls back
		// to 0.
		try{
			tempcallorycount=Integer.parseInt(getIntent().getStringExtra("calorie"));
		}catch(Exception e){
			Log.e("ExceptionCal",e.toString());
			tempcallorycount=0;
		}
		Log.e("Calorie", tempcallorycount+"");
		callorycount.setText(tempcallorycount+"");
		// The bar gets one tenth of the calorie count, so 450 calories sets progress 45.
		calloryprogress.setProgress(tempcallorycount/10);
		calloryprogress.getProgressDrawable().setColorFilter(Color.parseColor("#EE2B39"), PorterDuff.Mode.MULTIPLY);
		// The checks below call equals on this value, so the intent must carry an "orderingfor"
		// extra.
		orderingfor = getIntent().getStringExtra("orderingfor");
		TextView ordertomorrow = (TextView)findViewById(R.id.ordertomorrow);
		Calendar now = Calendar.getInstance(); // Gets the current date and time
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// From 14:00 a lunch order, and from 20:00 a dinner order, is labelled as for tomorrow;
		// otherwise the notice is hidden. For example, 15:30 with "lunch" shows the tomorrow text,
		// while 15:30 with "dinner" hides it.
		if ( hour>=14 && orderingfor.equals("lunch")) {
			  ordertomorrow.setText("Ordering Lunch for Tomorrow");
		} 
		else
		if (hour>=20 && orderingfor.equals("dinner") ){
				ordertomorrow.setText("Ordering Dinner for Tomorrow");
		}
		else
			ordertomorrow.setVisibility(View.GONE);
		
		// A label that holds both "out" and "stock" in any case, such as "Paneer (OUT OF STOCK)",
		// disables its box so it can't be picked. These checks call methods on each sabji string,
		// so all four keys must be stored before this screen opens.
		if (sabji1.toLowerCase().contains("out")&&sabji1.toLowerCase().contains("stock")) {
			ch1.setEnabled(false);
		}
		if (sabji2.toLowerCase().contains("out")&&sabji2.toLowerCase().contains("stock")) {
			ch2.setEnabled(false);
		}
		if (sabji3.toLowerCase().contains("out")&&sabji3.toLowerCase().contains("stock")) {
			ch3.setEnabled(false);
		}
		if (sabji4.toLowerCase().contains("out")&&sabji4.toLowerCase().contains("stock")) {
			ch4.setEnabled(false);
		}

		// A label shorter than four characters, such as an empty string, hides its box.
		if (sabji1.length() < 4)
			ch1.setVisibility(View.GONE);
		if (sabji2.length() < 4)
			ch2.setVisibility(View.GONE);
		if (sabji3.length() < 4)
			ch3.setVisibility(View.GONE);
		if (sabji4.length() < 4)
			ch4.setVisibility(View.GONE);
		final Button plustiffincount = (Button)findViewById(R.id.plustiffincount);
		final Button minustiffincount = (Button)findViewById(R.id.minustiffincount);
		counttiffin =(TextView)findViewById(R.id.counttiffin);
		// The count starts at 1 each time the screen is created.
		tiffincount =1;
		plustiffincount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Increments stop at 10.
				if(tiffincount<10)
				{
					tiffincount++;
					counttiffin.setText(""+tiffincount);
				}
			}
		});
		minustiffincount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At 1 the empty statement does nothing, so the count never drops below 1.
				if(tiffincount==1);
				else{
					tiffincount--;
					counttiffin.setText(""+tiffincount);
				}
			}
		});
		mealplan = (TextView)findViewById(R.id.mealplan);
		mealprice = (TextView)findViewById(R.id.mealprice);
		// For a subscription, the plan name and price are fixed, and the total-meals section and
		// the single-order button are hidden, so only btn2 can go on.
		if(getIntent().getBooleanExtra("subscribeclicked", false))
		{
			mealplan.setText("Lite Subscription");
			mealprice.setText("₹ 1,725  ");
			LinearLayout totalmealslayout = (LinearLayout) findViewById(R.id.belowthisnumber);
	        totalmealslayout.setVisibility(View.GONE);
	        btn1.setVisibility(View.GONE);
		}
		// Besides setting fonts, this block fills the extras lines and replaces the roti text set
		// earlier with the bread and quantity values, which default to "Roti" and "5". If any step
		// throws, such as a missing font asset, the steps after it in the block are skipped.
		try{
			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Rounded/OpenType/AliquamREG.ttf");
			TextView tv = (TextView)findViewById(R.id.mealplan);
			tv.setTypeface(font);
			tv = (TextView)findViewById(R.id.textView10);
			tv.setTypeface(font);
			font = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Rounded/OpenType/Aliquam.ttf");
			tv = (TextView)findViewById(R.id.mealprice);
			tv.setTypeface(font);
			tv = (TextView)findViewById(R.id.textView111);
			tv.setTypeface(font);
			tv = (TextView)findViewById(R.id.textView11);
			tv.setTypeface(font);
			ch1.setTypeface(font);
			ch2.setTypeface(font);
			ch3.setTypeface(font);
			ch4.setTypeface(font);
			tv = (TextView)findViewById(R.id.textView12);
			tv.setTypeface(font);
			// The extras lines pair the keys extras0 with extras2 and extras1 with extras3, each
			// defaulting to empty.
			tv.setText(preferences.getString("extras0", "")+"  "+preferences.getString("extras2", ""));
			tv = (TextView)findViewById(R.id.totalmealheader);
			tv.setTypeface(font);
			tv = (TextView)findViewById(R.id.textView121);
			tv.setTypeface(font);
			tv.setText(preferences.getString("bread", "Roti")+" - "+preferences.getString("quantity", "5"));
			tv = (TextView)findViewById(R.id.textView13);
			tv.setTypeface(font);
			tv.setText(preferences.getString("extras1", "")+" "+preferences.getString("extras3", ""));
		}catch(Exception e)
		{
			
		}
		
		// The four checkbox listeners follow one pattern. Checking adds that sabji's calories and
		// increments globalInc; unchecking does the reverse. When a check brings the count to
		// three, the first other checked box, in the order written, that is not
		// latestSabjiSelection is unchecked, which runs that box's own listener and brings the
		// count back to two. For example, check ch2, then ch3, then ch1: the count reaches 3, ch2
		// is checked and is not the latest (3), so ch2 is unchecked and latestSabjiSelection
		// becomes 1.
		ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				Log.e("In", globalInc + "");
				if (isChecked) {
					globalInc++;
					// The calorie value is stored as a string and parsed here; a missing key
					// counts as 0.
					tempcallorycount+=Integer.parseInt(preferences.getString("sabji1callory", "0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				else if(!isChecked)
				{
					globalInc--;
					tempcallorycount-=Integer.parseInt(preferences.getString("sabji1callory", "0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				// Unchecking a box here re-enters that box's listener, which sees a count of two
				// and so takes the else branch without changing latestSabjiSelection; this
				// listener sets the index only after that nested call returns.
				if (globalInc>=3) {
					if(ch2.isChecked() && latestSabjiSelection!=2)
					{
						ch2.setChecked(false);
					}
					else if(ch3.isChecked() && latestSabjiSelection!=3)
					{
						ch3.setChecked(false);
					}
					else if(ch4.isChecked() && latestSabjiSelection!=4)
					{
						ch4.setChecked(false);
					}
					latestSabjiSelection=1;
					Log.e("1G", latestSabjiSelection+"");
				} else {
					// With fewer than three checked, unchecking a box leaves latestSabjiSelection
					// as it was.
					ch1.setSelected(isChecked);
					if(isChecked){
						latestSabjiSelection=1;
						Log.e("1", latestSabjiSelection+"");}
				}
				
				Log.e("Out", globalInc + "");
			}
		});
		ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.e("In", globalInc + "");
				if (isChecked) {
					globalInc++;
					tempcallorycount+=Integer.parseInt(preferences.getString("sabji2callory", "0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				else if(!isChecked)
				{
					globalInc--;
					tempcallorycount-=Integer.parseInt(preferences.getString("sabji2callory", "0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				// Same rule as ch1's listener, trying ch1, ch3 and ch4 in that order.
				if (globalInc>=3) {
					if(ch1.isChecked() && latestSabjiSelection!=1)
					{
						ch1.setChecked(false);
					}
					else if(ch3.isChecked() && latestSabjiSelection!=3)
					{
						ch3.setChecked(false);
					}
					else if(ch4.isChecked() && latestSabjiSelection!=4)
					{
						ch4.setChecked(false);
					}
					latestSabjiSelection=2;
					Log.e("2G", latestSabjiSelection+"");
				} else {
					ch2.setSelected(isChecked);
					if(isChecked)
					{latestSabjiSelection=2;
					Log.e("2", latestSabjiSelection+"");}
				}
				Log.e("Out", globalInc + "");
			}
		});
		ch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.e("In", globalInc + "");
				if (isChecked) {
					globalInc++;
					tempcallorycount+=Integer.parseInt(preferences.getString("sabji3callory", "0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				else if(!isChecked)
				{
					globalInc--;
					tempcallorycount-=Integer.parseInt(preferences.getString("sabji3callory", "0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				// Tries ch2, then ch1, then ch4.
				if (globalInc>=3) {
					if(ch2.isChecked() && latestSabjiSelection!=2)
					{
						ch2.setChecked(false);
					}
					else if(ch1.isChecked() && latestSabjiSelection!=1)
					{
						ch1.setChecked(false);
					}
					else if(ch4.isChecked() && latestSabjiSelection!=4)
					{
						ch4.setChecked(false);
					}
					latestSabjiSelection=3;
					Log.e("3G", latestSabjiSelection+"");
				} else {
					ch3.setSelected(isChecked);
					if(isChecked)
					{latestSabjiSelection=3;
					Log.e("3", latestSabjiSelection+"");}
				}
				Log.e("Out", globalInc + "");
			}
		});
		ch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.e("In", globalInc + "");
				if (isChecked) {
					globalInc++;
					tempcallorycount+=Integer.parseInt(preferences.getString("sabji4callory", "0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				else if(!isChecked)
				{
					globalInc--;
					tempcallorycount-=Integer.parseInt(preferences.getString("sabji4callory", "0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				// Tries ch2, then ch3, then ch1.
				if (globalInc>=3) {
					if(ch2.isChecked() && latestSabjiSelection!=2)
					{
						ch2.setChecked(false);
					}
					else if(ch3.isChecked() && latestSabjiSelection!=3)
					{
						ch3.setChecked(false);
					}
					else if(ch1.isChecked() && latestSabjiSelection!=1)
					{
						ch1.setChecked(false);
					}
					latestSabjiSelection=4;
					Log.e("4G", latestSabjiSelection+"");
				} else {
					ch4.setSelected(isChecked);
					if(isChecked){
						
					latestSabjiSelection=4;
					Log.e("4", latestSabjiSelection+"");
					}
				}
				Log.e("Out", globalInc + "");
			}
		});
		// The side-items pop-up is built once here and shown again each time btn1 succeeds.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_up);

		Button submitSides = (Button) dialog.findViewById(R.id.widget51);
		final EditText et1 = (EditText)dialog.findViewById(R.id.widget32);
		final EditText et2 = (EditText)dialog.findViewById(R.id.widget37);
		final EditText et3 = (EditText)dialog.findViewById(R.id.widget38);
		final EditText et4 = (EditText)dialog.findViewById(R.id.widget48);
		// The quantity fields can't be edited, so only the plus and minus buttons below change
		// them; those buttons parse the field text as an integer.
		et1.setEnabled(false);
		et2.setEnabled(false);
		et3.setEnabled(false);
		et4.setEnabled(false);
		// These locals hide the fields of the same names; the response handler below fills these
		// pop-up labels.
		final TextView tv1 = (TextView) dialog.findViewById(R.id.widget41);
		final TextView tv2 = (TextView) dialog.findViewById(R.id.widget42);
		final TextView tv3 = (TextView) dialog.findViewById(R.id.widget43);
		final TextView tv4 = (TextView) dialog.findViewById(R.id.widget44);
		
		String url="http://ws.tiffin-service.example/sides";
		// The response is parsed as a JSON array whose first four objects each give a "name" and a
		// "price" for one side slot.
		request = new NewCustomJsonRequest(Request.Method.GET, url, null, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try{
					JSONArray jsonArray= new JSONArray(response);
					// Each slot sets its pop-up label to the name, then " Rs.", then the price, so
					// name "Curd" with price "20" shows "Curd Rs.20". It also stores that name and
					// price under the slot's own keys for later screens.
					for(int i =0;i<4;i++)
					{
						if(i==0) {
							SharedPreferences preferences = getApplicationContext().getSharedPreferences("temp", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							tv1.setText(jsonArray.getJSONObject(i).getString("name")+" Rs."+jsonArray.getJSONObject(i).getString("price"));
							Log.e("1", jsonArray.getJSONObject(i).toString());
							editor.putString("tropicanaprice", jsonArray.getJSONObject(i).getString("price"));
							editor.putString("tropicananame", jsonArray.getJSONObject(i).getString("name"));
							// apply writes in the background, unlike the commit calls used below
							// when an order choice is saved.
							editor.apply();
						}
						if(i==1) {
							SharedPreferences preferences = getApplicationContext().getSharedPreferences("temp", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							Log.e("1", jsonArray.getJSONObject(i).toString());
							tv2.setText(jsonArray.getJSONObject(i).getString("name")+" Rs."+jsonArray.getJSONObject(i).getString("price"));
							editor.putString("rasprice", jsonArray.getJSONObject(i).getString("price"));
							editor.putString("rasname", jsonArray.getJSONObject(i).getString("name"));
							editor.apply();
						}
						if(i==2) {
							SharedPreferences preferences = getApplicationContext().getSharedPreferences("temp", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							tv3.setText(jsonArray.getJSONObject(i).getString("name") + " Rs." + jsonArray.getJSONObject(i).getString("price"));
							editor.putString("waterprice", jsonArray.getJSONObject(i).getString("price"));
							editor.putString("watername", jsonArray.getJSONObject(i).getString("name"));
							editor.apply();
						}
						if(i==3) {
							SharedPreferences preferences = getApplicationContext().getSharedPreferences("temp", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							tv4.setText(jsonArray.getJSONObject(i).getString("name")+" Rs."+jsonArray.getJSONObject(i).getString("price"));
							editor.putString("curdprice", jsonArray.getJSONObject(i).getString("price"));
							editor.putString("curdname", jsonArray.getJSONObject(i).getString("name"));
							editor.apply();
						}
					}
					// Reached only after all four entries are written.
					submitSides.setEnabled(true);
				}catch(JSONException e){
					// A parse failure, including an array shorter than four, sends the same
					// request again after a pause. Fetching repeats until a response parses.
					request.retryLater(getApplicationContext());
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error also sends the same request again after a pause, so fetching goes
				// on until a response succeeds or this screen is destroyed.
				request.retryLater(getApplicationContext());
			}
		});
		// The request is added to the queue once here; any later attempts come from its own
		// listeners.
		NewCustomJsonRequest.queue(getApplicationContext()).add(request);
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// At least two boxes must be checked, and the checkbox listeners keep the count at
				// two or below, so this passes only with exactly two.
				if (globalInc < 2)
					Toast.makeText(Order.this, "Kindly Select two subjis. ",
							Toast.LENGTH_LONG).show();
				else {
					// ch1's entry starts with " ->" and the others with " \n->". If ch1 is
					// unchecked, the string begins with a newline entry. For example, ch2
					// and ch3 checked give " \n->A \n->B".
					String selectedSabjis = "";
					if (ch1.isChecked())
						selectedSabjis += (" ->" + ch1.getText());
					if (ch2.isChecked())
						selectedSabjis += (" \n->" + ch2.getText());
					if (ch3.isChecked())
						selectedSabjis += (" \n->" + ch3.getText());
					if (ch4.isChecked())
						selectedSabjis += (" \n->" + ch4.getText());
					SharedPreferences preferences = getApplicationContext()
							.getSharedPreferences("temp", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("finalsabji", selectedSabjis);
					editor.putString("finaldal", "");
					editor.putString("finalrice", "");
					// commit writes synchronously, so the choices are stored before the pop-up is
					// shown.
					editor.commit();
					
					// Setting a listener replaces any earlier one, so repeated clicks on btn1
					// leave one handler on each pop-up button.
					submitSides.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The pop-up closes before this screen finishes.
							dialog.dismiss();
							SharedPreferences preferences = getApplicationContext().getSharedPreferences("temp", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("tropicana", et1.getText().toString());
							editor.putString("ras", et2.getText().toString());
							editor.putString("water", et3.getText().toString());
							editor.putString("curd", et4.getText().toString());
							// The side counts are stored as the field text and the tiffin count as
							// a string; dprice is fixed at "79".
							editor.putString("tiffincount", tiffincount+"");
							editor.putString("dprice", "79");
							editor.commit();
							// When the "skip" preference is "yes", the flow goes to login with
							// "from" set to "single"; otherwise it goes to the address screen.
							// Both routes pass the meal and the displayed calorie total and finish
							// this screen.
							if(preferences.getString("skip", "no").equals("yes")){
								Intent intent = new Intent(Order.this,LoginActivity.class);
								intent.putExtra("orderingfor", orderingfor);
								intent.putExtra("calorie", callorycount.getText().toString());
								Log.e("orderlogin", getIntent().getStringExtra("orderingfor"));
								intent.putExtra("from", "single");
								startActivity(intent);
								finish();
							}
							else
							{
								Intent i = new Intent(Order.this,
										AddressChange.class);
								i.putExtra("orderingfor", getIntent().getStringExtra("orderingfor"));
								i.putExtra("calorie", callorycount.getText().toString());
								Log.e("orderingfor", getIntent().getStringExtra("orderingfor"));
								startActivity(i);
								finish();
							
							}
							
						}
					});

					Button plusSide1 = (Button) dialog
							.findViewById(R.id.widget33);
					plusSide1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Adds one to the parsed field value.
							et1.setText(Integer.toString(Integer.parseInt(et1.getText().toString()) + 1));
						}
					});
					Button minusSide1 = (Button) dialog
							.findViewById(R.id.widget34);
					minusSide1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Subtracts one only when the result stays at or above zero, so a
							// count of 0 stays 0.
							if(Integer.parseInt(et1.getText().toString()) - 1>=0)
							et1.setText(Integer.toString(Integer.parseInt(et1.getText().toString()) - 1));
						}
					});
					Button plusSide2 = (Button) dialog
							.findViewById(R.id.widget35);
					plusSide2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							et2.setText(Integer.toString(Integer.parseInt(et2.getText().toString()) + 1));
						}
					});
					Button minusSide2 = (Button) dialog
							.findViewById(R.id.widget36);
					minusSide2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if(Integer.parseInt(et2.getText().toString()) - 1>=0)
							et2.setText(Integer.toString(Integer.parseInt(et2.getText().toString()) - 1));
						}
					});
					Button plusSide3 = (Button) dialog
							.findViewById(R.id.widget39);
					plusSide3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							et3.setText(Integer.toString(Integer.parseInt(et3.getText().toString()) + 1));
						}
					});
					Button minusSide3 = (Button) dialog
							.findViewById(R.id.widget40);
					minusSide3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if(Integer.parseInt(et3.getText().toString()) - 1>=0)
							et3.setText(Integer.toString(Integer.parseInt(et3.getText().toString()) - 1));
						}
					});
					Button plusSide4 = (Button) dialog
							.findViewById(R.id.widget49);
					plusSide4.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							et4.setText(Integer.toString(Integer.parseInt(et4.getText().toString()) + 1));
						}
					});
					Button minusSide4 = (Button) dialog
							.findViewById(R.id.widget50);
					minusSide4.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if(Integer.parseInt(et4.getText().toString()) - 1>=0)
							et4.setText(Integer.toString(Integer.parseInt(et4.getText().toString()) - 1));
						}
					});
					// Copies the window's current attributes, centres the pop-up and gives it a
					// transparent background before it is shown.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());
					lp.gravity = Gravity.CENTER;
					dialog.getWindow().setAttributes(lp);
					dialog.setTitle("Hello");
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					

					dialog.show();

				}
			}
		});

		// The subscription button writes the chosen sabjis in the same string format as btn1, with
		// a fixed "lite" plan, an mprice of "1725" and a dprice of "79".
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String selectedSabjis = "";
				if (ch1.isChecked())
					selectedSabjis += (" ->" + ch1.getText());
				if (ch2.isChecked())
					selectedSabjis += (" \n->" + ch2.getText());
				if (ch3.isChecked())
					selectedSabjis += (" \n->" + ch3.getText());
				if (ch4.isChecked())
					selectedSabjis += (" \n->" + ch4.getText());
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("temp", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("finalsabji", selectedSabjis);
				editor.putString("finaldal", "");
				editor.putString("finalrice", "");
				editor.putString("plan", "lite");
				editor.putString("mprice", "1725");
				editor.putString("dprice", "79");
				editor.commit();
				// The preferences above are written before this check, so a click with fewer than
				// two boxes still stores them but stays on this screen.
				if (globalInc < 2)
					Toast.makeText(Order.this, "Kindly Select two subjis. ",Toast.LENGTH_LONG).show();
				else {
					// With "skip" set to "yes", the flow goes to login with "from" set to "sub";
					// otherwise it starts rem. Either way this screen finishes.
					if(preferences.getString("skip", "no").equals("yes"))
					{
						Intent intent = new Intent(Order.this,LoginActivity.class);
						intent.putExtra("orderingfor", getIntent().getStringExtra("orderingfor"));
						Log.e("Login", getIntent().getStringExtra("orderingfor"));
						intent.putExtra("from", "sub");
						startActivity(intent);
						finish();
					}
					else
					{
						Intent i = new Intent(Order.this, rem.class);
						 startActivity(i);finish(); 
					}
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling ends the sides request's retries with this screen.
		request.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_order, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item clears the stored email, sets "allowed" to "no", opens HappyMain and
		// finishes this screen. Returning true marks the item as handled, and any other item goes
		// to the default handling.
		if (id == R.id.action_settings) {
			SharedPreferences preferences = getApplicationContext().getSharedPreferences("temp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("email", "");
			editor.putString("allowed", "no");
			editor.commit();
			Intent i = new Intent(Order.this,
					HappyMain.class);
			startActivity(i);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
