/*
 * Loads the list of newspaper feeds off the main thread, fetching fresh ones from a web service
 * only when none are stored or the stored ones are old enough, and then shows the stored rows in a
 * RecyclerView. onPreExecute shows a non-cancelable progress dialog. doInBackground chooses
 * between the database and the network. onPostExecute re-reads the database, binds the list so
 * that tapping a row opens FeedsActivity for that newspaper, and dismisses the dialog. A null
 * background result marks a failed refresh.
 */
package com.fenralix.app.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.fenralix.app.R;
import com.fenralix.app.activity.FeedsActivity;
import com.fenralix.app.adapter.NewsListAdapter;
import com.fenralix.app.database.DatabaseUtil;
import com.fenralix.app.model.Feed;
import com.fenralix.app.model.Image;
import com.fenralix.app.util.Constants;
import com.fenralix.app.util.HttpUtils;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class FeedListTask extends AsyncTask<Void,Void,List<Feed>> {

    private AppCompatActivity context;
    private ProgressDialog progressDialog;

    public FeedListTask(AppCompatActivity context){
        this.context=context;
        this.progressDialog=new ProgressDialog(context);
    }

    @Override
    protected List<Feed> doInBackground(Void... params){

        try {
            // A single stored feed serves as the marker of the last update; null is treated as
            // having nothing stored yet.
            Feed oneFeed=DatabaseUtil.getInstance().getOneFeed();
            // The refresh interval is stored as text, so a non-numeric value throws here and ends
            // in the catch below with a null result.
            int updateDays=Integer.valueOf(Constants.getMetadata(Constants.DAYS_BTW_UPDATES,context));
            Date today=new Date(new java.util.Date().getTime());
            String url=Constants.SERVICE_URL+"cc="+Constants.getMetadata(Constants.NEWS_COUNTRY,context)+"&lastUpdate=";
            // Example: last update 3 days ago with an interval of 7 gives 3 < 7, so the stored
            // feeds are returned without any request.
            if(oneFeed!=null && daysDiff(oneFeed.getUpdate_date(), today)<updateDays)
                return DatabaseUtil.getInstance().getAllFeeds(context);
            final DateFormat df=new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "EN"));
            // The lastUpdate parameter carries the stored update date as yyyy-MM-dd, or the fixed
            // date 2010-10-10 when nothing is stored.
            url+=oneFeed!=null?df.format(oneFeed.getUpdate_date()):"2010-10-10";
            HttpResponse response= HttpUtils.getInstance(context).getRequest(url,null);
            // A status other than 200 is turned into an IOException so it takes the same failure
            // path as network errors.
            if(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK)
                throw new IOException(response.getStatusLine().toString());
            String sResponse= EntityUtils.toString(response.getEntity());
            List<Feed> lstFeeds=DatabaseUtil.getInstance().processFeedsXml(sResponse);
            // Stored images are cleared only once a refresh has been read, so a failed one keeps
            // them.
            new Delete().from(Image.class).execute();
            // An empty answer while feeds are stored falls back to the stored rows instead of an
            // empty list.
            if(lstFeeds.isEmpty() && oneFeed!=null){
                return DatabaseUtil.getInstance().getAllFeeds(context);
            }
            return lstFeeds;
        } catch (Exception e) {
            // Any failure leads to the null return below, which onPostExecute reports with a
            // toast.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Feed> result){
        // A null result is a failed refresh: the user is told, and the stored rows are still shown.
        if(null==result){
            Toast.makeText(context, "No se pudo actualizar la lista de diarios", Toast.LENGTH_LONG).show();
        }
        // The rows are always re-read from the database, so what is shown is whatever is stored.
        final List<Feed> data= DatabaseUtil.getInstance().getAllFeeds(context);
        final RecyclerView mRecyclerView = (RecyclerView) context.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        NewsListAdapter adapter = new NewsListAdapter( context,data,true);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = mRecyclerView.getChildLayoutPosition(v);
                // The layout position indexes data directly because the adapter was built from
                // this same list.
                Feed feed=data.get(itemPosition);
                Intent intent=new Intent(context,FeedsActivity.class);
                intent.putExtra(Constants.NEWSPAPER_ID,feed.getNewspaper_id());
                intent.putExtra(Constants.NEWSPAPER_WEBSITE,feed.getNewspaper_website());
                context.startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager( context,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The dialog is dismissed whatever the result, so a failed load still unblocks the
        // non-cancelable dialog.
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        // Non-cancelable so the user cannot dismiss the dialog before the list has been bound.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Cargando ...");
        progressDialog.show();
    }

    /**
     * Counts UTC day boundaries crossed by integer-dividing each epoch time by the length of a
     * day. Example: 23:00 on one day and 01:00 the next give 1, although they are two hours apart.
     * A null date gives 0, so a feed without an update date counts as fresh.
     */
    private int daysDiff(Date earlierDate, Date laterDate)
    {
        long SECOND_MILLIS = 1000;
        long MINUTE_MILLIS = 60 * SECOND_MILLIS;
        long HOUR_MILLIS = 60 * MINUTE_MILLIS;
        long DAY_MILLIS = 24 * HOUR_MILLIS;
        if( earlierDate == null || laterDate == null ) return 0;
        return (int)((laterDate.getTime()/DAY_MILLIS) - (earlierDate.getTime()/DAY_MILLIS));
    }
}
