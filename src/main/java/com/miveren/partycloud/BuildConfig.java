package com.miveren.partycloud;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.miveren.qixin.partyyqdj";
  public static final String BUILD_TYPE = "pbcproduct";
  public static final String FLAVOR = "partycloud";
  public static final int VERSION_CODE = 2020110900;
  public static final String VERSION_NAME = "1.1.0";
  public static final boolean IDENTIFICATION = false;
  public static final boolean STETHO = false;
  public static final long JS_SDK_VERSION = 1;
  public static final int EVIROMENT = 1;
  public static final int DOCPREVIEW_EVIROMENT = 101;
  public static final int SUBAPP_EVIROMENT = 1;
  public static final int APP_EVIROMENT = 106;
  public static final boolean APPSTORE_SSO = false;
  public static final boolean UPLOADCRASHREPORT_ONTEST = true;
  public static final boolean LOG_SAVE = false;
  public static final boolean GUIDEPAGE = false;
  public static final boolean GUIDEPAGE_ALLWAYS = false;
  public static final boolean GUIDEPAGE_ALLWAYS_ROOT = false;
  public static final boolean GUIDEPAGE_UPDATE = false;
  public static final boolean COMPANY_BRIEF_PAGE = true;
  public static final boolean MULTI_TERMINAL = true;
  public static final boolean VOIP_SWITCH = true;
}
