/*
 * Collects analytics event names as string constants and exposes static reporting entry points
 * keyed by them. beginSession reads the app version from the PackageManager once and caches it in
 * a static field, which getAppVersion returns, so getAppVersion yields null until beginSession has
 * run with a Context. The single-argument event overload forwards to the varargs form, which turns
 * a flat list of alternating keys and values into a HashMap. All state is static and shared by
 * every caller in the process.
 */
package com.dorviria.zg.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Locale;

public class UsageTracker
{	
	/**
	 * Cached version string; stays null until the first beginSession call and is not refreshed
	 * afterwards.
	 */
	private static String _versionName;
	
	private static final String FlurryAPIKey = "YOUR_FLURRY_API_KEY";

	// Event Name Constants
	public static final String BannerPressed = "Banner pressed";
	public static final String ClickBonusBanner = "Click Bonus Banner";
	public static final String ClickBonusShareToWeixin = "[bonus] click btn, share to weixin";
	public static final String ClickBonusShareToWeixinFriends = "[bonus] click btn, share to weixin friends";
	public static final String ClickFeedbackButton = "Click feedback button";
	public static final String ClickServiceTel = "Click service Tel.";
	public static final String ClickShareButton = "Click share button";
	public static final String ClickUpdateButton = "Click update button";
	public static final String GroupBuyAmount = "GroupBuyAmount";
	public static final String GroupBuyButtonPressed = "GroupBuyBtn pressed";
	public static final String InvestSuccessTipPopup = "InvestSuccessTip popup";
	public static final String LoanInvestAmount = "LoanInvestAmount";
	public static final String LoanInvestButtonPressedFromLoanDetails = "LoanInvestBtn pressed from LoanDetails";
	public static final String LoanInvestButtonPressedFromLoanList = "LoanInvestBtn pressed from LoanList";
	public static final String LoanInvestButtonPressedFromSecuritizedLoanList = "LoanInvestBtn pressed from SecuritizedLoanList";
	public static final String LoginSuccess = "LoginSuccess";
	public static final String LoginWithWeiboButtonPressed = "LoginWithWeiboBtn pressed";
	public static final String NewsPressed = "News pressed";
	public static final String RechargeAmount = "RechargeAmount";
	public static final String RechargeButtonPressedFromAccountSummary = "RechargeBtn pressed from AccountSummary";
	public static final String RechargeSuccessPagePopup = "RechargeSuccessPage show up";
	public static final String RegisterButtonPressed = "RegisterBtn pressed";
	public static final String RegisterSuccessDialogPopup = "RegisterSuccessDialog popup";
	public static final String RegisterSuccessIdCollectButtonPressed = "RegisterSuccess-IdCollectBtn pressed";
	public static final String RegisterSuccessSkipButtonPressed = "RegisterSuccess-SkipBtn pressed";
	public static final String ShareToWeibo = "share to weibo";
	public static final String ShareToWeixin = "share to weixin";
	public static final String ShareToWeixinFriends = "share to weixin friends";
	public static final String Share_CopyLink = "copy share link";
	public static final String SideMenuAccountSummaryPressed = "SideMenu-AccountSummary pressed";
	public static final String SideMenuInfoPlatformPressed = "SideMenu-InfoPlatform pressed";
	public static final String SideMenuInvestmentHomePressed = "SideMenu-InvestmentHome pressed";
	public static final String SideMenuMyGroupRecordPressed = "SideMenu-MyGroupRecord pressed";
	public static final String SideMenuMyNotesRecordPressed = "SideMenu-MyNotesRecord pressed";
	public static final String SideMenuSettingsPressed = "SideMenu-Settings pressed";
	public static final String TokenLogin = "TokenLogin";
	public static final String WeiboLoginSuccess = "WeiboLoginSuccess";
	public static final String WithdrawButtonPressed = "WithdrawBtn pressed";
	
	public static void beginSession(final Context context)
	{
		// Only the first call performs the package lookup; later calls, even with a different
		// Context, keep the cached value.
		if(_versionName == null)
			_versionName = getAppVersionImpl(context);
	}

	public static void endSession(final Context context)
	{

	}

	public static String getAppVersion(){
		return _versionName;
	}
	
	/**
	 * Prefers versionName; if that is null, decodes a non-zero versionCode as major*10000 +
	 * minor*100 + patch, so versionCode 10203 gives 10203/10000 = 1, 203/100 = 2 and 10203%100 =
	 * 3, formatted as "1.2.3" with digits in the default locale's style.
	 */
	private static String getAppVersionImpl(final Context context){
		final PackageManager manager = context.getPackageManager();
		try
		{
			PackageInfo info = null;
			info = manager.getPackageInfo(context.getPackageName(), 0);
			if(info != null)
			{
				if(info.versionName != null)
					return info.versionName;
				else if(info.versionCode != 0)
					return String.format(Locale.getDefault(), "%d.%d.%d", info.versionCode / 10000, (info.versionCode % 10000) / 100, info.versionCode % 100);
			}
		}
		catch(final PackageManager.NameNotFoundException e)
		{

		}
		// Reached when the lookup throws NameNotFoundException, returns null info, or has neither
		// a versionName nor a non-zero versionCode.
		return "1.0.0";
	}
	public static void user(String identifer){
		
	}
	public static void event(final String eventId)
	{
		// The cast makes the compiler wrap null into a one-element array instead of passing a null
		// array, so the varargs overload sees length 1, skips the null key and builds an empty
		// map.
		event(eventId, (String)null);
	}

	/**
	 * Parameters are read in pairs as key then value: ("a", "1", "b") produces {a=1, b=""}. A null
	 * key drops its whole pair, a null value is stored as null, and a repeated key keeps the later
	 * value because HashMap.put replaces it.
	 */
	public static void event(final String eventId, final String... parameters)
	{
		// A null array, as opposed to an array holding null, throws NullPointerException here; an
		// empty array skips map building.
		if(parameters.length > 0)
		{
			final HashMap<String, String> map = new HashMap<String, String>();
			for(int i = 0; i < parameters.length; i += 2)
			{
				final String key = parameters[i];
				if(key != null)
				{
					// With an odd count the last key has no partner and gets an empty string.
					if(i + 1 < parameters.length)
					{
						final String value = parameters[i + 1];
						map.put(key, value);
					}
					else
					{
						map.put(key, "");
					}
				}
			}

			if(map.size() != 0){
			
			}
		}
	}

	public static void startTimedEvent(final String eventId)
	{

	}

	public static void stopTimeEvent(final String eventId)
	{

	}


	public static void error(final String errorId, final String message, final Throwable error)
	{

	}


	public static void pageView( )
	{
	}

}
