/*
 * Extends the base ad list so that each search and each favorite toggle is reported to Batch.
 * Creating the fragment and pulling to refresh both store the current date as the last search
 * date, send a "searched_job" event built from the first entry of each static search-criteria list
 * in CadremploiApp, and copy that date into a user attribute. The adapter step keeps the ads as
 * Job objects in listJob, and the favorite callback later reads that list by position to send a
 * "liked_offer" event.
 */
package com.quabedor.android.cadremploi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.quabedor.android.base.batch.BatchTaggingManager;
import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.formatter.LocalAdFormatter;
import com.quabedor.android.base.misc.IListFavoriteFragment;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.CadremploiApp;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.adapter.AdListItemAdapter;
import com.quabedor.android.cadremploi.business.Job;
import com.batch.android.Batch;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdListFragment extends com.quabedor.android.base.fragment.AdListFragment {

    @Inject
    AccountService mAccountService;
    /**
     * Filled by getAdListItemAdapter and read by list position in onUpdateAdDetailFavorite, so it
     * must be built before any favorite update arrives.
     */
    public List<Job> listJob;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date is saved first and then read back from the account service, so the user
        // attribute carries whatever the service stored rather than a second new Date.
        mAccountService.saveLastSearchDate(new Date());
        sendBatchEventSearchedJob("searched_job");
        Batch.User.editor().setAttribute("last_search_date", mAccountService.getLastSearchDate()).save();
    }
    @Override
    public void onRefreshStarted(View view) {
        // Same bookkeeping as onCreate, done before the base class handles the refresh.
        mAccountService.saveLastSearchDate(new Date());
        sendBatchEventSearchedJob("searched_job");
        Batch.User.editor().setAttribute("last_search_date", mAccountService.getLastSearchDate()).save();
        super.onRefreshStarted(view);
    }

    @Override
    protected ArrayAdapter<?> getAdListItemAdapter(Context context, int resource, IListFavoriteFragment parentFragment, List<LocalAd> listdata, LocalAdFormatter formatter, IFavoriteAdService favoriteService, Date lastSearchDate, boolean isFavorite, AdSearch adSearch) {
        // A fresh list on each call replaces the previous one, and the adapter gets this same
        // list, so positions in listJob match the rows. Every LocalAd in listdata must be a Job,
        // or the cast throws ClassCastException.
        listJob = new ArrayList<Job>();
        for (LocalAd localAd : listdata) {
            listJob.add((Job) localAd);

        }
        // The resource argument is ignored, and the row layout is always ad_list_row.
        return new  AdListItemAdapter(context, R.layout.ad_list_row, this, listJob, formatter, favoriteService,lastSearchDate,isFavorite,adSearch);
    }



    @Override
    public void onUpdateAdDetailFavorite(int position, boolean isAddToFavorite) {
        super.onUpdateAdDetailFavorite(position,isAddToFavorite);
        // position indexes listJob directly, so a position outside its range throws
        // IndexOutOfBoundsException.
        sendBatchEventLikedOffer("liked_offer",listJob.get(position));

    }


    public void sendBatchEventLikedOffer(String event, Job job) {
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the exception is only logged, and the event is still sent with the keys
        // added before the failure.
        try {
            jsonObject.put("functions", job.function);
            jsonObject.put("locations", job.localization);
            jsonObject.put("sectors", job.sector);
            jsonObject.put("contracts", job.contract);
            jsonObject.put("offerId", job.offertid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The null second argument sends the event without a label.
        Batch.User.trackEvent(event, null, jsonObject);
    }

    public void sendBatchEventSearchedJob(String event) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Only the first value of each criteria list goes into the event. An empty list leaves
            // its key out, so a search with no sector produces no "sectors" key.
            if (CadremploiApp.batchFunctions.size() > 0)
                jsonObject.put("functions", CadremploiApp.batchFunctions.get(0));
            if (CadremploiApp.batchLocalisations.size() > 0)
                jsonObject.put("locations", CadremploiApp.batchLocalisations.get(0));
            if (CadremploiApp.batchSectors.size() > 0)
                jsonObject.put("sectors", CadremploiApp.batchSectors.get(0));
            if (CadremploiApp.batchContracts.size() > 0)
                jsonObject.put("contracts", CadremploiApp.batchContracts.get(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Batch.User.trackEvent(event, null, jsonObject);

        // Unlike the event, which takes only the first values, this hands on the full lists, one
        // collection name per criterion.
        BatchTaggingManager.addListToCollection("searched_fonctions", CadremploiApp.batchFunctions);
        BatchTaggingManager.addListToCollection("searched_locations", CadremploiApp.batchLocalisations);
        BatchTaggingManager.addListToCollection("searched_sectors", CadremploiApp.batchSectors);
        BatchTaggingManager.addListToCollection("searched_contracts", CadremploiApp.batchContracts);
    }
}
