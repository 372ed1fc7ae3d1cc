package biz.garvoza.newanavi.setting;

import android.graphics.Color;

import java.util.Arrays;

/**
 * All user settings as they are saved (Gson) per service type: vehicle, units, language, map and
 * guidance modes, routing options and their enable flags, speed-camera (SDI) guidance, truck
 * sizes, EV options, sort orders and lab switches. A new object holds the defaults.
 */
public class saveSettingInfoList {
	public int			MAX_ROUTE_OPTION				= 4;

	public int			m_nCarInfo						= 0;
	public int			m_nOilInfo						= 0;
	public int			m_nCarIcon						= 0;
	public int			m_nDistUnit						= 0;	// 0 km, 1 mile
	public int			m_nSpeedUnit					= 0;	// 0 km/h, 1 mph
	public int			m_nDefaultLanguage				= 1;	// index into ANaviApplication.LOCALE_NAME_LIST
	public int			m_nLabTest						= 0;
	public int			m_nRouteColor					= Color.argb(0xFF, 0xD7, 0x2B, 0x31);
	public int			m_nRouteLineColor				= 0;
	public int			m_nRouteComm					= 0;	// 0 by network, 1 server, 2 local
	public int			m_nRPType						= 0;
	public int			m_nMapViewMode					= 0;
	public int			m_nDayNightMode					= 0;
	public int			m_nDrivePositionInfo			= 0;
	public int			m_nDefaultSearchBound			= 0;
	public int			m_nAppVolume					= -1;	// -1 unset
	public int			m_nAutoBTConnect				= 0;
	public int			m_nAutoLabRouteOption			= 0;
	public int			m_nAutoLabRouteSummaryOption	= 0;
	public int			m_nAutoLabSearchOption			= 0;
	public int			m_nCurSelectRouteOption			= 0;
	public int			m_nCycleReRouteOption			= 0;
	public int			m_nRouteSearchSortOption		= 0;
	public int			m_nAllSearchSortOption			= 0;
	public int			m_nAllSearch_RecentSortOption	= 0;
	public int			m_nRecentSortOption				= 0;
	public int			m_nFavoriteSortOption			= 0;
	public int			m_nCateSortOption				= 0;
	public int			m_nElectFeeInfoUnit				= 0;
	public int			m_nAirLocalBuild				= 0;
	public int			m_nRouteEdit					= 0;
	public int			m_nServer						= 0;
	public int			m_nTmsdgCont					= 0;
	public int			m_nTmsdgMttrNumber				= 0;
	public int			m_nTruckCarType					= 0;
	public int			m_nTruck_LineInfo				= 4;

	public double		m_nTruck_Height					= 2.4;
	public double		m_nTruck_Length					= 4.5;
	public double		m_nTruck_Width					= 2.0;
	public double		m_nTruck_Weight					= 1.0;
	public double		m_nTruck_Weight_total			= 2.0;
	public double		m_nTruck_carWeight				= 1.0;
	public boolean		m_nTruck_Unlimit_height			= false;
	public boolean		m_nTruck_Unlimit_length			= false;
	public boolean		m_nTruck_Unlimit_width			= false;
	public boolean		m_nTruck_Unlimit_weight			= false;
	public boolean		m_nTruck_Unlimit_carWeight		= false;
	public boolean		m_bTruckPopup_isShowing			= false;

	public boolean		m_nTraffic						= false;
	public boolean		m_nPattern						= false;
	public boolean		is_VoiceSearchEnable			= true;
	public boolean		m_bArriveTime					= true;
	public boolean		m_bFixRemainDist				= false;
	public boolean		m_bReminDist					= true;
	public boolean		m_bDevServerMode				= false;
	public boolean		m_bLocalRouteMode				= false;
	public boolean		m_bSimulGps						= false;
	public boolean		m_bDrawGps						= false;
	public boolean		m_bSdiLine						= false;
	public boolean		m_bDrawPassRouteLine			= false;
	public boolean		m_bDynamicZoom					= true;
	public boolean		m_bSmartDriveMode				= false;
	public boolean		m_bFatosGuide					= false;
	public boolean		m_bTrafficInfo					= false;
	public boolean		m_bNearbyTrafficInfo			= false;
	public boolean		m_bHighwayMode					= false;
	public boolean		m_bAeroMode						= false;
	public boolean		m_bApplyViaDir					= false;
	public boolean		m_bDEMMode						= false;
	public boolean		m_bBaseLayer_Modeling_OnOff		= true;
	public boolean		m_bIsW3wUse						= false;

	public int[]		m_arRouteOption					= {1, 2, 4, 8, 16, 32, 64};
	public String[]		m_arFeeOption					= {"0", "1", "2", "3", "4", "5", "6"};
	public boolean[]	m_arRouteOptionEnable			= {true, false, false, false, false, false, false};
	public boolean[]	m_arAndoService					= new boolean[13];	// the guidance-alert screen switches 13
	public boolean[]	m_arSDIEnable					= new boolean[10];
	public boolean[]	m_arElectBisuness				= new boolean[7];
	public boolean[]	m_arElectChargeType				= new boolean[3];

	/**
	 * Sets the defaults (the factory reset calls it on the saved settings): every field as a new
	 * object holds it, and every speed-camera service, EV business and charge type on.
	 */
	public void initSettingInfo() {
		saveSettingInfoList defaults = new saveSettingInfoList();
		for (java.lang.reflect.Field field : saveSettingInfoList.class.getFields()) {
			try {
				field.set(this, field.get(defaults));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		Arrays.fill(m_arAndoService, true);
		Arrays.fill(m_arElectBisuness, true);
		Arrays.fill(m_arElectChargeType, true);
		updateSDIInfo();
	}

	/**
	 * Brings settings saved by an older version to this version's array sizes: each array of
	 * settingInfo gets this object's length, keeping its saved values and this object's defaults
	 * for new entries.
	 */
	public void changeSettingInfo(saveSettingInfoList settingInfo) {
		initSettingInfo();
		settingInfo.m_arAndoService = resize(settingInfo.m_arAndoService, m_arAndoService);
		settingInfo.m_arElectBisuness = resize(settingInfo.m_arElectBisuness, m_arElectBisuness);
		settingInfo.m_arElectChargeType = resize(settingInfo.m_arElectChargeType, m_arElectChargeType);
		settingInfo.m_arRouteOptionEnable = resize(settingInfo.m_arRouteOptionEnable, m_arRouteOptionEnable);
		settingInfo.m_arSDIEnable = new boolean[m_arSDIEnable.length];
		settingInfo.updateSDIInfo();
	}

	private static boolean[] resize(boolean[] arSaved, boolean[] arDefault) {
		boolean[] arNew = arDefault.clone();
		if (arSaved != null) {
			System.arraycopy(arSaved, 0, arNew, 0, Math.min(arSaved.length, arNew.length));
		}
		return arNew;
	}

	/**
	 * Derives which speed-camera (SDI) kinds are guided from the guidance service switches.
	 */
	public void updateSDIInfo() {
		for (int i = 0; i < m_arSDIEnable.length; i++) {
			m_arSDIEnable[i] = i < m_arAndoService.length && m_arAndoService[i];
		}
	}
}
