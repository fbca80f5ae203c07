/*
 * Shows saved measures as a list of rows with a title, HTML-formatted detail and a snapshot image,
 * and lets the user select rows and narrow the list by keyword, type and group. The unfiltered
 * list is kept in one field. A filter builds a new list from it and publishes that into the
 * filtered list, which binding, clicks, bulk selection and ID building all read. Selection lives
 * in each model's selected flag, with selectedCounter kept beside it for the owning fragment's
 * action mode title. setFilterDGParams must run before any filtering, because it is the only place
 * that sets the keyword.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galrilix.field.area.measure.calculator.R;

import db.SQLiteDGDatabaseHelper;

import fragments.SavedMeasuresDGFragment;

import java.util.ArrayList;

import model.MeasureDGModel;

public class SavedDGMeasuresAdapter
        extends RecyclerView.Adapter<SavedDGMeasuresAdapter.MyViewHolder>
        implements Filterable {

    private Context context;
    /**
     * Both fields start as the same list object, which is not copied. publishResults later points
     * the filtered field at a new list while the full list stays as given.
     */
    private ArrayList<MeasureDGModel> measureDGModelArrayList, filteredMeasureDGModelArrayList;
    /**
     * Adjusted one step at a time by the click handlers, and only fully recounted in
     * updateAllDGMeasuresCheckStatus.
     */
    public int selectedCounter;
    private int normalBGColor, selectedBGColor;
    /**
     * Reused by every bind and holds whichever model was bound last.
     */
    private MeasureDGModel measureDGModel; // === measure data model holder ===
    private MeasureDGModel clickedDGMeasureModel = null;
    /**
     * An index into the filtered list, not the full list.
     */
    public int clickedPosition;
    // === search filter variables ===
    private String filterMeasureKeyword;
    /**
     * -1 means any type is accepted; the same rule applies to the group ID below.
     */
    private int filterMeasureType;
    private long filterGroupID;
    private SavedMeasuresDGFragment savedMeasuresDGFragment;

    // === sqlite database helper ===
    private SQLiteDGDatabaseHelper sqLiteDGDatabaseHelper;

    /**
     * The fragment's parentActivity must already be set, because both row colours are resolved
     * from it once, here.
     */
    public SavedDGMeasuresAdapter(Context context, ArrayList<MeasureDGModel> measureDGModelArrayList,
                                  SQLiteDGDatabaseHelper sqLiteDGDatabaseHelper,
                                  SavedMeasuresDGFragment savedMeasuresDGFragment) {
        this.context = context;
        this.measureDGModelArrayList = measureDGModelArrayList;
        this.filteredMeasureDGModelArrayList = measureDGModelArrayList;
        this.sqLiteDGDatabaseHelper = sqLiteDGDatabaseHelper;
        this.savedMeasuresDGFragment = savedMeasuresDGFragment;

        // === color scheme ===
        normalBGColor = savedMeasuresDGFragment.parentActivity.getColorWithId(R.color.colorWhite);
        selectedBGColor = savedMeasuresDGFragment.parentActivity.getColorWithId(R.color.colorLightGrey);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lv_saved_dg_measures, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The position indexes the filtered list, matching getItemCount.
        measureDGModel = filteredMeasureDGModelArrayList.get(position);
        // === set title and detail ===
        holder.tvTitle.setText(measureDGModel.getMeasureName());
        holder.tvDetail.setText(Html.fromHtml(measureDGModel.getMeasureDetail()));

        // === set measure check status ===
        if (measureDGModel.isSelected())
            holder.row.setBackgroundColor(selectedBGColor);
        else
            holder.row.setBackgroundColor(normalBGColor);

        // === set measure snapshot ===
        Glide.with(context)
                .load(measureDGModel.getMeasureImagePath())
                .error(R.drawable.icon)
                .placeholder(R.drawable.icon)
                .into(holder.ivMeasureSnap);

        // === set click event listener ===
        holder.row.setTag(position);
        // Each click reads its position back from the row's tag, which every rebind rewrites.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedPosition = (int) v.getTag();
                clickedDGMeasureModel = filteredMeasureDGModelArrayList.get(clickedPosition);
                // === if action mode is off ===
                if (savedMeasuresDGFragment.mActionDGMode == null) {
                    // With no action mode active, a tap opens the measure through the fragment's
                    // listener and changes no selection.
                    savedMeasuresDGFragment.mListener.onMeasureClick(clickedDGMeasureModel);
                } else {
                    // The counter follows the flag's old value before the flag is flipped. A
                    // selected row lowers the count by one and then becomes unselected.
                    if (clickedDGMeasureModel.isSelected())
                        selectedCounter--;
                    else
                        selectedCounter++;
                    setSelectedDGCounterTitle();

                    clickedDGMeasureModel.setSelected(!clickedDGMeasureModel.isSelected());
                    // Rebinding this row repaints its background to match the new flag.
                    notifyItemChanged(clickedPosition);
                }
            }
        });

        // === row long click to activate selection mode ===
        holder.row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long click always marks the row selected, and counts it only if it was not
                // selected already.
                if (savedMeasuresDGFragment.mActionDGMode == null) {
                    // Only starts action mode when none is active, so a long press during
                    // selection just adds the row.
                    savedMeasuresDGFragment.toggleActionMode(true);
                }
                clickedPosition = (int) v.getTag();
                clickedDGMeasureModel = filteredMeasureDGModelArrayList.get(clickedPosition);

                if (!clickedDGMeasureModel.isSelected())
                    selectedCounter++;
                clickedDGMeasureModel.setSelected(true);
                setSelectedDGCounterTitle();
                // Rebinding this row shows the selected background.
                notifyItemChanged(clickedPosition);
                return true;
            }
        });
    }

    /**
     * Does nothing outside action mode, so counter changes made then show no title.
     */
    public void setSelectedDGCounterTitle() {
        if (savedMeasuresDGFragment.mActionDGMode != null)
            savedMeasuresDGFragment.mActionDGMode.setTitle(selectedCounter + " Selected");
    }

    /**
     * Only the visible rows change, and rows hidden by the filter keep their flags. With 5 visible
     * rows and isSelected true, the counter becomes 5 and the title reads "5 Selected".
     */
    public void updateAllDGMeasuresCheckStatus(boolean isSelected) {
        for (int i = 0; i < filteredMeasureDGModelArrayList.size(); i++) {
            filteredMeasureDGModelArrayList.get(i).setSelected(isSelected);
        }
        selectedCounter = 0;
        if (isSelected)
            selectedCounter = filteredMeasureDGModelArrayList.size();
        setSelectedDGCounterTitle();
        notifyDataSetChanged();
    }

    /**
     * Selects all visible rows if any is unselected, and clears them otherwise. With 3 visible and
     * 2 selected, all 3 become selected. With all 3 selected, all are cleared. An empty list
     * leaves isSelect false, which clears and sets the counter to 0.
     */
    public void toggleAllDGSelection() {
        boolean isSelect = false;
        for (int i = 0; i < filteredMeasureDGModelArrayList.size(); i++) {
            if (!filteredMeasureDGModelArrayList.get(i).isSelected()) {
                isSelect = true;
                break;
            }
        }
        updateAllDGMeasuresCheckStatus(isSelect);
    }

    /**
     * Builds a parenthesised list such as "(3,7,12)". Returns "" when the counter is zero or no
     * visible item is selected.
     */
    public String getCommaSeparatedSelectMeasuresIDs() {
        // For selected IDs 3 and 7, the string grows from "(" to "(3,7," then drops the trailing
        // comma to "(3,7" and ends as "(3,7)".
        String strIDs = "";
        if (selectedCounter == 0)
            return strIDs;
        strIDs += "(";
        for (int i = 0; i < filteredMeasureDGModelArrayList.size(); i++) {
            if (filteredMeasureDGModelArrayList.get(i).isSelected()) {
                strIDs += filteredMeasureDGModelArrayList.get(i).getMeasureID() + ",";
            }
        }
        // With no visible item selected (the filter hides the selected ones) there is no ID.
        if (strIDs.length() == 1)
            return "";
        // Removes the trailing comma.
        strIDs = strIDs.substring(0, strIDs.length() - 1);
        strIDs += ")";
        return strIDs;
    }

    @Override
    public int getItemCount() {
        return filteredMeasureDGModelArrayList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList<MeasureDGModel> filteredList = new ArrayList<>();
                // Scans the full list rather than the filtered one, so a wider search can bring
                // rows back.
                for (int i = 0; i < measureDGModelArrayList.size(); i++) {
                    MeasureDGModel candidateModel = measureDGModelArrayList.get(i);
                    // The filter fields must be set first. setFilterDGParams is the only place
                    // that sets the keyword, so a null keyword would throw here.
                    if ((filterMeasureKeyword.isEmpty() || (candidateModel.getMeasureName().toLowerCase().contains(filterMeasureKeyword)
                            || candidateModel.getMeasureDescription().toLowerCase().contains(filterMeasureKeyword) ||
                            candidateModel.getGroupName().toLowerCase().contains(filterMeasureKeyword)))
                            && (filterMeasureType == -1 || candidateModel.getMeasureType() == filterMeasureType)
                            && (filterGroupID == -1 || candidateModel.getGroupID() == filterGroupID)
                    )
                        filteredList.add(candidateModel);
                }
                filterResults.count = filteredList.size();
                // The new list is handed to publishResults through values.
                filterResults.values = filteredList;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers this on the main thread, after performFiltering has run on a
                // background thread.
                filteredMeasureDGModelArrayList = (ArrayList<MeasureDGModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The keyword is lowercased once here, and each candidate's name, description and group name
     * is lowercased before the contains check. This makes matching case-insensitive.
     */
    public void setFilterDGParams(String filterMeasureKeyword, int filterMeasureType, long filterGroupID) {
        this.filterMeasureType = filterMeasureType;
        this.filterGroupID = filterGroupID;
        this.filterMeasureKeyword = filterMeasureKeyword.toLowerCase();
        // performFiltering ignores the text argument and reads the fields above. Results arrive
        // asynchronously.
        getFilter().filter("");
    }

    /* ====================================================================================
                                    * ViewHolder Class;-->
     =======================================================================================
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private View row;
        private ImageView ivMeasureSnap;
        private TextView tvTitle, tvDetail;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole item view is the row, so click handling and the background colour cover
            // the entire item.
            this.row = itemView;

            // === find by ID ===
            ivMeasureSnap = (ImageView) this.row.findViewById(R.id.ivMeasureSnap);
            tvTitle = this.row.findViewById(R.id.tvTitle);
            tvDetail = this.row.findViewById(R.id.tvDetail);

        }
    }
}
