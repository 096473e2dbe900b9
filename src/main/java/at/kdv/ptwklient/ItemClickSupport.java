package at.kdv.ptwklient;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the rows of a RecyclerView clickable. It keeps itself on the RecyclerView under the tag
 * R.id.item_click_support, so addTo hands back the same object for the same view, and a tap on a
 * row calls the listener with that row's position.
 */
public class ItemClickSupport {
    private final RecyclerView myrecyclerview;
    private OnItemClickListener myonitemclicklistener;

    private final View.OnClickListener myrowclicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (myonitemclicklistener != null) {
                RecyclerView.ViewHolder holder = myrecyclerview.getChildViewHolder(v);
                myonitemclicklistener.onItemClicked(myrecyclerview, holder.getAdapterPosition(), v);
            }
        }
    };
    private final RecyclerView.OnChildAttachStateChangeListener myattachlistener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Jede neu angezeigte Zeile bekommt den Klick-Listener
            view.setOnClickListener(myrowclicklistener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        myrecyclerview = recyclerView;
        myrecyclerview.setTag(R.id.item_click_support, this);
        myrecyclerview.addOnChildAttachStateChangeListener(myattachlistener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        myonitemclicklistener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
