/*
 * Shows a breakfast order summary built from values an earlier screen left in the "temp"
 * preferences, computes the total to pay, and posts the order to the server. onCreate reads the
 * breakfast type, tiffin count, base price, discount percentage, side items and chosen dishes,
 * fills the views, and builds one parameter map and one POST request from them. The request is
 * sent only when a button is tapped. The cash button marks payment_done as 0, while the Paytm
 * button runs an SDK transaction and, on success, marks it 1 and queues the same request. After
 * reading them, onCreate resets the stored discount percentage and change-of-address flag to 0.
 */
package com.garrevio.Updates;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrevio.MainActivity;
import com.garrevio.NewCustomJsonRequest;
import com.garrevio.R;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BreakfastSummary extends Activity{

	TextView typeofbreakfast,counttiffin,delivarycharge,totaldiscount,homefinalprice,datewithtime,maindish,salad,refresher;
	TextView side[];
	NewCustomJsonRequest newCustomJsonRequest;
	/**
	 * Shared by the request built at the end of onCreate and by both click listeners, which add
	 * payment_done to this map just before queuing.
	 */
	Map<String,String> params;

	LinearLayout delivarylayout,discountlayout,maindishlayout,saladlayout,refreshlayout;

	/**
	 * Running total in whole rupees; casting to int truncates any fraction of the discount.
	 */
	int finalprice=0;
	SharedPreferences preferences;
	Button confirmorder,paytmkaro;

	String tiffincount,plantype;
	/**
	 * Parallel lists holding the id and quantity of each side whose stored quantity is above 0, in
	 * slot order 0 to 3.
	 */
	ArrayList<String> sidesid,sidesquantity;
	/**
	 * Chosen dish names, or "" when none was stored; sent to the server as lite, regular and
	 * heavy.
	 */
	String regular,heavy,lite;
    /**
     * changeconfirm holds "1" when the previous screen asked for a changed delivery address, in
     * which case changedaddress and changedarea are read and sent.
     */
    String email,changedaddress,changedarea,changeconfirm="0";
	Boolean paytm=false;
    /**
     * True when the launching intent carries fromsub, which picks the subscribe endpoint instead
     * of the one-off order endpoint.
     */
    Boolean fromsub;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_breakfastsummary);
		preferences=getSharedPreferences("temp", MODE_PRIVATE);
		typeofbreakfast = (TextView)findViewById(R.id.typeofbreakfast);
		counttiffin = (TextView)findViewById(R.id.counttiffin);
		delivarycharge= (TextView)findViewById(R.id.deliverycharge);
		delivarylayout = (LinearLayout) findViewById(R.id.deliverylayout);
		discountlayout = (LinearLayout)findViewById(R.id.discountlayout);
		totaldiscount = (TextView)findViewById(R.id.totaldiscount);
		homefinalprice=(TextView)findViewById(R.id.homefinalprice);
		datewithtime=(TextView)findViewById(R.id.datewithtime);
		maindish=(TextView)findViewById(R.id.maindish);
		salad=(TextView)findViewById(R.id.salad);
		refresher=(TextView)findViewById(R.id.refresher);
		maindishlayout=(LinearLayout)findViewById(R.id.belowthissabji);
		saladlayout=(LinearLayout)findViewById(R.id.belowthisdal);
		refreshlayout = (LinearLayout)findViewById(R.id.belowthisrice);
		confirmorder = (Button) findViewById(R.id.confirmorder);
		paytmkaro =(Button)findViewById(R.id.paytmkaro);
		side = new TextView[4];
		side[0] = (TextView)findViewById(R.id.textView21);
		side[1] = (TextView)findViewById(R.id.textView22);
		side[2] =(TextView)findViewById(R.id.textView23);
		side[3] = (TextView)findViewById(R.id.textView24);
		typeofbreakfast.setText("Type of Breakfast : "+preferences.getString("brtype", "Regular"));
		tiffincount = preferences.getString("brcount", "1");
		counttiffin.setText(tiffincount);
        email=preferences.getString("email",null);
		plantype=preferences.getString("brplan",null);
        fromsub=getIntent().getBooleanExtra("fromsub",false);

		//Getting current time and date !
		Calendar c = Calendar.getInstance();

		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		String formattedDate = df.format(c.getTime());
		datewithtime=(TextView)findViewById(R.id.datewithtime);
		datewithtime.setText(formattedDate);


		//Basicfinalprice
		int count = Integer.parseInt(preferences.getString("brcount", "1"));
		Log.e("brcount"  ,""+count);
		// Base price per tiffin times count, e.g. base 79 and count 2 give 158; 79 is used when
		// brbaseprice was never stored.
		finalprice=(Integer.parseInt(preferences.getString("brbaseprice", "79"))*count);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		// HOUR_OF_DAY of 8 or 9 means orders placed from 8:00 to 9:59 local time pay the 20 rupee
		// delivery charge, taking 158 to 178.
		if(hour>=8&&hour<=9)
		{
			//Make delivery charge visible !
			finalprice+=20;
			delivarycharge.setText("Rs. 20");
		}
		else
		{
			//Make delivery charge invisible !
			delivarylayout.setVisibility(View.GONE);
		}

		if(Integer.parseInt(preferences.getString("percentage", "0"))>0)
		{
			//Discount is capped at 50
			int percentage = Integer.parseInt(preferences.getString("percentage", "0"));
			int discount=0;
			// The discount applies to base plus delivery only, because sides are added later. With
			// 178 at 20 percent, 35.6 is under 50, so the discount shows 35 and the total becomes
			// (int)142.4 = 142; at 40 percent, 71.2 exceeds the cap, so 50 is taken off and 128
			// remains.
			if((percentage/100f)*finalprice<50)
			{
				discount=(int)((percentage/100f)*finalprice);
				finalprice=(int)(finalprice-((percentage/100f)*finalprice));
			}
			else
			{
				discount=50;
				finalprice=finalprice-50;
			}
			totaldiscount.setText("Rs. "+discount);
			homefinalprice.setText("Rs. "+finalprice);
		}
		else{
			//Make Invisible
			discountlayout.setVisibility(View.GONE);
		}
		sidesid = new ArrayList<String>();
		sidesquantity = new ArrayList<String>();
		// The four slots match the brsides0 to brsides3 preference keys; each starts hidden and is
		// shown only for a side with a quantity above 0.
		side[0].setVisibility(View.GONE);
		side[1].setVisibility(View.GONE);
		side[2].setVisibility(View.GONE);
		side[3].setVisibility(View.GONE);
		for(int i=0;i<side.length;i++)
		{
			if(Integer.parseInt(preferences.getString("brsides"+i+"quantity", "0"))>0)
			{
				side[i].setText(preferences.getString("brsides"+i+"name", ""));
				side[i].setVisibility(View.VISIBLE);
				sidesid.add(preferences.getString("brsides"+i+"id", "0"));
				Log.e("sides"+i,preferences.getString("brsides"+i+"id", "0"));
				sidesquantity.add(preferences.getString("brsides"+i+"quantity", "0"));
				Log.e("sidesquantity",preferences.getString("brsides"+i+"quantity", "0"));
				// Side price times quantity is added after the discount, e.g. price 10 and
				// quantity 2 raise 142 to 162.
				finalprice+= Integer.parseInt(preferences.getString("brsides"+i+"price", "0"))*Integer.parseInt(preferences.getString("brsides"+i+"quantity", "0"));
			}
		}
		//Total Final Price
		homefinalprice.setText("Rs. "+finalprice);

