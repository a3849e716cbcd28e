/*
 * Supplies the card list for MainActivity. Each card shows one Story's title. A tap hands that
 * story's title and content to MainActivity.save and opens SecondActivity with them as the "title"
 * and "con" extras. onBindViewHolder stores the bound Story in the holder, and the click handler
 * reads it from there.
 */
package scriptlog.hanumanchalisa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds Story titles into cards. Each instance keeps its own data, activity and inflater.
 */
public class StoryCardAdapter extends RecyclerView.Adapter<StoryCardAdapter.ContactViewHolder> {
    private ArrayList data;
    private Activity activity;
    private LayoutInflater inflater=null;
    int i=0;
    /**
     * The activity must be a MainActivity, since the click handler casts it, and d must hold only
     * Story objects, since binding casts each element.
     */
    public StoryCardAdapter(Activity a, ArrayList d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int position) {
        Story ci = (Story) data.get(position);
        // Holders are reused for other positions, so the story is reset on every bind; a click
        // then acts on the item currently shown.
        contactViewHolder.ci = ci;
        contactViewHolder.name.setText(contactViewHolder.ci.getTitle());
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.activity_item, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView name;
        Story ci;

        public ContactViewHolder(View v) {
            super(v);
            name =  (TextView) v.findViewById(R.id.title);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ((MainActivity)activity).save(ci.getTitle(), ci.getContent());
            Intent in=new Intent(activity, SecondActivity.class);
            in.putExtra("title", ci.getTitle());
            in.putExtra("con", ci.getContent());
            activity.startActivity(in);
            // Called right after startActivity so the custom animations apply to this transition.
            activity.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        }
    }
}
