/*
 * Shows measure search results in a RecyclerView, filtered by keyword, measure type and group id.
 * A click stamps the measure's history time in the database and hands the measure to the main
 * activity. The constructor casts the context to MainDGActivity, so only that activity can host
 * this adapter. setFilterDGParams stores the criteria in fields and starts a filter pass.
 * performFiltering reads those fields against the full list, and publishResults swaps in the new
 * filtered list and shows or hides the activity's no-results text. Until the first pass, the
 * filtered list is the same object as the full list.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galrilix.field.area.measure.calculator.MainDGActivity;
import com.galrilix.field.area.measure.calculator.R;

import db.SQLiteDGDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.MeasureDGModel;

public class MainMapDGSearchAdapter extends RecyclerView.Adapter<MainMapDGSearchAdapter.MyViewHolder> implements Filterable {

    /**
     * The full list is only read here; the filtered list is the one rows and clicks index into.
     */
    public ArrayList<MeasureDGModel> measureModelDGArrayList,filteredDGMeasureModelArrayList;
    private SQLiteDGDatabaseHelper sqLiteDGDatabaseHelper;
    private Context context;
    private MainDGActivity mainDGActivity;
    private MeasureDGModel clickedDGMeasureModel = null;
    private int selectedBGColor, normalBGColor;
    public int clickedPosition;
    /**
     * A type of -1 and a group id of -1 each mean no restriction, and an empty keyword matches
     * every measure.
     */
    private int filterMeasureType;
    /**
     * Null until setFilterDGParams runs, so that method must be called before any filter pass
     * reads it.
     */
    private String filterMeasureKeyword;
    private int measureTypeIconFilterColor;
    private long filterGroupID;

    private MeasureDGModel measureDGModel;


    public MainMapDGSearchAdapter(Context context, ArrayList<MeasureDGModel> measureModelDGArrayList, SQLiteDGDatabaseHelper sqLiteDGDatabaseHelper) {
        this.context = context;
        this.mainDGActivity = (MainDGActivity) context;
        this.measureModelDGArrayList = measureModelDGArrayList;
        // Shares the same list object until publishResults replaces it.
        this.filteredDGMeasureModelArrayList = this.measureModelDGArrayList;
        this.sqLiteDGDatabaseHelper = sqLiteDGDatabaseHelper;
        // The icon tint is resolved once and reused on every bind.
        this.measureTypeIconFilterColor = mainDGActivity.getColorWithId(R.color.medBlack);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lv_main_map_dg_search_results, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        measureDGModel = filteredDGMeasureModelArrayList.get(position);

        holder.tvTitle.setText(measureDGModel.getMeasureName());
        holder.tvDate.setText(measureDGModel.getMeasureHistoryDateTime());
        // Glide receives a Drawable taken from the activity's resources, with the app icon shown
        // while loading and on failure.
        Glide.with(context)
                .load(mainDGActivity.resourcesDG.getDrawable(measureDGModel.getMeasureTypeIcon()))
                .error(R.drawable.icon)
                .placeholder(R.drawable.icon)
                .into(holder.ivMeasureType);
        holder.ivMeasureType.setColorFilter(measureTypeIconFilterColor);

        holder.row.setTag(position);

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickedPosition = (Integer) view.getTag();
                // The index is read from the filtered list, matching the list the row was bound
                // from.
                clickedDGMeasureModel = filteredDGMeasureModelArrayList.get(clickedPosition);

                // The timestamp is built from the current time in the default time zone, using the
                // pattern given here.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat formatDateDG = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDateTime = formatDateDG.format(new Date());

                // On success the flag is set before onMeasureClick, then the keyboard is hidden
                // and the search dialog dismissed. On failure a toast appears and the dialog stays
                // open.
                if (sqLiteDGDatabaseHelper.updateMeasureHistory(clickedDGMeasureModel.getMeasureID(), currentDateTime)) {
                    // Update Successful

                    mainDGActivity.shouldMeasureSelectedDueToListingClick = true;
                    mainDGActivity.onMeasureClick(clickedDGMeasureModel);
                    MainDGActivity.hideDGKeyboard(mainDGActivity,true,mainDGActivity.measuresSearchDGDialog);
                    mainDGActivity.measuresSearchDGDialog.dismiss();
                } else {
                    mainDGActivity.showDGToast(mainDGActivity.getStringWithId(R.string.something_wrong), 1, Gravity.CENTER);
                }

            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View row;
        private TextView tvTitle, tvDate;
        private ImageView ivMeasureType;


        MyViewHolder(View row) {
            super(row);
            this.row = row;
            ivMeasureType = row.findViewById(R.id.ivMeasureType);
            tvTitle = this.row.findViewById(R.id.tvTitle);
            tvDate = this.row.findViewById(R.id.tvDate);
        }
    }

    @Override
    public int getItemCount() {
        return filteredDGMeasureModelArrayList.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();
                ArrayList<MeasureDGModel> filteredDGArrayList = new ArrayList<>();


                // A measure is kept only if all three conditions hold. The keyword may match the
                // name, description or group name, each lowercased before comparison. For example,
                // keyword "farm", type -1 and group 5 keep every group-5 measure whose name,
                // description or group name contains "farm" in any case.
                for (int i = 0; i < measureModelDGArrayList.size(); i++) {
                    MeasureDGModel measureModelDG = measureModelDGArrayList.get(i);
                    if ((filterMeasureKeyword.isEmpty() || (measureModelDG.getMeasureName().toLowerCase().contains(filterMeasureKeyword) || measureModelDG.getMeasureDescription().toLowerCase().contains(filterMeasureKeyword) || measureModelDG.getGroupName().toLowerCase().contains(filterMeasureKeyword))) &&
                            (filterMeasureType == -1 || measureModelDG.getMeasureType() == filterMeasureType) &&
                            (filterGroupID == -1 || measureModelDG.getGroupID() == filterGroupID)
                    ) {
                        filteredDGArrayList.add(measureModelDG);
                    }
                }

                filterResults.count = filteredDGArrayList.size();
                filterResults.values = filteredDGArrayList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the reference changes; the full list is left as it was, so later passes
                // always start from every measure.
                filteredDGMeasureModelArrayList = (ArrayList<MeasureDGModel>) filterResults.values;

                // The empty-results message is toggled on the activity's own view.
                if(filteredDGMeasureModelArrayList.isEmpty()){
                    mainDGActivity.tvNoSearchDGResults.setVisibility(View.VISIBLE);
                    mainDGActivity.tvNoSearchDGResults.setText(R.string.no_search_results);
                }else {
                    mainDGActivity.tvNoSearchDGResults.setVisibility(View.GONE);
                }

                notifyDataSetChanged();
            }
        };
    }

    /**
     * The keyword is lowercased once here, so the filter lowercases only the model side. Passing
     * "" with -1 and -1 shows every measure.
     */
    public void setFilterDGParams(String keyword, int measureType, long groupID) {
        this.filterMeasureType = measureType;
        this.filterGroupID = groupID;
        this.filterMeasureKeyword = keyword.toLowerCase();
        // Each call builds a new Filter. The empty text passed here is ignored, because
        // performFiltering uses only the stored fields. Android's Filter runs performFiltering off
        // the main thread and publishResults on it.
        getFilter().filter("");
    }

}
