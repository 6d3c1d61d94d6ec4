/*
 * Shows a full-screen image search screen whose results fill a three-column grid, with the search
 * running one second after the user stops typing. When the delay ends, work moves to the UI
 * thread, which hides the list, shows the progress bar and observes the repository's search result
 * for the typed text. Arriving results are turned into image URL strings and handed to
 * CategoryAdapter, and then the progress bar is hidden and the list shown again. Views are looked
 * up through findCachedView, which keeps each view under its id.
 */
package com.priverex.story.maker.pro.module.instahighlight.imagesearch;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.story.maker.pro.R;
import app.common.BaseImageActivity;
import app.highlight.core.base.shared.module.ui.adapter.CategoryAdapter;
import com.priverex.story.maker.pro.network.pojo.ImageSearchPojo;
import app.story.maker.main.core.network.HighlightRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.idik.lib.cipher.so.CipherClient;

public final class ActivityImageSearch extends BaseImageActivity {
    /**
     * Maps a boxed view id to the View found for it; it is created on first use by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both must be set before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_image_search);
        RecyclerView rv = (RecyclerView) this.findCachedView(R.id.rvList);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        final EditText edt = (EditText) this.findCachedView(R.id.etSearch);
        edt.addTextChangedListener(new TextWatcher() {
            // A cancelled Timer cannot schedule again, so afterTextChanged cancels the current one
            // and replaces it with a fresh Timer every time.
            public Timer searchTimer = new Timer();

            // Delay after the last edit before the search runs
            public final long debounceDelay = 1000L;

            @Override
            public void afterTextChanged(final Editable editable) {
                // Cancelling drops a search still waiting out its delay. If "c", "ca" and "cat"
                // are typed less than a second apart, one search for "cat" runs one second after
                // the last key.
                this.searchTimer.cancel();
                this.searchTimer = new Timer();
                this.searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own background thread, while views may
                        // only be touched on the UI thread, so the view work is posted there.
                        ActivityImageSearch.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                RecyclerView rv = (RecyclerView) ActivityImageSearch.this.findCachedView(R.id.rvList);
                                // The list stays hidden and the progress bar stays shown until
                                // results arrive.
                                rv.setVisibility(View.GONE);
                                ProgressBar progress = (ProgressBar) ActivityImageSearch.this.findCachedView(R.id.progressBar);
                                progress.setVisibility(View.VISIBLE);
                                // The result is observed with this activity as lifecycle owner;
                                // onChanged receives a List of ImageSearchPojo items.
                                HighlightRepository.getInstance()
                                        .searchImages(String.valueOf(editable))
                                        .observe(ActivityImageSearch.this, new Observer() {
                                            @Override
                                            public final void onChanged(Object result) {
                                                List it = (List) result;
                                                ArrayList list = new ArrayList();

                                                Iterator iterator;
                                                for (iterator = it
                                                        .iterator(); iterator
                                                        .hasNext(); ) {
                                                    ImageSearchPojo
                                                            item = (ImageSearchPojo) iterator
                                                            .next();
                                                    // Each item becomes the string from
                                                    // CipherClient.getDomainN() followed by
                                                    // "Highlighter/images/", then the category, type and
                                                    // file name joined by "/". Category "a", type "b"
                                                    // and file "c.png" give that string followed by
                                                    // "Highlighter/images/a/b/c.png".
                                                    StringBuilder builder = new StringBuilder();
                                                    builder.append(CipherClient.getDomainN())
                                                            .append("Highlighter/images/");
                                                    builder.append(item.getCategory())
                                                            .append("/");
                                                    builder.append(item.getType())
                                                            .append("/");
                                                    builder.append(item.getFileName());
                                                    list
                                                            .add(builder.toString());
                                                }

                                                it = list;
                                                RecyclerView resultList = (RecyclerView) ActivityImageSearch.this.findCachedView(R.id.rvList);
                                                // A new adapter replaces the previous one on each
                                                // result, so the grid shows only the latest search's
                                                // URLs.
                                                resultList.setAdapter(new CategoryAdapter(ActivityImageSearch.this,
                                                        it));

                                                // Hiding the progress bar and showing the list
                                                // undoes the state that was set before the search
                                                // started.
                                                ProgressBar pb = (ProgressBar) ActivityImageSearch.this.findCachedView(R.id.progressBar);
                                                pb.setVisibility(View.GONE);
                                                RecyclerView
                                                        recyclerView = (RecyclerView) ActivityImageSearch.this.findCachedView(R
                                                        .id.rvList);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }
                                        });
                            }
                        });
                    }
                }, this.debounceDelay);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        ((ImageView) this.findCachedView(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The back arrow acts the same as the system back action.
                ActivityImageSearch.this.onBackPressed();
            }
        });
    }

    /**
     * Looks up a view once with findViewById and returns the stored View on later calls with the
     * same id. An id that is not found stores null, which reads as a miss, so that lookup is
     * repeated on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