//Paytm implementation
		paytmkaro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The Paytm SDK runs checksum generation and verification through the two server
				// scripts given to PaytmMerchant; the amount charged is finalprice as computed
				// above.
				PaytmPGService service = PaytmPGService.getProductionService();

				PaytmMerchant merchant = new PaytmMerchant("https://api.tiffinshop.example/php_paytm/generateChecksum.php",
						"https://api.tiffinshop.example/php_paytm/verifyChecksum.php");

				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("REQUEST_TYPE", "DEFAULT");
				// A random UUID gives every tap its own order id, so a retried payment is a new
				// transaction.
				paramMap.put("ORDER_ID", UUID.randomUUID().toString());
				paramMap.put("MID", "YOUR_PAYTM_MID");
				paramMap.put("CUST_ID", preferences.getString("email", "customer"));
				paramMap.put("CHANNEL_ID", "WAP");
				paramMap.put("INDUSTRY_TYPE_ID", "Retail");
				paramMap.put("WEBSITE", "Foodellawap");
				paramMap.put("TXN_AMOUNT", ""+finalprice);
				paramMap.put("THEME", "merchant");

				PaytmOrder order = new PaytmOrder(paramMap);
				service.initialize(order, merchant,null);

				service.startPaymentTransaction(BreakfastSummary.this, false, false,
						new PaytmPaymentTransactionCallback() {
							// Every failure callback, including the user backing out, only logs
							// and suggests cash on delivery; no order request is sent from any of
							// them.
							@Override
							public void
							someUIErrorOccurred(String inErrorMessage) {
								Log.e("5","1");
								Toast.makeText(getApplicationContext(),"Some error occured , please try COD !",Toast.LENGTH_LONG).show();
							}
							@Override
							public void onTransactionSuccess( Bundle inResponse) {
								Log.e("1","1");
								// Place the order marked as paid
								try{
									paytm=true;
									params.put("payment_done","1");
									Log.e("Payment","1");
									NewCustomJsonRequest.queue(getApplicationContext()).add(newCustomJsonRequest);
								}
								catch (Exception e)
								{
								}
								startActivity(new Intent(BreakfastSummary.this,MainActivity.class));
							}
							@Override
							public void onTransactionFailure(String inErrorMessage,
															 Bundle inResponse) {
								Log.e("2","1"+inErrorMessage+inResponse.toString());
								Toast.makeText(getApplicationContext(),"Some error occured , please try COD !",Toast.LENGTH_LONG).show();
							}
							@Override
							public void onErrorLoadingWebPage(int iniErrorCode,
															  String inErrorMessage, String inFailingUrl) {
								Log.e("6","1");
								Toast.makeText(getApplicationContext(),"Some error occured , please try COD !",Toast.LENGTH_LONG).show();
							}
							@Override
							public void networkNotAvailable() {
								Log.e("3","1");
								// Network not available.
								Toast.makeText(getApplicationContext(),"Some error occured , please try COD !",Toast.LENGTH_LONG).show();
							}
							@Override
							public void clientAuthenticationFailed(String inErrorMessage) {
								Log.e("4","1"+inErrorMessage);
								Toast.makeText(getApplicationContext(),"Some error occured , please try COD !",Toast.LENGTH_LONG).show();
							}
							@Override
							public void onBackPressedCancelTransaction() {
								Log.e("7","1");
								Toast.makeText(getApplicationContext(),"Some error occured , please try COD !",Toast.LENGTH_LONG).show();
							}
						});
			}
		});

		//Refresher
		if(preferences.getString("brselectedlite","").equals(""))
		{
			// An empty selection hides the row and sends an empty string; the salad and main dish
			// blocks below follow the same rule with brselectedregular and brselectedheavy.
			refreshlayout.setVisibility(View.GONE);
			lite="";
		}
		else {
			lite=preferences.getString("brselectedlite","");
			refresher.setText(lite);
		}


		//salad
		if(preferences.getString("brselectedregular","").equals(""))
		{
			saladlayout.setVisibility(View.GONE);
			regular="";
		}
		else {
			regular=preferences.getString("brselectedregular","");
			salad.setText(regular);
		}

		//Maindish
		if(preferences.getString("brselectedheavy","").equals(""))
		{
			maindishlayout.setVisibility(View.GONE);
			heavy="";
		}
		else {
			heavy=preferences.getString("brselectedheavy","");
			maindish.setText(heavy);
		}
