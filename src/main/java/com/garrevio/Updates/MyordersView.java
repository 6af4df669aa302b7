/*
 * Fetches the signed-in user's orders from the server and lists them in a RecyclerView.
 * onCreateView reads the email from the "temp" preferences, posts it, and returns its view at
 * once. The response listener later turns each element of the orders array into a MyOrder, skips
 * some by price and type, and hands the list to RVAdapter. The orderinfo text stays visible until
 * at least one order is added.
 */
package com.garrevio.Updates;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrevio.NewCustomJsonRequest;
import com.garrevio.R;
import com.garrevio.adapter.RVAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyordersView extends Fragment {

	/**
	 * Filled only inside the response listener, then handed whole to the adapter.
	 */
	List<MyOrder> myorders;
	RecyclerView rv;
	TextView orderinfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview=inflater.inflate(R.layout.fragment_myordersview, container,false);
		orderinfo=(TextView)rootview.findViewById(R.id.orderinfo);
		// Visible by default, so a failed request, unparsable JSON or an empty filtered list all
		// leave it showing.
		orderinfo.setVisibility(View.VISIBLE);
		rv=(RecyclerView)rootview.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        myorders=new ArrayList<MyOrder>();
        
        SharedPreferences preferences=getActivity().getSharedPreferences("temp",Activity.MODE_PRIVATE);
        String email=preferences.getString("email",null);
        
        String url="https://api.tiffinshop.example/index2.php/v3/my-orders";
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("email", email);
		NewCustomJsonRequest newCustomJsonRequest=new NewCustomJsonRequest(Request.Method.POST,url,params,new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					Log.e("Response", response);
         		  // A body that is not a JSON object, or one lacking orders, throws into the outer
         		  // catch, so no adapter is set.
         		  JSONObject jsonObject=new JSONObject(response);
         		  Log.e("Response","is object");

         		  JSONArray orders=jsonObject.getJSONArray("orders");


         		  Log.e("Unexpected","Error");
         		  for(int i=0;i<orders.length();i++)
         		  {
         			  JSONObject order=orders.getJSONObject(i);
         			  // Each read below has its own try and catch, so "" remains for any field
         			  // missing from the order and the order is still built.
         			  String sabji2="", sabji1="", daal="", rice="", orderid="",
							 price="", type="", final_price="", count="", date="",
							 time="",calorie="";

         			  try{
         				 orderid = order.getString("orderid");
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }
         			  try{
         				 sabji1 = order.getString("sabji1");
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }
         			  try{
         				 sabji2 = order.getString("sabji2");
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }

         			  try{
         				 daal = order.getString("daal");
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }

         			  try{
         				  rice = order.getString("rice");
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }

         			  try{
         				  price = order.getString("price");
         				  // An order priced over 1000 is skipped; a missing or non-numeric price
         				  // throws before continue is reached, so that order is kept.
         				  if(Integer.parseInt(price)>1000)
         					  continue;
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }

         			  // Only lite, regular and premium orders are listed
         			  try{
         				  // A missing type likewise throws into the catch, and the order is kept
         				  // rather than filtered out.
         				  type = order.getString("type");
						  Log.e("TYPE",type);
         				  if( !( type.trim().toLowerCase().equals("lite")  ||  type.trim().toLowerCase().equals("regular")  ||  type.trim().toLowerCase().equals("premium") ) )
         					  continue;
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }

         			  try{
         				  final_price = order.getString("final_price");
         				  // Same rule as price: over 1000 skips the order, and an unreadable value
         				  // keeps it.
         				  if(Integer.parseInt(final_price)>1000)
         					  continue;
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }

         			  try{
         				  count = order.getString("count");
						  Log.e("count",count);
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }

         			  try{
         				 date = order.getString("date");
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }

         			  try{
         				  time = order.getString("time");
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }

         			  try{
         				 calorie = order.getString("calorie");
         				 // A calorie value below 1 is shown as 300; a non-numeric value stays as
         				 // read, because parseInt throws after the assignment.
         				 if(Integer.parseInt(calorie)<1)
         					 calorie = "300";
         			  } catch (Exception e){
         				  Log.e("In","JSON"+e.toString());
         			  }

         				  MyOrder myorder = new MyOrder(order,orderid,sabji1,sabji2,
         						 daal,rice,price,type,final_price,count,date,time,
         						 calorie);

         			  myorders.add(myorder);
						// Hidden once any order passes the filters.
						orderinfo.setVisibility(View.GONE);
         		  }
         		  
         		  // Created once with the complete list, so an empty list still gets an adapter.
         		  RVAdapter adapter=new RVAdapter(myorders);
                 rv.setAdapter(adapter);
         	  
				} catch (Exception e) {
					Log.e("Having", "Some json parsing error!"+e.toString());
				}
				
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Error", "In Internet connection !"+error.toString());				
			}
			
		});
		// Queued through NewCustomJsonRequest.queue; the fragment returns its view before the
		// response arrives.
		NewCustomJsonRequest.queue(getActivity().getApplicationContext()).add(newCustomJsonRequest);
        
		return rootview;
	}
	
	
	


	/**
	 * Holder for one listed order: each field read from the JSON as a string, plus the raw object
	 * it came from.
	 */
	public class MyOrder{
		public JSONObject jsonObject;
		public String orderid;
		public String sabji2, price, sabji1, date;
		public String type, final_price, count, time;
		public String daal, rice, calorie;

		public MyOrder(JSONObject jsonObject, String orderid, String sabji1, String sabji2,
					   String daal, String rice, String price, String type,
					   String final_price,String count, String date, String time, String calorie){
			this.jsonObject=jsonObject;
			this.orderid=orderid;this.sabji1=sabji1;this.sabji2=sabji2;
			this.type=type;this.price=price;this.date=date;this.final_price=final_price;
			this.count=count;this.time=time;
			this.daal=daal;this.rice=rice;this.calorie=calorie;
		}
	}

}
