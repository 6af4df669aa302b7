/*
 * Shows one meal's dish choices as checkboxes and keeps a running calorie total as boxes are
 * checked and unchecked. The choices are read from the "temp" shared preferences. Field counters
 * record how many boxes are checked in each group, and the checkbox listeners use them to allow at
 * most two sabji, one daal and one rice. While the screen is built, a network request fetches four
 * side items for a quantity popup, whose submit button is enabled only once that response is fully
 * parsed. The single-order button checks the picks, stores them and shows the popup, whose submit
 * stores quantities and moves to login or address entry. The subscription button stores the picks
 * with a fixed plan and moves to login or another screen.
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

/**
 * All selection state lives in fields so that the anonymous listeners created in onCreate can read
 * and change it between events.
 */
public class Order3 extends Activity {
    /**
     * Only tv3 among these is assigned, to the bread label; later in onCreate, locals named tv1 to
     * tv4 for the popup's labels shadow these fields.
     */
    TextView tv1,tv2,tv3;
    /**
     * Built once in onCreate from the pop_up layout and shown each time the single-order button
     * passes its checks.
     */
    Dialog dialog;

    /**
     * btn1 leads to the sides popup for a single order and is hidden on the subscription path;
     * btn2 stores the picks as a premium plan.
     */
    Button btn1,btn2;
    /**
     * Checked-box counts for sabji (ch1 to ch4), daal (ch5, ch6) and rice (ch7, ch8). Each
     * listener adds one on check and takes one away on uncheck, and the order buttons compare the
     * counts against minimums of two, one and one.
     */
    int globalInc=0,globalInc2=0,globalInc3=0;
    /**
     * Set from the "orderingfor" extra; only the values "lunch" and "dinner" change the notice
     * about ordering for tomorrow.
     */
    String orderingfor="";
    /**
     * Kept between 1 and 10 by the plus and minus buttons, and saved as a string when the sides
     * popup is submitted.
     */
    int tiffincount=1;
    /**
     * Number, 1 to 4, of the sabji box most recently checked; when a third sabji is checked, the
     * box with this number is spared from being unchecked.
     */
    int latestSabjiSelection=1;
    // For sides
    NewCustomJsonRequest request;
    /**
     * Shows tempcallorycount; this label's text, not the int, is what gets passed on to the next
     * screen.
     */
    TextView callorycount;
    ProgressBar calloryprogress;
    /**
     * Running calorie total. It starts from the "calorie" extra and moves by each dish's stored
     * calorie value as that dish's box changes.
     */
    int tempcallorycount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order3);
        // Every handler in this class reads or writes this same "temp" file, so its keys are how
        // choices leave this screen.
        SharedPreferences prefs=getSharedPreferences("temp", MODE_PRIVATE);

        // Each option label becomes one checkbox's text below and decides whether that box is
        // disabled or hidden.
        String sabji1=prefs.getString("sabji1", null);
        String sabji2=prefs.getString("sabji2", null);
        String sabji3=prefs.getString("sabji3", null);
        String sabji4=prefs.getString("sabji4", null);
        String daal1=prefs.getString("daal1", null);
        String daal2=prefs.getString("daal2", null);
        String rice1=prefs.getString("rice1", null);
        String rice2=prefs.getString("rice2", null);

        // ch1 to ch4 are the sabji boxes, ch5 and ch6 the daal boxes, and ch7 and ch8 the rice
        // boxes; the view ids do not follow that numbering.
        ch1=(CheckBox)findViewById(R.id.checkBox1);
        ch2=(CheckBox)findViewById(R.id.checkBox2);
        ch3=(CheckBox)findViewById(R.id.checkBox3);
        ch4=(CheckBox)findViewById(R.id.checkBox4);
        ch5=(CheckBox)findViewById(R.id.checkBox11);
        ch6=(CheckBox)findViewById(R.id.checkBox12);
        ch7=(CheckBox)findViewById(R.id.checkBox21);
        ch8=(CheckBox)findViewById(R.id.checkBox22);

        // Looked up before the subscription check below so that it can be hidden there.
        btn1=(Button)findViewById(R.id.update1);


        callorycount=(TextView)findViewById(R.id.callorycount);
        calloryprogress=(ProgressBar)findViewById(R.id.calloryprogress);
        /** Setting PROGRESS COLOR **/
        calloryprogress.getProgressDrawable().setColorFilter(Color.parseColor("#EE2B39"), PorterDuff.Mode.MULTIPLY);
        // A missing extra passes null to parseInt, which throws just as non-numeric text does, so
        // either case starts the total at zero.
        try {
            tempcallorycount=Integer.parseInt(getIntent().getStringExtra("calorie"));
        }catch (Exception e){
            tempcallorycount=0;
        }
        callorycount.setText(tempcallorycount+"");
        // Integer division drops the last digit: a total of 1234 shows progress 123, and any total
        // under 10 shows 0.
        calloryprogress.setProgress(tempcallorycount/10);
        tv3=(TextView)findViewById(R.id.textView12);
        // With neither key stored, the label reads "Roti - 5".
        tv3.setText(prefs.getString("bread", "Roti")+" - "+prefs.getString("quantity", "5"));
        ch1.setText(sabji1);
        ch2.setText(sabji2);
        ch3.setText(sabji3);
        ch4.setText(sabji4);
        ch5.setText(daal1);
        ch6.setText(daal2);
        ch7.setText(rice1);
        ch8.setText(rice2);

        // Read once here; the popup's submit handler reads the same extra again from the intent.
        orderingfor=getIntent().getStringExtra("orderingfor");
        // Show a notice when the order is placed for tomorrow

        TextView ordertomorrow=(TextView)findViewById(R.id.ordertomorrow);
        // HOUR_OF_DAY gives 0 to 23 in the device's time zone.
        Calendar c = Calendar.getInstance();
        int hour=c.get(Calendar.HOUR_OF_DAY);

        // The lunch cutoff is 14:00 and the dinner cutoff 20:00. At 15:30 a lunch order shows the
        // notice while a dinner order hides it. Because the test is >=, a dinner order at exactly
        // 20:00 shows it.
        if(hour>=14&&orderingfor.equals("lunch"))
            ordertomorrow.setText("Ordering Lunch for Tomorrow");
        else if(hour>=20&&orderingfor.equals("dinner"))
            ordertomorrow.setText("Ordering Dinner for Tomorrow");
        else
            ordertomorrow.setVisibility(View.GONE);
      // Disable if stock is not available
        if(sabji1.toLowerCase().contains("out")&&sabji1.toLowerCase().contains("stock"))
            ch1.setEnabled(false);
        // As with the first option, both words must appear somewhere in the lowercased label, in
        // any order, so "Out of Stock" and "stock out" both disable the box.
        if(sabji2.toLowerCase().contains("out")&&sabji2.toLowerCase().contains("stock"))
            ch2.setEnabled(false);
        if(sabji3.toLowerCase().contains("out")&&sabji3.toLowerCase().contains("stock"))
            ch3.setEnabled(false);
        if(sabji4.toLowerCase().contains("out")&&sabji4.toLowerCase().contains("stock"))
            ch4.setEnabled(false);
        if(daal1.toLowerCase().contains("out")&&daal1.toLowerCase().contains("stock"))
            ch5.setEnabled(false);
        if(daal2.toLowerCase().contains("out")&&daal2.toLowerCase().contains("stock"))
            ch6.setEnabled(false);
        if(rice1.toLowerCase().contains("out")&&rice1.toLowerCase().contains("stock"))
            ch7.setEnabled(false);
        if(rice2.toLowerCase().contains("out")&&rice2.toLowerCase().contains("stock"))
            ch8.setEnabled(false);
      // Hide if options are not available
        if (sabji1.length()<4)
            ch1.setVisibility(View.GONE);
        // Sabji labels shorter than four characters hide their box, while daal and rice use a
        // limit of three. A two-character label hides any box, and a three-letter label hides a
        // sabji box but keeps a daal or rice box.
        if (sabji2.length()<4)
            ch2.setVisibility(View.GONE);
        if (sabji3.length()<4)
            ch3.setVisibility(View.GONE);
         if (sabji4.length()<4)
            ch4.setVisibility(View.GONE);
        if (daal1.length()<3)
            ch5.setVisibility(View.GONE);
        if (daal2.length()<3)
            ch6.setVisibility(View.GONE);
        if (rice1.length()<3)
            ch7.setVisibility(View.GONE);
        if (rice2.length()<3)
            ch8.setVisibility(View.GONE);
        //Initializing Tiffin Count:

        Button plustiffincount=(Button)findViewById(R.id.plustiffincount);
        Button minustiffincount=(Button)findViewById(R.id.minustiffincount);
        // counttiffin is a field because the click listeners below set its text.
        counttiffin=(TextView)findViewById(R.id.counttiffin);
        // Reset so that the count starts at one whenever the screen is created.
        tiffincount=1;
        plustiffincount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ten is the upper limit; clicks at 10 change nothing.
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
                // One is the lower limit, so the count cannot reach zero.
                if(tiffincount!=1){
                    tiffincount--;
                    counttiffin.setText(""+tiffincount);
                }
            }
        });
        mealplan=(TextView)findViewById(R.id.mealplan);
        mealprice=(TextView)findViewById(R.id.mealprice);
        // On the subscription path the plan name and price are fixed. The single-order button and
        // the section under belowthisnumber are hidden, leaving btn2 as the way forward.
        if (getIntent().getBooleanExtra("subscribeclicked",false) == true){
            mealplan.setText("Premium Subscription");
            mealprice.setText("\u20B9 2,725  ");
            LinearLayout belowlayout=(LinearLayout)findViewById(R.id.belowthisnumber);
            belowlayout.setVisibility(View.GONE);
            btn1.setVisibility(View.GONE);
        }

        // If any font asset fails to load, the exception is ignored and every statement after it
        // in this block is skipped, including the setText calls for the extras, sweet and salad
        // labels.
        try {
            // The meal-plan label gets AliquamREG; the other labels and all eight checkboxes get
            // Aliquam.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Rounded/OpenType/AliquamREG.ttf");
            TextView tv = (TextView) findViewById(R.id.mealplan);
            tv.setTypeface(font);
            font = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Rounded/OpenType/Aliquam.ttf");
            tv = (TextView) findViewById(R.id.mealprice);
            tv.setTypeface(font);
            tv = (TextView) findViewById(R.id.textView13);
            tv.setTypeface(font);
            tv = (TextView) findViewById(R.id.textView11);
            tv.setTypeface(font);
            tv = (TextView) findViewById(R.id.textView12);
            tv.setTypeface(font);
            tv = (TextView) findViewById(R.id.textView14);
            tv.setTypeface(font);
            tv = (TextView) findViewById(R.id.totalmealheader);
            tv.setTypeface(font);
            tv = (TextView) findViewById(R.id.textView121);
            tv.setTypeface(font);
            // Two of the stored extras are joined with " , "; with neither stored, the label shows
            // just " , ".
            tv.setText(prefs.getString("extras0", "") + " , " + prefs.getString("extras2", ""));

            tv = (TextView) findViewById(R.id.sweet);
            tv.setTypeface(font);
            // The stored sweet, or "Sweet" when none is stored, is followed by a fixed buttermilk
            // entry.
            tv.setText(prefs.getString("extras3", "Sweet") + " , Buttermilk");
            tv = (TextView) findViewById(R.id.salad);
            tv.setTypeface(font);
            tv.setText(prefs.getString("extras1",""));
            tv = (TextView) findViewById(R.id.textView10);
            tv.setTypeface(font);
            ch1.setTypeface(font);
            ch2.setTypeface(font);
            ch3.setTypeface(font);
            ch4.setTypeface(font);
            ch5.setTypeface(font);
            ch6.setTypeface(font);
            ch7.setTypeface(font);
            ch8.setTypeface(font);
        }
        catch (Exception ex)
        {

        }
        // Each sabji listener updates the count and calories, then keeps the limit of two.
        // Reaching three unchecks the first other checked box, in a fixed order, that is not the
        // latest selection. That setChecked(false) runs the other box's listener, which takes the
        // count back to two and subtracts its calories. Example: ch1 then ch3 checked gives count
        // 2 and latest 3. Checking ch2 gives count 3; ch1 is checked and is not latest, so it is
        // unchecked, the count drops to 2, and ch2 and ch3 remain with latest 2.
        ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Calorie values are stored as strings under a per-dish key; an absent key adds
                // and removes zero.
                if(isChecked) {
                    globalInc++;
                    tempcallorycount+=Integer.parseInt(prefs.getString("sabji1callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }else if(!isChecked){
                    globalInc--;
                    tempcallorycount-=Integer.parseInt(prefs.getString("sabji1callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }
                // Here the boxes are tried in the order ch2, ch3, ch4, skipping the latest
                // selection so that the box picked just before this one stays checked.
                if(globalInc>=3) {
                    if (ch2.isChecked()&&latestSabjiSelection!=2)
                        ch2.setChecked(false);
                    else if (ch3.isChecked()&&latestSabjiSelection!=3)
                        ch3.setChecked(false);
                    else if (ch4.isChecked()&&latestSabjiSelection!=4)
                        ch4.setChecked(false);
                    // Set after the uncheck above. The nested listener call for the unchecked box
                    // takes the else branch with isChecked false, so it leaves latest alone.
                    latestSabjiSelection=1;
                    Log.e("1G",""+latestSabjiSelection);
                } else{
                    // Under the limit the view's selected state follows its checked state; on the
                    // limit path above it is not set.
                    ch1.setSelected(isChecked);
                    if(isChecked){
                        latestSabjiSelection=1;
                        Log.e("1",""+latestSabjiSelection);
                    }
                }
            }
        });
        // Same scheme as the first sabji box; here ch1, ch3 and ch4 are tried in that order.
        ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    globalInc++;
                    tempcallorycount+=Integer.parseInt(prefs.getString("sabji2callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }else if(!isChecked){
                    globalInc--;
                    tempcallorycount-=Integer.parseInt(prefs.getString("sabji2callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }
                if(globalInc>=3) {
                    if (ch1.isChecked()&&latestSabjiSelection!=1)
                        ch1.setChecked(false);
                    else if (ch3.isChecked()&&latestSabjiSelection!=3)
                        ch3.setChecked(false);
                    else if (ch4.isChecked()&&latestSabjiSelection!=4)
                        ch4.setChecked(false);
                    latestSabjiSelection=2;
                    Log.e("2G",""+latestSabjiSelection);
                } else{
                    ch2.setSelected(isChecked);
                    if(isChecked){
                        latestSabjiSelection=2;
                        Log.e("2",""+latestSabjiSelection);
                    }
                }
            }
        });
        // Same scheme as the first sabji box; here ch2, ch1 and ch4 are tried in that order.
        ch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked) {
                    globalInc++;
                    tempcallorycount+=Integer.parseInt(prefs.getString("sabji3callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                } else if(!isChecked){
                    globalInc--;
                    tempcallorycount-=Integer.parseInt(prefs.getString("sabji3callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }
                if(globalInc>=3) {
                    if (ch2.isChecked()&&latestSabjiSelection!=2)
                        ch2.setChecked(false);
                    else if (ch1.isChecked()&&latestSabjiSelection!=1)
                        ch1.setChecked(false);
                    else if (ch4.isChecked()&&latestSabjiSelection!=4)
                        ch4.setChecked(false);
                    latestSabjiSelection=3;
                    Log.e("3G",""+latestSabjiSelection);
                } else{
                    ch3.setSelected(isChecked);
                    if(isChecked){
                        latestSabjiSelection=3;
                        Log.e("3",""+latestSabjiSelection);
                    }
                }
            }
        });
        // Same scheme as the first sabji box; here ch2, ch3 and ch1 are tried in that order.
        ch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    globalInc++;
                    tempcallorycount+=Integer.parseInt(prefs.getString("sabji4callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }else if(!isChecked){
                    globalInc--;
                    tempcallorycount-=Integer.parseInt(prefs.getString("sabji4callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }
                if(globalInc>=3) {
                    if (ch2.isChecked()&&latestSabjiSelection!=2)
                        ch2.setChecked(false);
                    else if (ch3.isChecked()&&latestSabjiSelection!=3)
                        ch3.setChecked(false);
                    else if (ch1.isChecked()&&latestSabjiSelection!=1)
                        ch1.setChecked(false);
                    latestSabjiSelection=4;
                    Log.e("4G",""+latestSabjiSelection);
                } else{
                    ch4.setSelected(isChecked);
                    if(isChecked){
                        latestSabjiSelection=4;
                        Log.e("4",""+latestSabjiSelection);
                    }
                }
            }
        });
        // Daal allows one pick. Checking the second box raises the count to two, which unchecks
        // the other box, and that box's listener brings the count back to one. Example: ch5
        // checked gives count 1; checking ch6 gives count 2 and unchecks ch5, ending with only ch6
        // checked and count 1.
        ch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    globalInc2++;
                    tempcallorycount+=Integer.parseInt(prefs.getString("daal1callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }else if(!isChecked){
                    globalInc2--;
                    tempcallorycount-=Integer.parseInt(prefs.getString("daal1callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }
                // When the other box is unchecked here, this box's own selected state is left
                // unset.
                if(globalInc2>=2)
                    ch6.setChecked(false);
                else
                    ch5.setSelected(isChecked);
            }
        });
        // Mirror of the first daal box, unchecking ch5 instead.
        ch6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    globalInc2++;
                    tempcallorycount+=Integer.parseInt(prefs.getString("daal2callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }else if(!isChecked){
                    globalInc2--;
                    tempcallorycount-=Integer.parseInt(prefs.getString("daal2callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }
                if(globalInc2>=2)
                    ch5.setChecked(false);
                else
                    ch6.setSelected(isChecked);
            }
        });
        // Rice follows the daal scheme, so at most one of ch7 and ch8 stays checked.
        ch7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    globalInc3++;
                    tempcallorycount+=Integer.parseInt(prefs.getString("rice1callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }else if(!isChecked){
                    globalInc3--;
                    tempcallorycount-=Integer.parseInt(prefs.getString("rice1callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }
                if(globalInc3>=2)
                    ch8.setChecked(false);
                else
                    ch7.setSelected(isChecked);
            }
        });
        // Mirror of the first rice box, unchecking ch7 instead.
        ch8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    globalInc3++;
                    tempcallorycount+=Integer.parseInt(prefs.getString("rice2callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }else if(!isChecked){
                    globalInc3--;
                    tempcallorycount-=Integer.parseInt(prefs.getString("rice2callory", "0"));
                    callorycount.setText(""+tempcallorycount);
                    calloryprogress.setProgress(tempcallorycount / 10);
                }
                if(globalInc3>=2)
                    ch7.setChecked(false);
                else
                    ch8.setSelected(isChecked);
            }
        });
        //For pop-up
        dialog= new Dialog(this);

        // Requested before setContentView, because Dialog window features must be set before its
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up);
        // Enabled by the response handler only after all four sides parse; its click listener is
        // attached each time btn1 passes its checks.
        final Button submitSides=(Button) dialog.findViewById(R.id.widget51);
        final EditText et1=(EditText)dialog.findViewById(R.id.widget32);
        final EditText et2=(EditText)dialog.findViewById(R.id.widget37);
        final EditText et3=(EditText)dialog.findViewById(R.id.widget38);
        final EditText et4=(EditText)dialog.findViewById(R.id.widget48);
        // Disabled so that the quantities change only through the plus and minus buttons, which
        // parse the current text as an integer on every click.
        et1.setEnabled(false);
        et2.setEnabled(false);
        et3.setEnabled(false);
        et4.setEnabled(false);

        // These labels show each side as its name followed by " Rs." and its price.
        final TextView tv1=(TextView)dialog.findViewById(R.id.widget41);
        final TextView tv2=(TextView)dialog.findViewById(R.id.widget42);
        final TextView tv3=(TextView)dialog.findViewById(R.id.widget43);
        final TextView tv4=(TextView)dialog.findViewById(R.id.widget44);
        String url="http://ws.mealservice.example/sides";
        // A GET with no body; the response listener receives the body as a string and parses it
        // itself.
        request = new NewCustomJsonRequest(
                Request.Method.GET, url, null, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The body must be a JSON array whose first four entries each have "name" and
                // "price". Positions 0 to 3 fill the four labels and the tropicana, ras, water and
                // curd keys, in that order. For example, an entry at index 2 with price "20" makes
                // the third label end in " Rs.20" and stores "20" under waterprice. Entries past
                // the fourth are ignored.
                try {JSONArray rspnceArray=new JSONArray(response);
                    // Each pass matches exactly one of the four branches; a failure at some index
                    // leaves the earlier entries already shown and stored.
                    for(int i=0;i<4;i++){
                        if(i==0){
                            // A fresh editor is used per entry and applied within its branch, so
                            // each stored pair does not depend on later entries parsing.
                            SharedPreferences prefs=getSharedPreferences("temp",MODE_PRIVATE);
                            SharedPreferences.Editor editor=prefs.edit();
                            tv1.setText(rspnceArray.getJSONObject(i).getString("name")+" Rs."+rspnceArray.getJSONObject(i).getString("price") );
                            Log.e("1", rspnceArray.getJSONObject(i).toString());
                            editor.putString("tropicanaprice", rspnceArray.getJSONObject(i).getString("price"));
                            editor.putString("tropicananame", rspnceArray.getJSONObject(i).getString("name"));
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            editor.apply();
                        }
                        if(i==1){
                            SharedPreferences prefs=getSharedPreferences("temp",MODE_PRIVATE);
                            SharedPreferences.Editor editor=prefs.edit();
                            Log.e("1", rspnceArray.getJSONObject(i).toString());
                            tv2.setText(rspnceArray.getJSONObject(i).getString("name")+" Rs."+rspnceArray.getJSONObject(i).getString("price"));

                            editor.putString("rasprice", rspnceArray.getJSONObject(i).getString("price"));
                            editor.putString("rasname", rspnceArray.getJSONObject(i).getString("name"));
                            editor.apply();
                        }
                        if(i==2){
                            SharedPreferences prefs=getSharedPreferences("temp",MODE_PRIVATE);
                            SharedPreferences.Editor editor=prefs.edit();
                            tv3.setText(rspnceArray.getJSONObject(i).getString("name")+" Rs."+rspnceArray.getJSONObject(i).getString("price"));

                            editor.putString("waterprice", rspnceArray.getJSONObject(i).getString("price"));
                            editor.putString("watername", rspnceArray.getJSONObject(i).getString("name"));
                            editor.apply();
                        }
                        if(i==3){
                            SharedPreferences prefs=getSharedPreferences("temp",MODE_PRIVATE);
                            SharedPreferences.Editor editor=prefs.edit();
                            tv4.setText(rspnceArray.getJSONObject(i).getString("name")+" Rs."+rspnceArray.getJSONObject(i).getString("price"));
                            editor.putString("curdprice", rspnceArray.getJSONObject(i).getString("price"));
                            editor.putString("curdname", rspnceArray.getJSONObject(i).getString("name"));
                            editor.apply();
                        }
                    }
                    // Reached only after all four sides have been stored.
                    submitSides.setEnabled(true);
                }catch (JSONException e){
                    // A parse failure, including a response with fewer than four entries, sends
                    // the same request again after a pause. This repeats until a usable response
                    // arrives or this screen is destroyed.
                    request.retryLater(getApplicationContext());
                }
            }

        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error also sends the same request again after a pause.
                request.retryLater(getApplicationContext());
            }
        });
        // The request is added to the queue once, here; any later sends come from retryLater in
        // the two handlers.
        NewCustomJsonRequest.queue(getApplicationContext()).add(request);
        // Each click that passes the checks stores the picks, attaches fresh listeners to the
        // popup's buttons (replacing those from an earlier click) and shows the popup.
        btn1.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Sabji lines start with " ->" for ch1 and " \n->" for the others. With ch1 and
                // ch3 checked the result is " ->A \n->C"; with ch2 and ch3 it is " \n->B \n->C",
                // which starts with a line break.
                String finalsabji="";
                String finaldal="";
                String finalrice="";

                // The checks run in the order sabji, daal, rice, and only the first unmet minimum
                // is reported.
                if(globalInc<2){
                    Toast.makeText(Order3.this, "Kindly Select two subjis. ", Toast.LENGTH_LONG).show();
                }else if(globalInc2<1){
                    Toast.makeText(Order3.this, "Kindly Select one dal. ", Toast.LENGTH_LONG).show();
                }else if(globalInc3<1){
                    Toast.makeText(Order3.this, "Kindly Select one rice. ", Toast.LENGTH_LONG).show();
                }else{
                    if(ch1.isChecked()){
                        finalsabji=finalsabji+" ->"+ch1.getText();
                    }
                    if(ch2.isChecked()){
                        finalsabji=finalsabji+" \n->"+ch2.getText();
                    }
                    if(ch3.isChecked()){
                        finalsabji=finalsabji+" \n->"+ch3.getText();
                    }
                    if(ch4.isChecked()){
                        finalsabji=finalsabji+" \n->"+ch4.getText();
                    }
                    // The daal and rice strings hold each checked label after a space; the
                    // listeners leave at most one box per group, so each string holds a single
                    // name.
                    if(ch5.isChecked()){
                        finaldal=finaldal+" "+ch5.getText();
                    }
                    if(ch6.isChecked()){
                        finaldal=finaldal+" "+ch6.getText();
                    }
                    if(ch7.isChecked()){
                        finalrice=finalrice+" "+ch7.getText();
                    }
                    if(ch8.isChecked()){
                        finalrice=finalrice+" "+ch8.getText();
                    }

                    SharedPreferences prefs=getSharedPreferences("temp",MODE_PRIVATE);
                    SharedPreferences.Editor editor=prefs.edit();
                    editor.putString("finalsabji", finalsabji);
                    editor.putString("finaldal", finaldal);
                    editor.putString("finalrice", finalrice);

                    // commit writes synchronously, so the picks are on disk before the popup is
                    // shown.
                    editor.commit();
                    submitSides.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is dismissed first; the rest of the handler then stores
                            // its values and leaves the screen.
                            dialog.dismiss();
                            SharedPreferences prefs =getSharedPreferences("temp",MODE_PRIVATE);
                            SharedPreferences.Editor editor=prefs.edit();
                            // Quantities are stored as the fields' text, not as parsed numbers.
                            editor.putString("tropicana", et1.getText().toString());
                            editor.putString("ras", et2.getText().toString());
                            editor.putString("water", et3.getText().toString());
                            editor.putString("curd", et4.getText().toString());
                            editor.putString("tiffincount", ""+tiffincount);

                            // A fixed value written on every submission.
                            editor.putString("dprice", "119");
                            editor.commit();
                            // The "skip" key chooses the next screen: "yes" goes to LoginActivity
                            // with from "single", and any other value or no value goes to
                            // AddressChange. Both intents carry orderingfor and the calorie
                            // label's text. finish closes this screen, so going back does not
                            // return here.
                            if (prefs.getString("skip", "no").equals("yes")) {
                                Intent j = new Intent(Order3.this, LoginActivity.class);
                                j.putExtra("orderingfor",getIntent().getStringExtra("orderingfor"));
                                j.putExtra("calorie", callorycount.getText().toString());
                                Log.e("order3Login", getIntent().getStringExtra("orderingfor"));
                                j.putExtra("from","single");
                                startActivity(j);
                                finish();
                            } else {
                                Intent i = new Intent(Order3.this, AddressChange.class);
                                i.putExtra("orderingfor",getIntent().getStringExtra("orderingfor"));
                                Log.e("order3address", getIntent().getStringExtra("orderingfor"));
                                i.putExtra("calorie", callorycount.getText().toString());
                                startActivity(i);
                                finish();
                            }

                        }
                    });

                    // Each plus button adds one to its field, with no upper limit.
                    Button plusSide1=(Button) dialog.findViewById(R.id.widget33);
                    plusSide1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            et1.setText(Integer.toString(Integer.parseInt(et1.getText().toString())+1));
                        }
                    });
                    Button minusSide1=(Button) dialog.findViewById(R.id.widget34);
                    minusSide1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each minus button applies only when the result stays at zero or
                            // above, so "0" stays "0".
                            if(Integer.parseInt(et1.getText().toString())-1>=0)
                                et1.setText(Integer.toString(Integer.parseInt(et1.getText().toString())-1));
                        }
                    });
                    Button plusSide2=(Button) dialog.findViewById(R.id.widget35);
                    plusSide2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            et2.setText(Integer.toString(Integer.parseInt(et2.getText().toString())+1));
                        }
                    });
                    Button minusSide2=(Button) dialog.findViewById(R.id.widget36);
                    minusSide2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(Integer.parseInt(et2.getText().toString())-1>=0)
                                et2.setText(Integer.toString(Integer.parseInt(et2.getText().toString())-1));
                        }
                    });
                    // The third and fourth plus and minus pairs follow the same pattern for et3
                    // and et4.
                    Button plusSide3=(Button) dialog.findViewById(R.id.widget39);
                    plusSide3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            et3.setText(Integer.toString(Integer.parseInt(et3.getText().toString())+1));
                        }
                    });
                    Button minusSide3=(Button) dialog.findViewById(R.id.widget40);
                    minusSide3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(Integer.parseInt(et3.getText().toString())-1>=0)
                                et3.setText(Integer.toString(Integer.parseInt(et3.getText().toString())-1));
                        }
                    });
                    Button plusSide4=(Button) dialog.findViewById(R.id.widget49);
                    plusSide4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            et4.setText(Integer.toString(Integer.parseInt(et4.getText().toString())+1));
                        }
                    });
                    Button minusSide4=(Button) dialog.findViewById(R.id.widget50);
                    minusSide4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(Integer.parseInt(et4.getText().toString())-1>=0)
                                et4.setText(Integer.toString(Integer.parseInt(et4.getText().toString())-1));
                        }
                    });

                    // Copying the current attributes first means only the gravity differs when
                    // they are set back.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    // The dialog is centred on screen.
                    lp.gravity=Gravity.CENTER;
                    dialog.getWindow().setAttributes(lp);
                    dialog.setTitle("Hello");
                    // A transparent window background leaves visible only what the pop_up layout
                    // itself draws.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();
                }
            }
        });
        // The subscription button writes the picks and plan before checking the minimums, so a
        // rejected click still leaves them stored.
        btn2=(Button)findViewById(R.id.update2);
        btn2.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {

                    String finalsabji="";
                    String finaldal="";
                    String finalrice="";

                    if(ch1.isChecked()){
                        finalsabji=finalsabji+" ->"+ch1.getText();
                    }
                    if(ch2.isChecked()){
                        finalsabji=finalsabji+" \n->"+ch2.getText();
                    }
                    if(ch3.isChecked()){
                        finalsabji=finalsabji+" \n->"+ch3.getText();
                    }
                    if(ch4.isChecked()){
                        finalsabji=finalsabji+" \n->"+ch4.getText();
                    }
                    if(ch5.isChecked()){
                        finaldal=finaldal+" "+ch5.getText();
                    }
                    if(ch6.isChecked()){
                        finaldal=finaldal+" "+ch6.getText();
                    }
                    if(ch7.isChecked()){
                        finalrice=finalrice+" "+ch7.getText();
                    }
                    if(ch8.isChecked()){
                        finalrice=finalrice+" "+ch8.getText();
                    }
                    SharedPreferences prefs=getSharedPreferences("temp",MODE_PRIVATE);
                    SharedPreferences.Editor editor=prefs.edit();
                    editor.putString("finalsabji", finalsabji);
                    editor.putString("finaldal", finaldal);
                    editor.putString("finalrice", finalrice);
                    // The plan price stored here matches the figure shown on the subscription
                    // path.
                    editor.putString("plan", "premium");
                    editor.putString("mprice","2725");
                    editor.putString("dprice","119");
                    editor.commit();

                    // The checks follow the same order as the single-order button. Once they pass,
                    // a "skip" value of "yes" goes to LoginActivity with from "sub", and anything
                    // else opens rem; neither intent carries orderingfor or the calorie total, and
                    // this screen finishes in both cases.
                    if(globalInc<2){
                        Toast.makeText(Order3.this, "Kindly Select two subjis. ", Toast.LENGTH_LONG).show();
                    }else if(globalInc2<1){
                        Toast.makeText(Order3.this, "Kindly Select one dal. ", Toast.LENGTH_LONG).show();
                    }else if(globalInc3<1){
                        Toast.makeText(Order3.this, "Kindly Select one rice. ", Toast.LENGTH_LONG).show();
                    }else if (prefs.getString("skip", "no").equals("yes")){
                        Intent j=new Intent(Order3.this,LoginActivity.class);
                        j.putExtra("from","sub");
                        startActivity(j);
                        finish();
                    }else{
                        Intent i=new Intent(Order3.this,rem.class);
                        startActivity(i);
                        finish();
                    }
            }
        });
    }

    /**
     * Declared after onCreate; field order in the class has no effect in Java.
     */
    TextView counttiffin,mealprice,mealplan;
    CheckBox ch1,ch2,ch3,ch4,ch5,ch6,ch7,ch8;
    /**
     * Also runs after the finish calls in the popup and subscription handlers close this screen.
     */
    @Override
    protected void onDestroy() {
        // Cancelling ends the sides request's retries with this screen.
        request.cancel();
        super.onDestroy();
    }

    /**
     * Inflates menu_order2; returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item empties the stored email, sets allowed to "no" and commits before
            // opening HappyMain and closing this screen.
            SharedPreferences prefs=getSharedPreferences("temp", MODE_PRIVATE);

            SharedPreferences.Editor editor=prefs.edit();
            editor.putString("email", "");
            editor.putString("allowed", "no");
            editor.commit();
            Intent i=new Intent(this,HappyMain.class);
            startActivity(i);
            finish();
            return true;
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
