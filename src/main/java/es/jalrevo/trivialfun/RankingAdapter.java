/*
 * Feeds a RecyclerView with ranking rows. The position, name, wins, points and total strings of
 * each RankingEntry are bound into the five TextViews of an inflated list_row layout.
 * RankingViewHolder looks those views up once per inflated row, and onBindViewHolder reuses it for
 * any position. It repaints all five cells on every bind, so a recycled row never keeps the
 * previous row's background. The adapter reads the caller's list directly, so later changes to it
 * appear only after the adapter is notified in the usual RecyclerView way.
 */
package es.jalrevo.trivialfun;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {

    private List<RankingEntry> entries;
    private Context context;

    @Override
    public int getItemCount() {

        // entries must not be null, because the constructor stores whatever it is given.
        return entries.size();
    }

    @Override
    public void onBindViewHolder(RankingViewHolder personViewHolder, int i) {
        RankingEntry entry = entries.get(i);

        // Rows alternate by adapter position: 0, 2, 4 and so on get azulClaro, and 1, 3, 5 get
        // blanco.
        if(i%2==0) {
            personViewHolder.positionView.setBackgroundColor(ContextCompat.getColor(context,R.color.azulClaro));
            personViewHolder.nameView.setBackgroundColor(ContextCompat.getColor(context,R.color.azulClaro));
            personViewHolder.winsView.setBackgroundColor(ContextCompat.getColor(context,R.color.azulClaro));
            personViewHolder.pointsView.setBackgroundColor(ContextCompat.getColor(context,R.color.azulClaro));
            personViewHolder.totalView.setBackgroundColor(ContextCompat.getColor(context,R.color.azulClaro));

        }else
        {
            personViewHolder.positionView.setBackgroundColor(ContextCompat.getColor(context,R.color.blanco));
            personViewHolder.nameView.setBackgroundColor(ContextCompat.getColor(context,R.color.blanco));
            personViewHolder.winsView.setBackgroundColor(ContextCompat.getColor(context,R.color.blanco));
            personViewHolder.pointsView.setBackgroundColor(ContextCompat.getColor(context,R.color.blanco));
            personViewHolder.totalView.setBackgroundColor(ContextCompat.getColor(context,R.color.blanco));
        }

        // The getters return String, so setText takes the text itself rather than looking up a
        // string resource.
        personViewHolder.positionView.setText(entry.getPosition());
        personViewHolder.nameView.setText(entry.getPlayerName());
        personViewHolder.winsView.setText(entry.getWins());
        personViewHolder.pointsView.setText(entry.getPoints());
        personViewHolder.totalView.setText(entry.getTotal());
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attach set to false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_row, viewGroup, false);

        return new RankingViewHolder(itemView);
    }

    public RankingAdapter(Context context, List<RankingEntry> entries)
    {
        this.context = context;
        this.entries = entries;


    }

    /**
     * Plain holder for one row's values; its fields are package-private and assigned directly by
     * same-package code. Unset fields stay "" and render blank.
     */
    public static class RankingEntry{

        public String getWins() {
            return wins;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getPosition() {
            return position;
        }

        public String getPoints() {
            return points;
        }

        public String getTotal() {
            return total;
        }

        String position;
        String playerName;
        String total;
        String wins;
        String points;

        public RankingEntry()
        {
            position = "";
            playerName = "";
            total = "";
            wins = "";
            points = "";
        }
    }



    public static class RankingViewHolder extends RecyclerView.ViewHolder {

        protected TextView positionView;
        protected TextView nameView;
        protected TextView totalView;
        protected TextView winsView;
        protected TextView pointsView;

        public RankingViewHolder(View v) {
            super(v);
            // list_row must contain all five ids, otherwise a field stays null and binding throws.
            positionView = v.findViewById(R.id.pos);
            nameView = v.findViewById(R.id.nombre);
            totalView = v.findViewById(R.id.total);
            winsView = v.findViewById(R.id.ganadas);
            pointsView = v.findViewById(R.id.puntos);
        }
    }
}
