/*
 * Feeds a RecyclerView with one row per instrument and routes row clicks to an ElementListener.
 * Each row shows the shared button icon and the instrument name. It hides a blockade view when the
 * instrument's key is in the owned set from InstrumentsOwned, and shows a check mark and frame
 * when the key equals the session's current instrument. Clicks on the button, the blockade and the
 * check mark become pick, buy and picked-again callbacks.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.Instrument;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.InstrumentsOwned;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;

import java.util.ArrayList;

public class PickInstrumentsAdapter
        extends RecyclerView.Adapter<PickInstrumentsAdapter.ViewHolder>
{

    Context ctx;

    ElementListener callback;

    /**
     * Held by reference, not copied, so later changes by the caller show on the next bind; a null
     * list makes getItemCount report zero.
     */
    ArrayList<Instrument> instruments;

    /**
     * Drawable resource id given to every row's button, so all rows share one icon.
     */
    int buttonIcon;

    public PickInstrumentsAdapter
            (
                    final Context ctx,
                    final ElementListener listener,
                    final ArrayList<Instrument> instruments,
                    final int buttonIcon
            )
    {
        this.ctx = ctx;
        this.callback = listener;
        this.instruments = instruments;
        this.buttonIcon = buttonIcon;
    }

    @Override
    public ViewHolder onCreateViewHolder
    (
        ViewGroup viewGroup,
        int viewType
    )
    {

        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params are resolved.
        final View rowView = LayoutInflater
                .from
                (
                    viewGroup.getContext()
                )
                .inflate
                (
                    R.layout.entry_pick_instrument,
                    viewGroup,
                    false
                );

        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder
    (
         ViewHolder holder,
         final int position
    )
    {

        // Ownership is read from InstrumentsOwned on every bind, so a purchase shows up once the
        // row is bound again. Both branches set visibility because holders are recycled and would
        // keep a previous row's state.
        if(InstrumentsOwned.getInstance(ctx).getInstruments().contains(instruments.get(position).key))
        {
            holder.mSqrBlockade
                    .setVisibility
                            (
                                View.GONE
                            );
        }
        else
        {
            holder
                    .mSqrBlockade
                    .setVisibility
                            (
                                    View.VISIBLE
                            );
        }

        // The selected instrument is the one whose key equals the session's instrument program, so
        // at most the rows with that key get the check mark and frame.
        if(Session.getInstance(ctx).getInstrumentProgram() == instruments.get(position).key)
        {
            holder.mCheck
                    .setVisibility
                            (
                                    View.VISIBLE
                            );

            holder.mSqrBtn
                    .setBackgroundResource
                            (
                                    R.drawable.instrument_bg_frame
                            );
        }
        else
        {
            // Resets the check mark and background so a recycled holder loses them from an earlier
            // selected row.
            holder.mCheck
                    .setVisibility
                            (
                                    View.GONE
                            );

            holder.mSqrBtn
                    .setBackgroundResource
                            (
                                    R.drawable.empty_button
                            );
        }

        holder.mSqrBtn
                .setImageResource
                        (
                                buttonIcon
                        );

        holder.mInstrumentName
                .setText
                (
                    instruments
                        .get
                        (
                            position
                        )
                        .name
                );

        // Listeners are replaced on each bind and capture this bind's position; each click reads
        // the instrument at that position in the list as it is at click time.
        holder.mSqrBtn.setOnClickListener
        (
                new View.OnClickListener()
                {
                    @Override
                    public void onClick
                    (
                        View v
                    )
                    {
                        callback
                                .onInstrumentPick
                                (
                                    instruments
                                        .get
                                        (
                                            position
                                        )
                                        .key
                                );
                    }
                }
        );

        // Unlike the pick callback, buy receives the whole Instrument rather than only its key.
        holder.mSqrBlockade.setOnClickListener
        (
                new View.OnClickListener()
                {
                    @Override
                    public void onClick
                    (
                        View v
                    )
                    {
                        callback
                                .onInstrumentBuy
                                        (
                                                instruments
                                                        .get
                                                                (
                                                                        position
                                                                )
                                        );
                    }
                }
        );

        // The check mark is only visible on the selected row, so this callback fires for an
        // instrument that is already chosen.
        holder.mCheck.setOnClickListener
        (
                new View.OnClickListener()
                {
                    @Override
                    public void onClick
                    (
                            View v
                    )
                    {
                        callback
                                .onInstrumentPickedAgain();
                    }
                }
        );

    }

    @Override
    public int getItemCount()
    {
        return instruments != null ? instruments.size() : 0;
    }

    /**
     * The four fields are filled by ButterKnife.bind in the constructor, so they are set before
     * onBindViewHolder uses the holder.
     */
    public class ViewHolder
            extends RecyclerView.ViewHolder
    {

        @Bind(R.id.entry_pick_instrument_btn)
        ImageButton mSqrBtn;

        @Bind(R.id.entry_pick_instrument_blockade_rl)
        RelativeLayout mSqrBlockade;

        @Bind(R.id.entry_pick_instrument_name_tv)
        TextView mInstrumentName;

        @Bind(R.id.entry_pick_instrument_check_rl)
        RelativeLayout mCheck;

        public ViewHolder
        (
            View rowView
        )
        {
            super
            (
                rowView
            );

            ButterKnife.bind
            (
                this,
                rowView
            );
        }

    }

    /**
     * Implemented by the owner of the adapter; it receives the key of a picked instrument, the
     * Instrument to buy, or a repeat pick of the current one.
     */
    public interface ElementListener
    {

        public void onInstrumentPick
        (
            int key
        );

        public void onInstrumentBuy
        (
            Instrument instrument
        );

        public void onInstrumentPickedAgain();
    }

}
