/*
 * Holds a lazily created singleton that sets up the analytics pipeline and forwards events to the
 * NetMethod singleton. create has to come first. It installs the crash handler, and it is the only
 * method here that calls NetMethod.getInstance(context). It then copies the event's identifiers
 * into NetMethod and lets configureServer pick the server URLs, set initialized, send the app
 * start and flush pending data. initTj then builds the device info event, resets the event count,
 * sets started and launches the SDKs, while the on* methods pass an event, or one field of it, to
 * a matching NetMethod call.
 */
package mobi.zendanix.tj;

import android.app.Application;
import android.content.Context;

import mobi.zendanix.tj.crash.CrashHandler;
import mobi.zendanix.tj.event.NetMethod;
import mobi.zendanix.tj.event.SdkFlagChecker;
import mobi.zendanix.tj.util.DebugLog;
import mobi.zendanix.tj.util.TjServerUrls;

public class TjManager {
	public static final boolean DEBUG = false;
	private static TjManager instance;
	/**
	 * Set true only by configureServer, and ZendaNixTjDispatcher.tjEvent drops every event while
	 * it is false.
	 */
	private boolean initialized = false;
	/**
	 * Set by initTj, and in these files it is read only through isStarted.
	 */
	private boolean started = false;

	private TjManager() {
	}

	public static TjManager getInstance() {
		if (instance == null) {
			instance = new TjManager();
		}
		return instance;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isStarted() {
		return started;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	/**
	 * A flagged sdkID takes FlaggedServer whatever the branch. The URL pair is chosen before the
	 * manager is marked initialized, so the start call and the flush of pending data run only
	 * after ActiveServer is set.
	 */
	public void configureServer(String sdkID) {
		if (SdkFlagChecker.isFlagged(sdkID)) {
			TjServerUrls.ActiveServer.primary = TjServerUrls.FlaggedServer.primary;
			TjServerUrls.ActiveServer.secondary = TjServerUrls.FlaggedServer.secondary;
		} else {
			// Branch 1 selects BranchServer, and any other value, for example 0 or 2, falls back
			// to DefaultServer. Both lines read getSdkBranch, so setSdkBranch must already have
			// run.
			TjServerUrls.ActiveServer.primary = NetMethod.requireInstance().getSdkBranch() == 1 ? TjServerUrls.BranchServer.primary
					: TjServerUrls.DefaultServer.primary;
			TjServerUrls.ActiveServer.secondary = NetMethod.requireInstance().getSdkBranch() == 1 ? TjServerUrls.BranchServer.secondary
					: TjServerUrls.DefaultServer.secondary;
		}
		DebugLog.debug(TjServerUrls.ActiveServer.primary);
		DebugLog.debug(TjServerUrls.ActiveServer.secondary);
		setInitialized(true);
		start();
		NetMethod.requireInstance().flushPendingData();
	}

	/**
	 * All steps share one try. If any step throws, the later steps, configureServer included, are
	 * skipped, initialized stays false and the dispatcher keeps dropping events.
	 */
	public void create(Context context, ZendaNixTjEventInfo event) {
		DebugLog.debug("tj create");
		try {
			// 注册异常捕获单例
			CrashHandler.getInstance().install(context.getApplicationContext());
			// 单例的创建
			NetMethod.getInstance(context);
			NetMethod.requireInstance().setSdkId(event.getSdkId());
			NetMethod.requireInstance().setChannelId(event.getChannelId());
			NetMethod.requireInstance().setChannel(event.getChannelLabel());
			NetMethod.requireInstance().setChannelVersion(
					event.getChannelVersion());
			NetMethod.requireInstance().setSdkVersion(event.getSdkVersion());
			NetMethod.requireInstance().setSdkBranch(event.getSdkBranch());
			NetMethod.requireInstance().setGameId(event.getGameId());
			NetMethod.requireInstance().setPackageId(event.getPackageId());
			NetMethod.requireInstance().waitForOaid(200L, true);

			// Placed after setSdkBranch so that the branch configureServer reads is the one from
			// this event.
			configureServer(event.getSdkId());
			
			NetMethod.requireInstance().initThirdPartySdks(
					(Application) context.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does not check isInitialized and never calls NetMethod.getInstance(context), so it works on
	 * the NetMethod instance that create set up. The event count goes back to zero before started
	 * is set and the launch SDKs start.
	 */
	public void initTj(Context context, ZendaNixTjEventInfo event) {
		DebugLog.debug("tj initTj");
		NetMethod.requireInstance().waitForOaid(200L, false);
		NetMethod.requireInstance().buildDeviceInfoEvent();
		NetMethod.requireInstance().setTjEventCount(0);
		setStarted(true);
		startSdk(event);
	}

	/**
	 * The login account, device code and core user reach NetMethod.onLogin before the online timer
	 * starts.
	 */
	public void startOnline(final ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onLogin(event.getLoginAccount(),
				event.getDeviceCode(), event.getCoreUser());
		NetMethod.requireInstance().startOnlineTimer();
	}

	public void stopOnline(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().stopOnlineTimer();
	}

	/**
	 * An Exception from destroy is printed and swallowed, so it never reaches the caller.
	 */
	public void destroyOnline(ZendaNixTjEventInfo event) {
		try {
			NetMethod.requireInstance().destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPay(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onEvent(event);
	}

	public void onInit(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onEvent(event);
	}

	public void start() {
		NetMethod.requireInstance().onStartApp();
	}

	/**
	 * @param event
	 */
	public void onActivate(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onActivate(event);
	}

	public void onLogin(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onEvent(event);
	}

	public void onRegister(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onEvent(event);
	}

	public void onRole(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onEvent(event);
	}

	public void onOther(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onEvent(event);
	}

	/**
	 * Goes through NetMethod.sendEvent, whereas the other event forwards use onEvent.
	 */
	public void onCustom(ZendaNixTjEventInfo event) {

		NetMethod.requireInstance().sendEvent(event);
	}

	public void onRoleEvent(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onEvent(event);
	}

	public void onUserAction(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onUserAction(event);
	}

	public void uploadNow() {
		NetMethod.requireInstance().uploadUserActionNow();
	}

	public void onThirdStart(ZendaNixTjEventInfo event) {
	}

	public void startSdk(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().initLaunchSdks(event);
	}

	public void onThirdInit(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().initGdtSdk(event);
	}

	public void onThirdActivate(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onEventNoop(event);
	}

	/**
	 * Only the core user, not the whole event, reaches the register and login SDK calls.
	 */
	public void onThirdRegister(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onRegisterSdks(event.getCoreUser());
	}

	public void onThirdLogin(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onLoginSdks(event.getCoreUser());
	}

	public void onThirdPay(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onPaySdks(event);
	}

	public void onThirdRoleCreate(ZendaNixTjEventInfo event) {
		NetMethod.requireInstance().onCreateRoleSdks(event);
	}

	public void onThirdRoleLevelUp(ZendaNixTjEventInfo event) {
		// Only the level from the event's ext info is passed on.
		NetMethod.requireInstance().onUpdateLevelSdks(
				event.getExtInfo().getLevel());
	}

	/**
	 * 崩溃事件,预留
	 */
	public void onCrash() {
	}
}
