/*
 * Builds analytics events from the current session and device state, serializes them through
 * ZendaNixTjDispatcher and uploads them, and forwards registration, login, payment and role
 * milestones to several third-party stats classes. A single lazily created instance holds the
 * session identity (account, core user, open id, role ids), the device info and the derived device
 * code. Entry points such as onEvent, sendEvent, onStartApp, onCrash and onActivate update that
 * state, call buildEventInfo and hand the JSON to sendWithRetry. sendWithRetry encodes each event,
 * keeps a copy in a JSON store file and posts it on a background pool. A success removes the
 * stored copy and sends the next idle entry, while a failure re-posts at most once more.
 * User-action events take a separate path that appends lines to a log file handled by FileUtils.
 */
package mobi.zendanix.tj.event;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Iterator;

import mobi.zendanix.integrate.i.AppUpdater;
import mobi.zendanix.integrate.i.Md5Util;
import mobi.zendanix.tj.MiitHelper;
import mobi.zendanix.tj.ZendaNixTjDispatcher;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjExtInfo;
import mobi.zendanix.tj.TjManager;
import mobi.zendanix.tj.crypto.CodecFacade;
import mobi.zendanix.tj.crypto.CryptoUtil;
import mobi.zendanix.tj.platform.BaiduStats;
import mobi.zendanix.tj.platform.GdtStats;
import mobi.zendanix.tj.platform.HioStats;
import mobi.zendanix.tj.platform.KuaishouStats;
import mobi.zendanix.tj.platform.PddStats;
import mobi.zendanix.tj.platform.ToutiaoStats;
import mobi.zendanix.tj.platform.UcStats;
import mobi.zendanix.tj.util.AppMetaData;
import mobi.zendanix.tj.util.BigDataThreadPool;
import mobi.zendanix.tj.util.DebugLog;
import mobi.zendanix.tj.util.DeviceInfo;
import mobi.zendanix.tj.util.DeviceInfoCollector;
import mobi.zendanix.tj.util.DeviceKeyProvider;
import mobi.zendanix.tj.util.FileUtils;
import mobi.zendanix.tj.util.PreferenceStore;
import mobi.zendanix.tj.util.SdkUserActionThreadPool;
import mobi.zendanix.tj.util.TjConstants;
import mobi.zendanix.tj.util.TjServerUrls;
import mobi.zendanix.tj.util.UploadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetMethod {
    public static final String TAG = "NetMethod:";
    /**
     * Set together by setSdkId, where isSdkAny is true when either check passes. It gates the
     * user-action methods and decides which version buildEventInfo reports as the sdk version. The
     * flags are static and are read without locking.
     */
    public static boolean isSdkTypeA = false;
    public static boolean isSdkTypeB = false;
    public static boolean isSdkAny = false;
    private static final boolean debugEnabled = DebugLog.debugEnabled;
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile NetMethod instance;
    /**
     * This is the context from the first getInstance call. Contexts passed to later calls are
     * ignored.
     */
    private Context context;
    /**
     * Flipped by buildEventInfo on the first ordinary event after TjManager reports started, so
     * that path refreshes device info and the device code only once.
     */
    private boolean initialized;
    /**
     * Replaced on every initDeviceInfo call. While it is null, buildEventInfo refreshes device
     * data on every event.
     */
    private DeviceInfo deviceInfo;
    private String packageName;
    private String sdkId;
    private String channelId;
    private String channelInfo;
    private String channelAlter;
    private String checkKey;
    private String loginTime;
    private String loginAccount;
    private String coreUser;
    private String openId;
    private String roleLoginOpenId;
    private String roleLoginCoreUser;
    private String deviceCode;
    /**
     * Starts empty rather than null, so getSdkFullVersion concatenates an empty label if no
     * channel was ever set.
     */
    private String channel = "";
    /**
     * Shared template that every buildEventInfo call overwrites under the instance lock. Only its
     * clones leave that method.
     */
    private ZendaNixTjEventInfo eventInfo;
    private String msaOAID;
    private boolean oaidFinished;
    private boolean deviceIdsReady;
    private int emulator;
    private MiitHelper miitHelper;
    private String onlineTimeKey = "online_time_";
    private OnlineTimer onlineTimer;
    /**
     * In-memory running number of smsdk_user_action events built by this instance. It is written
     * into each such event's ext info.
     */
    private int tjEventCount;
    private String oldSdkFrameVer = "";
    private String sdkFullVersion = "";
    private int sdkBranch = 1;
    private String sdkVersion = "";
    private String channelVersion = "";
    private String appVersion = "";
    private String gameName;
    private int gameId;
    private int packageId;
    private JSONObject extJson;
    /**
     * Preference key under which the device code is persisted, so the same code is reused across
     * restarts.
     */
    private final String deviceCodeKey = Md5Util.md5("bigdata_tj_device_code");
    /**
     * Attempt count per store key, guarded by this object's lock and kept only in memory. A key
     * that is absent reads as 0, so after a restart every stored entry counts as idle.
     */
    private JSONObject retryCounts = new JSONObject();
    /**
     * Within one send chain an entry is posted at most this many times before its count goes back
     * to 0 and it waits for sendPending.
     */
    private final int maxRetry = 2;
    /**
     * Name of the pending-event store file, which holds one JSON object mapping store keys to
     * encoded payloads.
     */
    private final String dataStoreName = Md5Util.md5("ZendanixTjData");

    private NetMethod(Context context) {
        this.context = context;

        // Reads the encrypted builder.data asset as JSON. Any failure, such as a missing asset or
        // bad JSON, is only printed and leaves oldSdkFrameVer empty.
        try {
            String builderData = CryptoUtil.decryptAssetString(context, "builder.data");
            DebugLog.debug("builder.data:" + builderData);
            JSONObject builderObj = new JSONObject(builderData);
            String targetVersion = builderObj.optString("oldSdkFrameVer", "");
            this.setOldSdkFrameVer(targetVersion);
            DebugLog.debug("oldSdkFrameVer:" + this.getOldSdkFrameVer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context argument matters only on the call that creates the instance.
     */
    public static NetMethod getInstance(Context context) {
        if (instance == null) {
            synchronized (NetMethod.class) {
                if (instance == null) {
                    instance = new NetMethod(context);
                }
            }
        }
        return instance;
    }

    public static NetMethod requireInstance() {
        if (instance == null) {
            // Every caller that uses requireInstance() depends on getInstance having run first.
            throw new IllegalArgumentException("You should use getInstance(Context context) to initialize NetMethod.");
        }
        return instance;
    }

    public String getOldSdkFrameVer() {
        return oldSdkFrameVer;
    }

    public void setOldSdkFrameVer(String oldSdkFrameVer) {
        this.oldSdkFrameVer = oldSdkFrameVer;
    }

    /**
     * Computed once and then cached. The result always starts with R, so it is never empty again
     * and values set later are not reflected. Example: oldSdkFrameVer "3", sdkVersion "5", channel
     * "ab" and channelVersion "2" give "R3R5|", then SDK_VERSION.NAME, then "-ab2".
     */
    public String getSdkFullVersion() {
        if (TextUtils.isEmpty(sdkFullVersion)) {
            synchronized (NetMethod.class) {
                if (TextUtils.isEmpty(sdkFullVersion)) {
                    sdkFullVersion = "R" + this.getOldSdkFrameVer() + "R" + this.getSdkVersion() + "|" + TjConstants.SDK_VERSION.NAME + "-" + this.getChannel() + this.getChannelVersion();
                }
            }
        }
        return sdkFullVersion;
    }

    public int getSdkBranch() {
        return sdkBranch;
    }

    public void setSdkBranch(int sdkBranch) {
        this.sdkBranch = sdkBranch;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    /**
     * Reads the app label on every call. If the read throws or gives an empty label, it returns
     * the last label read or the value given to setGameName.
     */
    public String getGameName() {
        String gameName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            gameName = applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(gameName)) {
            this.gameName = gameName;
        }

        return this.gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Always reloads the name from the context, so a value passed to setPackageName is overwritten
     * on the next call.
     */
    public String getPackageName() {
        packageName = context.getPackageName();
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    /**
     * The OAID accessors lock the instance because waitForOaid's callback writes these fields
     * while buildEventInfo reads them under the same lock.
     */
    public synchronized String getMsaOAID() {
        return msaOAID;
    }

    public synchronized void setMsaOAID(String msaOAID) {
        this.msaOAID = msaOAID;
    }

    public synchronized boolean isOaidFinished() {
        return oaidFinished;
    }

    public synchronized void setOaidFinished(boolean oaidFinished) {
        this.oaidFinished = oaidFinished;
    }

    public boolean isDeviceIdsReady() {
        return deviceIdsReady;
    }

    public void setDeviceIdsReady(boolean deviceIdsReady) {
        this.deviceIdsReady = deviceIdsReady;
    }

    public String getSdkId() {
        return sdkId;
    }

    /**
     * Also recomputes the three static type flags from the new id. buildEventInfo copies the sdk
     * fields into its template only once, so this must run before the first event is built.
     */
    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;

        isSdkTypeA = SdkFlagChecker.isSdkTypeA(sdkId);
        isSdkTypeB = SdkFlagChecker.isSdkTypeB(sdkId);
        isSdkAny = isSdkTypeA || isSdkTypeB;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getChannelAlter() {
        return channelAlter;
    }

    public void setChannelAlter(String channelAlter) {
        this.channelAlter = channelAlter;
    }

    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    public int getTjEventCount() {
        return tjEventCount;
    }

    public void setTjEventCount(int tjEventCount) {
        this.tjEventCount = tjEventCount;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public String getRoleLoginOpenId() {
        return roleLoginOpenId;
    }

    public void setRoleLoginOpenId(String roleLoginOpenId) {
        this.roleLoginOpenId = roleLoginOpenId;
    }

    public String getRoleLoginCoreUser() {
        return roleLoginCoreUser;
    }

    public void setRoleLoginCoreUser(String roleLoginCoreUser) {
        this.roleLoginCoreUser = roleLoginCoreUser;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public static void logDebug(String message) {
        if (debugEnabled) {
            DebugLog.debug(message);
        }
    }

    public static void logInfo(String message) {
        DebugLog.info(message);
    }

    /**
     * True while start_device_id is empty. clearStartFlags sets that flag once onStartApp has
     * marked tj_event_start_app and sendPending then runs, either after a successful upload or
     * from flushPendingData.
     */
    public boolean isStartAppPending(Context context) {
        String value = PreferenceStore.getInstance(context).getString("start_device_id", "");
        return TextUtils.isEmpty(value);
    }

    /**
     * Same scheme as isStartAppPending, using device_id and the tj_event_activate marker.
     */
    protected boolean isActivatePending(Context context) {
        String value = PreferenceStore.getInstance(context).getString("device_id", "");
        return TextUtils.isEmpty(value);
    }

    /**
     * Collects device info again on every call and stamps the current game and package ids. Null
     * imsi, imei, Android id and serial become empty strings, so the device-code concatenation and
     * the event fields never carry null.
     */
    private DeviceInfo initDeviceInfo(Context context) {
        deviceInfo = DeviceInfoCollector.collectDeviceInfo(context);
        if (deviceInfo != null) {
            deviceInfo.setGameId(this.getGameId());
            deviceInfo.setPackageId(this.getPackageId());

            if (deviceInfo.getImsi() == null) {
                deviceInfo.setImsi("");
            }
            if (deviceInfo.getImei() == null) {
                deviceInfo.setImei("");
            }
            if (deviceInfo.getAndroidId() == null) {
                deviceInfo.setAndroidId("");
            }
            if (deviceInfo.getSerialNumber() == null) {
                deviceInfo.setSerialNumber("");
            }
        }
        return deviceInfo;
    }

    /**
     * Marks tj_event_start_app before sending, so a later sendPending can promote it to
     * start_device_id. Until that happens, every call sends start_app again.
     */
    public void onStartApp() {
        if (!isStartAppPending(context)) {
            return;
        }
        PreferenceStore.getInstance(context).putString("tj_event_start_app", "1");

        ZendaNixTjEventInfo eventInfo = buildEventInfo("start_app", null);
        String jsonResult = ZendaNixTjDispatcher.buildEventJson(eventInfo);
        sendData("start_app", jsonResult);
    }

    /**
     * Every call fills the same shared object, overwriting the previous call's fields, and returns
     * a copy of it, so an event serialized outside this lock keeps its own fields. The static
     * fields inside the first if are filled only on the first call, so later changes to sdk id,
     * channel or versions do not reach events.
     */
    public synchronized ZendaNixTjEventInfo buildEventInfo(String eventKey, ZendaNixTjExtInfo extInfo) {
        if (eventInfo == null) {
            eventInfo = new ZendaNixTjEventInfo();
            eventInfo.setSdkId(this.getSdkId());
            eventInfo.setChannelId(this.getChannelId());
            eventInfo.setChannelLabel(this.getChannel());
            eventInfo.setChannelVersion(this.getChannelVersion());
            if (isSdkAny) {
                eventInfo.setSdkVersion(this.getChannelVersion());
            } else {
                eventInfo.setSdkVersion(this.getSdkVersion());
            }
            eventInfo.setSdkFullVersion(this.getSdkFullVersion());
            eventInfo.setAppVersion(this.getAppVersion());
            eventInfo.setGameName(this.getGameName());
            eventInfo.setPackageName(this.getPackageName());
            eventInfo.setGameId(this.getGameId());
            eventInfo.setPackageId(this.getPackageId());
        }
        eventInfo.setEventKey(eventKey);
        eventInfo.setLoginAccount(this.getLoginAccount());
        eventInfo.setLoginTime(this.getLoginTime());
        eventInfo.setCoreUser(this.getCoreUser());
        eventInfo.setOpenId(this.getOpenId());
        eventInfo.setRoleLoginCoreUser(this.getRoleLoginCoreUser());
        eventInfo.setRoleLoginOpenId(this.getRoleLoginOpenId());
        eventInfo.setCheckKey(this.getCheckKey());
        eventInfo.setChannelInfo(this.getChannelInfo());
        // For start_app, activate and crash, or whenever no device info exists yet, device info
        // and the device code are refreshed on each call. Any other event refreshes them only
        // once, on the first event after TjManager reports started. isEventAllowed returns true
        // for every key, so the inner check never skips.
        if (deviceInfo == null || "start_app".equals(eventKey)
                || "activate".equals(eventKey) || "crash".equals(eventKey)) {
            if (isEventAllowed(eventKey)) {
                ensureDeviceCode();
            }
        } else {
            if (TjManager.getInstance().isStarted() && !initialized) {
                initialized = true;
                if (isEventAllowed(eventKey)) {
                    ensureDeviceCode();
                }
            }
        }

        // If collection returned null, the device fields keep whatever the shared object held from
        // earlier calls.
        if (deviceInfo != null) {
            eventInfo.setMac(deviceInfo.getMac());
            eventInfo.setImei(deviceInfo.getImei());
            eventInfo.setImsi(deviceInfo.getImsi());
            eventInfo.setDeviceCode(this.getDeviceCode());
            eventInfo.setAndroidId(deviceInfo.getAndroidId());
            eventInfo.setSerialNumber(deviceInfo.getSerialNumber());

            // Brand "B" and model "M" give "B#M". An empty or null brand gives "#M", and a null
            // model becomes the text null through string concatenation.
            String brand = deviceInfo.getBrand();
            String model = deviceInfo.getModel();
            brand = TextUtils.isEmpty(brand) ? "" : brand;
            model = brand + "#" + model;

            eventInfo.setModel(model);
            eventInfo.setRam(deviceInfo.getRam());
            eventInfo.setCarrierName(deviceInfo.getCarrierName());
            eventInfo.setOsVersion(deviceInfo.getOsVersion());
            eventInfo.setOsVersionRelease(deviceInfo.getOsVersionRelease());
            eventInfo.setPlatform(deviceInfo.getPlatform());
            eventInfo.setNetworkType(deviceInfo.getNetworkType());
            eventInfo.setScreenWidth(deviceInfo.getScreenWidth());
            eventInfo.setScreenHeight(deviceInfo.getScreenHeight());
        }

        // Only login events carry channelAlter. Clearing it for every other key stops a login
        // value from lingering in the shared object.
        if ("login".equals(eventKey)) {
            eventInfo.setChannelAlter(this.getChannelAlter());
        } else {
            eventInfo.setChannelAlter(null);
        }

        // An exception here skips the remaining lookups in this block, and the fields not reached
        // keep the values from the previous event.
        try {
            String deviceKey = DeviceKeyProvider.getCachedDeviceKey(context);
            eventInfo.setDeviceKey(deviceKey);
            String ramLeft = DeviceInfoCollector.getAvailRam(context);
            eventInfo.setRamLeft(ramLeft);
            String oaid = this.getMsaOAID();
            eventInfo.setMsaOAID(oaid);
            int emulator = requireInstance().getEmulator();
            eventInfo.setEmulator(emulator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        eventInfo.setExtInfo(extInfo);

        // The receive time stays in milliseconds for user actions, role_rank, castle_rank and
        // online_v2, and is cut to whole seconds for every other key. For example, 12345678 ms
        // becomes 12345.
        long currentTime = System.currentTimeMillis();
        if ("smsdk_user_action".equals(eventKey)) {
            // Pre-increment, so the first user action built after start is numbered 1.
            eventInfo.getExtInfo().setTjReceiveEventNumber(String.valueOf(++tjEventCount));
            NetMethod.logDebug("user action number：" + eventInfo.getExtInfo().getUserActionEventNumber());
            NetMethod.logDebug("tj action number：" + tjEventCount);
        } else if (!"role_rank".equals(eventKey) && !"castle_rank".equals(eventKey) && !"online_v2".equals(eventKey)) {
            // all other events report the receive time in seconds
            currentTime = currentTime / 1000;
        }
        eventInfo.getExtInfo().setTjReceiveTime(String.valueOf(currentTime));

        return eventInfo.myClone();
    }

    private boolean isEventAllowed(String eventKey) {
        return true;
    }

    /**
     * Device info is refreshed first, so the caller sees current values even when a stored code
     * ends the method early. A stored code always wins. Otherwise the code is the MD5 of mac +
     * imei + imsi. An empty imei falls back to the MD5 of the Android id, then to that of the
     * OAID, and an empty imsi falls back to the MD5 of the serial. The new code is persisted, so
     * an OAID that arrives later does not change it.
     */
    private void ensureDeviceCode() {
        String mac = "";
        String imei = "";
        String imsi = "";

        initDeviceInfo(context);

        String code = PreferenceStore.getInstance(context).getString(deviceCodeKey, "");
        if (!TextUtils.isEmpty(code)) {
            setDeviceCode(code);
            return;
        }

        if (deviceInfo != null) {
            mac = deviceInfo.getMac();
            imei = deviceInfo.getImei();
            if (TextUtils.isEmpty(imei) && !TextUtils.isEmpty(deviceInfo.getAndroidId())) {
                imei = Md5Util.md5(deviceInfo.getAndroidId());
            }
            if (TextUtils.isEmpty(imei) && !TextUtils.isEmpty(this.getMsaOAID())) {
                imei = Md5Util.md5(this.getMsaOAID());
            }

            imsi = deviceInfo.getImsi();
            if (TextUtils.isEmpty(imsi) && !TextUtils.isEmpty(deviceInfo.getSerialNumber())) {
                imsi = Md5Util.md5(deviceInfo.getSerialNumber());
            }
        }

        code = Md5Util.md5(mac + imei + imsi);
        setDeviceCode(code);

        PreferenceStore.getInstance(context).putString(deviceCodeKey, code);
    }

    /**
     * Cached after the first non-empty result. An empty result is looked up again on the next
     * call.
     */
    private String getAppVersion() {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = AppUpdater.getAppVersionName(context);
        }

        return appVersion;
    }

    /**
     * Refreshes device info to read the current network type, using "1" when no device info is
     * available. The crash type is written under crash_flag_key before the event is sent.
     */
    public void onCrash(String crashType, String crashContent) {
        initDeviceInfo(context);
        String account = this.loginAccount;
        String networkType = "1";
        if (deviceInfo != null) {
            networkType = "" + deviceInfo.getNetworkType();
        }

        ZendaNixTjExtInfo extInfo = new ZendaNixTjExtInfo();
        extInfo.setCrashType(crashType);
        extInfo.setCrashContent(crashContent);
        extInfo.setAccout(account);
        extInfo.setNetworkType(networkType);
        ZendaNixTjEventInfo eventInfo = buildEventInfo("crash", extInfo);
        String jsonResult = ZendaNixTjDispatcher.buildEventJson(eventInfo);
        PreferenceStore.getInstance(context).putString("crash_flag_key", "" + crashType);

        sendData("crash", jsonResult);
    }

    /**
     * Works like onStartApp but is keyed on device_id and tj_event_activate. The event's own key
     * and ext info are used instead of a fixed key.
     */
    public void onActivate(ZendaNixTjEventInfo event) {
        logDebug("initActivate");
        if (!isActivatePending(context)) {
            return;
        }

        PreferenceStore.getInstance(context).putString("tj_event_activate", "1");
        ZendaNixTjEventInfo eventInfo = buildEventInfo(event.getEventKey(), event.getExtInfo());
        String jsonResult = ZendaNixTjDispatcher.buildEventJson(eventInfo);

        sendData(event.getEventKey(), jsonResult);
    }

    /**
     * Does nothing unless isSdkAny is true. Action ids from 70 to 104 inclusive request an
     * immediate upload, and all others are only recorded. For example, id 104 uploads now while id
     * 105 waits.
     */
    public void onUserAction(ZendaNixTjEventInfo event) {
        if (!isSdkAny) {
            return;
        }

        ZendaNixTjEventInfo eventInfo = buildEventInfo(event.getEventKey(), event.getExtInfo());
        String jsonResult = ZendaNixTjDispatcher.buildEventJson(eventInfo);

        if (event.getExtInfo().getUserActionEventID() >= 70 && event.getExtInfo().getUserActionEventID() <= 104) {
            uploadUserActions(event.getEventKey(), jsonResult, true);
        } else {
            uploadUserActions(event.getEventKey(), jsonResult, false);
        }
    }

    /**
     * Asks recordAndUpload for an immediate upload without adding a new line. It is called from
     * onLogin and from the ten-minute timer tick.
     */
    public void uploadUserActionNow() {
        if (!isSdkAny) {
            return;
        }

        uploadUserActions("smsdk_user_action_upload_now", "", true);
    }

    /**
     * Unlike onEvent, this updates session identity only for rank events. An empty core user or
     * open id keeps the previous value. The built event goes down the same event-data upload path
     * as onEvent.
     */
    public void sendEvent(ZendaNixTjEventInfo event) {
        String eventKey = event.getEventKey();

        if ("role_rank".equals(eventKey) || "castle_rank".equals(eventKey)) {
            this.requireInstance().setRoleLoginOpenId(event.getRoleLoginOpenId());
            this.requireInstance().setRoleLoginCoreUser(event.getRoleLoginCoreUser());

            if (!TextUtils.isEmpty(event.getCoreUser())) {
                this.requireInstance().setCoreUser(event.getCoreUser());
            }

            if (!TextUtils.isEmpty(event.getOpenId())) {
                this.requireInstance().setOpenId(event.getOpenId());
            }
        }

        ZendaNixTjEventInfo eventInfo = buildEventInfo(event.getEventKey(), event.getExtInfo());
        String jsonResult = ZendaNixTjDispatcher.buildEventJson(eventInfo);

        sendEventData(event.getEventKey(), jsonResult, false);
    }

    /**
     * Session fields are updated before buildEventInfo runs, so the event itself already carries
     * the new account, ids and login time.
     */
    public void onEvent(ZendaNixTjEventInfo event) {
        String eventKey = event.getEventKey();
        if ("register".equals(eventKey) || "login".equals(eventKey)) {
            this.requireInstance().setLoginAccount(event.getLoginAccount());
            this.requireInstance().setCoreUser(event.getCoreUser());
            this.requireInstance().setOpenId(event.getOpenId());

            if ("login".equals(eventKey)) {
                this.requireInstance().setChannelAlter(event.getChannelAlter());
                // Login time is the moment the login event is processed, in milliseconds as a
                // string.
                this.requireInstance().setLoginTime(String.valueOf(System.currentTimeMillis()));
                this.requireInstance().setEmulator(event.getEmulator());
            }
        } else if ("role_login".equals(eventKey) || "role_create".equals(eventKey) ||
                "role_rank".equals(eventKey) || "castle_rank".equals(eventKey)) {
            this.requireInstance().setRoleLoginOpenId(event.getRoleLoginOpenId());
            this.requireInstance().setRoleLoginCoreUser(event.getRoleLoginCoreUser());

            if (!TextUtils.isEmpty(event.getCoreUser())) {
                this.requireInstance().setCoreUser(event.getCoreUser());
            }

            if (!TextUtils.isEmpty(event.getOpenId())) {
                this.requireInstance().setOpenId(event.getOpenId());
            }

            // A role_login whose castle rank parses to a positive number also emits a copy keyed
            // castle_rank, sent before the role_login itself. A non-numeric rank leaves rank at 0
            // and sends nothing extra. For example, "3" sends castle_rank and then role_login.
            if ("role_login".equals(eventKey)) {
                String castleRank = event.getExtInfo().getCastleRank();
                if (!TextUtils.isEmpty(castleRank)) {
                    int rank = 0;
                    try {
                        rank = Integer.parseInt(castleRank);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (rank > 0) {
                        ZendaNixTjEventInfo rankEventInfo = event.myClone();
                        if (rankEventInfo != null) {
                            rankEventInfo.setEventKey("castle_rank");
                            this.sendEvent(rankEventInfo);
                        }
                    }
                }
            }
        }

        ZendaNixTjEventInfo eventInfo = buildEventInfo(event.getEventKey(), event.getExtInfo());
        String jsonResult = ZendaNixTjDispatcher.buildEventJson(eventInfo);
        sendData(event.getEventKey(), jsonResult);

        // Identity is cleared only after the logout event has been built and queued, so that event
        // still carries the account that is ending.
        if ("logout".equals(eventKey)) {
            this.requireInstance().setRoleLoginOpenId(null);
            this.requireInstance().setRoleLoginCoreUser(null);
            this.requireInstance().setLoginAccount(null);
            this.requireInstance().setCoreUser(null);
            this.requireInstance().setOpenId(null);
            this.requireInstance().setLoginTime(null);
        }
    }

    private void sendData(String key, String json) {
        sendEventData(key, json, false);
    }

    /**
     * Every event shares the event-data upload URL.
     */
    private void sendEventData(String key, String json, boolean alreadyEncoded) {
        sendWithRetry(key, json, alreadyEncoded, TjServerUrls.Upload.EVENT_DATA);
    }

    /**
     * When alreadyEncoded is false, the data is raw JSON: it is encoded, stored under a
     * fresh store key, and then sent under that key. When it is true, the data is already encoded
     * and the key is already a store key, so both steps are skipped. Empty data is logged and
     * dropped without touching retry counts.
     */
    private void sendWithRetry(String key, String data, boolean alreadyEncoded, String uploadUrl) {
        if (TextUtils.isEmpty(data)) {
            NetMethod.logInfo(key + ", data:" + data);
            return;
        }

        // Storing the entry and marking it in flight happen under the store's lock, so a flush
        // or a success in between cannot take the new entry as idle and post it a second time.
        synchronized (this) {
            if (!alreadyEncoded) {
                NetMethod.logDebug(data);
                data = CodecFacade.transformForward(data);
                String storeKey = Md5Util.md5(key + "-" + System.currentTimeMillis());

                // heartbeat events are not persisted
                if (!"online_v2".equals(key)) {
                    saveToFile(storeKey, data);
                    NetMethod.logDebug("非心跳事件，写入文件");
                }
                key = storeKey;
            }

            // A fresh stored event goes from 0, set by saveToFile, to 1 here, and a retry goes
            // from 1 to 2. A heartbeat is never stored, so its count also starts from the absent
            // value 0.
            incrementRetryCount(key);
        }

        final String finalData = data;
        final String finalKey = key;

        BigDataThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String jsonResult = UploadUtils.postData(finalData, uploadUrl, new UploadUtils.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the delivered key is removed from the store and the next idle
                        // entry is posted, so each success drains the backlog by one entry.
                        NetMethod.this.sendPending(finalKey, uploadUrl);
                    }

                    @Override
                    public void onFailure() {
                        int retryCount = getRetryCount(finalKey);
                        NetMethod.logDebug(finalKey + ", onFailure " + retryCount);

                        // Example: the first post fails with count 1, so it is posted again and
                        // the count becomes 2. If that post fails too, the count returns to 0, and
                        // sendPending may pick the stored entry up after a later success or flush.
                        // A failed heartbeat is simply dropped at that point, since it was never
                        // stored.
                        if (retryCount >= maxRetry) {
                            resetRetryCount(finalKey);
                        } else {
                            sendWithRetry(finalKey, finalData, true, uploadUrl);
                        }
                    }
                });

                NetMethod.logDebug(finalKey + ", " + jsonResult);
            }
        });
    }

    /**
     * Each non-empty event becomes one line ending in CRLF. Recording and uploading run on the
     * dedicated user-action pool, separate from the event pool, and upload failures are only
     * logged.
     */
    private void uploadUserActions(String key, String data, final boolean immediateUpload) {
        if (TextUtils.isEmpty(data)) {
            data = "";
        } else {
            data = data + "\r\n";
        }

        NetMethod.logDebug(data);

        final String text = data;
        SdkUserActionThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String jsonResult = FileUtils.recordAndUpload(context, "ZendanixUserActionTjLog.txt", "ZendanixUserActionTjLog.zip",
                        text, immediateUpload, TjServerUrls.Upload.USER_ACTION_LOG, new UploadUtils.UploadCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure() {
                                NetMethod.logDebug("upload fail");
                            }
                        });

                NetMethod.logDebug(key + "," + jsonResult);
            }
        });
    }

    /**
     * A key that is not present counts as 0, which loadPending treats as idle.
     */
    private synchronized int getRetryCount(String key) {
        return retryCounts.optInt(key, 0);
    }

    private synchronized void incrementRetryCount(String key) {
        int count = getRetryCount(key) + 1;
        try {
            retryCounts.put(key, count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores 0 instead of removing the key, so reset keys stay in the map.
     */
    private synchronized void resetRetryCount(String key) {
        try {
            retryCounts.put(key, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads, updates and rewrites the whole store file under the instance lock. If the existing
     * content does not parse, the exception is printed, the new entry is not saved and its count
     * is not reset, but the caller still posts it.
     */
    private synchronized void saveToFile(String key, String data) {
        String fileContent = FileUtils.readFile(context, dataStoreName);
        try {
            JSONObject jsonObject;
            if (TextUtils.isEmpty(fileContent)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(fileContent);
            }

            jsonObject.put(key, data);
            String jsonResult = jsonObject.toString();

            FileUtils.writeFile(context, dataStoreName, jsonResult);
            resetRetryCount(key);
            NetMethod.logDebug(key + ",write success");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null removes nothing. It promotes pending start and activate markers and posts the
     * first idle stored entry.
     */
    public synchronized void flushPendingData() {
        sendPending(null, TjServerUrls.Upload.EVENT_DATA);
    }

    /**
     * Posts at most one entry. Further entries follow from that entry's success callback.
     */
    private synchronized void sendPending(String excludeKey, String uploadUrl) {
        // clear flags
        clearStartFlags();

        PendingEntry pendingEntry = loadPending(excludeKey);
        if (pendingEntry != null) {
            String key = pendingEntry.getKey();
            String data = pendingEntry.getData();
            int retries = pendingEntry.getRetries();

            // loadPending returns an empty entry rather than null when nothing qualifies, so the
            // key check is what ends the chain.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(data) && retries == 0) {
                sendWithRetry(key, data, true, uploadUrl);
            }
        }
    }

    // Removes the delivered entry and returns the first stored entry that is not being retried.
    private PendingEntry loadPending(String excludeKey) {
        synchronized (this) {
            PendingEntry entry = new PendingEntry();
            String fileContent = FileUtils.readFile(context, dataStoreName);
            try {
                JSONObject jsonObject;
                if (TextUtils.isEmpty(fileContent)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(fileContent);
                }

                int length = jsonObject.length();
                if (length > 0) {
                    // The file is rewritten only if the delivered key was actually stored, which
                    // is never the case for heartbeats.
                    if (excludeKey != null) {
                        if (jsonObject.remove(excludeKey) != null) {
                            FileUtils.writeFile(context, dataStoreName, jsonObject.toString());
                        }
                    }

                    for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        int retryCount = getRetryCount(key);
                        // Entries with a nonzero count are in flight or being retried, so they are
                        // skipped.
                        if (retryCount == 0) {
                            String data = jsonObject.optString(key);
                            entry.setKey(key);
                            entry.setData(data);
                            entry.setRetries(0);

                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return entry;
        }
    }

    /**
     * Promotes the in-progress start_app and activate markers to their permanent flags, after
     * which isStartAppPending and isActivatePending return false. It runs on every sendPending, so
     * the flags flip after any successful upload, not only after the start or activate event
     * itself.
     */
    private void clearStartFlags() {
        try {
            String startApp = PreferenceStore.getInstance(context).getString("tj_event_start_app", "");
            if (!TextUtils.isEmpty(startApp)) {
                PreferenceStore.getInstance(context).putString("tj_event_start_app", "");
                PreferenceStore.getInstance(context).putString("start_device_id", "1");
            }

            String activate = PreferenceStore.getInstance(context).getString("tj_event_activate", "");
            if (!TextUtils.isEmpty(activate)) {
                PreferenceStore.getInstance(context).putString("tj_event_activate", "");
                PreferenceStore.getInstance(context).putString("device_id", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the account and core user and derives the online key from the account, so account
     * "u1" gives "online_time_u1". It then sends an online_v2 heartbeat and requests an immediate
     * user-action upload.
     */
    public void onLogin(String account, String loginTime, String coreUser) {
        this.loginAccount = account;
        this.coreUser = coreUser;
        this.onlineTimeKey = "online_time_" + account;

        sendOnlineEvent("start", this.onlineTimeKey);

        uploadUserActionNow();
    }

    /**
     * Builds a bare online_v2 event and passes it to sendEvent, so the session fields come from
     * this object. online_v2 is posted but never written to the store and keeps a millisecond
     * receive time.
     */
    private void sendOnlineEvent(String startOrRun, String onLineKey) {
        if (deviceInfo == null) {
            initDeviceInfo(context);
        }

        ZendaNixTjEventInfo event = new ZendaNixTjEventInfo();
        event.setEventKey("online_v2");
        sendEvent(event);
    }

    /**
     * Stops any running timer first and reuses the existing OnlineTimer. Each tickMinute sends a
     * heartbeat and each tickTenMinutes requests an immediate user-action upload.
     */
    public void startOnlineTimer() {
        stopOnlineTimer();

        if (onlineTimer == null) {
            onlineTimer = new OnlineTimer();
        }

        onlineTimer.start(new OnlineListener() {
            @Override
            public void tickMinute(long times) {
                sendOnlineEvent("run", onlineTimeKey);
            }

            @Override
            public void tickTenMinutes(long times) {
                uploadUserActionNow();
            }
        });
    }

    public void stopOnlineTimer() {
        if (onlineTimer != null) {
            onlineTimer.stop();
        }
    }

    /**
     * Only stops the online timer, and the singleton keeps all its session and device state.
     */
    public void destroy() {
        this.stopOnlineTimer();
    }

    /**
     * Runs onInitSdks before forwarding the registration to the stats classes.
     */
    public void onRegisterSdks(String account) {
        this.onInitSdks();

        KuaishouStats.onRegister();
        UcStats.onRegister();
        ToutiaoStats.onEventRegister("be_null", true);
        PddStats.onRegister();
        BaiduStats.onRegister();
    }

    public void onLoginSdks(String account) {
        GdtStats.onLogin();
        ToutiaoStats.onLogin();
        HioStats.onLogin(account);
        BaiduStats.onLogin(account);
    }

    /**
     * The amount from the ext info is passed as an int to some stats classes and widened to double
     * for others. reportMoney forwards it through one more call.
     */
    public void onPaySdks(ZendaNixTjEventInfo eventInfo) {
        int payAmount = eventInfo.getExtInfo().getMoney();

        this.reportMoney(payAmount);

        double payAmountDouble = payAmount;
        KuaishouStats.onPay(payAmountDouble);
        UcStats.onPay(payAmount);
        ToutiaoStats.onEventPurchase("be_null", "be_null", "be_null",
                1, "be_null", "¥", true, payAmount);
        PddStats.onPay(payAmount);
        HioStats.onPay(payAmountDouble, eventInfo.getExtInfo().getCsdkOrder());
        BaiduStats.onPurchase(payAmount);
    }

    public void onCreateRoleSdks(ZendaNixTjEventInfo eventInfo) {
        ToutiaoStats.onEventCreateGameRole(eventInfo.getExtInfo().getRoleId());
        HioStats.onCreateRole(eventInfo.getExtInfo().getServerId());
    }

    /**
     * A level that does not parse as an integer is forwarded as 0. For example, "12" sends 12 and
     * "12a" sends 0.
     */
    public void onUpdateLevelSdks(String level) {
        int levelInt = 0;
        try {
            levelInt = Integer.parseInt(level);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ToutiaoStats.onEventUpdateLevel(levelInt);
    }

    public void onInitSdks() {
        GdtStats.onRegister(this.context);
    }

    public void reportMoney(int payAmount) {
        GdtStats.onPurchaseAmount(context, payAmount);
    }

    /**
     * Reads pairs of manifest meta-data values and initializes each stats class only when both
     * values of its pair are non-empty, and for the numeric id only when it is nonzero. The same
     * stats class is initialized twice, with different tag strings, when both of its pairs are
     * present.
     */
    public void initThirdPartySdks(Application context) {
        String ucAppId = AppMetaData.getMetaDataString(context, "UC_APP_ID", "");
        String ucAppName = AppMetaData.getMetaDataString(context, "UC_APP_NAME", "");
        if (!TextUtils.isEmpty(ucAppId) && !TextUtils.isEmpty(ucAppName)) {
            UcStats.init(context, ucAppId, ucAppName);
        }

        String gdtUserActionSetId = AppMetaData.getMetaDataString(context, "GDT_USER_ACTION_SET_ID", "");
        String gdtAppSecretKey = AppMetaData.getMetaDataString(context, "GDT_APP_SECRET_KEY", "");
        if (!TextUtils.isEmpty(gdtUserActionSetId) && !TextUtils.isEmpty(gdtAppSecretKey)) {
            GdtStats.init(context, gdtUserActionSetId, gdtAppSecretKey, "gdt");
        }

        String wxUserActionSetId = AppMetaData.getMetaDataString(context, "WX_USER_ACTION_SET_ID", "");
        String wxAppSecretKey = AppMetaData.getMetaDataString(context, "WX_APP_SECRET_KEY", "");
        if (!TextUtils.isEmpty(wxUserActionSetId) && !TextUtils.isEmpty(wxAppSecretKey)) {
            GdtStats.init(context, wxUserActionSetId, wxAppSecretKey, "wx");
        }

        String pinDuoDuoAppId = AppMetaData.getMetaDataString(context, "PIN_DUO_DUO_APP_ID", "");
        String pinDuoDuoAppKey = AppMetaData.getMetaDataString(context, "PIN_DUO_DUO_APP_KEY", "");
        if (!TextUtils.isEmpty(pinDuoDuoAppId) && !TextUtils.isEmpty(pinDuoDuoAppKey)) {
            PddStats.init(context, pinDuoDuoAppId, pinDuoDuoAppKey);
        }

        long baiduSDKId = AppMetaData.getMetaDataLong(context,"BAIDU_ACTION_SDK_ID",0L);
        String baiduSecretKey = AppMetaData.getMetaDataString(context,"BAIDU_ACTION_SECRET_KEY","");
        if (baiduSDKId != 0 && !TextUtils.isEmpty(baiduSecretKey)) {
            BaiduStats.init(context, baiduSDKId, baiduSecretKey);
        }
    }

    /**
     * Uses the instance's stored context. An exception stops the remaining initializations, which
     * run in the order written.
     */
    public void initLaunchSdks(ZendaNixTjEventInfo eventInfo) {
        try {
            String toutiaoAppId = AppMetaData.getMetaDataString(context, "TOU_TIAO_ID", "");
            if (!TextUtils.isEmpty(toutiaoAppId)) {
                ToutiaoStats.initAppLog(context, toutiaoAppId);
            }
            String kuaishouAppId = AppMetaData.getMetaDataString(context, "KUAI_SHOU_APP_ID", "");
            String kuaishouAppName = AppMetaData.getMetaDataString(context, "KUAI_SHOU_APP_NAME", "");

            if (!TextUtils.isEmpty(kuaishouAppId) && !TextUtils.isEmpty(kuaishouAppName)) {
                KuaishouStats.init(context, kuaishouAppId, kuaishouAppName);
            }

            UcStats.onLaunchApp();

            HioStats.initFromConfig(context);

            BaiduStats.onPermissionResult(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on events whose ext info key is third_gdt_init. A null ext info throws inside the
     * try and is only printed.
     */
    public void initGdtSdk(ZendaNixTjEventInfo eventInfo) {
        try {
            if (eventInfo == null) {
                return;
            }

            if (!"third_gdt_init".equals(eventInfo.getExtInfo().getKey())) {
                return;
            }

            GdtStats.init(context, eventInfo.getGdtUserActionSetId(), eventInfo.getGdtAppSecretKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When waitOaid is false, this does nothing. Otherwise it starts the OAID request. If the OAID
     * has not arrived by the time getDeviceIds returns, and start_app is still pending, it blocks
     * the calling thread for the full waitMillis ms so the first events and the device code
     * can include the OAID.
     */
    public void waitForOaid(long waitMillis, boolean waitOaid) {
        if (!waitOaid) {
            return;
        }

        try {
            // The callback writes through the synchronized setters because buildEventInfo reads
            // the OAID under the same instance lock. It also passes the OAID on to HioStats.
            miitHelper = new MiitHelper(context, new MiitHelper.OaidCallback() {
                @Override
                public void onOaid(String oaid) {
                    DebugLog.debug("oaid:\n" + oaid);
                    requireInstance().setOaidFinished(true);
                    requireInstance().setMsaOAID(oaid);
                    HioStats.setOAID(context, oaid);
                }
            });

            boolean deviceIdsResult = miitHelper.getDeviceIds(context);
            // An exception above leaves deviceIdsReady unchanged.
            requireInstance().setDeviceIdsReady(deviceIdsResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugLog.debug("oaid finished:" + requireInstance().isOaidFinished());
        if (waitMillis > 0 && !requireInstance().isOaidFinished() && requireInstance().isStartAppPending(context)) {
            try {
                DebugLog.debug("start waitting for oaid");
                Thread.sleep(waitMillis);
                DebugLog.debug("end waitting for oaid");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public int getEmulator() {
        return emulator;
    }

    public void setEmulator(int emulator) {
        this.emulator = emulator;
    }

    public synchronized void setExtJson(JSONObject extJson) {
        this.extJson = extJson;
    }

    public synchronized JSONObject getExtJson() {
        return extJson;
    }

    public void onNoop() {
    }

    /**
     * Returns the JSON for a device_info event without sending it. device_info is not one of the
     * refresh keys, so device data is refreshed only when none exists yet or when this is the
     * first event after start.
     */
    public String buildDeviceInfoEvent() {
        ZendaNixTjEventInfo eventInfo = buildEventInfo("device_info", null);
        return ZendaNixTjDispatcher.buildEventJson(eventInfo);
    }

    public void onEventNoop(ZendaNixTjEventInfo eventInfo) {
    }

    public void onContextChanged(Context context) {
    }
}
