/*
 * Lets a user build one meal order from up to four sabji, two dal and two rice options, whose
 * names and calorie values are read from the shared "temp" preferences. The screen keeps a running
 * calorie total and a tiffin count between 1 and 10. The check listeners share three counters and
 * latestSabjiSelection, which cap the picks at two sabjis, one dal and one rice by unchecking an
 * older box when a cap is passed. While the screen is open, a GET request fills a sides dialog
 * with four priced extras and saves their names and prices to the same preferences. The
 * single-order button validates and stores the picks and then opens that dialog, whose submit
 * button moves on to login or address entry; the subscription button stores the picks with a
 * regular plan and starts login or rem.
 */
package com.garrevio;

import android.app.Activity;
import android.app.Dialog;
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

public class Order2 extends Activity {
	/**
	 * ch1 to ch4 are the sabji boxes, ch5 and ch6 the dal boxes and ch7 and ch8 the rice boxes;
	 * each group's listeners update only their own counter.
	 */
	CheckBox ch1,ch2,ch3,ch4,ch5,ch6,ch7,ch8;
	Button btn1,btn2;
	/**
	 * Number of sabji boxes checked right now. Listeners raise it on check and lower it on
	 * uncheck, so it briefly reaches 3 before the cap logic unchecks another box.
	 */
	int globalInc=0;
	/**
	 * Number of dal boxes checked right now; it briefly reaches 2 before the other dal box is
	 * unchecked.
	 */
	int globalInc2=0;
	int globalInc3=0;
	/**
	 * Number of tiffins ordered. The plus and minus buttons keep it between 1 and 10, and
	 * submitSides stores it as "tiffincount".
	 */
	int tiffincount=1;
	TextView counttiffin;
	/**
	 * Index from 1 to 4 of the sabji box checked most recently. The cap logic skips this box when
	 * it picks one to uncheck.
	 */
	int latestSabjiSelection=1;
	/**
	 * Running calorie total: the "calorie" extra plus the stored calorie value of every checked
	 * box.
	 */
	int tempcallorycount=0;
	String orderingfor="";
	SharedPreferences preferences;
	/**
	 * Kept in a field so onDestroy can cancel it and so the error paths can hand the same object
	 * to retryLater.
	 */
	NewCustomJsonRequest request;
	/**
	 * Sides dialog, built once in onCreate and shown each time btn1 passes validation.
	 */
	Dialog dialog;
	TextView mealplan,mealprice,tv1,tv2,tv3,callorycount;
	ProgressBar calloryprogress;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order2);
		// Every screen here shares state through the "temp" file.
		preferences  = getSharedPreferences("temp", MODE_PRIVATE);	
		// Names are read once here; the views show these values even if the preferences change
		// later in this screen.
		final String sabji1=preferences.getString("sabji1",null);
		final String sabji2=preferences.getString("sabji2",null);
		final String sabji3=preferences.getString("sabji3",null);
		final String sabji4=preferences.getString("sabji4",null);
		final String dal1=preferences.getString("daal1",null);
		final String dal2=preferences.getString("daal2",null);
		final String rice1=preferences.getString("rice1",null);
		final String rice2=preferences.getString("rice2",null);
		ch1=(CheckBox)findViewById(R.id.checkBox1);
		ch2=(CheckBox)findViewById(R.id.checkBox2);
		ch3=(CheckBox)findViewById(R.id.checkBox3);
		ch4=(CheckBox)findViewById(R.id.checkBox4);
		
		
		ch5=(CheckBox)findViewById(R.id.checkBox11);
		ch6=(CheckBox)findViewById(R.id.checkBox12);
		
		
		ch7=(CheckBox)findViewById(R.id.checkBox21);
		ch8=(CheckBox)findViewById(R.id.checkBox22);
		
		
		tv3=(TextView)findViewById(R.id.textView12);
		
		btn1=(Button)findViewById(R.id.update1);

		callorycount=(TextView)findViewById(R.id.callorycount);
		calloryprogress=(ProgressBar)findViewById(R.id.calloryprogress);
		// MULTIPLY tints the bar's existing progress drawable with the red colour instead of
		// replacing it.
		calloryprogress.getProgressDrawable().setColorFilter(Color.parseColor("#EE2B39"), PorterDuff.Mode.MULTIPLY);

		// A missing or non-numeric "calorie" extra throws from parseInt and leaves the total at 0.
		try {
			tempcallorycount=Integer.parseInt(getIntent().getStringExtra("calorie"));
		} catch (Exception e) {
			tempcallorycount=0;
		}
		callorycount.setText(""+tempcallorycount);
		// The bar shows a tenth of the total; for example, 1250 calories sets progress 125.
		calloryprogress.setProgress(tempcallorycount/10);
		
		
		orderingfor=getIntent().getStringExtra("orderingfor");
		TextView ordertomorrow=(TextView)findViewById(R.id.ordertomorrow);
		// HOUR_OF_DAY is 0 to 23 in the device's local time. A lunch order from 14 onward, or a
		// dinner order from 20 onward, shows the "for Tomorrow" label; every other case hides it.
		int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if(hours>=14 && orderingfor.equals("lunch"))
		{
			ordertomorrow.setText("Ordering Lunch for Tomorrow");
		}
		else if(hours>=20 && orderingfor.equals("dinner"))
		{
			ordertomorrow.setText("Ordering Dinner for Tomorrow");
		}
		else
		{
			ordertomorrow.setVisibility(View.GONE);
		}
		
		Button plustiffincount=(Button)findViewById(R.id.plustiffincount);
		Button minustiffincount=(Button)findViewById(R.id.minustiffincount);
		counttiffin=(TextView)findViewById(R.id.counttiffin);
		// Reset on each onCreate, so the count shown starts from 1 and the plus and minus limits
		// apply from there.
		tiffincount=1;
		plustiffincount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The plus button stops at 10: from 9 it shows 10, and from 10 nothing changes.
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
				// The minus button never goes below 1.
				if(tiffincount!=1)
				{
					tiffincount--;
					counttiffin.setText(""+tiffincount);
				}
			}
		});
		
		mealplan=(TextView)findViewById(R.id.mealplan);
		mealprice=(TextView)findViewById(R.id.mealprice);

		// In subscription mode the total-meals row and btn1 are hidden, which leaves btn2 as the
		// way to continue.
		if(getIntent().getBooleanExtra("subscribeclicked",false))
		{

			mealplan.setText("Regular Subscription");
			mealprice.setText("\u20b9 2,250  ");
			LinearLayout totalmealslayout=(LinearLayout)findViewById(R.id.belowthisnumber);
			totalmealslayout.setVisibility(View.GONE);
			btn1.setVisibility(View.GONE);
			
			
		}
		
		// With nothing stored, this shows "Roti - 5".
		String rotiname=preferences.getString("bread","Roti");
		String bcount=preferences.getString("quantity","5");
		tv3.setText(rotiname+" - "+bcount);
		// If any font asset or view lookup in this block throws, the catch skips all later steps
		// in the block, including filling the extras texts.
		try
		{

			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Rounded/OpenType/AliquamREG.ttf");  
			mealplan.setTypeface(font);
			
			font = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Rounded/OpenType/Aliquam.ttf");  
			mealprice.setTypeface(font);
			TextView breadHeader = (TextView) findViewById(R.id.textView111);
			breadHeader.setTypeface(font);
			
			TextView extrasHeader = (TextView) findViewById(R.id.textView11);
			extrasHeader.setTypeface(font);
			tv3.setTypeface(font);
			TextView riceHeader = (TextView) findViewById(R.id.textView14);
			riceHeader.setTypeface(font);
			TextView extrasText = (TextView) findViewById(R.id.textView121);
			extrasText.setTypeface(font);
			
			
			
			// Extras 0 and 1 share one line separated by two spaces; extras 2 goes in its own
			// view. Missing keys give empty text.
			extrasText.setText(preferences.getString("extras0","")+ "  "+preferences.getString("extras1","")); 
			TextView sideText= (TextView) findViewById(R.id.staticside2);
			sideText.setText(preferences.getString("extras2","")); 
			sideText.setTypeface(font);
			TextView sabjiHeader = (TextView) findViewById(R.id.textView10);
			sabjiHeader.setTypeface(font);
			TextView totalMealHeader = (TextView) findViewById(R.id.totalmealheader);
			totalMealHeader.setTypeface(font);
			
			TextView dalHeader=(TextView) findViewById(R.id.textView13);
			dalHeader.setTypeface(font);
			
			ch1.setTypeface(font);
			ch2.setTypeface(font);
			ch3.setTypeface(font);
			ch4.setTypeface(font);
			ch5.setTypeface(font);
			ch6.setTypeface(font);
			ch7.setTypeface(font);
			ch8.setTypeface(font);	
		}
		catch (Exception e) {
		}
		
		
		
		
		// Labels are set before the stock and length checks, which read the same strings.
		ch1.setText(sabji1);
		ch2.setText(sabji2);
		ch3.setText(sabji3);
		ch4.setText(sabji4);

		ch5.setText(dal1);
		ch6.setText(dal2);                 

		ch7.setText(rice1);                
		ch8.setText(rice2);

		// A box is disabled when its name contains both "out" and "stock" in any letter case, as
		// in "Paneer (Out of Stock)". A disabled box stays visible but cannot be checked.
		if(sabji1.toLowerCase().contains("out") && sabji1.toLowerCase().contains("stock"))
		{
			ch1.setEnabled(false);
		}
		if(sabji2.toLowerCase().contains("out") && sabji2.toLowerCase().contains("stock"))
		{
			ch2.setEnabled(false);
		}
		if(sabji3.toLowerCase().contains("out") && sabji3.toLowerCase().contains("stock"))
		{
			ch3.setEnabled(false);
		}
		if(sabji4.toLowerCase().contains("out") && sabji4.toLowerCase().contains("stock"))
		{
			ch4.setEnabled(false);
		}
		if(dal1.toLowerCase().contains("out") && dal1.toLowerCase().contains("stock"))
		{
			ch5.setEnabled(false);
		}
		if(dal2.toLowerCase().contains("out") && dal2.toLowerCase().contains("stock"))
		{
			ch6.setEnabled(false);
		}
		if(rice1.toLowerCase().contains("out") && rice1.toLowerCase().contains("stock"))
		{
			ch7.setEnabled(false);
		}
		if(rice2.toLowerCase().contains("out") && rice2.toLowerCase().contains("stock"))
		{
			ch8.setEnabled(false);
		}
		
		// Short names hide the box: sabji names under 4 characters and dal or rice names under 3.
		// A three-character name is therefore hidden as a sabji but shown as a dal or rice.
		if(sabji1.length()<4)
		{
			ch1.setVisibility(View.GONE);
		}
		if(sabji2.length()<4)
		{
			ch2.setVisibility(View.GONE);
		}
		if(sabji3.length()<4)
		{
			ch3.setVisibility(View.GONE);
		}
		if(sabji4.length()<4)
		{
			ch4.setVisibility(View.GONE);
		}
		if(dal1.length()<3)
		{
			ch5.setVisibility(View.GONE);
		}
		if(dal2.length()<3)
		{
			ch6.setVisibility(View.GONE);
		}
		if(rice1.length()<3)
		{
			ch7.setVisibility(View.GONE);
		}
		if(rice2.length()<3)
		{
			ch8.setVisibility(View.GONE);
		}
		
	

		// at most two sabjis stay checked: a third one unchecks an earlier pick
		ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The calorie value is re-read from preferences on each change, and the same
				// amount is added on check and subtracted on uncheck, so the total returns to its
				// start when the box is unchecked.
				if(isChecked)
				{
					globalInc++;
					tempcallorycount=tempcallorycount+Integer.parseInt(preferences.getString("sabji1callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);

				}
				else if(!isChecked)
				{
					globalInc--;
					tempcallorycount=tempcallorycount-Integer.parseInt(preferences.getString("sabji1callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);


				}

				// Example: check ch2 (latest 2), check ch3 (latest 3), then check ch1. Here
				// globalInc is 3, ch2 is checked and is not the latest, so ch2 is unchecked. The
				// search order is ch2, ch3, ch4, and ch1 itself is never unchecked here.
				if(globalInc>=3)
				{
					if(ch2.isChecked() && latestSabjiSelection!=2)
					{

						// setChecked(false) runs ch2's listener synchronously. That listener
						// lowers globalInc to 2, removes ch2's calories and takes its else branch,
						// so the counter is back to 2 before the next line runs.
						ch2.setChecked(false);
					}
					else if(ch3.isChecked() && latestSabjiSelection!=3)
					{

						ch3.setChecked(false);
					}
					else if(ch4.isChecked()&& latestSabjiSelection!=4)
					{

						ch4.setChecked(false);
					}

					// The box just checked becomes the latest, so the next cap check spares it.
					latestSabjiSelection=1;
					Log.e("1G", latestSabjiSelection+"");


				}
				else
				{
					// Below the cap, the selected state follows the checked state, and only a
					// check (not an uncheck) updates latestSabjiSelection.
					ch1.setSelected(isChecked);
					if(isChecked)
					{
						latestSabjiSelection=1;
						Log.e("1", latestSabjiSelection+"");
					}
				}


			}
		});
		// Same cap logic as ch1. On a third pick it searches ch1, ch3 and ch4, in that order, for
		// a box to uncheck.
		ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if(isChecked)
				{
					globalInc++;
					tempcallorycount=tempcallorycount+Integer.parseInt(preferences.getString("sabji2callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				else if(!isChecked)
				{
					globalInc--;
					tempcallorycount=tempcallorycount-Integer.parseInt(preferences.getString("sabji2callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				if(globalInc>=3)
				{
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
				}
				else
				{
					ch2.setSelected(isChecked);
					if(isChecked)
					{
						latestSabjiSelection=2;
						Log.e("2", latestSabjiSelection+"");
					}
				}


			}
		});
		// Same as the other sabji boxes, except the counter is raised after the calorie update.
		// Nothing reads it in between, so the result is the same. On a third pick it searches ch2,
		// ch1 and ch4.
		ch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if(isChecked)
				{
					tempcallorycount=tempcallorycount+Integer.parseInt(preferences.getString("sabji3callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
					globalInc++;
				}
				else if(!isChecked)
				{
					globalInc--;
					tempcallorycount=tempcallorycount-Integer.parseInt(preferences.getString("sabji3callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				if(globalInc>=3)
				{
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


				}
				else
				{
					ch3.setSelected(isChecked);
					if(isChecked)
					{
						latestSabjiSelection=3;
						Log.e("3", latestSabjiSelection+"");
					}	
				}
			}
		});
		// On a third pick this listener searches ch2, ch3 and ch1, in that order.
		ch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
				{
					globalInc++;
					tempcallorycount=tempcallorycount+Integer.parseInt(preferences.getString("sabji4callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				else if(!isChecked)
				{
					globalInc--;
					tempcallorycount=tempcallorycount-Integer.parseInt(preferences.getString("sabji4callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				if(globalInc>=3)
				{
					if(ch2.isChecked()&& latestSabjiSelection!=2)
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


				}
				else
				{
					ch4.setSelected(isChecked);
					if(isChecked)
					{
						latestSabjiSelection=4;
						Log.e("4", latestSabjiSelection+"");
					}
				}
			}
		});
		// Dal boxes allow one pick. Checking ch5 while ch6 is checked makes globalInc2 2, and
		// unchecking ch6 drops it back to 1 through ch6's own listener.
		ch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
				{
					globalInc2++;
					tempcallorycount=tempcallorycount+Integer.parseInt(preferences.getString("daal1callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				else if(!isChecked)
				{
					globalInc2--;
					tempcallorycount=tempcallorycount-Integer.parseInt(preferences.getString("daal1callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				// Only a check can reach 2, so the newest dal pick is always the one kept.
				if(globalInc2>=2)
				{
					ch6.setChecked(false);
				}
				else
				{
					ch5.setSelected(isChecked);
				}
			}
		});
		ch6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
				{
					globalInc2++;
					tempcallorycount=tempcallorycount+Integer.parseInt(preferences.getString("daal2callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				else if(!isChecked)
				{
					globalInc2--;
					tempcallorycount=tempcallorycount-Integer.parseInt(preferences.getString("daal2callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				if(globalInc2>=2)
				{
					ch5.setChecked(false);
				}
				else
				{
					ch6.setSelected(isChecked);
				}
			}
		});
		// Rice boxes follow the same one-pick rule as dal, using globalInc3.
		ch7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
				{
					globalInc3++;
					tempcallorycount=tempcallorycount+Integer.parseInt(preferences.getString("rice1callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				else if(!isChecked)
				{
					globalInc3--;
					tempcallorycount=tempcallorycount-Integer.parseInt(preferences.getString("rice1callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				if(globalInc3>=2)
				{
					ch8.setChecked(false);
				}
				else
				{
					ch7.setSelected(isChecked);
				}

			}
		});
		ch8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
				{
					globalInc3++;
					tempcallorycount=tempcallorycount+Integer.parseInt(preferences.getString("rice2callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				else if(!isChecked)
				{
					globalInc3--;
					tempcallorycount=tempcallorycount-Integer.parseInt(preferences.getString("rice2callory","0"));
					callorycount.setText(""+tempcallorycount);
					calloryprogress.setProgress(tempcallorycount/10);
				}
				if(globalInc3>=2)
				{
					ch7.setChecked(false);
				}
				else
				{
					ch8.setSelected(isChecked);
				}
			}
		});
		// The dialog is built here with this activity as its context, but it is only shown from
		// btn1's handler.
		dialog=new Dialog(this);

		// The no-title feature has to be requested before setContentView for it to take effect.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_up); 
		

		final Button submitSides = (Button)dialog.findViewById(R.id.widget51);
		final EditText et1=(EditText)dialog.findViewById(R.id.widget32);
		final EditText et2=(EditText)dialog.findViewById(R.id.widget37);
		final EditText et3=(EditText)dialog.findViewById(R.id.widget38);
		final EditText et4=(EditText)dialog.findViewById(R.id.widget48);


		// The quantity fields are disabled, so their text changes only through the plus and minus
		// buttons.
		et1.setEnabled(false);
		et2.setEnabled(false);
		et3.setEnabled(false);
		et4.setEnabled(false);
		final TextView extras1=(TextView) dialog.findViewById(R.id.widget41);
		final TextView extras2=(TextView) dialog.findViewById(R.id.widget42);
		final TextView extras3=(TextView) dialog.findViewById(R.id.widget43);
		final TextView extras4=(TextView) dialog.findViewById(R.id.widget44);

		
		String url ="https://ws.tiffin-service.example/sides";
		// the request is sent again after a pause on parse or network errors
		request=  new NewCustomJsonRequest(
				Request.Method.GET,
				url,
				null,
				new Response.Listener<String>() {

					@Override
					public void onResponse(
							String response) {
						try {
							// The response is parsed as a top-level JSON array.
							JSONArray jsonArray = new JSONArray(response);
							// Only the first four entries are used, each with "name" and "price".
							// An array with fewer entries throws JSONException inside the loop and
							// goes to the retry path.
							for (int i = 0; i < 4; i++) {
								if(i==0)
								{
									// Entry 0 fills the first extras label as "name Rs.price" and
									// is saved under "tropicanaprice" and "tropicananame"; entries
									// 1 to 3 follow the same pattern with their own keys.
									SharedPreferences	prefs  = getSharedPreferences("temp", MODE_PRIVATE);
									SharedPreferences.Editor ed = prefs.edit();
									extras1.setText(jsonArray.getJSONObject(i).getString("name")+" Rs."+jsonArray.getJSONObject(i).getString("price") );
									Log.e("1", jsonArray.getJSONObject(i).toString());
									ed.putString("tropicanaprice", jsonArray.getJSONObject(i).getString("price"));
									ed.putString("tropicananame", jsonArray.getJSONObject(i).getString("name"));
									ed.apply();
									
								}
								if(i==1)
								{
									SharedPreferences	prefs  = getSharedPreferences("temp", MODE_PRIVATE);
									SharedPreferences.Editor ed = prefs.edit();

									Log.e("1", jsonArray.getJSONObject(i).toString());
									extras2.setText(jsonArray.getJSONObject(i).getString("name")+" Rs."+jsonArray.getJSONObject(i).getString("price") );
									ed.putString("rasprice", jsonArray.getJSONObject(i).getString("price"));
									ed.putString("rasname", jsonArray.getJSONObject(i).getString("name"));
									ed.apply();
								}
								if(i==2)
								{
									SharedPreferences	prefs  = getSharedPreferences("temp", MODE_PRIVATE);
									SharedPreferences.Editor ed = prefs.edit();

									extras3.setText(jsonArray.getJSONObject(i).getString("name")+" Rs."+jsonArray.getJSONObject(i).getString("price") );
									ed.putString("waterprice", jsonArray.getJSONObject(i).getString("price"));
									ed.putString("watername", jsonArray.getJSONObject(i).getString("name"));
									ed.apply();
								}
								if(i==3)
								{
									SharedPreferences	prefs  = getSharedPreferences("temp", MODE_PRIVATE);
									SharedPreferences.Editor ed = prefs.edit();

									extras4.setText(jsonArray.getJSONObject(i).getString("name")+" Rs."+jsonArray.getJSONObject(i).getString("price") );
									ed.putString("curdprice", jsonArray.getJSONObject(i).getString("price"));
									ed.putString("curdname", jsonArray.getJSONObject(i).getString("name"));
									ed.apply();
								}


							}

							// Reached only after all four entries are read, so a partly filled
							// list never enables the submit button from here.
							submitSides.setEnabled(true);


						} catch (JSONException e) 
						{
							// Each retry adds the same request object again after a pause.
							request.retryLater(getApplicationContext()); 
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures go to the same retryLater call as parse failures.
						request.retryLater(getApplicationContext()); }
				}); 
		// The request is queued once here; later attempts come only from retryLater.
		NewCustomJsonRequest.queue(getApplicationContext()).add(request);


		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The order of the checks decides which toast appears. Because of the cap, passing
				// the first check means exactly two sabjis are checked.
				if(globalInc<2)
				{
					Toast.makeText(Order2.this, "Kindly Select two subjis. ", Toast.LENGTH_LONG).show();

				}
				else if(globalInc2<1)
				{
					Toast.makeText(Order2.this, "Kindly Select one dal. ", Toast.LENGTH_LONG).show();

				}
				else if(globalInc3<1)
				{
					Toast.makeText(Order2.this, "Kindly Select one rice. ", Toast.LENGTH_LONG).show();

				}
				else
				{
					// ch1 is prefixed with "\n->", the other sabjis with " \n->" and each dal or
					// rice with a space, e.g.
					// ch1 "Aloo" and ch3 "Bhindi" give "\n->Aloo \n->Bhindi".
					String sabji="";
					String dal="";
					String rice="";
					if(ch1.isChecked())
					{
						sabji=sabji+"\n->"+ch1.getText(); 
					}
					if(ch2.isChecked())
					{
						sabji=sabji+" \n"+"->"+ch2.getText();

					}
					if(ch3.isChecked())
					{

						sabji=sabji+" \n"+"->"+ch3.getText();
					}
					if(ch4.isChecked())
					{
						sabji=sabji+" \n"+"->"+ch4.getText();
					}


					if(ch5.isChecked())
					{

						dal=dal+" "+ch5.getText();

					}
					if(ch6.isChecked())
					{

						dal=dal+" "+ch6.getText();
					}

					if(ch7.isChecked())
					{

						rice=rice+" "+ch7.getText();

					}
					if(ch8.isChecked())
					{


						rice=rice+" "+ch8.getText();
					}
					// commit writes synchronously, so the choices are stored before the dialog
					// opens.
					SharedPreferences	prefs  = getSharedPreferences("temp", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();

					editor.putString("finalsabji",sabji);
					editor.putString("finaldal", dal);
					editor.putString("finalrice",rice);
					editor.commit();


					// This listener and the plus and minus listeners are set again on each valid
					// click of btn1. Each new listener replaces the previous one, so handlers
					// never pile up.
					submitSides.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog is dismissed before navigating away, so it is not left
							// attached to the activity when finish runs.
							dialog.dismiss();
							SharedPreferences	prefs  = getSharedPreferences("temp", MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("tropicana", et1.getText().toString());
							editor.putString("ras", et2.getText().toString());
							editor.putString("water", et3.getText().toString());
							editor.putString("curd", et4.getText().toString());
							// Stored as a string, like every other value in this preferences file.
							editor.putString("tiffincount", tiffincount+"");

							editor.putString("dprice", "99");

							editor.commit();

							// "skip" defaults to "no", so the address screen is the normal route
							// and login is opened only when "skip" is "yes".
							if(prefs.getString("skip","no").equals("yes"))
							{
								Intent intent=new Intent(Order2.this,LoginActivity.class);
								intent.putExtra("orderingfor", getIntent().getStringExtra("orderingfor"));
								// The calorie total is passed on as the text currently shown,
								// including the picks made on this screen.
								intent.putExtra("calorie", callorycount.getText().toString());	
								Log.e("order2login",getIntent().getStringExtra("orderingfor"));
								intent.putExtra("from", "single");
								startActivity(intent);
								finish();
							}

							else
							{   Intent i = new Intent(Order2.this,AddressChange.class);
							i.putExtra("orderingfor", getIntent().getStringExtra("orderingfor"));
							i.putExtra("calorie", callorycount.getText().toString());
							Log.e("order2address",getIntent().getStringExtra("orderingfor"));		
							startActivity(i);
							finish();
							}


						}
					});




					// Each plus button adds 1 to its field's current number with no upper limit.
					Button plusSide1 = (Button)dialog.findViewById(R.id.widget33);
					plusSide1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							et1.setText(Integer.toString(Integer.parseInt(et1
									.getText().toString()) + 1));
						}
					});
					Button minusSide1 = (Button)dialog.findViewById(R.id.widget34);
					minusSide1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each minus button stops at 0: "1" becomes "0", and "0" stays
							// unchanged.
							if ((Integer.parseInt(et1.getText().toString()) - 1) >= 0) {
								et1.setText(Integer.toString(Integer.parseInt(et1
										.getText().toString()) - 1));
							}
						}
					});
					Button plusSide2 = (Button)dialog.findViewById(R.id.widget35);
					plusSide2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							et2.setText(Integer.toString(Integer.parseInt(et2
									.getText().toString()) + 1));
						}
					});

					Button minusSide2 = (Button)dialog.findViewById(R.id.widget36);
					minusSide2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if ((Integer.parseInt(et2.getText().toString()) - 1) >= 0) {
								et2.setText(Integer.toString(Integer.parseInt(et2
										.getText().toString()) - 1));
							}
						}
					});
					Button plusSide3 = (Button)dialog.findViewById(R.id.widget39);
					plusSide3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							et3.setText(Integer.toString(Integer.parseInt(et3
									.getText().toString()) + 1));
						}
					});

					Button minusSide3 = (Button)dialog.findViewById(R.id.widget40);
					minusSide3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if ((Integer.parseInt(et3.getText().toString()) - 1) >= 0) {
								et3.setText(Integer.toString(Integer.parseInt(et3
										.getText().toString()) - 1));
							}
						}
					});
					Button plusSide4 = (Button)dialog.findViewById(R.id.widget49);
					plusSide4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							et4.setText(Integer.toString(Integer.parseInt(et4
									.getText().toString()) + 1));
						}
					});

					Button minusSide4 = (Button)dialog.findViewById(R.id.widget50);
					minusSide4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if ((Integer.parseInt(et4.getText().toString()) - 1) >= 0) {
								et4.setText(Integer.toString(Integer.parseInt(et4
										.getText().toString()) - 1));
							}
						}
					});
					// Copying the current window attributes first keeps their other settings and
					// changes only the gravity.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					   lp.copyFrom(dialog.getWindow().getAttributes());
					   lp.gravity = Gravity.CENTER;
					   dialog.getWindow().setAttributes(lp);
					   
					dialog.setTitle("Hello");
					// The transparent window background leaves only the pop_up layout's own
					// background visible.
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					dialog.show();

				}
			}
		});
		// btn2 is the subscription route. It saves the picks before validating and does not open
		// the sides dialog.
		btn2=(Button)findViewById(R.id.update2);
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				String sabji="";
				String dal="";
				String rice="";
				if(ch1.isChecked())
				{
					// Here ch1 is prefixed with " ->" and the other sabjis with " \n->"; for
					// example, ch1 "Aloo" and ch2 "Dal Makhani" give " ->Aloo \n->Dal Makhani".
					sabji=sabji+" ->"+ch1.getText(); 
				}
				if(ch2.isChecked())
				{
					sabji=sabji+" \n->"+ch2.getText();

				}
				if(ch3.isChecked())
				{

					sabji=sabji+" \n->"+ch3.getText();
				}
				if(ch4.isChecked())
				{
					sabji=sabji+" \n->"+ch4.getText();
				}


				if(ch5.isChecked())
				{

					dal=dal+" "+ch5.getText();

				}
				if(ch6.isChecked())
				{

					dal=dal+" "+ch6.getText();
				}

				if(ch7.isChecked())
				{

					rice=rice+" "+ch7.getText();

				}
				if(ch8.isChecked())
				{


					rice=rice+" "+ch8.getText();
				}
				SharedPreferences	prefs  = getSharedPreferences("temp", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				// These writes come before the checks below, so the stored picks and plan are
				// overwritten even when a toast is shown and the screen stays open.
				editor.putString("finalsabji",sabji);
				editor.putString("finaldal", dal);
				editor.putString("finalrice",rice);

				editor.putString("plan","regular");
				// The plan price and the value stored as "dprice" are fixed strings, not read from
				// the server.
				editor.putString("mprice", "2225");
				editor.putString("dprice", "99");
				editor.commit();


				// Same validation order and messages as btn1.
				if(globalInc<2)
				{
					Toast.makeText(Order2.this, "Kindly Select two subjis. ", Toast.LENGTH_LONG).show();

				}
				else if(globalInc2<1)
				{
					Toast.makeText(Order2.this, "Kindly Select one dal. ", Toast.LENGTH_LONG).show();

				}
				else if(globalInc3<1)
				{
					Toast.makeText(Order2.this, "Kindly Select one rice. ", Toast.LENGTH_LONG).show();

				}
				else if(prefs.getString("skip","no").equals("yes"))
				{
					// The "from" extra is "sub" here and "single" on the dialog path. No
					// orderingfor or calorie extras are passed on this route.
					Intent intent=new Intent(Order2.this,LoginActivity.class);
					intent.putExtra("from","sub");
					startActivity(intent);
					finish();
				}
				else
				{

					// Without the skip flag, the subscription route starts rem and finishes this
					// screen.
					Intent i =new Intent(Order2.this,rem.class);
					startActivity(i);
					finish();


				}
			}
		});
	}


	@Override
	protected void onDestroy() {
		// Cancelling ends the sides request's retries with this screen.
		request.cancel();
		// Cancelling comes before the superclass teardown, so a response arriving after this does
		// not reach the listeners.
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_order2, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item clears the stored email, sets "allowed" to "no", then opens HappyMain
		// and finishes this screen.
		if (id == R.id.action_settings) {
			SharedPreferences preferences =getSharedPreferences("temp", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("email", "");
			editor.putString("allowed", "no");
			editor.commit();
			Intent i=new Intent(Order2.this,HappyMain.class);
			startActivity(i);
			finish();
			return true;
		}

		// Any other item is left to the default Activity handling.
		return super.onOptionsItemSelected(item);
	}


}
