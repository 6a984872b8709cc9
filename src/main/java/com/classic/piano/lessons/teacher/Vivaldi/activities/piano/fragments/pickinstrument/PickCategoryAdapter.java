/*
 * Lists instrument categories vertically, one row per entry of Global.INSTRUMENTS, each row
 * holding a horizontal list of that category's instruments. Every row's inner
 * PickInstrumentsAdapter gets the same ElementListener, so picks and buy requests from all
 * categories reach one handler.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.Instrument;

import java.util.ArrayList;

public class PickCategoryAdapter extends RecyclerView.Adapter<PickCategoryAdapter.ViewHolder> {

    Context ctx;
    PickInstrumentsAdapter.ElementListener callback;

    public PickCategoryAdapter(Context context, PickInstrumentsAdapter.ElementListener listener) {
        ctx = context;
        callback = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entry_pick_category, parent, false);

        return new ViewHolder(rowView, ctx, callback);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding builds a fresh inner adapter and layout manager each time, so a recycled row
        // never keeps the previous category's instruments.
        ArrayList<Instrument> instruments = Global.INSTRUMENTS.get(position).getInstruments();
        PickInstrumentsAdapter adapter = new PickInstrumentsAdapter(ctx, callback, instruments, Global.INSTRUMENTS.get(position).getIcon());
        holder.categoryRv.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        holder.categoryRv.setAdapter(adapter);
        holder.categoryNameTv.setText(Global.INSTRUMENTS.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null catalog yields zero rows instead of a NullPointerException; onBindViewHolder
        // reads the list again by position, so it must not shrink between counting and binding.
        return Global.INSTRUMENTS != null ? Global.INSTRUMENTS.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_pick_category_instruments_rv)
        RecyclerView categoryRv;
        @Bind(R.id.entry_pick_category_name_tv)
        TextView categoryNameTv;

        public ViewHolder(View rowView, Context ctx, PickInstrumentsAdapter.ElementListener callback) {
            super(rowView);
            // Binding in the constructor makes both fields ready before onBindViewHolder uses
            // them.
            ButterKnife.bind(this, rowView);
        }
    }
}
