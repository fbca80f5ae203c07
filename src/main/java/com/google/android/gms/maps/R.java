package com.google.android.gms.maps;

public final class R {
  private R() {}

  public static final class attr {
    public static final int ambientEnabled = 2130968667;
    public static final int backgroundColor = 2130968691;
    public static final int cameraBearing = 2130968774;
    public static final int cameraMaxZoomPreference = 2130968775;
    public static final int cameraMinZoomPreference = 2130968776;
    public static final int cameraTargetLat = 2130968777;
    public static final int cameraTargetLng = 2130968778;
    public static final int cameraTilt = 2130968779;
    public static final int cameraZoom = 2130968780;
    public static final int latLngBoundsNorthEastLatitude = 2130969255;
    public static final int latLngBoundsNorthEastLongitude = 2130969256;
    public static final int latLngBoundsSouthWestLatitude = 2130969257;
    public static final int latLngBoundsSouthWestLongitude = 2130969258;
    public static final int liteMode = 2130969354;
    public static final int mapColorScheme = 2130969359;
    public static final int mapId = 2130969360;
    public static final int mapType = 2130969361;
    public static final int uiCompass = 2130969870;
    public static final int uiMapToolbar = 2130969871;
    public static final int uiRotateGestures = 2130969872;
    public static final int uiScrollGestures = 2130969873;
    public static final int uiScrollGesturesDuringRotateOrZoom = 2130969874;
    public static final int uiTiltGestures = 2130969875;
    public static final int uiZoomControls = 2130969876;
    public static final int uiZoomGestures = 2130969877;
    public static final int useViewLifecycle = 2130969882;
    public static final int zOrderOnTop = 2130969913;
    
    private attr() {}
  }

  public static final class id {
    public static final int dark = 2131362082;
    public static final int follow_system = 2131362171;
    public static final int hybrid = 2131362200;
    public static final int light = 2131362262;
    public static final int none = 2131362567;
    public static final int normal = 2131362568;
    public static final int satellite = 2131362685;
    public static final int terrain = 2131362780;
    
    private id() {}
  }

  public static final class styleable {
    public static final int MapAttrs_ambientEnabled = 0;
    public static final int MapAttrs_backgroundColor = 1;
    public static final int MapAttrs_cameraBearing = 2;
    public static final int MapAttrs_cameraMaxZoomPreference = 3;
    public static final int MapAttrs_cameraMinZoomPreference = 4;
    public static final int MapAttrs_cameraTargetLat = 5;
    public static final int MapAttrs_cameraTargetLng = 6;
    public static final int MapAttrs_cameraTilt = 7;
    public static final int MapAttrs_cameraZoom = 8;
    public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;
    public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;
    public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;
    public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;
    public static final int MapAttrs_liteMode = 13;
    public static final int MapAttrs_mapColorScheme = 14;
    public static final int MapAttrs_mapId = 15;
    public static final int MapAttrs_mapType = 16;
    public static final int MapAttrs_uiCompass = 17;
    public static final int MapAttrs_uiMapToolbar = 18;
    public static final int MapAttrs_uiRotateGestures = 19;
    public static final int MapAttrs_uiScrollGestures = 20;
    public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 21;
    public static final int MapAttrs_uiTiltGestures = 22;
    public static final int MapAttrs_uiZoomControls = 23;
    public static final int MapAttrs_uiZoomGestures = 24;
    public static final int MapAttrs_useViewLifecycle = 25;
    public static final int MapAttrs_zOrderOnTop = 26;
    public static final int[] MapAttrs = new int[] {
      2130968667, 2130968691, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130969255, 2130969256, 2130969257, 2130969258, 2130969354, 2130969359, 2130969360, 2130969361, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969882, 2130969913};
    
    private styleable() {}
  }
}
