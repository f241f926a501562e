package com.fenralix.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.fenralix.app.R;
import com.fenralix.app.activity.WebViewActivity;
import com.fenralix.app.adapter.FeedListAdapter;
import com.fenralix.app.model.Rss;
import com.fenralix.app.util.Constants;
import com.fenralix.app.util.SharedPref;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses one RSS feed into parallel lists, then shows the items with a native ad slot every six
 * rows. If nothing parsed, it opens the newspaper site in a web view instead.
 */
public class RSSTask extends AsyncTask {


    private RecyclerView mRecyclerView;
    private Activity context;
    public FeedListAdapter mAdapter;
    private List<Object> mRecyclerViewItems = new ArrayList<Object>();
    private String feedsUrl;

    private String item = "item";
    private String title = "title";
    private String link = "link";
    private String description = "description";
    private String date = "pubDate";

    private String  UTF8_ENCODING ="UTF-8";

    private String  ISO_8859_1_ENCODING ="ISO-8859-1";

    private String newsPaperName;
    private String newsPaperSite;

    private List headlines;
    private List links;
    private List images;
    private List descriptions;
    private List dates;
    private ProgressDialog progressDialog;

    private ImageLoader imageLoader;

    public RSSTask(RecyclerView recyclerView, Activity context, String feedsUrl, String newsPaperName, String newsPaperSite){
        this.mRecyclerView=recyclerView;
        this.context=context;
        this.feedsUrl=feedsUrl;
        this.newsPaperName=newsPaperName;
        this.newsPaperSite=newsPaperSite;
        this.headlines=new ArrayList();
        this.links=new ArrayList();
        this.images=new ArrayList();
        this.descriptions=new ArrayList();
        this.dates=new ArrayList();
        this.progressDialog=new ProgressDialog(context);
        this.imageLoader=ImageLoader.getInstance();
    }

    @Override
    protected Object doInBackground(Object[] params) {

        InputStream stream=null;
        try {

            URL url = new URL(feedsUrl);
            System.out.println("======== "+feedsUrl);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser xpp = factory.newPullParser();
            // The parser is given ISO-8859-1 only when the feed URL contains "espn" and UTF-8
            // otherwise, overriding any encoding in the stream.
            stream=getInputStream(url);
            xpp.setInput(stream,feedsUrl.contains("espn")?ISO_8859_1_ENCODING:UTF8_ENCODING);
            boolean insideItem = false;
            int items = 0;
            // Returns the type of current event: START_TAG, END_TAG, etc..
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType==XmlPullParser.START_TAG) {
                    // Tags are matched case-insensitively. Title, link, description and date are
                    // collected only between an item start tag and its end, so channel-level
                    // titles and links are ignored.
                    if(xpp.getName().equalsIgnoreCase(item)) {
                        insideItem = true;
                    }
                    else if(xpp.getName().equalsIgnoreCase(title)) {
                        if(insideItem) {
                            headlines.add(xpp.nextText());
                        }
                    }
                    else if(xpp.getName().equalsIgnoreCase(link)) {
                        if(insideItem) {
                            links.add(xpp.nextText());
                        }
                    }
                    else if(xpp.getName().equalsIgnoreCase(description) ) {
                        if (insideItem) {
                            String desc = xpp.nextText();
                            descriptions.add(desc);
                            // An image is recorded only when the description holds a src and a
                            // height above 1; other items add an empty one, so images stay in
                            // step with headlines.
                            images.add(processImage(desc));
                        }
                    }
                    else if(xpp.getName().equalsIgnoreCase(date  ) ) {
                        if (insideItem) {
                            String pubDate = xpp.nextText();
                            try {
                                // Only the first 16 characters are kept, for example "Tue, 10 Jun
                                // 2003" from an RFC 822 date, then parsed in English and
                                // reformatted with the device locale. A short or unparsable value
                                // is stored as it came.
                                pubDate=pubDate.substring(0,16);
                                DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
                                Date date=formatter.parse(pubDate.trim());
                                DateFormat formatterSpanish = new SimpleDateFormat("EEE, dd MMM yyyy");
                                dates.add(formatterSpanish.format(date));
                            }catch (Exception e){
                                dates.add(pubDate);
                            }
                        }
                    }
                }
                else if(eventType==XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase(item)) {
                    insideItem = false;
                    // An element the item lacks is kept as empty, so every list stays in step
                    // with the items.
                    keepInStep(++items);
                }
                eventType = xpp.next(); //move to next element
            }
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(stream!=null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        // Results travel through the instance lists rather than the return value, so a failure
        // leaves whatever was collected before the exception, an item cut short with empty
        // entries for what it lacks.
        keepInStep(headlines.size());
        return null;
    }

