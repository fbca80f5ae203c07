/*
 * Lists groups in RecyclerView rows with a name, a color swatch, a visibility eye icon, and edit
 * and delete buttons. Visibility and deletion are written to the database helper first, and the
 * in-memory list changes only when that write reports success. Each control's listener reads the
 * position from the tag set at bind time and fetches the model from the shared list. Editing and
 * plain row clicks are passed to the owning fragment: edit opens its dialog with the model, and a
 * row click sends the group id to the fragment's listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppDGConfig;

import com.galrilix.field.area.measure.calculator.R;
import com.squareup.picasso.Picasso;

import db.SQLiteDGDatabaseHelper;

import fragments.GroupsDGFragment;

import java.util.ArrayList;

import model.GroupDGModel;

public class GroupsDGAdapter extends RecyclerView.Adapter<GroupsDGAdapter.MyViewHolder> {

    private ArrayList<GroupDGModel> groupDGModelArrayList;
    private SQLiteDGDatabaseHelper sqLiteDGDatabaseHelper;
    private Context context;
    /**
     * Public and overwritten by every one of the four click handlers, so it holds the index of the
     * last control tapped.
     */
    public int clickedPosition;
    private GroupDGModel clickedGroupDGModel = null;

    /**
     * Shared across binds, so it holds the model from whichever position was bound last.
     */
    private GroupDGModel groupDGModel;
    GroupsDGFragment groupsDGFragment;


    public GroupsDGAdapter(Context context, ArrayList<GroupDGModel> groupDGModelArrayList, SQLiteDGDatabaseHelper sqLiteDGDatabaseHelper,GroupsDGFragment groupsDGFragment) {
        this.context = context;
        this.groupDGModelArrayList = groupDGModelArrayList;
        this.sqLiteDGDatabaseHelper = sqLiteDGDatabaseHelper;
        this.groupsDGFragment = groupsDGFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lv_dg_groups, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        groupDGModel = groupDGModelArrayList.get(position);

        holder.tvTitle.setText(groupDGModel.getGroupName());
        // The stored group color is applied as a packed ARGB int.
        holder.vColor.setBackgroundColor(groupDGModel.getGroupColor());
        // The icon choice follows the model's flag, which the toggle handler below flips after a
        // successful database write.
        if (groupDGModel.isVisible()) {
            Picasso.get().
                    load(R.drawable.img_action_eye_enabled).
                    into(holder.ivVisibilityToggle);
        } else {
            Picasso.get().
                    load(R.drawable.img_action_eye_disabled).
                    into(holder.ivVisibilityToggle);
        }

        // The tint is applied after the load is queued, for both icon states.
        holder.ivVisibilityToggle.setColorFilter(context.getResources().getColor(R.color.medBlack));

        // All four clickable views get the same position tag, so every handler resolves the same
        // model for this row.
        holder.ivVisibilityToggle.setTag(position);
        holder.ivEdit.setTag(position);
        holder.ivDelete.setTag(position);
        holder.row.setTag(position);

        holder.ivVisibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickedPosition = (Integer) view.getTag();
                clickedGroupDGModel = groupDGModelArrayList.get(clickedPosition);

                // The handler writes the negated flag to the database. For example, a visible
                // group is stored as hidden; the model is then set to false and the rebound row
                // shows the disabled eye. If the write fails, nothing changes on screen.
                if(sqLiteDGDatabaseHelper.updateGroupDGVisibility(!clickedGroupDGModel.isVisible(),clickedGroupDGModel.getGroupID())){
                    // Update Successful
                    AppDGConfig.SHOULD_MEASURES_RELOAD_DUE_TO_GROUPS_VISIBILITY_CHANGES = true;
                    clickedGroupDGModel.setVisible(!clickedGroupDGModel.isVisible());
                    notifyItemChanged(clickedPosition);
                }

            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickedPosition = (Integer) view.getTag();
                clickedGroupDGModel = groupDGModelArrayList.get(clickedPosition);
                groupsDGFragment.showAddEditDGGroupDialog(false,clickedGroupDGModel);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickedPosition = (Integer) view.getTag();
                clickedGroupDGModel = groupDGModelArrayList.get(clickedPosition);

                // Deletes the group by id and removes the list entry only when the database
                // reports success.
                if(sqLiteDGDatabaseHelper.deleteDGGroup(clickedGroupDGModel.getGroupID())){
                    // Deletion Successful
                    groupDGModelArrayList.remove(clickedPosition);
                    // A full refresh rebinds every row, so the rows after the removed one get
                    // fresh position tags. For example, deleting index 1 of three rows moves the
                    // former index 2 to index 1.
                    notifyDataSetChanged();
                }

            }
        });

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickedPosition = (Integer) view.getTag();
                clickedGroupDGModel = groupDGModelArrayList.get(clickedPosition);
                // Reads the fragment's listener field directly and hands it only the group id.
                groupsDGFragment.mListener.onGroupClick(clickedGroupDGModel.getGroupID());
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View row,vColor;
        private TextView tvTitle;
        private ImageView ivVisibilityToggle, ivEdit, ivDelete;


        MyViewHolder(View row) {
            super(row);
            this.row = row;
            vColor = row.findViewById(R.id.vColor);
            tvTitle = this.row.findViewById(R.id.tvTitle);
            ivVisibilityToggle = this.row.findViewById(R.id.ivVisibilityToggle);
            ivEdit = this.row.findViewById(R.id.ivEdit);
            ivDelete = this.row.findViewById(R.id.ivDelete);
        }
    }

    @Override
    public int getItemCount() {
        return groupDGModelArrayList.size();
    }


}
