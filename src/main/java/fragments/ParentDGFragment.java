package fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.DataDGSavingPrefs;

import com.galrilix.field.area.measure.calculator.ParentDGActivity;

import db.SQLiteDGDatabaseHelper;

/**
 * Base of the app's fragments. The shared fields are set in onAttach, so they are ready in
 * onCreate and onCreateView. The host activity must be a ParentDGActivity.
 */
public class ParentDGFragment extends Fragment {

    public Context context;
    public ParentDGActivity parentActivity;
    public View returnView;
    public SQLiteDGDatabaseHelper sqLiteDGDatabaseHelper;
    public DataDGSavingPrefs dataDGSaving;
    public LinearLayoutManager linearLayoutManager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException at attach if the host is not a ParentDGActivity.
        parentActivity = (ParentDGActivity) context;
        // The activity's own helper is not set yet when fragments are restored inside its
        // super.onCreate, so the fragment opens its own.
        sqLiteDGDatabaseHelper = new SQLiteDGDatabaseHelper(context);
        dataDGSaving = new DataDGSavingPrefs();
        // A layout manager can serve only one RecyclerView at a time, so a list screen must not
        // pass this one to a second list.
        linearLayoutManager = new LinearLayoutManager(context);
    }

    /**
     * Shown through the host activity, so a new toast replaces the one still on screen.
     */
    public void showToast(String message, int toastLength, int gravity) {
        parentActivity.showDGToast(message, toastLength, gravity);
    }
}