// The stored flag is read before the reset below writes 0, so an address change from the previous
// screen is used for this order only.
changeconfirm=preferences.getString("changeconfirm",null);
		Log.e("Change",""+changeconfirm);
		if(changeconfirm.equals("1"))
		{
			changedaddress=preferences.getString("changedaddress",null);
			changedarea=preferences.getString("changedarea",null);
		}

		// Resetting changeconfirm and percentage means a later summary starts without the address
		// change or discount unless the earlier screen stores them again.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("changeconfirm","0");
		editor.putString("percentage","0");
		editor.apply();

		String url;

		params = new HashMap<String, String>();
		// price carries the discounted total including sides, the same amount passed to Paytm.
		params.put("price",""+finalprice);Log.e("OrderBreakfastFL",""+finalprice);
        params.put("email",email);Log.e("OrderBreakfastE",""+email);
		params.put("count",""+tiffincount);Log.e("OrderBreakfastTC",""+tiffincount);
		params.put("lite",lite);Log.e("OrderBreakfastL",""+lite);
		params.put("regular",regular);Log.e("OrderBreakfastR",""+regular);
		params.put("heavy",heavy);Log.e("OrderBreakfastH",""+heavy);



		// Both branches send plan; only the endpoint differs.
		if(fromsub)
		{
			url="https://api.tiffinshop.example/index2.php/subscribe_breakfast";
            params.put("plan",plantype);Log.e("fromsub",fromsub+"hey"+plantype);
		}
        else
		{
			url="https://api.tiffinshop.example/index2.php/order_breakfast";
            params.put("plan",plantype);Log.e("fromsub",fromsub+"hey"+plantype);
        }
		// Any stored value other than "0" takes the else branch and sends 1 along with the area
		// and address read above.
		if(changeconfirm.equals("0")) {
			params.put("changeconfirm","0"); Log.e("OrderBreakfastCF",changeconfirm+"0");
		}
		else {
			params.put("changeconfirm","1"); Log.e("OrderBreakfastCF","1");
			params.put("changedarea",""+changedarea); Log.e("OrderBreakfastCA",""+changedaddress);
			params.put("changedaddress",changedaddress);Log.e("OrderBreakfastCAR",""+changedarea);
		}


		// Each side id becomes its own parameter key with its quantity as the value. indexOf
		// returns the first match, so a repeated id writes that first quantity again under the
		// same key.
		for (String id : sidesid){
			params.put(id,sidesquantity.get(sidesid.indexOf(id)));
			Log.e("SIDES",id+" "+sidesquantity.get(sidesid.indexOf(id)));
		}

		// Built once, after params is filled; the click listeners add payment_done to this map and
		// queue this same object.
		newCustomJsonRequest = new NewCustomJsonRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("response",response);
				// "true" is checked first, so a body containing both words counts as success. A
				// body with neither word leaves the screen open, and network errors are only
				// logged.
				if(response.contains("true")){
					Toast.makeText(getApplicationContext(), "Thank you for your order!", Toast.LENGTH_LONG).show();
					startActivity(new Intent(BreakfastSummary.this, MainActivity.class));
					finish();
				}
				else if(response.contains("false")){
					Toast.makeText(getApplicationContext(), "Some error occured ! Please try again !", Toast.LENGTH_LONG).show();
					startActivity(new Intent(BreakfastSummary.this, MainActivity.class));
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Errror",error.toString());
			}
		});

		confirmorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cash path: marks the order unpaid and sends it; each further tap queues the same
				// request object again.
				paytm=false;
				params.put("payment_done","0");
				Log.e("Payment","0");
				NewCustomJsonRequest.queue(getApplicationContext()).add(newCustomJsonRequest);
			}
		});


	}
}
