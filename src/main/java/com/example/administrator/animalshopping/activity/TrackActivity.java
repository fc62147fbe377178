/*
 * Shows a parcel's tracking history. onCreate reads the company and company_code extras from the
 * launching Intent, wires the views and calls loadTracks, which asks TrackQuery for that company
 * and code. When the callback delivers a TrackBean, the activity shows either the empty view or
 * the RecyclerView. In the list, TrackAdapter styles the first row as the current step and the
 * remaining rows as finished steps. The context field lets the anonymous callback and the inner
 * adapter reach this activity.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.TrackBean;
import com.example.administrator.animalshopping.manager.ActivityCollector;

import java.util.Collections;

public class TrackActivity extends BaseActivity {

    private String company;
    private String companyCode;
    private Context context = this;
    private Toolbar toolbar;
    private LinearLayout emptyView;
    private RecyclerView trackList;

    /**
     * Starts the query and then registers the result callback. If queryTrack throws, the empty
     * view replaces the list at once instead of waiting for a callback.
     */
    private void loadTracks() {
        TrackQuery tq = new TrackQuery();
        try {
            Log.i("TrackActivity", "company:" + company + "::company_code" +
                    companyCode);
            tq.queryTrack(company, companyCode);
        } catch (Exception ex) {
            ex.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            trackList.setVisibility(View.GONE);
        }
        tq.setCallback(new TrackQuery.TrackCallback() {
            @Override
            public void onTrackLoaded(TrackBean track) {
                // A track with zero traces counts as no data, so the user sees the empty view
                // rather than a blank list.
                if (track.getTraces().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    trackList.setVisibility(View.GONE);
                } else {
                    trackList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // A layout manager and a new adapter are set on every delivered result, so
                    // each result replaces whatever list was shown before.
                    trackList.setLayoutManager(new LinearLayoutManager(context));
                    trackList.setAdapter(new TrackAdapter(track));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        ActivityCollector.addActivity(this);
        company = getIntent().getStringExtra("company");
        companyCode = getIntent().getStringExtra("company_code");
        toolbar = (Toolbar) findViewById(R.id.toolbar_track);
        emptyView = (LinearLayout) findViewById(R.id.ll_nodata);
        trackList = (RecyclerView) findViewById(R.id.rv_recycler);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadTracks();
    }

    /**
     * Each row layout carries both an in-progress marker layout and a finished marker layout, and
     * bindItem shows exactly one of them.
     */
    class TrackViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout doingLayout;
        private RelativeLayout doneLayout;
        private TextView acceptTimeView;
        private TextView acceptStationView;

        public TrackViewHolder(View itemView) {
            super(itemView);
            doingLayout = (RelativeLayout) itemView.findViewById(R.id.listitem_doing);
            doneLayout = (RelativeLayout) itemView.findViewById(R.id.listitem_done);
            acceptTimeView = (TextView) itemView.findViewById(R.id.tv_accept_time);
            acceptStationView = (TextView) itemView.findViewById(R.id.tv_accept_station);
        }
    }

    class TrackAdapter extends RecyclerView.Adapter {

        TrackBean bean;

        public TrackAdapter(TrackBean bean) {
            this.bean = bean;
            // Collections.reverse reorders the given list in place. For traces A, B, C, the list
            // reads C, B, A, so C sits at position 0, the highlighted row.
            Collections.reverse(this.bean.getTraces());
        }

        public TrackViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // The row is inflated with a null parent, so the XML root's layout parameters are not
            // resolved against the RecyclerView.
            View itemView = View.inflate(context, R.layout.item_recycler, null);
            return new TrackViewHolder(itemView);
        }

        public void bindItem(TrackViewHolder h, int position) {
            // Both branches set visibility, color and text on every bind because holders are
            // recycled. A holder that once showed position 0 in blue must be turned back to black
            // when it is reused further down.
            if (position == 0) {
                h.doingLayout.setVisibility(View.VISIBLE);
                h.doneLayout.setVisibility(View.GONE);
                h.acceptTimeView.setTextColor(Color.BLUE);
                h.acceptStationView.setTextColor(Color.BLUE);
                h.acceptTimeView.setText(bean.getTraces().get(position).getAcceptTime());
                h.acceptStationView.setText(bean.getTraces().get(position).getAcceptStation());
            } else {
                h.doingLayout.setVisibility(View.GONE);
                h.doneLayout.setVisibility(View.VISIBLE);
                h.acceptTimeView.setTextColor(Color.BLACK);
                h.acceptStationView.setTextColor(Color.BLACK);
                h.acceptTimeView.setText(bean.getTraces().get(position).getAcceptTime());
                h.acceptStationView.setText(bean.getTraces().get(position).getAcceptStation());
            }
        }

        @Override
        public int getItemCount() {
            return bean.getTraces().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns TrackViewHolder instances.
            bindItem((TrackViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }
    }
}
