/*
 * Feeds a list of klienten to a RecyclerView, inflating an item_klient row for each one and
 * showing the klient's search term in its tvitklientname text view. The adapter keeps the list
 * reference it was given, so later changes to that list show only after the caller notifies the
 * adapter.
 */
package at.kdv.ptwklient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class myKlientAdapter extends RecyclerView.Adapter<myKlientAdapter.ViewHolder> {


    public Context mycontext;

    private List<myKlient> mKlient;


    /**
     * A null list is replaced by one blank klient, so the view shows a single row with empty text
     * and getItemCount does not fail.
     */
    public myKlientAdapter(List<myKlient> klients, Context context) {
        if (klients == null) {
            klients = new ArrayList<>();
            klients.add(new myKlient());
        }
        mKlient = klients;
        mycontext = context;
    }

    @Override
    public myKlientAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot set to false lets RecyclerView add the view itself while the
        // parent still supplies the layout params.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

// Inflate the layout
        View itemView = inflater.inflate(R.layout.item_klient, viewGroup, false);

// Return a new holder instance
        myKlientAdapter.ViewHolder viewHolder = new myKlientAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(myKlientAdapter.ViewHolder viewHolder, int i) {
// Get the data model based on position
        myKlient myk = mKlient.get(i);

        TextView tvitklientname = viewHolder.tvitklientname;
        // A null search term, as in the blank klient, is shown as empty text.
        tvitklientname.setText(myk.getSuchbegr());
    }

    @Override
    public int getItemCount() {
        return mKlient.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        public TextView tvitklientname;

        /**
         * The text view is looked up once for each holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvitklientname = itemView.findViewById(R.id.tvitklientname);
        }
    }
}
