/*
 * Turns the running app's identity into a numeric service type, then uses that type to set up
 * per-site storage and option defaults. setM_nServiceType matches the package name, while
 * setM_nServiceTypeWithAPIKEY asks the native library about the stored API key; both write the
 * shared static PathPointInfo.m_nServiceType only when the result is nonzero.
 * CheckExternalSDKVersion sets two build flags from the package name, and setFATOS_site reads both
 * the stored type and one of those flags, so they should run first. setFATOS_site picks a resource
 * folder, overwrites some settings, and saves them. getServiceTypeName maps the stored type back
 * to a label.
 */
package biz.garvoza.config;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.File;

/**
 * Holds no per-instance state: both fields are static, so every instance works on the same
 * application object and context.
 */
public class FatosSiteManager {

    /**
     * Set by the constructor and read by the instance methods for the package name and for the
     * final settings save; it stays null until the first construction, so instance methods called
     * before that would fail on dereference.
     */
    private static Context m_Context = null;

    /**
     * Application object used to refresh, read and persist settings and storage paths; shared
     * across instances like the context.
     */
    private static ANaviApplication m_gApp = null;

    /**
     * Overwrites the static fields, so constructing a second instance replaces the application and
     * context for all existing instances as well.
     */
    public FatosSiteManager(ANaviApplication anApp, Context context)
    {
        m_gApp = anApp;
        m_Context = context;
    }

    /**
     * 사이트 정보를 체크해서 서비스 타입을 설정한다.
     */
    public void setM_nServiceType(){
        // Zero doubles as "no match": it is the value for the final else and for the two packages
        // grouped in the 0 branch, and the write-back below is skipped for it.
        int m_nServiceType = 0;
        // Logs the package name that the chain below compares against, which helps when a build
        // lands in the fallback branch.
        Log.d("package :",m_Context.getPackageName());
        // The settings refresh happens before the mapping and runs whether or not a package
        // matches.
        m_gApp.updateSettingInfo();

        // service type ids are the ones listed in getServiceTypeName()
        if(m_Context.getPackageName().equals("biz.velmeno.auto.truck")){
            // The chain is evaluated top-down with exact, case-sensitive equals and stops at the
            // first equal name. For example, the package on the branch giving 22 makes
            // setFATOS_site use the maphi folder, and getServiceTypeName reports
            // FATOS_SITE_IS_TNAVI.
            m_nServiceType = 23;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.truckscania")){
            m_nServiceType = 47;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.lite")){
            m_nServiceType = 1;
        }else if(m_Context.getPackageName().equals("kr.fatos.tnavi")){
            m_nServiceType = 22;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.cdg")){
            m_nServiceType = 48;
        }else if(m_Context.getPackageName().equals("kr.fatos.tnavi.nostra")){
            m_nServiceType = 26;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.azure")){
            m_nServiceType = 41;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.tmsdg")){
            m_nServiceType = 20;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.sla")){
            m_nServiceType = 27;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.mapit")){
            m_nServiceType = 21;
        }else if(m_Context.getPackageName().equals("biz.velmeno.anavi") ||
                m_Context.getPackageName().equals("biz.velmeno.auto.hi")){
            m_nServiceType = 0;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.sk")){
            m_nServiceType = 52;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.OceanEnergy")){
            m_nServiceType = 38;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.volvo")){
            m_nServiceType = 37;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.world")){
            m_nServiceType = 28;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.tatadaewoo")){
            m_nServiceType = 29;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.tivoli")){
            m_nServiceType = 30;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.essetel")){
            m_nServiceType = 31;
        } else if(m_Context.getPackageName().equals("kr.fatos.tnavi.onemaptwo")){
            m_nServiceType = 34;
        } else if(m_Context.getPackageName().equals("biz.velmeno.fleetdriver")){
            // Type 25 leads setFATOS_site to the mapfleet folder; on external SDK builds it also
            // resets m_nRouteComm to 0 there.
            m_nServiceType = 25;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.CielBus")){
            m_nServiceType = 37;
        } else if(m_Context.getPackageName().equals("kr.fatos.tnavi.hi")){
            m_nServiceType = 2;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.cits")) {
            m_nServiceType = 32;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.truck_cdg")) {
            m_nServiceType = 49;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.truck_sk")) {
            m_nServiceType = 50;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.navicall")) {
            m_nServiceType = 51;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.auto_global")) {
            m_nServiceType = 53;
        } else if(m_Context.getPackageName().equals("kr.fatos.tnavi.hi_global")) {
            m_nServiceType = 54;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.citstaxi")) {
            m_nServiceType = 33;
        }else if(m_Context.getPackageName().equals("biz.velmeno.auto.IchModDriver")){
            // Type 99 has a storage folder in setFATOS_site but no case in getServiceTypeName, so
            // the name lookup returns an empty string for it.
            m_nServiceType = 99;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.naver")) {
            m_nServiceType = 62;
        } else if(m_Context.getPackageName().equals("biz.velmeno.auto.volvo")) {
            m_nServiceType = 63;
        } else {
            // Unlisted packages end here with 0. Through the guard below, the stored type stays
            // whatever it was before this call.
            m_nServiceType = 0;
        }

        // A zero result leaves PathPointInfo.m_nServiceType untouched, so packages mapped to 0
        // (biz.velmeno.anavi, biz.velmeno.auto.hi and any unlisted package) keep whatever type was
        // already stored. setFATOS_site then sends a stored 0 to its default branch, which
        // rewrites it to 1.
        if(m_nServiceType != 0) {
            // The route path info getter is called and its result discarded; the service type
            // itself is the static field on PathPointInfo, written directly on the next line.
            ANaviApplication.getRoutePathInfo();
            PathPointInfo.m_nServiceType = m_nServiceType;
            // Called right after the store so that it sees the new type; any value it returns is
            // not kept here.
            ANaviApplication.isHybridMode(m_nServiceType);
        }
    }

