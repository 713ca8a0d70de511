/*
 * Keeps per-user flags as bits of one int in the private "PCloudSPref" preferences, stored under
 * the user id as key, plus a few app-wide values. Each flag setter reads the current int, passes
 * the wanted value, that int and its bit to BitFlagUtils.toggleBit, and writes the result back
 * with commit. The five flags use separate bits, 1, 2, 4, 8 and 16, so writing one leaves the
 * others as they were.
 */
package com.jallevo.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallevo.library.BaseApplication;

public class SettingsUtils {

	private static Context appContext = BaseApplication.getInstance();

	// SETTINGS 
	private final static int BIT_SHOW_SYSTEM = 1 << 2;
	/**
	 * Show-system uses bit 2 (value 4) and password protection bit 3 (value 8).
	 */
	private final static int BIT_PASS_PROTECT = 1 << 3;


	public static SharedPreferences getSettings() {
		return appContext.getSharedPreferences("PCloudSPref", Context.MODE_PRIVATE);
	}

	private static int getOptionsForUser(String user_id) {
		// A user with no stored int reads as 0, with every flag off.
		return getSettings().getInt(user_id, 0);
	}
	
	/**
	 * The company name is stored under this prefix plus the user id, a key separate from the
	 * user's flag int.
	 */
	private final static String COMPANY_NAME = "company_name";

	public static boolean showSystemFiles(String user_id) {
		return checkBit(user_id, BIT_SHOW_SYSTEM);
	}

	public static void setShowSystemFiles(String user_id, boolean value) {
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		getSettings().edit().putInt(user_id, BitFlagUtils.toggleBit(value, getOptionsForUser(user_id), BIT_SHOW_SYSTEM)).commit();
	}

	public static boolean isPasswordProtectEnabled(String user_id) {
		return checkBit(user_id, BIT_PASS_PROTECT);
	}

	public static void setPasswordProtected(String user_id, boolean value) {
		getSettings().edit().putInt(user_id, BitFlagUtils.toggleBit(value, getOptionsForUser(user_id), BIT_PASS_PROTECT)).commit();
	}

	/**
	 * Bits 0 and 1 of the same int, the ones AutoUploadSettings.BIT_AUTO_UPLOAD and BIT_USE_MOBILE
	 * name, so both classes read and write one setting.
	 */
	private final static int BIT_AUTO_UPLOAD = 1;
	/**
	 * The mobile-data bit, value 2, is what canSyncFiles consults when the connection is mobile.
	 */
	private final static int BIT_USE_MOBILE = 1 << 1;

	public static boolean isAutoUploadEnabled(String user_id) {
		return checkBit(user_id, BIT_AUTO_UPLOAD);
	}

	public static void setAutoUploadEnabled(String user_id, boolean value) {
		getSettings().edit().putInt(user_id, BitFlagUtils.toggleBit(value, getOptionsForUser(user_id), BIT_AUTO_UPLOAD)).commit();
	}

	public static boolean useMobileData(String user_id) {
		return checkBit(user_id, BIT_USE_MOBILE);
	}

	public static void setUseMobileData(String user_id, boolean value) {
		getSettings().edit().putInt(user_id, BitFlagUtils.toggleBit(value, getOptionsForUser(user_id), BIT_USE_MOBILE)).commit();
	}

	/**
	 * True while the app's resources run in Persian ("fa").
	 */
	public static boolean isLocaleFarsi() {
		// Comparing from the literal side gives false rather than throwing when the current
		// language is null.
		return "fa".equals(BaseApplication.getCurrentLanguage());
	}

	/**
	 * Bit 4, value 16, in the same per-user int.
	 */
	private static final int BIT_DONT_SHOW_THIRD_PARTY_ALERT = 1 << 4;

	public static void setDontShowThirdPartyAlert(String userid, boolean value) {
		getSettings().edit().putInt(userid, BitFlagUtils.toggleBit(value, getOptionsForUser(userid), BIT_DONT_SHOW_THIRD_PARTY_ALERT)).commit();
	}

	public static boolean getDontShowThirdPartyAlert(String userid) {
		return checkBit(userid, BIT_DONT_SHOW_THIRD_PARTY_ALERT);

	}

	private static boolean checkBit(String user_id, int requiredBit) {
		return BitFlagUtils.checkBit(getOptionsForUser(user_id), requiredBit);
	}
	
	/**
	 * A single key shared by all users, not one stored per user id.
	 */
	public static void setIsBusiness(boolean value){
		getSettings().edit().putBoolean("isBusiness", value).commit();
	}
	
	public static boolean isBusinessAccount(){
		return getSettings().getBoolean("isBusiness", false);
	}
	
	public static void setCompanyName(String userId, String companyName){
		getSettings().edit().putString(COMPANY_NAME + userId, companyName).commit();
	}
	
	public static String getCompanyName(String userId){
		// Gives null when no name was saved for this user.
		return getSettings().getString(COMPANY_NAME + userId, null );
	}
	
	public static void removeCompanyName(String userId){
		getSettings().edit().remove(COMPANY_NAME + userId).commit();
	}

	@Deprecated
	public static int getAccountPlan(){
		// Reads "PlanCode", giving 0 when it is absent.
		return getSettings().getInt("PlanCode", 0);
	}

	/**
	 * The value is stored under "cryptoTutorial"; isCryptoTutorialShown reports true until this is
	 * first called.
	 */
	public static void setCryptoTutorialShown(boolean shouldBeShown) {
		getSettings().edit().putBoolean("cryptoTutorial", shouldBeShown).commit();
	}

    public static boolean isCryptoTutorialShown(){
		return getSettings().getBoolean("cryptoTutorial", true);
	}

}
