// Stand-in for the Google Maps SDK class SupportMapFragment (the SDK draws through Google Play
// services, which no machine here has): a fragment whose view is the stand-in map, handing its
// GoogleMap to getMapAsync's callbacks once that view has been laid out.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private MapStandInView mapView;
    private GoogleMap map;
    private boolean deliveryScheduled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapStandInView(inflater.getContext());
        map = new GoogleMap(mapView);
        deliveryScheduled = false;
        if (!pendingCallbacks.isEmpty()) {
            scheduleDelivery();
        }
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (map != null) {
            map.onViewDestroyed();
        }
        mapView = null;
        map = null;
    }

    /**
     * The callback gets the map on the main looper once the map's view has been laid out, even
     * when this is called before the view exists.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (mapView != null) {
            scheduleDelivery();
        }
    }

    private void scheduleDelivery() {
        if (deliveryScheduled) {
            return;
        }
        deliveryScheduled = true;
        final View view = mapView;
        final GoogleMap readyMap = map;
        final Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (map != readyMap) {
                    return;
                }
                deliveryScheduled = false;
                List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(readyMap);
                }
                readyMap.onReadyDelivered();
            }
        };
        if (view.isLaidOut()) {
            handler.post(deliver);
        } else {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    handler.post(deliver);
                }
            });
        }
    }
}