    /**
     * Takes the service type from the native key check instead of the package name. The key is
     * read from PathPointInfo.m_strAPIKEY, so it must be set before this call. When the native
     * library is not loaded, or the check returns 0, the stored type is left unchanged.
     */
    public void setM_nServiceTypeWithAPIKEY(){
        int m_nServiceType = 0;
        // The settings are refreshed first, as in the package-based variant, even when the key
        // check is skipped.
        m_gApp.updateSettingInfo();

        // Without the loaded native library no key check is made and the local type stays 0, which
        // skips the write-back below.
        if(NativeNavi.isLoaded()) {
            ANaviApplication.getRoutePathInfo();
            // The integer the check returns is used directly as the service type; for example, a
            // return of 23 sends setFATOS_site to its truck case.
            m_nServiceType = NativeNavi.nativeCheckSdkKey(PathPointInfo.m_strAPIKEY);
        }

        // Same guarded write-back as in setM_nServiceType: a zero result keeps the previously
        // stored type.
        if(m_nServiceType != 0) {
            ANaviApplication.getRoutePathInfo();
            PathPointInfo.m_nServiceType = m_nServiceType;
            ANaviApplication.isHybridMode(m_nServiceType);

        }
    }


    /**
     * Splits builds into two groups by exact package name. Afterwards exactly one of the two flags
     * is true. setFATOS_site reads buildExternalSDKVersion in several cases to force m_nRouteComm
     * to 0, so this should run before it for those branches to follow the package.
     */
    public void CheckExternalSDKVersion() {
        // Exact, case-sensitive package names. No kr.fatos.tnavi package is listed, so those
        // builds always count as the external SDK version. biz.velmeno.auto and
        // biz.velmeno.auto.custom are listed here but have no service type in setM_nServiceType.
        if(m_Context.getPackageName().equals("biz.velmeno.auto")||
                m_Context.getPackageName().equals("biz.velmeno.auto.lite")||
                m_Context.getPackageName().equals("biz.velmeno.auto.cits")||
                m_Context.getPackageName().equals("biz.velmeno.auto.tmsdg")||
                m_Context.getPackageName().equals("biz.velmeno.auto.truck")||
                m_Context.getPackageName().equals("biz.velmeno.auto.truckscania")||
                m_Context.getPackageName().equals("biz.velmeno.auto.azure")||
                m_Context.getPackageName().equals("biz.velmeno.auto.custom")||
                m_Context.getPackageName().equals("biz.velmeno.auto.sla")||
                m_Context.getPackageName().equals("biz.velmeno.auto.cdg")||
                m_Context.getPackageName().equals("biz.velmeno.auto.mapit")||
                m_Context.getPackageName().equals("biz.velmeno.auto.sk")||
                m_Context.getPackageName().equals("biz.velmeno.auto.world")||
                m_Context.getPackageName().equals("biz.velmeno.auto.tatadaewoo")||
                m_Context.getPackageName().equals("biz.velmeno.auto.tivoli")||
                m_Context.getPackageName().equals("biz.velmeno.auto.CielBus")||
                m_Context.getPackageName().equals("biz.velmeno.auto.OceanEnergy")||
                m_Context.getPackageName().equals("biz.velmeno.auto.volvo")||
                m_Context.getPackageName().equals("biz.velmeno.auto.essetel")||
                m_Context.getPackageName().equals("biz.velmeno.anavi")||
                m_Context.getPackageName().equals("biz.velmeno.auto.auto_global")||
                m_Context.getPackageName().equals("biz.velmeno.auto.navicall")||
                m_Context.getPackageName().equals("biz.velmeno.auto.truck_sk")||
                m_Context.getPackageName().equals("biz.velmeno.auto.truck_cdg")||
                m_Context.getPackageName().equals("biz.velmeno.auto.citstaxi")||
                m_Context.getPackageName().equals("biz.velmeno.auto.naver")||
                m_Context.getPackageName().equals("biz.velmeno.auto.volvo")){
            // Listed package: treated as the auto build, which leaves the saved m_nRouteComm
            // untouched in the cases that test the external flag.
            FatosBuildConfig.buildFATOSauto = true;
            FatosBuildConfig.buildExternalSDKVersion = false;
        } else {
            // Any other package, including names that differ only in letter case, counts as the
            // external SDK build.
            FatosBuildConfig.buildFATOSauto = false;
            FatosBuildConfig.buildExternalSDKVersion = true;
        }
    }
    /**
     * 사이트별 FATOS 리소스 저장 경로를 셋팅하고
     * 옵션 정보를 초기화 해주는 함수이다.
     */
    public void setFATOS_site(){
        // Starts from the stored path. Case 39 is the one branch below that does not assign this
        // variable, so for type 39 the stored path is saved back unchanged.
        String strStroagePath = m_gApp.getFatosAutoStroagePath();

        // The NAND base path is only checked and, if missing, filled in here; the storage path
        // chosen below is built independently of it.
        String strDefaultPath = m_gApp.getFatosAutoNandPath();

        // Both null and empty count as missing. For example, with external storage at /sdcard the
        // stored value becomes /sdcard/fatos.
        if(strDefaultPath == null || strDefaultPath.isEmpty()) {
            strDefaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos";
            // Persisting the fallback means the next call finds a non-empty value and skips this
            // block.
            m_gApp.setFatosAutoNandPath(strDefaultPath);
        }

        // The switch reads the type written by either setM_ method or by an earlier run of this
        // method; it is not recomputed here.
        ANaviApplication.getRoutePathInfo();
        switch(PathPointInfo.m_nServiceType){
            case 1: //auto lite
                // The folder depends on the package as well as the type. For example,
                // biz.velmeno.auto.lite or biz.velmeno.anavi gives ".../fatos/autolite", and any other
                // package with type 1 gives ".../fatos/auto".
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/" + ((m_Context.getPackageName().equals("biz.velmeno.auto.lite")||m_Context.getPackageName().equals("biz.velmeno.anavi"))?"autolite":"auto");
                // External SDK builds force m_nRouteComm to 0, while auto builds keep the value
                // loaded from settings.
                if(FatosBuildConfig.buildExternalSDKVersion) {
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                }
                // With removable storage enabled, the folder is moved off primary storage. The
                // probe order is /storage/sdcard1, then /storage/extsd, then a scan of /storage.
                // If the scan finds nothing, the primary-storage path set above stays.
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/" + ((m_Context.getPackageName().equals("biz.velmeno.auto.lite") || m_Context.getPackageName().equals("biz.velmeno.anavi")) ?"autolite":"auto");
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/" + ((m_Context.getPackageName().equals("biz.velmeno.auto.lite") || m_Context.getPackageName().equals("biz.velmeno.anavi")) ?"autolite":"auto");
                    else {
                        // first readable storage directory other than the primary external storage
                        File rootFile = new File("/storage/");
                        // File.listFiles gives no ordering guarantee, so with several readable
                        // volumes the one picked here depends on the order the platform returns.
                        for (File f : rootFile.listFiles()) {
                            // The comparison ignores letter case and skips the primary external
                            // storage root. The entry must also be a readable directory; the first
                            // entry that passes ends the loop.
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/" + ((m_Context.getPackageName().equals("biz.velmeno.auto.lite") || m_Context.getPackageName().equals("biz.velmeno.anavi")) ?"autolite":"auto");
                                break;
                            }
                        }
                    }
                }
                break;

