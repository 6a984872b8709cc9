/*
 * Shows credits entries in a RecyclerView, one row per element of the list it is given. Each
 * element pairs a title with styled content text. Every row inflates the entry_credits layout, and
 * onBindViewHolder fills the holder's two bound text views. The list is stored by reference as
 * passed in the constructor.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.credits;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

import java.util.ArrayList;

public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.ViewHolder> {

    private Context ctx;
    /**
     * Each Pair's first is the row title and second is the body, which can carry link spans.
     */
    private ArrayList<Pair<String, SpannableStringBuilder>> creditsList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_credits_title_tv)
        TextView title;

        @Bind(R.id.entry_credits_content_tv)
        TextView content;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }

    }

    public CreditsAdapter(Context ctx, ArrayList<Pair<String, SpannableStringBuilder>> creditsList) {
        this.ctx = ctx;
        this.creditsList = creditsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_credits, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.title.setText(creditsList.get(position).first);
        // LinkMovementMethod makes clickable spans in the content respond to taps; without it,
        // links from the HTML-parsed credit lines would render but not react.
        viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.content.setText(creditsList.get(position).second);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return creditsList != null ? creditsList.size() : 0;
    }

}
