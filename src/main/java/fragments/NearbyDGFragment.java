/*
 * Shows a searchable grid of place categories; tapping one opens the Google Maps app with a search
 * for that category. prepareDGList builds titles and icons as parallel lists and hands them to
 * GridviewDGAdapter. The adapter's filter narrows the grid as the search text changes. Clicks read
 * the adapter's filtered titles, so the position matches what is shown. On resume the list and
 * adapter are rebuilt if the in-app purchase status from AppDGController differs from the last
 * value seen.
 */
package fragments;

import adapters.GridviewDGAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.AppDGController;

import com.galrilix.field.area.measure.calculator.R;

import java.util.ArrayList;

public class NearbyDGFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private GridviewDGAdapter mAdapterDG;
    private String mParam1;
    private String mParam2;
    public SearchView searchView;
    private ArrayList<String> titlesDG;
    private ArrayList<Integer> imageDGResIDs;
    private GridView gridView;
    /**
     * The purchase status last seen, compared in updateDGAdsVisibility to decide whether the grid
     * must be rebuilt.
     */
    boolean oldPurchaseStatus;

    public NearbyDGFragment() {
        // Required empty public constructor
    }

    public static NearbyDGFragment newInstance(String param1, String param2) {
        NearbyDGFragment fragment = new NearbyDGFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dg_nearby, container, false);

        // The lists are built here, before onActivityCreated passes them to the adapter.
        prepareDGList();

        searchView = (SearchView) view.findViewById(R.id.searchView);
        gridView = (GridView) view.findViewById(R.id.gridView1);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Submitting only clears focus, because filtering already happens on every text
                // change.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String strFilter) {
                // The adapter is created in onActivityCreated, which runs after onCreateView and
                // before the user can type.
                mAdapterDG.filter(strFilter);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Snapshot used later to notice a change in purchase status.
        oldPurchaseStatus = AppDGController.isIsInAppPurchased();

        mAdapterDG = new GridviewDGAdapter(getActivity(), titlesDG, imageDGResIDs);
        gridView.setAdapter(mAdapterDG);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppDGController.isIsInAppPurchased();

                // The position indexes the adapter's filtered titles rather than titlesDG, so
                // after filtering the tapped cell maps to the title it shows.
                startMapsQuery(mAdapterDG.filteredDGTitles.get(position));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("devtag", "onresume nearby");
        // Checks on every resume whether the purchase status changed while the fragment was away.
        updateDGAdsVisibility();
    }

    public void updateDGAdsVisibility() {
        // Rebuilds only when the status changed, and stores the new status so the next resume
        // compares against it.
        if (oldPurchaseStatus != AppDGController.isIsInAppPurchased()) {
            oldPurchaseStatus = AppDGController.isIsInAppPurchased();

            // Fresh lists and a fresh adapter replace the old ones on the grid.
            prepareDGList();
            mAdapterDG = new GridviewDGAdapter(getActivity(), titlesDG, imageDGResIDs);
            gridView.setAdapter(mAdapterDG);
        }
    }

    /**
     * titlesDG and imageDGResIDs are parallel lists, and entry i of one pairs with entry i of the
     * other. Adding, removing or reordering one requires the same change in the other.
     */
    public void prepareDGList() {
        // Each call creates new list objects instead of clearing the old ones. Each list holds 27
        // entries.
        titlesDG = new ArrayList<>();
        titlesDG.add("ATM");
        titlesDG.add("Bakery");
        titlesDG.add("Bar");
        titlesDG.add("Bus Stop");
        titlesDG.add("Casino");
        titlesDG.add("Church");
        titlesDG.add("Cinema");
        titlesDG.add("Departmental Store");
        titlesDG.add("Embassy");
        titlesDG.add("Fire Station");
        titlesDG.add("Gas Station");
        titlesDG.add("Gym");
        titlesDG.add("Hospital");
        titlesDG.add("Jewelry");
        titlesDG.add("Library");
        titlesDG.add("Mosque");
        titlesDG.add("Night Club");
        titlesDG.add("Park");
        titlesDG.add("Parking");
        titlesDG.add("Pharmacy");
        titlesDG.add("Police Station");
        titlesDG.add("Post Office");
        titlesDG.add("Restaurant");
        titlesDG.add("Shopping Mall");
        titlesDG.add("Taxi Stand");
        titlesDG.add("Temple");
        titlesDG.add("Train Station");

        imageDGResIDs = new ArrayList<>();
        imageDGResIDs.add(R.drawable.atm);
        imageDGResIDs.add(R.drawable.bakery);
        imageDGResIDs.add(R.drawable.bar);
        imageDGResIDs.add(R.drawable.bus_stop);
        imageDGResIDs.add(R.drawable.casiona);
        imageDGResIDs.add(R.drawable.church);
        imageDGResIDs.add(R.drawable.cinema);
        imageDGResIDs.add(R.drawable.departmental_store);
        imageDGResIDs.add(R.drawable.embassy);
        imageDGResIDs.add(R.drawable.fire_station);
        imageDGResIDs.add(R.drawable.gas_station);
        imageDGResIDs.add(R.drawable.gym);
        imageDGResIDs.add(R.drawable.hospital);
        imageDGResIDs.add(R.drawable.jewellry);
        imageDGResIDs.add(R.drawable.library);
        imageDGResIDs.add(R.drawable.mosque);
        imageDGResIDs.add(R.drawable.night_club);
        imageDGResIDs.add(R.drawable.park);
        imageDGResIDs.add(R.drawable.parking);
        imageDGResIDs.add(R.drawable.pharmacy);
        imageDGResIDs.add(R.drawable.police_station);
        imageDGResIDs.add(R.drawable.post_office);
        imageDGResIDs.add(R.drawable.resturant);
        imageDGResIDs.add(R.drawable.shopping_mall);
        imageDGResIDs.add(R.drawable.taxi_stand);
        imageDGResIDs.add(R.drawable.temple);
        imageDGResIDs.add(R.drawable.train_station);
    }

    /**
     * Builds a geo URI with zero coordinates and a q parameter, e.g. "geo:0,0?q=Gym".
     */
    public void startMapsQuery(String query) {
        Intent in = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("geo:0,0?q=" + query));
        // Restricts the intent to the Google Maps app package. If that app is missing,
        // startActivity throws, and the catch shows a toast instead.
        in.setPackage("com.google.android.apps.maps");
        try {
            startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "No app found to view map", Toast.LENGTH_SHORT).show();
        }
    }
}