            // Besides its folder, this case overwrites six saved settings. Because the settings
            // object is saved at the end of the method, these values replace the user's stored
            // ones on each run.
            case 21: // MAPIT
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/mapit";
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage       = 1;
                ANaviApplication.getAppSettingInfo().m_bFatosGuide            = false;
                ANaviApplication.getAppSettingInfo().m_nCycleReRouteOption    = 1;
                ANaviApplication.getAppSettingInfo().m_nDrivePositionInfo     = 1;
                ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 2;

                ANaviApplication.getAppSettingInfo().m_nCarInfo               = 1;

                break;

            // buildLaneView is a static build flag, so turning it off here lasts for the rest of
            // the process unless another case sets it; only case 49 sets it back to true.
            case 20 : // TMSDG
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/tmsdg";
                FatosBuildConfig.buildLaneView = false;
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage       = 0;
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption   = 2;
                ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption    = 3;

                ANaviApplication.getAppSettingInfo().m_bFatosGuide            = false;

                break;

            // Sets the same search and auto-lab route options as TMSDG (route 2, search 3) but
            // also fixes the reroute, position, selected-route and car-info values.
            case 27: // auto SLA
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/auto_sla";

                ANaviApplication.getAppSettingInfo().m_bFatosGuide = false;
                ANaviApplication.getAppSettingInfo().m_nCycleReRouteOption    = 1;
                ANaviApplication.getAppSettingInfo().m_nDrivePositionInfo     = 1;

                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption = 2;
                ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption = 3;
                ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 3;

