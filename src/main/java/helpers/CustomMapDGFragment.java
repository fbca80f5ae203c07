/*
 * Wraps the map fragment's own view in a MapWrapperDGLayout so that touches on the map can be
 * reported to a drag listener. getView still returns the inner map view rather than the wrapper.
 */
package helpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class CustomMapDGFragment extends SupportMapFragment {

    private View mOriginalView;
    private MapWrapperDGLayout mMapWrapperDGLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOriginalView = super.onCreateView(inflater, container, savedInstanceState);
        // The wrapper becomes the fragment's root view, but getView hands back the unwrapped view.
        mMapWrapperDGLayout = new MapWrapperDGLayout(getActivity());
        mMapWrapperDGLayout.addView(mOriginalView);
        return mMapWrapperDGLayout;
    }

    @Override
    public View getView() {
        return mOriginalView;
    }

    /**
     * Works only after onCreateView has run; before that the wrapper field is null.
     */
    public void setOnDragListener(MapWrapperDGLayout.OnDragListener onDragListener) {
        mMapWrapperDGLayout.setOnDragListener(onDragListener);
    }
}
