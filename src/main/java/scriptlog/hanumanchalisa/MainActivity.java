/*
 * Lists story titles fetched from a spreadsheet query. onCreate wires the pull-to-refresh control
 * and calls start when a Wi-Fi or mobile network is up; each pull-to-refresh also calls start.
 * start runs a BackGroundTask whose callback rebuilds list from the response rows and calls
 * intitalize to show either cards or an empty message. Tapping a card in StoryCardAdapter calls
 * save and opens the detail screen.
 */
package scriptlog.hanumanchalisa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import scriptlog.hanumanchalisa.common.BackGroundTask;
import scriptlog.hanumanchalisa.common.ServiceInterface;
import scriptlog.hanumanchalisa.common.Utils;

public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView data;
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recList;
    StoryCardAdapter adapter;
    /**
     * Replaced by a new list each time a response arrives; an adapter made earlier keeps the list
     * it was given.
     */
    public ArrayList<Story> list = new ArrayList<Story>();
    String ti,con,uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID",false);
        StartAppAd.disableSplash();

        StartAppAd.enableAutoInterstitial();

        setContentView(R.layout.recycle_view);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Without a Wi-Fi or mobile connection the first load is skipped and only a toast appears;
        // pulling to refresh later calls start with no such check.
        if(Utils.isNetworkAvaliable(this)){
            start(sheetUrl());}
            else{
            Toast.makeText(MainActivity.this, "Please Connect to internet!!!", Toast.LENGTH_SHORT).show();
        }
        StartAppAd.setAutoInterstitialPreferences(
                new AutoInterstitialPreferences()
                        .setActivitiesBetweenAds(3));

    }

    public void showStartAppBanner(String s){

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called by the card click handler before it opens the detail screen, so ti and con hold the
     * last tapped story.
     */
    public void save(String ti,String con){
        this.ti=ti;
        this.con=con;
    }

    /**
     * Runs on the UI thread from the task callback. It stops the spinner, then checks the list
     * just built, so a sheet with zero data rows yields the message and a detached list rather
     * than an empty card list.
     */
    public void intitalize(){
        swipeRefreshLayout.setRefreshing(false);
        data=(TextView)findViewById(R.id.data) ;
        if(list.size()==0){
            data.setVisibility(View.VISIBLE);
            data.setText("You have not subscribed any courses.GO TO COURSES and subscribe your course.");
            ((RecyclerView) findViewById(R.id.cardList)).setAdapter(null);
        }else {
            data.setVisibility(View.GONE);
            recList=(RecyclerView) findViewById(R.id.cardList);
            recList.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recList.setLayoutManager(llm);
            // A new adapter is built on every load, holding that load's list.
            adapter=new StoryCardAdapter(MainActivity.this,list);
            recList.setAdapter(adapter);
        }

    }

    @Override
    public void onRefresh() {
        // Calls sheetUrl again, so a value newly stored under sheet_url takes effect on the next
        // refresh.
        start(sheetUrl());
    }


    /** The query URL stored under "sheet_url", or the given spreadsheet's when none is stored. */
    String sheetUrl(){
        String url=Utils.getSharedPreferences("sheet_url",this);
        return url==null?"https://spreadsheets.google.com/tq?key=YOUR_SPREADSHEET_KEY":url;
    }

    /**
     * The spinner is turned on here and turned off in intitalize, or after the toast when the
     * request or the parse fails.
     */
    public void start(String u){
        swipeRefreshLayout.setRefreshing(true);
        // The five-argument constructor leaves showDialog false, so the "Please Wait!!!" message
        // is never shown.
        new BackGroundTask(u, "Please Wait!!!", MainActivity.this,null, new ServiceInterface() {

            @Override
            public Void onTaskComplete(String response) {
                // A fresh list is made before parsing. If parsing fails, the adapter from the last
                // good load still holds its own list, so the cards on screen stay as they were.
                list=new ArrayList<Story>();
                try {
                    // Strip the query wrapper down to the inner JSON object
                    String json=response.substring(response.indexOf("{",response.indexOf("{")+1),response.lastIndexOf("}"));

                    JSONObject object=new JSONObject(json);
                    JSONArray array=object.getJSONArray("rows");

                    for(int m=0;m<array.length();m++) {
                        // Each row's cells are under "c" and each cell's value is under "v"; a
                        // cell that is null or lacks "v" throws and aborts the whole load.
                        JSONArray jarray=array.getJSONObject(m).getJSONArray("c");

                        Story n=new Story();
                        for(int i=0;i<jarray.length();i++) {
                            // Cell 0 becomes the title and every later cell overwrites the
                            // content, so a row with cells A, B, C ends with title A and content
                            // C; a row with one cell gets no content set.
                            if(i==0)
                                n.setTitle(jarray.getJSONObject(i).getString("v"));
                            else
                                n.setContent(jarray.getJSONObject(i).getString("v"));
                        }
                        list.add(n);
                    }

                    // Reached only after every row has parsed, so a partly read response never
                    // reaches the screen.
                    intitalize();
                }
                catch (Exception e){

                    Toast.makeText(MainActivity.this,"Error:"+e.getMessage(),Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
                return null;
            }
        }).execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

            switch(id){
                // Opening the store page can throw when no app handles the view intent; that case
                // shows a toast instead of crashing.
                case R.id.rate:try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.scriptlog.hanumanchalisa")));
                }
                catch(Exception e){
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }
                    break;
                // Shares the store link as plain text through a chooser.
                case R.id.share:Intent i=new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.scriptlog.hanumanchalisa");
                    startActivity(Intent.createChooser(i, "Select Messanger"));

                    break;
                // Only unhandled items go to the superclass; the two handled ones break out to
                // return true.
                default:return super.onOptionsItemSelected(item);

            }

        return true;
    }
}