                ANaviApplication.getAppSettingInfo().m_nCarInfo                 = 101;
                break;

            // Only the folder and m_nRouteComm change; the value 0 is set regardless of the
            // external SDK flag.
            case 8 : // LGD
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/lgd";
                ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                break;
            // Types 3, 4 and 7 share one branch: the plain auto folder with m_nRouteComm set to 2.
            case 3:
            case 4:
            case 7 : // EX
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/auto";
                ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;
                break;
            case 6 : // SANJI2
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/forest";
                break;
            // This case probes /storage/sdcard1 whether or not removable-storage builds are
            // enabled, and has no further fallback.
            case 10: // JYCUSTOM
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/jy";
                if(new File("/storage/sdcard1/").exists())
                    strStroagePath = "/storage/sdcard1/fatos/jy";
                break;
            // The route option is first set to 2. In removable-storage builds it is changed to 1,
            // and m_nRouteComm becomes 2 if local-only is set.
            case 23: // TRUCK
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/truck";
                FatosBuildConfig.buildLaneView = false;


                ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 2;
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/truck";
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/truck";
                    else {
                        // Same scan as in case 1 but with the truck folder name; if nothing
                        // qualifies, the primary-storage path remains.
                        File rootFile = new File("/storage/");
                        for (File f : rootFile.listFiles()) {
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/truck";
                                break;
                            }
                        }
                    }
                    ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 1;
                    if(FatosBuildConfig.m_bOnlyLocal){
                        ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;
                    }
                }
                // Runs after the storage block, so on a matching build kind the guide flag and
                // m_nRouteComm 2 apply whether or not removable storage is used. For example, a
                // matching build without removable storage ends with route option 2, guide on and
                // m_nRouteComm 2.
                if ( FatosBuildConfig.m_strBuildKind.equals("TruckScania") ) {
                    ANaviApplication.getAppSettingInfo().m_bFatosGuide = true;
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;

                }
                break;

            // Follows case 23 step by step except for the folder name and the build-kind check at
            // the end, which sets only the guide flag here and leaves m_nRouteComm alone.
            case 47: // TRUCK_SCANIA
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/truckscania";

                FatosBuildConfig.buildLaneView = false;
                ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 2;
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/truckscania";
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/truckscania";
                    else {
                        File rootFile = new File("/storage/");
                        for (File f : rootFile.listFiles()) {
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/truckscania";
                                break;
                            }
                        }
                    }
                    ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 1;
                    if(FatosBuildConfig.m_bOnlyLocal){
                        ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;
                    }
                }
                if ( FatosBuildConfig.m_strBuildKind.equals("TruckScania") ) {
                    ANaviApplication.getAppSettingInfo().m_bFatosGuide = true;
                }

                break;

            // Only the folder changes; no settings are overwritten for this type.
            case 41: //demo
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/demo";
                break;

            // Neither package mapping produces 57, so this case is reached through the API key
            // check or an earlier stored value. getServiceTypeName has no label for it and returns
            // an empty string.
            case 57:
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/petp";
                if(FatosBuildConfig.buildExternalSDKVersion)
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption = 0;
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage       = 0;
                ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 2;
                ANaviApplication.getAppSettingInfo().m_bDrawPassRouteLine     = true;
                ANaviApplication.getAppSettingInfo().m_nDayNightMode          = 2;
                ANaviApplication.getAppSettingInfo().m_bDrawGps = true;
                // The map mode is a field on the application instance, not on the saved settings
                // object, so it is not part of the save at the end.
                m_gApp.m_nCurMapMode = 1;
                // The icon is assigned before the native call so the map handle receives 6; the
                // same value is then saved with the other settings.
                ANaviApplication.getAppSettingInfo().m_nCarIcon = 6;
                NativeNavi.nativeMapSetCarvata(ANaviApplication.m_MapHandle, ANaviApplication.getAppSettingInfo().m_nCarIcon);
                break;

            case 11: // HMNS
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/hmns";
                break;

            // Unlike most cases, this one sets m_nAirLocalBuild and forces m_nRouteComm to 0
            // whatever the external SDK flag says.
            case 12: // HYNIX
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/hynix";
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption = 1;
                ANaviApplication.getAppSettingInfo().m_nAirLocalBuild = 2;
                ANaviApplication.getAppSettingInfo().m_bFatosGuide = true;
                ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                break;

            // Types 15 and 17 resolve to the same cnslink folder and change no settings, so the
            // two behave the same here.
            case 15: // CNSLINK
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/cnslink";
                break;

            case 17: // CNSLINKLow
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/cnslink";

                break;

            case 16: // RSMEV
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/rsmev";

                break;

            // Type 26's folder name differs from its name-table label's suffix; the folder is
            // hi_cdg, which is what gets stored.
            case 26: // NOSTRA
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/hi_cdg";

                ANaviApplication.getAppSettingInfo().m_bFatosGuide = false;
                ANaviApplication.getAppSettingInfo().m_bDrawPassRouteLine     = false;

                ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption   = 5;
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption    = 4;

                ANaviApplication.getAppSettingInfo().m_nDayNightMode          = 2;

                ANaviApplication.getAppSettingInfo().m_nCarInfo               = 1;

                break;

            // Uses the same settings as case 21 except that the selected route option is 3 instead
            // of 2.
            case 28: // WORLD
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/world";
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage       = 1;
                ANaviApplication.getAppSettingInfo().m_bFatosGuide            = false;
                ANaviApplication.getAppSettingInfo().m_nCycleReRouteOption    = 1;
                ANaviApplication.getAppSettingInfo().m_nDrivePositionInfo     = 1;
                ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 3;
                ANaviApplication.getAppSettingInfo().m_nCarInfo               = 1;
                break;

            // Forces m_nRouteComm to 0 and turns the guide on, both unconditionally.
            case 9: // KYUNGNAM_FIREFIGHTING
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/ffkn";
                ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                ANaviApplication.getAppSettingInfo().m_nAirLocalBuild = 2;
                ANaviApplication.getAppSettingInfo().m_bFatosGuide = true;
                break;

            // Types 13 and 14 share the digi folder and differ only in the guide flag: off for 13,
            // on for 14.
            case 13: // DigiLow
                ANaviApplication.getAppSettingInfo().m_bFatosGuide = false;
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/digi";
                break;
            case 14: // Digi
                ANaviApplication.getAppSettingInfo().m_bFatosGuide = true;
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/digi";
                break;

            // Sets the car info to 4 before the storage block, so the value applies whichever
            // folder is chosen.
            case 29: // TataDaewoo
                ANaviApplication.getAppSettingInfo().m_nCarInfo               = 4;
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/tatadaewoo";
                FatosBuildConfig.buildLaneView = false;
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage       = 0;
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/tatadaewoo";
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/tatadaewoo";
                    else {
                        File rootFile = new File("/storage/");
                        for (File f : rootFile.listFiles()) {
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/tatadaewoo";
                                break;
                            }
                        }
                    }
                }
                break;

            // The scan fallback builds the folder name with a capital letter, while the two fixed
            // probes use lower case; on a case-sensitive file system these name different folders.
            case 30: // Tivoli
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/tivoli";
                if(FatosBuildConfig.buildExternalSDKVersion)
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/tivoli";
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/tivoli";
                    else {
                        File rootFile = new File("/storage/");
                        for (File f : rootFile.listFiles()) {
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/Tivoli";
                                break;
                            }
                        }
                    }
                }
                break;

            // Same pattern as case 30 with the essetel folder; the route comm reset again depends
            // only on the external SDK flag.
            case 31: // Essetel
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/essetel";
                if(FatosBuildConfig.buildExternalSDKVersion)
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/essetel";
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/essetel";
                    else {
                        File rootFile = new File("/storage/");
                        for (File f : rootFile.listFiles()) {
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/essetel";
                                break;
                            }
                        }
                    }
                }
                break;

            // Apart from the folder, the only change is the route comm reset on external SDK
            // builds.
            case 2: //hi_sk
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/hi_sk";
                if(FatosBuildConfig.buildExternalSDKVersion)
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;

                break;

            // The stored type is written with the value the switch already matched, so it stays
            // 32; no settings are changed.
            case 32:{ // CITS bus
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/cits_bus";

                ANaviApplication.getRoutePathInfo();
                PathPointInfo.m_nServiceType = 32;
            }break;

            // Like case 32: the taxi folder, with the type written back as 33.
            case 33:{ // CITS taxi
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/cits_taxi";

                ANaviApplication.getRoutePathInfo();
                PathPointInfo.m_nServiceType = 33;
            }break;

            // Reached from the package mapped to 34. Sets the auto-lab route and search options to
            // 2 and 3 and turns on GPS drawing.
            case 34: // hi_sla
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/hi_sla";

                if(FatosBuildConfig.buildExternalSDKVersion)
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption = 2;
                ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption = 3;

                ANaviApplication.getAppSettingInfo().m_bDrawGps = true;
                ANaviApplication.getAppSettingInfo().m_nDayNightMode          = 2;
                break;

            // Besides the folder, this case sets both auto-lab options to 0 and turns off the
            // guide and the pass-route line.
            case 22: // maphi
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/maphi";

                ANaviApplication.getAppSettingInfo().m_bFatosGuide                 = false;
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage            = 1;
                ANaviApplication.getAppSettingInfo().m_nDayNightMode               = 2;
                ANaviApplication.getAppSettingInfo().m_bDrawPassRouteLine          = false;
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption         = 0;
                ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption        = 0;
                break;

            // Types 36 and 35 are not produced by the package mapping; they only pick their
            // folders and keep their type.
            case 36: // smart city user
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/SmartCityIch_User";
                ANaviApplication.getRoutePathInfo();
                PathPointInfo.m_nServiceType = 36;
                break;

            case 35: // smart city driver
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/SmartCityIch_Driver";
                ANaviApplication.getRoutePathInfo();
                PathPointInfo.m_nServiceType = 35;
                break;

            // The braces only scope the statements; the break after them ends the case as usual.
            case 37:{ // CielBus
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/cielbus";
                ANaviApplication.getRoutePathInfo();
                PathPointInfo.m_nServiceType = 37;
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage         = 1;
            }
            break;
            // The one case without a folder: the path read at the start is saved back, and only
            // the type is written back as 39.
            case 39:
                ANaviApplication.getRoutePathInfo();
                PathPointInfo.m_nServiceType = 39;
                break;
            case 25: // MAPFLEET
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/mapfleet";
                if(FatosBuildConfig.buildExternalSDKVersion)
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption = 2;
                break;
            // Sets the auto-lab route option to 2 and the search option to 4, with the pass-route
            // line turned off.
            case 48: // auto_cdg
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/auto_cdg";
                ANaviApplication.getAppSettingInfo().m_bDrawPassRouteLine = false;
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption = 2;
                ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption = 4;
                break;
            // The one case that sets buildLaneView to true. The route option starts at 3 and drops
            // to 1 in removable-storage builds. The two auto-lab options are set after the storage
            // block, so they apply in both kinds of build.
            case 49: // truck_cdg
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/truck_cdg";
                FatosBuildConfig.buildLaneView = true;
                ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 3;
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/truck_cdg";
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/truck_cdg";
                    else {
                        File rootFile = new File("/storage/");
                        for (File f : rootFile.listFiles()) {
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/truck_cdg";
                                break;
                            }
                        }
                    }

                    ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 1;
                    if(FatosBuildConfig.m_bOnlyLocal){
                        ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;
                    }
                }
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption = 2;
                ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption = 4;
                break;
            case 52: // auto_sk
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/auto_sk";
                if(FatosBuildConfig.buildExternalSDKVersion)
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                break;
            // Unlike case 23 there is no route option before the storage block, so outside
            // removable-storage builds the saved value is kept.
            case 50: // truck_sk
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/truck_sk";
                FatosBuildConfig.buildLaneView = false;
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/truck_sk";
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/truck_sk";
                    else {
                        File rootFile = new File("/storage/");
                        for (File f : rootFile.listFiles()) {
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/truck_sk";
                                break;
                            }
                        }
                    }

                    ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 1;
                    if(FatosBuildConfig.m_bOnlyLocal){
                        ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;
                    }
                }
                break;
            // Follows the removable-storage pattern with no route option changes; the route comm
            // reset depends on the external SDK flag.
            case 51:{ // NaviCall
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/navicall";

                if(FatosBuildConfig.buildExternalSDKVersion)
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/" + "navicall";
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/" + "navicall";
                    else {
                        File rootFile = new File("/storage/");
                        for (File f : rootFile.listFiles()) {
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/navicall";
                                break;
                            }
                        }
                    }
                }
            }
            break;

            // Same steps as case 51 with the auto_global folder.
            case 53:{ // auto_global
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/auto_global";

                if(FatosBuildConfig.buildExternalSDKVersion)
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/" + "auto_global";
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/" + "auto_global";
                    else {
                        File rootFile = new File("/storage/");
                        for (File f : rootFile.listFiles()) {
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/auto_global";
                                break;
                            }
                        }
                    }
                }
            }
            break;

            // Matches case 22 apart from the folder and the auto-lab values, which are 2 and 3
            // here instead of 0 and 0.
            case 54: { // hi_global
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/hi_global";

                ANaviApplication.getAppSettingInfo().m_bFatosGuide                 = false;
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage            = 1;
                ANaviApplication.getAppSettingInfo().m_nDayNightMode               = 2;
                ANaviApplication.getAppSettingInfo().m_bDrawPassRouteLine          = false;
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption         = 2;
                ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption        = 3;
            }            break;
            // Only the folder changes; getServiceTypeName has no label for 99.
            case 99: // IchModDriver
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/ich_driverTest";
                break;
            case 62: // Naver
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/naver";
                break;
            // Same steps as case 50 with its own folder: lane view off, and the route option and
            // local-only route comm are set only in removable-storage builds.
            case 63: // Volvo
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/volvo";
                FatosBuildConfig.buildLaneView = false;
                if(FatosBuildConfig.build_exstorage_version) {
                    if(new File("/storage/sdcard1/").exists())
                        strStroagePath = "/storage/sdcard1/fatos/volvo";
                    else if(new File("/storage/extsd/").exists())
                        strStroagePath = "/storage/extsd/fatos/volvo";
                    else {
                        File rootFile = new File("/storage/");
                        for (File f : rootFile.listFiles()) {
                            if (!f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && f.isDirectory() && f.canRead()) {
                                strStroagePath = f.getAbsolutePath() + "/fatos/volvo";
                                break;
                            }
                        }
                    }

                    ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 1;
                    if(FatosBuildConfig.m_bOnlyLocal){
                        ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;
                    }
                }
                break;
            // Applies the same values as case 57 for route comm, auto-lab route option, language,
            // selected route, pass-route line and day/night mode, but leaves GPS drawing, map mode
            // and the car icon alone.
            case 38: // truck_oceanenergy

                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/truck_oceanenergy";

                if(FatosBuildConfig.buildExternalSDKVersion)
                    ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
                ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption = 0;
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage       = 0;
                ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 2;
                ANaviApplication.getAppSettingInfo().m_bDrawPassRouteLine     = true;
                ANaviApplication.getAppSettingInfo().m_nDayNightMode          = 2;
                break;
            // Only the folder changes, and the type is written back as 46.
            case 46:{ // mod_global
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/mod_global";
                ANaviApplication.getRoutePathInfo();
                PathPointInfo.m_nServiceType = 46;

            }break;

            // Catches 0 and every type without a case, such as 5, 18, 19 or 24. For example, a
            // stored 0 saves the map folder and rewrites the type to 1, so the next call reaches
            // case 1 and picks the autolite or auto folder instead.
            default:{
                // unknown service types fall back to the map site as auto lite
                strStroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/map";
                ANaviApplication.getRoutePathInfo();
                PathPointInfo.m_nServiceType = 1;
            }break;

        }

        // Runs after the switch because the default branch may have changed the type; the hybrid
        // check then sees the final value.
        ANaviApplication.getRoutePathInfo();
        ANaviApplication.isHybridMode(PathPointInfo.m_nServiceType);

        // The chosen folder is stored before the settings save, so both reflect this run.
        m_gApp.setFatosAutoStroagePath(strStroagePath);
        // Persists the settings object after all per-case assignments, so the case defaults
        // replace the user's saved values for the fields they touch.
        m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
    }


    /**
     * Service Type에 대한 이름을 return
     */
    public static String getServiceTypeName()
    {
        // Static and uses neither static field, so it works before any instance is constructed. A
        // type without a case, such as 32, 35, 36, 39, 46, 57 or 99, returns an empty string.
        String strRet = "";
        ANaviApplication.getRoutePathInfo();
        switch(PathPointInfo.m_nServiceType){
            // Neither package mapping produces -1; it could only arrive through the key check or
            // an earlier store, and setFATOS_site would send it to its default branch.
            case -1:				// FATOS_SITE_IS_NAVER
                strRet = "FATOS_SITE_IS_NAVER";
                break;
            case 0:				// FATOS_SITE_IS_GOOGLE
                strRet = "FATOS_SITE_IS_GOOGLE";
                break;
            case 1:
                strRet = "eSite_auto_lite";
                break;
            case 2:
                strRet = "eSite_hi_sk";
                break;
            case 3:			// FATOS_SITE_IS_LOHIMLOCAL
                strRet = "FATOS_SITE_IS_LOHIMLOCAL";
                break;
            case 4:			// FATOS_SITE_IS_LOHIMSEMIHYBRID
                strRet = "FATOS_SITE_IS_LOHIMSEMIHYBRID";
                break;
            case 5:			// FATOS_SITE_IS_SANJI1
                strRet = "FATOS_SITE_IS_SANJI1";
                break;
            case 6:			// FATOS_SITE_IS_SANJI2
                strRet = "FATOS_SITE_IS_SANJI2";
                break;
            case 7:			// FATOS_SITE_IS_EX
                strRet = "FATOS_SITE_IS_EX";
                break;
            case 8:			// FATOS_SITE_IS_LGD
                strRet = "FATOS_SITE_IS_LGD";
                break;
            case 9:					// FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING
                strRet = "FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING";
                break;
            case 10:					// FATOS_SITE_IS_JYCUSTOM
                strRet = "FATOS_SITE_IS_JYCUSTOM";
                break;
            case 11:					// FATOS_SITE_IS_HMNS
                strRet = "FATOS_SITE_IS_HMNS";
                break;
            case 12:					// FATOS_SITE_IS_HYNIX
                strRet = "FATOS_SITE_IS_HYNIX";
                break;
            case 13:					// FATOS_SITE_IS_DigiLow
                strRet = "FATOS_SITE_IS_DigiLow";
                break;
            case 14:					// FATOS_SITE_IS_Digi
                strRet = "FATOS_SITE_IS_Digi";
                break;
            case 15:					// FATOS_SITE_IS_CNSLINK
                strRet = "FATOS_SITE_IS_CNSLINK";
                break;
            case 16:					// FATOS_SITE_IS_RSMEV
                strRet = "FATOS_SITE_IS_RSMEV";
                break;
            case 17:					// FATOS_SITE_IS_CNSLINKLow
                strRet = "FATOS_SITE_IS_CNSLINKLow";
                break;
            case 18:					// FATOS_SITE_IS_LogisAll
                strRet = "FATOS_SITE_IS_LogisAll";
                break;
            case 19:					// FATOS_SITE_IS_FireAgency
                strRet = "FATOS_SITE_IS_FireAgency";
                break;
            case 20:				// FATOS_SITE_IS_TMSDG
                strRet = "FATOS_SITE_IS_TMSDG";
                break;
            case 21:
                strRet = "FATOS_SITE_IS_MAPIT";
                break;
            case 22:					// FATOS_SITE_IS_TNAVI
                strRet = "FATOS_SITE_IS_TNAVI";
                break;
            case 23:					// FATOS_SITE_IS_TRUCK
                strRet = "FATOS_SITE_IS_TRUCK";
                break;
            case 24:					// FATOS_SITE_IS_INFINITY
                strRet = "FATOS_SITE_IS_INFINITY";
                break;
            case 25:					// FATOS_SITE_IS_MAPFLEET
                strRet = "FATOS_SITE_IS_MAPFLEET";
                break;
            // Labels use two prefixes, so code matching these strings has to compare the whole
            // value rather than a shared prefix.
            case 26:
                strRet = "eSite_hi_cdg";
                break;
            case 27:
                strRet = "eSite_auto_sla";
                break;
            case 28:
                strRet = "FATOS_SITE_IS_WORLD";
                break;
            case 29:
                strRet = "FATOS_SITE_IS_TataDaewoo";
                break;
            case 30:
                strRet = "FATOS_SITE_IS_Tivoli";
                break;
            case 31:
                strRet = "FATOS_SITE_IS_Essetel";
                break;
            case 34:
                strRet = "eSite_hi_sla";
                break;
            case 33:
                strRet = "FATOS_SITE_IS_CItsTaxi";
                break;
            case 37:
                strRet = "FATOS_SITE_IS_CielBus";
                break;
            case 38:
                strRet = "eSite_truck_oceanenergy";
                break;
            case 41:
                strRet = "FATOS_SITE_IS_DEMO";
                break;
            case 47:
                strRet = "eSite_truck_scania";
                break;
            case 48:
                strRet = "eSite_auto_cdg";
                break;
            case 49:
                strRet = "eSite_truck_cdg";
                break;
            case 50:
                strRet = "eSite_truck_sk";
                break;
            case 51:
                strRet = "eSite_auto_navicall";
                break;
            case 52:
                strRet = "eSite_auto_sk";
                break;
            case 53:
                strRet = "eSite_auto_global";
                break;
            case 54:
                strRet = "eSite_hi_global";
                break;
            case 62:
                strRet = "eSite_Naver";
                break;
            case 63:
                strRet = "eSite_Volvo";
                break;
        }
        // Returns a new string reference for known types and the empty literal otherwise; no null
        // is returned.
        return strRet;
    }



}
