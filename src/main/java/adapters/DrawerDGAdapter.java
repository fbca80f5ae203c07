/*
 * Binds a list of drawer menu entries to RecyclerView rows, showing each entry's title and logo
 * and tinting both with the accent color when the entry is marked selected, or the primary color
 * otherwise. A row click reads the position stored in the row's tag and looks the entry up again
 * in the same list. It then passes the entry's action and position to the hosting activity. The
 * context given to the constructor must therefore be that activity.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrilix.field.area.measure.calculator.MainDGActivity;
import com.galrilix.field.area.measure.calculator.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.DrawerDGModel;

public class DrawerDGAdapter extends RecyclerView.Adapter<DrawerDGAdapter.MyViewHolder> {

    private ArrayList<DrawerDGModel> drawerDGModelArrayList;
    private Context context;
    /**
     * Overwritten on every click and read only inside the click handler that sets it.
     */
    private int clickedPosition;
    private DrawerDGModel clickedDrawerDGModel = null;
    private int selectedColor, unselectedColor;

    /**
     * Shared across binds, so it always holds the entry from whichever position was bound most
     * recently.
     */
    private DrawerDGModel drawerDGModel;

    public DrawerDGAdapter(Context context, ArrayList<DrawerDGModel> drawerDGModelArrayList) {
        this.context = context;
        // Both colors are resolved once here, so every bind reuses the same two ints instead of
        // querying resources again.
        selectedColor = context.getResources().getColor(R.color.colorAccent);
        unselectedColor = context.getResources().getColor(R.color.colorPrimary);
        this.drawerDGModelArrayList = drawerDGModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lv_drawer_menu_dg_parent, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View row;  /// View representing complete 1 child row
        private TextView tvTitle;
        private ImageView ivLogo;
        private View vSelector;

        MyViewHolder(View row) {
            super(row);
            this.row = row;
            tvTitle = (TextView) row.findViewById(R.id.tvTitle);
            ivLogo = (ImageView) row.findViewById(R.id.ivLogo);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        drawerDGModel = drawerDGModelArrayList.get(position);

        holder.tvTitle.setText(drawerDGModel.getTitle());
        Picasso.get().
                load(drawerDGModel.getLogo()).
                into(holder.ivLogo);
        if (drawerDGModel.isSelected()) {
            holder.tvTitle.setTextColor(selectedColor);
            holder.ivLogo.setColorFilter(selectedColor);
        } else {
            holder.tvTitle.setTextColor(unselectedColor);
            holder.ivLogo.setColorFilter(unselectedColor);
        }
        // The listener reads this tag at click time rather than capturing the position, so the
        // index it sees is the one from this row's latest bind.
        holder.row.setTag(position);

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickedPosition = (Integer) view.getTag();
                clickedDrawerDGModel = drawerDGModelArrayList.get(clickedPosition);
                ((MainDGActivity) context).performDrawerDGMenuClickAction(clickedDrawerDGModel.getAction(), clickedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawerDGModelArrayList.size();
    }


}