    @Override
    protected void onPostExecute(Object result){

        if(null!=headlines && !headlines.isEmpty()) {
            for (int i = 0; i < headlines.size(); i++) {
                String img="";
                // Every item adds one entry to each list, so they line up one-to-one with
                // headlines.
                if(i<images.size()){
                    img=(String) images.get(i);
                }
                String pubDate="";
                if(i<dates.size()){
                    pubDate=(String) dates.get(i);
                }
                mRecyclerViewItems.add(new Rss(newsPaperName, (String) headlines.get(i), img, (String) links.get(i),pubDate, (String) descriptions.get(i)));
            }
            // Ad slots must be inserted before the adapter is built, because click positions index
            // straight into this mixed list.
            addNativeExpressAds();
            setUpAndLoadNativeExpressAds();
            mAdapter = new FeedListAdapter(context, mRecyclerViewItems);
            mAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemPosition = mRecyclerView.getChildLayoutPosition(v);
                    // The cast assumes a tapped row is never an ad slot.
                    Rss rss = (Rss) mRecyclerViewItems.get(itemPosition);

                    SharedPref.getInstance(context).addReadArticle(rss.getTitle());

                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra(Constants.NEWSPAPER_NAME, rss.getNewspaperName());
                    intent.putExtra(Constants.FEED_URL, rss.getLink());
                    context.startActivity(intent);
                }
            });
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager( context,LinearLayoutManager.VERTICAL,false));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }else{
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(Constants.NEWSPAPER_NAME, newsPaperName);
            intent.putExtra(Constants.FEED_URL, newsPaperSite);
            progressDialog.dismiss();
            context.startActivity(intent);
            context.finish();
        }
    }

    /**
     * Adds Native Express ads to the items list.
     */
    private void addNativeExpressAds() {
        // Loop through the items array and place a new Native Express ad in every 6th position in
        // the items List.
        for (int i = 0; i <= mRecyclerViewItems.size(); i += 6) {
            final NativeExpressAdView adView = new NativeExpressAdView(context);
            mRecyclerViewItems.add(i, adView);
        }
    }

    private void setUpAndLoadNativeExpressAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad. This allows us to set the Native Express ad's
        // width to match the full width of the RecyclerView.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                final float scale = context.getResources().getDisplayMetrics().density;
                // Set the ad size and ad unit ID for each Native Express ad in the items list.
                for (int i = 0; i <= mRecyclerViewItems.size(); i += 6) {
                    final NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(i);
                    AdSize adSize = new AdSize((int) (mRecyclerView.getWidth() / scale), 150);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(context.getString(R.string.native_banner_unit_id));
                }
                // Load the first Native Express ad in the items list.
                loadNativeExpressAd(0, mRecyclerViewItems);
            }
        });
    }
    /**
     * Loads the Native Express ad at the given index, then the following ones one by one.
     */
    private void loadNativeExpressAd(final int index, final List<Object> mRecyclerViewItems) {

        // Ads load one at a time, each loaded or failed callback starting the next slot six
        // positions on, until the index passes the list end.
        if (index >= mRecyclerViewItems.size()) {
            return;
        }

        Object item = mRecyclerViewItems.get(index);
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;
        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + 6, new ArrayList<>(mRecyclerViewItems));
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting"
                        + " to load the next Native Express ad in the items list.");
                loadNativeExpressAd(index + 6, new ArrayList<>(mRecyclerViewItems));
            }
        });
        // Load the Native Express ad.
        adView.loadAd( new AdRequest.Builder().build());
    }


    /**
     * On an IOException this returns null and the error is swallowed. The parser then receives no
     * stream, and the failure is caught in the background step.
     */
    private InputStream getInputStream(URL url) {
        InputStream stream=null;
        try {
            stream=url.openConnection().getInputStream();
        }catch (IOException ioe){
        }
        return stream;
    }

    /**
     * Adds an empty entry to each list holding fewer than the given number, for the elements an
     * item lacks.
     */
    private void keepInStep(int size) {
        for (List list : new List[]{headlines, links, images, descriptions, dates}) {
            while (list.size() < size) {
                list.add("");
            }
        }
    }

    /**
     * Returns the image URL of a description, or an empty string when it names none.
     */
    private String processImage(String img) {
        String ret="";
        int height=0;
        if(img.contains("src")){
            Matcher m;
            Pattern pHeight= Pattern.compile("height=\"(.*?)\"");
            Matcher mHeight=pHeight.matcher(img);
            if(mHeight.find()){
                try {
                    height=Integer.valueOf(mHeight.group(1));
                    if(height>1){
                        Pattern p= Pattern.compile("src=\"(.*?)\"");
                        m=p.matcher(img);
                        if(m.find()){
                            ret=m.group(1);
                        }
                    }

                }catch (NumberFormatException n){
                }
            }
        }
        return ret;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Cargando ...");
        progressDialog.show();
    }

}
